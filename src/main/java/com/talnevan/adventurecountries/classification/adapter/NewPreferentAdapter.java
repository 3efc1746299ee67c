/*
 * Fills each cell of a list with one string, written into newpreferential_tv.
 */
package com.talnevan.adventurecountries.classification.adapter;

import android.content.Context;
import android.support.annotation.Nullable;

import com.talnevan.adventurecountries.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 新人优惠的商品格子，每格显示一段文字
 */
public class NewPreferentAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * The context is not stored; only the layout id and the data list, which may be null, go to
     * BaseQuickAdapter.
     */
    public NewPreferentAdapter(Context context, int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.newpreferential_tv, item);
    }
}
