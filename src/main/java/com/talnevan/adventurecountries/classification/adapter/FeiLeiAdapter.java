/*
 * Binds one product card in a category grid. Each card shows a price, a name, a brand and a square
 * image. The price line first shows price_x. When the item carries marketing data, the card shows
 * a label and the marketing price instead, and for identities other than 1 it can add the price_z
 * amount. Identity is read from preferences on every bind, so a changed value shows up the next
 * time a card is bound.
 */
package com.talnevan.adventurecountries.classification.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.talnevan.adventurecountries.R;
import com.talnevan.adventurecountries.classification.bean.FenLeiBean;
import com.talnevan.adventurecountries.common.ScreenUtil;
import com.talnevan.adventurecountries.glide.GlideUtils;
import com.talnevan.adventurecountries.utils.SPrefUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class FeiLeiAdapter extends BaseQuickAdapter<FenLeiBean.DataBean, BaseViewHolder> {
    int identity;
    private Context mContext;



    public FeiLeiAdapter(Context mContext,int layoutResId, @Nullable List<FenLeiBean.DataBean> data) {
        super(layoutResId, data);
        this.mContext=mContext;
    }





    @Override
    protected void convert(BaseViewHolder helper, FenLeiBean.DataBean item) {
        // Read again on every bind, with 1 as the fallback when nothing is stored, so the value is
        // never cached between cards.
        identity = (int) SPrefUtils.get(mContext, "identity", 1);
        helper.setText(R.id.xiaoshoujiage,"￥"+item.getPrice_x());

        if (item.getMarketing() != null) { //是营销活动所带来的
            helper.getView(R.id.class_tv_PreferentialLabel).setVisibility(View.VISIBLE);
            helper.setText(R.id.class_tv_PreferentialLabel, item.getMarketing().getSubscript());
            // Only a non-default identity with a non-empty price_z gets the extra amount appended
            // after the marketing price; identity 1 always sees the marketing price alone.
            if(identity!=1){
                if(!item.getPrice_z().equals("")){
                    helper.setText(R.id.xiaoshoujiage,"￥"+item.getMarketing().getPrice()+"     赚:"+item.getPrice_z());
                }else{
                    helper.setText(R.id.xiaoshoujiage,"￥"+item.getMarketing().getPrice());
                }
            }else{
                helper.setText(R.id.xiaoshoujiage,"￥"+item.getMarketing().getPrice());

            }

        } else {
            // Hiding the label is needed because a recycled card may still show the label from an
            // item that had marketing data.
            helper.getView(R.id.class_tv_PreferentialLabel).setVisibility(View.GONE);
        }

        helper.setText(R.id.feileishangpinmingcheng,item.getName());
        helper.setText(R.id.feileipinpaiming,item.getBrand_name());

        ImageView view = helper.getView(R.id.feileishangpinmingchengtupian);

        // Two cards share the screen width minus 30dp. For example, if dip2px(30) gives 90, a
        // 1080-pixel screen gives (1080-90)/2 = 495 pixels, and the height copies this to keep the
        // image square.
        view.getLayoutParams().width = (ScreenUtil.screenWidth - ScreenUtil.dip2px(30))/2;
        view.getLayoutParams().height =view.getLayoutParams().width;

        GlideUtils.into(mContext,item.getSrc_s(),(ImageView)helper.getView(R.id.feileishangpinmingchengtupian));
    }
}
