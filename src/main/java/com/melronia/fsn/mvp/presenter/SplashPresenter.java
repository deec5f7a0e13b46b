/*
 * Runs the splash screen startup: it decides whether a ready ad replaces the guide, then fetches
 * the ad strategy and the remote app configuration in parallel, and stores the results in
 * AdManager, AppConfig and shared preferences. Navigation to the main screen depends on the
 * outcome. A successful config reply moves on only when no splash ad was shown, and a failed
 * config request always moves on, so an error cannot leave the app stuck. Each request reports
 * success or failure through logApi. Permission requests end by telling the view they were
 * handled, whatever the user chose.
 */
package com.melronia.fsn.mvp.presenter;

import android.Manifest;
import android.app.Application;
import android.text.TextUtils;

import lib.arms.utils.PermissionUtil;
import lib.arms.utils.RxUtil;

import com.arms.mvp.BasePresenter;
import com.melronia.fsn.ad.AdManager;
import com.melronia.fsn.app.AppConfig;
import com.melronia.fsn.aspect.LogApi;
import com.melronia.fsn.aspect.LogApiStatus;
import com.melronia.fsn.contract.model.SplashContract;
import com.melronia.fsn.contract.view.SplashView;
import com.melronia.fsn.utils.ErrorUtils;
import com.melronia.fsn.util.Logger;
import com.melronia.fsn.utils.PreferenceHelper;
import com.melronia.fsn.mvp.model.entity.AdStrategy;
import com.melronia.fsn.mvp.model.entity.Config;
import com.melronia.fsn.mvp.model.remote.req.BaseReq;
import com.melronia.fsn.mvp.model.remote.resp.BaseResp;
import com.velnodex.base.utils.JsonUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import javax.inject.Inject;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

public class SplashPresenter extends BasePresenter<SplashContract.Model, SplashView> {

    @Inject
    RxErrorHandler errorHandler;
    Application application;

    @Inject
    public SplashPresenter(SplashContract.Model model, SplashView rootView) {
        super(model, rootView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the handler reference after the base cleanup, so the presenter holds nothing that
        // outlives the screen.
        this.errorHandler = null;
    }


    public void loadAdStrategy() {
        BaseReq req = new BaseReq();
        mModel.getAdStrategy(req)
                .subscribeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxUtil.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseResp<List<AdStrategy>>>(errorHandler) {
                    @Override
                    public void onNext(BaseResp<List<AdStrategy>> resp) {
                        if (resp != null && resp.isFlag()) {
                            // When the flag is false, the strategies already in AdManager are left
                            // as they are.
                            AdManager.getInstance().setAdStrategies(resp.getData());
                        }
                        // Reported as SUCCESS whenever a reply arrives, even when its flag is
                        // false.
                        logApi(LogApi.CONFIG.getValue(), LogApiStatus.SUCCESS.getValue(), "");
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        logApi(LogApi.CONFIG.getValue(), LogApiStatus.FAILED.getValue(),
                                ErrorUtils.describe(e));
                    }
                });
    }

    public void loadConfig(boolean isShowGuide) {
        BaseReq req = new BaseReq();
        mModel.getConfig(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxUtil.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseResp<Config>>(errorHandler) {
                    @Override
                    public void onNext(BaseResp<Config> resp) {
                        if (resp != null && resp.isFlag()) {
                            Config config = resp.getData();
                            AppConfig.getInstance().setVersion(config.getVersion());
                            AppConfig.getInstance().setUid(config.getUid());
                            AppConfig.getInstance().setVip(config.getVip());
                            AppConfig.getInstance().setPricePerThousandWord(config.getPricePerThousandWord());
                            // The TTS url and size are written only when non-empty, so an empty
                            // value keeps the one stored earlier; the keys below are always
                            // overwritten.
                            if (!TextUtils.isEmpty(config.getBaiduTtsUrl())) {
                                PreferenceHelper.getInstance().putString("baidu_tts_url", config.getBaiduTtsUrl());
                            }
                            if (!TextUtils.isEmpty(config.getBaiduTtsSize())) {
                                PreferenceHelper.getInstance().putString("baidu_tts_size", config.getBaiduTtsSize());
                            }
                            PreferenceHelper.getInstance().putBoolean("key_review_version",
                                    config.isReviewVersion());
                            PreferenceHelper.getInstance().putInt("download_chapter",
                                    config.getDownloadChapter());
                            PreferenceHelper.getInstance().putString("key_recharge_btn",
                                    config.getBtnRechargeTxt());
                            PreferenceHelper.getInstance().putString("btn_pay_load",
                                    config.getBtnPayLoad());
                            PreferenceHelper.getInstance().putInt("front_splash_duration",
                                    config.getFrontSplashDuration());
                            PreferenceHelper.getInstance().putString("china_mobile_phone",
                                    config.getChinaMobilePhones());
                            // The privacy update data is stored as a JSON string because it is not
                            // a single primitive value.
                            PreferenceHelper.getInstance().putString("PRIVACY_POLICY_UPDATE_TIME",
                                    JsonUtils.toJson(config.getPrivacyPolicyUpdate()));
                            // When a splash ad is showing, isShowGuide is false and this presenter
                            // does not navigate here.
                            if (isShowGuide) mRootView.goToMain();
                        }
                        logApi(LogApi.CONFIG.getValue(), LogApiStatus.SUCCESS.getValue(), "");
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The view may already be detached when the error arrives, so this is
                        // checked before navigating.
                        if (mRootView != null) {
                            // Runs whatever isShowGuide was, so a failed config request still
                            // leads to the main screen.
                            mRootView.goToMain();
                        }
                        logApi(LogApi.CONFIG.getValue(), LogApiStatus.FAILED.getValue(),
                                ErrorUtils.describe(e));
                    }
                });
    }



    public void start() {
        // This check must run before the requests, because its answer decides whether loadConfig
        // navigates; the two requests then run with no set order between their replies.
        boolean isShowGuide = shouldShowGuide();
        loadAdStrategy();
        loadConfig(isShowGuide);
    }

    public boolean shouldShowGuide() {
        // The default is true: if the view reports no ready ad, or the check throws, the guide
        // path is taken and loadConfig will navigate.
        boolean isShowGuide = true;
        try {
            if (mRootView.isAdReady()) {
                mRootView.showSplash();
                // Showing the splash makes this presenter leave navigation after a successful
                // config reply to the splash flow.
                isShowGuide = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isShowGuide;
    }

    public void requestPermissions() {
        // Each of the four outcomes calls onPermissionsHandled, so startup goes on whether the
        // permissions are granted, denied, denied for good or cancelled.
        PermissionUtil.requestPermission(new PermissionUtil.PermissionCallback() {
            @Override
            public void onRequestPermissionCancel() {
                mRootView.onPermissionsHandled();
            }

            @Override
            public void onRequestPermissionFailureWithAskNeverAgain(List<String> neverAskAgainPermissions) {
                Logger.d(TAG, "=========onRequestPermissionFailureWithAskNeverAgain" +
                        "==========");
                mRootView.onPermissionsHandled();
            }

            @Override
            public void onRequestPermissionSuccess() {
                Logger.d(TAG, "=========onRequestPermissionSuccess==========");
                mRootView.onPermissionsHandled();
            }

            @Override
            public void onRequestPermissionFailure(List<String> deniedPermissions) {
                Logger.d(TAG, "=========onRequestPermissionFailure==========");
                mRootView.onPermissionsHandled();
            }
        }, mRootView.getRxPermissions(), errorHandler, Manifest.permission
                .WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
    }
}
