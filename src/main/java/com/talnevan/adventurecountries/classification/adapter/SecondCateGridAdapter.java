/*
 * Binds one cell of the second-level category grid. The cell shows the category image, loaded
 * through GlideUtils, and the category name.
 */
package com.talnevan.adventurecountries.classification.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.talnevan.adventurecountries.R;
import com.talnevan.adventurecountries.classification.bean.ClassiFicationBean;
import com.talnevan.adventurecountries.glide.GlideUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SecondCateGridAdapter extends BaseQuickAdapter<ClassiFicationBean.DataBean, BaseViewHolder> {

    private Context context;
    private int firstWidth;

    /**
     * The context is kept for GlideUtils image loading, and the list and layout id go straight to
     * BaseQuickAdapter.
     */
    public SecondCateGridAdapter(int firstWidth,Context context,int layoutResId, @Nullable List<ClassiFicationBean.DataBean> data) {
        super(layoutResId, data);
        this.context=context;
        this.firstWidth = firstWidth;

    }

    @Override
    protected void convert(BaseViewHolder helper, ClassiFicationBean.DataBean item) {
        // The image loads on each bind into the cell's own ImageView, so a recycled cell gets the
        // current item's image.
        GlideUtils.into(context, item.getImages(), (ImageView) helper.getView(R.id.second_cate_iv));
        helper.setText(R.id.second_cate_tv,item.getName());


    }
}
