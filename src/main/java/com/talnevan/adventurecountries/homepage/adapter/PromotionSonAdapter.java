/*
 * Binds one cell of the horizontal list nested in a promotion row: current price, struck-through
 * old price, an always-shown hot badge and the image. Only the last cell shows the "see more"
 * image. Its taps reach the child-click listener that PromotionGoodsAdapter sets, which opens the
 * block's web page.
 */
package com.talnevan.adventurecountries.homepage.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnevan.adventurecountries.R;
import com.talnevan.adventurecountries.glide.GlideUtils;
import com.talnevan.adventurecountries.homepage.bean.PromotionGoodsBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class PromotionSonAdapter extends BaseQuickAdapter<PromotionGoodsBean, BaseViewHolder> {


    private Activity activity;
    private List<PromotionGoodsBean> mList;

    public PromotionSonAdapter(Activity activity, int layoutResId, @Nullable List<PromotionGoodsBean> data) {
        super(layoutResId, data);
        this.mList = data;
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, PromotionGoodsBean item) {
        TextView goods_price_old_tv = helper.getView(R.id.son_price_old_tv);
        helper.setText(R.id.son_price_tv, "￥" + item.getPrice_x());
        goods_price_old_tv.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);// 中划线
        goods_price_old_tv.setText("￥" + item.getPrice_y());
        helper.getView(R.id.hot_tv).setVisibility(View.VISIBLE);
        GlideUtils.into(activity, item.getSrc_s(), (ImageView) helper.getView(R.id.son_image_iv));
        // The layout position is compared with the last data index, so with four items only
        // position 3 shows the image. Every other cell hides it, which also clears a recycled last
        // cell.
        if (helper.getLayoutPosition() == getData().size() - 1) {
            //如果是最后一个显示“查看更多”
            helper.getView(R.id.see_more_iv).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.see_more_iv).setVisibility(View.GONE);
        }
        helper.addOnClickListener(R.id.see_more_iv);
    }
}
