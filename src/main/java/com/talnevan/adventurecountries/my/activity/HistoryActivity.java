/*
 * Shows the user's browsing history as one list grouped under date headers. Opening the screen
 * sends one request. The reply holds groups, and the items of every group are appended to the
 * adapter in order. A NormalDecoration draws a header whenever the date of the items changes.
 * Tapping an item opens the detail screen for its goods.
 */
package com.talnevan.adventurecountries.my.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talnevan.adventurecountries.R;
import com.talnevan.adventurecountries.base.BaseActivity;
import com.talnevan.adventurecountries.base.BaseListBean;
import com.talnevan.adventurecountries.classification.activity.GoodsDetailActivity;
import com.talnevan.adventurecountries.common.NetworkUtil;
import com.talnevan.adventurecountries.common.ui.DialogMaker;
import com.talnevan.adventurecountries.my.adapter.HistoryAdapter;
import com.talnevan.adventurecountries.my.bean.CollectBean;
import com.talnevan.adventurecountries.my.bean.HistoryBean;
import com.talnevan.adventurecountries.my.recyclerview.NormalDecoration;
import com.talnevan.adventurecountries.okhttp.RetrofitUtils;
import com.talnevan.adventurecountries.okhttp.customCallBack.CustomCallBack;
import com.talnevan.adventurecountries.utils.SPrefUtils;
import com.talnevan.adventurecountries.utils.ToastUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HistoryActivity extends BaseActivity {

    public static void start(Context context) {
        Intent starter = new Intent(context, HistoryActivity.class);
        context.startActivity(starter);
    }

    private RecyclerView history_rv;
    private HistoryAdapter historyAdapter;
    /**
     * The adapter's backing list. It starts empty and fills only from the history reply.
     */
    private List<CollectBean> collectBeans=new ArrayList<>();

    @Override
    public int getContentView() {
        return R.layout.activity_history;
    }

    @Override
    public void handleIntent() {

    }

    @Override
    public void initView() {
        setBack();
        setTitle(R.string.my_feet);
        history_rv=findViewById(R.id.history_rv);
        history_rv.setLayoutManager(new LinearLayoutManager(context));
        // The anonymous decoration reads historyAdapter only when getHeaderName runs, at draw
        // time. The field is assigned a few lines below, before any drawing, so the order works.
        NormalDecoration decoration = new NormalDecoration(context.getResources().getColor(R.color.sticky_text), (int) context.getResources().getDimension(R.dimen.sticky_height), (int) context.getResources().getDimension(R.dimen.sticky_textsize), context.getResources().getColor(R.color.sticky_bg)) {
            @Override
            public String getHeaderName(int pos) {
                // The header text is the item's date_y value, so neighbouring items with the same
                // date_y share one header.
                return historyAdapter.getData().get(pos).getDate_y();
            }
        };
        historyAdapter=new HistoryAdapter(context,R.layout.item_history,collectBeans);
        history_rv.setAdapter(historyAdapter);
        history_rv.addItemDecoration(decoration);
        setListener();
        postHistory();
    }

    private void setListener() {
        historyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The item is looked up by its position in the adapter's flattened list, and its
                // goodsid opens GoodsDetailActivity.
                CollectBean collectBean = historyAdapter.getData().get(position);
                GoodsDetailActivity.start(context,collectBean.getGoodsid());
            }
        });
    }

    /**
     * 获取浏览记录
     */
    private void postHistory() {
        // With no network nothing is requested, and the list stays empty.
        if (!NetworkUtil.isNetAvailable(context)) {
            ToastUtil.instance().show(context, R.string.network_is_not_available);
        } else {
            Map<String, Object> map = new HashMap<>();
            map.put("userid",SPrefUtils.get(context,"userid",""));
            map.put("token",SPrefUtils.get(context,"token",""));
            DialogMaker.showProgressDialog(context);
            RetrofitUtils.getInstance().postHistory(map).enqueue(new CustomCallBack<BaseListBean<HistoryBean>>() {
                @Override
                public void onResponseSuccess(BaseListBean<HistoryBean> bean) {
                    // The reply holds groups of items. For example, two groups of three and two
                    // items add five rows, in the order the groups arrived. An empty list adds
                    // nothing.
                    List<HistoryBean> historyGroupBeans = bean.getData();
                    for (HistoryBean historyGroupBean : historyGroupBeans) {
                        historyAdapter.addData(historyGroupBean.getData());
                    }
                }
            });
        }
    }
}
