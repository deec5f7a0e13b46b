/*
 * Connects the views of a reader screen layout to fields of a ReaderActivity and sends taps on
 * eight of them to the activity's onViewClicked method, using ButterKnife's Unbinder contract. The
 * constructor looks each view up by resource id under a given root view, casts it to the field's
 * type and stores it on the activity. For each clickable view it also keeps the view in a private
 * field and installs a debouncing listener. unbind reverses this: it drops the activity reference,
 * sets every bound activity field to null and detaches the listeners through the kept views. It
 * can succeed only once per instance, and the constructor is marked for the UI thread.
 */
package com.melronia.fsn.ui.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melronia.fsn.R;
import com.melronia.fsn.widget.page.PageView;

public class ReaderActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind; a null value is what marks the bindings as
     * already released.
     */
    private ReaderActivity target;

    /**
     * Each of these eight fields holds a view that was given a click listener, kept only so unbind
     * can remove that listener; views bound without a listener are not tracked here.
     */
    private View ivBackView;
    private View tvDownloadView;
    private View tvJoinBookshelfView;
    private View readTvCategoryView;
    private View readTvBrightnessView;
    private View readTvNightModeView;
    private View readTvSettingView;
    private View btnListenView;

    /**
     * Every lookup is required: if an id is absent under source, or the found view is not of the
     * requested class, the ButterKnife helper throws an IllegalStateException whose message
     * includes the quoted description, so construction stops part-way with the earlier activity
     * fields already assigned.
     */
    @UiThread
    public ReaderActivity_ViewBinding(ReaderActivity target, View source) {
        this.target = target;

        target.readPvPage = Utils.findRequiredViewAsType(source, R.id.read_pv_page, "field 'readPvPage'", PageView.class);
        View view;
        // The view is fetched untyped first so the same reference can be cast into the activity
        // field and also stored for unbinding; the description names both the field and the
        // method, so a missing id reports both.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        ivBackView = view;
        // The anonymous listener captures the constructor parameter rather than the field, so it
        // keeps reaching the activity even after unbind nulls the field; removing the listener in
        // unbind is what stops that. The debouncing base class drops a click that arrives before
        // its previously posted re-enable has run, so a quick double tap reaches the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // All eight clickable views go to this single handler; the tapped view passed in
                // is the only thing that tells the handler which one fired.
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_download, "field 'tvDownload' and method 'onViewClicked'");
        target.tvDownload = Utils.castView(view, R.id.tv_download, "field 'tvDownload'", TextView.class);
        tvDownloadView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // Views without a click listener are found and cast in one step, since unbind needs no
        // separate reference to them.
        target.readAblTopSubMenu = Utils.findRequiredViewAsType(source, R.id.read_abl_top_sub_menu, "field 'readAblTopSubMenu'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_join_bookshelf, "field 'tvJoinBookshelf' and method 'onViewClicked'");
        target.tvJoinBookshelf = Utils.castView(view, R.id.tv_join_bookshelf, "field 'tvJoinBookshelf'", TextView.class);
        tvJoinBookshelfView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.readAblTopMenu = Utils.findRequiredViewAsType(source, R.id.read_abl_top_menu, "field 'readAblTopMenu'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.read_tv_category, "field 'readTvCategory' and method 'onViewClicked'");
        target.readTvCategory = Utils.castView(view, R.id.read_tv_category, "field 'readTvCategory'", TextView.class);
        readTvCategoryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.read_tv_brightness, "field 'readTvBrightness' and method 'onViewClicked'");
        target.readTvBrightness = Utils.castView(view, R.id.read_tv_brightness, "field 'readTvBrightness'", TextView.class);
        readTvBrightnessView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.read_tv_nightMode, "field 'readTvNightMode' and method 'onViewClicked'");
        target.readTvNightMode = Utils.castView(view, R.id.read_tv_nightMode, "field 'readTvNightMode'", TextView.class);
        readTvNightModeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.read_tv_setting, "field 'readTvSetting' and method 'onViewClicked'");
        target.readTvSetting = Utils.castView(view, R.id.read_tv_setting, "field 'readTvSetting'", TextView.class);
        readTvSettingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.readLlBottomMenu = Utils.findRequiredViewAsType(source, R.id.read_ll_bottom_menu, "field 'readLlBottomMenu'", LinearLayout.class);
        target.tvChapterTitle = Utils.findRequiredViewAsType(source, R.id.tv_chapter_title, "field 'tvChapterTitle'", TextView.class);
        target.tvNovelName = Utils.findRequiredViewAsType(source, R.id.tv_novel_name, "field 'tvNovelName'", TextView.class);
        target.cbSort = Utils.findRequiredViewAsType(source, R.id.cb_sort, "field 'cbSort'", CheckBox.class);
        target.readIvCategory = Utils.findRequiredViewAsType(source, R.id.read_iv_category, "field 'readIvCategory'", ListView.class);
        target.llChapter = Utils.findRequiredViewAsType(source, R.id.ll_chapter, "field 'llChapter'", RelativeLayout.class);
        target.readDlSlide = Utils.findRequiredViewAsType(source, R.id.read_dl_slide, "field 'readDlSlide'", DrawerLayout.class);
        view = Utils.findRequiredView(source, R.id.btn_listen, "field 'btnListen' and method 'onViewClicked'");
        target.btnListen = Utils.castView(view, R.id.btn_listen, "field 'btnListen'", ImageButton.class);
        btnListenView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.llBottomMenu = Utils.findRequiredViewAsType(source, R.id.ll_bottom_menu, "field 'llBottomMenu'", LinearLayout.class);
        target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
        target.tvBookName = Utils.findRequiredViewAsType(source, R.id.tv_book_name, "field 'tvBookName'", TextView.class);
        target.tvBookInfo = Utils.findRequiredViewAsType(source, R.id.tv_book_info, "field 'tvBookInfo'", TextView.class);
        target.rlCover = Utils.findRequiredViewAsType(source, R.id.rl_cover, "field 'rlCover'", RelativeLayout.class);
        target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
        target.rbScore = Utils.findRequiredViewAsType(source, R.id.rb_score, "field 'rbScore'", RatingBar.class);
        target.tvPopularity = Utils.findRequiredViewAsType(source, R.id.tv_popularity, "field 'tvPopularity'", TextView.class);
        target.tv_popularityUnit = Utils.findRequiredViewAsType(source, R.id.tv_popularity_unit, "field 'tv_popularityUnit'", TextView.class);
        // Bound as a plain View with no cast, so any view class at this id is accepted.
        target.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
        target.llRating = Utils.findRequiredViewAsType(source, R.id.ll_rating, "field 'llRating'", LinearLayout.class);
        target.tvCategoryRank = Utils.findRequiredViewAsType(source, R.id.tv_category_rank, "field 'tvCategoryRank'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvProfile = Utils.findRequiredViewAsType(source, R.id.tv_profile, "field 'tvProfile'", TextView.class);
        target.ivCoverSlide = Utils.findRequiredViewAsType(source, R.id.iv_cover_slide, "field 'ivCoverSlide'", ImageView.class);
        target.tvNovelAuthor = Utils.findRequiredViewAsType(source, R.id.tv_novel_author, "field 'tvNovelAuthor'", TextView.class);
        target.tvChapterCount = Utils.findRequiredViewAsType(source, R.id.tv_chapter_count, "field 'tvChapterCount'", TextView.class);
        target.btnSwipeLeft = Utils.findRequiredViewAsType(source, R.id.btn_swipe_left, "field 'btnSwipeLeft'", TextView.class);
        target.pbDownload = Utils.findRequiredViewAsType(source, R.id.pb_download, "field 'pbDownload'", ProgressBar.class);
        target.tvDetailView = Utils.findRequiredViewAsType(source, R.id.tv_detail_view, "field 'tvDetailView'", TextView.class);
        target.llChapterList = Utils.findRequiredViewAsType(source, R.id.ll_chapter_list, "field 'llChapterList'", LinearLayout.class);
        // Lookups run in this fixed order, so when several ids are missing, the exception reports
        // only the first one reached.
        target.viewChapterLine = Utils.findRequiredView(source, R.id.view_chapter_line, "field 'viewChapterLine'");
    }

    /**
     * CallSuper makes lint flag a subclass override that skips this body, which would leave the
     * activity fields and click listeners attached.
     */
    @Override
    @CallSuper
    public void unbind() {
        // The field is copied to a local and cleared before anything else, so a second call fails
        // fast with the exception below instead of clearing again.
        ReaderActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Setting these to null drops the activity's references to the bound views; code in the
        // activity that reads them after this point sees null rather than a stale view.
        target.readPvPage = null;
        target.ivBack = null;
        target.tvDownload = null;
        target.readAblTopSubMenu = null;
        target.tvJoinBookshelf = null;
        target.readAblTopMenu = null;
        target.readTvCategory = null;
        target.readTvBrightness = null;
        target.readTvNightMode = null;
        target.readTvSetting = null;
        target.readLlBottomMenu = null;
        target.tvChapterTitle = null;
        target.tvNovelName = null;
        target.cbSort = null;
        target.readIvCategory = null;
        target.llChapter = null;
        target.readDlSlide = null;
        target.btnListen = null;
        target.llBottomMenu = null;
        target.ivCover = null;
        target.tvBookName = null;
        target.tvBookInfo = null;
        target.rlCover = null;
        target.tvScore = null;
        target.rbScore = null;
        target.tvPopularity = null;
        target.tv_popularityUnit = null;
        target.viewLine = null;
        target.llRating = null;
        target.tvCategoryRank = null;
        target.tvTitle = null;
        target.tvProfile = null;
        target.ivCoverSlide = null;
        target.tvNovelAuthor = null;
        target.tvChapterCount = null;
        target.btnSwipeLeft = null;
        target.pbDownload = null;
        target.tvDetailView = null;
        target.llChapterList = null;
        target.viewChapterLine = null;

        // Listeners are removed through the kept private references, not through the activity
        // fields, because those fields were nulled just above and would now yield null.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        tvDownloadView.setOnClickListener(null);
        tvDownloadView = null;
        tvJoinBookshelfView.setOnClickListener(null);
        tvJoinBookshelfView = null;
        readTvCategoryView.setOnClickListener(null);
        readTvCategoryView = null;
        readTvBrightnessView.setOnClickListener(null);
        readTvBrightnessView = null;
        readTvNightModeView.setOnClickListener(null);
        readTvNightModeView = null;
        readTvSettingView.setOnClickListener(null);
        readTvSettingView = null;
        // After this last step every private view field is null, so the binding holds no views and
        // a further unbind call only throws.
        btnListenView.setOnClickListener(null);
        btnListenView = null;
    }
}
