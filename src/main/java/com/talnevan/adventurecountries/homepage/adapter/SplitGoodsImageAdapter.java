/*
 * Shows one goods image per cell by loading the goods' src_s into split_iv.
 */
package com.talnevan.adventurecountries.homepage.adapter;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.talnevan.adventurecountries.R;
import com.talnevan.adventurecountries.my.bean.GoodsBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SplitGoodsImageAdapter extends BaseQuickAdapter<GoodsBean, BaseViewHolder> {


    private Activity activity;
    private List<GoodsBean> mList;

    public SplitGoodsImageAdapter(Activity activity, int layoutResId, @Nullable List<GoodsBean> data) {
        super(layoutResId, data);
        this.mList = data;
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsBean item) {
        // Loads directly through Glide with the activity, so the request follows that activity's
        // lifecycle, rather than going through GlideUtils as the other adapters do.
        Glide.with(activity).load(item.getGoods_src_s()).into((ImageView) helper.getView(R.id.split_iv));
    }
}
