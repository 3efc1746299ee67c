/*
 * Binds a system message row as text only: the title from name, the date from input_time, and the
 * content.
 */
package com.talnevan.adventurecountries.homepage.adapter;

import android.content.Context;
import android.support.annotation.Nullable;

import com.talnevan.adventurecountries.R;
import com.talnevan.adventurecountries.homepage.bean.MessageDetailBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SystemMessageAdapter extends BaseQuickAdapter<MessageDetailBean, BaseViewHolder> {

    private Context context;

    public SystemMessageAdapter(Context context, int layoutResId, @Nullable List<MessageDetailBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, MessageDetailBean messageDetailBean) {
        holder.setText(R.id.notice_title_tv,messageDetailBean.getName());
        holder.setText(R.id.notice_date_tv,messageDetailBean.getInput_time());
        holder.setText(R.id.notice_content_tv,messageDetailBean.getContent());
    }

}
