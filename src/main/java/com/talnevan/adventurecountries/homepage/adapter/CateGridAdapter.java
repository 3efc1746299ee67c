/*
 * Binds each classification entry to one grid cell: its image is loaded through GlideUtils into
 * cate_iv and its name goes into cate_tv. The stored context is what the image loader is given,
 * and the item count is whatever the base adapter reports.
 */
package com.talnevan.adventurecountries.homepage.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.talnevan.adventurecountries.R;
import com.talnevan.adventurecountries.classification.bean.ClassiFicationBean;
import com.talnevan.adventurecountries.glide.GlideUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CateGridAdapter extends BaseQuickAdapter<ClassiFicationBean.DataBean,BaseViewHolder>{

    private Context context;

    public CateGridAdapter(Context context, int layoutResId, @Nullable List<ClassiFicationBean.DataBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    @Override
    protected void convert(BaseViewHolder holder, ClassiFicationBean.DataBean dataBean) {
        GlideUtils.into(context,dataBean.getImages(), (ImageView) holder.getView(R.id.cate_iv));
        holder.setText(R.id.cate_tv,dataBean.getName());
    }

}
