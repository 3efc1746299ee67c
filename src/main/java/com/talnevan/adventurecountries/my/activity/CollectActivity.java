/*
 * Shows the user's saved goods in a two-column grid that can be refreshed by swiping down.
 * initView() wires the adapter to the collectBeans list, registers the click and refresh
 * listeners, then fires the first load. postCollect() posts the stored userid and token and, on
 * success, replaces the adapter's data. Each finished or failed request turns off the refresh
 * spinner. Tapping a card opens the goods detail screen for that item's goods id.
 */
package com.talnevan.adventurecountries.my.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talnevan.adventurecountries.R;
import com.talnevan.adventurecountries.base.BaseActivity;
import com.talnevan.adventurecountries.base.BaseListBean;
import com.talnevan.adventurecountries.classification.activity.GoodsDetailActivity;
import com.talnevan.adventurecountries.common.NetworkUtil;
import com.talnevan.adventurecountries.common.ui.DialogMaker;
import com.talnevan.adventurecountries.my.adapter.CollectGridAdapter;
import com.talnevan.adventurecountries.my.bean.CollectBean;
import com.talnevan.adventurecountries.okhttp.RetrofitUtils;
import com.talnevan.adventurecountries.okhttp.customCallBack.CustomCallBack;
import com.talnevan.adventurecountries.utils.SPrefUtils;
import com.talnevan.adventurecountries.utils.ToastUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class CollectActivity extends BaseActivity {
    private RecyclerView collect_rv;
    private CollectGridAdapter collectGridAdapter;
    /**
     * Starts empty and is handed to the adapter. Later loads replace the shown items through
     * replaceData() rather than through this field.
     */
    private List<CollectBean> collectBeans = new ArrayList<>();
    private SwipeRefreshLayout collect_srl;

    public static void start(Context context){
        Intent intent=new Intent(context,CollectActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_collect;
    }

    @Override
    public void handleIntent() {

    }

    @Override
    public void initView() {
        setBack();
        setTitle(R.string.my_collect);
        collect_rv = (RecyclerView) findViewById(R.id.collect_rv);
        collect_rv.setLayoutManager(new GridLayoutManager(context, 2));
        collectGridAdapter = new CollectGridAdapter(context, R.layout.item_collect, collectBeans);
        collect_rv.setAdapter(collectGridAdapter);
        collect_srl = (SwipeRefreshLayout) findViewById(R.id.collect_srl);
        setListener();
        postCollect();

    }

    private void setListener() {
        collectGridAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads from the adapter's current data, so the position matches what is on screen
                // after a replaceData() call.
                CollectBean collectBean = collectGridAdapter.getData().get(position);
                GoodsDetailActivity.start(context,collectBean.getGoodsid());

            }
        });
        collect_srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                postCollect();
                // Load-more is switched back on with every pull-to-refresh.
                collectGridAdapter.setEnableLoadMore(true);
            }
        });

    }
    private void postCollect(){
        // Without a network, no request is sent and the spinner is cleared at once, so a
        // pull-to-refresh does not stay spinning.
        if (!NetworkUtil.isNetAvailable(context)) {
            ToastUtil.instance().show(context, R.string.network_is_not_available);
            collect_srl.setRefreshing(false);
        }
        else{
            Map<String, Object> map = new HashMap<>();
            // Both values come from shared preferences with an empty-string default, so a user
            // with nothing stored sends empty strings.
            map.put("userid", SPrefUtils.get(context,"userid",""));
            map.put("token",SPrefUtils.get(context,"token",""));
            // The progress dialog appears only when a request is actually sent.
            DialogMaker.showProgressDialog(context);
            RetrofitUtils.getInstance().postCollect(map).enqueue(new CustomCallBack<BaseListBean<CollectBean>>() {
                @Override
                public void onResponseSuccess(BaseListBean<CollectBean> obj) {
                    List<CollectBean> collectBeans  = obj.getData();
                    // A null list leaves the grid showing the previous items, while an empty list
                    // clears it.
                    if (collectBeans != null) {
                        collectGridAdapter.replaceData(collectBeans);
                    }

                }


                @Override
                public void onResponse(Call<BaseListBean<CollectBean>> call, Response<BaseListBean<CollectBean>> response) {
                    // Retrofit calls onResponse for every HTTP reply, so the spinner is cleared
                    // here before the base callback runs, whether the reply reports success or
                    // not.
                    collect_srl.setRefreshing(false);
                    super.onResponse(call, response);
                }

                @Override
                public void onFailure(Call<BaseListBean<CollectBean>> call, Throwable t) {
                    super.onFailure(call, t);
                    // Network and conversion failures arrive here instead of onResponse, so the
                    // spinner must be cleared on this path as well.
                    collect_srl.setRefreshing(false);
                }

            });
        }
    }
}
