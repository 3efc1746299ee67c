/*
 * Binds each post of the find feed: author name, avatar, HTML content, an optional nested picture
 * grid, and either a share button or a price row. Which of the last two appears depends on the
 * stored user identity and on whether the post carries goods. Tapping a picture opens
 * FindBigPicture with the post's whole picture list and the tapped index. Rows are recycled, so
 * each branch below sets the visibility of every optional view explicitly.
 */
package com.talnevan.adventurecountries.find.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnevan.adventurecountries.R;
import com.talnevan.adventurecountries.find.activity.FindBigPicture;
import com.talnevan.adventurecountries.find.bean.FindBeanDate;
import com.talnevan.adventurecountries.glide.GlideUtils;
import com.talnevan.adventurecountries.utils.SPrefUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.io.Serializable;
import java.util.List;

/**
 * 发现列表的条目布局
 */
public class FindrecycleviewAdapter extends BaseQuickAdapter<FindBeanDate.DataBean, BaseViewHolder> {


    private TextView find_tv_HowForwarding;
    private Context mContext;
    private List<FindBeanDate.DataBean.ImgBean> img;
    private int identity;
    private String content;
    public FindrecycleviewAdapter(Context context, int layoutResId, @Nullable List<FindBeanDate.DataBean> data) {
        super(layoutResId, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, FindBeanDate.DataBean item) {
        // Identity is read again from shared preferences on every bind and defaults to 1, which
        // the visibility rules below treat the same as a post without goods.
        identity = (Integer) SPrefUtils.get(mContext, "identity", 1);//获取身份
        RecyclerView recyclerView = helper.getView(R.id.find_rvitem);
        final List<FindBeanDate.DataBean.ImgBean> img1 = item.getImg();

        // No picture list, or an empty one: hide the nested grid and show only author, avatar and
        // HTML content.
        if (img1 == null || img1.isEmpty()) {
            helper.setText(R.id.find_tvNum, item.getAdminname());
            TextView textView = (TextView) helper.getView(R.id.find_tvContent);
            textView.setText(Html.fromHtml(item.getContent()));
            GlideUtils.into(mContext, item.getAdminimg(), (ImageView) helper.getView(R.id.find_ivheard));
            recyclerView.setVisibility(View.GONE);
        } else {
            // Exactly four pictures are laid out as a 2x2 grid. Any other non-empty count uses
            // three columns, so five pictures fill one row of three and one row of two.
            if (img1.size() == 4) {
                helper.setText(R.id.find_tvNum, item.getAdminname());
                TextView textView = (TextView) helper.getView(R.id.find_tvContent);
                textView.setText(Html.fromHtml(item.getContent()));
                GlideUtils.into(mContext, item.getAdminimg(), (ImageView) helper.getView(R.id.find_ivheard));
                GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
                // A new inner adapter is built on every bind; img1 is final so the anonymous click
                // listener can capture this post's list.
                FindRvitemAdapter findRvitemAdapter = new FindRvitemAdapter(mContext, R.layout.find_rvitem, img1);
                // Focus is turned off on the nested grid so it does not take focus away from the
                // outer feed.
                recyclerView.setFocusable(false);
                recyclerView.setFocusableInTouchMode(false);
                recyclerView.setLayoutManager(gridLayoutManager);
                recyclerView.setAdapter(findRvitemAdapter);
                recyclerView.setVisibility(View.VISIBLE);
                findRvitemAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        Intent intent = new Intent();
                        intent.setClass(mContext, FindBigPicture.class);
                        Bundle bundle = new Bundle();
                        // The list is cast to Serializable for the bundle; FindBigPicture reads it
                        // back under the same "img" key and uses position to choose the first page
                        // and the marked dot.
                        bundle.putSerializable("img", (Serializable) img1);
                        bundle.putInt("position", position);
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    }
                });
            } else if (img1.size() >= 1) {
                helper.setText(R.id.find_tvNum, item.getAdminname());
                TextView textView = (TextView) helper.getView(R.id.find_tvContent);
                textView.setText(Html.fromHtml(item.getContent()));
                GlideUtils.into(mContext, item.getAdminimg(), (ImageView) helper.getView(R.id.find_ivheard));
                GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
                FindRvitemAdapter findRvitemAdapter = new FindRvitemAdapter(mContext, R.layout.find_rvitem, img1);
                recyclerView.setFocusable(false);
                recyclerView.setFocusableInTouchMode(false);
                recyclerView.setLayoutManager(gridLayoutManager);
                recyclerView.setAdapter(findRvitemAdapter);
                recyclerView.setVisibility(View.VISIBLE);
                findRvitemAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        Intent intent = new Intent();
                        intent.setClass(mContext, FindBigPicture.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("img", (Serializable) img1);
                        bundle.putInt("position", position);
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    }
                });
            }
        }
        //根据状态隐藏item布局
        final TextView shareTv = (TextView) helper.getView(R.id.find_tvshare);
        TextView find_tv_price = (TextView) helper.getView(R.id.find_tv_price);
        TextView find_tv_MakePrice = (TextView) helper.getView(R.id.find_tv_MakePrice);
        find_tv_HowForwarding = (TextView) helper.getView(R.id.find_tv_HowForwarding);
        TextView find_tv_AkeyHairBands = (TextView) helper.getView(R.id.find_tv_AkeyHairBands);
        // For identity 1, or a post without goods, only the share button can show, and only when
        // href is non-empty. Every other case hides share and shows the price, earnings, forward
        // count and one-key button; for example, identity 2 with goods shows the price row.
        if (identity == 1 || item.getGoods() == null) {
            if (item.getHref() == null || item.getHref().equals("")) {
                shareTv.setVisibility(View.GONE);
            }else {
                shareTv.setVisibility(View.VISIBLE);
            }
            find_tv_price.setVisibility(View.GONE);
            find_tv_MakePrice.setVisibility(View.GONE);
            find_tv_HowForwarding.setVisibility(View.GONE);
            find_tv_AkeyHairBands.setVisibility(View.GONE);
        } else {
            shareTv.setVisibility(View.GONE);
            find_tv_price.setVisibility(View.VISIBLE);
            find_tv_MakePrice.setVisibility(View.VISIBLE);
            find_tv_HowForwarding.setVisibility(View.VISIBLE);
            find_tv_AkeyHairBands.setVisibility(View.VISIBLE);
            // When a marketing entry is present, its price replaces price_x as the displayed
            // price; both are printed after a yuan sign.
            if (item.getGoods().getMarketing() != null) {
                find_tv_price.setText("￥" + item.getGoods().getMarketing().getPrice());
            } else {
                find_tv_price.setText("￥" + item.getGoods().getPrice_x());
            }
            find_tv_MakePrice.setText("赚 ￥" + item.getGoods().getPrice_z());
            // The forward count is the post's share value followed by the Chinese for "people have
            // forwarded".
            find_tv_HowForwarding.setText(item.getShare() + "人已转发");
        }
        // Registers these two views for child clicks, so taps on the one-key button and the share
        // button go to the adapter's item-child click listener instead of being handled here.
        helper.addOnClickListener(R.id.find_tv_AkeyHairBands);
        helper.addOnClickListener(R.id.find_tvshare);

    }
}
