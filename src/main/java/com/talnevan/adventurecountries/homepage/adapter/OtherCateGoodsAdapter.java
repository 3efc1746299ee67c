/*
 * Binds a category goods row with its name, current price, a struck-through old price, tag badges
 * and the product image. The price area follows the "identity" value read from shared preferences
 * on every bind. The default of 1 shows the old price, and any other value hides it and shows an
 * earn amount from price_z instead. Unlike the promotion adapters, the stock progress area stays
 * hidden and the action button always has the plain buy look.
 */
package com.talnevan.adventurecountries.homepage.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnevan.adventurecountries.R;
import com.talnevan.adventurecountries.classification.bean.FenLeiBean;
import com.talnevan.adventurecountries.glide.GlideUtils;
import com.talnevan.adventurecountries.utils.SPrefUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class OtherCateGoodsAdapter extends BaseQuickAdapter<FenLeiBean.DataBean, BaseViewHolder> {

    private Activity activity;

    public OtherCateGoodsAdapter(Activity activity, int layoutResId, @Nullable List<FenLeiBean.DataBean> data) {
        super(layoutResId, data);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, FenLeiBean.DataBean item) {
        // INVISIBLE still reserves the progress area's space in the layout, unlike GONE.
        helper.getView(R.id.progress_rel).setVisibility(View.INVISIBLE);
        helper.setText(R.id.goods_name_tv, item.getName())
                .setText(R.id.goods_price_tv, "￥" + item.getPrice_x());
        TextView goods_price_old_tv = helper.getView(R.id.goods_price_old_tv);
        goods_price_old_tv.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 中划线
        goods_price_old_tv.setText("￥" + item.getPrice_y());
        TextView earn_tv = helper.getView(R.id.earn_tv);
        // The stored value comes back as an Object and is cast to int, so it must have been stored
        // as an integer; with nothing stored, the default 1 applies.
        int identity = (int) SPrefUtils.get(activity, "identity", 1);
        if (identity != 1) {
            earn_tv.setVisibility(View.VISIBLE);
            goods_price_old_tv.setVisibility(View.GONE);
            earn_tv.setText("赚￥" + item.getPrice_z());
        } else {
            earn_tv.setVisibility(View.GONE);
            goods_price_old_tv.setVisibility(View.VISIBLE);
        }
        // Each flag is compared with exactly 1, so any other value, including 0, hides the badge.
        // Both branches are set because the row view may be recycled.
        if (item.getBoutique() == 1) {
            helper.getView(R.id.boutique_tv).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.boutique_tv).setVisibility(View.GONE);

        }
        if (item.getNewX() == 1) {
            helper.getView(R.id.new_tv).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.new_tv).setVisibility(View.GONE);
        }

        if (item.getSelling() == 1) {
            helper.getView(R.id.hot_tv).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.hot_tv).setVisibility(View.GONE);
        }
        GlideUtils.into(activity, item.getSrc_s(), (ImageView) helper.getView(R.id.goods_iv));
        TextView go_now_tv = helper.getView(R.id.go_now_tv);
        go_now_tv.setText(activity.getResources().getString(R.string.rop_now));
        go_now_tv.setBackgroundResource(R.drawable.top_now_bg);
    }
}
