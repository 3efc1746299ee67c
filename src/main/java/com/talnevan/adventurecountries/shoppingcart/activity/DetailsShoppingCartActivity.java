/*
 * Shows the shopping cart as an expandable list of groups, with a two-column "guess you like"
 * grid, a select-all box, a total price and a submit button. postCartData() loads the cart into
 * the shared goodBean. It then builds a new ExpandableListAdapter, expands every group, and sums
 * num × price over checked rows. iniquanxuan() then derives each group's selected flag and the
 * overall select-all flag, and update() redraws the bottom bar. The adapter reports changes back
 * through UpdateView.update and asks for a reload through onDataRefreshListener. The cart is also
 * reloaded in onStart, on swipe-to-refresh and after a select-all request.
 */
package com.talnevan.adventurecountries.shoppingcart.activity;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnevan.adventurecountries.R;
import com.talnevan.adventurecountries.base.BaseActivity;
import com.talnevan.adventurecountries.base.BaseBean;
import com.talnevan.adventurecountries.base.BaseListBean;
import com.talnevan.adventurecountries.classification.activity.GoodsDetailActivity;
import com.talnevan.adventurecountries.common.ui.DialogMaker;
import com.talnevan.adventurecountries.okhttp.RetrofitUtils;
import com.talnevan.adventurecountries.okhttp.customCallBack.CustomCallBack;
import com.talnevan.adventurecountries.shoppingcart.adpter.ExpandableListAdapter;
import com.talnevan.adventurecountries.shoppingcart.adpter.GuessYouLikeAdapter;
import com.talnevan.adventurecountries.shoppingcart.bean.DetailsCartBean;
import com.talnevan.adventurecountries.shoppingcart.bean.GuessYouLikeBean;
import com.talnevan.adventurecountries.shoppingcart.shujujiekou.UpdateView;
import com.talnevan.adventurecountries.shoppingcart.utils.BigDecimalUtils;
import com.talnevan.adventurecountries.shoppingcart.utils.SmoothCheckBox;
import com.talnevan.adventurecountries.utils.SPrefUtils;
import com.talnevan.adventurecountries.utils.ToastUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 购物车页面
 */
public class DetailsShoppingCartActivity extends BaseActivity implements UpdateView, View.OnClickListener {

    /**
     * Single cart model shared with every adapter built here; each load replaces its group list
     * rather than the object itself.
     */
    DetailsCartBean goodBean = new DetailsCartBean();

    private SwipeRefreshLayout swprefreshLayout;
    private LinearLayout bottom_total_ll;
    /**
     * 购物车空时显示的提示界面
     */
    private LinearLayout cart_empty;

    private SmoothCheckBox mCbSelectAll;

    private TextView mTvAllMoney;
    TextView details_tijiao;

    /* 折叠列表相关*/
    private ArrayList<DetailsCartBean.DataBeanX.DataBean> groupList;
    private ArrayList<DetailsCartBean.DataBeanX.DataBean> childList;
    private ExpandableListView mExpandableListView;
    ExpandableListView details_expandableListView;
    /**
     * Replaced with a new instance on every successful cart load; update() reads its group count,
     * so it assumes a load has already succeeded.
     */
    ExpandableListAdapter mAdapter;
    /**
     * Created in initEvent() and handed to each new adapter, so the adapter can trigger
     * postCartData().
     */
    private ExpandableListAdapter.OnDataRefreshListener onDataRefreshListener;
    /**
     * Number of checked rows, not pieces, from the most recent load; stored on goodBean and used
     * by the submit check.
     */
    int allCount;

    Double allMoney;
    StringBuffer stringBuffer;

    /**
     * Reused for every select-all request and cleared first, so no key from an earlier call is
     * left behind.
     */
    private Map<String, Object> checkallmap = new HashMap<>();
    private LinkedHashMap<String, ArrayList<DetailsCartBean.DataBeanX.DataBean>>
            groupMap = new LinkedHashMap<>();

    private RecyclerView details_shoppingcart_love;
    private GuessYouLikeAdapter youLikeAdapter;
    /**
     * Reused across cart requests; both keys are overwritten on each call.
     */
    private Map<String, String> map = new HashMap<String, String>();
    private List<GuessYouLikeBean> youlikelist = new ArrayList<GuessYouLikeBean>();

    @Override
    public int getContentView() {
        return R.layout.shoppingcart_details_cart;
    }

    @Override
    public void handleIntent() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initView() {
        setBack();
        setTitle(R.string.shopping_cart);
        // 猜你喜欢列表
        details_shoppingcart_love = findViewById(R.id.details_shoppingcart_love);
        // Stops the grid from running its own nested scrolling.
        details_shoppingcart_love.setNestedScrollingEnabled(false);
        swprefreshLayout = findViewById(R.id.refreshLayout);
        bottom_total_ll = findViewById(R.id.bottom_total_ll);
        cart_empty = findViewById(R.id.cart_empty);

        // Two columns for the recommendation grid.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        youLikeAdapter = new GuessYouLikeAdapter(this, R.layout.guessyoulikeitem, youlikelist);
        details_shoppingcart_love.setLayoutManager(gridLayoutManager);
        details_shoppingcart_love.setAdapter(youLikeAdapter);


        mCbSelectAll = findViewById(R.id.details_CartAllSelected);
        mExpandableListView = findViewById(R.id.details_expandableListView);
        mTvAllMoney = findViewById(R.id.TotalAmount);
        details_tijiao = findViewById(R.id.details_tijiao);

        // 去掉扩展列表 group 的默认展开按钮
        mExpandableListView.setGroupIndicator(null);
        // 点击分组时不收起子列表
        mExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view,
                                        int i, long l) {
                // Returning true consumes the click, so groups cannot be collapsed and stay open
                // as expanded in postCartData().
                return true;
            }
        });

        mExpandableListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // As soon as the user starts dragging the list, the keyboard is hidden and the
                // focused view loses focus, so an input field inside a row is not left active
                // while it scrolls away.
                if (AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL == scrollState) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(
                            INPUT_METHOD_SERVICE);
                    View view = getCurrentFocus();
                    if (view != null) {
                        imm.hideSoftInputFromWindow(view.getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                        view.clearFocus();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });
        // 获取当前购物车商品
        postCartData();
        // 请求猜你喜欢
        guessyoulikeData();

        // 显示刷新动画
        swprefreshLayout.setRefreshing(true);
        // 增加监听器
        initEvent();
    }

    /**
     * Called from each successful guess-you-like response, so swipe-to-refresh and grid taps are
     * attached only after the first success and re-registered on every later one.
     */
    private void setlistener() {
        swprefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 获取当前购物车商品
                postCartData();
                // 请求猜你喜欢
                guessyoulikeData();
                // Load-more on the grid is switched back on whenever the user pulls to refresh.
                youLikeAdapter.setEnableLoadMore(true);
            }
        });
        // 猜你喜欢item监听器
        youLikeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The product id is sent to GoodsDetailActivity as a String under "goodsid".
                int id = youLikeAdapter.getData().get(position).getId();
                String goodsid = id + "";
                Intent intent = new Intent();
                intent.setClass(DetailsShoppingCartActivity.this, GoodsDetailActivity.class);
                intent.putExtra("goodsid", goodsid);
                startActivity(intent);
            }
        });
    }

    private void guessyoulikeData() {
        Map<String, Object> youlikemap = new HashMap<>();
        Object token = SPrefUtils.get(DetailsShoppingCartActivity.this, "token", "");
        Object userid = SPrefUtils.get(DetailsShoppingCartActivity.this, "userid", "");
        // 参数
        youlikemap.put("userid", userid + "");
        youlikemap.put("token", token + "");
        // 发送请求
        RetrofitUtils.getInstance().GuessYouLike(youlikemap).enqueue(
                new CustomCallBack<BaseListBean<GuessYouLikeBean>>() {

                    @Override
                    public void onResponseSuccess(BaseListBean<GuessYouLikeBean> bean) {
                        List<GuessYouLikeBean> guessYouLikeBeans = bean.getData();
                        youLikeAdapter.replaceData(guessYouLikeBeans);
                        // 设置相关监听器
                        setlistener();
                    }

                    @Override
                    public void onResponse(Call<BaseListBean<GuessYouLikeBean>>
                                                   call, Response<BaseListBean<GuessYouLikeBean>> response) {

                        // The refresh spinner is stopped for any HTTP response before the base
                        // callback handles it.
                        swprefreshLayout.setRefreshing(false);
                        super.onResponse(call, response);
                    }

                    // Only the spinner is stopped here; the grid keeps its previous items.
                    @Override
                    public void onFailure(Call<BaseListBean<GuessYouLikeBean>> call, Throwable t) {

                        // 关闭刷新动画
                        swprefreshLayout.setRefreshing(false);
                    }
                });

    }

    @Override
    protected void onStart() {
        // The cart is reloaded each time the screen becomes visible, for example after returning
        // from the order screen.
        super.onStart();
        // 获取当前购物车商品
        postCartData();
    }

    /**
     * @brief 请求购物车列表数 据
     */
    private void postCartData() {

        // 读取sp中的token值
        String token = SPrefUtils.get(DetailsShoppingCartActivity.this, "token");
        // 读取sp中的userid值
        Object userid = SPrefUtils.get(DetailsShoppingCartActivity.this, "userid", "");
        // 参数
        map.put("userid", userid + "");
        // The token is read with the two-argument get() as a String, unlike the Object read used
        // for userid.
        map.put("token", token);
        // 显示对话框
        DialogMaker.showProgressDialog(context);
        // 发送请求
        RetrofitUtils.getInstance().detailsCart(map).enqueue(
                new CustomCallBack<BaseListBean<DetailsCartBean.DataBeanX>>() {
                    @Override
                    public void onResponse(Call<BaseListBean<DetailsCartBean.DataBeanX>> call,
                                           Response<BaseListBean<DetailsCartBean.DataBeanX>> response) {

                        super.onResponse(call, response);
                        // 关闭刷新动画
                        swprefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onResponseSuccess(BaseListBean<DetailsCartBean.DataBeanX> bean) {
                        // An empty cart may come with no data list; it is kept as an empty one,
                        // which the adapter and the loops below read.
                        goodBean.setData(bean.getData() == null
                                ? new ArrayList<DetailsCartBean.DataBeanX>() : bean.getData());
                        // An empty cart hides the total bar and shows the empty hint; update()
                        // later sets the same views again from the adapter's group count.
                        if (null == goodBean.getData() || goodBean.getData().size() == 0) {
                            bottom_total_ll.setVisibility(View.GONE);
                        } else {
                            bottom_total_ll.setVisibility(View.VISIBLE);
                        }
                        if (null == goodBean.getData() || goodBean.getData().size() == 0) {
                            cart_empty.setVisibility(View.VISIBLE);
                        } else {
                            cart_empty.setVisibility(View.GONE);
                        }

                        // A fresh adapter is built on every load over the same goodBean;
                        // setChangedListener lets it call update() on this activity.
                        mAdapter =
                                new ExpandableListAdapter(DetailsShoppingCartActivity.this,
                                        goodBean, onDataRefreshListener);
                        mAdapter.setChangedListener(DetailsShoppingCartActivity.this);
                        mExpandableListView.setAdapter(mAdapter);

                        // 展开列表
                        for (int i = 0; i < goodBean.getData().size(); i++) {

                            // Every group is expanded, and the group click handler keeps them that
                            // way.
                            mExpandableListView.expandGroup(i);
                        }
                        // 计算购买商品总价格及件数
                        allCount = 0;
                        // Totals are reset before summing, so repeated loads do not add onto
                        // earlier results.
                        allMoney = 0.00;
                        for (int i = 0; i < goodBean.getData().size(); i++) {

                            for (int j = 0; j < goodBean.getData().get(i).getData().size(); j++) {

                                // State 1 marks a checked row. Example: checked rows 2 × 9.9 and 1
                                // × 5 give allCount 2 and allMoney 19.8 + 5 = 24.8; Double.valueOf
                                // throws if num or price is not numeric.
                                if (goodBean.getData().get(i).getData().get(j).getState() == 1) {

                                    allCount++;
                                    double v = BigDecimalUtils.mul(
                                            Double.valueOf(goodBean.getData().get(i).getData().get(j).getNum()),
                                            Double.valueOf(goodBean.getData().get(i).getData().get(j).getPrice_x()));
                                    allMoney = BigDecimalUtils.add(allMoney, v);
                                }
                            }
                        }
                        goodBean.setAllCount(allCount);
                        goodBean.setAllMoney(allMoney);
                        // 刷新主界面数据
                        update(goodBean.isAllSelect(), allCount, allMoney);
                        iniquanxuan();
                    }

                    @Override
                    public void onFailure(Call<BaseListBean<DetailsCartBean.DataBeanX>> call,
                                          Throwable t) {
                        ToastUtil.instance().show(context, "购物车查询失败");
                        // 关闭刷新动画
                        swprefreshLayout.setRefreshing(false);
                        super.onFailure(call, t);
                    }
                });
    }

    /**
     * A group is selected when every row in it has state 1, and select-all is on when every group
     * is selected. The group check runs after each row, so the last row settles it. Example: 2 of
     * 3 rows checked gives cCount 2 ≠ 3, so false. A group with no rows keeps its old flag. An
     * empty cart gives fcCount 0 == 0, so select-all becomes true.
     */
    private void iniquanxuan() {
        int fcCount = 0;
        for (int j = 0; j < goodBean.getData().size(); j++) {
            int cCount = 0;
            for (int i = 0; i < goodBean.getData().get(j).getData().size(); i++) {
                if (goodBean.getData().get(j).getData().get(i).getState() == 1) {
                    cCount += 1;
                }
                if (cCount == goodBean.getData().get(j).getData().size()) {
                    goodBean.getData().get(j).setSelected(true);
                } else {
                    goodBean.getData().get(j).setSelected(false);
                }
            }
        }
        for (int i = 0; i < goodBean.getData().size(); i++) {
            if (goodBean.getData().get(i).isSelected()) {
                fcCount += 1;
            }
        }

        if (fcCount == goodBean.getData().size()) {
            goodBean.setAllSelect(true);
        } else {
            goodBean.setAllSelect(false);
        }

        update(goodBean.isAllSelect(), allCount, allMoney);
    }

    /* *
     * 监听器
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // 全选按钮
            case R.id.details_CartAllSelected:
                selectAll();
                break;
            // 提交订单
            case R.id.details_tijiao:
                // Submission is blocked when the last load found no checked rows.
                if (goodBean.getAllCount() == 0) {
                    ToastUtil.instance().show(context, "请先选择要购买的商品!");
                    break;
                }
                Intent intent = new Intent();
                intent.setClass(this, MakeSureOrderActivity.class);
                startActivity(intent);
                break;
        }
    }

    // 刷新底部栏、总价和全选状态
    @Override
    public void update(boolean isAllSelected, int allCount, Double allMoney) {

        // Visibility is decided from the adapter's group count, so the empty hint and the total
        // bar stay consistent with what the list shows.
        if (mAdapter.getGroupCount() == 0) {
            cart_empty.setVisibility(View.VISIBLE);
            bottom_total_ll.setVisibility(View.GONE);
        } else {
            cart_empty.setVisibility(View.GONE);
            bottom_total_ll.setVisibility(View.VISIBLE);
        }
        details_tijiao.setText("提交订单");
        // The Double is printed as is, so 24.8 shows as "¥24.8" and is not padded to two decimals.
        mTvAllMoney.setText("¥" + allMoney);
        // 设置全选状态
        mCbSelectAll.setChecked(isAllSelected);
    }

    /**
     * initView() calls this after starting the requests. Each response is handled on the main
     * thread only after initView() returns, so onDataRefreshListener is already set when the first
     * adapter is built.
     */
    private void initEvent() {

        mCbSelectAll.setOnClickListener(this);
        details_tijiao.setOnClickListener(this);

        // The adapter calls onRefresh() to reload the whole cart from the server after it changes
        // something.
        onDataRefreshListener = new ExpandableListAdapter.OnDataRefreshListener() {

            @Override
            public void onRefresh() {
                // 获取当前购物车商品
                postCartData();
            }
        };
    }

    private void selectAll() {
        //读取sp中的token值
        String token = SPrefUtils.get(context, "token");
        //读取sp中的userid值
        Object userid = SPrefUtils.get(context, "userid", "");
        checkallmap.clear();
        checkallmap.put("userid", "" + userid);
        checkallmap.put("token", token);
        // The request carries "all" as the select-all marker; the new checked states come from the
        // cart reload that follows.
        checkallmap.put("all", "all");
        RetrofitUtils.getInstance().checkCart(checkallmap).enqueue(
                new CustomCallBack<BaseBean>() {
                    @Override
                    public void onResponseSuccess(BaseBean bean) {
                        // 获取当前购物车商品
                        postCartData();
                        // This redraws the current adapter at once, before the asynchronous reload
                        // started above has returned.
                        mAdapter.notifyDataSetChanged();
                    }
                });
    }
}
