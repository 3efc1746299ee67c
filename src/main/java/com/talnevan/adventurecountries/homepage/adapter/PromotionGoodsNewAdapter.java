/*
 * Binds a larger promotion goods card: name, price, a buyer count, the earn/old-price switch and a
 * main image sized to the screen. A share button appears only for a non-default identity. As in
 * PromotionGoodsAdapter, a state string set through setState applies to every row. When it matches
 * a preview label, the button and share styles switch and the buyer count reads zero. Share taps
 * go to the adapter's item-child click listener.
 */
package com.talnevan.adventurecountries.homepage.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnevan.adventurecountries.R;
import com.talnevan.adventurecountries.common.ScreenUtil;
import com.talnevan.adventurecountries.glide.GlideUtils;
import com.talnevan.adventurecountries.homepage.bean.PromotionGoodsBean;
import com.talnevan.adventurecountries.shoppingcart.utils.BigDecimalUtils;
import com.talnevan.adventurecountries.utils.SPrefUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class PromotionGoodsNewAdapter extends BaseQuickAdapter<PromotionGoodsBean, BaseViewHolder> {

    private Activity activity;
    private String[] yuStr = {"预告", "预热中", "抢先看", "预售"};
    private String dataStr;

    public PromotionGoodsNewAdapter(Activity activity, int layoutResId, @Nullable List<PromotionGoodsBean> data) {
        super(layoutResId, data);
        this.activity = activity;
    }

    public void setState(String datastr) {
        dataStr = datastr;
    }

    @Override
    protected void convert(BaseViewHolder helper, PromotionGoodsBean item) {
        helper.setText(R.id.goods_name_tv, item.getName())
                .setText(R.id.goods_price_tv, "￥" + item.getPrice_x());
        int help_sale = item.getHelp_sale();
        String saleResult = "" + help_sale;
        // Counts of 10000 and up are shown in units of 万, using BigDecimalUtils.div with 10000 and
        // a scale of 1. A count of 9999 or below is shown as the plain number.
        if (help_sale > 9999) {
            saleResult = BigDecimalUtils.div("" + help_sale, "10000", 1) + "万";
        }
        TextView goods_already_buy_tv = helper.getView(R.id.goods_already_buy_tv);
        goods_already_buy_tv.setText(saleResult + "人已抢购");
        TextView goods_price_old_tv = helper.getView(R.id.goods_price_old_tv);
        goods_price_old_tv.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);// 中划线
        goods_price_old_tv.setText("￥" + item.getPrice_y());
        TextView earn_tv = helper.getView(R.id.earn_tv);
        int identity = (int) SPrefUtils.get(activity, "identity", 1);
        if (identity != 1) {
            earn_tv.setVisibility(View.VISIBLE);
            goods_price_old_tv.setVisibility(View.GONE);
            earn_tv.setText("赚￥" + item.getPrice_z());
        } else {
            earn_tv.setVisibility(View.GONE);
            goods_price_old_tv.setVisibility(View.VISIBLE);
        }

        RelativeLayout goods_image_rl = helper.getView(R.id.goods_image_rl);
        int width = ScreenUtil.getDisplayWidth();
        ViewGroup.LayoutParams layoutParams = goods_image_rl.getLayoutParams();
        layoutParams.width = width;
        // The image area keeps a 750:350 ratio. Multiplying before the int division keeps
        // precision, so a width of 1080 gives 1080*350/750 = 504.
        goods_image_rl.getLayoutParams().height = width * 350 / 750;

        // 判断是否是预售商品
        GlideUtils.into(activity, item.getSrc_main(), (ImageView) helper.getView(R.id.goods_iv));
        final TextView go_now_tv = helper.getView(R.id.go_now_tv);
        go_now_tv.setText(activity.getResources().getString(R.string.rop_now));
        go_now_tv.setBackgroundResource(R.drawable.top_now_bg);

        TextView share_tv = helper.getView(R.id.share_tv);
        // The same "identity" preference is read again, so the share button and the earn text
        // follow the same value.
        int identity1 = (int) SPrefUtils.get(activity, "identity", 1);
        if (identity1 != 1) {
            share_tv.setVisibility(View.VISIBLE);
            share_tv.setBackgroundResource(R.drawable.share_now_bg);
            // mContext comes from the base adapter, not from the activity passed in; both reach
            // the same resources here.
            share_tv.setTextColor(mContext.getResources().getColor(R.color.mainRed));
        } else {
            share_tv.setVisibility(View.GONE);
        }

        // Unlike PromotionGoodsAdapter, a non-matching label changes nothing. The first label
        // containing the state string applies the preview style and ends the loop. The share
        // background and color are switched even when the share button is hidden.
        for (int i = 0; i < yuStr.length; i++) {
            if (dataStr != null) {
                if (yuStr[i].contains(dataStr)) {
                    go_now_tv.setText(activity.getResources().getString(R.string.first_look));
                    goods_already_buy_tv.setText("0人已抢购");
                    go_now_tv.setBackgroundResource(R.drawable.first_look_bg);

                    share_tv.setBackgroundResource(R.drawable.share_look_bg);
                    share_tv.setTextColor(mContext.getResources().getColor(R.color.first_look_color));
                    break;
                }
            }
        }
        // Share taps reach the adapter's item-child click listener together with the row position.
        helper.addOnClickListener(R.id.share_tv);
    }
}
