/*
 * Fills a post's nested picture grid. Each cell loads the picture's src_s address into
 * find_iv_itemiv through GlideUtils. The feed adapter creates one of these per post and chooses
 * the grid's column count.
 */
package com.talnevan.adventurecountries.find.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.talnevan.adventurecountries.R;
import com.talnevan.adventurecountries.find.bean.FindBeanDate;
import com.talnevan.adventurecountries.glide.GlideUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 发现条目中的图片列表
 */
public class FindRvitemAdapter extends BaseQuickAdapter<FindBeanDate.DataBean.ImgBean, BaseViewHolder> {
    private Context mContext;

    public FindRvitemAdapter(Context context, int layoutResId, @Nullable List<FindBeanDate.DataBean.ImgBean> data) {
        super(layoutResId, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, FindBeanDate.DataBean.ImgBean item) {
        // Only the src_s address is shown in the cell; a tap hands the whole picture list to the
        // big-picture screen, not just this address.
        GlideUtils.into(mContext, item.getSrc_s(), (ImageView) helper.getView(R.id.find_iv_itemiv));
    }

}
