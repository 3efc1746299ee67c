/*
 * Shows the user's points history as a paged list, with a header that displays the available
 * balance and a button that opens the rules page. The current page is held in utilPage. initdata
 * always requests that page, so a refresh resets it to the first page first, a load-more moves it
 * forward first, and a failed request moves it back one page. A first-page response replaces the
 * list, a later page is appended, and the list footer is set from comparing the row count with
 * per_page.
 */
package com.talnevan.adventurecountries.my.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnevan.adventurecountries.R;
import com.talnevan.adventurecountries.base.BaseActivity;
import com.talnevan.adventurecountries.base.BaseBean;
import com.talnevan.adventurecountries.base.BaseWebActivity;
import com.talnevan.adventurecountries.common.ui.DialogMaker;
import com.talnevan.adventurecountries.my.adapter.MyPointsAdapter;
import com.talnevan.adventurecountries.my.bean.MyPointsBean;
import com.talnevan.adventurecountries.okhttp.RetrofitUtils;
import com.talnevan.adventurecountries.okhttp.customCallBack.CustomCallBack;
import com.talnevan.adventurecountries.utils.SPrefUtils;
import com.talnevan.adventurecountries.utils.UtilPage;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class MyPointsActivity extends BaseActivity {

    private RecyclerView rv_integralsubsidiary;

    /**
     * Every request reads its page number from here, so the page must be changed before initdata
     * is called.
     */
    private UtilPage utilPage = new UtilPage();
    /**
     * This same list is given to the adapter, whose replaceData and addData change its contents.
     */
    private List<MyPointsBean.DataBean> datalist = new ArrayList<>();
    private MyPointsAdapter myPointsAdapter;
    private SwipeRefreshLayout myPointsRefresh;
    private RelativeLayout rl_rv_herd;
    private TextView tv_barrel;
    private ImageView point_rule;

    @Override
    public int getContentView() {
        return R.layout.mypointslayout;
    }

    @Override
    public void handleIntent() {

    }

    @Override
    public void initView() {

        setBack();
        setTitle(R.string.point_info);

        rv_integralsubsidiary = (RecyclerView) findViewById(R.id.rv_integralsubsidiary);
        myPointsRefresh = (SwipeRefreshLayout) findViewById(R.id.myPointsRefresh);


        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        myPointsAdapter = new MyPointsAdapter(this, R.layout.mypointsitem, datalist);
        rv_integralsubsidiary.setLayoutManager(layoutManager);
        rv_integralsubsidiary.setAdapter(myPointsAdapter);
        // Nested scrolling is turned off on the list.
        rv_integralsubsidiary.setNestedScrollingEnabled(false);

        // The header is inflated separately, so its balance text and rule button are looked up on
        // headerView, not on the activity layout.
        View headerView = getLayoutInflater().inflate(R.layout.mypointsitemherd, null);

        tv_barrel = (TextView) headerView.findViewById(R.id.tv_barrel);
        point_rule = (ImageView) headerView.findViewById(R.id.point_rule);



        // The header is added before any data arrives, so it is already in place when the first
        // page loads.
        myPointsAdapter.addHeaderView(headerView);

        initdata();

        initlistener();
    }

    private void initlistener() {
        //设置上拉加载
        myPointsAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is moved forward before the fetch so that initdata requests the next
                // page.
                utilPage.getNextPage();
                initdata();

            }
        }, rv_integralsubsidiary);

        myPointsRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // This re-enables load-more right after queuing the request, without waiting for
                // the response, so a list that earlier hit loadMoreEnd can page again.
                utilPage.getFirstPage();
                initdata();
                myPointsAdapter.setEnableLoadMore(true);
            }
        });

        point_rule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //积分规则
                BaseWebActivity.start(context,getString(R.string.point_rule), "http://app.example/api.php/h5/index/access/at20180418/newsid/17", false);
            }
        });

    }

    private void initdata() {

        // Each value is turned into a string by appending "". A missing userid or token becomes an
        // empty string.
        Map<String, String> mypointsMap = new HashMap<>();
        Object token = SPrefUtils.get(this, "token", "");
        Object userid = SPrefUtils.get(this, "userid", "");
        mypointsMap.put("userid", userid + "");
        mypointsMap.put("token", token + "");
        mypointsMap.put("page", utilPage.getCurrentPage() + "");

        // The progress dialog is shown for every fetch, whether it comes from the first load, a
        // refresh or a load-more.
        DialogMaker.showProgressDialog(context);
        RetrofitUtils.getInstance().postMyPoints(mypointsMap).enqueue(new CustomCallBack<BaseBean<MyPointsBean>>() {
            @Override
            public void onResponseSuccess(BaseBean<MyPointsBean> mypointsbean) {

                // getData() is read before the null check, which only guards the inner list.
                List<MyPointsBean.DataBean> data = mypointsbean.getData().getData();
                MyPointsBean pointsBean = mypointsbean.getData();

                // If the inner list is null, neither the rows, the footer nor the balance are
                // updated.
                if (data != null) {

                    if (utilPage.isFirstPage()) {

                        myPointsAdapter.replaceData(data);

                        // A page with fewer rows than per_page is treated as the last one. For
                        // example, with per_page 10, a page of 7 rows ends paging, while a page of
                        // 10 keeps the footer active; if the next page then has 0 rows, paging
                        // ends there.
                        if (data.size() < mypointsbean.getData().getPer_page()) {
                            myPointsAdapter.loadMoreEnd(); // 显示"已经全部加载"
                        } else {
                            myPointsAdapter.loadMoreComplete(); // 显示一般的 "上拉加载" 的footer
                        }
                    } else {

                        myPointsAdapter.addData(data);
                        if (data.size() < mypointsbean.getData().getPer_page()) {
                            myPointsAdapter.loadMoreEnd(); // 显示"已经全部加载"
                        } else {
                            myPointsAdapter.loadMoreComplete(); // 显示一般的 "上拉加载" 的footer
                        }
                    }

                    // The balance header is updated from price_ky on every successful page, not
                    // only the first.
                    tv_barrel.setText(pointsBean.getPrice_ky()+"");
                }


            }

            @Override
            public void onResponse(Call<BaseBean<MyPointsBean>> call, Response<BaseBean<MyPointsBean>> response) {
                // The refresh spinner stops on every HTTP response before CustomCallBack's own
                // handling runs.
                myPointsRefresh.setRefreshing(false);
                super.onResponse(call, response);

            }

            //加载失败后
            @Override
            public void onFailure(Call<BaseBean<MyPointsBean>> call, Throwable t) {
                super.onFailure(call, t);

                // The page is moved back so the next load-more asks for the same page again. For
                // example, if page 3 fails, the page returns to 2 and the next load-more requests
                // 3 again.
                myPointsAdapter.loadMoreFail();
                utilPage.getPrewPage();
                myPointsRefresh.setRefreshing(false);
            }
        });
    }
}
