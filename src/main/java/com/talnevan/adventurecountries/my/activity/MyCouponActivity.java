/*
 * Shows the user's coupons in two tabs, unused and expired, using a ViewPager and TabLayout. It
 * builds one MyCouponFragment per title, passes each a "type" status through its arguments, and
 * reuses the order screen's pager adapter.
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
import com.talnevan.adventurecountries.my.fragment.MyCouponFragment;

import java.util.ArrayList;
import java.util.List;

/**我的--->我的优惠券
 */

public class MyCouponActivity extends BaseActivity {

    private TabLayout coupon_tab;
    private ViewPager coupon_vp;
    /**
     * The number of titles sets how many tabs and fragments are built, and a title's index decides
     * the status its fragment receives.
     */
    private String[] titles = {"未使用", "已失效"};
    private List<Fragment> list = new ArrayList<>();
    private MyOrderViewPagerAdapter adapter;

    public static void start(Context context) {
        Intent starter = new Intent(context, MyCouponActivity.class);
        context.startActivity(starter);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_my_coupon;
    }

    @Override
    public void handleIntent() {

    }

    @Override
    public void initView() {
        setBack();
        setTitle(R.string.coupon);
        coupon_vp = (ViewPager) findViewById(R.id.coupon_vp);
        coupon_tab = (TabLayout) findViewById(R.id.coupon_tab);
        MyCouponFragment cf;
        Bundle bundle;
        // Tab index 0 gets status 1 and index 1 gets status 2. An index beyond 1 would have no
        // case, so it would reuse the previous status.
        int couponStatus = 0 ;
        for (int i = 0; i < titles.length; i++) {
            bundle = new Bundle();
            switch (i) {
                case 0:
                    couponStatus = 1;//未使用
                    break;
                case 1:
                    couponStatus = 2;//已失效
                    break;
            }
            bundle.putInt("type", couponStatus);
            cf = new MyCouponFragment();
            // Arguments are set before the fragment is handed to the adapter, so the fragment can
            // read "type" when it is created.
            cf.setArguments(bundle);

            list.add(cf);
        }
        adapter = new MyOrderViewPagerAdapter(getSupportFragmentManager(), list, titles);
        coupon_vp.setAdapter(adapter);
        coupon_vp.setCurrentItem(0);
        // The TabLayout is linked after the adapter is set, so the tabs take their titles from the
        // adapter.
        coupon_tab.setupWithViewPager(coupon_vp);
    }
}
