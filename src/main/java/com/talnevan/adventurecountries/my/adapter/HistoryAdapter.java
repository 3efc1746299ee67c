/*
 * Shows each history entry as an image, a goods name and a price prefixed with the currency sign.
 * The image is loaded through GlideUtils with the stored context.
 */
package com.talnevan.adventurecountries.my.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.talnevan.adventurecountries.R;
import com.talnevan.adventurecountries.glide.GlideUtils;
import com.talnevan.adventurecountries.my.bean.CollectBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class HistoryAdapter extends BaseQuickAdapter<CollectBean, BaseViewHolder> {

    private Context context;

    public HistoryAdapter(Context context, int layoutResId, @Nullable List<CollectBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, CollectBean item) {
        // Unlike the grid of collected goods, this reads getSrc_s rather than getHttp_src_s for
        // the image address, and it leaves the image view's size to the layout.
        GlideUtils.into(context, item.getSrc_s(), ((ImageView) helper.getView(R.id.image_iv)));
        helper.setText(R.id.name_tv, item.getGoods_name())
                .setText(R.id.price_tv, "￥" + item.getPrice_x());
    }
}
