/*
 * Shows a paged two-column grid of goods for one category, optionally narrowed by search keywords
 * or by a shop, and lets the user re-sort it with three tabs. Intent extras are read in
 * handleIntent, and again in onNewIntent, and then the first request is sent through initData.
 * initData fills the shared map from the page counter, sort code and order, and posts it. Its
 * callback either replaces the grid on the first page or appends to it, then tells the adapter
 * whether more pages may follow. Pull-to-refresh, load-more and the sort tabs each move utilPage
 * before calling initData, so the page counter must be set before every request.
 */
package com.talnevan.adventurecountries.classification.activity;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnevan.adventurecountries.R;
import com.talnevan.adventurecountries.base.BaseActivity;
import com.talnevan.adventurecountries.base.BaseBean;
import com.talnevan.adventurecountries.classification.adapter.FeiLeiAdapter;
import com.talnevan.adventurecountries.classification.bean.FenLeiBean;
import com.talnevan.adventurecountries.common.ui.DialogMaker;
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

/**
 * 分类——》商品
 */
public class FenLeiActivity extends BaseActivity  implements View.OnClickListener{


    private TextView tv_title,NewProduct,sentiment,price;

    private LinearLayout NewProduct02,sentiment02,price02,price_sort;

    private ImageView iv_priceSorting;

    private String titleName;

    private RecyclerView fenleiRv;

    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Filters taken from the intent. Each becomes "" rather than null when its extra is absent, so
     * the equals checks in initView and onNewIntent never see null.
     */
    private String  catid,keywords,shop_id;

    private View view_NewProduct,view_sentiment,view_price;
    private List<FenLeiBean.DataBean> list = new ArrayList<>();
    private FeiLeiAdapter feiLeiAdapter;
    /**
     * Request parameters reused by every initData call. All seven keys are put again each time, so
     * no value from an earlier request carries over.
     */
    Map<String, Object> map = new HashMap<>();

    //排序字段，默认 3
    private String sort = "3";

    //升序与降序
    private String ascDesc = "DESC";

    /**
     * Page counter shared by initData, its callback and every trigger that resets or advances the
     * page.
     */
    private UtilPage utilPage;


    public FenLeiActivity() {
        // Created in the constructor so it already exists when handleIntent and initView run.
        utilPage = new UtilPage();
    }

    @Override
    public int getContentView() {
        return R.layout.classficationrv;
    }

    @Override
    public void handleIntent() {
        Intent intent = getIntent();
        keywords = intent.getStringExtra("keywords")==null?"":intent.getStringExtra("keywords");
        shop_id = intent.getStringExtra("shop_id")==null?"":intent.getStringExtra("shop_id");
        catid = intent.getStringExtra("CatId")==null?"":intent.getStringExtra("CatId");
        titleName = intent.getStringExtra("FenleiName");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        keywords = intent.getStringExtra("keywords")==null?"":intent.getStringExtra("keywords");
        shop_id = intent.getStringExtra("shop_id")==null?"":intent.getStringExtra("shop_id");
        catid = intent.getStringExtra("CatId")==null?"":intent.getStringExtra("CatId");
        titleName = intent.getStringExtra("FenleiName");
        tv_title.setText(titleName);
        // Resetting to the first page makes the response replace the grid instead of appending to
        // it.
        utilPage.getFirstPage();
        // The three conditions never overlap and together cover every case, so exactly one request
        // goes out. The first two send identical arguments.
        if (keywords.equals("")&&shop_id.equals("")){
            initData(sort, ascDesc,shop_id, keywords);
        }
        if (!keywords.equals("")&&shop_id.equals("")){
            initData(sort, ascDesc,shop_id, keywords);
        }
        // A shop filter wins over keywords: only its request is sent, and it also clears the
        // keywords field, so later load-more and refresh requests filter by shop only.
        if (!shop_id.equals("")){
            keywords="";
            initData(sort, ascDesc,shop_id, keywords);

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initView() {
        setBack();
        NewProduct02 = (LinearLayout) findViewById(R.id.NewProduct02);
        sentiment02 = (LinearLayout) findViewById(R.id.sentiment02);
        price02 = (LinearLayout) findViewById(R.id.price02);
        tv_title = (TextView) findViewById(R.id.title_text);
        tv_title.setText(titleName);
        fenleiRv = (RecyclerView)findViewById(R.id.fenleiRv);
        swipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.SwipeRefreshLayout);
        NewProduct = (TextView)findViewById(R.id.NewProduct);
        sentiment = (TextView)findViewById(R.id.sentiment);
        price = (TextView)findViewById(R.id.price);
        iv_priceSorting = (ImageView) findViewById(R.id.iv_priceSorting);
        // Starting as selected means the first price click toggles to ascending, and the issj
        // branch in onClick then turns it back to descending.
        iv_priceSorting.setSelected(true);
        view_NewProduct = (View) findViewById(R.id.view_NewProduct);
        view_sentiment = (View) findViewById(R.id.view_sentiment);
        view_price = (View) findViewById(R.id.view_price);
        // The New tab is highlighted at start to match the default sort "3" with DESC.
        view_NewProduct.setVisibility(View.VISIBLE);
        NewProduct.setTextColor(this.getResources().getColor(R.color.mainRed));
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,2);
        fenleiRv.setLayoutManager(gridLayoutManager);
        // The adapter is built over list; replaceData and addData change what it shows.
        feiLeiAdapter = new FeiLeiAdapter(this,R.layout.classficationrvitem,list);
        fenleiRv.setAdapter(feiLeiAdapter);
        price_sort = (LinearLayout) findViewById(R.id.price_sort);
        setListener();
        if (keywords.equals("")&&shop_id.equals("")){
            initData(sort, ascDesc,shop_id, keywords);
        }
        if (!keywords.equals("")&&shop_id.equals("")){
            initData(sort, ascDesc,shop_id, keywords);
        }
        if (!shop_id.equals("")){
            keywords="";
            initData(sort, ascDesc,shop_id, keywords);

        }
    }

    /**
     * Builds the request from catid, the current page and the given sort, order and filters, then
     * posts it asynchronously. Callers set utilPage first, because the callback uses isFirstPage
     * to choose between replacing and appending.
     */
    private void initData(String num,String order,String shop_id,String keywords) {
        map.put("cateid",catid);
        map.put("page",""+utilPage.getCurrentPage());
        map.put("sort",num);
        map.put("order",order);
        map.put("shop_id",shop_id);
        // The identity value comes from shared preferences, with 1 when nothing is stored.
        map.put("identity", SPrefUtils.get(context,"identity",1));
        map.put("keywords",keywords);
        DialogMaker.showProgressDialog(context);
        RetrofitUtils.getInstance().postSpinLieBiao(map).enqueue(new CustomCallBack<BaseBean<FenLeiBean>>() {
            @Override
            public void onResponseSuccess(BaseBean<FenLeiBean> bean) {

                // When the list is null, neither the grid nor the load-more state changes.
                final List<FenLeiBean.DataBean> data = bean.getData().getData();
                if (data !=null){
                    if (utilPage.isFirstPage()){

                        feiLeiAdapter.replaceData(data);

                        // A short page means no more data. With per_page 10, a page of 7 items
                        // ends loading, while a page of 10 only completes it, so the next request
                        // may return 0 items and end it then.
                        if (data.size()<bean.getData().getPer_page()){

                            feiLeiAdapter.loadMoreEnd();
                        }else {
                            feiLeiAdapter.loadMoreComplete();
                        }
                    }else{
                        //加载更多数据
                        feiLeiAdapter.addData(data);

                        if (data.size()<bean.getData().getPer_page()){

                            feiLeiAdapter.loadMoreEnd();
                        }else {
                            feiLeiAdapter.loadMoreComplete();
                        }
                    }
                    feiLeiAdapter.notifyDataSetChanged();
                }
            }
            @Override
            public void onResponse(Call<BaseBean<FenLeiBean>> call, Response<BaseBean<FenLeiBean>> response) {
                // The refresh spinner is stopped on every response, success or not, so a
                // pull-to-refresh always ends.
                swipeRefreshLayout.setRefreshing(false);
                super.onResponse(call, response);
            }
            @Override
            public void onFailure(Call<BaseBean<FenLeiBean>> call, Throwable t) {
                super.onFailure(call,t);
                swipeRefreshLayout.setRefreshing(false);
                // Marks the load-more footer as failed so the adapter stops waiting for this page.
                feiLeiAdapter.loadMoreFail();
                //数据加载失败
                utilPage.getPrewPage();
            }
        });
    }
    private void setListener() {
        iv_priceSorting.setOnClickListener(this);
        NewProduct02.setOnClickListener(this);
        sentiment02.setOnClickListener(this);
        price02.setOnClickListener(this);
        price_sort.setOnClickListener(this);
        feiLeiAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // The local shop_id hides the field here; both values come from the clicked item
                // in the adapter's current data.
                String good_id = feiLeiAdapter.getData().get(position).getId();
                String shop_id = feiLeiAdapter.getData().get(position).getShop_id();
                Intent intent = new Intent();
                intent.setClass(FenLeiActivity.this,GoodsDetailActivity.class);
                intent.putExtra("goodsid",good_id);
                intent.putExtra("shop_id",shop_id);
                startActivity(intent);

            }
        });
        // Passing fenleiRv lets the adapter watch the list scroll and call this listener when the
        // end is reached.
        feiLeiAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                //加载更多数据
                utilPage.getNextPage();
                // Sends the current sort, order and filters for the advanced page, so each loaded
                // page stays consistent with the grid.
                initData(sort, ascDesc,shop_id, keywords);
            }
        },fenleiRv);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //加载最新的数据
                //将当前页码置为第一页
                utilPage.getFirstPage();
                initData(sort, ascDesc,shop_id, keywords);
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Sort tabs reset to the first page, because a new order replaces the whole grid.
            case R.id.NewProduct02:
                utilPage.getFirstPage();
                // Setting issj makes the next price click send the last price direction instead of
                // toggling it.
                issj = true;
                view_NewProduct.setVisibility(View.VISIBLE);
                view_sentiment.setVisibility(View.INVISIBLE);
                view_price.setVisibility(View.INVISIBLE);
                NewProduct.setTextColor(this.getResources().getColor(R.color.mainRed));
                sentiment.setTextColor(this.getResources().getColor(R.color.black));
                price.setTextColor(this.getResources().getColor(R.color.black));

                sort = "3";
                ascDesc = "DESC";
                initData(sort, ascDesc,shop_id, keywords);
                break;
            case R.id.sentiment02:
                issj = true;
                utilPage.getFirstPage();
                view_sentiment.setVisibility(View.VISIBLE);
                view_NewProduct.setVisibility(View.INVISIBLE);
                view_price.setVisibility(View.INVISIBLE);
                NewProduct.setTextColor(this.getResources().getColor(R.color.black));
                sentiment.setTextColor(this.getResources().getColor(R.color.mainRed));
                price.setTextColor(this.getResources().getColor(R.color.black));

                sort = "2";
                ascDesc = "DESC";
                initData(sort,ascDesc,shop_id,keywords);
                break;
            case R.id.price_sort:
                utilPage.getFirstPage();
                view_price.setVisibility(View.VISIBLE);
                view_sentiment.setVisibility(View.INVISIBLE);
                view_NewProduct.setVisibility(View.INVISIBLE);
                NewProduct.setTextColor(this.getResources().getColor(R.color.black));
                sentiment.setTextColor(this.getResources().getColor(R.color.black));
                price.setTextColor(this.getResources().getColor(R.color.mainRed));
                sort = "5";
                // The selected state of the arrow tracks direction: selected means DESC, not
                // selected means ASC, and each click flips it.
                if (iv_priceSorting.isSelected()) {
                    iv_priceSorting.setBackgroundResource(R.drawable.priceon);
                    iv_priceSorting.setSelected(false);
                    ascDesc = "ASC";

                } else {
                    iv_priceSorting.setBackgroundResource(R.drawable.priceunder);
                    iv_priceSorting.setSelected(true);
                    ascDesc = "DESC";
                }

                // After another tab was used, the toggle above is overridden by currentSort.
                // Example: the last price sort was ASC; the user taps New, then Price. The toggle
                // gives DESC, but this branch restores ASC and the down arrow state. At start
                // currentSort is "DESC", so the first price click sends DESC.
                if (issj) {
                    issj=false;
                    ascDesc=currentSort;
                    if (ascDesc.equals("ASC")) {
                        iv_priceSorting.setBackgroundResource(R.drawable.priceon);
                        iv_priceSorting.setSelected(false);

                    } else {
                        iv_priceSorting.setBackgroundResource(R.drawable.priceunder);
                        iv_priceSorting.setSelected(true);
                    }

                }
                initData(sort, ascDesc,shop_id, keywords);
                // Remembers the direction just sent so the issj branch can restore it later.
                currentSort=ascDesc;

                break;
        }
    }
    /**
     * True whenever the last sort tab used was not Price, including at start.
     */
    boolean issj=true;
    /**
     * Takes "DESC" at construction, because ascDesc is declared and set earlier in the class and
     * field initializers run in textual order.
     */
    String currentSort = ascDesc;
}
