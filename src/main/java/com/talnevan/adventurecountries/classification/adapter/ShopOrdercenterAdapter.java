/*
 * Pairs a list of fragments with a parallel array of titles for a tabbed pager, where page i shows
 * fragments.get(i) under titles[i].
 */
package com.talnevan.adventurecountries.classification.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 订单中心的标签页：各状态的 OrderCenterFragment 与标题
 */
public class ShopOrdercenterAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;
    private String[] titles;

    public ShopOrdercenterAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles needs at least as many entries as fragments; a shorter array throws
        // ArrayIndexOutOfBoundsException when a tab asks for the title of a later page.
        return titles[position];
    }
}
