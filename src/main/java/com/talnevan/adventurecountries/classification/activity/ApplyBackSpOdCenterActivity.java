/*
 * Lists the items of a shopping-centre order and sends the user on from one item, either to apply
 * for a refund or to write an evaluation. start passes the item list and a type, and handleIntent
 * copies them into fields. initView uses type to pick the title and build the list, and the
 * child-click listener uses the same type to choose the next screen.
 */
package com.talnevan.adventurecountries.classification.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talnevan.adventurecountries.R;
import com.talnevan.adventurecountries.base.BaseActivity;
import com.talnevan.adventurecountries.classification.adapter.ApplyBackSpOdCenterAdapter;
import com.talnevan.adventurecountries.classification.bean.ShopOrderCenterGoodsBeanTrue;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 购物中心申请退款/立即评价界面
 */
public class ApplyBackSpOdCenterActivity extends BaseActivity {

    private RecyclerView apply_back_rv;
    private List<ShopOrderCenterGoodsBeanTrue> goodsBeans = new ArrayList<>();
    private ApplyBackSpOdCenterAdapter applyBackAdapter;
    /**
     * 0 selects the refund flow; any other value selects the evaluation flow.
     */
    private int type;

    /**
     * The list is cast to Serializable for the extra, so a List implementation that is not
     * Serializable fails here with a ClassCastException.
     */
    public static void start(Context context, List<ShopOrderCenterGoodsBeanTrue> goodsBeans, int type) {
        Intent intent = new Intent(context, ApplyBackSpOdCenterActivity.class);
        intent.putExtra("goodsBeans", (Serializable) goodsBeans);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }


    @Override
    public int getContentView() {
        return R.layout.activity_apply_back;
    }

    @Override
    public void handleIntent() {
        // Items are copied into goodsBeans, the list the adapter is built on.
        goodsBeans.addAll((List<ShopOrderCenterGoodsBeanTrue>) getIntent().getSerializableExtra("goodsBeans"));
        type = getIntent().getIntExtra("type", 0);
    }

    @Override
    public void initView() {
        setBack();
        if (type == 0) {
            setTitle(R.string.apply_back);
        } else {
            setTitle(R.string.evaluate_now);
        }
        apply_back_rv = findViewById(R.id.apply_back_rv);
        // type is also given to the adapter along with the item layout and the list.
        applyBackAdapter = new ApplyBackSpOdCenterAdapter(type, context, R.layout.item_apply_back, goodsBeans);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        apply_back_rv.setLayoutManager(layoutManager);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(context,
                DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(context.getResources().getDrawable(R.drawable.item_sale_divider));
        apply_back_rv.addItemDecoration(itemDecoration);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        apply_back_rv.setAdapter(applyBackAdapter);
        setListener();
    }

    private void setListener() {
        applyBackAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only clicks on apply_back_tv are handled. position indexes the adapter's data,
                // so the screen opens for the item whose button was tapped.
                if (view.getId() == R.id.apply_back_tv) {
                    if (type == 0) {
                        ApplyBackShopOrdetCenterInfoActivity.start(context,
                                applyBackAdapter.getData().get(position));
                    } else {
                        EvaluateShopOrderCenterActivity.start(context,
                                applyBackAdapter.getData().get(position));
                    }
                }

            }


        });

    }
}
