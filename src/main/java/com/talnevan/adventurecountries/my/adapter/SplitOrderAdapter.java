/*
 * Shows one shipped package per row: a package label, the courier and tracking text, the goods
 * count, a horizontal strip of goods images, and one action button. The button's text depends on
 * the type chosen at construction, and its taps go to the base adapter's child-click handling, so
 * the owner decides what a tap does.
 */
package com.talnevan.adventurecountries.my.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.talnevan.adventurecountries.R;
import com.talnevan.adventurecountries.homepage.adapter.SplitGoodsImageAdapter;
import com.talnevan.adventurecountries.my.bean.SplitOrderBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SplitOrderAdapter extends BaseQuickAdapter<SplitOrderBean, BaseViewHolder> {
    private Context context;
    private Activity activity;
    private int type;//0待收货订单,其他:物流详情

    public SplitOrderAdapter(int type, Activity activity, Context context, int layoutResId, @Nullable List<SplitOrderBean> data) {
        super(layoutResId, data);
        this.context = context;
        this.activity = activity;
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder holder, SplitOrderBean item) {
        // The package number is the holder's position in the list. For example, the row at
        // position 2 shows the packages string followed by 2.
        holder.setText(R.id.package_num_tv, context.getResources().getString(R.string.packages) + holder.getPosition());
        // Courier name and tracking value are joined with a full-width colon.
        holder.setText(R.id.logistics_company, item.getOrders_kuaidi() + "：" + item.getOrders_logistics());
        // The goods list must not be null, because its size is read directly.
        holder.setText(R.id.goods_num_tv, "共" + item.getGoods().size() + "件商品");
        TextView sure_receive_tv = holder.getView(R.id.sure_receive_tv);
        // Type 0 shows the confirm receipt text, and any other type shows the view logistics text.
        // The same view id is registered for clicks in both cases.
        if (type == 0) {
            sure_receive_tv.setText(context.getResources().getString(R.string.confirm_receipt));
        } else {
            sure_receive_tv.setText(context.getResources().getString(R.string.look_logistics));
        }

        holder.addOnClickListener(R.id.sure_receive_tv);

        RecyclerView son_rv = holder.getView(R.id.split_goods_image_rv);
        // A new horizontal layout manager is built from the activity on every bind.
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        son_rv.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // A fresh image adapter gets this package's goods list on each bind, so recycled rows show
        // the right images.
        SplitGoodsImageAdapter splitGoodsImageAdapter = new SplitGoodsImageAdapter(activity, R.layout.item_split_goods, item.getGoods());
        son_rv.setAdapter(splitGoodsImageAdapter);
    }
}
