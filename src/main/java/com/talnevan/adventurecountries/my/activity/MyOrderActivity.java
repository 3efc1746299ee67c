/*
 * Shows the user's orders in four tabs: all, awaiting payment, awaiting shipment and awaiting
 * receipt. Each tab has its own OrderFragment with a status argument. The "type" extra chooses
 * which tab opens first. If the activity receives a new intent later, onNewIntent reads the extra
 * again and switches tabs.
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
import com.talnevan.adventurecountries.my.fragment.OrderFragment;

import java.util.ArrayList;
import java.util.List;

/**我的--->我的订单
 */

public class MyOrderActivity extends BaseActivity  {
    private TabLayout sort_tab;
    private ViewPager sort_vp;
    private String[] titles = {"全部","待付款","待发货","待收货"};
    private List<Fragment> list = new ArrayList<>();
    private MyOrderViewPagerAdapter adapter;
    /**
     * type is a tab index from 0 to 3, not the order status sent to a fragment. For example,
     * start(context, 1) opens the awaiting-payment tab, whose fragment was given status 99.
     */
    private int type;


    public static void start(Context context, int type) {
        Intent starter = new Intent(context, MyOrderActivity.class);
        starter.putExtra("type", type);
        context.startActivity(starter);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_my_order;
    }

    @Override
    public void handleIntent() {
        // If the extra is missing, type is 0 and the first tab opens.
        type = getIntent().getIntExtra("type", 0);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The adapter is null until initView runs. After that, the pager turns to the tab index the
        // new intent asks for, and that tab's OrderFragment is refreshed.
        setIntent(intent);
        // setIntent has to come first, because handleIntent reads getIntent(). Without it, type
        // would keep the value from the earlier intent.
        handleIntent();
        if (adapter != null) {
            sort_vp.setCurrentItem(type);
            ((OrderFragment) adapter.getItem(type)).refresh();
        }
    }

    @Override
    public void initView() {
        setBack();
        setTitle(R.string.my_order);
        sort_vp = (ViewPager) findViewById(R.id.sort_vp);
        sort_tab = (TabLayout) findViewById(R.id.sort_tab);
        OrderFragment of;
        Bundle bundle;
        int order_status=0;
        // Tab indexes map to statuses as follows: 0 to 0, 1 to 99, 2 to 1 and 3 to 2.
        for (int i = 0; i < titles.length; i++) {
            bundle = new Bundle();
            switch (i) {
                case 0:
                    order_status = 0;//全部
                    break;
                case 1:
                    order_status = 99;//待付款
                    break;
                case 2:
                    order_status = 1;//待发货
                    break;
                case 3:
                    order_status = 2;//待收货
                    break;
            }
            bundle.putInt("type", order_status);
            of = new OrderFragment();
            of.setArguments(bundle);
            list.add(of);
        }
        adapter = new MyOrderViewPagerAdapter(getSupportFragmentManager(), list, titles);
        sort_vp.setAdapter(adapter);
        // The pager opens on the tab requested by the intent before the TabLayout is linked to it.
        sort_vp.setCurrentItem(type);
        sort_tab.setupWithViewPager(sort_vp);
    }
}
