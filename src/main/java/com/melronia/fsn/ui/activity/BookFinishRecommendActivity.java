/*
 * Shows one recommended book after the reader reaches the end of a book, lets them rate the
 * finished book, and sends them on to the recommended book, another recommendation or the main
 * screen. launch starts the page only when a preference allows it. initData reads the intent
 * extras and asks the presenter for a recommendation. showRecommend takes the resulting
 * RelatedBookRes, fills every view, attaches the rating listeners and hides the loading view. The
 * click handlers then reuse the bookId read in initData and the novelInfo stored by showRecommend,
 * and every reload goes back through the same showRecommend path.
 */
package com.melronia.fsn.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.OnClick;

import com.arms.base.BaseActivity;
import arms.core.di.component.AppComponent;
import com.melronia.fsn.R;
import com.melronia.fsn.app.AppConfig;
import com.melronia.fsn.contract.view.BookFinishView;
import com.melronia.fsn.di.component.DaggerBookFinishRecommendComponent;
import com.melronia.fsn.enums.ActionEnum;
import com.melronia.fsn.enums.BookTypeEnum;
import com.melronia.fsn.enums.TabEnum;
import com.melronia.fsn.event.BookshelfEvent;
import com.melronia.fsn.event.EventBus;
import com.melronia.fsn.event.TabChangeEvent;
import com.melronia.fsn.mvp.model.entity.RelatedBookRes;
import com.melronia.fsn.mvp.model.sqlite.BookRepository;
import com.melronia.fsn.mvp.presenter.BookFinishRecommendPresenter;
import com.melronia.fsn.track.ScreenUrlRegistry;
import com.melronia.fsn.ui.dialog.BookCommentDialog;
import com.melronia.fsn.utils.BookJumpHelper;
import com.melronia.fsn.utils.BrightnessUtils;
import com.melronia.fsn.util.ImageLoader;
import com.melronia.fsn.utils.ToastUtils;
import com.melronia.log.core.AppLogger;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 阅读后的推荐页
 */
public class BookFinishRecommendActivity extends BaseActivity<BookFinishRecommendPresenter> implements BookFinishView, ScreenAutoTracker {

    @BindView(R.id.viewLoading)
    View viewLoading;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvRecommendTitle)
    TextView tvRecommendTitle;
    @BindView(R.id.tvBookStatus)
    TextView tvBookStatus;
    @BindView(R.id.imBookCover)
    ImageView imBookCover;
    @BindView(R.id.tvBookName)
    TextView tvBookName;
    @BindView(R.id.tvTag)
    TextView tvTag;
    @BindView(R.id.tvNotify)
    TextView tvNotify;
    @BindView(R.id.tvContent)
    TextView tvContent;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R.id.tvSameAuthor)
    View tvSameAuthor;
    @BindView(R.id.groupNormal)
    View groupNormal;
    @BindView(R.id.tvScore)
    TextView tvScore;
    @BindView(R.id.tvPopularityRank)
    TextView tvPopularityRank;
    @BindView(R.id.btnToChange)
    TextView btnToChange;
    @BindView(R.id.rlAlreadyComment)
    ViewGroup rlAlreadyComment;
    @BindView(R.id.llComment)
    ViewGroup llComment;
    @BindView(R.id.imBgComment)
    ImageView imBgComment;
    @BindView(R.id.im_comment_result)
    ImageView imCommentResult;
    @BindView(R.id.tv_comment_result)
    TextView tvCommentResult;
    /**
     * Stays null until the first showRecommend call and is replaced on each reload, so the cover,
     * shelf and category clicks act on the latest recommendation and do nothing before one has
     * arrived.
     */
    RelatedBookRes.NovelInfo novelInfo;
    private String bookId;
    private String bookName;
    /**
     * Chooses between the finished and to-be-continued status text in showRecommend; it is read
     * once from the intent and never changes afterwards.
     */
    private boolean bookComplete;

    /**
     * Opens the page with request code 1 only when the key_open_recommend_push preference is on,
     * which it is when never set; otherwise the call does nothing and the caller gets no result.
     */
    public static void launch(Activity activity, String id, String bookName, boolean bookComplete) {
        if (com.melronia.fsn.utils.PreferenceHelper.getInstance().getBoolean("key_open_recommend_push", true)) {
            Intent intent = new Intent(activity, BookFinishRecommendActivity.class);
            intent.putExtra("book_id", id);
            intent.putExtra("book_name", bookName);
            intent.putExtra("book_complete", bookComplete);
            activity.startActivityForResult(intent, 1);
        }
    }

    /**
     * Injects mPresenter with this activity as its view; initData and the click handlers still
     * check mPresenter for null before using it.
     */
    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
        DaggerBookFinishRecommendComponent
                .builder()
                .view(this)
                .appComponent(appComponent)
                .build()
                .inject(this);
    }

    @Override
    public String getScreenUrl() {
        try {
            // Looks up the analytics screen URL by class name. Only an exception falls back to the
            // class name; a map without this key returns null.
            return ScreenUrlRegistry.getScreenUrls().get(getClass().getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return getClass().getName();
    }

    @Override
    public JSONObject getTrackProperties() throws JSONException {
        return null;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // The three extras come from launch; bookId is the key for every later loadRecommend call,
        // including refresh, "换一本" and after a comment is submitted.
        bookId = getIntent().getStringExtra("book_id");
        bookName = getIntent().getStringExtra("book_name");
        bookComplete = getIntent().getBooleanExtra("book_complete", false);
        tvTitle.setText(bookName);
        if (mPresenter != null) {
            mPresenter.loadRecommend(bookId);
        }
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_book_finish_recommend;
    }

    @Override
    public void showRecommend(RelatedBookRes mRecommendRes) {
        // The page is reused for every reload, so it scrolls back to the top before showing the
        // new book.
        scrollView.smoothScrollTo(0, 0);
        // Each branch sets text, size, background, colour and padding together, so the tip view's
        // look depends only on bookComplete.
        if (bookComplete) {
            tvBookStatus.setText("全书完");
            tvNotify.setTextSize(14);
            tvNotify.setBackground(null);
            tvNotify.setTextColor(getResources().getColor(R.color.color_AAAAAA));
            tvNotify.setPadding(0, 0, 0, 0);
            tvNotify.setText("恭喜读完1本书");
        } else {
            tvBookStatus.setText("未完待续...");
            tvNotify.setBackgroundResource(R.drawable.shape_bg_book_finish_recommend);
            tvNotify.setTextSize(12);
            tvNotify.setTextColor(getResources().getColor(R.color.color_999999));
            // Converts 14 dp to pixels and applies it as padding on all four sides of the boxed
            // recharge tip.
            int padding = BrightnessUtils.dpToPx(14.0F);
            tvNotify.setPadding(padding, padding, padding, padding);
            // The tip string is parsed as HTML so any markup in the resource is shown as styled
            // text.
            tvNotify.setText(Html.fromHtml(getString(R.string.book_finish_tips_recharge)));
        }

        // Assumes getBook is non-null; the stored novelInfo is what the shelf, cover and category
        // clicks later use.
        novelInfo = mRecommendRes.getBook();
        ImageLoader.loadRounded(imBookCover, novelInfo.getImage_url(), 2, R.mipmap.icon_def_book_cover);
        tvBookName.setText(novelInfo.getName());
        // Author and keyword are joined with two spaces, e.g. an author A and keyword K show as "A
        // K".
        tvTag.setText(novelInfo.getAuthor() + "  " + novelInfo.getKeyword());
        tvContent.setText(novelInfo.getFirstChapterInfo());

        // In same-author mode the score and rank group is hidden and the button reads the
        // bookstore string. onClick later tells the two modes apart by comparing the button text
        // with that string, so the two texts must stay different.
        if (mRecommendRes.isSameAuthor()) {
            tvRecommendTitle.setText(getString(R.string.book_finish_recommend_same_title, bookName));
            groupNormal.setVisibility(View.GONE);
            btnToChange.setText(R.string.book_finish_to_bookstore);
            tvSameAuthor.setVisibility(View.VISIBLE);
        } else {
            tvRecommendTitle.setText(getString(R.string.book_finish_recommend_title, bookName));
            // A category name of "都市" gives "都市人气榜 >", and a rank score of 8.5 gives "8.5分".
            tvPopularityRank.setText(novelInfo.getCategory_name() + "人气榜 >");
            tvScore.setText(novelInfo.getRank_score() + "分");
            btnToChange.setText("换一本");
            groupNormal.setVisibility(View.VISIBLE);
            tvSameAuthor.setVisibility(View.GONE);
        }

        // A null self comment means the user has not rated the book yet, so the star prompt and
        // its background show; otherwise only the saved result row shows.
        RelatedBookRes.Comment comment = mRecommendRes.getSelfComment();
        if (comment == null) {
            rlAlreadyComment.setVisibility(View.GONE);
            imBgComment.setVisibility(View.VISIBLE);
            llComment.setVisibility(View.VISIBLE);
        } else {
            // The stored score is halved with integer division to pick one of five labels, e.g. 8
            // → 4 → "好看" and 7 → 3 → "还行". A result outside 1–5 matches no case, which leaves the
            // text and icon unchanged.
            switch (comment.getScore() / 2) {
                case 1:
                    tvCommentResult.setText("不好看");
                    imCommentResult.setImageResource(R.mipmap.icon_book_comment_result_1_x2);
                    break;
                case 2:
                    tvCommentResult.setText("一般");
                    imCommentResult.setImageResource(R.mipmap.icon_book_comment_result_2_x2);
                    break;
                case 3:
                    tvCommentResult.setText("还行");
                    imCommentResult.setImageResource(R.mipmap.icon_book_comment_result_3_x2);
                    break;
                case 4:
                    tvCommentResult.setText("好看");
                    imCommentResult.setImageResource(R.mipmap.icon_book_comment_result_4_x2);
                    break;
                case 5:
                    tvCommentResult.setText("超好看");
                    imCommentResult.setImageResource(R.mipmap.icon_book_comment_result_5_x2);
                    break;
                default:
                    break;
            }
            rlAlreadyComment.setVisibility(View.VISIBLE);
            imBgComment.setVisibility(View.GONE);
            llComment.setVisibility(View.GONE);
        }

        // 评论
        View.OnClickListener onClickListener = v -> {
            // One listener serves the five star views and the saved-result row. A star gives its
            // score from 1 to 5 with empty content. The row reopens the dialog with the halved
            // stored score and the saved text. The row is visible only when comment is non-null,
            // which is what makes the comment access safe.
            int score = 0;
            String content = "";
            switch (v.getId()) {
                case R.id.tvScore1Star:
                    score = 1;
                    break;
                case R.id.tvScore2Star:
                    score = 2;
                    break;
                case R.id.tvScore3Star:
                    score = 3;
                    break;
                case R.id.tvScore4Star:
                    score = 4;
                    break;
                case R.id.tvScore5Star:
                    score = 5;
                    break;
                case R.id.rlAlreadyComment:
                    score = comment.getScore() / 2;
                    content = comment.getContent();
                    break;

            }

            // 弹出评论弹窗
            new BookCommentDialog(mContext, bookId, score, content) {

                // A successful submit reloads the recommendation so the saved result row replaces
                // the star prompt.
                @Override
                public void onCommentSubmitted() {
                    ToastUtils.show("点评提交成功");
                    // 刷新当前界面
                    if (mPresenter != null) {
                        mPresenter.loadRecommend(bookId);
                    }
                }
            }.show();

        };
        // Listeners are attached again on every showRecommend call, so each lambda captures the
        // comment of the latest response.
        findViewById(R.id.tvScore1Star).setOnClickListener(onClickListener);
        findViewById(R.id.tvScore2Star).setOnClickListener(onClickListener);
        findViewById(R.id.tvScore3Star).setOnClickListener(onClickListener);
        findViewById(R.id.tvScore4Star).setOnClickListener(onClickListener);
        findViewById(R.id.tvScore5Star).setOnClickListener(onClickListener);
        rlAlreadyComment.setOnClickListener(onClickListener);

        // The loading view is hidden only here, after all views are filled.
        viewLoading.setVisibility(View.GONE);
    }

    /**
     * Called through the bound click listeners for these six ids; every branch that needs the
     * recommended book first checks novelInfo.
     */
    @OnClick({R.id.ivBack, R.id.tvRefresh, R.id.btnAddToShelf, R.id.btnToChange, R.id.imBookCover, R.id.tvCategoryValue})
    public void onClick(View view) {
        switch (view.getId()) {
            //返回
            case R.id.ivBack:
                finish();
                break;
            //重新加载
            case R.id.tvRefresh:
                if (mPresenter != null) {
                    mPresenter.loadRecommend(bookId);
                }
                break;
            //加入书架并打开书籍
            case R.id.btnAddToShelf:
                if (novelInfo != null) {
                    // Marks the book as a shelf entry in the current app mode, stamps creation and
                    // modification time, and sets from_position to 10, the same value passed to
                    // open below. It then saves the book and posts an ADD event.
                    novelInfo.setNovel_type(BookTypeEnum.BOOKSHELF.getValue());
                    novelInfo.setMode(AppConfig.getInstance().getMode());
                    novelInfo.setCreate_time(new Date());
                    novelInfo.setModify_time(new Date());
                    novelInfo.setFrom_position(10);
                    BookRepository.getInstance().saveCollBook(novelInfo);
                    EventBus.getInstance().post(new BookshelfEvent(ActionEnum.ADD));
                    //分析埋点
                    try {
                        // Logging errors are caught so that a failed JSON conversion cannot stop
                        // the book from opening.
                        AppLogger.INSTANCE.i("AppAddBookshelf", BookJumpHelper.toJson(novelInfo));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    novelInfo.firstsStartChapterIndex = 2;
                    BookJumpHelper.open(mContext, novelInfo, 10);
                    // Returns RESULT_OK with finish_self set to true to the activity that started
                    // this page for result, then closes this page.
                    setResult(RESULT_OK, new Intent().putExtra("finish_self", true));
                    finish();
                }
                break;
            //去书城或换一本
            case R.id.btnToChange:
                // The button text shows the current mode: the bookstore text switches the main
                // screen to the category tab, and any other text loads another recommendation.
                if (TextUtils.equals(getString(R.string.book_finish_to_bookstore), btnToChange.getText().toString())) {
                    // The tab event is posted before MainActivity starts, so the tab switch is
                    // requested before the main screen comes to the front.
                    EventBus.getInstance().post(new TabChangeEvent(TabEnum.CATEGORY));
                    startActivity(new Intent(mContext, MainActivity.class));
                } else {
                    if (mPresenter != null) {
                        mPresenter.loadRecommend(bookId);
                    }
                }
                break;
            //打开书籍
            case R.id.imBookCover:
                if (novelInfo != null) {
                    // Opens the book with the same source value as the shelf button but does not
                    // save it to the shelf.
                    BookJumpHelper.open(mContext, novelInfo, 10);

                    setResult(RESULT_OK, new Intent().putExtra("finish_self", true));
                    finish();
                }
                break;
            //去该分类
            case R.id.tvCategoryValue:
                if (novelInfo != null) {
                    // Passes the book's category name with the tab change so the main screen can
                    // open that category.
                    EventBus.getInstance().post(new TabChangeEvent(TabEnum.CATEGORY, novelInfo.getCategory_name()));
                    startActivity(new Intent(mContext, MainActivity.class));
                }
                break;
            default:
                break;
        }
    }
}
