/*
 * Shows each invited user's avatar, name and input time, loading the avatar with Glide through the
 * stored context.
 */
package com.talnevan.adventurecountries.my.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.talnevan.adventurecountries.R;
import com.talnevan.adventurecountries.my.bean.InviteAllBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class InviteAdapter extends BaseQuickAdapter<InviteAllBean.InviteBean, BaseViewHolder> {

    private Context context;

    /**
     * No initial list is passed, so rows appear only after data is later set on the adapter; until
     * then the list is empty.
     */
    public InviteAdapter(Context context, int layoutResId) {
        super(layoutResId);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, InviteAllBean.InviteBean item) {
        Glide.with(context).load(item.getUser_img()).into((ImageView) helper.getView(R.id.head_civ));
        helper.setText(R.id.invite_name_tv,item.getUsername());
        helper.setText(R.id.invite_time_tv,item.getInput_time());
    }
}
