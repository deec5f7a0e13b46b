/*
 * Shows the novel category screen as a fragment: a flow of category tags, a horizontal word-count
 * list, sort and completion radio groups, and a paged book list. Every filter change is stored on
 * the presenter, which then reloads either the category list or the books. Category results come
 * back through showFilterCategories, which picks the tag to select and starts the first book load.
 * Book pages come back through showBooks. When the app bar collapses, a one-line header sums up
 * the active filters, and tapping it returns to the top. Book clicks and screen tracking read the
 * same presenter state.
 */
package com.melronia.fsn.ui.fragment.category;

import com.melronia.fsn.R;
import com.melronia.fsn.ui.fragment.category.model.CategoryItem;

import core.base.di.component.AppComponent;
import core.base.utils.ActivityStarter;
import core.base.utils.Preconditions;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.arms.base.BaseFragment;
import com.google.android.material.appbar.AppBarLayout;
import com.jobview.base.ui.widget.recycleview.multitype.MultiAdapterHelper;
import com.jobview.base.ui.widget.recycleview.multitype.apapter.BaseItemBinder;
import com.jobview.base.ui.widget.recycleview.multitype.apapter.BaseViewHolder;
import com.jobview.base.ui.widget.shape.ShapeTextView;
import com.melronia.fsn.contract.view.CategoryView;
import com.melronia.fsn.di.component.DaggerCategoryNovelComponent;
import com.melronia.fsn.enums.CompleteFilterEnum;
import com.melronia.fsn.enums.GenderEnum;
import com.melronia.fsn.enums.RankFilterEnum;
import com.melronia.fsn.enums.TabEnum;
import com.melronia.fsn.event.TabChangeEvent;
import com.melronia.fsn.stat.StatTracker;
import com.melronia.fsn.screen.ScreenUrlRegistry;
import com.melronia.fsn.mvp.model.entity.RankBook;
import com.melronia.fsn.mvp.model.remote.req.BaseLogReq;
import com.melronia.fsn.mvp.presenter.CategoryNovelPresenter;
import com.melronia.fsn.ui.fragment.category.binder.RankBookBinder;
import com.melronia.fsn.utils.BookJumpHelper;
import com.melronia.fsn.widget.FlowBookTypeFilterLayout;
import com.melronia.fsn.widget.FlowBookTypeFilterLayout.FilterItem;
import com.melronia.fsn.widget.listener.AppBarStateChangeListener;
import com.melronia.log.EventLogSender;
import com.melronia.log.click.AppLogger;
import com.velnodex.base.utils.JsonUtils;
import com.velnodex.base.utils.Logger;
import com.velnodex.base.utils.ViewUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.Unit;

import org.json.JSONException;
import org.json.JSONObject;

public class NovelFragment extends BaseFragment<CategoryNovelPresenter> implements CategoryView,
        ScreenAutoTracker {

    private final static String TAG = NovelFragment.class.getSimpleName();

    /**
     * Gender value taken from the arguments, with GenderEnum.BOY as the default; passed to the
     * presenter and used in the tracking properties.
     */
    private int gender;

    /**
     * Name of the category to select the next time a category list is shown; set from the
     * arguments, a sort change or a tab event.
     */
    private String categoryName;
    @BindView(R.id.coordinator_layout)
    CoordinatorLayout coordinatorLayout;

    @BindView(R.id.flow_filter)
    FlowBookTypeFilterLayout flowFilter;

    @BindView(R.id.recycler_view_word_count)
    RecyclerView recyclerViewWordCount;

    /** 字数过滤列表 */
    MultiAdapterHelper wordCountHelper;
    /** 字数过滤选中下标 */
    private int selectedWordCountIndex = -1;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    /** 书籍列表 */
    MultiAdapterHelper bookHelper;

    /** 排序过滤 */
    @BindView(R.id.radio_filter_sort)
    RadioGroup radioFilterSort;
    /** 完结过滤 */
    @BindView(R.id.radio_filter_status)
    RadioGroup radioFilterComplete;

    @BindView(R.id.btn_menu_controller)
    TextView btnMenuController;

    @BindView(R.id.appBar)
    AppBarLayout appBar;
    @BindView(R.id.tv_header)
    TextView tvHeader;
    @BindView(R.id.ll_header)
    ViewGroup llHeader;

    /**
     * Reused buffer for the collapsed header text; it is cleared before each rebuild, and
     * setUserVisibleHint reads it too.
     */
    private StringBuilder headerBuilder = new StringBuilder();

    /**
     * Both values go into the arguments under the keys "gender" and "defaultCategory", which
     * initData reads back.
     */
    public static Fragment newInstance(int gender, String defaultType) {
        NovelFragment fragment = new NovelFragment();
        Bundle args = new Bundle();
        args.putInt("gender", gender);
        args.putString("defaultCategory", defaultType);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

        Bundle arguments = getArguments();
        // getArguments() is used without a null check, so the fragment must be created through
        // newInstance.
        gender = arguments.getInt("gender", GenderEnum.BOY.getValue());
        this.categoryName = arguments.getString("defaultCategory");

        // Without bound views none of the lists or listeners can be set up, so the presenter is
        // not started either.
        if(flowFilter == null) {
            return;
        }
        initFlowFilter();

        initWordCountList();

        initBookList();

        radioFilterComplete.setOnCheckedChangeListener(
                (group, checkedId) -> onCompleteFilterChanged(group, checkedId));

        radioFilterSort.setOnCheckedChangeListener(
                (group, checkedId) -> onSortFilterChanged(group, checkedId));


        appBar.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state, float offset) {
                // The header text is rebuilt on each collapse, so it always reflects the current
                // filters. Example: category "X", word-count item 2, status 1 and a rank titled
                // "R" give "X·<item 2>·<over string>·R". Word count index 0 and status 0 add no
                // part.
                if(state == State.COLLAPSED) {
                    headerBuilder.setLength(0);
                    try{
                        headerBuilder.append(mPresenter.getCategoryName());
                        headerBuilder.append("·");
                        if(selectedWordCountIndex != 0) {
                            headerBuilder.append(wordCountHelper.getItems().get(selectedWordCountIndex));
                            headerBuilder.append("·");
                        }
                        int status = mPresenter.getCompleteStatus();
                        if(status != 0) {
                            headerBuilder.append(getString(status == 1 ? R.string.category_filter_over : R.string.category_filter_after));
                            headerBuilder.append("·");
                        }
                        headerBuilder.append(mPresenter.getRankFilter().getTitle());
                    }
                    catch (Exception e) {
                       e.printStackTrace();
                    }
                    tvHeader.setText(headerBuilder.toString());
                    llHeader.setVisibility(View.VISIBLE);
                } else {
                    llHeader.setVisibility(View.GONE);
                }
            }
        });

        // The sort is reset to POPULATION before the first category load, so the radio group's
        // initial check does not decide the first request.
        if(mPresenter != null) {
            mPresenter.setGender(gender);
            mPresenter.setRankFilter(RankFilterEnum.POPULATION);
            mPresenter.loadCategories();
        }
    }

    private void initFlowFilter(){
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);


        if (flowFilter != null) {
            // Selecting a tag goes to onFlowFilterSelected.
            flowFilter.setListener(item -> onFlowFilterSelected(item));
        }
    }

    private void initBookList() {
        if(recyclerView == null) {
            return;
        }
        // Paging is turned on so loadMoreBooks asks for the next page. Each RankBook row gets the
        // current rank value and the click handler through method references, so rows always read
        // the live presenter state.
        bookHelper = MultiAdapterHelper.create(recyclerView)
                .setEnableLoadMore(true)
                .setTextLoadNoMore("没有更多了～")
                .setExceptionIconRes(R.drawable.icon_gone)
                .setOnLoadMoreListener(this::loadMoreBooks)
                .buildAdapter()
                .register(RankBook.class, new RankBookBinder(this::getRankFilterValue, this::onBookClick));
    }

    private void initWordCountList() {
        if(recyclerViewWordCount == null) {
            return;
        }

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(RecyclerView.HORIZONTAL);

        // Load-more is off because the word-count options come from a fixed string array.
        wordCountHelper = MultiAdapterHelper.create(recyclerViewWordCount)
                .setLayoutManager(manager)
                .setEnableLoadMore(false)
                .buildAdapter()
                .register(String.class, new BaseItemBinder<String>() {
                    @Override
                    protected int getViewLayoutId() {
                        return R.layout.item_novel_word_select;
                    }

                    @Override
                    protected void convert(BaseViewHolder helper, String text, int position, List<Object> payloads) {
                        ShapeTextView btn = helper.getView(R.id.tv_word);
                        // Only the item whose adapter position equals selectedWordCountIndex is
                        // drawn as enabled.
                        btn.setEnabledPlus(selectedWordCountIndex == position);
                        btn.setText(text);
                    }

                    @Override
                    protected void onItemClick(View view, int position, String s) {
                        super.onItemClick(view, position, s);
                        int priSelectedIndex = selectedWordCountIndex;
                        selectedWordCountIndex = position;
                        // Both the new and the previous position are redrawn, with payload 0, so
                        // exactly one item looks selected.
                        wordCountHelper.notifyItemChanged(position, 0);
                        wordCountHelper.notifyItemChanged(priSelectedIndex, 0);

                        // The presenter value skips 3. Positions 0 to 2 map to themselves and
                        // later positions shift up by one: position 3 sends 4 and position 4 sends
                        // 5.
                        mPresenter.setWordCount(position < 3 ? position : position + 1);
                        // Passing true reloads the books from the start, unlike loadMoreBooks,
                        // which passes false.
                        mPresenter.loadBooks(true);

                        int[] loc = new int[2];
                        view.getLocationInWindow(loc);
                        // If the tapped item's window x is past half the list width, the list
                        // scrolls one item further, otherwise one item back, clamped to 0 and
                        // length-1. Example: tapping position 0 on the left gives -1, which is
                        // clamped to 0.
                        int scrollToIndex = Math.max(Math.min(position + (loc[0] > recyclerViewWordCount.getWidth()/2 ? 1 : -1), wordCountHelper.getItemsLength()-1), 0);
                        recyclerViewWordCount.scrollToPosition(scrollToIndex);
                    }
                });

        // The index is set before the items are posted, so the first option is drawn as selected
        // on first bind.
        selectedWordCountIndex = 0;
        // The arguments match how showBooks passes clear and !hasMore: replace the list and mark
        // that no more items follow.
        wordCountHelper.updateItemsWithNotify(Arrays.asList(getResources().getStringArray(R.array.novel_word_filters)), true, true);
    }

    // ======================================================================================
    // == 用户行为操作处理 BEGIN
    // ======================================================================================



    private void onCompleteFilterChanged(RadioGroup group, @IdRes int checkedId) {
        // An unknown checked id leaves the status unchanged but still reloads the books from the
        // first page. Tracking runs even without a presenter.
        if(mPresenter != null) {
            if (checkedId == R.id.radio_filter_complete_all) {
                // 不限
                mPresenter.setCompleteStatus(CompleteFilterEnum.不限.getValue());

            } else if (checkedId == R.id.radio_filter_update) {
                // 连载
                mPresenter.setCompleteStatus(CompleteFilterEnum.连载.getValue());

            } else if (checkedId == R.id.radio_filter_complete) {
                // 完结
                mPresenter.setCompleteStatus(CompleteFilterEnum.完结.getValue());
            }
            mPresenter.loadBooks(true);
        }
        SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
    }

    private void onSortFilterChanged(RadioGroup group, @IdRes int checkedId) {
        if(mPresenter != null) {
            // Same mapping pattern for the sort: each radio id sets one RankFilterEnum value.
            if (checkedId == R.id.radio_filter_population) {
                // 火爆
                mPresenter.setRankFilter(RankFilterEnum.POPULATION);

            } else if (checkedId == R.id.radio_filter_rate) {
                // 口碑
                mPresenter.setRankFilter(RankFilterEnum.GOOD_COMMENT);
            } else if (checkedId == R.id.radio_filter_hot) {
                mPresenter.setRankFilter(RankFilterEnum.HOT_SEAL);

            } else if (checkedId == R.id.radio_filter_new) {
                mPresenter.setRankFilter(RankFilterEnum.NEWEST);
            }

            // The current category is saved first, so showFilterCategories reselects it after the
            // reload. A sort change reloads the categories rather than only the books.
            this.categoryName = mPresenter.getCategoryName();
            mPresenter.loadCategories();
        }
        SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
    }

    private void onFlowFilterSelected(FlowBookTypeFilterLayout.FilterItem item) {
        if(mPresenter != null) {
            try {
                // The tag click is logged against the header text view. A logging failure is only
                // printed and does not stop the reload.
                AppLogger.INSTANCE.logClick(tvHeader, "tag_click", null);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            // Changing the tag reloads books from the first page with the other filters kept.
            this.mPresenter.setCategoryName(item.getName());
            this.mPresenter.loadBooks(true);
        }
    }


    private void loadMoreBooks() {
        if(mPresenter != null) {
            mPresenter.loadBooks(false);
        }
    }

    @OnClick({R.id.ll_header, R.id.btn_menu_controller})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_menu_controller: {
                // The visibility of the word-count list is the toggle state; the flow filter's
                // expansion, the button text and the icon follow it.
                if (recyclerViewWordCount.getVisibility() == View.VISIBLE) {
                    btnMenuController.setText(R.string.novel_filter_expand);
                    recyclerViewWordCount.setVisibility(View.GONE);
                    flowFilter.setExpand(false);
                    ViewUtils.setCompoundDrawable(btnMenuController,
                           R.drawable.ic_novel_filter_expand, ViewUtils.POSITION.RIGHT);
                } else {
                    btnMenuController.setText(R.string.novel_filter_collapse);
                    recyclerViewWordCount.setVisibility(View.VISIBLE);
                    flowFilter.setExpand(true);
                    ViewUtils.setCompoundDrawable(btnMenuController,
                           R.drawable.ic_novel_filter_collapse, ViewUtils.POSITION.RIGHT);
                }
                break;
            }

            case R.id.ll_header: {
                // Tapping the collapsed header jumps to the first book and expands the app bar
                // without animation, which hides the header again through the offset listener.
                recyclerView.scrollToPosition(0);
                appBar.setExpanded(true,false);
                break;
            }
        }
        // Click tracking runs for both ids after the switch.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    // ======================================================================================
    // == 用户行为操作处理 END
    // ======================================================================================

    // ======================================================================================
    // == MVP activity callback  BEGIN
    // ======================================================================================

    @Override
    public void showMessage(@NonNull String message) {
        // A null message fails here instead of being passed on to ActivityStarter.
        Preconditions.checkNotNull(message);
        ActivityStarter.showMessage(message);
    }

    @Override
    public void showFilterCategories(List<CategoryItem> categories) {
        // A null or empty list changes nothing and starts no book load.
        if(categories != null && !categories.isEmpty()) {
            List<FilterItem> filterItems = new ArrayList<>();
            FilterItem selectedItem = null;
            for(int i = 0; i < categories.size(); i++) {
                CategoryItem filter = categories.get(i);
                FilterItem item = new FilterItem().setName(filter.getName());
                // Index 0 is chosen first, and any later entry whose name matches categoryName
                // replaces it, so the last match wins. Example: [A, B, C] with "B" selects B; with
                // "Z" it falls back to A.
                if(i == 0 || TextUtils.equals(filter.getName(), categoryName)) {
                    selectedItem = item;
                }
                filterItems.add(item);
            }
            if(selectedItem != null) {
                selectedItem.selected = true;
                if(mPresenter != null) {
                    mPresenter.setCategoryName(selectedItem.getName());
                }
            }
            // 末尾追加一个空项
            filterItems.add(new FilterItem());
            flowFilter.setData(filterItems);

            if(mPresenter != null) {
                // The first page for the selected category loads only after the presenter has been
                // given its name.
                mPresenter.loadBooks(true);
            }
        }
    }

    @Override
    public void showBooks(List<RankBook> books, boolean clear, boolean hasMore) {
        if(bookHelper != null) {
            // clear decides whether the list is replaced or appended to; the no-more flag is the
            // inverse of hasMore.
            bookHelper.updateItemsWithNotify(books, clear, !hasMore);
        }
    }

    // ======================================================================================
    // == MVP activity callback  END
    // ======================================================================================

    private Integer getRankFilterValue() {
        // Returns 0 when there is no presenter; RankBookBinder reads this for each row it binds.
        return mPresenter != null ? mPresenter.getRankFilter().getValue() : 0;
    }

    private Unit onBookClick(RankBook book) {

        // The stat event is sent even when there is no presenter, but the event log and the
        // navigation below need one.
        StatTracker.track("category_book_click", book.getId(), book.getName());

        if(mPresenter != null) {
            BaseLogReq req = new BaseLogReq("event_category_novel_click");
            // The keys s0 to s4 and l0 carry the book id and name, category, completion status,
            // word-count value and rank value.
            req.setProperties(
                    new Pair("s0", book.getId()),
                    new Pair("s1", book.getName()),
                    new Pair("s2", mPresenter.getCategoryName()),
                    new Pair("s3", mPresenter.getCompleteStatus()),
                    new Pair("s4", mPresenter.wordCount),
                    new Pair("l0", mPresenter.getRankFilter().getValue()));

            EventLogSender.INSTANCE.send(req);
            // The rank title goes with the book into BookJumpHelper, together with the fixed value
            // 2.
            BookJumpHelper.open(mContext, book, 2, mPresenter.getRankFilter().getTitle());
        }
        // Returns null because the click callback's return type is Unit.
        return null;
    }

    @Override
    public void onTabEvent(TabChangeEvent event) {
        // Only category-tab events with a non-empty name are used; the name is stored, and the
        // category reload selects it in showFilterCategories.
        if(event.getTab() == TabEnum.CATEGORY && !TextUtils.isEmpty(event.getCategoryName())) {
            this.categoryName = event.getCategoryName();
            if(mPresenter != null) {
                mPresenter.loadCategories();
            }
        }
    }

    @Override
    public String getScreenUrl() {
        try {
            // The screen URL is looked up by class name. The class name is returned only when the
            // lookup throws; a missing entry returns whatever the map gives.
            return ScreenUrlRegistry.getUrlMap().get(getClass().getName());
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return getClass().getName();
    }

    @Override
    public JSONObject getTrackProperties() throws JSONException {

        JSONObject trackProperties = new JSONObject();
        try {
            // 神策自定义字段
            trackProperties.put("frequency", gender == GenderEnum.BOY.getValue() ? "male-frequency" : "female-frequency");
            trackProperties.put("category_name", mPresenter.getCategoryName());

            Map<String, Object> extra = new HashMap<>();
            extra.put("rank_type", mPresenter.getRankFilter().getTitle());
            String[] wcs = getResources().getStringArray(R.array.novel_word_filters);
            // An index of -1 falls back to the first option.
            extra.put("words", wcs[selectedWordCountIndex == -1 ? 0 : selectedWordCountIndex]);
            extra.put("completed", CompleteFilterEnum.不限.fromValue(mPresenter.getCompleteStatus()).getTitle());
            trackProperties.put("filter_condition", JsonUtils.toJson(extra));
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return trackProperties;
    }

    // ======================================================================================
    // == framework method override BEGIN
    // ======================================================================================


    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated without attaching it to the container.
        return inflater.inflate(R.layout.fragment_category_novel, container, false);
    }


    @Override
    public void setupComponent(@NonNull AppComponent appComponent) {
        // Injects the presenter and other dependencies through a per-screen component built on the
        // app component with this view.
        DaggerCategoryNovelComponent
                .builder()
                .appComponent(appComponent)
                .view(this)
                .build()
                .inject(this);
    }

    // ======================================================================================
    // == framework method override  END
    // ======================================================================================

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The header text is logged only after a collapse has filled it.
        super.setUserVisibleHint(isVisibleToUser);

        if(isVisibleToUser && headerBuilder.length()>0) {
            logDebug(headerBuilder.toString());
        }
    }

    public void logDebug(String text) {
        // The text is written at error level under the class name tag.
        Logger.e(TAG, text);
    }

}
