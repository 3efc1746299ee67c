/*
 * Binds each goods item of an order to a row: name, chosen attribute value, unit price with a
 * currency sign and quantity with an x prefix. The image is loaded from getHttp_src_s through
 * GlideUtils.
 */
package com.talnevan.adventurecountries.my.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.talnevan.adventurecountries.R;
import com.talnevan.adventurecountries.glide.GlideUtils;
import com.talnevan.adventurecountries.my.bean.GoodsBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MyGoodsAdapter extends BaseQuickAdapter<GoodsBean, BaseViewHolder> {

    private Context context;

    public MyGoodsAdapter(Context context, int layoutResId, @Nullable List<GoodsBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsBean item) {
        helper.setText(R.id.goods_name_tv, item.getGoods_name());
        helper.setText(R.id.goods_spec_tv, "已选：" + item.getGoods_attr_val());
        helper.setText(R.id.good_price_tv, "￥" + item.getPrice_x());
        helper.setText(R.id.good_num_tv, "x" + item.getNum());
        // No click listeners are registered, so the rows are display only unless the host adds an
        // item click handler.
        GlideUtils.into(context, item.getHttp_src_s(), ((ImageView) helper.getView(R.id.goods_iv)));
    }
}
