/*
 * Shows a goods item's comments in a paged list that can be filtered by level, with a header of
 * counts above it. initView fills the header from the "data" extra, wires up the adapter and fires
 * the first request for level 0. The four header tabs, swipe-to-refresh and load-more all lead
 * into goodsComments, which posts goodsid, level and page. The shared fields type and utilPage
 * carry the current filter and page between those callers and the async callback, which uses them
 * to decide whether to replace, append or drop a page of results.
 */
package com.talnevan.adventurecountries.classification.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.talnevan.adventurecountries.R;
import com.talnevan.adventurecountries.base.BaseActivity;
import com.talnevan.adventurecountries.base.BaseBean;
import com.talnevan.adventurecountries.classification.adapter.AllEvaluationAdapter;
import com.talnevan.adventurecountries.classification.bean.GoodsCommentsBeanM;
import com.talnevan.adventurecountries.okhttp.RetrofitUtils;
import com.talnevan.adventurecountries.okhttp.customCallBack.CustomCallBack;
import com.talnevan.adventurecountries.utils.UtilPage;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 全部评论界面
 */
public class AllEvaluationActivity extends BaseActivity implements View.OnClickListener {

    private SwipeRefreshLayout SRL_allevaluatiom;
    private RecyclerView rv_allEvaluation;
    private AllEvaluationAdapter evaluationAdapter;
    /**
     * Handed to the adapter as its starting item list; later pages reach the adapter through
     * replaceData and addData, not through this field.
     */
    private List<GoodsCommentsBeanM.DataBean> dataList = new ArrayList<>();
    private GoodsCommentsBeanM.DataBean dataBean;
    private TextView tv_rating;
    private TextView tv_all;
    private TextView tv_goodEvaluation;
    private  TextView tv_halfEvaluation;
    private  TextView tv_poorEvaluation;
    private GoodsCommentsBeanM dataBeanX;
    /**
     * Current comment level filter: 0 for all, and 1 to 3 for the good, half and poor tabs as set
     * in onClick. goodsComments sends it as "level", and its callback compares the requested level
     * against it.
     */
    private int type;
    /**
     * Page counter shared by every request; goodsComments reads getCurrentPage, and the callback
     * uses isFirstPage to choose between replacing the list and appending to it.
     */
    private UtilPage utilPage = new UtilPage();

    @Override
    public int getContentView() {
        return R.layout.allevaluation;
    }

    @Override
    public void handleIntent() {

    }

    @Override
    public void initView() {
        setBack();
        setTitle(R.string.allEvaluation);
        rv_allEvaluation = (RecyclerView) findViewById(R.id.rv_allEvaluation);
        SRL_allevaluatiom = (SwipeRefreshLayout) findViewById(R.id.SRL_allevaluatiom);
        View headerView = getLayoutInflater().inflate(R.layout.allevaluationheard, null);
        tv_rating =  headerView.findViewById(R.id.tv_rating);
        tv_all =  headerView.findViewById(R.id.tv_all);
        tv_goodEvaluation =  headerView.findViewById(R.id.tv_goodEvaluation);
        tv_halfEvaluation = headerView.findViewById(R.id.tv_halfEvaluation);
        tv_poorEvaluation =  headerView.findViewById(R.id.tv_poorEvaluation);

        // The header counts come only from this extra and are set once here; when the extra is
        // absent the header texts keep their layout values.
        dataBeanX = (GoodsCommentsBeanM) getIntent().getSerializableExtra("data");
        if(dataBeanX!=null){
            // For example, a percent of 96 is shown as "96.0% 好评".
            tv_rating.setText(dataBeanX.getLevel().getPercent() + ".0% 好评");
            tv_all.setText("全部(" + dataBeanX.getTotal() + ")");
            tv_goodEvaluation.setText("好评(" + dataBeanX.getLevel().getL1() + ")");
            tv_halfEvaluation.setText("中评(" + dataBeanX.getLevel().getL2() + ")");
            tv_poorEvaluation.setText("差评(" + dataBeanX.getLevel().getL3() + ")");
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        evaluationAdapter = new AllEvaluationAdapter(this, R.layout.allevaluationitem, dataList, tv_all, tv_goodEvaluation, tv_halfEvaluation, tv_poorEvaluation);
        rv_allEvaluation.setLayoutManager(linearLayoutManager);
        rv_allEvaluation.setAdapter(evaluationAdapter);
        // The inflated header holds the rating and the four tab TextViews, and it is shown above
        // the comment rows.
        evaluationAdapter.addHeaderView(headerView);
        // Start on the all-comments filter. The spinner is turned on by hand because this first
        // load does not come from a swipe; onResponse or onFailure turns it off.
        type = 0;
        goodsComments(type);
        SRL_allevaluatiom.setRefreshing(true);
        initListener();

    }

    /**
     * Every reload path sets utilPage first and then calls goodsComments, since the request reads
     * the page at the moment it is built.
     */
    private void initListener() {
        tv_all.setOnClickListener(this);
        tv_goodEvaluation.setOnClickListener(this);
        tv_halfEvaluation.setOnClickListener(this);
        tv_poorEvaluation.setOnClickListener(this);

        evaluationAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Moving the page counter before the call makes the request carry the next page;
                // onFailure steps it back with getPrewPage.
                utilPage.getNextPage();
                goodsComments(type);
            }
        }, rv_allEvaluation);

        SRL_allevaluatiom.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh starts again from the first page, so the callback replaces the list.
                // Load-more is re-enabled because loadMoreEnd on an earlier short page may have
                // stopped it.
                utilPage.getFirstPage();
                goodsComments(type);
                evaluationAdapter.setEnableLoadMore(true);
            }
        });
    }

    /**
     * Each tab resets to the first page, records its level in type and requests it, then marks
     * itself with tv_shape and the other three with tv_shape2. The list keeps its old items until
     * the response arrives and the first-page branch replaces them; notifyDataSetChanged here only
     * redraws what is already shown.
     */
    @Override
    public void onClick(View v) {
        utilPage.getFirstPage();
        switch (v.getId()) {
            case R.id.tv_all:
                type = 0;
                goodsComments(type);
                tv_all.setBackgroundResource(R.drawable.tv_shape);
                tv_goodEvaluation.setBackgroundResource(R.drawable.tv_shape2);
                tv_halfEvaluation.setBackgroundResource(R.drawable.tv_shape2);
                tv_poorEvaluation.setBackgroundResource(R.drawable.tv_shape2);
                evaluationAdapter.notifyDataSetChanged();
                break;
            case R.id.tv_goodEvaluation:
                type = 1;
                goodsComments(type);
                tv_goodEvaluation.setBackgroundResource(R.drawable.tv_shape);
                tv_all.setBackgroundResource(R.drawable.tv_shape2);
                tv_halfEvaluation.setBackgroundResource(R.drawable.tv_shape2);
                tv_poorEvaluation.setBackgroundResource(R.drawable.tv_shape2);
                evaluationAdapter.notifyDataSetChanged();
                break;
            case R.id.tv_halfEvaluation:
                type = 2;
                goodsComments(type);
                tv_halfEvaluation.setBackgroundResource(R.drawable.tv_shape);
                tv_goodEvaluation.setBackgroundResource(R.drawable.tv_shape2);
                tv_all.setBackgroundResource(R.drawable.tv_shape2);
                tv_poorEvaluation.setBackgroundResource(R.drawable.tv_shape2);
                evaluationAdapter.notifyDataSetChanged();
                break;
            case R.id.tv_poorEvaluation:
                type = 3;
                goodsComments(type);
                tv_poorEvaluation.setBackgroundResource(R.drawable.tv_shape);
                tv_halfEvaluation.setBackgroundResource(R.drawable.tv_shape2);
                tv_goodEvaluation.setBackgroundResource(R.drawable.tv_shape2);
                tv_all.setBackgroundResource(R.drawable.tv_shape2);
                evaluationAdapter.notifyDataSetChanged();
                break;
        }

    }

    /**
     * 商品评论信息
     */
    private void goodsComments(int num) {
        // goodsid is read from the launching intent on every call rather than being cached.
        String goodsid = getIntent().getStringExtra("goodsid");
        Map<String, String> goodsCommentsMap = new HashMap<>();
        goodsCommentsMap.put("goodsid", goodsid);
        // num is captured by the callback, so a response can be matched to the level it was
        // requested for.
        goodsCommentsMap.put("level", num + "");
        goodsCommentsMap.put("page",utilPage.getCurrentPage()+"");
        RetrofitUtils.getInstance().postGoodsComments(goodsCommentsMap).enqueue(new CustomCallBack<BaseBean<GoodsCommentsBeanM>>() {
            @Override
            public void onResponseSuccess(BaseBean<GoodsCommentsBeanM> bean) {
                List<GoodsCommentsBeanM.DataBean> data = bean.getData().getData();
                // A null list, or the answer for a filter the user has since left, leaves both the
                // items and the load-more state unchanged.
                if (data != null && num == type) {
                    // Both branches end the same way: a page shorter than per_page means nothing
                    // more is left. For example, 7 items with per_page 10 calls loadMoreEnd, while
                    // 10 of 10 calls loadMoreComplete so the next scroll to the end asks again.
                    if(utilPage.isFirstPage()){
                        evaluationAdapter.replaceData(data);
                        if (data.size() < bean.getData().getPer_page()) {
                            evaluationAdapter.loadMoreEnd();
                        } else {
                            evaluationAdapter.loadMoreComplete();
                        }
                    }else {
                        evaluationAdapter.addData(data);
                        if (data.size() < bean.getData().getPer_page()) {
                            evaluationAdapter.loadMoreEnd();
                        } else {
                            evaluationAdapter.loadMoreComplete();
                        }
                    }
                }
            }

            @Override
            public void onResponse(Call<BaseBean<GoodsCommentsBeanM>> call, Response<BaseBean<GoodsCommentsBeanM>> response) {
                // The spinner is stopped after the base callback handles the response, whether or
                // not the data was used above.
                super.onResponse(call, response);
                SRL_allevaluatiom.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<BaseBean<GoodsCommentsBeanM>> call, Throwable t) {
                super.onFailure(call, t);
                // A failed request marks load-more as failed and steps utilPage back, so the next
                // load-more asks for the same page again.
                evaluationAdapter.loadMoreFail();
                utilPage.getPrewPage();
                SRL_allevaluatiom.setRefreshing(false);
            }
        });
    }



}
