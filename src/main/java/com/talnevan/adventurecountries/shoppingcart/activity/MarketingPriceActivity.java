/*
 * Shows a list of marketing price entries in a window that covers the bottom half of the screen.
 * start packs the list into the intent as a Serializable extra, and onCreate sizes and anchors the
 * window. handleIntent then reads the list back, and initView hands it to a vertical RecyclerView
 * adapter with dividers. The screen slides in from the bottom when opened and slides out when
 * finish runs.
 */
package com.talnevan.adventurecountries.shoppingcart.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;

import com.talnevan.adventurecountries.R;
import com.talnevan.adventurecountries.common.ScreenUtil;
import com.talnevan.adventurecountries.shoppingcart.adpter.MarketingPriceAdapter;
import com.talnevan.adventurecountries.shoppingcart.bean.PriceMarketingBean;

import java.io.Serializable;
import java.util.List;

/**
 * 营销价格
 */

public class MarketingPriceActivity extends Activity {

    private RecyclerView marketing_rv;
    private Context context;
    private List<PriceMarketingBean> marketingBeans;
    /**
     * The list is cast to Serializable, so the caller must pass a Serializable implementation such
     * as ArrayList or the cast throws ClassCastException; the extra key must match the one read in
     * handleIntent.
     */
    public static void start(Context context, List<PriceMarketingBean> marketingBeans) {
        Intent intent = new Intent(context, MarketingPriceActivity.class);
        intent.putExtra("marketBean", (Serializable) marketingBeans);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popup_marketing);
        overridePendingTransition(R.anim.push_bottom_in, 0);
        context = this;
        getWindow().setGravity(Gravity.BOTTOM);
        // The window height is half of ScreenUtil.screenHeight, truncated by the int cast, so 1920
        // becomes 960 and 1919 becomes 959.
        int height = ScreenUtil.screenHeight;
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, (int) (height * 0.5));
        // handleIntent has to run first because initView passes marketingBeans straight into the
        // adapter.
        handleIntent();
        initView();
    }

    @Override
    public void finish() {
        super.finish();
        // The exit animation is set right after super.finish so it applies to this activity
        // closing.
        overridePendingTransition(0, R.anim.push_bottom_out);
    }

    private void handleIntent() {
        // This is an unchecked cast of whatever was stored under "marketBean"; if the extra is
        // absent the adapter receives null.
        marketingBeans = (List<PriceMarketingBean>) getIntent().getSerializableExtra("marketBean");
    }

    private void initView() {
        marketing_rv = (RecyclerView) findViewById(R.id.marketing_rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        marketing_rv.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        MarketingPriceAdapter marketingPriceAdapter = new MarketingPriceAdapter(context, R.layout.item_marketing_price, marketingBeans);
        marketing_rv.setAdapter(marketingPriceAdapter);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(context.getResources().getDrawable(R.drawable.item_receive_address_divider));
        marketing_rv.addItemDecoration(itemDecoration);
    }
}
