/*
 * Feeds a tabbed pager: page n shows the nth Fragment of the given list, with the nth string of
 * titles as its tab label.
 */
package com.talnevan.adventurecountries.my.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 标签页：各页的 Fragment 与标题
 */
public class MyOrderViewPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> list;
    private final String[] titles;

    /**
     * The list and array are kept as passed, not copied, so later changes to them show up in the
     * pager.
     */
    public MyOrderViewPagerAdapter(FragmentManager fm, List<Fragment> list, String[] titles) {
        super(fm);
        this.list = list;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles is indexed like list, so it needs at least as many entries as list has pages.
        return titles[position];
    }
}
