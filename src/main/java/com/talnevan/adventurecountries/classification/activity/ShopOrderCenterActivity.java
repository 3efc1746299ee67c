/*
 * Tabbed order list for the shop. The "type" extra chooses which tab opens first. initView builds
 * five OrderCenterFragment pages, each given a "type2" code, and attaches them to a ViewPager
 * linked to a TabLayout. When the activity gets a new intent, onNewIntent reads the new tab index
 * and either switches the pager to it or refreshes the page already showing.
 */
package com.talnevan.adventurecountries.classification.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.talnevan.adventurecountries.R;
import com.talnevan.adventurecountries.base.BaseActivity;
import com.talnevan.adventurecountries.classification.OrderCenterFragment;
import com.talnevan.adventurecountries.classification.adapter.ShopOrdercenterAdapter;

import java.util.ArrayList;
import java.util.List;

public class ShopOrderCenterActivity extends BaseActivity {
    private TabLayout shoporder_tab;
    private ViewPager shoporder_vp;
    private ShopOrdercenterAdapter ordercenterAdapter;
    /**
     * Tab titles, in the same order as the fragments built in initView; the index here is the
     * "type" value callers pass to start.
     */
    private String[] shoporders = {"全部", "待付款", "待发货", "待收货", "已完成"};
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Tab index read from the intent, 0 when the extra is missing; it selects the pager page, not
     * the type2 code.
     */
    private int type;

    public static void start(Context context, int type) {
        Intent intent = new Intent();
        intent.setClass(context, ShopOrderCenterActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    public int getContentView() {
        return R.layout.shopordercenter;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come before handleIntent, or getIntent would still return the first
        // intent and the old tab index.
        setIntent(intent);
        handleIntent();
        // Skipped until initView has built the adapter. Another tab's page loads as the pager
        // turns to it; the page already shown is refreshed here.
        if (ordercenterAdapter != null) {
            // Example: the pager is on tab 0 and the new intent carries 2, so the pager switches
            // to tab 2. If it carries 0 again, page 0 refreshes in place instead.
            if (shoporder_vp.getCurrentItem() != type) {
                shoporder_vp.setCurrentItem(type);
            } else {
                ((OrderCenterFragment)ordercenterAdapter.getItem(type)).refresh();
            }
        }
    }

    @Override
    public void handleIntent() {
        type = getIntent().getIntExtra("type", 0);
    }

    @Override
    public void initView() {
        setBack();
        setTitle(R.string.my_MyshopOrderCenter);
        shoporder_tab = (TabLayout) findViewById(R.id.shoporder_tab);
        shoporder_vp = (ViewPager) findViewById(R.id.shoporder_vp);
        // Maps tab position to the type2 code sent to each fragment: 0→0, 1→99, 2→1, 3→2, 4→4.
        int type2 = 0;
        for (int i = 0; i < shoporders.length; i++) {
            Bundle bundle = new Bundle();
            switch (i) {
                case 0:
                    type2 = 0;
                    break;
                case 1:
                    type2 = 99;
                    break;
                case 2:
                    type2 = 1;
                    break;
                case 3:
                    type2 = 2;
                    break;
                case 4:
                    type2 = 4;
                    break;
            }
            bundle.putInt("type2", type2);
            OrderCenterFragment of = new OrderCenterFragment();
            of.setArguments(bundle);
            fragments.add(of);
        }
        // The adapter gets the fragment list and the titles array, so both must stay in the same
        // order.
        ordercenterAdapter = new ShopOrdercenterAdapter(getSupportFragmentManager(), fragments, shoporders);
        shoporder_vp.setAdapter(ordercenterAdapter);
        // The start tab is set before setupWithViewPager, so the TabLayout picks up the selected
        // page when it links.
        shoporder_vp.setCurrentItem(type);
        shoporder_tab.setupWithViewPager(shoporder_vp);
    }
}
