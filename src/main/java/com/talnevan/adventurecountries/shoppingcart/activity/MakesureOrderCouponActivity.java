/*
 * Lists the coupons handed over by the order screen and returns the one the user taps. start packs
 * the list as a Serializable extra and opens this screen for result under COUPON_REQUEST_CODE.
 * handleIntent unpacks the list, which must happen before initView gives it to the adapter. A tap
 * on a coupon whose getOff() is 0 shows a toast and keeps the screen open; any other tap sets
 * RESULT_OK with that coupon under "couponBean" and finishes.
 */
package com.talnevan.adventurecountries.shoppingcart.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talnevan.adventurecountries.R;
import com.talnevan.adventurecountries.base.BaseActivity;
import com.talnevan.adventurecountries.shoppingcart.adpter.CouponAdapter;
import com.talnevan.adventurecountries.shoppingcart.bean.CouponBean;
import com.talnevan.adventurecountries.utils.ToastUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MakesureOrderCouponActivity extends BaseActivity {
    private RecyclerView coupon_rv;
    /**
     * The order screen compares this code in onActivityResult to recognise a returned coupon.
     */
    public static int COUPON_REQUEST_CODE = 106;

    @Override
    public int getContentView() {
        return R.layout.activity_coupon;
    }


    public static void start(Activity activity, List<CouponBean> couponBeans) {
        Intent intent = new Intent(activity, MakesureOrderCouponActivity.class);
        // The cast requires the list's runtime class to be Serializable, otherwise it throws
        // ClassCastException.
        intent.putExtra("coupon", (Serializable) couponBeans);
        activity.startActivityForResult(intent, COUPON_REQUEST_CODE);
    }

    private List<CouponBean> couponBeans = new ArrayList<>();
    private CouponAdapter couponAdapter;

    @Override
    public void handleIntent() {
        // Replaces the empty initial list; getSerializableExtra returns null when the extra is
        // absent.
        couponBeans = (List<CouponBean>) getIntent().getSerializableExtra("coupon");
    }

    @Override
    public void initView() {
        setBack();
        setTitle(R.string.use_coupon);
        coupon_rv = (RecyclerView) findViewById(R.id.coupon_rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        coupon_rv.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        couponAdapter = new CouponAdapter(context, R.layout.item_coupon, couponBeans);
        coupon_rv.setAdapter(couponAdapter);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(context.getResources().getDrawable(R.drawable.item_receive_address_divider));
        coupon_rv.addItemDecoration(itemDecoration);
        setListener();
    }

    private void setListener() {
        couponAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CouponBean couponBean = couponAdapter.getItem(position);
                //0不可用
                if (couponBean.getOff() == 0) {
                    ToastUtil.instance().show(context, "此券不可用!");
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("couponBean", couponBean);
                // The caller reads "couponBean" from this intent and requests a new quote with it.
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
}
