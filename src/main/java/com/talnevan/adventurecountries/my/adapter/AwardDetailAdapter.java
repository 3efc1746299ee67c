/*
 * Fills one row per award detail record with its order number, title, input time and reward
 * amount. The order number and the amount each appear behind a fixed text prefix.
 */
package com.talnevan.adventurecountries.my.adapter;

import android.content.Context;
import android.support.annotation.Nullable;

import com.talnevan.adventurecountries.R;
import com.talnevan.adventurecountries.my.bean.AwardAllBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class AwardDetailAdapter extends BaseQuickAdapter<AwardAllBean.AwardDetailBean, BaseViewHolder> {

    private Context context;

    public AwardDetailAdapter(Context context, int layoutResId, @Nullable List<AwardAllBean.AwardDetailBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, AwardAllBean.AwardDetailBean item) {
        helper.setText(R.id.order_no_tv,"订单号："+item.getOrders_no());
        helper.setText(R.id.order_detail_tv,item.getTitle());
        helper.setText(R.id.order_date_tv,item.getInput_time());
        // The price is appended exactly as the bean returns it, with no formatting or currency
        // sign.
        helper.setText(R.id.order_price_tv,"奖励金额："+item.getPrice());
    }
}
