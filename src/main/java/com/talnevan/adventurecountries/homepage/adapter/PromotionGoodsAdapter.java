/*
 * Binds a promotion goods row: price, remaining stock with a progress bar, the earn/old-price
 * switch and tag badges. It also binds a button that changes its look when the adapter's state
 * string matches a preview label. For items with a state_gg block it adds a banner and a nested
 * horizontal list of that block's goods. The state string is set through setState and applies to
 * every row, so it has to be set before rows are bound or the list refreshed afterwards. Taps in
 * the nested list open a goods detail page, or a web page for the block from the "see more" image
 * on the last cell.
 */
package com.talnevan.adventurecountries.homepage.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnevan.adventurecountries.R;
import com.talnevan.adventurecountries.base.BaseWebActivity;
import com.talnevan.adventurecountries.classification.activity.GoodsDetailActivity;
import com.talnevan.adventurecountries.common.ScreenUtil;
import com.talnevan.adventurecountries.glide.GlideUtils;
import com.talnevan.adventurecountries.homepage.bean.PromotionGoodsBean;
import com.talnevan.adventurecountries.utils.SPrefUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.math.BigDecimal;
import java.util.List;

public class PromotionGoodsAdapter extends BaseQuickAdapter<PromotionGoodsBean, BaseViewHolder> {

    private Activity activity;
    /**
     * Labels the state string is matched against; a match switches the row into the preview style.
     */
    private String[] yuStr = {"预告", "预热中", "抢先看", "预售"};
    /**
     * Null until setState is called, and while it is null the label loop does nothing and the
     * button keeps its buy look.
     */
    private String dataStr;

    public PromotionGoodsAdapter(Activity activity, int layoutResId, @Nullable List<PromotionGoodsBean> data) {
        super(layoutResId, data);
        this.activity = activity;
    }

    /**
     * Only stores the value, so rows already bound keep their old look until they are bound again.
     */
    public void setState(String datastr) {
        dataStr = datastr;
    }

    @Override
    protected void convert(BaseViewHolder helper, final PromotionGoodsBean item) {
        // Share of stock still left, in whole percent. A stock of zero shows 0%.
        BigDecimal b1 = new BigDecimal(item.getStock());
        BigDecimal b2 = new BigDecimal(item.getHelp_sale());
        BigDecimal sub = b1.subtract(b2);
        // Example: stock 3 and help_sale 1 give 2/3, rounded half-up at two decimals to 0.67,
        // which becomes 67 below. Stock 200 and help_sale 50 give 0.75, which becomes 75.
        BigDecimal res = b1.signum() == 0 ? BigDecimal.ZERO : sub.divide(b1, 2, BigDecimal.ROUND_HALF_UP);
        // One rounded whole number feeds both the percent text and the progress bar, so the two
        // always agree.
        int result = (int) Math.round(res.multiply(new BigDecimal(100)).doubleValue());
        // The remaining count is plain int subtraction, so stock 200 with help_sale 50 shows
        // "仅剩150件".
        helper.setText(R.id.goods_name_tv, item.getName())
                .setText(R.id.goods_price_tv, "￥" + item.getPrice_x())
                .setText(R.id.left_tv, "仅剩" + (item.getStock() - item.getHelp_sale()) + "件")
                .setText(R.id.right_tv, result + "%");
        RelativeLayout progress_rel = helper.getView(R.id.progress_rel);
        // The second call wins, so the progress area starts hidden and only becomes visible again
        // in the label loop below.
        progress_rel.setVisibility(View.VISIBLE);
        progress_rel.setVisibility(View.GONE);

        ProgressBar progressBar = helper.getView(R.id.progressBar);
        progressBar.setProgress(result);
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

        if (item.getBoutique() == 1) {
            helper.getView(R.id.boutique_tv).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.boutique_tv).setVisibility(View.GONE);

        }
        if (item.getNew_w() == 1) {
            helper.getView(R.id.new_tv).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.new_tv).setVisibility(View.GONE);
        }

        if (item.getSelling() == 1) {
            helper.getView(R.id.hot_tv).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.hot_tv).setVisibility(View.GONE);
        }
        // 判断是否是预售商品
        GlideUtils.into(activity, item.getSrc_s(), (ImageView) helper.getView(R.id.goods_iv));
        final TextView go_now_tv = helper.getView(R.id.go_now_tv);
        go_now_tv.setText(activity.getResources().getString(R.string.rop_now));
        go_now_tv.setBackgroundResource(R.drawable.top_now_bg);
        // With a state string set, each label that does not contain it makes the progress area
        // visible. The first label that does contain it switches the button to the preview text
        // and background, sets the progress area INVISIBLE and ends the loop. Matching is by
        // substring on the label, so a state string that is only part of a label also matches.
        for (int i = 0; i < yuStr.length; i++) {
            if (dataStr != null) {
                if (yuStr[i].contains(dataStr)) {
                    go_now_tv.setText(activity.getResources().getString(R.string.first_look));
                    go_now_tv.setBackgroundResource(R.drawable.first_look_bg);
                    helper.getView(R.id.progress_rel).setVisibility(View.INVISIBLE);
                    break;
                } else {
                    helper.getView(R.id.progress_rel).setVisibility(View.VISIBLE);
                }
            }
        }

        if (item.getState_gg() != null) {
            ImageView promotion_iv = helper.getView(R.id.promotion_iv);
            ViewGroup.LayoutParams layoutParams = promotion_iv.getLayoutParams();
            // The banner spans the screen width less 20dp and is half as tall, so a width of 1000
            // pixels gives a 1000 by 500 banner.
            int width = ScreenUtil.screenWidth - ScreenUtil.dip2px(20.0F);
            layoutParams.width = width;
            promotion_iv.getLayoutParams().height = width / 2;
            promotion_iv.setVisibility(View.VISIBLE);
            // Taps on the banner go to this adapter's item-child click listener rather than being
            // handled here.
            helper.addOnClickListener(R.id.promotion_iv);
            GlideUtils.into(activity, item.getState_gg().getImg(), promotion_iv);
            RecyclerView son_rv = helper.getView(R.id.son_rv);
            son_rv.setVisibility(View.VISIBLE);
            // With focus turned off, the nested list does not take focus inside the outer list.
            son_rv.setFocusable(false);
            son_rv.setFocusableInTouchMode(false);
            // A new layout manager and child adapter are made on every bind, because the holder
            // may have shown another item's block before.
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            son_rv.setLayoutManager(layoutManager);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            final PromotionSonAdapter promotionSonAdapter = new PromotionSonAdapter(activity, R.layout.item_promotion_son, item.getState_gg().getData());
            promotionSonAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The position comes from the child adapter, so the goods looked up belong to
                    // this row's block.
                    PromotionGoodsBean goodsBean = promotionSonAdapter.getItem(position);
                    GoodsDetailActivity.start(activity, goodsBean.getGoodsid());
                }
            });
            promotionSonAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    switch (view.getId()) {
                        case R.id.see_more_iv: {
                            // The check runs again at tap time; item is the final parameter
                            // captured for this row when it was bound.
                            if (item.getState_gg() != null) {
                                BaseWebActivity.start(activity, item.getState_gg().getName(), item.getState_gg().getUrl());
                            }
                            break;
                        }
                    }
                }
            });
            son_rv.setAdapter(promotionSonAdapter);
        } else {
            // Rows without a block hide both the banner and the nested list, clearing whatever a
            // recycled holder showed before.
            helper.getView(R.id.promotion_iv).setVisibility(View.GONE);
            helper.getView(R.id.son_rv).setVisibility(View.GONE);
        }
    }
}
