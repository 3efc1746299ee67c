/*
 * Fills a message row with its image, title, end time and content. A red badge shows the item's
 * read count and is hidden when that count is zero.
 */
package com.talnevan.adventurecountries.homepage.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.talnevan.adventurecountries.R;
import com.talnevan.adventurecountries.common.ui.RedPoint;
import com.talnevan.adventurecountries.glide.GlideUtils;
import com.talnevan.adventurecountries.homepage.bean.MessageBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MessageAdapter extends BaseQuickAdapter<MessageBean, BaseViewHolder> {

    private Context context;

    public MessageAdapter(Context context, int layoutResId, @Nullable List<MessageBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, MessageBean messageBean) {
        GlideUtils.into(context,messageBean.getImg(), (ImageView) holder.getView(R.id.message_iv));
        holder.setText(R.id.message_title_tv,messageBean.getName());
        holder.setText(R.id.message_date_tv,messageBean.getEnd_time());
        holder.setText(R.id.message_content_tv,messageBean.getContent());
        RedPoint redPoint = holder.getView(R.id.red_point);
        // Both branches set visibility because rows are recycled, so a holder that showed a badge
        // for one message must hide it for the next. For a read value of 3 the badge reads "3".
        if(messageBean.getRead()==0){
            redPoint.setVisibility(View.GONE);
        }else{
            redPoint.setVisibility(View.VISIBLE);
            redPoint.setText(""+messageBean.getRead());
        }
    }

}
