/*
 * Shows a goods image and name per row with one action button whose caption depends on the mode
 * passed in, and reports taps on that button through the adapter's child-click listener.
 */
package com.talnevan.adventurecountries.my.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talnevan.adventurecountries.R;
import com.talnevan.adventurecountries.my.bean.GoodsBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ApplyBackAdapter extends BaseQuickAdapter<GoodsBean, BaseViewHolder> {

    private Context context;
    private int type;
    /**
     * A type of 0 gives the apply-back caption; any other value, not only 1, gives the
     * evaluate-now caption.
     */
    public ApplyBackAdapter(int type,Context context, int layoutResId, @Nullable List<GoodsBean> data) {
        super(layoutResId, data);
        this.context = context;
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsBean item) {
        Glide.with(context).load(item.getHttp_src_s()).into((ImageView) helper.getView(R.id.image_iv));
        helper.setText(R.id.name_tv,item.getGoods_name());
        TextView applyBackTV = (TextView) helper.getView(R.id.apply_back_tv);
        if(type==0){
            applyBackTV.setText(this.context.getResources().getString(R.string.apply_back));
        }else{
            applyBackTV.setText(this.context.getResources().getString(R.string.evaluate_now));
        }
        // The same view id is registered in both modes, so a click handler sees one id whichever
        // caption is shown.
        helper.addOnClickListener(R.id.apply_back_tv);
    }
}
