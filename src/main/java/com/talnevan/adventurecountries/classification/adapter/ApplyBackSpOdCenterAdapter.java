/*
 * Binds order goods rows with image and name, plus one action label chosen by the constructor's
 * type: 0 shows the apply-back text and any other value shows the evaluate text. Clicks on the
 * label go to the host through the base adapter's child-click listener.
 */
package com.talnevan.adventurecountries.classification.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talnevan.adventurecountries.R;
import com.talnevan.adventurecountries.classification.bean.ShopOrderCenterGoodsBeanTrue;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ApplyBackSpOdCenterAdapter extends BaseQuickAdapter<ShopOrderCenterGoodsBeanTrue, BaseViewHolder> {
    private Context context;
    private int type;

    public ApplyBackSpOdCenterAdapter(int type,Context context, int layoutResId, @Nullable List<ShopOrderCenterGoodsBeanTrue> data) {
        super(layoutResId, data);
        this.context=context;
        this.type=type;
    }

    @Override
    protected void convert(BaseViewHolder holder, ShopOrderCenterGoodsBeanTrue item) {
        Glide.with(context).load(item.getHttp_src_s()).into((ImageView) holder.getView(R.id.image_iv));
        holder.setText(R.id.name_tv,item.getGoods_name());
        TextView apply_back_tv=holder.getView(R.id.apply_back_tv);
        // type is fixed at construction, so every row in one adapter shows the same label.
        if(type==0){
            apply_back_tv.setText(context.getResources().getString(R.string.apply_back));
        }else {
            apply_back_tv.setText(context.getResources().getString(R.string.evaluate_now));
        }
        // Registers the label for child clicks, so the host's item child click listener gets taps
        // on it.
        holder.addOnClickListener(R.id.apply_back_tv);
    }
}
