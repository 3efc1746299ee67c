/*
 * Binds each coupon to a list row, showing its validity period converted from two second-based
 * timestamps, its availability text and colour, its price with a smaller currency sign, its name,
 * and a label for its scope.
 */
package com.talnevan.adventurecountries.shoppingcart.adpter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.widget.TextView;

import com.talnevan.adventurecountries.R;
import com.talnevan.adventurecountries.shoppingcart.bean.CouponBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CouponAdapter extends BaseQuickAdapter<CouponBean, BaseViewHolder> {

    private Context context;

    public CouponAdapter(Context context, int layoutResId, @Nullable List<CouponBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, CouponBean item) {
        String t_start = item.getT_time();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
        // The timestamp string is in seconds and is multiplied by 1000L to get milliseconds, e.g.
        // "86400" gives 86400000, one day after the epoch, formatted in the device time zone; a
        // non-numeric string or a value past the int range throws NumberFormatException.
        t_start = sdf.format(new Date(Integer.parseInt(t_start) * 1000L));//时间戳转换成时间
        String t_end = item.getE_time();
        t_end = sdf.format(new Date(Integer.parseInt(t_end) * 1000L));//时间戳转换成时间
        holder.setText(R.id.coupon_date_tv, "使用期限：" + t_start + "~" + t_end);
        String availableText;
        // The availability text comes from off, with 0 meaning unavailable, while the colour below
        // comes from a different field, state.
        if (item.getOff() == 0) {
            availableText = "不可用";
        } else {
            availableText = "可用";
        }
        TextView coupon_use_tv = holder.getView(R.id.coupon_use_tv);
        if (item.getState() == 0) {
            // state 0 colours the text red, and any other value colours it green.
            coupon_use_tv.setTextColor(Color.RED);
        } else {
            coupon_use_tv.setTextColor(Color.GREEN);
        }
        coupon_use_tv.setText(availableText);
        SpannableString ss = new SpannableString("￥" + item.getPrice());
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.6f);
        // The span covers only index 0, the currency sign, so a price of 50 shows as "￥50" with
        // the sign at 60% size.
        ss.setSpan(sizeSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        holder.setText(R.id.coupon_price_tv, ss);
        holder.setText(R.id.coupon_explain_tv, item.getName());
        // A state_goods of exactly 1 gives the store-wide label; every other value gives the
        // specified-goods label.
        holder.setText(R.id.coupon_type_tv, item.getState_goods() == 1?"全场通用" : "指定商品");

    }
}
