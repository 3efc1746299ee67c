/*
 * Binds each after-sale record to a list row: shop name, goods name, chosen attributes, unit
 * price, quantity, image, total price and item count, plus a status label. The numeric order
 * status picks both the label and which of four action buttons show. The merchant-refused state
 * (3) shows three follow-up buttons, while states 1, 2 and 4 show only the detail button. Taps on
 * three of the buttons go to the adapter's child-click listener, so the hosting screen decides
 * what each one does.
 */
package com.talnevan.adventurecountries.my.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talnevan.adventurecountries.R;
import com.talnevan.adventurecountries.my.bean.AfterSaleBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class AfterSaleAdapter extends BaseQuickAdapter<AfterSaleBean, BaseViewHolder> {

    private Context context;

    /**
     * The context is kept only to hand to Glide when loading each row's goods image.
     */
    public AfterSaleAdapter(Context context, int layoutResId, @Nullable List<AfterSaleBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, AfterSaleBean item) {
        holder.setText(R.id.brand_tv, item.getShop_name());
        TextView back_apply_tv = holder.getView(R.id.back_apply_tv);
        TextView contact_service_tv = holder.getView(R.id.contact_service_tv);
        TextView see_detail_tv = holder.getView(R.id.see_detail_tv);
        TextView prosecute_merchant_tv = holder.getView(R.id.prosecute_merchant_tv);
        // Stays empty for a status other than 1 to 4. The status label is then blank, and the four
        // buttons keep whatever visibility the reused row view last had.
        String order_status = "";
        if (item.getOrder_status() == 1) {
            order_status = "申请成功";
            see_detail_tv.setVisibility(View.VISIBLE);
            contact_service_tv.setVisibility(View.GONE);
            back_apply_tv.setVisibility(View.GONE);
            prosecute_merchant_tv.setVisibility(View.GONE);
        } else if (item.getOrder_status() == 2) {
            order_status = "商家同意";
            see_detail_tv.setVisibility(View.VISIBLE);
            contact_service_tv.setVisibility(View.GONE);
            back_apply_tv.setVisibility(View.GONE);
            prosecute_merchant_tv.setVisibility(View.GONE);
        } else if (item.getOrder_status() == 3) {
            order_status = "商家拒绝";
            see_detail_tv.setVisibility(View.GONE);
            contact_service_tv.setVisibility(View.VISIBLE);
            back_apply_tv.setVisibility(View.VISIBLE);
            prosecute_merchant_tv.setVisibility(View.VISIBLE);
        } else if (item.getOrder_status() == 4) {
            order_status = "退款成功";
            see_detail_tv.setVisibility(View.VISIBLE);
            contact_service_tv.setVisibility(View.GONE);
            back_apply_tv.setVisibility(View.GONE);
            prosecute_merchant_tv.setVisibility(View.GONE);
        }
        holder.setText(R.id.goods_name_tv, item.getGoods_name());
        holder.setText(R.id.goods_spec_tv, "已选：" + item.getGoods_attr_val());
        holder.setText(R.id.good_price_tv, "￥" + item.getPrice_x());
        holder.setText(R.id.good_num_tv, "x" + item.getNum());
        Glide.with(context).load(item.getGoods_src_s()).into((ImageView) holder.getView(R.id.goods_iv));
        holder.setText(R.id.pay_type_tv, order_status);
        holder.setText(R.id.total_price_tv, "￥" + item.getPrice_num());
        holder.setText(R.id.total_num_tv, "共" + item.getNum() + "件");
        // These are registered on every row whatever the status, even when a button is hidden. The
        // detail button gets no listener here.
        holder.addOnClickListener(R.id.prosecute_merchant_tv);
        holder.addOnClickListener(R.id.contact_service_tv);
        holder.addOnClickListener(R.id.back_apply_tv);
    }
}
