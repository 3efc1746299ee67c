/*
 * Shows reward history as five swipeable tabs, each an AwardDetailFragment that receives a "type"
 * filter in its arguments. initView creates one fragment per title, in title order, and hands the
 * fragments and titles to a MyOrderViewPagerAdapter. It then links the TabLayout to the ViewPager.
 */
package com.talnevan.adventurecountries.my.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.talnevan.adventurecountries.R;
import com.talnevan.adventurecountries.base.BaseActivity;
import com.talnevan.adventurecountries.my.adapter.MyOrderViewPagerAdapter;
import com.talnevan.adventurecountries.my.fragment.AwardDetailFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * description: 奖励明细
 */
public class AwardDetailActivity extends BaseActivity {

    private TabLayout sort_tab;
    private ViewPager sort_vp;
    /**
     * The array index decides the type each fragment gets: 0 gets "" and 1 to 4 get "1" to "4".
     */
    private String[] titles = {"全部", "分佣", "提现", "消费", "充值"};
    private MyOrderViewPagerAdapter adapter;
    /**
     * Fragments in the same order as titles, so tab i shows list.get(i).
     */
    private List<Fragment> list = new ArrayList<>();


    public static void start(Context from) {
        Intent intent = new Intent(from, AwardDetailActivity.class);
        from.startActivity(intent);
    }

    @Override
    public int getContentView() {
        // Reuses the order-list layout, which must contain the sort_vp and sort_tab views looked
        // up in initView.
        return R.layout.activity_my_order;
    }

    @Override
    public void handleIntent() {

    }

    @Override
    public void initView() {
        setBack();
        setTitle(R.string.cent_commission_detail);
        sort_vp = (ViewPager) findViewById(R.id.sort_vp);
        sort_tab = (TabLayout) findViewById(R.id.sort_tab);
        // Declared outside the loop, so the default branch keeps the previous value; only index 0
        // reaches it, while type is still "".
        String type = "";

        // Trace: i=0 hits default and sends ""; i=1 sends "1", and so on up to i=4, which sends
        // "4".
        for (int i = 0; i < titles.length; i++) {
            Bundle bundle = new Bundle();
            switch (i) {
                case 1:
                    //分佣
                    type = "1";
                    break;
                case 2:
                    //提现
                    type = "2";
                    break;
                case 3:
                    //消费
                    type = "3";
                    break;
                case 4:
                    //充值
                    type = "4";
                    break;
                default:
                    break;
            }

            // Each fragment gets its own new Bundle, so the filters do not share state.
            bundle.putString("type", type);
            AwardDetailFragment awardDetailFragment = new AwardDetailFragment();
            awardDetailFragment.setArguments(bundle);
            list.add(awardDetailFragment);
        }

        adapter = new MyOrderViewPagerAdapter(getSupportFragmentManager(), list, titles);

        sort_vp.setAdapter(adapter);
        sort_vp.setCurrentItem(0);
        // setupWithViewPager rebuilds the tabs from the adapter's pages, so it comes after
        // setAdapter.
        sort_tab.setupWithViewPager(sort_vp);
    }
}
