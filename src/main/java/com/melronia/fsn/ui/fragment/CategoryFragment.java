/*
 * Shows a book-category screen: a tab strip (MagicIndicator) above a ViewPager holding one
 * NovelFragment per parent category, plus a search entry and an empty/retry block. initData calls
 * loadData, which shows a loading dialog and asks the presenter for categories; the presenter
 * reports back through showCategories, showEmptyView and dismissLoading. showCategories reorders
 * the list by the stored gender and passes it to setupCategories, which builds parallel title and
 * fragment lists and wires the pager, the tab navigator and their binding. Whenever the screen
 * becomes visible, through resume or un-hiding, it logs an analytics event and posts the pager's
 * current position as a PageSelectEvent.
 */
package com.melronia.fsn.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.arms.base.BaseFragment;
import com.melronia.fsn.R;
import com.melronia.fsn.analytics.Analytics;
import com.melronia.fsn.app.AppConfig;
import com.melronia.fsn.contract.view.CategoryView;
import com.melronia.fsn.di.component.CategoryComponent;
import com.melronia.fsn.di.component.DaggerCategoryComponent;
import com.melronia.fsn.enums.GenderEnum;
import com.melronia.fsn.event.EventBus;
import com.melronia.fsn.event.PageSelectEvent;
import com.melronia.fsn.mvp.model.entity.ParentCategory;
import com.melronia.fsn.mvp.presenter.CategoryPresenter;
import com.melronia.fsn.ui.activity.SearchActivity;
import com.melronia.fsn.ui.dialog.LoadingDialog;
import com.melronia.fsn.utils.NetworkUtils;
import com.melronia.fsn.utils.ToastUtils;
import com.melronia.fsn.view.adapter.CategoryPagerAdapter;
import com.melronia.fsn.widget.ScalePagerTitleView;

import java.util.ArrayList;
import java.util.List;

import arms.core.di.component.AppComponent;
import arms.core.utils.ActivityStarter;
import arms.core.utils.Preconditions;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;

public class CategoryFragment extends BaseFragment<CategoryPresenter> implements CategoryView {

    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.tvSearch)
    TextView tvSearch;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.ll_default)
    LinearLayout llDefault;

    /**
     * Replaced by a new adapter on every setupCategories call, so a second category load rebuilds
     * all pages.
     */
    private CategoryPagerAdapter pagerAdapter;
    /**
     * Created lazily on the first showLoading and reused afterwards, so repeated show calls never
     * stack dialogs.
     */
    private LoadingDialog loadingDialog;

    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_category, container, false);
    }

    @Override
    public void launchActivity(@NonNull Intent intent) {
        Preconditions.checkNotNull(intent);
        ActivityStarter.startActivity(intent);
    }

    @Override
    public void setupFragmentComponent(@NonNull AppComponent appComponent) {
        CategoryComponent.Builder builder = DaggerCategoryComponent.builder();
        builder.appComponent(appComponent);
        builder.view(this);
        builder.build().inject(this);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        loadData();
    }

    @Override
    public void loadData() {
        // The search entry is hidden whenever AppConfig reports restricted mode, and this is
        // re-evaluated on each load.
        tvSearch.setVisibility(AppConfig.getInstance().isRestrictedMode() ? View.GONE : View.VISIBLE);
        // The dialog is shown before the request so it covers the whole fetch; the presenter's
        // callbacks are expected to close it via dismissLoading.
        showLoading();
        if (mPresenter != null) {
            mPresenter.requestCategories();
        }
    }

    @Override
    public void showMessage(@NonNull String message) {
        Preconditions.checkNotNull(message);
        ActivityStarter.showMessage(message);
    }

    @Override
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getContext());
        }
        // Checking isShowing lets retry and initial load both call this without showing an already
        // visible dialog a second time.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void dismissLoading() {
        // Skips the dismiss while the host activity is finishing; any exception thrown by dismiss
        // is caught and printed rather than propagated.
        if (getActivity() != null && getActivity().isFinishing()) return;
        try {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.tvSearch, R.id.tv_retry})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvSearch:
                launchActivity(new Intent(getContext(), SearchActivity.class));
                // The second argument is a fixed event label, passed to Analytics along with the
                // event key.
                Analytics.onEvent("search_click_entry", "书库");
                break;
            case R.id.tv_retry:
                // With no network the tap only shows a toast; the empty view stays visible and no
                // request is made.
                if (!NetworkUtils.isAvailable()) {
                    ToastUtils.show(R.string.tips_network_checked);
                    return;
                }

                // Loading is shown and the empty view hidden before the request, so the result
                // callbacks start from a clean state; without a presenter the tap does nothing.
                if (mPresenter != null) {
                    showLoading();
                    hideEmptyView();
                    mPresenter.requestCategories();
                }
                break;
        }
    }

    @Override
    public void showEmptyView() {
        // Same finishing guard as dismissLoading; exceptions from touching the view are caught and
        // printed.
        if (getActivity() != null && getActivity().isFinishing()) return;
        try {
            llDefault.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void hideEmptyView() {
        if (getActivity() != null && getActivity().isFinishing()) return;
        try {
            // Visibility is changed only when the block is currently visible, so calling this
            // repeatedly is harmless.
            if (llDefault.getVisibility() == View.VISIBLE) {
                llDefault.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showCategories(List<ParentCategory> categories) {
        // A null or empty result returns at once, leaving the existing pages, the dialog and the
        // empty view untouched.
        if (categories == null || categories.isEmpty()) return;
        int gender = AppConfig.getInstance().getGender();
        String genderName;
        // The stored gender value selects the category name to look for; any value other than BOY
        // or GIRL falls back to the literal "unknown", which normally matches no category, so the
        // order stays as received.
        if (gender == GenderEnum.BOY.getValue()) {
            genderName = "男生";
        } else if (gender == GenderEnum.GIRL.getValue()) {
            genderName = "女生";
        } else {
            genderName = "unknown";
        }

        // The category matching the current gender is moved to the front
        List<ParentCategory> data = new ArrayList<>();
        for (ParentCategory parentCategory : categories) {
            if (TextUtils.equals(parentCategory.getName(), genderName)) {
                // Each match is inserted at index 0. For [A, G, B] where G matches, the result is
                // [G, A, B]; if two categories matched, the later one would end up first.
                data.add(0, parentCategory);
            } else {
                data.add(parentCategory);
            }
        }
        setupCategories(data);
        Analytics.onEvent("category_load_success", "一二级分类加载成功");
    }

    /**
     * Builds titles and fragments as two lists in the same order, so position i in the pager and
     * tab i in the navigator always refer to the same category.
     */
    private void setupCategories(List<ParentCategory> categories) {
        if (categories == null) return;
        ArrayList<Fragment> fragments = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        int index = 0;
        for (ParentCategory parentCategory : categories) {
            titles.add(parentCategory.getName());
            // The index passed is the position after the gender reordering, not the position in
            // the list the presenter returned.
            fragments.add(NovelFragment.newInstance(index, parentCategory.getId(), parentCategory.getName(), parentCategory.getCategoryList()));
            index++;
        }
        pagerAdapter = new CategoryPagerAdapter(getChildFragmentManager(), titles, fragments);
        viewPager.setAdapter(pagerAdapter);
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        // The navigator adapter reads the captured titles list, so its tab count always equals the
        // number of pages set on the pager just above.
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY keeps the underline a fixed 20dp wide regardless of the title's
                // width; heights and radius are converted from dp to pixels.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 3));
                indicator.setLineWidth(UIUtil.dip2px(context, 20));
                indicator.setRoundRadius(UIUtil.dip2px(context, 2));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(Color.parseColor("#E64545"));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScalePagerTitleView scalePagerTitleView = new ScalePagerTitleView(context);
                scalePagerTitleView.setText(titles.get(index));
                // The text size is applied unchanged to ScalePagerTitleView, whose behaviour is
                // defined outside this class.
                scalePagerTitleView.setTextSize(24);
                scalePagerTitleView.setNormalColor(Color.parseColor("#999999"));
                scalePagerTitleView.setSelectedColor(Color.parseColor("#333333"));
                scalePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The captured index makes a tab tap jump the pager to its own page.
                        viewPager.setCurrentItem(index);
                    }
                });
                return scalePagerTitleView;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Binding syncs the indicator with pager scrolls and page changes; it must run after both
        // the adapter and the navigator are set.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // onHiddenChanged covers the fragment being shown through a hide/show transaction, while
        // onResume covers returning to a resumed host; the isHidden check there prevents logging
        // while this tab is not the visible one.
        if (!hidden) {
            Analytics.onEvent("category_enter", "进入书库页面");
            // Posting the current page lets other listeners learn which category tab is showing
            // each time the screen appears.
            EventBus.getInstance().post(new PageSelectEvent(viewPager.getCurrentItem()));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            Analytics.onEvent("category_enter", "进入书库页面");
            EventBus.getInstance().post(new PageSelectEvent(viewPager.getCurrentItem()));
        }
    }
}
