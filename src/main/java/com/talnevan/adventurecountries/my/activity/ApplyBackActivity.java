/*
 * Lists the goods of an order, and its one mode flag decides whether each row's button starts a
 * return or a review. start packs the goods list and the mode into the Intent. handleIntent copies
 * them into fields. initView sets the matching title, builds the RecyclerView and registers the
 * button handler. Mode 0 opens ApplyBackInfoActivity for the tapped item, and any other value
 * opens EvaluateActivity.
 */
package com.talnevan.adventurecountries.my.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talnevan.adventurecountries.R;
import com.talnevan.adventurecountries.base.BaseActivity;
import com.talnevan.adventurecountries.my.adapter.ApplyBackAdapter;
import com.talnevan.adventurecountries.my.bean.GoodsBean;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 申请退货界面
 */

public class ApplyBackActivity extends BaseActivity {

    private RecyclerView apply_back_rv;
    private List<GoodsBean> goodsBeans = new ArrayList<>();
    private ApplyBackAdapter applyBackAdapter;
    private int type;//评论 退货 0表示退货 1表示评价

    /**
     * The list is cast to Serializable, so the caller must pass a Serializable implementation such
     * as ArrayList, or the cast fails at runtime.
     */
    public static void start(Context from, List<GoodsBean> goodsBeans, int type) {
        Intent intent = new Intent(from, ApplyBackActivity.class);
        intent.putExtra("goodsBeans", (Serializable) goodsBeans);
        intent.putExtra("type", type);
        from.startActivity(intent);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_apply_back;
    }

    @Override
    public void handleIntent() {
        // The goods are appended to the field list that initView later hands to ApplyBackAdapter.
        goodsBeans.addAll((List<GoodsBean>) getIntent().getSerializableExtra("goodsBeans"));
        // A missing "type" extra defaults to 0, which means return mode.
        type = getIntent().getIntExtra("type", 0);
    }

    @Override
    public void initView() {
        setBack();
        // Only 0 gives the return title; every other value is treated as review mode.
        if (type == 0) {
            setTitle(R.string.apply_back);
        } else {
            setTitle(R.string.evaluate_now);
        }

        apply_back_rv = (RecyclerView) findViewById(R.id.apply_back_rv);


        // type is also passed to the adapter, so the rows can render for the same mode.
        applyBackAdapter = new ApplyBackAdapter(type, context, R.layout.item_apply_back, goodsBeans);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        apply_back_rv.setLayoutManager(linearLayoutManager);
        DividerItemDecoration divider = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        divider.setDrawable(context.getResources().getDrawable(R.drawable.item_sale_divider));
        apply_back_rv.addItemDecoration(divider);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        apply_back_rv.setAdapter(applyBackAdapter);

        setListener();
    }

    private void setListener() {
        applyBackAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the apply_back_tv button is handled, and the same button leads to either
                // screen depending on type.
                if (view.getId() == R.id.apply_back_tv) {
                    //申请退货
                    if (type == 0) {
                        ApplyBackInfoActivity.start(context, applyBackAdapter.getData().get(position));
                    } else {
                        //立即评价
                        EvaluateActivity.start(context, applyBackAdapter.getData().get(position));
                    }
                }
            }
        });
    }

}
