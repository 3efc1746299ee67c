/*
 * Binds one goods row inside an order card. The row shows the name, the chosen attribute values,
 * the unit price, the quantity and an image loaded through GlideUtils.
 * MyOrderShopOrderCenterAdapter creates a new instance for each order card it binds and feeds it
 * that order's goods list.
 */
package com.talnevan.adventurecountries.classification.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.talnevan.adventurecountries.R;
import com.talnevan.adventurecountries.classification.bean.ShopOrderCenterGoodsBeanTrue;
import com.talnevan.adventurecountries.glide.GlideUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MyGoodsShopOrdetCenterAdapter extends BaseQuickAdapter<ShopOrderCenterGoodsBeanTrue,BaseViewHolder>{

    private Context context;

    /**
     * The context is kept only so that GlideUtils can load the goods image into the row.
     */
    public MyGoodsShopOrdetCenterAdapter(Context context, int layoutResId, @Nullable List<ShopOrderCenterGoodsBeanTrue> data) {
        super(layoutResId, data);
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder holder, ShopOrderCenterGoodsBeanTrue shopOrderCenterGoodsBeanTrue) {
        holder.setText(R.id.goods_name_tv,shopOrderCenterGoodsBeanTrue.getGoods_name());
        holder.setText(R.id.goods_spec_tv,"已选："+shopOrderCenterGoodsBeanTrue.getGoods_attr_val());
        holder.setText(R.id.good_price_tv,"￥"+shopOrderCenterGoodsBeanTrue.getPrice_x());
        holder.setText(R.id.good_num_tv,"x"+shopOrderCenterGoodsBeanTrue.getNum());

        GlideUtils.into(context,shopOrderCenterGoodsBeanTrue.getHttp_src_s(),(ImageView) holder.getView(R.id.goods_iv));
    }
}
