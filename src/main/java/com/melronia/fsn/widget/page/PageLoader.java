/*
 * Splits a book's chapters into screen pages and draws them onto bitmaps supplied by a PageView.
 * Subclasses supply the catalogue, a reader for each chapter's text and a loadability check.
 * paginate cuts text into ListenChapter pages sized to the content area, and loadChapter with the
 * parseNext/parsePrev methods rotates three caches (prevPages, currentPages, nextPages) around
 * chapterIndex. Page turns step inside currentPages or shift those caches, while a
 * PageLoaderListener is told about chapter, page, progress and purchase events. Whether a chapter
 * is readable depends on the free-chapter count, VIP flags and is_buy; a locked chapter draws a
 * fading preview and a button, and purchase results resume the callback that loadChapter kept.
 * onSizeChanged must run before pages can be laid out, since it sets the content size.
 */
package com.melronia.fsn.widget.page;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.melronia.fsn.R;
import com.melronia.fsn.ReadSettings;
import com.melronia.fsn.app.AppConfig;
import com.melronia.fsn.app.rx.SchedulerTransformer;
import com.melronia.fsn.utils.BookUtil;
import com.melronia.fsn.util.DateUtils;
import com.melronia.fsn.utils.DensityUtil;
import com.melronia.fsn.util.JsonUtils;
import com.melronia.fsn.util.Logger;
import com.melronia.fsn.utils.NetworkUtils;
import com.melronia.fsn.utils.PreferenceHelper;
import com.melronia.fsn.util.ThreadUtils;
import com.melronia.fsn.mvp.model.entity.AutoPurchase;
import com.melronia.fsn.mvp.model.entity.Book;
import com.melronia.fsn.mvp.model.entity.Chapter;
import com.melronia.fsn.mvp.model.entity.Record;
import com.melronia.fsn.mvp.model.sqlite.BookRepository;
import com.melronia.fsn.widget.page.anim.PageMode;
import com.melronia.fsn.widget.page.model.ListenChapter;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.disposables.Disposable;

import java.io.BufferedReader;
import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 说明：书籍阅读器
 */
public abstract class PageLoader implements Serializable {

    // 当前翻页模式
    protected PageMode pageMode;
    /**
     * Last non-night theme chosen; kept apart from the night theme so that leaving night mode can
     * restore it.
     */
    private ReadTheme theme;
    /**
     * While true, setTheme stores day themes but does not apply them.
     */
    private boolean nightMode;
    // 页面大小
    protected int contentWidth;
    /**
     * viewHeight minus footerHeight and contentTop, set in onSizeChanged; paginate fills each page
     * until this height is used up.
     */
    protected int contentHeight;
    /**
     * Both view dimensions stay 0 until onSizeChanged runs, so the rectangles and the content size
     * are not usable before then.
     */
    private int viewWidth;
    private int viewHeight;
    /**
     * Left and right text margin; contentWidth is the view width minus twice this value.
     */
    private int marginHorizontal;
    /**
     * Y where page text starts outside scroll mode: the status bar height plus 32dp, set in
     * initConfig.
     */
    private int contentTop;
    private int footerHeight;
    private int textColor;
    private int titleTextSize;
    private int textSize;
    /**
     * The protected spacing fields are recomputed from the text size by updateLayoutSizes and read
     * by paginate and drawPageContent, so both use the same line heights.
     */
    protected int lineSpacing;
    protected int titleSpacing;
    protected int paragraphSpacing;
    protected int titleTopMargin;
    protected int titleBottomMargin;
    /**
     * Level from 0 to 100, drawn as the fill of the battery icon in the footer.
     */
    private int readProgress;
    /**
     * Width of one CJK ideograph in contentPaint; used to estimate how many characters fit on a
     * line and to space justified lines.
     */
    private float charWidth;
    private Rect viewRect;
    // 页面视图
    protected PageView pageView;
    // 页面事件监听器
    protected PageLoaderListener listener;
    protected Activity activity;

    //书籍
    protected Book book;
    /**
     * Height reserved at the bottom of a locked chapter: text below contentHeight minus this value
     * fades out, and the buy button sits 10dp under viewHeight minus this value.
     */
    protected int bottomOffset;
    /**
     * Copied from AppConfig at construction and in onFreeReadChanged; any of the VIP flags makes
     * every chapter accessible.
     */
    private boolean vipEnabled;
    private boolean superVipEnabled;
    private float titleTop;
    private RectF titleRect;
    /**
     * Bounds of the main buy or recharge button, built in initRects and passed to the page view.
     */
    private RectF rechargeRect;
    /**
     * Smaller area below the main button that holds the help link text.
     */
    private RectF rechargeSubRect;
    //章节的缓存
    protected List<Chapter> chapters;
    /**
     * Pages of the chapter at chapterIndex; null when its text could not be read.
     */
    private List<ListenChapter> currentPages;
    //上一个显示的页面
    private ListenChapter lastPage;
    /**
     * Page now on screen; its index is the position inside currentPages and feeds progress saving.
     */
    public ListenChapter currentPage;

    /**
     * Pages of the chapter before, kept after moving forward so turning back needs no new parse;
     * dropped whenever the layout changes.
     */
    private List<ListenChapter> prevPages;
    /**
     * Pages of the chapter after, filled in the background by preloadNextChapter and taken over by
     * parseNextChapterPages.
     */
    private List<ListenChapter> nextPages;

    private Typeface typeface;

    private int statusBarHeight;
    //书的记录
    private Record bookRecord;

    //书籍绘制
    private Paint headerPaint;
    private Paint footerPaint;
    protected Paint titlePaint;
    protected TextPaint contentPaint;
    private TextPaint buttonPaint;
    private TextPaint hintPaint;
    private TextPaint buttonBgPaint;
    private Paint errorPaint;
    private Paint batteryPaint;
    private Paint progressPaint;
    // 当前页面的背景
    private Bitmap background;

    private float bottomBarY;
    private ReadSettings settings;

    /**
     * Handle of the running preload; disposed before a new preload starts or on a jump, so a stale
     * result cannot land in nextPages.
     */
    private Disposable subscription;
    /**
     * Gates chapter loading and page turns; release and resetReadyState clear it.
     */
    protected boolean ready;
    /**
     * Holds one of the STATUS_ constants below; drawPageContent draws text for STATUS_FINISH and a
     * centred tip for all others.
     */
    protected int status ;
    /**
     * Stays true until loadCurrentChapter is first called; onSizeChanged starts a load only once
     * this is false, so a load asked for before layout is not lost.
     */
    private boolean pendingInit = true;
    protected String bookKey;
    // 当前章
    protected int chapterIndex = 0;
    // 记录的页码
    protected int savedPageIndex = 0;
    /**
     * Chapter index before the last chapter change; fallbackToCache compares it with chapterIndex
     * to tell which way the reader moved.
     */
    private int previousChapterIndex = 0;
    /**
     * Callback given to the latest loadChapter; when an automatic purchase holds it back, the
     * purchase result methods run it once and then clear it.
     */
    private ChapterCallback loadCallback;
    /**
     * Read from the stored AutoPurchase row; a missing row means off.
     */
    private boolean autoPurchase;
    /**
     * The three button captions come from preferences and fall back to the built-in Chinese texts.
     */
    private String recoverText;
    private String rechargeText;
    private String purchaseText;

    /**
     * Caption chosen by drawBuyButton on each draw; starts as the recharge caption.
     */
    private String buttonText;
    /**
     * False until the saved page has been restored on the first load; later loads open page 0.
     */
    private boolean initialized;
    private final int topPadding = DensityUtil.dpToPx(3f);
    /**
     * Starts at 30dp but initRects sets it to 25dp before any button is drawn.
     */
    private int cornerRadius = DensityUtil.dpToPx(30f);
    /**
     * Scratch rectangle reused to measure button captions, so drawing does not allocate one per
     * frame.
     */
    Rect textBounds = new Rect();
    /**
     * Starts at -1 so that the first refreshIfStale call always passes the 60 second check;
     * volatile so a write from one thread is seen by others.
     */
    private volatile long lastRefreshTime = -1;

    /**
     * Run once a chapter's pages are in place and no automatic purchase is pending, or later when
     * a purchase result arrives.
     */
    protected interface ChapterCallback {
        //加载章节回调
        void onComplete();
    }

    /**
     * The order of the setup calls matters: initConfig sets text size and settings, loadTypeface
     * sets the font, and initPaints uses both, then applies theme colours through setNightMode.
     */
    public PageLoader(PageView pageView, Book book) {
        this.pageView = pageView;
        // The page view's context must be an Activity; any other context makes this cast throw.
        this.activity = (Activity) pageView.getContext();
        this.book = book;
        this.vipEnabled = AppConfig.getInstance().isVip();
        this.superVipEnabled = AppConfig.getInstance().isSuperVip();
        this.chapters = new ArrayList<>(1);
        // 初始化当前状态
        this.status = STATUS_LOADING;
        this.statusBarHeight = com.gyf.immersionbar.ImmersionBar.getStatusBarHeight(activity);
        //初始化参数
        bookKey = BookUtil.keyOf(book.getId());
        this.rechargeText = PreferenceHelper.getInstance().getString("key_recharge_btn", "继续阅读");
        this.purchaseText = PreferenceHelper.getInstance().getString("key_purchase_btn", "一键购买本章");
        this.recoverText = PreferenceHelper.getInstance().getString("key_recover_btn", "恢复会员（不扣钱）");
        AutoPurchase autoPurchase = BookRepository.getInstance().queryAutoPurchase(book.getId());
        // Automatic purchase is on only when a stored row exists and its flag is set.
        this.autoPurchase = autoPurchase != null && autoPurchase.auto_purchase;
        Logger.debug("PageLoader", "is auto purchase " + this.autoPurchase);
        this.buttonText = rechargeText;
        this.statusBarHeight = DensityUtil.spToPx(3);
        this.bottomOffset = DensityUtil.dpToPx(this.activity, 230f);
        //初始化配置
        initConfig();
        // Typeface
        loadTypeface();
        // 初始化画笔
        initPaints();
        // 读取阅读记录
        loadRecord();
    }

    /**
     * The flag is stored before setTheme runs because setTheme reads it; in night mode the night
     * theme is applied, otherwise the remembered day theme.
     */
    public void setNightMode(boolean nightMode) {
        settings.setNightMode(nightMode);
        this.nightMode = nightMode;
        if (nightMode) {
            setTheme(ReadTheme.THEME_NIGHT);
        } else {
            setTheme(theme);
        }
    }

    /**
     * Writes chapter id, name, index and page to the repository on the IO thread, reading
     * chapterIndex and currentPage when the task runs rather than when it was queued.
     */
    public void saveRecord() {
        ThreadUtils.runOnIoThread(() ->
        {
            // With no chapters there is nothing to index, so nothing is saved.
            if (chapters == null || chapters.isEmpty()) return;
            if (bookRecord == null) {
                bookRecord = new Record();
            }
            Chapter chapter = chapters.get(chapterIndex);
            bookRecord.setBook_id(book.getId());
            bookRecord.setChapter_id(chapter.getChapter_id());
            bookRecord.setChapter_name(chapter.getName());
            bookRecord.setIndex(chapterIndex);
            // With no page yet, page 0 is stored.
            bookRecord.setPage((currentPage == null ? 0 : currentPage.index));
            //修改数据库中进度
            BookRepository.getInstance().saveBookRecord(bookRecord);
        });
    }

    public void setAutoPurchase(boolean autoPurchase) {
        this.autoPurchase = autoPurchase;
    }

    /**
     * Must run before initPaints, because the paints read textSize and titleTextSize set here.
     */
    private void initConfig() {
        settings = ReadSettings.getInstance();
        pageMode = settings.getPageMode();
        theme = settings.getReadTheme();
        marginHorizontal = DensityUtil.dpToPx(24f);
        footerHeight = DensityUtil.dpToPx(32f);
        contentTop = statusBarHeight + DensityUtil.dpToPx(32f);
        updateLayoutSizes(settings.getTextSize());
    }

    /**
     * Derives all spacing from the body text size with integer arithmetic; for 48px text,
     * lineSpacing is 48*2/3 = 32 and paragraphSpacing is 48*3/2 = 72, and titleSpacing is half the
     * title size.
     */
    private void updateLayoutSizes(int textSize) {
        this.textSize = textSize;
        this.titleTextSize = textSize + DensityUtil.spToPx(8);
        this.lineSpacing = this.textSize * 2 / 3;
        this.titleSpacing = this.titleTextSize / 2;
        this.paragraphSpacing = this.textSize * 3 / 2;
        this.titleTopMargin = this.titleTextSize;
        this.titleBottomMargin = this.titleTextSize;

    }

    /**
     * All paints start with textColor, which is still 0 here; the setNightMode call at the end
     * applies the real theme colours.
     */
    private void initPaints() {

        headerPaint = new Paint();
        headerPaint.setColor(textColor);
        headerPaint.setTextAlign(Paint.Align.LEFT);
        headerPaint.setTextSize(DensityUtil.spToPx(12));
        headerPaint.setAntiAlias(true);
        headerPaint.setSubpixelText(true);
        headerPaint.setTypeface(typeface);
        // Header and footer text is drawn at half opacity; setTheme applies the same alpha again
        // after changing colours.
        headerPaint.setAlpha(128);

        footerPaint = new Paint();
        footerPaint.setColor(textColor);
        footerPaint.setTextAlign(Paint.Align.LEFT);
        footerPaint.setTextSize(DensityUtil.spToPx(12));
        footerPaint.setAntiAlias(true);
        footerPaint.setSubpixelText(true);
        footerPaint.setTypeface(typeface);
        footerPaint.setAlpha(128);

        contentPaint = new TextPaint();
        contentPaint.setColor(textColor);
        contentPaint.setTextSize(textSize);
        contentPaint.setAntiAlias(true);
        contentPaint.setTypeface(typeface);

        buttonPaint = new TextPaint();
        buttonPaint.setColor(textColor);
        buttonPaint.setTextSize(DensityUtil.spToPx(17));
        buttonPaint.setAntiAlias(true);
        buttonPaint.setFakeBoldText(true);
        buttonPaint.setTypeface(typeface);

        hintPaint = new TextPaint();
        hintPaint.setColor(textColor);
        hintPaint.setTextSize(DensityUtil.spToPx(14));
        hintPaint.setAntiAlias(true);
        hintPaint.setAlpha(126);
        hintPaint.setTypeface(typeface);

        buttonBgPaint = new TextPaint();
        buttonBgPaint.setColor(textColor);
        buttonBgPaint.setTextSize(textSize);
        buttonBgPaint.setAntiAlias(true);
        buttonBgPaint.setTypeface(typeface);
        // This paint only strokes and fills the rounded button background, so its stroke settings
        // matter more than its text size.
        buttonBgPaint.setStrokeWidth(5);
        buttonBgPaint.setStrokeJoin(Paint.Join.ROUND);
        buttonBgPaint.setStrokeCap(Paint.Cap.ROUND);

        titlePaint = new TextPaint();
        titlePaint.setColor(textColor);
        titlePaint.setTextSize(titleTextSize);
        titlePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        titlePaint.setTypeface(Typeface.DEFAULT_BOLD);
        titlePaint.setAntiAlias(true);
        titlePaint.setTypeface(typeface);

        errorPaint = new Paint();
        errorPaint.setAntiAlias(true);
        errorPaint.setDither(true);
        errorPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        errorPaint.setColor(Color.parseColor("#FF4848"));

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setDither(true);
        progressPaint.setAlpha(128);

        batteryPaint = new Paint();
        batteryPaint.setAntiAlias(true);
        batteryPaint.setDither(true);
        batteryPaint.setAlpha(128);

        // Measured once per text size; setTextSize measures it again.
        charWidth = contentPaint.measureText("一");
        // Applies the saved night flag and colours, and asks the page view to redraw.
        setNightMode(settings.isNightMode());
    }

    /**
     * Places everything from the view size, so it runs from onSizeChanged; the main button is 40dp
     * tall, starting 10dp below viewHeight minus bottomOffset.
     */
    private void initRects() {
        bottomBarY = viewHeight - bottomOffset + DensityUtil.dpToPx(10f);
        cornerRadius = DensityUtil.dpToPx(25f);
        int buttonHeight = DensityUtil.dpToPx(40f);
        rechargeRect = new RectF(marginHorizontal, bottomBarY, viewWidth - marginHorizontal, bottomBarY + buttonHeight);
        // The help area is inset by three margins on each side and runs from 15dp to 40dp below
        // the main button.
        rechargeSubRect = new RectF(marginHorizontal * 3, rechargeRect.bottom + DensityUtil.dpToPx(15f),
                viewWidth - marginHorizontal * 3, rechargeRect.bottom + DensityUtil.dpToPx(40f));

        // Top of the header band where the chapter name or page title is centred.
        titleTop = topPadding + statusBarHeight;
        titleRect = new RectF(marginHorizontal, titleTop, viewWidth - marginHorizontal, titleTop + DensityUtil.dpToPx(30f));
        pageView.setRechargeRect(rechargeRect);
        pageView.setRechargeSubRect(rechargeSubRect);
    }

    /**
     * An empty path selects the default font (null typeface); a path to a file that does not exist
     * leaves the current typeface as it is.
     */
    private void loadTypeface() {
        try {
            String path = ReadSettings.getInstance().getFontPath();
            if (!TextUtils.isEmpty(path)) {
                File file = new File(path);
                if (!TextUtils.isEmpty(path) && file.exists()) {
                    typeface = Typeface.createFromFile(path);
                }
            } else {
                typeface = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置页面切换的监听器
     */
    public void setListener(PageLoaderListener listener) {
        // Passing null just detaches; the chapter list is pushed only once ready, while the page
        // mode is pushed on every call.
        this.listener = listener;
        if (listener == null) return;
        if (ready) {
            listener.setChapters(chapters);
        }
        listener.setPageModeView(pageMode);
    }

    /**
     * 设置背景、文字颜色
     */
    public void setTheme(ReadTheme theme) {
        if (theme != ReadTheme.THEME_NIGHT) {
            this.theme = theme;
            this.settings.setReadTheme(this.theme);
        }
        if (nightMode) {
            if (theme != ReadTheme.THEME_NIGHT) {
                return;
            }
        }
        // The old background is recycled before the new one replaces it, freeing its pixels.
        if(background != null && !background.isRecycled())
            background.recycle();
        background = ReadTheme.createBackground(theme);
        textColor = ContextCompat.getColor(activity, theme.textColorRes());
        int strokeColor = ContextCompat.getColor(activity, theme.buttonStrokeColorRes());
        // Button text takes the opposite colour to the theme: the day text colour on the night
        // theme and the night text colour on the others.
        int buttonColor = theme == ReadTheme.THEME_NIGHT ? ContextCompat.getColor(activity, R.color.text_color) :
                ContextCompat.getColor(activity, R.color.wq_text_color_night);
        int hintColor = theme == ReadTheme.THEME_NIGHT ? ContextCompat.getColor(activity, R.color.wq_text_color_night) :
                ContextCompat.getColor(activity, R.color.M01);
        int batteryColor = ContextCompat.getColor(activity, theme.batteryColorRes());
        int progressColor = ContextCompat.getColor(activity, theme.progressColorRes());
        headerPaint.setColor(textColor);
        footerPaint.setColor(textColor);
        titlePaint.setColor(textColor);
        contentPaint.setColor(textColor);
        buttonPaint.setColor(buttonColor);
        hintPaint.setColor(hintColor);
        buttonBgPaint.setColor(strokeColor);
        batteryPaint.setColor(batteryColor);
        progressPaint.setColor(progressColor);
        // setColor also resets alpha, so the translucent paints get their alpha back after each
        // colour change.
        progressPaint.setAlpha(128);
        batteryPaint.setAlpha(128);
        footerPaint.setAlpha(128);
        headerPaint.setAlpha(128);
        hintPaint.setAlpha(153);

        // Handing the mode and new background to the view, then a full refresh, makes the colours
        // visible at once.
        pageView.setPageMode(pageMode);
        pageView.setBgBitmap(background);
        pageView.refreshPage(false);
    }

    /**
     * 设置文字大小
     */
    public void setTextSize(int textSize) {
        updateLayoutSizes(textSize);
        contentPaint.setTextSize(this.textSize);
        titlePaint.setTextSize(this.titleTextSize);
        settings.setTextSize(this.textSize);
        charWidth = contentPaint.measureText("一");
        prevPages = null;
        nextPages = null;
        if (ready) {
            if (status == STATUS_FINISH) {
                loadChapter(chapterIndex,null,"setTextSize");
                if (currentPages != null) {
                    // Keeps the reader near the same place: when page 7 was open and the new
                    // layout has 5 pages, page 4 is shown.
                    if (currentPage.index >= currentPages.size()) {
                        currentPage.index = currentPages.size() - 1;
                    }
                    currentPage = currentPages.get(currentPage.index);
                } else {
                   currentPage = new ListenChapter();
                }
            }
        }
        pageView.refreshPage(false);
    }

    /**
     * 设置翻页模式
     */
    public void setPageMode(PageMode pageMode) {
        this.pageMode = pageMode;
        pageView.setPageMode(pageMode);
        settings.setPageMode(this.pageMode);
        if (listener != null) {
            listener.setPageModeView(pageMode);
        }
        if (pageMode == PageMode.SCROLL) {
            prevPages = null;
            nextPages = null;
            if (ready && status == STATUS_FINISH) {
                loadChapter(chapterIndex, null, "setPageMode");
                if (currentPages != null) {
                    // Same clamping as in setTextSize, so a page index past the new page count
                    // moves to the last page.
                    if (currentPage.index >= currentPages.size()) {
                        currentPage.index = currentPages.size() - 1;
                    }
                    currentPage = currentPages.get(currentPage.index);
                }
            }
        }

        pageView.refreshPage(false);
    }

    /**
     * 重新加载书籍的字体
     */
    public void reloadTypeface() {
        try {
            String path = ReadSettings.getInstance().getFontPath();
            if (!TextUtils.isEmpty(path)) {
                File file = new File(path);
                if (!TextUtils.isEmpty(path) && file.exists()) {
                    typeface = Typeface.createFromFile(path);
                }
            } else {
                typeface = null;
            }
            headerPaint.setTypeface(typeface);
            contentPaint.setTypeface(typeface);
            buttonPaint.setTypeface(typeface);
            hintPaint.setTypeface(typeface);
            titlePaint.setTypeface(typeface);
            footerPaint.setTypeface(typeface);
            pageView.refreshPage(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Jumps to the first page of the next chapter; returns false only when there is none, and an
     * unreadable chapter shows an error page instead.
     */
    public boolean loadNextChapterPage() {
        if (!hasNextChapter())
            return false;
        boolean error = false;
        // parseNextChapterPages moves chapterIndex forward even when it fails, so the error page
        // belongs to the new chapter.
        if (parseNextChapterPages()) {
            currentPage = getPageAt(0);
        } else {
            currentPage = new ListenChapter();
            currentPage.title = "内容加载出错，检查网络重试哦";
            error = true;
        }
        showPage(currentPage, error);
        pageView.refreshPage(false);
        return true;
    }

    /**
     * Moves to the previous chapter; on success the page is shown from the callback, which runs at
     * once for a cached or free chapter and only after a purchase result when an automatic
     * purchase is started.
     */
    public boolean loadPrevChapterPage() {
        if (!hasPrevChapter()) return false;
        // The callback opens page 0 of the previous chapter, not its last page.
        if (!parsePrevChapterPages(() -> {
            currentPage = getPageAt(0);
            showPage(currentPage, false);
            pageView.refreshPage(false);
        })) {
            currentPage = new ListenChapter();
            currentPage.title = "内容加载出错，检查网络重试哦";
            showPage(currentPage, true);
            pageView.refreshPage(false);
        }
        return true;
    }

    /**
     * Drops both neighbour caches and the running preload, since they belong to the old position,
     * then loads the target chapter.
     */
    public void jumpToChapter(int chapterIndex) {
        this.chapterIndex = chapterIndex;
        currentPage = null;
        prevPages = null;
        if (subscription != null) {
            subscription.dispose();
        }
        nextPages = null;
        loadCurrentChapter();
    }


    void invalidateView() {
        if (pageView != null) {
            pageView.invalidate();
        }
    }

    /**
     * Delegates to the page view's animation; the boolean reports whether it started.
     */
    public boolean tryNextAnimation(boolean isShow) {
        return pageView.animateNext(isShow);
    }

    public boolean isInitialized() {
        return initialized;
    }

    public boolean tryPrevAnimation(boolean isShow) {
        return pageView.animatePrev(isShow);
    }

    /**
     * True when the chapter's word units do not exceed the account balance; equality counts as
     * enough.
     */
    public boolean isWithinFreeLimit(long wordCount) {
        return wordCount <= AppConfig.getInstance().getBalance();
    }

    public void setReadProgress(int level) {
        this.readProgress = level;
    }

    /**
     * Same comparison as isWithinFreeLimit, converting the chapter's word count with
     * BookUtil.wordUnits first.
     */
    public boolean isChapterWithinFreeLimit(Chapter chapter) {
        return BookUtil.wordUnits(chapter.getWord_count()) <= AppConfig.getInstance().getBalance();
    }

    /**
     * Redraws with the flag true at most once a minute and never during a page animation, so the
     * footer clock keeps up without disturbing turns.
     */
    public void refreshIfStale() {
        long now = System.currentTimeMillis();
        if (!pageView.isAnimating() && now - lastRefreshTime > 60_000) {
            pageView.refreshPage(true);
            lastRefreshTime = now;
        }
    }

    /**
     * Only the character at maxLen is examined, because the loop starts there and ends before
     * maxLen + 1; the result is 0 when that spot is past the end or starts a break, 1 otherwise.
     */
    protected int findBreakOffset(String line, int maxLen) {
        if (TextUtils.isEmpty(line))
            return 0;
        int index = maxLen;
        while (index < maxLen + 1) {
            if (index >= line.length()) {
                break;
            }
            String c = String.valueOf(line.charAt(index));
            // The triple-run checks apply only when at least four characters remain from maxLen; a
            // run of one repeated character or one of the listed runs counts as a break spot, as
            // do characters JsonUtils classifies as separators, symbols or break characters.
            if (line.length() > index + 3 && (line.substring(index, index + 1).equals(c) && line.substring(index, index + 2).equals(c + c)
                    && line.substring(index, index + 3).equals(c + c + c) || line.substring(index, index + 3).equals("···")
                    || line.substring(index, index + 3).equals("~~~") || line.substring(index, index + 3).equals("```")
                    || line.substring(index, index + 3).equals("．．．")) || JsonUtils.isSeparator(c) || JsonUtils.isSymbolChar(c)
                    || JsonUtils.isBreakChar(c)) {
                break;
            } else index++;
        }
        // When the checked character is ordinary the loop stepped once, giving 1; paginate then
        // moves one character to the next line.
        return index - maxLen;
    }

    /**
     * A chapter is readable when its position is below the view's free-chapter count, the user has
     * either VIP flag, or it was bought; getCurrentChapter may clamp chapterIndex as a side
     * effect.
     */
    public boolean isCurrentAccessible() {
        Chapter chapter = getCurrentChapter();
        return chapterIndex < pageView.getFreeChapterCount()
                || vipEnabled
                || superVipEnabled
                || (chapter != null && chapter.is_buy);
    }

    public boolean isNetworkAvailable() {
        return NetworkUtils.isConnected();
    }

    public boolean isFirstChapter() {
        return chapterIndex == 0;
    }

    /**
     * Steps within the chapter first; at its last page, or in a locked chapter, it moves to the
     * next chapter, reporting onNoPage and returning false at the end of the book.
     */
    boolean turnToNextPage() {
        if (!checkCanTurn()) {
            return false;
        }
        // A failed chapter reaches here as STATUS_LOADING after checkCanTurn, so the turn goes on
        // to load the next chapter.
        if (status == STATUS_FINISH) {
            // getNextPage returns null for every page past 0 of a locked chapter, so a locked
            // chapter turns straight to the next one.
            ListenChapter newPage = getNextPage();
            if (newPage != null) {
                // The page being left is kept so fallbackToCache can go back to it.
                lastPage = currentPage;
                currentPage = newPage;
                showPage(currentPage, false);
                pageView.postRefresh();
                return true;
            }
        }
        if (!hasNextChapter()) {
            if (listener != null) {
                listener.onNoPage();
            }
            return false;
        }
        lastPage = currentPage;
        boolean error = false;
        if (parseNextChapterPages()) {
            currentPage = currentPages.get(0);
        } else {
            currentPage = new ListenChapter();
            currentPage.title = "内容加载出错，检查网络重试哦";
            error = true;
        }
        showPage(currentPage, error);
        pageView.postRefresh();
        return true;
    }

    /**
     * Mirrors turnToNextPage; moving into the previous chapter opens its last page, or page 0 when
     * it is locked.
     */
    boolean turnToPrevPage() {
        if (!checkCanTurn()) {
            return false;
        }
        if (status == STATUS_FINISH) {
            ListenChapter prevPage = getPrevPage();
            if (prevPage != null) {
                lastPage = currentPage;
                currentPage = prevPage;
                pageView.postRefresh();
                return true;
            }
        }
        if (!hasPrevChapter()) {
            return false;
        }
        lastPage = currentPage;
        // The callback marks the chapter finished and opens its last page; when a purchase holds
        // it back, the view is refreshed only after the result arrives.
        if (!parsePrevChapterPages(() -> {
            status = STATUS_FINISH;
            currentPage = getLastPage();
            pageView.postRefresh();
        })) {
            // Without any pages for the previous chapter a blank page is put up so the view has
            // something to draw.
            currentPage = new ListenChapter();
            pageView.postRefresh();
        }
        return true;
    }

    /**
     * STATUS_FAILED draws the network retry tip, and the next turn attempt resets it to loading
     * through checkCanTurn.
     */
    public void onChapterError() {
        status = STATUS_FAILED;
        Logger.debug("PageLoader", "==========chapterError===========");
        if (pageView != null) {
            pageView.refreshPage(false);
            ListenChapter page = new ListenChapter();
            page.title = "内容加载出错，检查网络重试哦";
            showPage(page, true);
        }
    }

    /**
     * Without a current page, page 0 is reported and the chapter counts as finished.
     */
    public void saveProgress() {
        try {
            if (listener != null)
                listener.saveProgress(chapterIndex, currentPage == null ? 0 : currentPage.index, currentPage == null || currentPage.endsChapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void notifyRefresh() {
        if (listener != null) {
            listener.onRefresh();
        }
    }

    /**
     * Callbacks through which the loader tells the hosting screen about chapters, pages, progress
     * and purchases.
     */
    public interface PageLoaderListener {
        void saveProgress(int chapterIndex, int pageIndex, boolean pageEndReached);

        void setPageCount(int pageCount);

        void onChapterUpdated(int chapterIndex, Chapter chapter, boolean accessible, boolean showRecharge, boolean endReached);

        void onRefresh();

        void autoBuyChapter(Chapter chapter);

        void onPageChanged(int chapterIndex, int pageIndex, boolean pageEndReached);

        void onNoPage();

        void onChaptersBought(List<Chapter> chapters);

        void showPageView(ListenChapter page, boolean hasNextChapter, boolean hasNextPage, boolean error, boolean locked);

        void setChapters(List<Chapter> chapters);

        void setPageModeView(PageMode mode);
    }

    /**
     * 状态的定义
     */
    public static final int STATUS_LOADING = 1;
    //章节排版完成
    public static final int STATUS_FINISH = 2;
    //章节资源错误
    public static final int STATUS_FAILED = 3;
    //章节内容的缺失
    private static final int STATUS_EMPTY = 4;
    //正在排版
    private static final int STATUS_PARSING = 5;
    //页面错误
    private static final int STATUS_ERROR = 6;
    //分类的目录的缺失
    private static final int STATUS_CATEGORY_EMPTY = 7;

    /**
     * Disposes the preload, empties and drops the page caches, detaches the view and recycles the
     * background; ready is cleared first so turns are refused.
     */
    public void release() {
        ready = false;
        if (subscription != null) {
            subscription.dispose();
        }
        clearList(chapters);
        clearList(currentPages);
        clearList(nextPages);
        chapters = null;
        currentPages = null;
        nextPages = null;
        pageView = null;
        currentPage = null;
        if (background != null && !background.isRecycled()) {
            background.recycle();
        }
        background = null;
    }

    /**
     * pendingInit is cleared first, so when the view cannot draw yet, onSizeChanged will call this
     * again once it can.
     */
    public void loadCurrentChapter() {
        pendingInit = false;
        if (!pageView.isReadyToDraw()) {
            return;
        }

        // Before the chapter list is ready only the loading tip is shown.
        if (!ready) {
            status = STATUS_LOADING;
            pageView.refreshPage(false);
            return;
        }

        // An empty catalogue shows the category tip instead of trying to lay out a chapter.
        if (chapters.isEmpty()) {
            status = STATUS_CATEGORY_EMPTY;
            Logger.debug("PageLoader", "===========STATUS_CATEGORY_EMPTY===============");
            pageView.refreshPage(false);
            return;
        }

        ChapterCallback callback = () -> {
            // The first load restores the saved page, clamped to the chapter's size, so a saved
            // page 12 in a chapter of 9 pages opens page 8.
            if (!initialized) {
                int pageIndex = savedPageIndex;
                if (pageIndex >= currentPages.size()) {
                    pageIndex = currentPages.size() - 1;
                }
                currentPage = getPageAt(pageIndex);
                lastPage = currentPage;
                initialized = true;
            } else {
                currentPage = getPageAt(0);
            }
            pageView.refreshPage(false);
        };
        // The callback may not run here at all: when an automatic purchase starts, it waits in
        // loadCallback for the purchase result.
        boolean anyAccessible = parseCurrentWithCallback(callback);
        // No pages means the text could not be read; a blank page keeps the view drawable until
        // updateChapterCache reloads the chapter.
        if (!anyAccessible) {
            currentPage = new ListenChapter();
            pageView.refreshPage(false);
        }
    }

    public void setChapterIndex(int chapterIndex) {
        // Negative values are ignored; the upper bound is not checked here, and getCurrentChapter
        // clamps later.
        if (chapterIndex >= 0)
            this.chapterIndex = chapterIndex;
    }

    /**
     * Returns to the page shown before the last turn, chosen by comparing chapterIndex with
     * previousChapterIndex and the current page position.
     */
    void fallbackToCache() {
        // On page 0 of a chapter entered by moving forward, the previous chapter is restored at
        // its last page, from the cache when present.
        if (currentPage.index == 0 && chapterIndex > previousChapterIndex) {
            if (prevPages != null) {
                switchToPrevCache();
            } else {
                Logger.debug("PageLoader", "pageCancel");
                boolean anyAccessible = parsePrevChapterPages(null);
                if (anyAccessible) {
                    currentPage = getLastPage();
                } else {
                    currentPage = new ListenChapter();
                }
            }
        } else if (currentPages != null && (currentPage.index != currentPages.size() - 1 || chapterIndex >= previousChapterIndex)) {
            currentPage = lastPage;
        } else if (nextPages != null) {
            switchToNextCache();
        } else {
            if (parseNextChapterPages()) {
                currentPage = currentPages.get(0);
            } else {
                currentPage = new ListenChapter();
            }
        }
    }

    /**
     * STATUS_ERROR draws the same retry tip as an empty catalogue.
     */
    public void onPageError() {
        Logger.debug("PageLoader", "===========pageError===============");
        this.status = STATUS_ERROR;
        if (this.pageView != null) {
            this.pageView.refreshPage(false);
            ListenChapter page = new ListenChapter();
            page.title = "内容加载出错，检查网络重试哦";
            showPage(page, true);
        }
    }

    /**
     * Nothing is sent until both a listener and a ready view exist; for a locked chapter the
     * listener gets a placeholder locked page instead of the real one, with the error flag
     * cleared.
     */
    public void showPage(ListenChapter page, boolean error) {
        if (listener != null && pageView.isViewReady()) {
            boolean accessible = isIndexAccessible(chapterIndex);
            boolean hasNextChapter = hasNextChapter();
            boolean hasNextPage = hasNextPage();
            if (!accessible) {
                ListenChapter lockedChapter = new ListenChapter();
                lockedChapter.locked = true;
                lockedChapter.title = activity.getString(R.string.reader_locked_title);
                listener.showPageView(lockedChapter, hasNextChapter, hasNextPage, false, true);
            } else {
                listener.showPageView(page, hasNextChapter, hasNextPage, error, false);
            }
        }
    }

    /**
     * 解析当前章节
     */
    boolean parseCurrentWithCallback(ChapterCallback callback) {
        loadChapter(chapterIndex, callback, "parseCurChapter");
        preloadNextChapter();
        return currentPages != null;
    }

    /**
     * Moves forward one chapter and keeps the current pages as prevPages; a preloaded chapter is
     * adopted directly and the listener informed, otherwise it is loaded now.
     */
    boolean parseNextChapterPages() {
        Logger.debug("PageLoader", "=================parseNextChapter==================");
        int newChapterIndex = chapterIndex + 1;
        int temp = chapterIndex;
        chapterIndex = newChapterIndex;
        previousChapterIndex = temp;
        prevPages = currentPages;
        if (nextPages != null) {
            currentPages = nextPages;
            nextPages = null;
           notifyPageState();
        } else {
            loadChapter(chapterIndex, null, "parseNextChapter");
        }
        preloadNextChapter();
        // An empty chapter still counts as success, because loadChapter puts a blank page into an
        // empty list.
        return currentPages != null && !currentPages.isEmpty();
    }

    /**
     * With isUpdate true only the header and footer are redrawn on the view's background bitmap,
     * and the content bitmap is left alone; drawing errors are logged rather than thrown.
     */
    void drawPage(Bitmap bitmap, boolean isUpdate) {
        try {
            drawPageInfo(this.pageView.getBgBitmap(), isUpdate);
            if (!isUpdate) {
                drawPageContent(bitmap);
            }
            invalidateView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 加载上一章的数据
    boolean parsePrevChapterPages(final ChapterCallback callback) {
        int newChapterIndex = chapterIndex - 1, temp = chapterIndex;
        chapterIndex = newChapterIndex;
        previousChapterIndex = temp;
        nextPages = currentPages;
        if (prevPages != null) {
            currentPages = prevPages;
            prevPages = null;
            notifyPageState();
            if (callback != null)
                callback.onComplete();
            Logger.debug("PageLoader", "===========parsePrevChapter");
        } else {
            loadChapter(chapterIndex, callback, "parsePrevChapter");
        }
        return currentPages != null;
    }


    /**
     * Lays out the next chapter off the current thread through SchedulerTransformer.schedule and
     * keeps the result in nextPages; chapters the subclass cannot load are skipped.
     */
    public void preloadNextChapter() {
        int nextIndex = chapterIndex + 1;
        if (hasNextChapter() && isChapterLoadable(chapters.get(nextIndex))) {
            if (subscription != null) {
                subscription.dispose();
            }
            // nextIndex is fixed when the task starts, so the result belongs to that chapter even
            // if the reader moves meanwhile, unless the disposal stops it first.
            Single.create((SingleOnSubscribe<List<ListenChapter>>) emitter -> {
                try {
                    emitter.onSuccess(parseChapter(chapters.get(nextIndex)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }).compose(SchedulerTransformer::schedule).subscribe(new SingleObserver<List<ListenChapter>>() {
                @Override
                public void onSubscribe(Disposable d) {
                    subscription = d;
                }

                @Override
                public void onSuccess(List<ListenChapter> pages) {
                    // The pages are cached whether or not the chapter is unlocked; access is
                    // checked again when they are shown.
                    nextPages = pages;
                    Chapter nextChapter = chapters.get(nextIndex);
                    boolean anyAccessible = isChapterAccessible(nextChapter);
                    Logger.debug("PageLoader", "preLoadNextChapter " + nextChapter.name + " " + anyAccessible + " " + nextChapter.is_buy);
                    long wordCount = BookUtil.wordUnits(nextChapter.getWord_count());
                    boolean freeEligible = isWithinFreeLimit(wordCount);
                    boolean retryError = !freeEligible && !anyAccessible;
                    if (retryError || !isNetworkAvailable()) {
                        Logger.debug("PageLoader", "账户余额不足或者网络断开，无法触发自动购买章节 \"" + nextChapter.name + "\"");
                    }
                    // An automatic purchase needs a locked chapter, a balance covering its word
                    // units, the setting on, a listener and a network connection.
                    if (!anyAccessible && freeEligible && listener != null && autoPurchase && isNetworkAvailable()) {
                        Logger.debug("PageLoader", "账户余额充足，触发自动购买章节 \"" + nextChapter.name + "\"");
                        listener.autoBuyChapter(nextChapter);
                    }
                }

                @Override
                public void onError(Throwable e) {
                }
            });
        }
    }

    /**
     * Returns null at the chapter's last page and for any page past 0 of a locked chapter; a found
     * page is reported to the listener before it is returned.
     */
    private ListenChapter getNextPage() {
        int nextIndex = currentPage.index + 1;
        if (nextIndex >= currentPages.size()) {
            return null;
        }
        if (!isCurrentAccessible() && nextIndex > 0) {
            return null;
        }
        ListenChapter page = currentPages.get(nextIndex);
        notifyPageShown(nextIndex, page);
        return page;
    }

    /**
     * A locked chapter shows only its first page, so turning back into it lands on page 0; an
     * empty list returns null.
     */
    private ListenChapter getLastPage() {
        int lastIndex = currentPages.size() - 1;
        if (lastIndex < 0) {
            return null;
        }
        if (!isCurrentAccessible()) {
            lastIndex = 0;
        }
        ListenChapter page = currentPages.get(lastIndex);
        notifyPageShown(lastIndex, page);
        return page;
    }

    //获取上一页面的数据
    private ListenChapter getPrevPage() {
        // Going back within a chapter does not check access, unlike going forward.
        int prevPageIndex = currentPage.index - 1;
        if (prevPageIndex < 0) {
            return null;
        }
        ListenChapter prevPage = currentPages.get(prevPageIndex);
        notifyPageShown(prevPageIndex, prevPage);
        return prevPage;
    }

    //当前页面是否有下一章
    private boolean hasNextChapter() {
        // A null chapter list counts as having a next chapter.
        if (chapters != null) {
            if ((chapterIndex + 1) >= chapters.size()) {
                return false;
            }
        }
        return true;
    }

    //是否有上一章
    private boolean hasPrevChapter() {
        return (chapterIndex - 1) >= 0;
    }

    //当前页面的下一页
    private boolean hasNextPage() {
        // With no current page the next index is 0, and with no pages at all the answer is true.
        int nextPageIndex = currentPage == null ? 0 : currentPage.index + 1;
        if (!isCurrentAccessible() && nextPageIndex > 0) {
            return false;
        }
        return currentPages == null || nextPageIndex < currentPages.size();
    }

    /**
     * The chapter-number check and the purchase check both use the chapter at chapIndex.
     */
    private boolean isIndexAccessible(int chapIndex) {
        // An index outside the list gives no chapter, leaving only the free-chapter count and VIP
        // flags to decide.
        Chapter chapter = chapIndex >= 0 && chapIndex < chapters.size() ? chapters.get(chapIndex) : null;
        return chapIndex < pageView.getFreeChapterCount()
                || vipEnabled
                || superVipEnabled
                || (chapter != null && chapter.is_buy);
    }

    //获得当前的章节
    public Chapter getCurrentChapter() {
        // Clamps chapterIndex into range in place, so later reads use the corrected value.
        if (chapters == null || chapters.isEmpty())
            return null;
        if (chapterIndex < 0) {
            chapterIndex = 0;
        }
        if (chapterIndex >= chapters.size()) {
            chapterIndex = chapters.size() - 1;
        }
        return chapters.get(chapterIndex);
    }

    /**
     * A book without a saved record starts at its firstsStartChapterIndex; previousChapterIndex is
     * set equal, so no direction is implied at start.
     */
    public void loadRecord() {
        bookRecord = BookRepository.getInstance().getBookRecord(book.getId());
        if (bookRecord == null) {
            bookRecord = new Record();
            bookRecord.setIndex(book.firstsStartChapterIndex);
        }
        chapterIndex = bookRecord.getIndex();
        savedPageIndex = bookRecord.getPage();
        previousChapterIndex = chapterIndex;
    }

    public int getChapterIndex() {
        return chapterIndex;
    }

    /**
     * Subclasses fetch or build the chapter list here.
     */
    abstract public void loadChapters();

    /**
     * Returning null makes paginate return null, so the chapter's currentPages becomes null.
     */
    protected abstract BufferedReader openChapterReader(Chapter chapter);

    /**
     * When false, loadChapter stops after setting status, without purchase handling, callback or
     * listener update, and preloading skips the chapter.
     */
    protected abstract boolean isChapterLoadable(Chapter chapter);

    /**
     * 初始化数据
     */
    void onSizeChanged(int width, int height) {
        // Example: a 1080px wide view with 72px margins gives contentWidth 936; the height loses
        // the footer and the top band.
        viewWidth = width;
        viewHeight = height;
        viewRect = new Rect(0, 0, viewWidth, viewHeight);
        // 重置内容宽高
        contentWidth = viewWidth - marginHorizontal * 2;
        contentHeight = viewHeight - footerHeight - contentTop;
        initRects();
        pageView.setPageMode(pageMode);
        // Before the first chapter is shown, a load starts only if one was already requested.
        if (!initialized) {
            pageView.refreshPage(false);
            if (!pendingInit)
                loadCurrentChapter();
        } else {
            if (status == STATUS_FINISH) {
                // Later size changes lay the chapter out again and keep the page index, which
                // getPageAt clamps to the new page count.
                loadChapter(chapterIndex, () -> {
                    currentPage = getPageAt(currentPage.index);
                    pageView.refreshPage(false);
                }, "prepareDisplay");
            } else {
                pageView.refreshPage(false);
            }
        }
    }

    /**
     * 画出书籍的头部和底部
     */
    private void drawPageInfo(Bitmap bitmap, boolean isUpdate) {
        // A full draw paints background, header text, page number and footer; an update clears
        // only the footer strip and the header's right half, then redraws battery and clock.
        Canvas c = new Canvas(bitmap);
        if (!isUpdate) {
            if (background != null) {
                c.drawBitmap(background, null, viewRect, null);
            } else {
                c.drawColor(Color.WHITE);
            }
            //画书的头部和页码
            if (!chapters.isEmpty() && currentPage != null) {
                // While a chapter is not finished, the header shows the chapter name from the
                // catalogue, but only once ready.
                if (status != STATUS_FINISH) {
                    if (ready) {
                        Paint.FontMetrics metrics = footerPaint.getFontMetrics();
                        // Centres the text vertically in titleRect: the text block's top goes at
                        // centreY minus half its height, and subtracting metrics.top turns that
                        // into a baseline.
                        float baseline = titleRect.centerY() - (metrics.bottom - metrics.top) / 2 - metrics.top;
                        String name = chapters.get(chapterIndex).getName();
                        c.drawText(name, marginHorizontal, baseline, footerPaint);
                    }
                } else {
                    Paint.FontMetrics metrics = footerPaint.getFontMetrics();
                    float baseline = titleRect.centerY() - (metrics.bottom - metrics.top) / 2 - metrics.top;
                    String title = currentPage.title;
                    if (!TextUtils.isEmpty(title)) {
                        c.drawText(title, 20, baseline, footerPaint);
                    }
                }
                float bottomY = viewHeight - footerPaint.getFontMetrics().bottom - topPadding;
                if (status == STATUS_FINISH) {
                    // Shown as 1-based page over page count, for example "3/12", right-aligned at
                    // the margin.
                    String progress = (currentPage.index + 1) + "/" + currentPages.size();
                    float progressWidth = footerPaint.measureText(progress);
                    float startX = viewWidth - progressWidth - marginHorizontal;
                    c.drawText(progress, startX, bottomY, footerPaint);
                    // Each full draw of a finished chapter also saves the reading record.
                    saveRecord();
                }
            }
        } else {
            c.save();
            // The cleared strip stops 80px plus the margin short of the right edge, so the page
            // number drawn there survives the update.
            c.clipRect(marginHorizontal,
                    viewHeight - footerHeight + DensityUtil.dpToPx(2),
                    viewWidth - 80 - marginHorizontal,
                    viewHeight);
            c.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            c.restore();
            c.save();
            c.clipRect(viewWidth / 2, DensityUtil.dpToPx(2), viewWidth, getContentTop());
            c.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            c.restore();
        }
        int footerY = viewHeight - topPadding;
        int marginLeft = marginHorizontal + DensityUtil.dpToPx(20);
        int textLineHeight = (int) footerPaint.getTextSize();
        int batteryHeight = DensityUtil.dpToPx(6);
        int batteryHeadWidth = DensityUtil.dpToPx(1);
        // The small battery tip sits just right of the body, vertically centred on the footer text
        // line.
        RectF batteryHead = new RectF(marginLeft, footerY - (textLineHeight + batteryHeight) / 2, marginLeft + batteryHeadWidth, footerY - (textLineHeight + batteryHeight) / 2 + batteryHeight - DensityUtil.dpToPx(2));
        batteryPaint.setStyle(Paint.Style.FILL);
        c.drawRoundRect(batteryHead, 4, 4, batteryPaint);
        RectF batteryBody = new RectF(marginHorizontal, footerY - textLineHeight, marginLeft, footerY - DensityUtil.dpToPx(2));
        batteryPaint.setStyle(Paint.Style.STROKE);
        batteryPaint.setStrokeWidth(2);
        c.drawRoundRect(batteryBody, 4, 4, batteryPaint);
        // The fill spans the body width less 4px on each side, scaled by readProgress; a 60px body
        // at 50 gives a fill of 26px.
        float maxProgressWidth = (batteryBody.width() - 4 - 4) * (readProgress / 100.0f);
        RectF progressBody = new RectF(batteryBody.left + 2 + 2, batteryBody.top + 2 + 2, batteryBody.left + 2 + 2 + maxProgressWidth, batteryBody.bottom - 2 - 2);
        progressPaint.setStyle(Paint.Style.FILL);
        c.drawRoundRect(progressBody, 4, 4, progressPaint);
        float timeY = viewHeight - footerPaint.getFontMetrics().bottom - topPadding;
        // The clock is drawn right of the battery and formatted with DateUtils as "HH:mm".
        c.drawText(DateUtils.format(System.currentTimeMillis(), "HH:mm"), marginLeft + batteryHeadWidth + DensityUtil.dpToPx(5), timeY, footerPaint);
    }

    /**
     * 画内容
     */
    private void drawPageContent(Bitmap bitmap) {
        // Scroll mode clears the whole bitmap first and starts text at the top rather than at
        // contentTop.
        float startY;
        Canvas canvas = new Canvas(bitmap);
        if (pageMode == PageMode.SCROLL) {
            canvas.save();
            canvas.clipRect(0, 0, viewWidth, viewHeight);
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            canvas.restore();
        }
        switch (status) {
            case STATUS_FINISH:
                ListenChapter curPage = currentPage;
                if (pageMode == PageMode.SCROLL) {
                    startY = -contentPaint.getFontMetrics().top;
                } else {
                    startY = contentTop - contentPaint.getFontMetrics().top;
                }
                if (curPage != null && curPage.special) {
                    // A cover page is drawn only by the page view; an ad page is drawn by it and
                    // then still gets its text lines.
                    switch (curPage.type) {
                        case "cover":
                            pageView.drawSpecialPage(bitmap, canvas);
                            return;
                        case "ad":
                            pageView.drawSpecialPage(bitmap, canvas);
                            break;
                    }
                }
                // Body lines advance by text size plus lineSpacing, paragraph ends by text size
                // plus paragraphSpacing, and title lines by title size plus titleSpacing.
                int lineStepY = lineSpacing + (int) contentPaint.getTextSize();
                int stepY = paragraphSpacing + (int) contentPaint.getTextSize();
                int titleStepY = titleSpacing + (int) titlePaint.getTextSize();
                int paragraphStepY = titleTopMargin + (int) contentPaint.getTextSize();
                boolean isAccessible = isCurrentAccessible();
                // The first lineCount lines are title lines; the first gets titleTopMargin above
                // it and the last is followed by a larger gap into the body.
                for (int lineIndex = 0; curPage != null && lineIndex < curPage.lineCount; lineIndex++) {
                    String line = curPage.lines.get(lineIndex);
                    if (lineIndex == 0) {
                        startY += titleTopMargin;
                    }
                    canvas.drawText(line, marginHorizontal, startY, titlePaint);
                    if (lineIndex == curPage.lineCount - 1) {
                        startY += paragraphStepY;
                        startY += titleBottomMargin;
                    } else {
                        startY += titleStepY;
                    }
                }
                if (curPage == null) {
                    onPageError();
                    return;
                }
                // Approximate characters per line; 936px of content and 48px characters give 19.
                int lineWordCount = (int) (contentWidth / charWidth);
                boolean isCurrentAdvise = !isAccessible && AppConfig.getInstance().isAutoRenewInterrupted();
                String advise = "您的特惠连续包月已中断，请重新开启自动续费，继续享受会员权益";
                if (isCurrentAdvise) {
                    // For a locked chapter with an interrupted renewal, the body lines are removed
                    // and replaced by the notice, split into lines that fit contentWidth.
                    curPage.lines.removeAll(curPage.lines.subList(curPage.lineCount, curPage.lines.size()));
                    int breakText = contentPaint.breakText(advise, true, contentWidth, null);
                    int segments = 0;
                    // Cuts full chunks while more than one chunk remains, then adds the rest; a
                    // 31-character text at 15 per line gives 15, 15 and 1.
                    while (advise.length() - segments * breakText > breakText) {
                        segments++;
                        curPage.lines.add(advise.substring((segments - 1) * breakText, breakText * segments));
                    }
                    if (advise.length() > segments * breakText) {
                        curPage.lines.add(advise.substring(segments * breakText));
                    }
                }
                int totalCount = curPage.lines.size();
                for (int lineIndex = curPage.lineCount; lineIndex < totalCount; lineIndex++) {
                    String line = curPage.lines.get(lineIndex);
                    line = line.replace("\n", "").trim();
                    int lineLen = line.length();
                    float lineLength = lineLen * charWidth;
                    Shader shader = null;
                    contentPaint.setAlpha(255);
                    if (!isAccessible) {
                        // 未解锁时底部文字渐隐
                        if (startY >= contentHeight - bottomOffset) {
                            int colors[] = new int[102];
                            for (int index = 0; index < 102; index++) {
                                contentPaint.setAlpha(index + 1);
                                colors[index] = contentPaint.getColor();
                            }
                            shader = new LinearGradient(0.0F, startY, 0.0F, startY + 60.0F,
                                    colors, (float[]) null, Shader.TileMode.MIRROR);
                            contentPaint.setShader(shader);
                        } else {
                            shader = null;
                            contentPaint.setAlpha(255);
                        }
                    } else {
                        contentPaint.setAlpha(255);
                    }
                    contentPaint.setAlpha(255);
                    // Lines within two characters of a full line are justified: each character is
                    // drawn alone, and leftover width is shared between gaps.
                    if (lineLen + 1 == lineWordCount || lineLen + 2 == lineWordCount || lineLen == lineWordCount) {
                        // 接近满行时逐字绘制使两端对齐
                        float gap = (contentWidth - lineLength) / (lineLen - 1);
                        float x = marginHorizontal;
                        for (int i = 0; i < lineLen; i++) {
                            char c = line.charAt(i);
                            contentPaint.setShader(shader);
                            canvas.drawText(String.valueOf(c), x, startY, contentPaint);
                            x += charWidth + gap;
                        }
                    } else {
                        contentPaint.setShader(shader);
                        canvas.drawText(line, marginHorizontal, startY, contentPaint);
                    }
                    // A locked chapter stops after the first line drawn in the fade zone; line
                    // endings with a newline take paragraph spacing.
                    if (isAccessible || startY < contentHeight - bottomOffset) {
                        if (curPage.lines.get(lineIndex).endsWith("\n")) {
                            startY += stepY;
                        } else {
                            startY += lineStepY;
                        }
                    } else break;
                }
                if (isCurrentAdvise) {
                    canvas.drawText("特惠会员只能在签约期间使用哦～", marginHorizontal, startY + DensityUtil.dpToPx(10), hintPaint);
                }
                // Locked chapters get a recovery button when the renewal was interrupted and a buy
                // button otherwise.
                if (!isAccessible) {
                    if (AppConfig.getInstance().isAutoRenewInterrupted()) {
                        drawRechargeButton(bitmap);
                    } else {
                        drawBuyButton(bitmap);
                    }
                }
                break;
            default:
                String tip = "";
                // Every non-finished status maps to a tip; STATUS_ERROR and STATUS_CATEGORY_EMPTY
                // share the retry text.
                switch (status) {
                    case STATUS_LOADING:
                        tip = "正在拼命加载中...";
                        break;
                    case STATUS_FAILED:
                        tip = "网络质量差，点击重试";
                        break;
                    case STATUS_EMPTY:
                        tip = "正文内容为空";
                        break;
                    case STATUS_PARSING:
                        tip = "正在排版请等待...";
                        break;
                    case STATUS_ERROR:
                    case STATUS_CATEGORY_EMPTY:
                        tip = "网络不稳定，点击重试";
                        break;
                }
                Paint.FontMetrics metrics = contentPaint.getFontMetrics();
                float height = metrics.top - metrics.bottom;
                float textWidth = contentPaint.measureText(tip);
                float centerX = (viewWidth - textWidth) / 2;
                // height is top minus bottom and so negative; for a 2000px view, 60px metrics and
                // a 9px status bar, the baseline lands at (2000 + 60 - 9) / 2 = 1025.5.
                float centerY = (viewHeight - height - statusBarHeight) / 2;
                contentPaint.setAlpha(255);
                contentPaint.setShader(null);
                canvas.drawText(tip, centerX, centerY, contentPaint);
                break;
        }
    }

    /**
     * Draws the rounded recovery button with recoverText centred, and the help link text centred
     * in the smaller area below it.
     */
    private void drawRechargeButton(Bitmap bitmap) {
        Canvas canvas = new Canvas(bitmap);
        Paint.FontMetrics fontMetrics = buttonPaint.getFontMetrics();
        float y = rechargeRect.centerY() - (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.top;
        canvas.drawRoundRect(rechargeRect, cornerRadius, cornerRadius, buttonBgPaint);
        buttonPaint.getTextBounds(recoverText, 0, recoverText.length(), textBounds);

        float textWidth = textBounds.width();
        // Horizontal centring uses the measured text width, truncated to whole pixels.
        float centerX = (int) ((viewWidth / 2) - (textWidth / 2));
        canvas.drawText(recoverText, centerX, y, buttonPaint);
        fontMetrics = hintPaint.getFontMetrics();
        float y2 = rechargeSubRect.centerY() - (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.top;

        hintPaint.getTextBounds("帮助与反馈 >", 0, "帮助与反馈 >".length(), textBounds);

        float textWidth2 = textBounds.width();
        float centerX2 = (int) ((viewWidth / 2) - (textWidth2 / 2));
        canvas.drawText("帮助与反馈 >", centerX2, y2, hintPaint);
    }

    /**
     * Shows the one-tap purchase caption when the balance covers the current chapter's word units,
     * the recharge caption otherwise.
     */
    private void drawBuyButton(Bitmap bitmap) {
        Canvas canvas = new Canvas(bitmap);
        Paint.FontMetrics fontMetrics = buttonPaint.getFontMetrics();
        float y = rechargeRect.centerY() - (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.top;
        buttonText = isWithinFreeLimit(BookUtil.wordUnits(getCurrentChapter().getWord_count())) ?
                purchaseText : rechargeText;
        canvas.drawRoundRect(rechargeRect, cornerRadius, cornerRadius, buttonBgPaint);
        buttonPaint.getTextBounds(buttonText, 0, buttonText.length(), textBounds);
        float textWidth = textBounds.width();
        float centerX = (int) ((viewWidth / 2) - (textWidth / 2));
        canvas.drawText(buttonText, centerX, y, buttonPaint);
    }

    /**
     * Null-tolerant clear used by release.
     */
    private void clearList(List list) {
        if (list != null) list.clear();
    }

    /**
     * Lays out a chapter synchronously and sets status: no text gives STATUS_LOADING, an empty
     * chapter STATUS_EMPTY with one blank placeholder page, otherwise STATUS_FINISH.
     */
    private void loadChapter(int chapterIndex, ChapterCallback callback, String tag) {
        try {
            // Stored before anything else, so a purchase result can still resume this load even if
            // the callback is not run here.
            loadCallback = callback;
            Logger.debug("PageLoader", tag);
            Chapter chapter = chapters.get(chapterIndex);
            currentPages = parseChapter(chapter);
            boolean anyAccessible = true;
            if (currentPages != null) {
                if (currentPages.isEmpty()) {
                    status = STATUS_EMPTY;
                    //添加一个空数据
                    ListenChapter page = new ListenChapter();
                    page.lines = new ArrayList<>(1);
                    currentPages.add(page);
                } else {
                    status = STATUS_FINISH;
                }
            } else {
                status = STATUS_LOADING;
            }
            boolean isChapterLoadable = isChapterLoadable(chapter);
            // The return skips the listener update at the end, so the listener is not told about a
            // chapter the subclass cannot load.
            if (!isChapterLoadable) {
                return;
            }
            Logger.debug("PageLoader", "dealLoadPageList " + currentPages.size());
            boolean isIndexAccessible = isIndexAccessible(chapterIndex);
            boolean chapterBought = chapter.is_buy;
            anyAccessible = isIndexAccessible || chapterBought;
            Logger.debug("PageLoader", chapter.name + " " + anyAccessible);
            long wordCount = BookUtil.wordUnits(chapter.getWord_count());
            boolean freeEligible = isWithinFreeLimit(wordCount);
            if (!freeEligible && !anyAccessible || !isNetworkAvailable()) {
                Logger.debug("PageLoader", "账户余额不足或者网络断开，无法触发自动购买章节 \"" + chapter.name + "\"");
            }
            // A locked chapter with enough balance, the setting on and a network connection starts
            // a purchase and holds the callback; any other case runs the callback now, even for a
            // locked chapter.
            if (!anyAccessible && freeEligible && autoPurchase && isNetworkAvailable()) {
                Logger.debug("PageLoader", "账户余额充足，触发自动购买章节 \"" + chapter.name + "\"");
                if (listener != null) {
                    listener.autoBuyChapter(chapter);
                }
            } else if (callback != null) {
                callback.onComplete();
            }
        } catch (Exception e) {
            e.printStackTrace();
            currentPages = null;
            status = STATUS_FAILED;
            Logger.debug("PageLoader", "==========dealLoadPageList===========");
        }
        // Reached on success and on failure, so the listener always learns the new chapter state,
        // page count and reset page.
        notifyPageState();
    }

    /**
     * 切换到上一章的页面
     */
    private void switchToPrevCache() {
        // Swaps chapterIndex with previousChapterIndex rather than decrementing, returning to
        // whichever chapter was open before.
        int temp = previousChapterIndex;
        previousChapterIndex = chapterIndex;
        chapterIndex = temp;
        nextPages = currentPages;
        currentPages = prevPages;
        prevPages = null;
        notifyPageState();
        currentPage = getLastPage();
        lastPage = null;
    }

    /**
     * 切换到下一章的页面
     */
    private void switchToNextCache() {
        // Same swap as switchToPrevCache in the other direction; lastPage is cleared since the
        // page it held belongs to another chapter.
        int temp = previousChapterIndex;
        previousChapterIndex = chapterIndex;
        chapterIndex = temp;
        prevPages = currentPages;
        currentPages = nextPages;
        nextPages = null;
        notifyPageState();
        currentPage = getPageAt(0);
        lastPage = null;
    }

    // 获取指定页面
    private ListenChapter getPageAt(int pageIndex) {
        // Clamps the index into the list, so asking for page 9 of a 6-page chapter gives page 5,
        // and reports the page to the listener; no pages give null.
        if (currentPages == null) {
            return null;
        }
        if (pageIndex < 0) {
            pageIndex = 0;
        }
        if (pageIndex >= currentPages.size()) {
            pageIndex = currentPages.size() - 1;
        }
        ListenChapter page = currentPages.get(pageIndex);
        notifyPageShown(pageIndex, page);
        return page;
    }

    private void notifyPageShown(int pageIndex, ListenChapter page) {
        if (this.listener != null) {
            // A null page counts as the end of the chapter.
            this.listener.onPageChanged(this.chapterIndex, pageIndex, (page == null || page.endsChapter));
        }
    }

    /**
     * Tells the listener the chapter, whether it is readable, whether it is locked but within the
     * balance, and whether it is the last, then resets the page to 0 and sends the page count.
     */
    private void notifyPageState() {
        if (listener != null) {
            Chapter chapter = (chapters == null || chapterIndex >= chapters.size()) ? null : chapters.get(chapterIndex);
            boolean lastChapter = (chapters != null) && (chapterIndex == chapters.size() - 1);
            boolean chapterAccessible = isCurrentAccessible();
            // This balance test is strict, unlike isWithinFreeLimit, so word units exactly equal
            // to the balance do not count here.
            boolean preReadChapter = chapter != null && !chapterAccessible
                    && BookUtil.wordUnits(chapter.getWord_count()) < AppConfig.getInstance().getBalance();
            listener.onChapterUpdated(chapterIndex, chapter, chapterAccessible, preReadChapter, lastChapter);
            listener.onPageChanged(chapterIndex, 0, false);
            listener.setPageCount(currentPages != null ? currentPages.size() : 0);
        }
    }

    // 将章节数据，解析成页面列表
    private List<ListenChapter> parseChapter(Chapter chapter) {
        // The subclass opens the reader; paginate closes it when done.
        BufferedReader bookStream = openChapterReader(chapter);
        return paginate(chapter, bookStream);
    }

    /**
     * Splits a chapter into pages that fit contentHeight. The first titleLineCount lines of a page
     * are title lines, and only the first page can have any. Only the final page gets endsChapter =
     * true. Returns null when the chapter or reader is null, a single "cover" page for title
     * pages, and an empty list when the chapter has no text.
     */
    private List<ListenChapter> paginate(Chapter chapter, BufferedReader bookReader) {
        // A title page is laid out as a single cover page and marks the chapter's content type as
        // cover, without reading the text.
        if (chapter == null) {
            return null;
        }

        if (bookReader == null) {
            return null;
        }
        if (chapter.getIsTitlePage()) {
            ListenChapter specialPage = new ListenChapter();
            specialPage.title = activity.getString(R.string.reader_cover_title);
            specialPage.special = true;
            specialPage.lineCount = 1;
            chapter.setContentType("cover");
            specialPage.type = "cover";
            List<ListenChapter> specialList = new ArrayList<>();
            specialList.add(specialPage);
            return specialList;
        }
        List<ListenChapter> pages = new ArrayList<>();
        //每页的数据
        List<String> lines = new ArrayList<>();
        int pageHeight = contentHeight;
        String paragraphLine = chapter.getName();
        // 第一段为章节标题
        boolean isTitle = true;
        int titleLineCount = 0;
        // The budget starts at the content height minus both title margins and shrinks by each
        // line's height plus spacing.
        int currentHeight = pageHeight - titleTopMargin - titleBottomMargin;
        try {
            // The chapter name is handled first as a title paragraph; after that, each line read
            // from the reader is one paragraph.
            while ((isTitle || (paragraphLine = bookReader.readLine()) != null)) {
                if (!isTitle) {
                    //原始的字符串
                    paragraphLine = paragraphLine.replaceAll("\\s", "");
                    // 段落间不显示空行
                    if ("".equals(paragraphLine)) continue;
                    //转换一下缩格
                    paragraphLine = JsonUtils.indent("  " + paragraphLine + "\n");
                }
                while (paragraphLine.length() > 0) {
                    // A body line costs text size plus lineSpacing; with contentHeight 1800, 48px
                    // text and 32px spacing, about 22 lines fit on a later page.
                    currentHeight -= isTitle ? titlePaint.getTextSize() : contentPaint.getTextSize();
                    // A full page is flushed and the same text retried on a fresh page, because
                    // continue skips the cut; later pages get the full content height and no title
                    // lines.
                    if (currentHeight <= 0) {
                        // 当前页已满，创建一页
                        ListenChapter page = new ListenChapter();
                        page.index = pages.size();
                        page.title = chapter.getName();
                        page.lines = new ArrayList<>(lines);
                        page.lineCount = titleLineCount;
                        pages.add(page);
                        lines.clear();
                        currentHeight = pageHeight;
                        titleLineCount = 0;
                        continue;
                    }
                    //返回字符串截取多少
                    int breakChars;
                    if (isTitle) {
                        breakChars = titlePaint.breakText(paragraphLine, true, contentWidth, null);
                    } else {
                        breakChars = contentPaint.breakText(paragraphLine, true, contentWidth, null);
                        int advanceEnd = findBreakOffset(paragraphLine, breakChars);
                        // When the cut would leave an ordinary character first on the next line,
                        // one character is moved back so the line ends earlier.
                        if (advanceEnd > 0) breakChars -= 1;
                    }
                    String line = paragraphLine.substring(0, breakChars);
                    // A piece that is only the paragraph's newline is not added as a line, which
                    // leaves no blank line between paragraphs.
                    if (!TextUtils.equals("\n", line)) {
                        lines.add(line);
                        if (isTitle) {
                            titleLineCount += 1;
                            currentHeight -= titleSpacing;
                        } else {
                            currentHeight -= lineSpacing;
                        }
                    }
                    paragraphLine = paragraphLine.substring(breakChars);
                }
                //增加段落的间距
                if (!isTitle && lines.size() != 0) {
                    // At the end of a paragraph the spacing after the last line grows from
                    // lineSpacing to paragraphSpacing.
                    currentHeight = currentHeight - paragraphSpacing + lineSpacing;
                }
                if (isTitle) {
                    // Replaces the top title margin taken at the start with titleSpacing once the
                    // title is done.
                    currentHeight = currentHeight - titleTopMargin + titleSpacing;
                    isTitle = false;
                }
            }
            // Only the final flush marks endsChapter; an exception while reading skips it, so
            // lines collected for an unfinished page are dropped.
            if (lines.size() != 0) {
                ListenChapter listenChapter = new ListenChapter();
                listenChapter.index = pages.size();
                listenChapter.title = chapter.getName();
                listenChapter.lines = new ArrayList<>(lines);
                listenChapter.lineCount = titleLineCount;
                listenChapter.endsChapter = true;
                pages.add(listenChapter);
                lines.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            JsonUtils.closeQuietly(bookReader);
        }
        Logger.debug("PageLoader", "章节排版完成 " + "\"" + chapter.name + "\"");
        return pages;
    }

    /**
     * Refuses turns before ready or while loading or parsing; a failed chapter is set back to
     * loading and the turn allowed, which retries the load.
     */
    private boolean checkCanTurn() {
        if (!ready) return false;
        if (status == STATUS_PARSING || status == STATUS_LOADING) {
            return false;
        } else if (status == STATUS_FAILED) {
            status = STATUS_LOADING;
        }
        return true;
    }


    /**
     * Reads the VIP flags again and drops neighbour caches, since their lock state may have
     * changed; returns false only when an exception occurred.
     */
    public boolean onFreeReadChanged() {
        try {
            vipEnabled = AppConfig.getInstance().isVip();
            superVipEnabled = AppConfig.getInstance().isSuperVip();
            prevPages = null;
            nextPages = null;
            if (ready && status == STATUS_FINISH) {
                Chapter currentChapter = getCurrentChapter();
                boolean prepared = pageView.isViewReady();
                boolean titlePage = currentChapter != null && currentChapter.getIsTitlePage();
                // On a cover page with the view ready, it just turns to the next page instead of
                // reloading.
                if (prepared && titlePage) {
                    turnToNextPage();
                    return true;
                }
                // After the reload the page index is clamped, the page shown and the next chapter
                // preloaded again.
                ChapterCallback callback = () -> {
                    if (currentPage.index >= currentPages.size()) {
                        currentPage.index = currentPages.size() - 1;
                    }
                    currentPage = currentPages.get(currentPage.index);
                    showPage(currentPage, false);
                    pageView.refreshPage(false);
                    preloadNextChapter();
                };
                loadChapter(chapterIndex, callback, "onFreeRead");
            } else {
                pageView.refreshPage(false);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Same rule as isCurrentAccessible, but uses the chapter's own index field instead of its
     * position in the list.
     */
    protected boolean isChapterAccessible(Chapter chapter) {
        if (chapter == null) return false;
        return chapter.index < pageView.getFreeChapterCount() || vipEnabled || superVipEnabled || chapter.is_buy;
    }

    public int getFooterHeight() {
        return footerHeight;
    }

    public int getContentTop() {
        return contentTop;
    }

    public void resetReadyState() {
        ready = false;
        initialized = false;
    }

    public int getStatus() {
        return status;
    }

    public Book getBook() {
        return book;
    }

    /**
     * Collects the locked chapters from one before the current chapter up to two after it, for
     * example indices 4 to 7 when at chapter 5, or 0 to 2 at chapter 0.
     */
    public List<Chapter> getPreloadChapters() {
        if (chapterIndex < 0) return null;
        if (chapterIndex >= chapters.size()) return null;
        int end = chapters.size();
        int step = 3;
        int current = chapterIndex;
        int newEnd = current + step;
        int begin = current - 1;
        if (begin < 0) begin = 0;
        if (newEnd < end) end = newEnd;
        List<Chapter> preloadChapters = new ArrayList<>();
        for (int index = begin; index < end; index++) {
            Chapter candidate = chapters.get(index);
            if (!isIndexAccessible(candidate.getIndex())) {
                preloadChapters.add(candidate);
            }
        }
        return preloadChapters;
    }

    /**
     * A failed purchase still resumes the held load so the locked page is drawn.
     */
    public void onBuyFailed(Chapter chapter) {
        if (loadCallback != null) {
            loadCallback.onComplete();
            loadCallback = null;
        }
        Logger.debug("PageLoader", chapter.getName() + " 购买失败 通知阅读器进行刷新 ");
    }

    public void onBatchBuyFailed(List<Chapter> purchaseList) {
        if (loadCallback != null) {
            loadCallback.onComplete();
            loadCallback = null;
        }
    }

    /**
     * Marks each chapter bought, saves them asynchronously, then resumes the held load.
     */
    public void onBatchBuySuccess(List<Chapter> chapters) {
        for (Chapter chapter : chapters) {
            chapter.setIs_buy(true);
            Logger.debug("PageLoader", chapter.getName() + " 购买成功 通知阅读器进行刷新 " + loadCallback);
        }
        BookRepository.getInstance().saveBookChapterWithAsync(chapters);
       if (loadCallback != null) {
            loadCallback.onComplete();
            loadCallback = null;
        }
    }

    /**
     * A new catalogue of the book: the chapters are replaced and the reader's list updated.
     */
    public void updatePageChapters(List<Chapter> list) {
        // Ignored once release has dropped the chapter list; chapterIndex is not adjusted to the
        // new list.
        if (list == null || chapters == null) {
            return;
        }
        chapters = list;
        book.setBookChapters(list);
        if (listener != null) {
            listener.setChapters(list);
        }
    }

    public void updateChapters(List<Chapter> list) {
        updatePageChapters(list);
    }

    /**
     * The result of a purchase of a chapter: a bought current chapter is shown unlocked, its whole
     * text fetched in place of the preview, a failed one stays locked; a page held back for an auto
     * purchase is shown either way. A bought next chapter is preloaded again.
     */
    public void refreshChapter(Chapter chapter) {
        // A chapter other than the current one only merges its bought flag, and the next chapter
        // is preloaded again when it became bought.
        int index = indexOfChapter(chapter);
        if (index < 0) {
            return;
        }
        Chapter own = chapters.get(index);
        if (index != chapterIndex) {
            own.setIs_buy(own.is_buy || chapter.is_buy);
            if (chapter.is_buy && index == chapterIndex + 1) {
                nextPages = null;
                preloadNextChapter();
            }
            return;
        }
        if (chapter.is_buy) {
            // onBuySuccess resumes any held load, then onFreeReadChanged lays the chapter out
            // again so the full text replaces the preview.
            onBuySuccess(own);
            onFreeReadChanged();
        } else {
            onBuyFailed(own);
        }
    }

    /**
     * The text of a chapter has arrived in the cache: the current chapter is shown when it was
     * waiting for it, the next one is preloaded.
     */
    public void updateChapterCache(Chapter chapter) {
        // Only a current chapter still in STATUS_LOADING is reloaded; a current chapter already
        // shown is left alone.
        int index = indexOfChapter(chapter);
        if (index >= 0 && index == chapterIndex && status == STATUS_LOADING) {
            loadCurrentChapter();
        } else if (index >= 0 && index == chapterIndex + 1) {
            preloadNextChapter();
        }
    }

    /**
     * Matches by chapter id, returning the first match; before ready, every chapter gives -1, so
     * purchase and cache events are ignored.
     */
    private int indexOfChapter(Chapter chapter) {
        if (!ready || chapters == null || chapter == null) {
            return -1;
        }
        for (int i = 0; i < chapters.size(); i++) {
            if (TextUtils.equals(chapters.get(i).getChapter_id(), chapter.getChapter_id())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Marks the chapter bought and saves it asynchronously, then runs and clears the held callback
     * so the waiting load finishes.
     */
    public void onBuySuccess(Chapter chapter) {
        chapter.setIs_buy(true);
        BookRepository.getInstance().saveBookChapterWithAsync(chapter);
       if (loadCallback != null) {
            loadCallback.onComplete();
            loadCallback = null;
        }
        Logger.debug("PageLoader", chapter.getName() + " 购买成功 通知阅读器进行刷新 " + loadCallback);
    }
}
