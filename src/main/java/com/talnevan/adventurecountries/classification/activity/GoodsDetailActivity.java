package com.talnevan.adventurecountries.classification.activity;

import android.content.Context;
import android.content.Intent;

import com.talnevan.adventurecountries.R;
import com.talnevan.adventurecountries.base.BaseActivity;

/**
 * 商品详情
 */
public class GoodsDetailActivity extends BaseActivity {
    private String goodsid;
    private String shop_id;

    public static void start(Context context, String goodsid) {
        Intent intent = new Intent(context, GoodsDetailActivity.class);
        intent.putExtra("goodsid", goodsid);
        context.startActivity(intent);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_goods_detail;
    }

    @Override
    public void handleIntent() {
        goodsid = getIntent().getStringExtra("goodsid");
        shop_id = getIntent().getStringExtra("shop_id");
    }

    @Override
    public void initView() {
        setBack();
        setTitle("商品详情");
    }
}
