/*
 * Feeds a ViewPager: each position maps to the fragment at that index, and the title comes from
 * the parallel string list. The page count comes from the titles, so the fragment list needs at
 * least as many entries, or getItem throws IndexOutOfBoundsException.
 */
package com.talnevan.adventurecountries.classification.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class invationVipAdapter extends FragmentPagerAdapter {
    private Context mContext;
    private List<Fragment> fragmentList;
    private List<String> stringList;

    public invationVipAdapter(FragmentManager fm, Context context, List<Fragment> list, List<String> liststring) {
        super(fm);
        mContext = context;
        fragmentList = list;
        stringList = liststring;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return stringList.size();
    }


    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return stringList.get(position);
    }
}
