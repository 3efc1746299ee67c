/*
 * Binds "guess you like" product cards. Each item shows its name, its price after a fullwidth yuan
 * sign, and a square picture whose side is half the screen width after a 30 dp margin is taken
 * away, loaded through GlideUtils.
 */
package com.talnevan.adventurecountries.shoppingcart.adpter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.talnevan.adventurecountries.R;
import com.talnevan.adventurecountries.common.ScreenUtil;
import com.talnevan.adventurecountries.glide.GlideUtils;
import com.talnevan.adventurecountries.shoppingcart.bean.GuessYouLikeBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class GuessYouLikeAdapter extends BaseQuickAdapter<GuessYouLikeBean, BaseViewHolder> {

    private List<GuessYouLikeBean> mlist = new ArrayList<>();
    private Context mContext;
    private LayoutInflater inflater;

    public GuessYouLikeAdapter(Context context, int layoutResId, @Nullable List<GuessYouLikeBean> data) {
        super(layoutResId, data);
        mContext = context;
        mlist = data;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    protected void convert(BaseViewHolder helper, GuessYouLikeBean item) {
        helper.setText(R.id.likegoodsName, item.getName());
        helper.setText(R.id.likegoodsPrice, "￥"+item.getPrice_x());

        final ImageView likeGoodsTupian = helper.getView(R.id.likeGoodsTupian);
        // The side is half of the display width minus 30 dp. If dip2px(30) returns 90 on a screen
        // 1080 px wide, the width is (1080 - 90) / 2 = 495 px, and the height is then set to match
        // so the picture is square.
        likeGoodsTupian.getLayoutParams().width= (ScreenUtil.getDisplayWidth()-ScreenUtil.dip2px(30))/2;
        likeGoodsTupian.getLayoutParams().height=likeGoodsTupian.getLayoutParams().width;

        GlideUtils.into(mContext,item.getSrc_s(),((ImageView) helper.getView(R.id.likeGoodsTupian)));
    }
}
