/*
 * Binds the pictures of one review into a grid or list of thumbnails, where each item is a URL
 * string loaded by GlideUtils into the row's evaluation_item_iv view.
 */
package com.talnevan.adventurecountries.classification.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.talnevan.adventurecountries.R;
import com.talnevan.adventurecountries.glide.GlideUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 评价条目中的图片列表
 */
public class EvaluationitemAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private Context mContext;

    public EvaluationitemAdapter(Context context, int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // BaseQuickAdapter calls this for each visible row and reuses holders, so the load is
        // started on every bind and replaces whatever image a recycled view showed before.
        GlideUtils.into(mContext, item, (ImageView) helper.getView(R.id.evaluation_item_iv));
    }
}
