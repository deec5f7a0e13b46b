/*
 * Runs the reading screen for one book passed in the launch intent. initData reads the Book, then
 * initReader builds the PageLoader from the PageView and wires the chapter drawer,
 * ListenController, menus and download service, and enterReader starts loading chapters. Chapters
 * load either straight through the loader for local books or through the presenter, whose
 * callbacks (showCategory, finishChapter, errorChapter, errorPage) feed the loader, partly through
 * readerHandler messages. The fields book, pageLoader, nightMode and readTheme are shared by
 * nearly every method, and each lazily built dialog field is nulled by its own dismiss listener.
 * pageLoader must exist before applyTheme, enterReader or the receiver run, and onDestroy releases
 * it and then sets it to null.
 */
package com.melronia.fsn.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.arms.base.BaseActivity;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.melronia.fsn.R;
import com.melronia.fsn.adapter.reader.ChapterListAdapter;
import com.melronia.fsn.adapter.reader.ChapterListCallback;
import com.melronia.fsn.analytics.Analytics;
import com.melronia.fsn.app.AppConfig;
import com.melronia.fsn.aspect.TraceAspect;
import com.melronia.fsn.callback.DownloadDialogCallback;
import com.melronia.fsn.callback.ReaderListenCallback;
import com.melronia.fsn.callback.ReaderMenuCallback;
import com.melronia.fsn.callback.ReaderNightModeCallback;
import com.melronia.fsn.callback.ReaderViewCallback;
import com.melronia.fsn.contract.view.ReaderView;
import com.melronia.fsn.di.component.DaggerReaderComponent;
import com.melronia.fsn.di.component.ReaderComponent;
import com.melronia.fsn.enums.ActionEnum;
import com.melronia.fsn.enums.BookTypeEnum;
import com.melronia.fsn.event.BookshelfEvent;
import com.melronia.fsn.event.EventBus;
import com.melronia.fsn.mvp.model.entity.AutoPurchase;
import com.melronia.fsn.mvp.model.entity.Book;
import com.melronia.fsn.mvp.model.entity.Chapter;
import com.melronia.fsn.mvp.model.entity.ContentInfo;
import com.melronia.fsn.mvp.model.entity.FontModel;
import com.melronia.fsn.mvp.model.sqlite.BookRepository;
import com.melronia.fsn.mvp.presenter.ReaderPresenter;
import com.melronia.fsn.ui.dialog.BookDetailDialog;
import com.melronia.fsn.ui.dialog.DownloadDialog;
import com.melronia.fsn.ui.dialog.FeatureDialog;
import com.melronia.fsn.ui.dialog.JoinBookshelfDialog;
import com.melronia.fsn.ui.dialog.ListenSourceDialog;
import com.melronia.fsn.ui.dialog.LoadingDialog;
import com.melronia.fsn.ui.dialog.NoSpaceDialog;
import com.melronia.fsn.ui.dialog.ReadSettingDialog;
import com.melronia.fsn.ui.service.DownloadService;
import com.melronia.fsn.ui.service.DownloadServiceBinder;
import com.melronia.fsn.utils.BookUtil;
import com.melronia.fsn.util.ImageLoader;
import com.melronia.fsn.utils.DensityUtil;
import com.melronia.fsn.util.Logger;
import com.melronia.fsn.utils.MessageHandler;
import com.melronia.fsn.utils.NetworkUtils;
import com.melronia.fsn.utils.PreferenceHelper;
import com.melronia.fsn.ReadSettings;
import com.melronia.fsn.utils.ThemeColorUtils;
import com.melronia.fsn.utils.ToastUtils;
import com.melronia.fsn.widget.page.PageLoader;
import com.melronia.fsn.widget.page.PageView;
import com.melronia.fsn.widget.page.ReadTheme;
import com.melronia.fsn.widget.page.anim.PageMode;
import com.melronia.fsn.widget.page.listen.ListenController;
import com.melronia.fsn.widget.page.listen.callback.ListenCallback;
import com.melronia.fsn.widget.page.model.ListenChapter;
import com.velnodex.base.utils.ViewUtils;

import io.reactivex.Single;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import arms.core.di.component.AppComponent;
import arms.core.utils.ActivityStarter;
import arms.core.utils.Preconditions;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Implements many listener interfaces so one object can be handed as `this` to the chapter
 * adapter, ListenController, PageView, PageLoader, the settings dialogs and the MessageHandler;
 * each of those calls back into the matching methods below.
 */
public class ReaderActivity extends BaseActivity<ReaderPresenter> implements ReaderView,
        DrawerLayout.DrawerListener, ReaderMenuCallback, ListenCallback, PageLoader.PageLoaderListener, PageView.PageTouchListener,
        ReadSettingDialog.ReadSettingListener, ReaderListenCallback, MessageHandler.HandlerCallback, ReaderViewCallback, ReaderNightModeCallback, ChapterListCallback.ChapterListItemListener {

    /**
     * Besides logging, this string is the download tag passed to the download binder, and
     * onDownloadComplete and updateDownloadProgress accept callbacks only when the tag equals it,
     * so changing it changes which download events this screen reacts to.
     */
    private static final String TAG = "ReadActivity";

    /**
     * Views bound by ButterKnife from the ids in the layout named by getLayoutId; the code below
     * assumes they are bound before initData runs.
     */
    @BindView(R.id.read_abl_top_menu)
    RelativeLayout readAblTopMenu;
    @BindView(R.id.read_abl_top_sub_menu)
    RelativeLayout readAblTopSubMenu;
    @BindView(R.id.read_ll_bottom_menu)
    LinearLayout readLlBottomMenu;
    @BindView(R.id.read_dl_slide)
    DrawerLayout readDlSlide;
    @BindView(R.id.read_iv_category)
    ListView readIvCategory;
    @BindView(R.id.read_tv_category)
    TextView readTvCategory;
    @BindView(R.id.read_tv_nightMode)
    TextView readTvNightMode;
    @BindView(R.id.read_tv_setting)
    TextView readTvSetting;
    @BindView(R.id.read_tv_brightness)
    TextView readTvBrightness;
    @BindView(R.id.read_pv_page)
    PageView readPvPage;
    @BindView(R.id.tv_chapter_title)
    TextView tvChapterTitle;
    @BindView(R.id.cb_sort)
    CheckBox cbSort;
    @BindView(R.id.ll_chapter)
    RelativeLayout llChapter;
    @BindView(R.id.ll_chapter_list)
    LinearLayout llChapterList;
    @BindView(R.id.ll_bottom_menu)
    LinearLayout llBottomMenu;

    @BindView(R.id.rl_cover)
    RelativeLayout rlCover;

    @BindView(R.id.iv_back)
    ImageView ivBack;

    @BindView(R.id.tv_book_name)
    TextView tvBookName;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.tv_join_bookshelf)
    TextView tvJoinBookshelf;

    @BindView(R.id.btn_listen)
    ImageButton btnListen;

    @BindView(R.id.tv_download)
    TextView tvDownload;

    @BindView(R.id.tv_detail_view)
    TextView tvDetailView;

    @BindView(R.id.iv_cover)
    ImageView ivCover;

    @BindView(R.id.tv_book_info)
    TextView tvBookInfo;

    @BindView(R.id.tv_score)
    TextView tvScore;

    @BindView(R.id.rb_score)
    RatingBar rbScore;

    @BindView(R.id.tv_popularity)
    TextView tvPopularity;

    @BindView(R.id.tv_popularity_unit)
    TextView tv_popularityUnit;

    @BindView(R.id.view_line)
    View viewLine;

    @BindView(R.id.tv_profile)
    TextView tvProfile;

    @BindView(R.id.iv_cover_slide)
    ImageView ivCoverSlide;

    @BindView(R.id.tv_novel_name)
    TextView tvNovelName;

    @BindView(R.id.tv_novel_author)
    TextView tvNovelAuthor;

    @BindView(R.id.tv_chapter_count)
    TextView tvChapterCount;

    @BindView(R.id.tv_category_rank)
    TextView tvCategoryRank;

    @BindView(R.id.view_chapter_line)
    View viewChapterLine;

    @BindView(R.id.btn_swipe_left)
    TextView btnSwipeLeft;

    @BindView(R.id.ll_rating)
    LinearLayout llRating;

    @BindView(R.id.pb_download)
    ProgressBar pbDownload;

    /**
     * Read from the EXTRA_COLL_BOOK extra in initData; enterReader, onRecharge and the back-button
     * branch of onViewClicked dereference it without a null check, so they rely on initData having
     * found a book.
     */
    private Book book;

    // 夜间模式
    private boolean nightMode = false;

    // 阅读器相关
    private PageLoader pageLoader;
    /**
     * Loaded once by loadAnimations and reused by every toggleMenu call; the two exit animations
     * are shortened to 200 ms.
     */
    private Animation topEnterAnim;
    private Animation topExitAnim;
    private Animation bottomEnterAnim;
    private Animation bottomExitAnim;

    // 目录侧边栏
    private ChapterListAdapter chapterAdapter;

    // 阅读界面辅助弹窗
    private ReadSettingDialog readSettingDialog;
    /**
     * Second ReadSettingDialog, built with the one-argument constructor for the brightness button;
     * its dismiss listener sets this field back to null, so each open creates a fresh dialog.
     */
    private ReadSettingDialog brightnessDialog;

    private ListenController listenController;

    private NoSpaceDialog noSpaceDialog;
    private DownloadDialog downloadDialog;
    private LoadingDialog loadingDialog;

    private FeatureDialog featureDialog;

    // 缓存数组
    private Rect detailVisibleRect = new Rect();

    /**
     * Loaded from the "key_review_version" preference; when true the ad chapter index becomes
     * Integer.MAX_VALUE and onRecharge sends users who are not logged in to LoginActivity.
     */
    private boolean reviewVersion;

    // 当前阅读主题
    private ReadTheme readTheme;

    /**
     * Updated on every onChapterUpdated callback and read by onListenChapterReady, which ends
     * listening once the last chapter's end is reached.
     */
    private boolean isLastChapter;

    /************Handle的 Code********************/
    private static final int MSG_SELECT_CHAPTER = 1;

    /**
     * Posted by finishChapter only while the loader is still in STATUS_LOADING; handleMessage
     * answers it with pageLoader.loadCurrentChapter().
     */
    private static final int MSG_FINISH = 2;

    /**
     * Posted by errorChapter while the loader is loading; handleMessage answers it with
     * pageLoader.onChapterError().
     */
    private static final int MSG_SHOW_PROGRESS = 3;

    /**
     * Posted by errorPage while the loader is loading; handleMessage answers it with
     * pageLoader.onPageError().
     */
    private static final int MSG_REFRESH_PAGE = 8;

    /**
     * handleMessage answers this code by dismissing the download dialog and showing the
     * download-failed toast.
     */
    private static final int MSG_ERR_PAGE = 9;

    /**
     * Sent by onResume with a 3000 ms delay when the presenter needs a refresh; handleMessage then
     * calls mPresenter.refreshFeature().
     */
    private static final int MSG_REFRESH_FEATURE = 4360;

    /**
     * Built with this activity as its HandlerCallback, so every message sent here is delivered to
     * handleMessage below.
     */
    private final MessageHandler readerHandler = new MessageHandler(this);

    /**
     * Registered by registerBatteryReceiver for battery-changed and time-tick broadcasts and
     * unregistered in onDestroy; it returns early when pageLoader is null.
     */
    private BroadcastReceiver batteryTimeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (pageLoader == null) return;
            if (TextUtils.equals(intent.getAction(), Intent.ACTION_BATTERY_CHANGED)) {
                // The "level" extra defaults to 0 when absent, and that value goes straight to
                // setReadProgress.
                int level = intent.getIntExtra("level", 0);
                pageLoader.setReadProgress(level);
            } else if (TextUtils.equals(intent.getAction(), Intent.ACTION_TIME_TICK)) {
                pageLoader.refreshIfStale();
            }
        }
    };

    /**
     * Called once from initData after the book is known; it creates the adapter, loader and listen
     * controller that later methods dereference, so enterReader and registerBatteryReceiver must
     * run after it.
     */
    protected void initReader() {
        boolean isAutoBuy = AppConfig.getInstance().isAutoBuy();
        // The download button is hidden when auto-buy is on or the book is local, e.g. a local
        // book never shows it whatever the auto-buy setting is.
        tvDownload.setVisibility(isAutoBuy || BookUtil.isLocalBook(book) ? View.GONE : View.VISIBLE);
        chapterAdapter = new ChapterListAdapter(this, this.book, this);
        readIvCategory.setAdapter(chapterAdapter);
        bindBookInfo();
        // 初始化并打开书籍
        pageLoader = readPvPage.getPageLoader(book);

        // 设置监听器
        // 禁止滑动展示DrawerLayout
        readDlSlide.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // 防止侧边栏获取到焦点（监听音量键失效问题）
        readDlSlide.setFocusableInTouchMode(false);
        // 侧边栏监听
        readDlSlide.addDrawerListener(this);
        // The controller wraps the same pageLoader the PageView draws, and its listen and menu
        // events come back to this activity.
        listenController = new ListenController(this, pageLoader);
        listenController.setListenCallback(this);
        listenController.setMenuCallback(this);
        readPvPage.setTouchListener(this);
        pageLoader.setListener(this);

        //加装动画
        loadAnimations();

        //读取阅读主题
        readTheme = ReadSettings.getInstance().getReadTheme();

        tvNovelName.setText(book.getName());
        // 排序监听
        cbSort.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Each change calls reverse(), so the list order flips on every toggle. Only the
            // unchecked branch uses the chapter index as a list position, because that index
            // matches the list only in its unreversed order.
            cbSort.setText(isChecked ? R.string.reader_reverse : R.string.reader_positive);
            if (chapterAdapter != null) {
                chapterAdapter.reverse();
                if (isChecked) {
                    // 列表设置到第一个
                    readIvCategory.setSelection(0);
                } else {
                    // 列表设置当前位置
                    readIvCategory.setSelectionFromTop(pageLoader.getChapterIndex(), 10);
                }
            }
        });
        // Holds a wake lock through the presenter while keep-screen-on is set; onDestroy releases
        // it again.
        if (ReadSettings.getInstance().isKeepScreenOn()) {
            mPresenter.acquireWakeLock(this);
        } else {
            mPresenter.releaseWakeLock(this);
        }
        // applyTheme calls pageLoader.setTheme, so it must come after the loader is created above.
        applyTheme();

        // Flips whatever visibility the layout gave the top menu, running the matching animation
        // and bar change.
        toggleMenu();
        checkStorage();
        // Sets downloadConnection, which onDestroy unbinds, and later supplies downloadBinder for
        // startBatchDownload.
        bindDownloadService();
    }

    @Override
    public void updateChapterList(List<Chapter> chapterList) {
        // Presenter results may arrive before initReader or after onDestroy has nulled the loader,
        // so they are dropped when pageLoader is null.
        if (pageLoader != null) {
            pageLoader.updateChapters(chapterList);
        }
    }

    @Override
    public void onChapterLoaded(Chapter chapter) {
        if (pageLoader != null) {
            pageLoader.refreshChapter(chapter);
        }
    }

    /**
     * 保存书籍阅读状态
     *
     * @param resetUpdate 是否重置更新
     */
    private void saveBook(boolean resetUpdate) {
        try {
            // Fetched before the existence check, but only used in the branch where the book is
            // stored.
            Book tempBook = BookRepository.getInstance().getCollBook(book.getId());
            // 判断书籍的状态
            if (BookRepository.getInstance().isExist(book.getId())) {
                tempBook.setModify_time(new Date());
                tempBook.setIsRead(true);
                if (BookUtil.isLocalBook(book)) {
                    // A stored book is typed LOCAL when BookUtil sees it as local and BOOKSHELF
                    // otherwise, replacing whatever type it had.
                    tempBook.setNovel_type(BookTypeEnum.LOCAL.getValue());
                } else {
                    tempBook.setNovel_type(BookTypeEnum.BOOKSHELF.getValue());
                }
                if (resetUpdate) {
                    tempBook.setUpdate(false);
                }
                tempBook.setMode(AppConfig.getInstance().getReadMode());
                BookRepository.getInstance().saveCollBook(tempBook);
            } else {
                // An unknown book gets the same time, read flag and mode fields, but is typed
                // BROWSER instead of LOCAL or BOOKSHELF.
                book.setModify_time(new Date());
                book.setIsRead(true);
                book.setMode(AppConfig.getInstance().getReadMode());
                book.setNovel_type(BookTypeEnum.BROWSER.getValue());
                BookRepository.getInstance().saveCollBook(book);
            }
        } catch (Exception e) {
            // Any repository failure is printed and otherwise ignored, so the callers in
            // showCategory and showLocalCategory carry on.
            e.printStackTrace();
        }
    }

    @Override
    public void showLoading() {
        // One LoadingDialog is created lazily and kept; it is shown only when not already showing,
        // so repeated calls do not stack dialogs.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        try {
            // Skips the dismiss once the activity is finishing, and any exception from dismiss is
            // printed and swallowed.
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

    @Override
    public void showMessage(@NonNull String message) {
        // Off the main thread, the dismiss and message are posted to a main-looper Handler, so
        // this view method can be called from background threads.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    hideLoading();
                    ActivityStarter.showMessage(message);
                }
            });
        } else {
            hideLoading();
            ActivityStarter.showMessage(message);
        }
    }

    @Override
    public void checkStorage() {
        // getFreeSpace returns bytes, and dividing by 1024 * 1024 gives whole MiB. For example,
        // 150 MiB free returns at once, while 80 MiB shows the dialog.
        long freeSpace = Environment.getExternalStorageDirectory().getFreeSpace() / (1024 * 1024);
        Logger.d(TAG, "Free Space " + freeSpace + " M");
        if (freeSpace > 100) {
            return;
        }
        if (noSpaceDialog == null) {
            noSpaceDialog = new NoSpaceDialog(this);
            // The dismiss listener clears the field, so the next low-space check builds a new
            // dialog.
            noSpaceDialog.setOnDismissListener(dialog -> noSpaceDialog = null);
        }
        noSpaceDialog.show();
    }

    @Override
    public void setNightMode(boolean isNight) {
        // The field, the loader and the menu colours are updated together so they agree on the
        // current mode.
        this.nightMode = isNight;
        pageLoader.setNightMode(isNight);
        applyTheme();
    }

    /**
     * Restyles the menus, drawer, buttons and status bar for night or day. The night branch uses
     * fixed night resources, while the day branch reloads readTheme from ReadSettings and uses its
     * colours, and afterwards the status bar colour is chosen by isStatusBarThemeColor.
     */
    private void applyTheme() {
        if (nightMode) {
            ivBack.setImageResource(R.mipmap.icon_reader_back_night_white);
            //设置菜单背景色
            readAblTopSubMenu.setBackgroundColor(ContextCompat.getColor(this, R.color.readBottomMenuNight));
            llBottomMenu.setBackgroundColor(ContextCompat.getColor(this, R.color.readBottomMenuNight));
            //设置目录和设置背景色
            llChapter.setBackgroundColor(ContextCompat.getColor(this, R.color.readBottomMenuNight));
            //设置checkbox
            cbSort.setButtonDrawable(R.drawable.reader_catalog_sort_select_night_bg);
            //设置加入书架颜色
            tvJoinBookshelf.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_join_shelf_night_bg));
            tvJoinBookshelf.setTextColor(ContextCompat.getColor(this, R.color.readSubTitleColor));
            Drawable shelfIcon = ContextCompat.getDrawable(this, R.mipmap.icon_reader_book_shelf_night);
            if (shelfIcon != null) {
                shelfIcon.setBounds(0, 0, shelfIcon.getMinimumWidth(), shelfIcon.getMinimumHeight());
                tvJoinBookshelf.setCompoundDrawables(shelfIcon, null, null, null);
            }
            //设置目录
            if (chapterAdapter != null) {
                chapterAdapter.setTheme(ReadTheme.THEME_NIGHT);
            }
            pageLoader.setTheme(ReadTheme.THEME_NIGHT);
            tvChapterTitle.setTextColor(ContextCompat.getColor(this, R.color.read_contentTextColor_night));
            cbSort.setTextColor(ContextCompat.getColor(this, R.color.read_contentTextColor_night));
            tvNovelName.setTextColor(ContextCompat.getColor(this, R.color.read_contentTextColor_night));
            // 设置menu图标
            Drawable downloadIcon = ContextCompat.getDrawable(this, R.mipmap.icon_reader_download_night_mode);
            tvDownload.setCompoundDrawablesWithIntrinsicBounds(null, downloadIcon, null, null);
            Drawable categoryIcon = ContextCompat.getDrawable(this, R.mipmap.icon_reader_category_night_mode);
            Drawable nightModeIcon = ContextCompat.getDrawable(this, R.mipmap.icon_reader_night_mode_night);
            Drawable brightnessIcon = ContextCompat.getDrawable(this, R.mipmap.icon_reader_brightness_night_mode);
            Drawable settingIcon = ContextCompat.getDrawable(this, R.mipmap.icon_reader_setting_night_mode);
            readTvCategory.setCompoundDrawablesWithIntrinsicBounds(null, categoryIcon, null, null);
            readTvBrightness.setCompoundDrawablesWithIntrinsicBounds(null, brightnessIcon, null, null);
            readTvNightMode.setCompoundDrawablesWithIntrinsicBounds(null, nightModeIcon, null, null);
            readTvSetting.setCompoundDrawablesWithIntrinsicBounds(null, settingIcon, null, null);
            tvDownload.setTextColor(ContextCompat.getColor(this, ReadTheme.THEME_NIGHT.getMenuTextColor()));
            readTvCategory.setTextColor(ContextCompat.getColor(this, R.color.read_menuTextColor_night));
            readTvBrightness.setTextColor(ContextCompat.getColor(this, R.color.read_menuTextColor_night));
            readTvNightMode.setTextColor(ContextCompat.getColor(this, R.color.read_menuTextColor_night));
            readTvSetting.setTextColor(ContextCompat.getColor(this, R.color.read_menuTextColor_night));
            readAblTopSubMenu.setBackgroundColor(ContextCompat.getColor(this, ReadTheme.THEME_NIGHT.getMenuBgColor()));
            readAblTopSubMenu.setBackgroundColor(ContextCompat.getColor(this, ReadTheme.THEME_NIGHT.getMenuBgColor()));
            //设置听书按钮
            btnListen.setBackgroundResource(R.drawable.reader_btn_listen_night_bg);
            btnListen.setImageResource(R.mipmap.icon_reader_listen_night);
            //设置滑动文字
            btnSwipeLeft.setTextColor(Color.parseColor("#8c8c8c"));

            boolean isFollowReadSystemSettings = ReadSettings.getInstance().isFollowSystemSettings();
            boolean isFollowReaderUseSystemStatusBar = ReadSettings.getInstance().isUseSystemStatusBar();
            boolean isFullScene = mPresenter.isFullScreen();
            // The night status-bar colour from settings is used only when the reader does not
            // follow system settings and either uses the system status bar or is full screen;
            // otherwise the app theme colour is used.
            if (!isFollowReadSystemSettings && (isFollowReaderUseSystemStatusBar || isFullScene)) {
                DensityUtil.setStatusBarColor(this, ReadSettings.getInstance().getNightStatusBarColor());
            } else {
                // 设置状态栏颜色
                DensityUtil.setStatusBarColor(this, ThemeColorUtils.getThemeColor(this));
            }
            readTvNightMode.setText(R.string.user_read_setting_daytime_mode);
        } else {
            // Reloading here means a theme picked in the settings dialog takes effect the next
            // time day mode is applied.
            readTheme = ReadSettings.getInstance().getReadTheme();
            readTvNightMode.setText(R.string.user_read_setting_night_mode);
            //设置加入书架颜色
            tvJoinBookshelf.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_join_shelf_theme_normal_bg));
            tvJoinBookshelf.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
            //设置目录
            if (chapterAdapter != null) {
                chapterAdapter.setTheme(readTheme);
            }
            ivBack.setImageResource(R.mipmap.icon_reader_back_content_color);
            Drawable shelfIcon = ContextCompat.getDrawable(this, R.mipmap.icon_reader_book_shelf_color);
            if (shelfIcon != null) {
                shelfIcon.setBounds(0, 0, shelfIcon.getMinimumWidth(), shelfIcon.getMinimumHeight());
                tvJoinBookshelf.setCompoundDrawables(shelfIcon, null, null, null);
            }
            tvChapterTitle.setTextColor(ContextCompat.getColor(this, R.color.read_contentTextColor_normal));
            cbSort.setTextColor(ContextCompat.getColor(this, R.color.read_contentTextColor_normal));
            tvNovelName.setTextColor(ContextCompat.getColor(this, R.color.read_contentTextColor_normal));
            tvJoinBookshelf.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_join_shelf_theme_normal_bg));
            tvJoinBookshelf.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
            // 设置checkbox
            cbSort.setButtonDrawable(R.drawable.reader_catalog_sort_select_normal_bg);
            //设置菜单背景色
            readAblTopSubMenu.setBackgroundColor(ContextCompat.getColor(this, readTheme.getMenuBgColor()));
            llBottomMenu.setBackgroundColor(ContextCompat.getColor(this, readTheme.getMenuBgColor()));
            //设置目录和设置背景色
            llChapter.setBackgroundColor(ContextCompat.getColor(this, readTheme.getMenuBgColor()));
            // 设置menu图标
            Drawable downloadIcon = ContextCompat.getDrawable(this, R.mipmap.icon_reader_download_normal_mode);
            tvDownload.setCompoundDrawablesWithIntrinsicBounds(null, downloadIcon, null, null);
            Drawable categoryIcon = ContextCompat.getDrawable(this, R.mipmap.icon_reader_category_normal_mode);
            Drawable nightModeIcon = ContextCompat.getDrawable(this, R.mipmap.icon_reader_night_mode_normal);
            Drawable brightnessIcon = ContextCompat.getDrawable(this, R.mipmap.icon_reader_brightness_normal_mode);
            Drawable settingIcon = ContextCompat.getDrawable(this, R.mipmap.icon_reader_setting_normal_mode);
            readTvCategory.setCompoundDrawablesWithIntrinsicBounds(null, categoryIcon, null, null);
            readTvBrightness.setCompoundDrawablesWithIntrinsicBounds(null, brightnessIcon, null, null);
            readTvNightMode.setCompoundDrawablesWithIntrinsicBounds(null, nightModeIcon, null, null);
            readTvSetting.setCompoundDrawablesWithIntrinsicBounds(null, settingIcon, null, null);

            tvDownload.setTextColor(ContextCompat.getColor(this, R.color.read_contentTextColor_normal));
            readTvCategory.setTextColor(ContextCompat.getColor(this, R.color.read_contentTextColor_normal));
            readTvBrightness.setTextColor(ContextCompat.getColor(this, R.color.read_contentTextColor_normal));
            readTvNightMode.setTextColor(ContextCompat.getColor(this, R.color.read_contentTextColor_normal));
            readTvSetting.setTextColor(ContextCompat.getColor(this, R.color.read_contentTextColor_normal));
            readAblTopSubMenu.setBackgroundColor(ContextCompat.getColor(this, readTheme.getMenuBgColor()));
            llBottomMenu.setBackgroundColor(ContextCompat.getColor(this, readTheme.getMenuBgColor()));
            //设置听书按钮
            btnListen.setBackgroundResource(R.drawable.reader_btn_listen_normal_bg);
            btnListen.setImageResource(R.mipmap.icon_reader_listen_normal);
            //设置滑动文字
            btnSwipeLeft.setTextColor(Color.parseColor("#ffffff"));
        }

        if (ReadSettings.getInstance().isStatusBarThemeColor()) {
            // 设置状态栏颜色
            DensityUtil.setStatusBarColor(this, ThemeColorUtils.getThemeColor(this));
        } else {
            // 设置状态栏颜色
            DensityUtil.setStatusBarColor(this, ReadSettings.getInstance().getStatusBarColor());
        }
        pageLoader.setTheme(readTheme);
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_read;
    }

    /**
     * Each press undoes one thing, checked in order: listening, the settings dialog, the
     * brightness dialog, then the drawer; only when none applies does it leave, through the join
     * dialog for books not on the shelf.
     */
    @Override
    public void onBackPressed() {
        try {
            // 听书中时先退出听书
            if (readPvPage.isListening()) {
                // Listening is ended through the controller, and the rest of the back handling
                // waits for a later press.
                listenController.exit();
                return;
            }
            //先关闭弹窗
            if (readSettingDialog != null && readSettingDialog.isShowing()) {
                readSettingDialog.dismiss();
                return;
            }
            // Closing the brightness dialog ends the handling, as closing the settings dialog does.
            if (brightnessDialog != null && brightnessDialog.isShowing()) {
                brightnessDialog.dismiss();
                return;
            }
            //关闭侧边栏
            if (readDlSlide.isDrawerOpen(Gravity.START)) {
                readDlSlide.closeDrawer(Gravity.START);
                return;
            }
            // Without a book there is nothing to offer for the shelf, so the screen finishes
            // directly.
            if (book == null) {
                finishWithResult();
                return;
            }
            if (!BookRepository.getInstance().isExist(book.getId())) {
                showJoinDialog();
            } else {
                finishWithResult();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // If any step throws, the activity still finishes so the user is not stuck on the
            // screen.
            finishWithResult();
        }
    }

    @Override
    protected void onDestroy() {
        try {
            // Tears down in this order inside one try block: loading dialog, queued messages,
            // download dialog, listen controller, loader, wake lock, receiver, service binding,
            // then a bookshelf UPDATE event. An exception skips the remaining steps, but the
            // loader field is still nulled and super.onDestroy still runs.
            hideLoading();
            // Removing the queued messages keeps handleMessage from calling into the loader after
            // it is released.
            readerHandler.removeMessages(MSG_SELECT_CHAPTER);
            readerHandler.removeMessages(MSG_FINISH);
            readerHandler.removeMessages(MSG_SHOW_PROGRESS);
            readerHandler.removeMessages(MSG_REFRESH_PAGE);
            readerHandler.removeMessages(MSG_ERR_PAGE);
            if (downloadDialog != null) {
                downloadDialog.dismiss();
                downloadDialog = null;
            }
            // The listen controller wraps pageLoader, so it is released before the loader itself.
            listenController.release();
            pageLoader.release();
            if (mPresenter != null) {
                mPresenter.releaseWakeLock(this);
            }
            unregisterReceiver(batteryTimeReceiver);
            if (downloadConnection != null) {
                unbindService(downloadConnection);
            }
            EventBus.getInstance().post(new BookshelfEvent(ActionEnum.UPDATE));
        } catch (Exception e) {
            e.printStackTrace();
        }
        pageLoader = null;
        super.onDestroy();
    }

    @Override
    public void onDrawerOpened(@NonNull View drawerView) {
        // Only a non-empty chapter list is highlighted and scrolled, to the current chapter with a
        // 10 pixel top offset.
        if (chapterAdapter.getCount() > 0) {
            // 获取当前章节
            int curIndex = pageLoader.getChapterIndex();
            // 设置章节的状态
            chapterAdapter.setCurrentChapter(curIndex);
            // 跳转到指定章节
            readIvCategory.setSelectionFromTop(curIndex, 10);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume paging needs the setting on, a PageView and no listening in progress.
        boolean isSupportVolumeKey = ReadSettings.getInstance().isVolumeTurnPage() && readPvPage != null && !readPvPage.isListening();
        switch (keyCode) {
            // Returning true consumes the key, so the system volume does not change. When paging
            // is unsupported, this case falls into the volume-down case, whose check also fails,
            // and then reaches the default.
            case KeyEvent.KEYCODE_VOLUME_UP: {
                if (isSupportVolumeKey && pageLoader != null) {
                    pageLoader.tryPrevAnimation(false);
                    return true;
                }
            }
            case KeyEvent.KEYCODE_VOLUME_DOWN: {
                if (isSupportVolumeKey && pageLoader != null) {
                    pageLoader.tryNextAnimation(false);
                    return true;
                }
            }
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        Logger.d(TAG, "keyCode:" + keyCode);
        // Unlike onKeyDown, this checks only the setting, so volume key-up events are consumed
        // even while listening.
        boolean isSupportVolumeKey = ReadSettings.getInstance().isVolumeTurnPage();
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            if (isSupportVolumeKey) {
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Offers to add the book to the shelf; either answer then leaves the reader.
     */
    private void showJoinDialog() {
        JoinBookshelfDialog dialog = new JoinBookshelfDialog(this, book);
        // Both answers of the dialog run finishWithResult.
        dialog.setListener(this::finishWithResult);
        dialog.show();
    }

    @Override
    public void showPageView(ListenChapter page, boolean hasNextChapter, boolean hasNextPage, boolean error, boolean locked) {
    }

    /**
     * Sets RESULT_OK with an empty Intent, then calls the superclass back handling directly, which
     * skips this class's onBackPressed so the checks there do not run again.
     */
    private void finishWithResult() {
        setResult(Activity.RESULT_OK, new Intent());
        super.onBackPressed();
    }

    /**
     * Returns true only when dismissOverlay found nothing to close.
     */
    @Override
    public boolean consumeBack() {
        return !dismissOverlay();
    }

    private void toggleMenu() {
        // When hiding, the exit animations start before the views go GONE; when showing, the views
        // become VISIBLE first so the enter animations have something to run on.
        if (readAblTopMenu.getVisibility() == View.VISIBLE) {
            readAblTopMenu.startAnimation(topExitAnim);
            readLlBottomMenu.startAnimation(bottomExitAnim);
            readAblTopMenu.setVisibility(View.GONE);
            readLlBottomMenu.setVisibility(View.GONE);
            hideBars();
        } else {
            readAblTopMenu.setVisibility(View.VISIBLE);
            readLlBottomMenu.setVisibility(View.VISIBLE);
            readAblTopMenu.startAnimation(topEnterAnim);
            readLlBottomMenu.startAnimation(bottomEnterAnim);
            showStatusBar();
        }
    }

    /**
     * Always hides the system bars first, then closes at most one layer per call in this order:
     * menu, settings dialog, brightness dialog. It returns true if it closed one.
     */
    private boolean dismissOverlay() {
        hideBars();
        if (readAblTopMenu.getVisibility() == View.VISIBLE) {
            toggleMenu();
            return true;
        }
        // 关闭阅读设置对话框
        if (null != readSettingDialog && readSettingDialog.isShowing()) {
            readSettingDialog.dismiss();
            return true;
        }
        if (null != brightnessDialog && brightnessDialog.isShowing()) {
            brightnessDialog.dismiss();
            return true;
        }
        return false;
    }

    /**
     * 隐藏页面元素
     */
    private void hideBars() {
        // FLAG_HIDE_BAR hides both status and navigation bars; nothing changes until init()
        // applies the builder.
        ImmersionBar helper = ImmersionBar.with(this);
        helper.hideBar(BarHide.FLAG_HIDE_BAR);
        helper.init();
    }

    /**
     * 显示状态栏
     */
    private void showStatusBar() {
        ImmersionBar helper = ImmersionBar.with(this);
        helper.hideBar(BarHide.FLAG_SHOW_BAR);
        helper.init();
    }

    /**
     * Calls toggle() on the controller, so it starts listening as well as stops it; the listen
     * button uses it for both.
     */
    private void stopListen() {
        if (listenController == null) {
            return;
        }
        listenController.toggle();
    }

    /**************************initData****************************/

    private void bindBookInfo() {
        // Fills the cover, drawer header and book info card, then registers the ad listener that
        // PageView queries.
        ImageLoader.loadRounded(ivCover, book.getImage_url(), 6);
        ImageLoader.load(ivCoverSlide, book.getImage_url());
        tvNovelName.setText(book.getName());
        tvBookName.setText(book.getName());
        tvNovelAuthor.setText(book.getAuthor());
        tvChapterCount.setText("共" + book.getChapter_count() + "章");
        String word_count_str;
        if (book.getWord_count() >= 10000) {
            // Counts of 10000 or more are shown in units of ten thousand with two decimals, e.g.
            // 123456 words gives 12.3456, printed as "12.35万字"; smaller counts are shown as the
            // plain number.
            word_count_str = String.format("%.2f万字", (float) book.getWord_count() / 10000);
        } else {
            word_count_str = String.valueOf(book.getWord_count());
        }
        tvBookInfo.setText(getString(R.string.user_color_format2, book.getAuthor(), book.getCategory_name(), word_count_str));
        tvScore.setText(String.format("%.1f", book.getRating_score()));
        // The score is halved onto the rating bar, e.g. a score of 8.6 shows "8.6" and 4.3 stars.
        rbScore.setRating(book.getRating_score() / 2);

        // A score of exactly 0 hides the score text, stars and divider together.
        tvScore.setVisibility(book.getRating_score() == 0 ? View.GONE : View.VISIBLE);
        rbScore.setVisibility(book.getRating_score() == 0 ? View.GONE : View.VISIBLE);
        viewLine.setVisibility(book.getRating_score() == 0 ? View.GONE : View.VISIBLE);

        String popularity_str;
        if (book.getPopularity() >= 10000) {
            // Same ten-thousand scaling as the word count, e.g. 25000 becomes "2.50万"; a
            // popularity of 0 hides the value and its unit.
            popularity_str = String.format("%.2f万", (float) book.getPopularity() / 10000);
        } else {
            popularity_str = String.valueOf(book.getPopularity());
        }
        tvPopularity.setText(popularity_str);
        tvPopularity.setVisibility(book.getPopularity() == 0 ? View.GONE : View.VISIBLE);
        tv_popularityUnit.setVisibility(book.getPopularity() == 0 ? View.GONE : View.VISIBLE);
        tvProfile.setText(book.getDesc_info());
        tvCategoryRank.setText(getString(R.string.category_rank_format, book.getCategory_name(), String.valueOf(book.getCategory_rank())));
        // A category rank of 0 hides the rank line, though its text is still set.
        tvCategoryRank.setVisibility(book.getCategory_rank() == 0 ? View.GONE : View.VISIBLE);

        readPvPage.setReaderAdListener(new PageView.ReaderAdListener() {
            @Override
            public int getAdChapterIndex() {
                // In review mode the index is Integer.MAX_VALUE. Otherwise it is one past the free
                // chapter count, e.g. 20 free chapters give 21, and a missing book gives 0.
                if (reviewVersion) {
                    return Integer.MAX_VALUE;
                }
                if (book != null) {
                    return book.getFree_chapter_count() + 1;
                }
                return 0;
            }

            @Override
            public Rect getDetailRect() {
                // Fills the shared detailVisibleRect with the on-screen bounds of the detail view
                // and returns that same object.
                tvDetailView.getGlobalVisibleRect(detailVisibleRect);
                return detailVisibleRect;
            }

            @Override
            public View getCoverView() {
                return rlCover;
            }
        });
    }

    private void loadAnimations() {
        // A non-null enter animation means all four were already loaded, so later calls do
        // nothing.
        if (topEnterAnim != null) {
            return;
        }
        topEnterAnim = AnimationUtils.loadAnimation(this, R.anim.slide_top_in);
        topExitAnim = AnimationUtils.loadAnimation(this, R.anim.slide_top_out);
        bottomEnterAnim = AnimationUtils.loadAnimation(this, R.anim.slide_bottom_in);
        bottomExitAnim = AnimationUtils.loadAnimation(this, R.anim.slide_bottom_out);
        topExitAnim.setDuration(200);
        bottomExitAnim.setDuration(200);
    }

    /**
     * Registered from initData only when a book was found, and unregistered inside onDestroy's try
     * block.
     */
    private void registerBatteryReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction(Intent.ACTION_TIME_TICK);
        registerReceiver(batteryTimeReceiver, filter);
    }

    /*********************UI Callback**********************/

    @Override
    public void onRefresh() {
        // Without a network connection, it only shows a toast; otherwise it re-runs enterReader
        // for the current book.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.show(R.string.user_tip_network_no_net);
            return;
        }
        if (book != null && mPresenter != null) {
            enterReader(book);
        }
    }

    @Override
    public void onMenuToggle() {
        toggleMenu();
    }

    @Override
    public void onAutoPageStart() {
        // Posted to the UI thread, so the page turn works from any calling thread; the true
        // argument differs from the false used for volume-key paging.
        runOnUiThread(() -> {
            if (null != pageLoader) {
                pageLoader.tryNextAnimation(true);
            }
        });
    }

    @Override
    public void onPageRefresh() {
        if (pageLoader != null) {
            // Redraws through the PageView with false, but only while a loader exists.
            readPvPage.refreshPage(false);
        }
    }

    @Override
    public void onReloadPage() {
        // Has no null check, so it expects the loader to be alive.
        pageLoader.onFreeReadChanged();
    }

    @Override
    public void saveProgress(int chapterIndex, int currentPage, boolean isUpdate) {
    }

    @Override
    public void onPageChanged(int chapterIndex, int currentPage, boolean isSaveBookAsync) {
    }

    @Override
    public void onNoPage() {
        ToastUtils.show(R.string.toast_last_page);
    }

    @Override
    public void onJoinBookshelfSuccess() {
        tvJoinBookshelf.setVisibility(View.GONE);
        ToastUtils.show(R.string.join_shelf_success);
    }

    @Override
    public void onDrawerClosed(@NonNull View drawerView) {
    }

    @Override
    public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }

    @Override
    public void onTitleChanged(String currentTitle) {
    }

    @Override
    public void jumpToChapter(Chapter bookChapter, int page) {
        // Only the page value reaches the loader; the Chapter argument is not used here.
        readDlSlide.closeDrawer(Gravity.START);
        pageLoader.jumpToChapter(page);
    }

    @Override
    public void onChapterUpdated(int chapterIndex, Chapter bookChapter, boolean isVip, boolean systemVip, boolean isLastChapter) {
        try {
            // Stored before the analytics work so onListenChapterReady sees the newest value even
            // if tracking throws.
            this.isLastChapter = isLastChapter;
            // The swipe hint is shown only on chapter index 0 and hidden for every other chapter.
            if (chapterIndex == 0) {
                btnSwipeLeft.setVisibility(View.VISIBLE);
            } else {
                btnSwipeLeft.setVisibility(View.GONE);
            }
            Logger.d(TAG, "the current chapter is :" + chapterIndex + " isFree " + isVip);
            // 新章节显示
            if (book != null) {
                Map<String, Object> params = new HashMap<>();
                params.put("novelId", book.getId());
                params.put("novelName", book.getName());
                params.put("completed", book.getCompleted() ? "完结" : "连载");
                params.put("chapterIndex", "第" + chapterIndex + "章");
                params.put("isLast", isLastChapter ? "是" : "否");
                params.put("isLocal", BookUtil.isLocalBook(book) ? "是" : "否");
                params.put("operator", AppConfig.getInstance().isMobileCarrier() ? "移动" : "其他");
                Analytics.trackEvent("reader_new_chapter", params);

                // When isVip is false, a second event also records whether the book is on the
                // shelf.
                if (!isVip) {
                    boolean isShelf = BookRepository.getInstance().isExist(book.getId());
                    Map<String, Object> lockingParams = new HashMap<>();
                    lockingParams.put("novelId", book.getId());
                    lockingParams.put("novelName", book.getName());
                    lockingParams.put("isShelf", isShelf ? "已加入书架" : "未加入书架");
                    Analytics.trackEvent("reader_locking_chapter", lockingParams);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void hideActionBar() {
    }

    @Override
    public void setPageCount(int count) {
    }

    @Override
    public void resumeListen() {
        // Forwards to the controller only when initReader has created it.
        if (listenController != null) {
            listenController.resume();
        }
    }

    @Override
    public void onListenPaused() {
    }

    @Override
    public void hideListen() {
        readPvPage.setListen(false);
    }

    @Override
    public void startListen() {
        // Posted to the UI thread because it changes the PageView. It warns about low volume,
        // switches the page into listen mode, redraws, then resumes playback, and errors are
        // printed rather than thrown.
        runOnUiThread(() -> {
            try {
                checkVolume();
                readPvPage.setListen(true);
                readPvPage.refreshPage(false);
                if (listenController != null) {
                    listenController.resume();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void onListenChapterReady(ListenChapter chapter, boolean isFirst, boolean isChapterEnd, boolean playNow, boolean reset) {
        Logger.d("ReaderListen", "合成章节：" + chapter.title);
        // 最后一章读完时退出听书
        if (isLastChapter && isChapterEnd) {
            listenController.exit();
            return;
        }
        // A reset request clears the controller before the new chapter is handed to play.
        if (reset) {
            listenController.reset();
        }
        if (listenController != null) {
            listenController.play(chapter, playNow);
        }
    }

    private void checkVolume() {
        try {
            int[] indexLevelArray = AppConfig.getInstance().getVolumeLevels();
            // Only index 1 of the volume array is read; -1 skips the check, and values up to 2
            // show the low-volume toast, e.g. 2 warns while 3 does not.
            if (indexLevelArray[1] == -1) {
                return;
            }
            if (indexLevelArray[1] <= 2) {
                ToastUtils.show("音量较小，建议提高音量");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onListenStopped() {
    }

    @Override
    public void launchActivity(@NonNull Intent intent) {
        // A null intent makes checkNotNull throw before anything is started.
        Preconditions.checkNotNull(intent);
        ActivityStarter.startActivity(intent);
    }

    //下载
    @Override
    public void showDownloadDialog() {
        // The dialog is built once and reused until its onDismiss callback clears the field.
        if (downloadDialog == null) {
            downloadDialog = new DownloadDialog(this, new DownloadDialogCallback() {
                @Override
                public void onDismiss() {
                    downloadDialog = null;
                }

                @Override
                public void onDownload(int downloadCount) {
                    startDownload(downloadCount);
                }

                @Override
                public void onPaidDownload(int downloadCount) {
                    // A paid download proceeds only when AppConfig allows downloading; otherwise
                    // onRecharge(null, false) runs, which skips the continue-purchase branch that
                    // would use the chapter.
                    if (AppConfig.getInstance().canDownload()) {
                        startDownload(downloadCount);
                    } else {
                        onRecharge(null, false);
                    }
                }
            });
        }
        downloadDialog.show();
    }

    private void startDownload(int downloadCount) {
        // Ignored while finishing or after the loader is gone, because the start position comes
        // from the loader.
        if (ReaderActivity.this.isFinishing()) {
            return;
        }
        if (pageLoader == null) {
            return;
        }
        if (downloadDialog != null) {
            downloadDialog.dismiss();
            downloadDialog = null;
        }
        // The download begins at the chapter currently shown and covers downloadCount chapters
        // from there, e.g. chapter 12 with a count of 50.
        int startPosition = pageLoader.getChapterIndex();
        if (null != mPresenter) {
            mPresenter.downloadChapters(startPosition, downloadCount);
        }
    }

    @Override
    public void openHelper(Chapter purchaseChapter) {
        Logger.d(TAG, "=========onSubRecharge========");
        Intent intent = new Intent(mContext, HelperActivity.class);
        // The chapter argument is not used; only a fixed "form_position" of 1 is passed.
        intent.putExtra("form_position", 1);
        launchActivity(intent);
    }

    @Override
    public void openRechargeResult(long purchaseId) {
        // Runs on the UI thread so the activity launch and loading dismissal work when the
        // purchase result arrives from another thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(mContext, RechargeResultActivity.class);
                intent.putExtra("order_id", purchaseId);
                ReaderActivity.this.launchActivity(intent);
                hideLoading();
            }
        });
    }

    @Override
    public void showFeatureDialog() {
        if (featureDialog == null) {
            featureDialog = new FeatureDialog(this, this);
            // Cleared on dismiss, so every call after a dismiss shows a new dialog.
            featureDialog.setOnDismissListener(dialog -> featureDialog = null);
        }
        featureDialog.show();
    }

    @Override
    public void showBookDetail() {
        // Without a book there is no description to show, so it does nothing.
        if (book == null) {
            return;
        }
        BookDetailDialog dialog = new BookDetailDialog(this, book.getDesc_info());
        dialog.show();
    }

    @Override
    public void onDownloadStart(String novelId, String tag) {
    }

    @Override
    public void updateChapterCache(Chapter chapter) {
        if (pageLoader != null) {
            pageLoader.updateChapterCache(chapter);
        }
    }

    @Override
    public void setChapters(List<Chapter> chapters) {
        // A null list is ignored and keeps the adapter's current chapters.
        if (null != chapters) {
            chapterAdapter.setChapters(chapters);
        }
    }

    @Override
    public void onDownloadComplete(String novelId, String id, int type) {
        if (ReaderActivity.this.isFinishing()) {
            return;
        }
        // Only completions tagged with TAG for the open book are handled, so downloads of other
        // books or from other screens are ignored.
        if (TextUtils.equals(TAG, id) && TextUtils.equals(novelId, book.getId())) {
            runOnUiThread(() -> {
                if (pbDownload.getVisibility() == View.VISIBLE) {
                    pbDownload.setVisibility(View.GONE);
                }
                ToastUtils.show(R.string.download_completed);
            });
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // Once finishing, every message is dropped, including the delayed feature refresh.
        if (isFinishing()) {
            return;
        }
        switch (msg.what) {
            case MSG_SELECT_CHAPTER: {
                // Scrolls the drawer list to the loader's current chapter index.
                readIvCategory.setSelection(pageLoader.getChapterIndex());
                break;
            }
            case MSG_FINISH: {
                pageLoader.loadCurrentChapter();
                break;
            }
            case MSG_SHOW_PROGRESS: {
                pageLoader.onChapterError();
                break;
            }
            case MSG_REFRESH_PAGE: {
                pageLoader.onPageError();
                break;
            }
            case MSG_ERR_PAGE: {
                if (downloadDialog != null) {
                    downloadDialog.dismiss();
                }
                ToastUtils.show(R.string.download_fail);
                break;
            }
            case MSG_REFRESH_FEATURE: {
                if (null != mPresenter) {
                    mPresenter.refreshFeature();
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void setPageModeView(PageMode pageMode) {
        // Scroll mode gets the scroll hint text and icon; every other page mode uses the
        // swipe-left ones.
        if (pageMode == PageMode.SCROLL) {
            btnSwipeLeft.setText(R.string.user_read_swipe_scroll);
            ViewUtils.setDrawable(btnSwipeLeft, R.mipmap.icon_scroll_reader, ViewUtils.POSITION.LEFT);
        } else {
            btnSwipeLeft.setText(R.string.user_read_swipe_left);
            ViewUtils.setDrawable(btnSwipeLeft, R.mipmap.icon_slide_reader, ViewUtils.POSITION.LEFT);
        }
    }

    @Override
    public void onFontChanged(FontModel fontModel, int size) {
        // Both arguments are ignored; the loader reloads its typeface from wherever it stores it.
        if (pageLoader != null) {
            pageLoader.reloadTypeface();
        }
    }

    @Override
    public void autoBuyChapter(Chapter chapter) {
        if (null != mPresenter) {
            mPresenter.autoBuyChapter(chapter);
        }
    }

    protected void enterReader(Book book) {
        // Works on this.book, not on the parameter, so the argument only matters when the two are
        // the same object. The join-shelf button is shown only for books not yet stored.
        boolean isShelf = BookRepository.getInstance().isExist(this.book.getId());
        tvJoinBookshelf.setVisibility(isShelf ? View.GONE : View.VISIBLE);
        Map<String, Object> params = new HashMap<>();
        params.put("novelId", this.book.getId());
        params.put("novelName", this.book.getName());
        params.put("isShelf", isShelf ? "已加入书架" : "未加入书架");
        Analytics.trackEvent("reader_enter", params);

        // Local books load their chapters through the loader at once; others wait for the
        // presenter's catalog, which comes back through showCategory or showLocalCategory.
        if (BookUtil.isLocalBook(this.book)) {
            pageLoader.loadChapters();
        } else {
            if (null != mPresenter) {
                mPresenter.loadCategory();
            }
        }
    }

    @Override
    public void startBatchDownload(String novelId, List<Single<List<ContentInfo>>> singleList, ArrayDeque<String> contentUrlDeque) {
        // The progress bar and toast appear at once, but the work is queued only when the service
        // connection has already supplied downloadBinder.
        if (pbDownload.getVisibility() == View.GONE) {
            pbDownload.setVisibility(View.VISIBLE);
        }
        ToastUtils.show(R.string.user_start_download);
        if (null != downloadBinder) {
            downloadBinder.download(novelId, TAG, singleList, contentUrlDeque, this);
        }
    }

    @Override
    public void updateDownloadProgress(String bookId, String tag, String targetUrl, int totalProgress, int currentProgress) {
        if (ReaderActivity.this.isFinishing()) {
            return;
        }
        if (TextUtils.equals(TAG, tag) && TextUtils.equals(bookId, book.getId())) {
            // The maximum is set before the progress so the value is scaled against the current
            // total, e.g. total 50 and current 20 fill two fifths of the bar.
            pbDownload.setMax(totalProgress);
            pbDownload.setProgress(currentProgress);
        }
    }

    @Override
    public void showDownloadAllToast() {
        ToastUtils.showTimed("已下载全本", 3000);
    }

    @Override
    public void updatePageChapters(List<Chapter> chapters) {
        if (pageLoader != null) {
            pageLoader.updatePageChapters(chapters);
        }
    }

    @Override
    public void onChaptersBought(List<Chapter> list) {
        if (mPresenter != null) {
            // Passes the book id, or null when no book is loaded.
            mPresenter.saveBoughtChapters(list, book != null ? book.getId() : null);
        }
    }

    /************************View事件区域***********************/
    @OnClick({R.id.iv_back, R.id.tv_download, R.id.tv_join_bookshelf, R.id.read_tv_category, R.id.read_tv_brightness, R.id.read_tv_nightMode, R.id.read_tv_setting, R.id.btn_listen})
    public void onViewClicked(View view) {
        // Handles every bound menu button. Branches that open a dialog or stop listening return
        // early, and the others fall through to the end.
        int id = view.getId();
        if (id == R.id.iv_back) {
            // A book on the shelf closes with finish(), which sets no result, unlike the join
            // dialog path that sets RESULT_OK.
            boolean isShelf = BookRepository.getInstance().isExist(book.getId());
            dismissOverlay();
            if (isShelf) {
                finish();
            } else {
                showJoinDialog();
                return;
            }
        } else if (id == R.id.tv_download) {
            showDownloadDialog();
            Analytics.trackAction("reader_download_btn", "点击正文页下载按钮");
        } else if (id == R.id.tv_join_bookshelf) {
            mPresenter.addToBookshelf(book);
        } else if (id == R.id.read_tv_category) {
            // Hides the menu, refreshes the adapter, then opens the drawer programmatically, which
            // works despite the closed lock set in initReader.
            toggleMenu();
            chapterAdapter.refresh();
            readDlSlide.openDrawer(Gravity.START);
        } else if (id == R.id.read_tv_brightness) {
            toggleMenu();
            if (brightnessDialog == null) {
                brightnessDialog = new ReadSettingDialog(this);
                // Dismissing clears the field and hides the bars again.
                brightnessDialog.setOnDismissListener(dialog -> {
                    brightnessDialog = null;
                    hideBars();
                });
            }
            brightnessDialog.show();
            // The status bar is hidden after the brightness dialog is shown, while the settings
            // branch hides it before showing its dialog.
            ImmersionBar helper = ImmersionBar.with(this);
            helper.hideBar(BarHide.FLAG_HIDE_STATUS_BAR);
            helper.init();
            return;
        } else if (id == R.id.read_tv_nightMode) {
            // Only the field and loader change here; ReadSettings is not written, so initData's
            // value from settings is what a new screen starts with.
            nightMode = !nightMode;
            pageLoader.setNightMode(nightMode);
            applyTheme();
        } else if (id == R.id.read_tv_setting) {
            toggleMenu();
            if (readSettingDialog == null) {
                // The full settings dialog gets the loader and this activity, and it also reports
                // changes through setSettingListener.
                readSettingDialog = new ReadSettingDialog(this, pageLoader, this);
                readSettingDialog.setOnDismissListener(dialog -> {
                    readSettingDialog = null;
                    hideBars();
                });
                readSettingDialog.setSettingListener(this);
            }
            ImmersionBar helper = ImmersionBar.with(this);
            helper.hideBar(BarHide.FLAG_HIDE_STATUS_BAR);
            helper.init();
            readSettingDialog.show();
        } else if (id == R.id.btn_listen) {
            Analytics.trackAction("reader_listen_btn", "点击听书按钮");
            int chapterIndex = pageLoader.getChapterIndex();
            if (null != mPresenter) {
                // Listening is refused while the current chapter is locked; without a presenter
                // this check is skipped.
                if (!mPresenter.isChapterUnlocked(chapterIndex)) {
                    ToastUtils.show(R.string.text_unlock_current_chapter_first);
                    return;
                }
            }
            dismissOverlay();
            if (pageLoader == null) {
                ToastUtils.show("正文加载器异常");
                return;
            }
            // With a listen source available it toggles listening at once; otherwise the source
            // dialog runs stopListen once a choice is made.
            if (BookUtil.hasListenSource()) {
                stopListen();
            } else {
                new ListenSourceDialog(this, ReaderActivity.this::stopListen).show();
            }
        }
    }

    // 启动充值
    @Override
    public void onRecharge(Chapter chapter, boolean isContinuePurchase) {
        Logger.d(TAG, "=========onRecharge========");
        boolean isShelf = BookRepository.getInstance().isExist(book.getId());
        Map<String, Object> params = new HashMap<>();
        params.put("novelId", book.getId());
        params.put("novelName", book.getName());
        params.put("isShelf", isShelf ? "已加入书架" : "未加入书架");
        params.put("operator", AppConfig.getInstance().isMobileCarrier() ? "移动" : "其他");

        Analytics.trackEvent("reader_chapter_unlock_btn", params);
        AutoPurchase autoPurchase = new AutoPurchase();
        autoPurchase.setAuto_purchase(true);
        autoPurchase.setBook_id(book.getId());
        autoPurchase.setBook_cover(book.getImage_url());
        autoPurchase.setBook_name(book.getName());
        autoPurchase.setModify_time(new Date());
        BookRepository.getInstance().saveAutoPurchase(autoPurchase);

        if (pageLoader != null) {
            pageLoader.setAutoPurchase(true);
        }
        if (AppConfig.getInstance().isMonthlyMember()) {
            // In review mode a member who is not logged in is sent to login instead of receiving
            // the benefit.
            if (reviewVersion && !AppConfig.getInstance().isLoggedIn()) {
                launchActivity(new Intent(ReaderActivity.this, LoginActivity.class));
            } else {
                mPresenter.receiveBenefit();
            }
        } else {
            if (isContinuePurchase) {
                if (null != mPresenter) {
                    List<Chapter> chapterList;
                    // With a loader, the preload chapters are bought; without one, only the passed
                    // chapter is bought.
                    if (pageLoader != null) {
                        chapterList = pageLoader.getPreloadChapters();
                    } else {
                        chapterList = new ArrayList<>();
                        chapterList.add(chapter);
                    }
                    mPresenter.buyChapters(chapterList);
                }
            } else {
                if (reviewVersion && !AppConfig.getInstance().isLoggedIn()) {
                    launchActivity(new Intent(ReaderActivity.this, LoginActivity.class));
                } else {
                    Intent intent = new Intent(ReaderActivity.this, Recharge2Activity.class);
                    // Opens the recharge screen with "show_remain" set to true.
                    intent.putExtra("show_remain", true);
                    launchActivity(intent);
                }
            }
        }
    }

    private void bindDownloadService() {
        // The binder arrives asynchronously through onServiceConnected and is cleared on
        // disconnect, so downloadBinder can be null right after binding.
        downloadConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                downloadBinder = (DownloadServiceBinder) service;
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                downloadBinder = null;
            }
        };
        // BIND_AUTO_CREATE creates the service if it is not running; onDestroy unbinds the same
        // connection.
        bindService(new Intent(ReaderActivity.this, DownloadService.class), downloadConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
        ReaderComponent.Builder builder = DaggerReaderComponent.builder();
        // 进行注入
        builder.appComponent(appComponent);
        builder.view(this);
        // The component is built from the app component with this activity as the view, and then
        // injects this activity's fields.
        builder.build().inject(this);
    }

    /**
     * Puts the book as the EXTRA_COLL_BOOK extra that initData reads back with getParcelableExtra.
     */
    public static void startReader(Context context, Book book) {
        context.startActivity(new Intent(context, ReaderActivity.class)
                .putExtra(ReaderActivity.EXTRA_COLL_BOOK, book));
    }

    /**
     * Set by bindDownloadService and used by onDestroy and startBatchDownload.
     */
    private ServiceConnection downloadConnection;
    private DownloadServiceBinder downloadBinder;
    /**
     * Intent extra key shared by startReader and initData.
     */
    public static final String EXTRA_COLL_BOOK = "extra_coll_book";

    /**
     * Static join-point descriptions filled in once by ajc$preClinit and passed to Factory.makeJP,
     * so each TraceAspect call receives the signature of the method it traces.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    private static JoinPoint.StaticPart ajc$tjp_1 = null;
    private static JoinPoint.StaticPart ajc$tjp_2 = null;
    private static JoinPoint.StaticPart ajc$tjp_3 = null;
    private static JoinPoint.StaticPart ajc$tjp_4 = null;
    private static JoinPoint.StaticPart ajc$tjp_5 = null;
    private static JoinPoint.StaticPart ajc$tjp_6 = null;
    private static JoinPoint.StaticPart ajc$tjp_7 = null;

    static {
        ajc$preClinit();
    }

    /**
     * Each makeSJP call records a "method-execution" join point with a method's modifiers, name,
     * declaring class, parameter types and parameter names; the eight entries match the eight
     * traced overrides below.
     */
    private static /* synthetic */ void ajc$preClinit() {
        Factory factory = new Factory("ReaderActivity.java", ReaderActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onResume", "com.melronia.fsn.ui.activity.ReaderActivity", "", "", "", "void"), 269);
        ajc$tjp_1 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "initData", "com.melronia.fsn.ui.activity.ReaderActivity", "android.os.Bundle", "savedInstanceState", "", "void"), 285);
        ajc$tjp_2 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "showCategory", "com.melronia.fsn.ui.activity.ReaderActivity", "com.melronia.fsn.mvp.model.entity.Book:java.util.List", "book:chapters", "", "void"), 528);
        ajc$tjp_3 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "showLocalCategory", "com.melronia.fsn.ui.activity.ReaderActivity", "com.melronia.fsn.mvp.model.entity.Book:java.util.List", "book:chapters", "", "void"), 538);
        ajc$tjp_4 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "finishChapter", "com.melronia.fsn.ui.activity.ReaderActivity", "com.melronia.fsn.mvp.model.entity.Book", "book", "", "void"), 545);
        ajc$tjp_5 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "errorChapter", "com.melronia.fsn.ui.activity.ReaderActivity", "com.melronia.fsn.mvp.model.entity.Book:java.lang.String", "book:msg", "", "void"), 579);
        ajc$tjp_6 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "errorPage", "com.melronia.fsn.ui.activity.ReaderActivity", "com.melronia.fsn.mvp.model.entity.Book:java.lang.String", "book:msg", "", "void"), 586);
        ajc$tjp_7 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "finish", "com.melronia.fsn.ui.activity.ReaderActivity", "", "", "", "void"), 1503);
    }

    @Override
    public void onResume() {
        // The join point is made before the body, and the aspect call sits in finally, so tracing
        // runs even when super.onResume or the presenter throws.
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this);
        try {
            super.onResume();
            // When the presenter needs a refresh, loading is shown and the feature refresh is sent
            // 3000 ms later through MSG_REFRESH_FEATURE.
            if (mPresenter.needRefresh()) {
                showLoading();
                readerHandler.sendEmptyMessageDelayed(MSG_REFRESH_FEATURE, 3000);
            }
        } finally {
            TraceAspect.aspectOf().onActivityOnResume(joinPoint);
        }
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_1, this, this, savedInstanceState);
        try {
            // The before-advice runs first, then the body inside an inner try, and the aspect's
            // onActivityOnInit runs in finally.
            TraceAspect.aspectOf().beforeActivityOnInit(joinPoint);
            try {
                reviewVersion = PreferenceHelper.getInstance().getBoolean("key_review_version", false);
                book = this.getIntent().getParcelableExtra(EXTRA_COLL_BOOK);
                nightMode = ReadSettings.getInstance().isNightMode();
                // A missing book only shows a toast, so nothing after it is initialized, no
                // receiver is registered and the loader stays null.
                if (book == null) {
                    ToastUtils.show("书籍打开异常，请重新打开");
                } else {
                    if (null != mPresenter) {
                        // The presenter receives the book before initReader and enterReader, whose
                        // catalog load relies on it.
                        mPresenter.setBook(book);
                    }
                    initReader();
                    enterReader(book);
                    registerBatteryReceiver();
                    hideBars();
                }
            } catch (Exception e) {
                ToastUtils.show("书籍打开异常，请重新打开");
                e.printStackTrace();
            }
        } finally {
            TraceAspect.aspectOf().onActivityOnInit(joinPoint);
        }
    }

    @Override
    public void showCategory(Book loadedBook, List<Chapter> chapters) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_2, this, this, loadedBook, chapters);
        try {
            // Puts the catalog on the loader's own Book and loads it, replaces the stored chapters
            // by deleting the old ones and saving the new list asynchronously, then saves the book
            // with its update flag cleared.
            pageLoader.getBook().setBookChapters(chapters);
            pageLoader.loadChapters();
            BookRepository.getInstance().deleteBookChapter(book.getId());
            BookRepository.getInstance().saveBookChaptersWithAsync(chapters);
            // 加入目录后存储更新时间
            saveBook(true);
        } finally {
            TraceAspect.aspectOf().showCategory(joinPoint);
        }
    }

    @Override
    public void showLocalCategory(Book loadedBook, List<Chapter> chapters) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_3, this, this, loadedBook, chapters);
        try {
            // Unlike showCategory, no chapters are written to the repository, and saveBook(false)
            // keeps the update flag.
            pageLoader.getBook().setBookChapters(chapters);
            pageLoader.loadChapters();
            // 加入目录后存储更新时间
            saveBook(false);
        } finally {
            TraceAspect.aspectOf().showLocalCategory(joinPoint);
        }
    }

    @Override
    public void finishChapter(Book loadedBook) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_4, this, this, loadedBook);
        try {
            // The finish message is sent only while the loader still shows its loading state; the
            // analytics event is sent every time.
            if (pageLoader.getStatus() == PageLoader.STATUS_LOADING) {
                readerHandler.sendEmptyMessage(MSG_FINISH);
            }
            boolean isShelf = BookRepository.getInstance().isExist(book.getId());
            Map<String, Object> params = new HashMap<>();
            params.put("novelId", book.getId());
            params.put("novelName", book.getName());
            params.put("isShelf", isShelf ? "已加入书架" : "未加入书架");
            Analytics.trackEvent("reader_txt_show", params);
        } finally {
            TraceAspect.aspectOf().finishChapter(joinPoint);
        }
    }

    @Override
    public void errorChapter(Book loadedBook, String msg) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_5, this, this, loadedBook, msg);
        try {
            // Error recovery is queued only while the loader is still loading, so a late error
            // does not replace a page already shown.
            if (pageLoader.getStatus() == PageLoader.STATUS_LOADING) {
                readerHandler.sendEmptyMessage(MSG_SHOW_PROGRESS);
            }
        } finally {
            TraceAspect.aspectOf().errorChapter(joinPoint);
        }
    }

    @Override
    public void errorPage(Book loadedBook, String msg) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_6, this, this, loadedBook, msg);
        try {
            // Same status gate as errorChapter, but it leads to pageLoader.onPageError().
            if (pageLoader.getStatus() == PageLoader.STATUS_LOADING) {
                readerHandler.sendEmptyMessage(MSG_REFRESH_PAGE);
            }
        } finally {
            TraceAspect.aspectOf().errorPage(joinPoint);
        }
    }

    @Override
    public void finish() {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_7, this, this);
        try {
            // The aspect's onActivityOnDestroy advice runs here in finally, when finish is called
            // rather than in onDestroy.
            super.finish();
        } finally {
            TraceAspect.aspectOf().onActivityOnDestroy(joinPoint);
        }
    }
}
