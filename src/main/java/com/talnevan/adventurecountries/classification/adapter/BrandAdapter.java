/*
 * Binds product grid items (name, price with a "￥" prefix, image) and caps the number of rows
 * shown at 10.
 */
package com.talnevan.adventurecountries.classification.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.talnevan.adventurecountries.R;
import com.talnevan.adventurecountries.classification.bean.FenLeiBean;
import com.talnevan.adventurecountries.glide.GlideUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class BrandAdapter extends BaseQuickAdapter<FenLeiBean.DataBean, BaseViewHolder> {
    private Context mContext;

    public BrandAdapter(Context context, int layoutResId, @Nullable List<FenLeiBean.DataBean> data) {
        super(layoutResId, data);
        mContext=context;
    }

    @Override
    protected void convert(BaseViewHolder helper,FenLeiBean.DataBean item) {
        helper.setText(R.id.tv_XQbrandname,item.getName());
        helper.setText(R.id.tv_XQbrandxiaoname,"￥"+item.getPrice_x());
        GlideUtils.into(mContext,item.getSrc_s(), (ImageView) helper.getView(R.id.iv_XQbrand));
    }
    @Override
    public int getItemCount() {
        // Example: 25 items give 10 rows and 4 items give 4. Items past the tenth stay in the data
        // but are never bound.
        return getData().size()<=10?getData().size():10 ;
    }
}
