/*
 * Hosts the app's home screen: it builds the bottom tab bar, then runs a chain of startup prompts
 * (update suggestion, privacy-policy update, recent-reading card, tracked or first novel) and
 * reward-ad welfare flows. The presenter reports back through the MainView callbacks onBookLoaded,
 * showRecentBook and showExitWelfareDialog. The field pendingBook links the first-novel flow
 * across screens: addBookToShelf sets it before opening the reader, and onResume or a
 * welfare-state change uses it to offer the new-user welfare and then clears it. A single shared
 * loading dialog covers ad closes and VIP grants until hideLoading dismisses it.
 */
package com.melronia.fsn.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import arms.core.di.component.AppComponent;

import butterknife.BindView;
import butterknife.OnClick;

import com.arms.base.BaseActivity;
import com.arms.integration.ActivityStack;
import com.jobview.base.ui.delegate.ViewDelegateHelper;
import com.melronia.ad.AdCodeEnum;
import com.melronia.ad.AdManager;
import com.melronia.ad.callback.AdCallback;
import com.melronia.ad.core.reward.base.RewardAd;
import com.melronia.ad.model.AdEntity;
import com.melronia.fsn.R;
import com.melronia.fsn.ads.AdConfigHelper;
import com.melronia.fsn.ads.ExitWelfareLoader;
import com.melronia.fsn.ads.NewUserWelfareLoader;
import com.melronia.fsn.app.AppConfig;
import com.melronia.fsn.contract.view.MainView;
import com.melronia.fsn.di.component.DaggerMainComponent;
import com.melronia.fsn.enums.BookTypeEnum;
import com.melronia.fsn.enums.TabEnum;
import com.melronia.fsn.enums.VersionEnum;
import com.melronia.fsn.event.EventBus;
import com.melronia.fsn.event.ExitPromptEvent;
import com.melronia.fsn.event.LoginSuccessEvent;
import com.melronia.fsn.event.RecommendPushChangedEvent;
import com.melronia.fsn.event.TabChangeEvent;
import com.melronia.fsn.event.TabStateEvent;
import com.melronia.fsn.event.WelfareChangedEvent;
import com.melronia.fsn.listener.DialogActionListener;
import com.melronia.fsn.manager.ActivitiesManager;
import com.melronia.fsn.manager.RecentReadingManager;
import com.melronia.fsn.manager.RedCentVipManager;
import com.melronia.fsn.manager.WelfareStateManager;
import com.melronia.fsn.mvp.model.entity.Activities;
import com.melronia.fsn.mvp.model.entity.Book;
import com.melronia.fsn.mvp.model.entity.PrivacyPolicyUpdate;
import com.melronia.fsn.mvp.model.entity.Record;
import com.melronia.fsn.mvp.model.entity.User;
import com.melronia.fsn.mvp.model.entity.Version;
import com.melronia.fsn.mvp.model.remote.ServerTime;
import com.melronia.fsn.mvp.model.remote.req.BaseLogReq;
import com.melronia.fsn.mvp.model.sqlite.BookRepository;
import com.melronia.fsn.mvp.presenter.MainPresenter;
import com.melronia.fsn.sdk.MobileSdkManager;
import com.melronia.fsn.analytics.Analytics;
import com.melronia.fsn.track.ScreenUrlRegistry;
import com.melronia.fsn.ui.activity.recharge.RechargeActionListener;
import com.melronia.fsn.ui.delegate.RecentReadingDelegate;
import com.melronia.fsn.ui.dialog.ExitWelfareDialog;
import com.melronia.fsn.ui.dialog.ExitWelfareObtainDialog;
import com.melronia.fsn.ui.dialog.HideWelfareDialog;
import com.melronia.fsn.ui.dialog.LoadingDialog;
import com.melronia.fsn.ui.dialog.MessageConfirmDialog;
import com.melronia.fsn.ui.dialog.RedCentVipWelfareDialog;
import com.melronia.fsn.ui.dialog.UpdateDialog;
import com.melronia.fsn.ui.dialog.new_welfare.NewUserWelfareDialog;
import com.melronia.fsn.ui.dialog.new_welfare.WelfareObtainDialog;
import com.melronia.fsn.ui.fragment.BookshelfFragment;
import com.melronia.fsn.ui.fragment.CategoryFragment;
import com.melronia.fsn.ui.fragment.Mine2Fragment;
import com.melronia.fsn.ui.fragment.recommend.RecommendFragment;
import com.melronia.fsn.utils.BookJumpHelper;
import com.melronia.fsn.util.DateUtils;
import com.melronia.fsn.utils.ParseUtils;
import com.melronia.fsn.utils.PreferenceHelper;
import com.melronia.fsn.utils.ToastUtils;
import com.melronia.fsn.widget.NavigateTabBar;
import com.melronia.log.EventLogSender;
import com.melronia.log.core.AppLogger;
import com.velnodex.base.utils.DayUtils;
import com.velnodex.base.utils.JsonUtils;
import com.velnodex.base.utils.ViewUtils;
import com.velnodex.base.utils.thread.DelayExecutor;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;
import com.umeng.analytics.MobclickAgent;

import java.util.Date;
import java.util.HashMap;

import kotlin.Unit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页
 */
public class MainActivity extends BaseActivity<MainPresenter> implements MainView, ScreenAutoTracker {
    @BindView(R.id.main_tab_bar)
    NavigateTabBar mainTabBar;
    @BindView(R.id.fl_recent_read)
    FrameLayout flRecentRead;
    /**
     * Starts at 0, so the first back press always differs by more than 2000 ms and shows the exit
     * prompt instead of exiting.
     */
    private long lastBackPressTime = 0;
    private LoadingDialog loadingDialog;
    /**
     * Kept current by onPause and onResume, and handed to NewUserWelfareDialog when that dialog is
     * built.
     */
    private boolean isPaused;
    private NewUserWelfareLoader newUserWelfareLoader; // 新人福利广告加载器
    private ExitWelfareLoader exitWelfareLoader;
    private NewUserWelfareDialog newUserWelfareDialog; // 领取新人福利弹窗
    private HideWelfareDialog hideWelfareDialog; // 隐藏的福利弹窗
    private RedCentVipWelfareDialog redCentVipDialog; // 红色VIP弹窗
    private Book pendingBook = null; // 等待新人福利流程处理的书籍

    private void observeWelfareState() {
        WelfareStateManager.INSTANCE.getState().observe(this, this::onWelfareStateChanged);
    }

    /**
     * Rebuilds the whole tab bar. The order is bookshelf, an optional recommend tab, category,
     * then mine. With skipCurrentTabUpdate true the mine tab is selected; otherwise the stored
     * start tab is selected and logged.
     */
    private void setupTabs(boolean skipCurrentTabUpdate) {
        // Old fragments and tabs are removed first, so a rebuild after login or a
        // recommend-setting change does not stack duplicate tabs.
        ViewUtils.clearFragments(getSupportFragmentManager());

        mainTabBar.clearTabs();

        // tab栏菜单
        mainTabBar.addTab(BookshelfFragment.class,
                new NavigateTabBar.TabItem(R.drawable.selector_tab_bookshelf, R.drawable.selector_tab_bookshelf_fill, R.string.tab_bookshelf));

        // 是否开启了推荐页
        boolean openRecommendPush = PreferenceHelper.getInstance().getBoolean("key_open_recommend_push", true);
        // The recommend tab appears only when the app config does not hide the home tab and the
        // user preference allows it. The preference counts as on when it was never stored.
        boolean notHomeTabHidden = !AppConfig.getInstance().isHomeTabHidden();
        // 是否打开了推荐页
        boolean isOpenRecommendPush = notHomeTabHidden && openRecommendPush;
        if (isOpenRecommendPush) {
            // 添加推荐tab
            mainTabBar.addTab(RecommendFragment.class,
                    new NavigateTabBar.TabItem(R.drawable.selector_tab_home, R.drawable.selector_tab_home_fill, R.string.tab_home).withBadge(R.drawable.shape_corner));
        }

        // 分类tab
        mainTabBar.addTab(CategoryFragment.class,
                new NavigateTabBar.TabItem(R.drawable.selector_tab_category, R.drawable.selector_tab_category_fill, R.string.tab_category));

        // 我的tab
        mainTabBar.addTab(Mine2Fragment.class,
                new NavigateTabBar.TabItem(R.drawable.selector_tab_mine, R.drawable.selector_tab_mine_fill, R.string.tab_mine));


        // The listener fires on tab selection: the category tab sends a click event, and the home
        // tab reveals the book-group guide. Every selection is logged as a module view by its
        // position.
        mainTabBar.setTabSelectListener(sel -> {
            int tabId = sel.tab.id;
            if (tabId == R.string.tab_category) {
                BaseLogReq logReq = new BaseLogReq("event_category_click");
                EventLogSender.INSTANCE.send(logReq);
            } else if (tabId == R.string.tab_home) { // 引导只展示一次
                // The guide is shown once per install; the preference flag is set as soon as it
                // becomes visible.
                if (!PreferenceHelper.getInstance().getBoolean("key_local_guide_book_group_show")) {
                    findViewById(R.id.iv_guide_book_group).setVisibility(View.VISIBLE);
                    PreferenceHelper.getInstance().putBoolean("key_local_guide_book_group_show", true);
                }
            }
            trackModuleShow(sel.position);
        });

        // 初始化默认选中tab
        boolean isNewUser = AppConfig.getInstance().isNewUser();
        if (skipCurrentTabUpdate) {
            // Mine is always the last tab, so without the recommend tab it sits one slot to the
            // left, which is why the value is reduced by one.
            int minePosition = isOpenRecommendPush ? TabEnum.MINE.getValue() : TabEnum.MINE.getValue() - 1;
            mainTabBar.setCurrentSelectedTab(minePosition);
        } else if (isNewUser) {
            int tab = PreferenceHelper.getInstance().getInt("key_enter_app_tab_new_user");
            mainTabBar.setDefaultSelectedTab(tab);
            trackModuleShow(tab);
        } else {
            int tab = PreferenceHelper.getInstance().getInt("key_enter_app_tab");
            mainTabBar.setDefaultSelectedTab(tab);
            trackModuleShow(tab);
        }
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // Tabs are built before any dialogs or presenter requests, so everything later runs with
        // the tab bar already filled.
        setupTabs(false);
        showVersionSuggestion();
        // 监听新人福利状态
        observeWelfareState();
        requestOneKeyLogin();
        restoreTrackedNovel();
        showPrivacyPolicyUpdate();
        restoreRecentlyRead();
        // 加载各种活动状态
        ActivitiesManager.INSTANCE.fetchActivities(this::onActivitiesLoaded);
    }

    /**
     * 版本建议
     */
    private void showVersionSuggestion() {
        // Returns without doing anything when there is no version or no suggested update. Only
        // then is the suggestion type checked.
        Version version = AppConfig.getInstance().getVersion();
        String today = DateUtils.format(new Date(System.currentTimeMillis()), "yyyy年MM月dd日");
        int showCount = PreferenceHelper.getInstance().getInt(today);
        if (version != null && version.isEnable_suggest() && version.isHas_new()) {
            // The preference key is today's formatted date, so the count resets each day. For
            // example, counts 0 to 4 show the dialog and store 1 to 5; once the count reaches 5 no
            // tips dialog appears until the next day. A force-type suggestion ignores the count.
            if (version.getSuggest_type() == VersionEnum.TIPS.getValue() && showCount < 5) {
                PreferenceHelper.getInstance().putInt(today, ++showCount);
                UpdateDialog dialog = new UpdateDialog(this, version);
                dialog.show();
            } else if (version.getSuggest_type() == VersionEnum.FORCE.getValue()) {
                // 强制更新
                UpdateDialog dialog = new UpdateDialog(this, version);
                dialog.show();
            }
        }
    }

    /**
     * 隐私政策更新
     */
    private void showPrivacyPolicyUpdate() {
        // A stored JSON config holds the latest policy update time and text. The dialog appears
        // only when that time is newer than the time the user last agreed to.
        String config = PreferenceHelper.getInstance().getString("PRIVACY_POLICY_UPDATE_TIME");
        PrivacyPolicyUpdate update = JsonUtils.fromJson(PrivacyPolicyUpdate.class, config);
        if (update != null) {
            final long lastUpdateTime = update.getLastUpdateTime();
            long lastTime = PreferenceHelper.getInstance().getLong("LAST_PRIVACY_POLICY_UPDATE_TIME");
            if (lastUpdateTime > lastTime) {
                MessageConfirmDialog dialog = new MessageConfirmDialog(activity, update.getText(), new DialogActionListener() {
                    @Override
                    public void onRejected(boolean exitApp) {
                        // Rejecting stores nothing, so the same update is offered again on the
                        // next launch.
                        ToastUtils.show(R.string.privacy_policy_tips);
                    }

                    @Override
                    public void onAgreed() { // 记录已同意的更新时间, 再次打开不用弹出提示了
                        // Saving the accepted update time means this same update no longer passes
                        // the comparison above.
                        PreferenceHelper.getInstance().putLong("LAST_PRIVACY_POLICY_UPDATE_TIME", lastUpdateTime);
                    }
                });
                dialog.show();
            }
        }
    }

    /**
     * Logs the dialog event, then shows the exit-welfare result dialog with the given token. The
     * user argument is not read.
     */
    @Override
    public void showExitWelfareDialog(User user, String bizToken) {
        Analytics.track("dialog_exit_welfare_obtain");
        new ExitWelfareObtainDialog(this, bizToken).show();
    }

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
        DaggerMainComponent.builder()
                .appComponent(appComponent)
                .view(this)
                .build()
                .inject(this);
    }

    private void onWelfareStateChanged(Boolean enabled) {
        // pendingBook is set in addBookToShelf before jumping to the reader. The return to Main
        // (or the next welfare-state change) shows the new-user welfare for that book once, then clears it.
        if (pendingBook != null) {
            showNewUserWelfare(pendingBook);
            pendingBook = null;
        } else {
            // With no pending book, this only acts when the manager marks a change as pending.
            // Clearing it before posting the event and showing the dialog means a repeat
            // notification for the same change returns early.
            WelfareStateManager manager = WelfareStateManager.INSTANCE;
            if (!manager.isPending()) {
                return; // 如果状态没有更改，则不处理
            }
            manager.clear();
            EventBus.getInstance().post(new WelfareChangedEvent());
            showHideWelfare();
        }
    }

    /**
     * With no book, the new-user welfare is offered at once. With a book, it is added to the shelf
     * and opened after a 1000 ms delay. The OPEN_track_novel flag is set in both cases, so
     * restoreTrackedNovel skips its request on later launches.
     */
    @Override
    public void onBookLoaded(Book book, boolean autoRead) {
        if (book == null) {
            showNewUserWelfare(null);
        } else {
            // 延迟1000ms
            DelayExecutor.runDelayed(1000L, () -> addBookToShelf(book, autoRead));
        }
        // 避免2次请求
        PreferenceHelper.getInstance().putBoolean("OPEN_track_novel", true);
    }

    /**
     * Books marked off-shelf are ignored. With autoRead the reader opens directly; otherwise the
     * book is passed as a parcelable into a recent-reading card inside flRecentRead.
     */
    @Override
    public void showRecentBook(Book book, boolean autoRead) {
        if (!book.markOffShelf) {
            if (autoRead) {
                BookJumpHelper.open(activity, book, 0);
            } else {
                Bundle bundle = new Bundle();
                bundle.putParcelable("book", book);
                ViewDelegateHelper.build(this, RecentReadingDelegate.class, bundle, flRecentRead);
            }
        }
    }

    /**
     * When watch is false, no loader is created. Always returns null.
     */
    private Unit loadExitWelfare(Boolean watch) {
        // Called with the user's choice from ExitWelfareDialog. The loader both loads and shows
        // the reward ad; loading is hidden when the ad is ready or fails.
        if (watch) {
            exitWelfareLoader = new ExitWelfareLoader(this, new AdCallback() {

                @Override
                public void onAdReady(@NonNull RewardAd rewardAd) {
                    hideLoading();
                }

                @Override
                public void onAdError(@NonNull String errMsg, boolean autoRead) {
                    hideLoading();
                }

                @Override
                public void onAdResult(boolean success, boolean rewarded) {
                    // Only a completed, rewarded view asks the presenter to grant VIP time, using
                    // the amount configured on the exit-welfare ad entity. Any other result
                    // dismisses the loading dialog that onAdClosed opened.
                    if (rewarded) {
                        AdEntity ad = AdManager.INSTANCE.getAdEntity(AdCodeEnum.AD_EXIT_WELFARE.name());
                        if (ad != null && mPresenter != null) { // 领取福利
                            mPresenter.grantVipTime("" + ad.getReward_vip_time());
                        }
                    } else {
                        hideLoading(); // 未看完视频, 不领取
                    }
                }

                @Override
                public void onAdClosed() {
                    // The loading dialog shown on close stays up until the grant answers, or the
                    // result reports no reward.
                    showLoadingDialog();
                }

                @Override
                public void onMessage(@Nullable String message) {
                }

                @Override
                public void onRewardVerify(boolean verified) {
                }
            });
            exitWelfareLoader.loadAndShow();
        }
        return null;
    }

    /**
     * Tapping the guide simply hides it; the shown-once flag was already stored when it appeared.
     */
    @OnClick(R.id.iv_guide_book_group)
    public void onClick(View view) {
        view.setVisibility(View.GONE);
    }

    /**
     * After login the tabs are rebuilt and the mine tab is selected, instead of the stored start
     * tab.
     */
    @Override
    public void reloadTabsAfterLogin(LoginSuccessEvent event) {
        setupTabs(true);
    }

    @Override
    public void updateTabState(TabStateEvent event) {
        // Tab-state events are ignored while the tab bar is not bound.
        if (mainTabBar != null) {
            mainTabBar.setTabState(event.tab.getCode(), event.enabled);
        }
    }

    @Override
    public void updateTabHint(TabChangeEvent event) {
        mainTabBar.setTabHint(event.getTab().getId(), event.getCategoryName());
    }

    @Override
    public void reloadTabs(RecommendPushChangedEvent event) {
        setupTabs(true);
    }

    /**
     * Runs the first-novel request only until onBookLoaded sets OPEN_track_novel. A stored tracked
     * novel id is preferred; with an empty id the presenter loads a default first novel.
     */
    private void restoreTrackedNovel() {
        // 避免反复请求
        boolean openTrackNovel = PreferenceHelper.getInstance().getBoolean("OPEN_track_novel", false);
        String trackNovelId = PreferenceHelper.getInstance().getString("track_novel_id");
        if (!openTrackNovel && mPresenter != null) {
            if (!TextUtils.isEmpty(trackNovelId)) {
                mPresenter.trackNovel(trackNovelId);
            } else {
                mPresenter.loadFirstNovel();
            }
        }
    }

    /**
     * Offers the reward-ad new-user welfare. It loads the ad and shows NewUserWelfareDialog only
     * once the ad is ready. The dialog's choice then shows or cancels that ad, and a rewarded
     * result shows the obtain dialog and sends a log event.
     */
    private void showNewUserWelfare(Book book) {
        boolean showWelfareDialog = true;
        if (book != null) {
            // 已读到免费章节之后则不展示福利
            Record record = BookRepository.getInstance().getBookRecord(book.getId());
            int index = record == null ? 0 : record.getIndex();
            int freeCount = ParseUtils.toInt(book.getFree_chapter_count());
            // A missing reading record counts as index 0. For example, with 10 free chapters,
            // index 10 still allows the welfare, but index 11 hides it.
            if (index >= freeCount + 1) {
                showWelfareDialog = false;
            }
        }
        // All five conditions must hold: the ad code is enabled, the user is not VIP, is a new
        // user, has not claimed the welfare, and has not read past the free chapters.
        if (AdConfigHelper.isEnabled(AdConfigHelper.getAdConfig(AdCodeEnum.AD_NEW_USR_WELFARE.name())) && !AppConfig.getInstance().isVip() && AppConfig.getInstance().isNewUser() && !AppConfig.getInstance().isWelfareClaimed() && showWelfareDialog) {
            Analytics.track("dialog_new_user_welfare_data", "req_new_user_welfare");
            newUserWelfareLoader = new NewUserWelfareLoader(activity, new AdCallback() {
                @Override
                public void onAdReady(@NonNull RewardAd rewardAd) {
                    // isPaused is read when the ad becomes ready, so the dialog knows whether the
                    // activity was in the background at that moment.
                    newUserWelfareDialog = new NewUserWelfareDialog(activity, isPaused, (show) -> showWelfare(rewardAd, show));
                    // Clearing the field on dismiss drops the reference once the dialog closes.
                    newUserWelfareDialog.setOnDismissListener((dialog) -> newUserWelfareDialog = null);
                    newUserWelfareDialog.show();
                }

                @Override
                public void onAdError(@NonNull String errMsg, boolean mute) {
                    Analytics.track("dialog_new_user_welfare_data", errMsg);
                }

                @Override
                public void onAdResult(boolean success, boolean rewarded) {
                    if (rewarded) {
                        new WelfareObtainDialog(activity).show();
                        // 新用户福利领取成功
                        EventLogSender.INSTANCE.send(new BaseLogReq("event_obtain_new_user_welfare"));
                    }
                }

                @Override
                public void onAdClosed() {
                }

                @Override
                public void onMessage(@Nullable String message) {
                }

                @Override
                public void onRewardVerify(boolean verified) {
                }

                // Returns Unit-typed null to satisfy the Kotlin callback of the dialog.
                private Unit showWelfare(RewardAd rewardAd, Boolean show) {
                    if (show) {
                        rewardAd.show(activity, "", null);
                    } else {
                        rewardAd.cancel();
                    }
                    return null;
                }
            });
            newUserWelfareLoader.load();
        }
    }

    /**
     * Keeps the stored novel type for a book already in the database, and tags a new book as a
     * bookshelf book. Opens the reader and saves the book to the shelf after the jump has started.
     */
    private void addBookToShelf(Book book, boolean autoRead) {
        if (!BookRepository.getInstance().isExist(book.getId())) {
            book.setNovel_type(BookTypeEnum.BOOKSHELF.getValue());
        } else {
            book.setNovel_type(BookRepository.getInstance().getCollBook(book.getId()).getNovel_type());
        }
        // 新用户App添加书架
        try {
            AppLogger.INSTANCE.info("AppAddBookshelf", BookJumpHelper.toJson(book));
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // Set before opening the reader, so that returning to this activity (onResume) offers the
        // new-user welfare for this book.
        pendingBook = book;
        if (autoRead) {
            // Uses the stored tracked chapter index plus one; with nothing stored the default 0
            // gives chapter 1.
            book.firstsStartChapterIndex = PreferenceHelper.getInstance().getInt("track_novel_index", 0) + 1;
            BookJumpHelper.open(activity, book, 4);
        } else {
            BookJumpHelper.open(activity, book, 15);
        }
        // 保存book到书架
        BookRepository.getInstance().saveCollBook(book);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the new-user welfare loader is released here.
        if (newUserWelfareLoader != null) {
            newUserWelfareLoader.release();
        }
        // Unregisters this activity from the view delegate helper, which holds the recent-reading
        // card built by showRecentBook.
        ViewDelegateHelper.getInstance().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long currentTime = System.currentTimeMillis();
            // Exiting needs two presses within 2000 ms. For example, presses at 10000 and 11500
            // exit, while a second press at 12500 (2500 ms later) only shows the prompt again and
            // restarts the window.
            if (currentTime - lastBackPressTime > 2000) {
                long lastWelfareShowTime = PreferenceHelper.getInstance().getLong("last_exit_welfare_show", 0);
                // Shows the exit-welfare offer at most once per day, judged by the stored time of
                // its last display.
                if (AdConfigHelper.isEnabled(AdConfigHelper.getAdConfig(AdCodeEnum.AD_EXIT_WELFARE.name())) && !DayUtils.isToday(lastWelfareShowTime)) {
                    ExitWelfareDialog dialog = new ExitWelfareDialog(this, this::onExitWelfareChoice);
                    dialog.show();
                    PreferenceHelper.getInstance().putLong("last_exit_welfare_show", ServerTime.getInstance().now());
                }
                ToastUtils.show("再按一次退出程序");
                lastBackPressTime = currentTime;
                EventBus.getInstance().post(new ExitPromptEvent());
                return true;
            } else {
                // The second press reports process exit to the analytics agent, then closes every
                // activity in the stack.
                MobclickAgent.onKillProcess(this); // 友盟退出统计
                ActivityStack.getInstance().exitApp();
            }
        }
        // Keys other than back, and a back press that has already triggered exit, fall through to
        // the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPaused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing the flag before the pending-book check means any welfare dialog built from it
        // sees the activity as in the foreground.
        isPaused = false;
        if (pendingBook != null) { // 从首本小说的阅读页返回
            onWelfareStateChanged(true);
        }
        // Dialogs still open when the user returns are refreshed, so they reflect anything that
        // changed while the activity was paused.
        if (redCentVipDialog != null && redCentVipDialog.isShowing()) {
            redCentVipDialog.refresh();
        }
        if (hideWelfareDialog != null && hideWelfareDialog.isShowing()) {
            hideWelfareDialog.refresh();
        }
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_main;
    }

    @Override
    public void launchActivity(Intent intent) {
        MainView.super.launchActivity(intent);
    }

    @Override
    public void hideLoading() {
        try {
            // Skips the dismiss when the activity is finishing. Any exception from the dismiss is
            // caught and only printed.
            if (isFinishing()) {
                return;
            }
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the hidden-welfare dialog and keeps it in a field, so onResume can refresh it. A
     * successful result keeps the loading dialog up while the outcome is processed; a failed one
     * dismisses it.
     */
    public void showHideWelfare() {
        hideWelfareDialog = new HideWelfareDialog(activity, new RechargeActionListener() {
            @Override
            public void onClose() {
            }

            @Override
            public void onResult(boolean success) {
                if (success) {
                    showLoadingDialog();
                } else {
                    hideLoading();
                }
            }
        });
        hideWelfareDialog.show();
    }

    public void showRedCentVipWelfare(boolean enterApp) {
        // Proceeds only when the matching trigger is ready. For example, with enterApp true and
        // the enter trigger not ready it returns, even if the exit trigger is ready.
        if (!(enterApp && RedCentVipManager.INSTANCE.isEnterReady()) && !(!enterApp && RedCentVipManager.INSTANCE.isExitReady())) {
            return;
        }
        if (enterApp) {
            // Only the enter-app trigger is consumed; the exit path leaves the manager's state
            // alone.
            RedCentVipManager.INSTANCE.consume();
        }

        redCentVipDialog = new RedCentVipWelfareDialog(activity, new RechargeActionListener() {
            @Override
            public void onClose() {

            }

            @Override
            public void onResult(boolean success) {
                if (success) {
                    showLoadingDialog();
                } else {
                    hideLoading();
                }
            }
        });
        redCentVipDialog.show();
    }

    /**
     * Shares one dialog, created on first use and shown only if it is not already showing, so
     * repeated calls from ad closes and dialog results never stack dialogs.
     */
    public void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * load recently reading book
     */
    private void restoreRecentlyRead() {
        // Asks the presenter about the most recently read book with autoRead false, so a presenter
        // answer through showRecentBook shows the card rather than opening the reader.
        Book book = BookRepository.getInstance().doQueryRecentlyReadBookUnique();
        if (book != null && mPresenter != null) {
            mPresenter.loadRecentBook(book, false);
        }
        RecentReadingManager.load(activity, null);
    }

    /**
     * 未保存一键登录手机号时预请求一键登录
     */
    private void requestOneKeyLogin() {
        // A missing or empty saved phone number both count as unsaved and trigger pre-login.
        if (TextUtils.isEmpty(
                PreferenceHelper.getInstance().getString("one_key_login_mobile_phone", null))) {
            MobileSdkManager.getInstance().preLogin();
        }
    }

    /**
     * 统计一级页面浏览情况
     *
     * @param index
     */
    private void trackModuleShow(int index) {
        // Sends one module-view event whose l0 property is the tab position.
        BaseLogReq logReq = new BaseLogReq("event_module_show");
        HashMap<String, Object> map = new HashMap<>();
        map.put("l0", index);
        logReq.addProperties(map);
        EventLogSender.INSTANCE.send(logReq);
    }

    @Override
    public String getScreenUrl() {
        try {
            // Uses the registry entry for this class name. A missing entry returns null; the class
            // name is returned only when the lookup throws.
            return ScreenUrlRegistry.getScreenUrls().get(getClass().getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return getClass().getName();
    }

    @Override
    public JSONObject getTrackProperties() throws JSONException {
        // Adds no extra properties to screen tracking.
        return null;
    }

    private Unit handleActivitiesInternal(Activities activities) {
        showRedCentVipWelfare(true);
        return null;
    }

    /**
     * Callback for ActivitiesManager.fetchActivities in initData; once activities load, it runs
     * the enter-app red-cent VIP welfare check.
     */
    public Unit onActivitiesLoaded(Activities activities) {
        handleActivitiesInternal(activities);
        return null;
    }

    /**
     * Receives the user's choice from ExitWelfareDialog, built in onKeyDown.
     */
    public Unit onExitWelfareChoice(Boolean watch) {
        return loadExitWelfare(watch);
    }
}
