/*
 * Binds each promotion entry to one row for a BaseQuickAdapter list, which inflates the given
 * layout and calls convert with the row's holder and its item.
 */
package com.talnevan.adventurecountries.shoppingcart.adpter;

import android.content.Context;
import android.support.annotation.Nullable;

import com.talnevan.adventurecountries.R;
import com.talnevan.adventurecountries.shoppingcart.bean.PriceMarketingBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MarketingPriceAdapter extends BaseQuickAdapter<PriceMarketingBean, BaseViewHolder> {

    /**
     * Stored here but not read by convert.
     */
    private Context mContext;

    public MarketingPriceAdapter(Context context,int layoutResId, @Nullable List<PriceMarketingBean> data) {
        super(layoutResId, data);
        mContext=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, PriceMarketingBean item) {
            helper.setText(R.id.marketing_name, item.getName());
            // price_yh is appended as given, so "10" shows as "- ￥10".
            helper.setText(R.id.marketing_price, "- ￥" + item.getPrice_yh());

    }

}
