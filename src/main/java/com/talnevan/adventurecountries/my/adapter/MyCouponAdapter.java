/*
 * Renders one coupon row: a validity range built from two timestamps, the price with a smaller
 * currency sign, the name, the state text and the minimum spend. The coupon's state, its share
 * flag and the stored identity setting choose one of three display modes. That mode alone decides
 * which of the two action views is visible, the colours and backgrounds, and which view reports
 * clicks through the adapter's child-click listener.
 */
package com.talnevan.adventurecountries.my.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnevan.adventurecountries.R;
import com.talnevan.adventurecountries.shoppingcart.bean.CouponBean;
import com.talnevan.adventurecountries.shoppingcart.utils.BigDecimalUtils;
import com.talnevan.adventurecountries.utils.SPrefUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 优惠券列表Adapter
 */
public class MyCouponAdapter extends BaseQuickAdapter<CouponBean, BaseViewHolder> {

    private Context context;

    public MyCouponAdapter(Context context, int layoutResId, @Nullable List<CouponBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, CouponBean item) {
        // Both times arrive as strings of whole seconds. parseInt throws NumberFormatException on
        // anything non-numeric or beyond the int range, and multiplying by 1000L as a long turns
        // seconds into milliseconds without int overflow.
        String startTime = item.getT_time();
        // SimpleDateFormat uses the device's default time zone, so the day shown follows the
        // phone's zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
        startTime = sdf.format(new Date(Integer.parseInt(startTime) * 1000L));
        String endTime = item.getE_time();
        endTime = sdf.format(new Date(Integer.parseInt(endTime) * 1000L));
        helper.setText(R.id.coupon_date_tv,startTime+" - "+endTime);
        TextView coupon_price_tv = helper.getView(R.id.coupon_price_tv);
        SpannableString ss = new SpannableString("￥" + BigDecimalUtils.delPoint(item.getPrice()));
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.6f);
        // The span from 0 to 1 covers only the leading currency sign, drawing it at 0.6 of the
        // text size so the amount stands out.
        ss.setSpan(sizeSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        coupon_price_tv.setText(ss);
        helper.setText(R.id.coupon_explain_tv,item.getName()); //优惠券名称
        helper.setText(R.id.coupon_type_tv,item.getState_desc());
        TextView coupon_use_tv = helper.getView(R.id.coupon_use_tv);
        coupon_use_tv.setText("满" + BigDecimalUtils.delPoint(item.getPrice_num()) + "元使用");
        TextView coupon_operation_tv = helper.getView(R.id.coupon_operation_tv);
        TextView coupon_use_now_tv = helper.getView(R.id.coupon_use_now_tv);
        RelativeLayout coupon_right_rl = helper.getView(R.id.coupon_right_rl);
        LinearLayout coupon_left_ll = helper.getView(R.id.coupon_left_ll);

        // Mode 0 shows the operation button for sharing, mode 1 shows the use-now button, and mode
        // 2 gives an inactive grey look with no click target. colorMode starts at 0, so a state
        // outside 1 to 5, or state 1 with a share flag other than 0 or 1, falls into the share
        // styling. In that case the operation text stays as the reused view had it.
        int colorMode = 0;
        if (item.getState() == 1 && item.getState_share() == 1) {
            // The identity setting defaults to 1 when unset. With identity 1, a shareable active
            // coupon is still shown as usable; any other identity offers sharing instead.
            if((int)SPrefUtils.get(context,"identity",1)==1){
                coupon_use_now_tv.setText("立即使用");
                colorMode = 1;
            }else{
                coupon_operation_tv.setText("分享");
                colorMode = 0;
            }
        } else if (item.getState() == 1 && item.getState_share() == 0) {
            coupon_use_now_tv.setText("立即使用");
            colorMode = 1;
        } else if (item.getState() == 2) { //已失效
            coupon_operation_tv.setText("已失效");
            colorMode = 2;
        } else if (item.getState() == 3) { //使用中
            coupon_operation_tv.setText("使用中");
            colorMode = 2;
        } else if (item.getState() == 4) { //已核销
            coupon_operation_tv.setText("已使用");
            colorMode = 2;
        } else if (item.getState() == 5) { //已分享
            coupon_operation_tv.setText("已分享");
            colorMode = 2;
        }
        // Each mode sets the visibility of both action views, because row views are reused and one
        // row's mode would otherwise show through in the next.
        if (colorMode == 0) {
            coupon_operation_tv.setVisibility(View.VISIBLE);
            coupon_use_now_tv.setVisibility(View.GONE);
            coupon_operation_tv.setTextColor(context.getResources().getColor(R.color.mainWhite));
            coupon_operation_tv.setBackgroundResource(R.drawable.coupon_unuse_bg);
            coupon_price_tv.setTextColor(context.getResources().getColor(R.color.mainRed));
            coupon_use_tv.setTextColor(context.getResources().getColor(R.color.mainRed));
            coupon_left_ll.setBackgroundResource(R.drawable.my_coupon_start_unuse);
            coupon_right_rl.setBackgroundResource(R.drawable.my_coupon_end_unuse);
            helper.addOnClickListener(R.id.coupon_operation_tv);
        } else if (colorMode == 1) {
            coupon_operation_tv.setVisibility(View.GONE);
            coupon_use_now_tv.setVisibility(View.VISIBLE);
            coupon_use_now_tv.setTextColor(context.getResources().getColor(R.color.mainWhite));
            coupon_use_now_tv.setBackgroundResource(R.drawable.coupon_unuse_bg);
            coupon_price_tv.setTextColor(context.getResources().getColor(R.color.mainRed));
            coupon_use_tv.setTextColor(context.getResources().getColor(R.color.mainRed));
            coupon_left_ll.setBackgroundResource(R.drawable.my_coupon_start_unuse);
            coupon_right_rl.setBackgroundResource(R.drawable.my_coupon_end_unuse);
            helper.addOnClickListener(R.id.coupon_use_now_tv);
        } else if (colorMode == 2) {
            coupon_operation_tv.setVisibility(View.VISIBLE);
            coupon_use_now_tv.setVisibility(View.GONE);
            coupon_operation_tv.setTextColor(context.getResources().getColor(R.color.mainWhite));
            coupon_operation_tv.setBackgroundResource(R.drawable.coupon_lose_bg);
            coupon_price_tv.setTextColor(context.getResources().getColor(R.color.mainBlack));
            coupon_use_tv.setTextColor(context.getResources().getColor(R.color.me_tc));
            coupon_left_ll.setBackgroundResource(R.drawable.my_coupon_start_lose);
            coupon_right_rl.setBackgroundResource(R.drawable.my_coupon_end_lose);
        }

    }
}
