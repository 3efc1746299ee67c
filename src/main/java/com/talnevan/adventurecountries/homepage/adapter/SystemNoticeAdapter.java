/*
 * Binds a notice row: a picture sized from the screen width, then the title, input time and
 * content. It uses the same bean type that SystemMessageAdapter shows without a picture.
 */
package com.talnevan.adventurecountries.homepage.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talnevan.adventurecountries.R;
import com.talnevan.adventurecountries.common.ScreenUtil;
import com.talnevan.adventurecountries.glide.GlideUtils;
import com.talnevan.adventurecountries.homepage.bean.MessageDetailBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SystemNoticeAdapter extends BaseQuickAdapter<MessageDetailBean, BaseViewHolder> {

    private Context context;

    public SystemNoticeAdapter(Context context, int layoutResId, @Nullable List<MessageDetailBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, MessageDetailBean messageDetailBean) {

        ImageView message_iv = holder.getView(R.id.message_iv);
        ViewGroup.LayoutParams layoutParams = message_iv.getLayoutParams();
        // The picture is the screen width less 60dp wide and half as tall. If the screen is 1080
        // pixels and dip2px(60) gives 180, it is 900 by 450. The size is set on every bind, before
        // the image load starts.
        int width = ScreenUtil.screenWidth - ScreenUtil.dip2px(60.0F);
        layoutParams.width = width;
        message_iv.getLayoutParams().height = width / 2;
        GlideUtils.into(context,messageDetailBean.getImg(), (ImageView) holder.getView(R.id.message_iv));
        holder.setText(R.id.message_title_tv,messageDetailBean.getName());
        holder.setText(R.id.message_date_tv,messageDetailBean.getInput_time());
        holder.setText(R.id.message_content_tv,messageDetailBean.getContent());
    }

}
