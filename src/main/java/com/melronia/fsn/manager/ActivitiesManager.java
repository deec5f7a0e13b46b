/*
 * Requests activities from ApiService through the application's repository manager, running the
 * call on the IO scheduler and delivering on the main thread. A successful response is stored in
 * RedCentVipManager first and then passed to the callback, so the callback can already query
 * readiness there. A false flag or null data skips both steps, and errors are only logged.
 */
package com.melronia.fsn.manager;

import com.melronia.fsn.app.AppConfig;
import com.melronia.fsn.app.FsnApplication;
import com.melronia.fsn.mvp.model.api.service.ApiService;
import com.melronia.fsn.mvp.model.entity.Activities;
import com.melronia.fsn.mvp.model.remote.req.BaseReq;
import com.melronia.fsn.util.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 拉取服务端的运营活动, 交给 RedCentVipManager 后回调(主线程).
 */
public class ActivitiesManager {
    public static final ActivitiesManager INSTANCE = new ActivitiesManager();

    /**
     * Casts AppConfig's context to FsnApplication, so that context must be the application object.
     */
    public void fetchActivities(Function1<? super Activities, Unit> callback) {
        ((FsnApplication) AppConfig.getInstance().getContext()).getAppComponent().repositoryManager()
                .getRetrofitService(ApiService.class).getActivities(new BaseReq())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> {
                    // Both a true flag and non-null data are required, or nothing is stored and
                    // the callback is not called.
                    if (resp.isFlag() && resp.getData() != null) {
                        RedCentVipManager.INSTANCE.update(resp.getData());
                        callback.invoke(resp.getData());
                    }
                }, e -> Logger.e("ActivitiesManager", e));
    }
}
