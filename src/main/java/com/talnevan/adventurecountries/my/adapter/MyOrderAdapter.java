/*
 * Binds one order per row of a list: the shop name, a status label, the action buttons that fit
 * that order, a nested list of its goods, and the total price and item count. The status buttons
 * are chosen in two passes. The first pass picks buttons from the order status. The second pass,
 * driven by the separate state field, can replace the label and leave only the delete button
 * visible. The action buttons are only registered as child clicks here, so whoever holds this
 * adapter handles those taps by view id.
 */
package com.talnevan.adventurecountries.my.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.talnevan.adventurecountries.R;
import com.talnevan.adventurecountries.my.activity.OrderDetailActivity;
import com.talnevan.adventurecountries.my.bean.OrderBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class MyOrderAdapter extends BaseQuickAdapter<OrderBean, BaseViewHolder> {
    /**
     * Used to read the red color resource, to build the nested goods layout manager and adapter,
     * and to start the order detail screen.
     */
    private Context context;

    public MyOrderAdapter(Context context, int layoutResId) {
        super(layoutResId);
        this.context = context;
    }

    @Override
    protected void convert(final BaseViewHolder holder, final OrderBean item) {
        holder.setText(R.id.brand_tv, item.getShop_name());
        TextView cancel_order_tv = holder.getView(R.id.cancel_order_tv);
        TextView remind_delivery_tv = holder.getView(R.id.remind_delivery_tv);
        TextView delete_tv = holder.getView(R.id.delete_tv);//删除按钮
        TextView look_logistics_tv = holder.getView(R.id.look_logistics_tv);
        TextView apply_back_tv = holder.getView(R.id.apply_back_tv);
        TextView pay_now_tv = holder.getView(R.id.pay_now_tv);
        TextView confirm_receipt_tv = holder.getView(R.id.confirm_receipt_tv);
        TextView go_appraise_tv = holder.getView(R.id.go_appraise_tv);
        // Starts empty and stays empty when neither the status branches nor the state branches
        // match, so such a row shows a blank status label.
        String order_status = "";
        // Each branch calls setVisible, which first hides every button, and an order_status that
        // matches no branch shows none. A recycled holder would otherwise keep the buttons of the
        // order it showed before.
        if (item.getOrder_status() == 0) {
            order_status = "待付款";
            setVisible(holder, cancel_order_tv, pay_now_tv);
        } else if (item.getOrder_status() == 4 || item.getOrder_status() == 5) {
            order_status = "已完成";
            setVisible(holder, delete_tv, go_appraise_tv);
            delete_tv.setBackgroundResource(R.drawable.pay_now_bg);
            delete_tv.setTextColor(context.getResources().getColor(R.color.my_order_red));
        } else if (item.getOrder_status() == 1) {
            order_status = "待发货";
            setVisible(holder, remind_delivery_tv, cancel_order_tv);
        } else if (item.getOrder_status() == 2) {
            order_status = "待收货";
            //设置有哪些按钮
            setVisible(holder, apply_back_tv, look_logistics_tv, confirm_receipt_tv);
        } else {
            setVisible(holder);
        }

        //设置待处理状态：state 2已失效 4已取消 5退换货订单
        int state = item.getState();
        // Runs after the status branch, so a state of 2, 4 or 5 overwrites the label chosen above.
        if (state == 2) {
            order_status = "已失效";
            delete_tv.setVisibility(View.VISIBLE);
        } else if (state == 4) {
            order_status = "已取消";
            delete_tv.setVisibility(View.VISIBLE);
        } else if (state == 5) {
            order_status = "退换货订单";
            delete_tv.setVisibility(View.VISIBLE);
        }

        // Any of these three states shows only delete_tv. For example, status 1 with state 4:
        // setVisible first shows remind and cancel with "待发货". The state check then sets "已取消" and
        // shows delete, and this block hides the other seven buttons.
        if (state == 2 || state == 4 || state == 5) {
            delete_tv.setBackgroundResource(R.drawable.pay_now_bg);
            delete_tv.setTextColor(context.getResources().getColor(R.color.my_order_red));
            cancel_order_tv.setVisibility(View.GONE);
            remind_delivery_tv.setVisibility(View.GONE);
            look_logistics_tv.setVisibility(View.GONE);
            apply_back_tv.setVisibility(View.GONE);
            pay_now_tv.setVisibility(View.GONE);
            confirm_receipt_tv.setVisibility(View.GONE);
            go_appraise_tv.setVisibility(View.GONE);
        }

        RecyclerView goods_rv = holder.getView(R.id.goods_rv);
        // Keeps the nested goods list from taking focus in touch mode.
        goods_rv.setFocusableInTouchMode(false);
        // Vertical scrolling is turned off for the inner list, so it does not scroll inside the
        // outer order row.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        goods_rv.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // A new goods adapter is built on every bind from this order's goods list, so a recycled
        // row never keeps the previous order's goods.
        MyGoodsAdapter myGoodsAdapter = new MyGoodsAdapter(context, R.layout.item_item_order_goods, item.getGoods());
        goods_rv.setAdapter(myGoodsAdapter);
        myGoodsAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The order id is read by the holder's current layout position when the tap
                // happens, not from the item captured at bind time. Tapping any goods line opens
                // the detail screen of the whole order.
                OrderDetailActivity.start(context, getData().get(holder.getLayoutPosition()).getOrdersid());
            }
        });
        // Set only after both the status and the state checks, so the label always shows the last
        // value chosen.
        holder.setText(R.id.pay_type_tv, order_status);
        holder.setText(R.id.total_price_tv, "￥" + item.getPrice_num());
        holder.setText(R.id.total_num_tv, "共" + item.getGoods_num() + "件");

        // Registers every action button with the base adapter's child-click mechanism, including
        // buttons that are hidden for this order.
        holder.addOnClickListener(R.id.delete_tv);
        holder.addOnClickListener(R.id.cancel_order_tv);
        holder.addOnClickListener(R.id.remind_delivery_tv);
        holder.addOnClickListener(R.id.apply_back_tv);
        holder.addOnClickListener(R.id.confirm_receipt_tv);
        holder.addOnClickListener(R.id.look_logistics_tv);
        holder.addOnClickListener(R.id.go_appraise_tv);
        holder.addOnClickListener(R.id.pay_now_tv);
    }

    /**
     * Hides all eight buttons, then shows only the ones passed in. With no arguments every button
     * stays hidden. It looks the views up again from the holder, so the views passed in must come
     * from the same holder to be shown.
     */
    private void setVisible(BaseViewHolder holder, TextView... textViews) {
        TextView cancel_order_tv = holder.getView(R.id.cancel_order_tv);
        TextView remind_delivery_tv = holder.getView(R.id.remind_delivery_tv);
        TextView delete_tv = holder.getView(R.id.delete_tv);
        TextView look_logistics_tv = holder.getView(R.id.look_logistics_tv);
        TextView apply_back_tv = holder.getView(R.id.apply_back_tv);
        TextView pay_now_tv = holder.getView(R.id.pay_now_tv);
        TextView confirm_receipt_tv = holder.getView(R.id.confirm_receipt_tv);
        TextView go_appraise_tv = holder.getView(R.id.go_appraise_tv);

        cancel_order_tv.setVisibility(View.GONE);
        remind_delivery_tv.setVisibility(View.GONE);
        look_logistics_tv.setVisibility(View.GONE);
        apply_back_tv.setVisibility(View.GONE);
        pay_now_tv.setVisibility(View.GONE);
        confirm_receipt_tv.setVisibility(View.GONE);
        go_appraise_tv.setVisibility(View.GONE);
        delete_tv.setVisibility(View.GONE);

        for (int i = 0; i < textViews.length; i++) {
            textViews[i].setVisibility(View.VISIBLE);
        }
    }
}
