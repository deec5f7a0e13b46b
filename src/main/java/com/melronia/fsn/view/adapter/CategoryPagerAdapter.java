/*
 * Supplies a ViewPager with a fixed list of Fragments and their page titles, matched by index.
 */
package com.melronia.fsn.view.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 书库分类页：每个一级分类一页
 */
public class CategoryPagerAdapter extends FragmentPagerAdapter {
    private final List<String> titles;
    private final ArrayList<Fragment> fragments;

    public CategoryPagerAdapter(FragmentManager fm, List<String> titles, ArrayList<Fragment> fragments) {
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT holds off-screen pages at STARTED, so only the
        // visible page reaches onResume.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.titles = titles;
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // The count comes from fragments, so titles must be at least as long, or getPageTitle
        // throws.
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
