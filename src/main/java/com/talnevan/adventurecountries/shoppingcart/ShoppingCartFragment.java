/*
 * Shows the user's cart as an expandable list of groups and their item rows, a bottom bar with the
 * selected total and a select-all box, and a two-column recommendation grid. The cart is reloaded
 * from the server on resume, when the fragment is unhidden, on pull-to-refresh, and when the
 * adapter asks for a refresh. Each load rebuilds the adapter, expands every group and sums the
 * count and price of rows whose state is 1. It then derives the per-group and select-all flags and
 * redraws the bar through update. goodBean is the shared model read by the adapter, the totals and
 * the settlement check.
 */
package com.talnevan.adventurecountries.shoppingcart;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnevan.adventurecountries.R;
import com.talnevan.adventurecountries.base.BaseBean;
import com.talnevan.adventurecountries.base.BaseListBean;
import com.talnevan.adventurecountries.base.TFragment;
import com.talnevan.adventurecountries.classification.activity.GoodsDetailActivity;
import com.talnevan.adventurecountries.common.NetworkUtil;
import com.talnevan.adventurecountries.common.ui.DialogMaker;
import com.talnevan.adventurecountries.okhttp.RetrofitUtils;
import com.talnevan.adventurecountries.okhttp.customCallBack.CustomCallBack;
import com.talnevan.adventurecountries.shoppingcart.activity.MakeSureOrderActivity;
import com.talnevan.adventurecountries.shoppingcart.adpter.ExpandableListAdapter;
import com.talnevan.adventurecountries.shoppingcart.adpter.GuessYouLikeAdapter;
import com.talnevan.adventurecountries.shoppingcart.bean.DetailsCartBean;
import com.talnevan.adventurecountries.shoppingcart.bean.GuessYouLikeBean;
import com.talnevan.adventurecountries.shoppingcart.shujujiekou.UpdateView;
import com.talnevan.adventurecountries.shoppingcart.utils.BigDecimalUtils;
import com.talnevan.adventurecountries.shoppingcart.utils.SmoothCheckBox;
import com.talnevan.adventurecountries.shoppingcart.utils.SuperExpandableListView;
import com.talnevan.adventurecountries.utils.SPrefUtils;
import com.talnevan.adventurecountries.utils.ToastUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class ShoppingCartFragment extends TFragment implements UpdateView, View.OnClickListener{


    /**
     * Number of decimals passed to BigDecimalUtils.round when formatting the total in update.
     */
    public static final int scale = 2; //保留小数点后两位
    private LinearLayout cart_empty;
    /**
     * Recomputed from scratch on every cart load and copied into goodBean; it counts selected
     * rows, not item quantities.
     */
    int allCount;
    Double allMoney;
    /**
     * Created once; each load replaces only its data list, so the same object is handed to every
     * new adapter.
     */
    DetailsCartBean goodBean;
    /**
     * Reused for every cart request; its keys are overwritten each time rather than cleared.
     */
    private Map<String, String> map;
    private Map<String, Object> checkallmap;

    ExpandableListAdapter mAdapter;

    private SwipeRefreshLayout swprefreshLayout;

    private RecyclerView details_shoppingcart_love;
    private GuessYouLikeAdapter youLikeAdapter;
    private List<GuessYouLikeBean> youlikelist;
    private TextView title_text;
    private SuperExpandableListView mExpandableListView;
    private SmoothCheckBox mCbSelectAll;
    private TextView mTvAllMoney;
    private LinearLayout bottom_total_ll;
    private TextView settlement_tv;
    /**
     * Created in initEvent and passed to each new adapter, which calls it to reload the cart after
     * a change.
     */
    private ExpandableListAdapter.OnDataRefreshListener onDataRefreshListener;

    public ShoppingCartFragment(){
        goodBean = new DetailsCartBean();
        map = new HashMap<>();
        checkallmap = new HashMap<>();
        youlikelist = new ArrayList<>();
        setContainerId(R.layout.shoppingcartfragment);

    }
    @Override
    public void initView() {
        title_text = (TextView) view.findViewById(R.id.title_text);
        title_text.setText(getString(R.string.shopping_cart));

        mExpandableListView = (SuperExpandableListView) view.findViewById(R.id.expandableListView);
        mCbSelectAll = (SmoothCheckBox) view.findViewById(R.id.cb_select_all);
        mTvAllMoney = (TextView) view.findViewById(R.id.tv_all_money);
         settlement_tv = (TextView) view.findViewById(R.id.settlement_tv);
         cart_empty = (LinearLayout) view.findViewById(R.id.cart_empty);
         bottom_total_ll = (LinearLayout) view.findViewById(R.id.bottom_total_ll);
        mExpandableListView.setGroupIndicator(null);//防止点击时图标变化
        //拦截分组点击，防止一级列表被折叠
        mExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
        mExpandableListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                // When a drag starts, the keyboard is hidden and focus cleared, so a focused field
                // in a list row does not stay active while rows scroll.
                if (SCROLL_STATE_TOUCH_SCROLL == scrollState) {
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    View focus = getActivity().getCurrentFocus();

                    if (null != focus) {
                        imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        focus.clearFocus();
                    }
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        // Wires the select-all and settlement clicks and builds the refresh listener used by later
        // cart loads.
        initEvent();

        details_shoppingcart_love = (RecyclerView) view.findViewById(R.id.details_shoppingcart_love);
        swprefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refreshLayout);
        // The spinner stays on until the recommendation request succeeds or fails, since both
        // paths turn it off.
        swprefreshLayout.setRefreshing(true);

        details_shoppingcart_love.setFocusable(false);
        details_shoppingcart_love.setFocusableInTouchMode(false);
        // The grid takes no focus and does not join nested scrolling, so it moves with the
        // surrounding layout instead of scrolling on its own.
        details_shoppingcart_love.setNestedScrollingEnabled(false);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context,2);
        // Starts with the empty youlikelist; replaceData fills it when the response arrives.
        youLikeAdapter = new GuessYouLikeAdapter(context, R.layout.guessyoulikeitem, youlikelist);
        details_shoppingcart_love.setLayoutManager(gridLayoutManager);
        details_shoppingcart_love.setAdapter(youLikeAdapter);
        setlistener();
        guessyoulikeData();
    }

    /**
     * 如果有改变过 在页面显示时实时更新
     */
    @Override
    public void onResume() {
        super.onResume();
        // Only a fragment that is attached and visible reloads; a hidden one waits for
        // onHiddenChanged.
        if(isAdded() && !isHidden()) {
            postCartData();
        }
    }

    /***
     * 如果有改变过 在页面显示时实时更新
     *
     * @param hidden
     */
    @Override
    public void onHiddenChanged(boolean hidden) {

        super.onHiddenChanged(hidden);

        if(!isHidden()) {
            postCartData();
        }
    }
    private void guessyoulikeData() {
        Map<String, Object> youlikemap = new HashMap<>();
        Object token = SPrefUtils.get(context,"token","");
        Object userid = SPrefUtils.get(context,"userid","");
        // Concatenating with "" turns the stored values, or their "" defaults, into strings for
        // the request.
        youlikemap.put("userid", "" + userid);
        youlikemap.put("token", "" + token);
        RetrofitUtils.getInstance().GuessYouLike(youlikemap).enqueue(new CustomCallBack<BaseListBean<GuessYouLikeBean>>() {
            @Override
            public void onResponseSuccess(BaseListBean<GuessYouLikeBean> bean) {
                List<GuessYouLikeBean> guessYouLikeBeans = bean.getData();
                youLikeAdapter.replaceData(guessYouLikeBeans);
            }
            @Override
            public void onResponse(Call<BaseListBean<GuessYouLikeBean>> call, Response<BaseListBean<GuessYouLikeBean>> response) {
                // Stopped before delegating, so the spinner ends whatever state the body carries.
                swprefreshLayout.setRefreshing(false);
                super.onResponse(call, response);
            }

            @Override
            public void onFailure(Call<BaseListBean<GuessYouLikeBean>> call, Throwable t) {
                swprefreshLayout.setRefreshing(false);
                super.onFailure(call, t);
            }
        });
    }
    private void setlistener() {
        swprefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads both the cart and the recommendations.
                postCartData();
                guessyoulikeData();
                youLikeAdapter.setEnableLoadMore(true);
            }
        });
        youLikeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //进入商品详情
                if(youLikeAdapter.getData().size() !=0){
                    int id = youLikeAdapter.getData().get(position).getId();
                    int shop_id = youLikeAdapter.getData().get(position).getShop_id();
                    String goodsid = id +"";
                    String shopid = shop_id +"";
                    Intent intent = new Intent();
                    intent.setClass(context, GoodsDetailActivity.class);
                    intent.putExtra("goodsid",goodsid);
                    intent.putExtra("shop_id",shopid);
                    startActivity(intent);
                }

            }
        });
    }


    private void initEvent() {
        //全选和反选
        mCbSelectAll.setOnClickListener(this);
        //去结算
        settlement_tv.setOnClickListener(this);

        //设置刷新数据回调
        onDataRefreshListener = new ExpandableListAdapter.OnDataRefreshListener() {
            @Override
            public void onRefresh() {
                //刷新数据
                postCartData();
            }
        };
    }

    private void postCartData() {
        //判断网络是否连接
        if(!NetworkUtil.isNetAvailable(context)){
            ToastUtil.instance().show(context,R.string.network_is_not_available);
            swprefreshLayout.setRefreshing(false);
            return;
        }
        String token = SPrefUtils.get(context,"token");
        Object userid = SPrefUtils.get(context,"userid","");
        map.put("userid",""+userid);
        map.put("token",token);
        // Closed by CustomCallBack when the response or failure arrives.
        DialogMaker.showProgressDialog(context);
        RetrofitUtils.getInstance().detailsCart(map).enqueue(new CustomCallBack<BaseListBean<DetailsCartBean.DataBeanX>>() {
            @Override
            public void onResponse(Call<BaseListBean<DetailsCartBean.DataBeanX>> call, Response<BaseListBean<DetailsCartBean.DataBeanX>> response) {
                swprefreshLayout.setRefreshing(false);
                super.onResponse(call, response);
            }

            @Override
            public void onResponseSuccess(BaseListBean<DetailsCartBean.DataBeanX> bean) {
                // An empty cart may come with no data list; it is kept as an empty one, which the
                // adapter and the loops below read.
                goodBean.setData(bean.getData() == null ? new ArrayList<DetailsCartBean.DataBeanX>() : bean.getData());
                // The bottom bar is only shown when at least one group exists.
                if(goodBean.getData() == null ||goodBean.getData().size() == 0){
                    bottom_total_ll.setVisibility(View.GONE);
                }else {
                    bottom_total_ll.setVisibility(View.VISIBLE);
                }
                // A fresh adapter is built on each load and registered as the UpdateView, so it
                // can push count and price changes back through update.
                mAdapter = new ExpandableListAdapter(context, goodBean,onDataRefreshListener);
                mAdapter.setChangedListener(ShoppingCartFragment.this);
                mExpandableListView.setAdapter(mAdapter);
                if(goodBean.getData() == null ||goodBean.getData().size() == 0){
                    cart_empty.setVisibility(View.VISIBLE);
                }else {
                    cart_empty.setVisibility(View.GONE);
                }
                // Every group is expanded; with group clicks consumed in initView, groups stay
                // open.
                for (int i = 0; i < goodBean.getData().size(); i++) {
                    //设置一级列表默认展开
                    mExpandableListView.expandGroup(i);
                }
                allCount = 0;
                allMoney = 0d;
                //遍历二级数据状态选中
                List<DetailsCartBean.DataBeanX> dataBeanXES = goodBean.getData();

                for(int i =0;i<dataBeanXES.size();i++){
                    List<DetailsCartBean.DataBeanX.DataBean> dataBeans = goodBean.getData().get(i).getData();
                    for(int j = 0;j < dataBeans.size();j++){
                        DetailsCartBean.DataBeanX.DataBean dataBean = dataBeans.get(j);
                        // Only rows with state 1 add to the totals. For example, selected rows of
                        // num 2 at price_x 9.9 and num 1 at 5 give allCount 2 and allMoney 19.8 +
                        // 5 = 24.8.
                        if(dataBean.getState() ==1){
                            allCount ++;
                            double mul = BigDecimalUtils.mul(Double.valueOf(dataBean.getNum()), Double.valueOf(dataBean.getPrice_x()));
                            allMoney =  BigDecimalUtils.add(allMoney, mul);
                        }
                    }
                }
                goodBean.setAllCount(allCount);
                goodBean.setAllMoney(allMoney);
                // Draws the bar with the flag from the previous load; initSelectAll then
                // recomputes the flags and calls update again.
                update(goodBean.isAllSelect(),allCount,allMoney);
                initSelectAll();
            }

            @Override
            public void onFailure(Call<BaseListBean<DetailsCartBean.DataBeanX>> call, Throwable t) {
                super.onFailure(call, t);
                swprefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * 判断当前是全选还是全不选，和设置状态
     */
    private void initSelectAll() {
        //遍历二级数据状态选中
        int fcCount = 0;
        List<DetailsCartBean.DataBeanX> dataBeanXES = goodBean.getData();

        // A group's selected flag is rewritten after each row, so the last row decides. For
        // example, states 1, 1, 0 leave cCount 2 against size 3, so the group is false. A group
        // with no rows keeps its old flag.
        for(int j =0;j<dataBeanXES.size();j++){
            int cCount = 0;
            List<DetailsCartBean.DataBeanX.DataBean> dataBeans = goodBean.getData().get(j).getData();
            for(int i = 0;i < dataBeans.size();i++){
                DetailsCartBean.DataBeanX.DataBean dataBean = dataBeans.get(i);
                if(dataBean.getState() ==1){
                    cCount++;

                }if(cCount == dataBeans.size()){
                    goodBean.getData().get(j).setSelected(true);
                }else {
                    goodBean.getData().get(j).setSelected(false);
                }
            }
        }

        //遍历一级数据状态选中
        for (int i = 0; i < dataBeanXES.size(); i++) {

            if (goodBean.getData().get(i).isSelected()) {
                fcCount++;
            }
        }
        //如果全选个数等于一级列表总数,修改全选状态为true
        if (fcCount == dataBeanXES.size()) {
            goodBean.setAllSelect(true);
        } else {
            goodBean.setAllSelect(false);
        }

        update(goodBean.isAllSelect(),allCount,allMoney);

    }

    @Override
    public void update(boolean isAllSelected, int count, Double price) {
        // Relies on mAdapter already existing; within this class, update runs only after
        // onResponseSuccess has assigned it.
        if(mAdapter.getGroupCount()==0){
            cart_empty.setVisibility(View.VISIBLE);
            bottom_total_ll.setVisibility(View.GONE);
        }else {
            cart_empty.setVisibility(View.GONE);
            bottom_total_ll.setVisibility(View.VISIBLE);
        }
        String result = BigDecimalUtils.round(price.doubleValue(), scale);
        // A zero total is always shown as "0.00", whatever round returns for it.
        if(price.doubleValue() == 0.0)result="0.00";
        SpannableString spannableString = new SpannableString("¥"+result);
        RelativeSizeSpan sizeSpan01 = new RelativeSizeSpan(0.7f);
        RelativeSizeSpan sizeSpan02 = new RelativeSizeSpan(0.7f);
        spannableString.setSpan(sizeSpan01, 0, 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // The "¥" prefix shifts indices by one, so this span starts on the decimal point. For
        // example, "24.80" becomes "¥24.80"; the span covers 3 to 6, that is ".80", drawn at 0.7
        // size like the symbol.
        spannableString.setSpan(sizeSpan02, result.indexOf(".")+1, result.length() + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        mTvAllMoney.setText(spannableString);
        // Sets the select-all box to the flag passed in, without sending a request.
        mCbSelectAll.setChecked(isAllSelected);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.cb_select_all:
                selectAll();
                break;
            case R.id.settlement_tv:
                // Checkout needs a non-empty cart and at least one selected row, based on the
                // counts from the last load.
                if(goodBean.getData() == null ||goodBean.getData().size() == 0){
                    ToastUtil.instance().show(context,"购物车里是空的呢!");
                    return;
                }else {
                    if(goodBean.getAllCount() == 0){
                        ToastUtil.instance().show(context,"请先选择要购买的商品!");
                        return;
                    }else {
                        Intent intent = new Intent();
                        intent.setClass(context, MakeSureOrderActivity.class);
                        startActivity(intent);
                    }
                }

                break;
        }

    }
    private void selectAll() {
        String token = SPrefUtils.get(context,"token");
        Object userid = SPrefUtils.get(context,"userid","");
        checkallmap.clear();
        checkallmap.put("userid",""+userid);
        checkallmap.put("token",token);
        // The "all" entry asks the server to toggle selection for the whole cart rather than a
        // single row.
        checkallmap.put("all","all");
        DialogMaker.showProgressDialog(context);
        RetrofitUtils.getInstance().checkCart(checkallmap).enqueue(new CustomCallBack<BaseBean>() {
            @Override
            public void onResponseSuccess(BaseBean bean) {
                // The selection states come back from the server by reloading the cart, which
                // replaces mAdapter when it arrives. Meanwhile the current adapter is redrawn with
                // the old data.
                postCartData();
                mAdapter.notifyDataSetChanged();
            }
        });
    }
}
