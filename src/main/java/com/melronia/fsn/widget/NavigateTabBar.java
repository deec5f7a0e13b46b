/*
 * Builds a horizontal row of equal-width tab cells, each an icon over a title with an optional
 * badge, and swaps Fragments in the host Activity's main container when a cell is tapped. addTab
 * appends a ViewHolder whose position is its index. select shows the chosen tab's Fragment,
 * creating it on first use, and hides the rest in one transaction. The tag "tab_" plus the title
 * id lets the bar find its Fragments again. The Context must be a FragmentActivity, and tabs must
 * be added before a tab is selected.
 */
package com.melronia.fsn.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.melronia.fsn.R;
import com.melronia.fsn.enums.TabEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页底部tab栏. 每个tab对应一个Fragment(按类创建), 显示在 activity 的 R.id.main_container 中;
 * 切换时隐藏其它tab的Fragment. tab以标题的字符串id区分.
 */
public class NavigateTabBar extends LinearLayout {
    /**
     * A holder's index in this list is its position; clearTabs empties the list.
     */
    private final List<ViewHolder> holders = new ArrayList<>();
    private OnTabSelectListener selectListener;
    /**
     * Stays -1 until the first select; a tap compares against it to tell a reselect from a switch.
     */
    private int currentPosition = -1;

    public NavigateTabBar(Context context) {
        this(context, null);
    }

    public NavigateTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void clearTabs() {
        removeAllViews();
        holders.clear();
        // Fragments already added stay in the FragmentManager, so a tab re-added with the same
        // title id finds its old Fragment by tag.
        currentPosition = -1;
    }

    public void addTab(Class<? extends Fragment> fragmentClass, TabItem tab) {
        // The position is the count before the add, so tabs are numbered 0, 1, 2 in the order they
        // are added.
        ViewHolder holder = new ViewHolder(fragmentClass, tab, holders.size());
        FrameLayout cell = new FrameLayout(getContext());
        LinearLayout column = new LinearLayout(getContext());
        column.setOrientation(VERTICAL);
        column.setGravity(Gravity.CENTER);
        holder.icon = new ImageView(getContext());
        holder.title = new TextView(getContext());
        // tab.id is a string resource id, so setText(int) resolves it to the title text.
        holder.title.setText(tab.id);
        holder.title.setTextSize(11);
        column.addView(holder.icon, new LayoutParams(dp(24), dp(24)));
        column.addView(holder.title);
        cell.addView(column, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // A badge is built only when withBadge set a non-zero resource; select hides it when its
        // tab is chosen.
        if (tab.badgeRes != 0) {
            holder.badge = new ImageView(getContext());
            holder.badge.setImageResource(tab.badgeRes);
            // An 8 dp dot, centred horizontally and then moved 14 dp right of centre and 6 dp
            // down.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(dp(8), dp(8), Gravity.CENTER_HORIZONTAL);
            lp.topMargin = dp(6);
            lp.leftMargin = dp(14);
            cell.addView(holder.badge, lp);
        }
        cell.setOnClickListener(v -> {
            // Tapping the current tab doesn't reselect it; the tab's Fragment is told only if it
            // implements OnTabReselectListener, and selectListener isn't called.
            if (holder.position == currentPosition) {
                Fragment fragment = findFragment(holder);
                if (fragment instanceof OnTabReselectListener) {
                    ((OnTabReselectListener) fragment).onTabReselect();
                }
            } else {
                // select runs before the listener, so the listener sees the new Fragment already
                // shown.
                select(holder.position);
                if (selectListener != null) {
                    selectListener.onTabSelect(holder);
                }
            }
        });
        holder.view = cell;
        holders.add(holder);
        // Zero width with weight 1 shares the bar's width evenly among the tabs.
        addView(cell, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        // A new cell starts unselected; adding a tab doesn't change which tab is current.
        updateTab(holder, false);
    }

    public void setTabSelectListener(OnTabSelectListener listener) {
        this.selectListener = listener;
    }

    /** 初始选中的tab; 位置无效时选第一个. */
    public void setDefaultSelectedTab(int position) {
        // For example, with 4 tabs a position of 5 or -1 selects tab 0.
        select(position >= 0 && position < holders.size() ? position : 0);
    }

    public void setCurrentSelectedTab(int position) {
        setDefaultSelectedTab(position);
    }

    /** 设置 code 对应tab的状态(如推荐列表已滚过一屏时推荐tab处于激活态). */
    public void setTabState(String code, boolean enabled) {
        // Finds the TabEnum with that code, then the holder by that enum's id, so a code without a
        // tab on the bar does nothing.
        for (TabEnum tabEnum : TabEnum.values()) {
            if (tabEnum.getCode().equals(code)) {
                ViewHolder holder = findHolder(tabEnum.getId());
                if (holder != null) {
                    holder.view.setActivated(enabled);
                }
            }
        }
    }

    /** 切到标题为 tabId 的tab; hint(如分类名)由该tab的页面自己处理. */
    public void setTabHint(int tabId, String hint) {
        // hint isn't used here; this only switches tabs.
        ViewHolder holder = findHolder(tabId);
        if (holder != null) {
            select(holder.position);
        }
    }

    private ViewHolder findHolder(int tabId) {
        for (ViewHolder holder : holders) {
            if (holder.tab.id == tabId) {
                return holder;
            }
        }
        return null;
    }

    private void select(int position) {
        // Out-of-range positions are ignored and currentPosition stays as it was.
        if (position < 0 || position >= holders.size()) {
            return;
        }
        // This cast means the bar must live in a FragmentActivity.
        FragmentManager fm = ((FragmentActivity) getContext()).getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (ViewHolder holder : holders) {
            Fragment fragment = findFragment(holder);
            if (holder.position == position) {
                if (fragment == null) {
                    try {
                        // Class.newInstance needs a no-argument constructor it can reach; if it
                        // fails, the error is rethrown as IllegalStateException.
                        fragment = holder.fragmentClass.newInstance();
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                    // The tag ties the new Fragment to this tab, so findFragment and later selects
                    // reuse it instead of creating another.
                    ft.add(R.id.main_container, fragment, tag(holder));
                } else {
                    ft.show(fragment);
                }
                if (holder.badge != null) {
                    holder.badge.setVisibility(GONE);
                }
            } else if (fragment != null) {
                ft.hide(fragment);
            }
            // Every tab's icon and title colour are refreshed, not only the two tabs that change.
            updateTab(holder, holder.position == position);
        }
        // commitNow applies the transaction before returning, so findFragment sees the new
        // Fragment on the next tap; allowing state loss lets a switch made after
        // onSaveInstanceState go through instead of throwing.
        ft.commitNowAllowingStateLoss();
        currentPosition = position;
    }

    private Fragment findFragment(ViewHolder holder) {
        return ((FragmentActivity) getContext()).getSupportFragmentManager().findFragmentByTag(tag(holder));
    }

    private static String tag(ViewHolder holder) {
        // The tag depends only on the title id, so two tabs with the same title would share one
        // Fragment.
        return "tab_" + holder.tab.id;
    }

    private void updateTab(ViewHolder holder, boolean selected) {
        holder.icon.setImageResource(selected ? holder.tab.selectedIconRes : holder.tab.iconRes);
        holder.title.setTextColor(ContextCompat.getColor(getContext(),
                selected ? R.color.start_accent : R.color.tab_text_normal));
    }

    private int dp(int value) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 6 dp at density 1.75 is 10.5,
        // which becomes 11.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * tab的图标、选中图标、标题(字符串id, 同时是tab的id)与角标.
     */
    public static class TabItem {
        public final int iconRes;
        public final int selectedIconRes;
        public final int id;
        /**
         * 0 means no badge; withBadge sets it after construction.
         */
        int badgeRes;

        public TabItem(int iconRes, int selectedIconRes, int titleRes) {
            this.iconRes = iconRes;
            this.selectedIconRes = selectedIconRes;
            this.id = titleRes;
        }

        /**
         * Returns this so the call can be chained onto the constructor.
         */
        public TabItem withBadge(int badgeRes) {
            this.badgeRes = badgeRes;
            return this;
        }
    }

    /**
     * 一个tab: 它的 TabItem、位置与视图.
     */
    public static class ViewHolder {
        public final Class<? extends Fragment> fragmentClass;
        public final TabItem tab;
        public final int position;
        /**
         * Filled in by addTab; badge stays null when the tab has no badge resource.
         */
        View view;
        ImageView icon;
        TextView title;
        ImageView badge;

        ViewHolder(Class<? extends Fragment> fragmentClass, TabItem tab, int position) {
            this.fragmentClass = fragmentClass;
            this.tab = tab;
            this.position = position;
        }
    }

    /**
     * Called only when a different tab is tapped, after the switch; setDefaultSelectedTab and
     * setTabHint don't call it.
     */
    public interface OnTabSelectListener {
        void onTabSelect(ViewHolder holder);
    }

    /**
     * 由tab的Fragment实现: 再次点击当前tab时回调.
     */
    public interface OnTabReselectListener {
        void onTabReselect();
    }
}
