/*
 * Binds recommended-product items into a list: each item shows its name and a ￥-prefixed price and
 * loads its picture with Glide into a square image. The image width is a third of the screen width
 * minus 13dp, and the height copies that width.
 */
package com.talnevan.adventurecountries.classification.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.talnevan.adventurecountries.R;
import com.talnevan.adventurecountries.classification.bean.XiangQingTuiJianBean;
import com.talnevan.adventurecountries.common.ScreenUtil;
import com.talnevan.adventurecountries.glide.GlideUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class XiangQingTuiJianAdapter extends BaseQuickAdapter<XiangQingTuiJianBean.DataBean, BaseViewHolder> {

    private Context mContext;

    public XiangQingTuiJianAdapter(Context context, int layoutResId, @Nullable List<XiangQingTuiJianBean.DataBean> data) {
        super(layoutResId, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, XiangQingTuiJianBean.DataBean item) {
        helper.setText(R.id.xiangqingtvitemtuijian, item.getName());
        helper.setText(R.id.xiangqingtvitemtuijianjiage, "￥" + item.getPrice_x());
        ImageView iv = helper.getView(R.id.xiangqingivitemtuijian);
        // Example: on a 1080-pixel-wide screen where dip2px(13) gives 39, the width is 360 - 39 =
        // 321 pixels, and the height is set to 321 too.
        iv.getLayoutParams().width = ScreenUtil.screenWidth / 3 - ScreenUtil.dip2px(13);
        iv.getLayoutParams().height = iv.getLayoutParams().width;
        GlideUtils.into(mContext, item.getHttp_src_s(), iv);
    }

}
