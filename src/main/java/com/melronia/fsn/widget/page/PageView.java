/*
 * Draws and turns the reader's pages using three screen-sized bitmaps and a Scroller. curBitmap
 * holds the shown page and nextBitmap the page being turned to; a finished turn swaps them, while
 * a turn dragged less than a quarter of the span is rolled back through the loader's
 * fallbackToCache. Every turn asks the loader to move first and then animates offset, the shift of
 * the moving pages. Bitmaps exist only after the first non-zero size, and the loader is created
 * once and given the size whenever one is known.
 */
package com.melronia.fsn.widget.page;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.melronia.fsn.ReadSettings;
import com.melronia.fsn.app.AppConfig;
import com.melronia.fsn.mvp.model.entity.Book;
import com.melronia.fsn.mvp.model.entity.Chapter;
import com.melronia.fsn.utils.BookUtil;
import com.melronia.fsn.widget.page.anim.PageMode;
import com.melronia.fsn.widget.page.model.ListenChapter;

/**
 * 阅读页面: draws the pages its {@link PageLoader} lays out and turns them on touch. A tap on the
 * left third goes back, on the right third forward, in the middle it toggles the menus; a drag
 * turns the page with the animation of the {@link PageMode}.
 */
public class PageView extends View {
    // PageLoader 的状态: 排版完成, 加载失败, 页面错误, 目录缺失
    private static final int STATUS_FINISH = 2;
    private static final int STATUS_FAILED = 3;
    private static final int STATUS_ERROR = 6;
    private static final int STATUS_CATEGORY_EMPTY = 7;

    /**
     * Zero until the first non-zero size; isReadyToDraw checks it.
     */
    private int viewWidth;
    private int viewHeight;
    private final Rect viewRect = new Rect();
    private PageLoader pageLoader;
    private PageMode pageMode = PageMode.COVER;
    // 当前页, 翻页目标页, 滚动模式的页眉页脚层
    private Bitmap curBitmap;
    private Bitmap nextBitmap;
    private Bitmap layerBitmap;
    /**
     * The bitmap getBgBitmap hands the loader outside scroll mode: curBitmap for redraws,
     * nextBitmap while a turn target is drawn.
     */
    private Bitmap drawTarget;
    private Bitmap themeBg;
    /**
     * Areas of the recharge buttons on a locked page, in view coordinates; tested on tap, and a
     * null one is skipped.
     */
    private RectF rechargeRect;
    private RectF rechargeSubRect;
    private PageTouchListener touchListener;
    private ReaderAdListener readerAdListener;
    /**
     * While true, drags turn no pages and every tap toggles the menus.
     */
    private boolean listening;

    private final Scroller scroller;
    /**
     * Platform distance a finger may move before a touch counts as a drag.
     */
    private final int touchSlop;
    private float startX;
    private float startY;
    /**
     * False after a DOWN that closed a menu or dialog, so the rest of that gesture is ignored.
     */
    private boolean canTouch = true;
    private boolean moved;
    private boolean dragging;
    /**
     * Set when a drag ends short; finishTurn then restores the old page instead of swapping
     * bitmaps.
     */
    private boolean cancelTurn;
    // 1 下一页, -1 上一页
    private int direction;
    /**
     * Shift in pixels along the turn axis: 0 at rest, toward -span for the next page and +span for
     * the previous one.
     */
    private float offset;

    public PageView(Context context) {
        this(context, null);
    }

    public PageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Creates the loader of the book: local txt books read the file, the others the server. */
    public PageLoader getPageLoader(Book book) {
        // The first loader is returned for any later book too, so the first book fixes the loader
        // type.
        if (pageLoader != null) {
            return pageLoader;
        }
        pageLoader = BookUtil.isLocalBook(book) ? new LocalPageLoader(this, book) : new NetPageLoader(this, book);
        // If layout already happened the new loader gets the size at once; otherwise onSizeChanged
        // passes it later.
        if (viewWidth != 0) {
            pageLoader.onSizeChanged(viewWidth, viewHeight);
        }
        return pageLoader;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A zero size keeps the old size and bitmaps.
        if (w == 0 || h == 0) {
            return;
        }
        viewWidth = w;
        viewHeight = h;
        viewRect.set(0, 0, w, h);
        // Each resize allocates three full-screen ARGB_8888 bitmaps of 4 bytes per pixel, e.g.
        // about 8.3 MB each at 1080x1920.
        curBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        nextBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        layerBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        drawTarget = curBitmap;
        if (pageLoader != null) {
            pageLoader.onSizeChanged(w, h);
        }
    }

    public void setTouchListener(PageTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    public void setReaderAdListener(ReaderAdListener readerAdListener) {
        this.readerAdListener = readerAdListener;
    }

    public void setRechargeRect(RectF rechargeRect) {
        this.rechargeRect = rechargeRect;
    }

    public void setRechargeSubRect(RectF rechargeSubRect) {
        this.rechargeSubRect = rechargeSubRect;
    }

    public void setPageMode(PageMode pageMode) {
        this.pageMode = pageMode;
    }

    /** The theme's background, drawn under the pages. */
    public void setBgBitmap(Bitmap bitmap) {
        this.themeBg = bitmap;
    }

    /** Where the loader draws the background, header and footer of the page being drawn. */
    public Bitmap getBgBitmap() {
        // In scroll mode header and footer go to a separate layer under the clipped moving pages;
        // otherwise they are drawn into the page itself.
        return pageMode == PageMode.SCROLL ? layerBitmap : drawTarget;
    }

    public boolean isListening() {
        return listening;
    }

    public void setListen(boolean listening) {
        this.listening = listening;
    }

    /** Chapters below this index are free: the book's free chapters after its title page. */
    public int getFreeChapterCount() {
        // Local books have no limit, since every index is below Integer.MAX_VALUE.
        if (pageLoader != null && BookUtil.isLocalBook(pageLoader.getBook())) {
            return Integer.MAX_VALUE;
        }
        // Without a listener no chapter counts as free.
        return readerAdListener == null ? 0 : readerAdListener.getAdChapterIndex();
    }

    public boolean isReadyToDraw() {
        return viewWidth != 0 && curBitmap != null;
    }

    public boolean isViewReady() {
        return isReadyToDraw() && pageLoader != null;
    }

    public boolean isAnimating() {
        return dragging || !scroller.isFinished();
    }

    /** Draws the current page again (isUpdate: only the clock and battery). */
    public void refreshPage(boolean isUpdate) {
        if (isViewReady()) {
            // Also points drawTarget at curBitmap, so getBgBitmap decorates the visible page.
            drawTarget = curBitmap;
            pageLoader.drawPage(curBitmap, isUpdate);
        }
        invalidate();
    }

    /** Draws the page the loader just turned to, as the target of the turn. */
    public void postRefresh() {
        if (isViewReady()) {
            // Also points drawTarget at nextBitmap, so getBgBitmap decorates the target page.
            drawTarget = nextBitmap;
            pageLoader.drawPage(nextBitmap, false);
        }
        invalidate();
    }

    /** Draws the title page of the book (the cover view of the reader) into the page. */
    public void drawSpecialPage(Bitmap bitmap, Canvas canvas) {
        View cover = readerAdListener == null ? null : readerAdListener.getCoverView();
        // A cover view not laid out yet (width 0) is skipped, leaving the page as the loader drew
        // it.
        if (cover != null && cover.getWidth() > 0) {
            cover.draw(canvas);
        }
    }

    public boolean animateNext(boolean isShow) {
        return animateTurn(1, isShow);
    }

    public boolean animatePrev(boolean isShow) {
        return animateTurn(-1, isShow);
    }

    private boolean animateTurn(int dir, boolean isShow) {
        // Returns false while the view is not ready or a finger drags, and at 744 when the loader
        // has no page that way.
        if (!isViewReady() || dragging) {
            return false;
        }
        if (!scroller.isFinished()) {
            // 上一次翻页动画未结束: 直接完成
            scroller.abortAnimation();
            // Needed because after abortAnimation computeScroll no longer sees the scroll end, so
            // it would never call finishTurn.
            finishTurn();
        }
        // The loader turns first; the animation only shows a turn already made.
        boolean turned = dir > 0 ? pageLoader.turnToNextPage() : pageLoader.turnToPrevPage();
        if (!turned) {
            return false;
        }
        direction = dir;
        cancelTurn = false;
        offset = 0;
        if (isShow && pageMode != PageMode.NONE) {
            // E.g. in a 1080-wide view a next turn scrolls offset from 0 to -1080; without
            // animation (isShow false or mode NONE) the swap happens at once.
            startScroll(dir > 0 ? -span() : span());
        } else {
            finishTurn();
        }
        return true;
    }

    private int span() {
        // Scroll mode moves pages by the text area height, the other modes by the view width.
        return pageMode == PageMode.SCROLL ? contentHeight() : viewWidth;
    }

    private int contentHeight() {
        // E.g. 1920 high with content top 100 and footer 80 gives 1740.
        return viewHeight - pageLoader.getContentTop() - pageLoader.getFooterHeight();
    }

    private void startScroll(float to) {
        int from = (int) offset;
        // Animates offset over 300 ms; Scroller works in ints, so fractional drags are truncated,
        // and only its y value is used, for either axis.
        scroller.startScroll(0, from, 0, (int) to - from, 300);
        invalidate();
    }

    private void finishTurn() {
        offset = 0;
        if (cancelTurn) {
            // The loader returns to its previous page, which is then redrawn into curBitmap.
            pageLoader.fallbackToCache();
            refreshPage(false);
        } else {
            // Swapping instead of copying reuses the old current bitmap as the canvas for the next
            // target.
            Bitmap temp = curBitmap;
            curBitmap = nextBitmap;
            nextBitmap = temp;
            drawTarget = curBitmap;
        }
        invalidate();
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset turns false once the scroller is finished, so finishTurn runs
        // exactly once, on the frame that reaches the end.
        if (scroller.computeScrollOffset()) {
            offset = scroller.getCurrY();
            if (scroller.isFinished()) {
                finishTurn();
            }
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isViewReady()) {
            // Touches are consumed but ignored until the view has a size, bitmaps and a loader.
            return true;
        }
        if (!canTouch && event.getAction() != MotionEvent.ACTION_DOWN) {
            return true;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch completes any running animation at once.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                    finishTurn();
                }
                startX = x;
                startY = y;
                moved = false;
                dragging = false;
                // 先关闭菜单和弹窗
                canTouch = touchListener == null || touchListener.consumeBack();
                break;
            case MotionEvent.ACTION_MOVE:
                // Scroll mode follows vertical movement, the other modes horizontal.
                float delta = pageMode == PageMode.SCROLL ? y - startY : x - startX;
                // The direction is fixed once, when the finger first passes touchSlop on either
                // axis, e.g. 20 px left past an 8 px slop gives delta -20, direction 1, the next
                // page.
                if (!moved && (Math.abs(x - startX) > touchSlop || Math.abs(y - startY) > touchSlop)) {
                    moved = true;
                    if (!listening) {
                        direction = delta < 0 ? 1 : -1;
                        // Stays false when the loader cannot turn, so the rest of the gesture does
                        // nothing.
                        dragging = direction > 0 ? pageLoader.turnToNextPage() : pageLoader.turnToPrevPage();
                    }
                }
                if (dragging) {
                    // Clamped to the chosen direction: dragging back past the start keeps offset
                    // at 0 instead of reversing the turn.
                    offset = direction > 0 ? Math.min(0, delta) : Math.max(0, delta);
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!moved) {
                    // Only UP counts as a tap; CANCEL without movement is dropped.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        performClick();
                        onTap(x, y);
                    }
                } else if (dragging) {
                    dragging = false;
                    // 拖动不足四分之一时取消翻页
                    cancelTurn = Math.abs(offset) < span() / 4f;
                    // In mode NONE the result applies at once, cancelled or not.
                    if (pageMode == PageMode.NONE) {
                        finishTurn();
                    } else {
                        startScroll(cancelTurn ? 0 : (direction > 0 ? -span() : span()));
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void onTap(float x, float y) {
        if (touchListener == null) {
            return;
        }
        if (listening) {
            touchListener.onMenuToggle();
            return;
        }
        int status = pageLoader.getStatus();
        if (status == STATUS_FAILED || status == STATUS_ERROR || status == STATUS_CATEGORY_EMPTY) {
            // 点击重试
            pageLoader.notifyRefresh();
            return;
        }
        ListenChapter page = pageLoader.currentPage;
        // Recharge buttons are checked only on a finished, locked chapter; taps elsewhere fall
        // through to the zones below.
        if (status == STATUS_FINISH && !pageLoader.isCurrentAccessible()) {
            Chapter chapter = pageLoader.getCurrentChapter();
            boolean interrupted = AppConfig.getInstance().isAutoRenewInterrupted();
            if (rechargeRect != null && rechargeRect.contains(x, y)) {
                // isContinuePurchase is true only when auto-renew was not interrupted and the
                // chapter is within the loader's free limit.
                touchListener.onRecharge(chapter, !interrupted && pageLoader.isChapterWithinFreeLimit(chapter));
                return;
            }
            // The second button responds only after an interrupted auto-renew.
            if (interrupted && rechargeSubRect != null && rechargeSubRect.contains(x, y)) {
                touchListener.openHelper(chapter);
                return;
            }
        }
        // The float tap position is truncated to int to test the cover page's detail area.
        if (page != null && page.special && "cover".equals(page.type) && readerAdListener != null
                && readerAdListener.getDetailRect().contains((int) x, (int) y)) {
            touchListener.showBookDetail();
            return;
        }
        // E.g. at width 1080, x strictly between 360 and 720 toggles the menus, x at most 360 goes
        // back, and the rest goes forward.
        if (x > viewWidth / 3f && x < viewWidth * 2 / 3f) {
            touchListener.onMenuToggle();
        } else if (x <= viewWidth / 3f && !ReadSettings.getInstance().isSingleFinger()) {
            // 单手模式两侧都翻到下一页
            animatePrev(true);
        } else {
            animateNext(true);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (themeBg != null) {
            // The theme background is stretched over the whole view under the pages.
            canvas.drawBitmap(themeBg, null, viewRect, null);
        }
        if (curBitmap == null) {
            return;
        }
        boolean turning = isAnimating() || offset != 0;
        if (pageMode == PageMode.SCROLL && pageLoader != null) {
            int top = pageLoader.getContentTop();
            int height = contentHeight();
            canvas.drawBitmap(layerBitmap, 0, 0, null);
            canvas.save();
            // Clipping keeps moving pages out of the header and footer drawn on layerBitmap.
            canvas.clipRect(0, top, viewWidth, top + height);
            canvas.drawBitmap(curBitmap, 0, top + offset, null);
            if (turning) {
                // The target sits one content height below for next and above for previous, moving
                // with offset, e.g. at offset -1740 it sits exactly at top.
                canvas.drawBitmap(nextBitmap, 0, top + offset + (direction > 0 ? height : -height), null);
            }
            canvas.restore();
        } else {
            canvas.drawBitmap(curBitmap, 0, 0, null);
            if (turning) {
                // 新页面覆盖在当前页之上滑入
                canvas.drawBitmap(nextBitmap, offset + (direction > 0 ? viewWidth : -viewWidth), 0, null);
            }
        }
    }

    /**
     * Touch events of the reader: closing its overlays first, the menus, and the buttons drawn on
     * a page.
     */
    public interface PageTouchListener {
        /** Closes an open menu or dialog; true when nothing was open and the touch may go on. */
        boolean consumeBack();

        /**
         * Called for middle taps, and for every tap while listening.
         */
        void onMenuToggle();

        /**
         * Called for a tap on the recharge area of a locked, finished chapter.
         */
        void onRecharge(Chapter chapter, boolean isContinuePurchase);

        /**
         * Called for a tap on the second recharge area after auto-renew was interrupted.
         */
        void openHelper(Chapter chapter);

        /**
         * Called for a tap on the cover page's detail area.
         */
        void showBookDetail();
    }

    /** What the reader tells the page view about the book's title page and free chapters. */
    public interface ReaderAdListener {
        /**
         * The index getFreeChapterCount returns for server books.
         */
        int getAdChapterIndex();

        /**
         * Area of the cover page that opens the book details, in view pixels.
         */
        Rect getDetailRect();

        /**
         * View drawn onto the title page; a null one, or one of width 0, is skipped.
         */
        View getCoverView();
    }
}
