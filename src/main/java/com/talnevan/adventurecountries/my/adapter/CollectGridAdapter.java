/*
 * Draws collected goods as square image cells with name and price. Each image is sized to half of
 * the screen width after a fixed margin is taken off.
 */
package com.talnevan.adventurecountries.my.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.talnevan.adventurecountries.R;
import com.talnevan.adventurecountries.common.ScreenUtil;
import com.talnevan.adventurecountries.glide.GlideUtils;
import com.talnevan.adventurecountries.my.bean.CollectBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CollectGridAdapter extends BaseQuickAdapter<CollectBean, BaseViewHolder> {

    private Context context;

    public CollectGridAdapter(Context context, int layoutResId, @Nullable List<CollectBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, CollectBean item) {
        ImageView image_iv = helper.getView(R.id.image_iv);
        // For example, a display width of 1080 with dip2px(30) returning 90 gives (1080 - 90) / 2
        // = 495 pixels. Integer division drops any odd pixel.
        image_iv.getLayoutParams().width = (ScreenUtil.getDisplayWidth() - ScreenUtil.dip2px(30)) / 2;
        // Height copies width so every cell image is square.
        image_iv.getLayoutParams().height = image_iv.getLayoutParams().width;
        GlideUtils.into(context, item.getHttp_src_s(), image_iv);
        helper.setText(R.id.name_tv, item.getGoods_name())
                .setText(R.id.price_tv, "￥" + item.getPrice_x());
    }
}
