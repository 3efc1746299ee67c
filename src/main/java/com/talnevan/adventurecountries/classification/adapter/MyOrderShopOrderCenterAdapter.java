/*
 * Binds one order card. The card shows the shop logo and username, a status label, the totals, a
 * nested goods list, and a set of action buttons. The label and buttons are first chosen from
 * order_status and then may be overridden by state 2, 4 or 5. For unpaid orders, a countdown runs
 * for one hour from input_time. Every button is registered as a child click target, while a tap on
 * a goods row opens OrderDetailActivity for the whole order.
 */
package com.talnevan.adventurecountries.classification.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.talnevan.adventurecountries.R;
import com.talnevan.adventurecountries.classification.bean.ShopOrderCenterGoodsBean;
import com.talnevan.adventurecountries.glide.GlideUtils;
import com.talnevan.adventurecountries.my.activity.OrderDetailActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MyOrderShopOrderCenterAdapter extends BaseQuickAdapter<ShopOrderCenterGoodsBean,BaseViewHolder>{

    /**
     * Used for image loading, colour lookups, the nested goods adapter and opening the order
     * detail screen.
     */
    private Context context;

    public MyOrderShopOrderCenterAdapter(Context context, int layoutResId) {
        super(layoutResId);
        this.context=context;
    }


    @Override
    protected void convert(final BaseViewHolder holder, final ShopOrderCenterGoodsBean item) {

        // These lookups are repeated inside setVisible, which finds the same ids again for itself.
        TextView cancel_order_tv = holder.getView(R.id.cancel_order_tv2);
        TextView remind_delivery_tv = holder.getView(R.id.remind_delivery_tv2);
        TextView help_remind_delivery_tv = holder.getView(R.id.help_remind_delivery_tv);
        TextView delete_tv = holder.getView(R.id.delete_tv2);
        TextView look_logistics_tv = holder.getView(R.id.look_logistics_tv2);
        TextView apply_back_tv = holder.getView(R.id.apply_back_tv2);
        LinearLayout pay_now_tv = holder.getView(R.id.pay_now_tv2);
        CountdownView pay_now_code_btn = holder.getView(R.id.cv_countdownViewTest59);
        TextView confirm_receipt_tv = holder.getView(R.id.confirm_receipt_tv2);
        TextView go_appraise_tv = holder.getView(R.id.go_appraise_tv2);
        TextView CheckDetails_tv = holder.getView(R.id.CheckDetails_tv2);

        GlideUtils.into(context,item.getUserinfo().getImages(), (ImageView) holder.getView(R.id.brand_iv2));
        // The label stays empty for unhandled order_status values unless a state below replaces
        // it.
        String order_status="";
        holder.setText(R.id.brand_tv2,item.getUserinfo().getUsername());
        // Cancel and logistics start in their normal style, since a recycled card may carry the
        // red style that the branches below give them for some states.
        cancel_order_tv.setBackgroundResource(R.drawable.cancel_order_bg);
        cancel_order_tv.setTextColor(context.getResources().getColor(R.color.black));
        look_logistics_tv.setBackgroundResource(R.drawable.cancel_order_bg);
        look_logistics_tv.setTextColor(context.getResources().getColor(R.color.black));
        // Any order_status other than 0, 1, 2, 4 or 5 leaves the label empty and shows no button,
        // unless state matches below.
        if(item.getOrder_status()==0){//待付款
            order_status="待付款";
            // The button set depends on userinfo is_shop; any value other than 1 takes the else
            // branch.
            if(item.getUserinfo().getIs_shop()==1){
                setVisible(holder,cancel_order_tv,pay_now_tv);
                // Each single-letter field in the pattern also accepts two digits, so both padded
                // and unpadded times parse.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-M-d H:m:s");

                try {
                    long currentTime = System.currentTimeMillis();
                    Date inputDate = dateFormat.parse(item.getInput_time());
                    // The deadline is the input time plus 3,600,000 ms, which is one hour. For
                    // example, an order placed 20 minutes ago leaves 2,400,000 ms, and that amount
                    // is passed to start.
                    long deadline=inputDate.getTime()+1000*60*60;

                    // The countdown starts only while the deadline lies ahead; an expired
                    // deadline stops the count a recycled card may still run and shows zero, an
                    // unparsable time starts none.
                    if (deadline-currentTime>0){
                        pay_now_code_btn.start(deadline-currentTime);
                    }else{
                        pay_now_code_btn.stop();
                        pay_now_code_btn.allShowZero();
                    }

                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }else{
                setVisible(holder,CheckDetails_tv);
            }
        }else if(item.getOrder_status()==4||item.getOrder_status()==5){//已完成
            order_status="已完成";
            if(item.getUserinfo().getIs_shop()==1){
                setVisible(holder,delete_tv,go_appraise_tv,CheckDetails_tv);
            }else{
                setVisible(holder,CheckDetails_tv);
            }
        }else if(item.getOrder_status()==1){//待发货
            order_status="待发货";
            if(item.getUserinfo().getIs_shop()==1){
                setVisible(holder,remind_delivery_tv,cancel_order_tv);
                // For this status cancel gets the red style; the reset before the status checks
                // undoes it when the card is later reused.
                cancel_order_tv.setBackgroundResource(R.drawable.pay_now_bg);
                cancel_order_tv.setTextColor(context.getResources().getColor(R.color.my_order_red));
            }else{
                setVisible(holder,help_remind_delivery_tv);
                cancel_order_tv.setBackgroundResource(R.drawable.pay_now_bg);
                cancel_order_tv.setTextColor(context.getResources().getColor(R.color.my_order_red));
            }
        }else if(item.getOrder_status()==2){//待收货
            order_status="待收货";
            if(item.getUserinfo().getIs_shop()==1) {
                setVisible(holder, apply_back_tv, look_logistics_tv, confirm_receipt_tv);
            }else{
                setVisible(holder, look_logistics_tv);
                look_logistics_tv.setBackgroundResource(R.drawable.pay_now_bg);
                look_logistics_tv.setTextColor(context.getResources().getColor(R.color.my_order_red));
            }
        }else{
            // Calling setVisible with no views hides every action button.
            setVisible(holder);
        }


        // This check runs after the status branch, so its label and buttons replace those chosen
        // above. For example, order_status 0 with state 4 ends up showing the state-4 label and
        // only delete or details.
        int state = item.getState();
        if(state==2){//已失效
            order_status="已失效";
            if(item.getUserinfo().getIs_shop()==1){
                setVisible(holder,delete_tv);
            }else{
                setVisible(holder,CheckDetails_tv);
            }
        }else if(state==4){//已取消
            order_status="已取消";
            if(item.getUserinfo().getIs_shop()==1){
                setVisible(holder,delete_tv);
            }else{
                setVisible(holder,CheckDetails_tv);
            }
        } else if(state==5){//退换货订单
            order_status="退换货订单";

            if(item.getUserinfo().getIs_shop()==1){
                setVisible(holder,delete_tv);
            }else{
                setVisible(holder,CheckDetails_tv);
            }
        }

        // Delete turns red only for these three states and goes back to the normal style
        // otherwise, since recycled cards may carry the red. The details button is not hidden
        // here, so it stays as setVisible left it.
        if (state==2||state==4||state==5){
            delete_tv.setBackgroundResource(R.drawable.pay_now_bg);
            delete_tv.setTextColor(context.getResources().getColor(R.color.my_order_red));
            cancel_order_tv.setVisibility(View.GONE);
            remind_delivery_tv.setVisibility(View.GONE);
            help_remind_delivery_tv.setVisibility(View.GONE);
            look_logistics_tv.setVisibility(View.GONE);
            apply_back_tv.setVisibility(View.GONE);
            pay_now_tv.setVisibility(View.GONE);
            confirm_receipt_tv.setVisibility(View.GONE);
            go_appraise_tv.setVisibility(View.GONE);
        }else{
            delete_tv.setBackgroundResource(R.drawable.cancel_order_bg);
            delete_tv.setTextColor(context.getResources().getColor(R.color.black));
        }

        // Each bind builds a new layout manager and a new goods adapter. Vertical scrolling is
        // turned off so the nested list lays out all goods inside the card while the outer list
        // does the scrolling. The focus flags keep the nested list from taking focus.
        RecyclerView goods_rv = holder.getView(R.id.goods_rv2);
        goods_rv.setFocusable(false);
        goods_rv.setFocusableInTouchMode(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        goods_rv.setLayoutManager(layoutManager);
        MyGoodsShopOrdetCenterAdapter myGoodsAdapter = new MyGoodsShopOrdetCenterAdapter(context,R.layout.item_item_order_goods,item.getGoods());
        goods_rv.setAdapter(myGoodsAdapter);
        // Every goods row opens the same order's detail screen, using the order's ordersid rather
        // than anything from the tapped goods.
        myGoodsAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                OrderDetailActivity.start(context,item.getOrdersid());
            }
        });

        // The label is written only after both branches, so a state override wins over the status
        // label.
        holder.setText(R.id.pay_type_tv2,order_status);
        holder.setText(R.id.total_price_tv2,"￥"+item.getPrice_num());
        holder.setText(R.id.total_num_tv2,"共"+item.getGoods_num()+"件");

        // These calls route taps on the listed child views to the adapter's child-click listener,
        // which tells the buttons apart by view id.
        holder.addOnClickListener(R.id.delete_tv2);
        holder.addOnClickListener(R.id.cancel_order_tv2);
        holder.addOnClickListener(R.id.remind_delivery_tv2);
        holder.addOnClickListener(R.id.apply_back_tv2);
        holder.addOnClickListener(R.id.confirm_receipt_tv2);
        holder.addOnClickListener(R.id.look_logistics_tv2);
        holder.addOnClickListener(R.id.go_appraise_tv2);
        holder.addOnClickListener(R.id.pay_now_tv2);
        holder.addOnClickListener(R.id.CheckDetails_tv2);
        holder.addOnClickListener(R.id.help_remind_delivery_tv);
    }

    /**
     * Hides all ten action views and then shows only the ones passed in. Each call therefore
     * replaces the whole button set, so a later call from the state branch fully overrides one
     * from the status branch.
     */
    private void setVisible(BaseViewHolder holder, View... textViews) {
        TextView cancel_order_tv = holder.getView(R.id.cancel_order_tv2);
        TextView remind_delivery_tv = holder.getView(R.id.remind_delivery_tv2);
        TextView help_remind_delivery_tv = holder.getView(R.id.help_remind_delivery_tv);
        TextView delete_tv = holder.getView(R.id.delete_tv2);
        TextView look_logistics_tv = holder.getView(R.id.look_logistics_tv2);
        TextView apply_back_tv = holder.getView(R.id.apply_back_tv2);
        LinearLayout pay_now_tv = holder.getView(R.id.pay_now_tv2);
        TextView confirm_receipt_tv = holder.getView(R.id.confirm_receipt_tv2);
        TextView go_appraise_tv = holder.getView(R.id.go_appraise_tv2);
        TextView CheckDetails_tv = holder.getView(R.id.CheckDetails_tv2);

        cancel_order_tv.setVisibility(View.GONE);
        help_remind_delivery_tv.setVisibility(View.GONE);
        remind_delivery_tv.setVisibility(View.GONE);
        look_logistics_tv.setVisibility(View.GONE);
        apply_back_tv.setVisibility(View.GONE);
        pay_now_tv.setVisibility(View.GONE);
        confirm_receipt_tv.setVisibility(View.GONE);
        CheckDetails_tv.setVisibility(View.GONE);
        go_appraise_tv.setVisibility(View.GONE);
        delete_tv.setVisibility(View.GONE);

        for (int i = 0; i < textViews.length; i++) {
            textViews[i].setVisibility(View.VISIBLE);
        }
    }
}
