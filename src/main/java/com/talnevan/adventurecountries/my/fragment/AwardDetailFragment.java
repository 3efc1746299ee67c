/*
 * Shows a paged list of award detail records for the type passed in the fragment arguments, using
 * a RecyclerView with pull-to-refresh and load-more at the bottom. Every load goes through
 * postAwardList, which posts userid, token, type and the page held in the shared UtilPage, then
 * replaces or appends adapter data depending on whether that page is the first. The page counter
 * is moved before each request, to the first page on refresh or the next page on load-more, and
 * stepped back on failure. The adapter and refresh layout are created in initView and used inside
 * the callbacks, so a refresh before initView would reach null fields.
 */
package com.talnevan.adventurecountries.my.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnevan.adventurecountries.R;
import com.talnevan.adventurecountries.base.BaseBean;
import com.talnevan.adventurecountries.base.TFragment;
import com.talnevan.adventurecountries.common.NetworkUtil;
import com.talnevan.adventurecountries.common.ui.DialogMaker;
import com.talnevan.adventurecountries.my.adapter.AwardDetailAdapter;
import com.talnevan.adventurecountries.my.bean.AwardAllBean;
import com.talnevan.adventurecountries.okhttp.RetrofitUtils;
import com.talnevan.adventurecountries.okhttp.customCallBack.CustomCallBack;
import com.talnevan.adventurecountries.utils.SPrefUtils;
import com.talnevan.adventurecountries.utils.ToastUtil;
import com.talnevan.adventurecountries.utils.UtilPage;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class AwardDetailFragment extends TFragment {

  private View view;
  private RecyclerView order_rv;
  private AwardDetailAdapter awardDetailAdapter;
  /**
   * Handed to the adapter in initView; later updates go through replaceData and addData rather
   * than this field.
   */
  private List<AwardAllBean.AwardDetailBean> list = new ArrayList<>();
  private SwipeRefreshLayout myorder_srl;
  /**
   * Shared by refresh, load-more and the failure path, each of which moves it before or after a
   * request.
   */
  private UtilPage utilPage = new UtilPage();
  private String type = "";

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    view = inflater.inflate(R.layout.fragment_my_order, container, false);

    return view;
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    // isVisible() is false before the view is attached, so a hint arriving that early triggers
    // nothing and the first load comes from onActivityCreated or initView.
    if (isVisibleToUser&&isVisible()){
      refresh();
    }
    super.setUserVisibleHint(isVisibleToUser);
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    if (getUserVisibleHint()) {
      refresh();
    }
  }

  private void refresh(){
    // Resetting to the first page before the request makes the success handler replace the data
    // instead of appending it.
    utilPage.getFirstPage();
    postAwardList();
  }

  @Override
  public boolean getUserVisibleHint() {
    return super.getUserVisibleHint();
  }

  @Override
  public void initView() {

    // getArguments() must be non-null here; a missing "type" key leaves type null, which is then
    // put into the request map as type_position.
    type = getArguments().getString("type");
    order_rv = (RecyclerView) view.findViewById(R.id.order_rv);
    awardDetailAdapter = new AwardDetailAdapter(context, R.layout.item_award_detail, list);
    LinearLayoutManager layoutManager = new LinearLayoutManager(context);
    order_rv.setLayoutManager(layoutManager);
    DividerItemDecoration itemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
    itemDecoration.setDrawable(context.getResources().getDrawable(R.drawable.item_receive_address_divider));
    order_rv.addItemDecoration(itemDecoration);
    // Set after setLayoutManager; LinearLayoutManager is already vertical by default, so this only
    // restates the orientation.
    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    order_rv.setAdapter(awardDetailAdapter);
    myorder_srl = (SwipeRefreshLayout) view.findViewById(R.id.myorder_srl);

    setListener();
    // Performs the initial load once the adapter and listeners exist.
    refresh();
  }

  private void setListener(){
    /**
     * 滑到底部自动加载
     */
    awardDetailAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
      @Override
      public void onLoadMoreRequested() {
        // The page advances before the request; onFailure steps it back so a retry asks for the
        // same page.
        utilPage.getNextPage();
        postAwardList();
      }
    }, order_rv);
    /**
     * 下拉刷新
     */
    myorder_srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        utilPage.getFirstPage();
        postAwardList();
        // Load-more is re-enabled in case an earlier loadMoreEnd stopped it, so a fresh first page
        // can be followed by more pages.
        awardDetailAdapter.setEnableLoadMore(true);
      }
    });
  }

  private void postAwardList() {
    // Without a network only a toast is shown and no request is sent.
    if (!NetworkUtil.isNetAvailable(context)) {
      ToastUtil.instance().show(context, R.string.network_is_not_available);
    } else {
      Map<String, Object> map = new HashMap<>();
      map.put("userid", SPrefUtils.get(context, "userid", ""));
      map.put("token", SPrefUtils.get(context, "token", ""));
      map.put("type_position",type);
      map.put("page", utilPage.getCurrentPage());
      DialogMaker.showProgressDialog(context);
      RetrofitUtils.getInstance().postAwardDetail(map)
          .enqueue(new CustomCallBack<BaseBean<AwardAllBean>>() {
            @Override
            public void onResponseSuccess(BaseBean<AwardAllBean> bean) {
              // bean.getData() is used without a null check; only the inner list is checked, and a
              // null list leaves the adapter unchanged.
              List<AwardAllBean.AwardDetailBean> awardDetailBeans = bean.getData().getData();
              if (awardDetailBeans != null) {
                // Example: with per_page 10, a page of 10 rows calls loadMoreComplete so scrolling
                // can ask for the next page, while 7 rows calls loadMoreEnd and stops further
                // load-more.
                if (utilPage.isFirstPage()) {
                  awardDetailAdapter.replaceData(awardDetailBeans);
                  if (awardDetailBeans.size() < bean.getData().getPer_page()) {
                    awardDetailAdapter.loadMoreEnd();
                  } else {
                    awardDetailAdapter.loadMoreComplete();
                  }
                } else {
                  awardDetailAdapter.addData(awardDetailBeans);
                  if (awardDetailBeans.size() < bean.getData().getPer_page()) {
                    awardDetailAdapter.loadMoreEnd();
                  } else {
                    awardDetailAdapter.loadMoreComplete();
                  }
                }

              }

            }

            @Override
            public void onResponse(Call<BaseBean<AwardAllBean>> call, Response<BaseBean<AwardAllBean>> response) {
              // Stops the pull-to-refresh spinner for any HTTP response before super dispatches to
              // onResponseSuccess.
              myorder_srl.setRefreshing(false);
              super.onResponse(call, response);
            }

            @Override
            public void onFailure(Call<BaseBean<AwardAllBean>> call, Throwable t) {
              myorder_srl.setRefreshing(false);
              // Marks load-more as failed and rolls the page back, so if page 3 fails the counter
              // returns to 2 and the next load-more requests 3 again.
              awardDetailAdapter.loadMoreFail();
              utilPage.getPrewPage();
              super.onFailure(call, t);
            }
          });
    }
  }
}
