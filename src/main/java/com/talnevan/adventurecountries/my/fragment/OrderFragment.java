/*
 * Shows one tab of the user's order list, filtered by the int "type" argument, and runs the
 * actions on each order row. Swipe-to-refresh, visibility changes and finished actions all reset
 * the page counter and reload page one through postMyOrder; scrolling to the end advances the
 * counter and appends the next page. Row buttons either ask for confirmation and post a delete,
 * cancel or confirm-receipt request, or open detail, return, evaluation, logistics or split-order
 * screens. Paying first asks the server for payment parameters, then hands them to the Alipay SDK
 * on a worker thread or to the WeChat API. The Alipay result comes back to mHandler.
 */
package com.talnevan.adventurecountries.my.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.sdk.app.PayTask;
import com.talnevan.adventurecountries.ACApplication;
import com.talnevan.adventurecountries.R;
import com.talnevan.adventurecountries.base.BaseBean;
import com.talnevan.adventurecountries.base.BaseListBean;
import com.talnevan.adventurecountries.base.BaseWebActivity;
import com.talnevan.adventurecountries.base.TFragment;
import com.talnevan.adventurecountries.common.NetworkUtil;
import com.talnevan.adventurecountries.common.ui.DialogMaker;
import com.talnevan.adventurecountries.common.ui.EasyAlertDialogHelper;
import com.talnevan.adventurecountries.common.ui.promptdialog.PromptButton;
import com.talnevan.adventurecountries.common.ui.promptdialog.PromptButtonListener;
import com.talnevan.adventurecountries.common.ui.promptdialog.PromptDialog;
import com.talnevan.adventurecountries.my.activity.ApplyBackActivity;
import com.talnevan.adventurecountries.my.activity.OrderDetailActivity;
import com.talnevan.adventurecountries.my.activity.SplitOrderActivity;
import com.talnevan.adventurecountries.my.adapter.MyOrderAdapter;
import com.talnevan.adventurecountries.my.bean.GoodsBean;
import com.talnevan.adventurecountries.my.bean.OrderAllBean;
import com.talnevan.adventurecountries.my.bean.OrderBean;
import com.talnevan.adventurecountries.okhttp.RetrofitUtils;
import com.talnevan.adventurecountries.okhttp.customCallBack.CustomCallBack;
import com.talnevan.adventurecountries.shoppingcart.bean.AlipayBean;
import com.talnevan.adventurecountries.shoppingcart.bean.PayResult;
import com.talnevan.adventurecountries.utils.SPrefUtils;
import com.talnevan.adventurecountries.utils.ToastUtil;
import com.talnevan.adventurecountries.utils.UtilPage;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class OrderFragment extends TFragment{

    private View view;
    private MyOrderAdapter myOrderAdapter;
    private RecyclerView order_rv;
    /**
     * Holds the current page number. It is reset by getFirstPage, moved forward by getNextPage and
     * moved back by getPrewPage when a load fails.
     */
    private UtilPage utilPage = new UtilPage();
   /**
    * Order-status filter taken from the fragment arguments. It is sent as order_status on every
    * list request, and it is also saved to preferences before a WeChat payment.
    */
   private int type = 0;
    private SwipeRefreshLayout myorder_srl;
    /**
     * Payment channel: 1 is Alipay and 2 is WeChat. The sheet buttons set it, and it is read
     * twice, once when the payment request is built and again when its response arrives, so a new
     * choice made before the response lands changes which branch runs.
     */
    int pay_mode=1;
    /**
     * Message.what value that mHandler uses to recognise an Alipay result.
     */
    private static final int SDK_PAY_FLAG = 1;



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept in a field so initView can look up child views after creation.
        view = inflater.inflate(R.layout.fragment_my_order, container, false);
        return view;
    }

    @Override
    public void initView() {
        // The arguments bundle must be present. getInt returns 0 when the "type" key is absent, so
        // such a tab requests order_status 0.
        type = getArguments().getInt("type");
        order_rv = (RecyclerView) view.findViewById(R.id.order_rv);
        myOrderAdapter = new MyOrderAdapter(context, R.layout.item_my_order);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        order_rv.setLayoutManager(layoutManager);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(context.getResources().getDrawable(R.drawable.item_receive_address_divider));
        order_rv.addItemDecoration(itemDecoration);
        // Setting the orientation after the manager is attached still applies, because VERTICAL is
        // also the manager's default.
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        order_rv.setAdapter(myOrderAdapter);

        myorder_srl = (SwipeRefreshLayout) view.findViewById(R.id.myorder_srl);
        // Listeners are wired last because they reference the adapter, the RecyclerView and the
        // refresh layout created above.
        setListener();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        // isVisible() is false until the view is attached, so a hint that arrives before then does
        // nothing here; onActivityCreated handles that case.
        if (isVisibleToUser && isVisible()){
            refresh();
        }
        super.setUserVisibleHint(isVisibleToUser);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Covers a fragment that is already marked visible when its activity is created, such as
        // the first tab shown.
        if (getUserVisibleHint()){
            refresh();
        }
    }

    @Override
    public boolean getUserVisibleHint() {
        return super.getUserVisibleHint();
    }

    private void setListener() {

        myOrderAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page moves forward before the request; if the request fails, postMyOrder's
                // onFailure moves it back.
                utilPage.getNextPage();
                postMyOrder();
            }
        }, order_rv);

        myOrderAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes the adapter's current data, so the detail screen opens for
                // the order shown in that row.
                OrderDetailActivity.start(context, myOrderAdapter.getData().get(position).getOrdersid());
            }
        });
        myOrderAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                // The clicked child view's id selects the action; ids not matched below are
                // ignored.
                if (view.getId() == R.id.delete_tv){//删除

                    showDialog(getString(R.string.sure_del_qm), new EasyAlertDialogHelper.OnDialogActionListener() {
                        @Override
                        public void doCancelAction() {

                        }

                        @Override
                        public void doOkAction() {
                        // The position is captured when the button is tapped and read only when
                        // the dialog is confirmed.
                        postDeleteOrder(position);
                        }
                    });

                }else if (view.getId() == R.id.cancel_order_tv){//取消订单

                    showDialog(getString(R.string.sure_cancel_qm), new EasyAlertDialogHelper.OnDialogActionListener() {
                        @Override
                        public void doCancelAction() {

                        }

                        @Override
                        public void doOkAction() {
                        postCancelOrder(position);
                        }
                    });


                }else if (view.getId() == R.id.remind_delivery_tv){//提醒发货

                    postRemindDelivery(position);


                }else if (view.getId() == R.id.apply_back_tv){//申请退货

                    applyBackOrEvaluate(myOrderAdapter.getData().get(position).getGoods(),0);

                }else if (view.getId() == R.id.confirm_receipt_tv){//确认收货


                    showDialog(getString(R.string.sure_receive_qm), new EasyAlertDialogHelper.OnDialogActionListener() {
                        @Override
                        public void doCancelAction() {

                        }

                        @Override
                        public void doOkAction() {

                            // The order's state_cd goes in as splitOrder, so only a value of 0
                            // confirms directly; any other value opens the split-order screen with
                            // type 0.
                            OrderFragment.this.sureOrder(myOrderAdapter.getData().get(position).getOrdersid(),myOrderAdapter.getData().get(position).getState_cd(),0);

                        }
                    });

                }else if (view.getId() == R.id.look_logistics_tv){//查看物流

                    // Same split rule as confirm receipt, but a non-split order opens the
                    // logistics web page and split orders open with type 1.
                    lookLogistics(myOrderAdapter.getData().get(position).getOrders_logistics(),myOrderAdapter.getData().get(position).getOrdersid(),myOrderAdapter.getData().get(position).getState_cd(),1);

                }else if (view.getId() == R.id.pay_now_tv){//立即付款
                    // Payment is keyed by the order number (orders_no), not by ordersid.
                    payNow(myOrderAdapter.getData().get(position).getOrders_no());
                }else if (view.getId() == R.id.go_appraise_tv){//去评价
                    applyBackOrEvaluate(myOrderAdapter.getData().get(position).getGoods(),1);
                }
            }
        });

        myorder_srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Reloads from page one and turns load-more back on for the fresh list.
                utilPage.getFirstPage();
                postMyOrder();
                myOrderAdapter.setEnableLoadMore(true);
            }
        });
    }

    private void postDeleteOrder(final int position) {
        if (!NetworkUtil.isNetAvailable(context)) {
            ToastUtil.instance().show(context, R.string.network_is_not_available);
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("userid", SPrefUtils.get(context, "userid", ""));
        map.put("token", SPrefUtils.get(context, "token", ""));
        // Reads the order id at request time from the row position passed in.
        map.put("ordersid",myOrderAdapter.getData().get(position).getOrdersid());

        DialogMaker.showProgressDialog(context);
        RetrofitUtils.getInstance().postDelOrder(map).enqueue(new CustomCallBack<BaseListBean>() {
            @Override
            public void onResponse(Call<BaseListBean> call, Response<BaseListBean> response) {
                super.onResponse(call, response);
            }

            @Override
            public void onResponseFail(BaseListBean bean) {
                super.onResponseFail(bean);
                ToastUtil.instance().show(context,"订单删除失败");
            }

            @Override
            public void onResponseSuccess(BaseListBean bean) {
                // Rather than removing the row locally, the whole list is reloaded from page one.
                ToastUtil.instance().show(context,"订单已删除");
                    refresh();
            }

        });



    }

    private void postRemindDelivery(int position) {
        if (!NetworkUtil.isNetAvailable(context)) {
            ToastUtil.instance().show(context, R.string.network_is_not_available);
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("userid", SPrefUtils.get(context, "userid", ""));
        map.put("token", SPrefUtils.get(context, "token", ""));
        map.put("ordersid",myOrderAdapter.getData().get(position).getOrdersid());

        DialogMaker.showProgressDialog(context);
        RetrofitUtils.getInstance().postRemindDelivery(map).enqueue(new CustomCallBack<BaseListBean>() {
            @Override
            public void onResponse(Call<BaseListBean> call, Response<BaseListBean> response) {
                // The server's message is shown for any response with a body, success or not,
                // before the base callback runs.
                if (response.body() != null) {
                    ToastUtil.instance().show(context, response.body().getMsg());
                }
                super.onResponse(call, response);
            }

            @Override
            public void onResponseSuccess(BaseListBean bean) {

            }
        });


    }

    private void postCancelOrder(int position) {
        if (!NetworkUtil.isNetAvailable(context)) {
            ToastUtil.instance().show(context, R.string.network_is_not_available);
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("userid", SPrefUtils.get(context, "userid", ""));
        map.put("token", SPrefUtils.get(context, "token", ""));
        map.put("ordersid",myOrderAdapter.getData().get(position).getOrdersid());

        DialogMaker.showProgressDialog(context);
        RetrofitUtils.getInstance().postCancelOrder(map).enqueue(new CustomCallBack<BaseListBean>() {
            @Override
            public void onResponseFail(BaseListBean bean) {
                super.onResponseFail(bean);
                ToastUtil.instance().show(context,"取消失败");
            }

            @Override
            public void onResponseSuccess(BaseListBean bean) {
                ToastUtil.instance().show(context,"取消成功");
                // A cancelled order may move to another status tab, so the list is reloaded from
                // page one.
                refresh();
            }

        });



    }


    public void refresh() {


        utilPage.getFirstPage();
        postMyOrder();
    }

    private void postMyOrder() {

        Map<String, Object> map = new HashMap<>();
        // Unlike the action requests, these reads pass no default value.
        map.put("userid", SPrefUtils.get(context, "userid"));
        map.put("token", SPrefUtils.get(context, "token"));
        map.put("order_status",  type);
        // Sends whatever page utilPage currently holds, so callers must set the page before
        // calling.
        map.put("page", utilPage.getCurrentPage());

        DialogMaker.showProgressDialog(getActivity());
        RetrofitUtils.getInstance().postMyOrder(map).enqueue(new CustomCallBack<BaseBean<OrderAllBean>>() {

            @Override
            public void onResponseSuccess(BaseBean<OrderAllBean> bean) {

                // The page list sits inside the data wrapper. A null list leaves the adapter
                // untouched.
                List<OrderBean> orderBeans = bean.getData().getData();
                if (orderBeans != null) {
                    // Page one replaces all rows; later pages are appended below.
                    if (utilPage.isFirstPage()) {
                        myOrderAdapter.replaceData(orderBeans);
                        // A short page marks the end of the data. For example, with per_page 10, 7
                        // rows call loadMoreEnd, while 10 rows call loadMoreComplete and allow
                        // another load.
                        if (orderBeans.size() < bean.getData().getPer_page()) {
                            myOrderAdapter.loadMoreEnd();
                        } else {
                            myOrderAdapter.loadMoreComplete();
                        }
                    } else {
                        // Same end-of-data test as page one, applied after appending.
                        myOrderAdapter.addData(orderBeans);
                        if (orderBeans.size() < bean.getData().getPer_page()) {
                            myOrderAdapter.loadMoreEnd();
                        } else {
                            myOrderAdapter.loadMoreComplete();
                        }
                    }
                    myOrderAdapter.notifyDataSetChanged();




                }

            }

            @Override
            public void onResponse(Call<BaseBean<OrderAllBean>> call, Response<BaseBean<OrderAllBean>> response) {
                // Stops the swipe spinner for any HTTP response, before the base callback handles
                // it.
                myorder_srl.setRefreshing(false);

                super.onResponse(call, response);
            }

            @Override
            public void onFailure(Call<BaseBean<OrderAllBean>> call, Throwable t) {
                myorder_srl.setRefreshing(false);
                myOrderAdapter.loadMoreFail();
                // Rolls the page back so the next load-more asks for the same page again. For
                // example, a failed request for page 3 leaves the counter at 2, and the retry's
                // getNextPage requests 3 again.
                utilPage.getPrewPage();
                super.onFailure(call, t);
            }
        });

    }

    private void applyBackOrEvaluate(List<GoodsBean> goodsBeans,int type) {

        // type 0 opens the return request and 1 opens the evaluation, both with the order's goods
        // list.
        ApplyBackActivity.start(context,goodsBeans,type);
    }

    private void sureOrder(final String orderId,int splitOrder, int type) {
        if (!NetworkUtil.isNetAvailable(context)) {
            ToastUtil.instance().show(context, R.string.network_is_not_available);
            return;
        }

        // A splitOrder value of 0 confirms the whole order on the server; any other value goes to
        // the split-order screen, where each part is handled.
        if (splitOrder==0){
            Map<String, Object> map = new HashMap<>();
            map.put("userid", SPrefUtils.get(context, "userid", ""));
            map.put("token", SPrefUtils.get(context, "token", ""));
            map.put("ordersid", orderId);

            DialogMaker.showProgressDialog(context);
            RetrofitUtils.getInstance().postSureOrder(map).enqueue(new CustomCallBack<BaseListBean>() {
                @Override
                public void onResponse(Call<BaseListBean> call, Response<BaseListBean> response) {
                    if (response.body() != null) {
                        ToastUtil.instance().show(context, response.body().getMsg());
                    }
                    super.onResponse(call, response);
                }

                @Override
                public void onResponseSuccess(BaseListBean bean) {
                     // Reloads so the confirmed order leaves or updates its place in this tab.
                     refresh();
                }
            });
        }else {
            SplitOrderActivity.start(context,type,orderId);

        }




    }

    private void lookLogistics(String logistics, String orderId, int splitOrder, int type) {

        if (splitOrder==0){
            // The format fills three %s slots, in order, with the logistics value, the stored
            // userid and the stored token, each defaulting to an empty string.
            String url = String.format("https://testmall.shop.example/api.php//orders/logistics/show/order/%s/access/I20180418/userid/%s/token/%s.html", logistics, SPrefUtils.get(context, "userid", ""), SPrefUtils.get(context, "token", ""));
            BaseWebActivity.start(context, "查看物流", url, false);
        }else {

            SplitOrderActivity.start(context,type,orderId);

        }



    }

    private void payNow(final String orders_no) {

        PromptButton cancel = new PromptButton(context.getString(R.string.cancle), null);
        cancel.setTextColor(R.color.cancle_color);
        PromptDialog promptDialog = new PromptDialog(getActivity());
        // Both payment buttons call postAliPay, which fetches parameters for either channel; only
        // pay_mode differs between them.
        promptDialog.showAlertSheet("", true, null, cancel,
                new PromptButton(context.getString(R.string.wxpay), new PromptButtonListener() {
                    @Override
                    public void onClick(PromptButton button) {
                        pay_mode = 2;
                        postAliPay(orders_no);


                    }
                }), new PromptButton(context.getString(R.string.alipay), new PromptButtonListener() {
                    @Override
                    public void onClick(PromptButton button) {
                        pay_mode = 1;
                        postAliPay(orders_no);

                    }
                }));

    }

    private void showDialog(String title,EasyAlertDialogHelper.OnDialogActionListener listener){
        EasyAlertDialogHelper.createOkCancelDiolag(getActivity(), null, title, true, listener).show();
    }


    private void postAliPay(String orders_no) {

        if (!NetworkUtil.isNetAvailable(context)) {
            ToastUtil.instance().show(context, R.string.network_is_not_available);
            return;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("orders_no", orders_no);
        // The server uses pay_mode to decide which channel's parameters to return.
        map.put("pay_mode", pay_mode);
        map.put("source", 1);
        map.put("app", 1);
        DialogMaker.showProgressDialog(context);
        RetrofitUtils.getInstance().postAlipay(map).enqueue(new CustomCallBack<BaseBean<AlipayBean>>() {
            @Override
            public void onResponseSuccess(BaseBean<AlipayBean> bean) {
                // A mode of 1 takes the Alipay order string; any other mode treats the same bean
                // as WeChat prepay fields.
                if (pay_mode==1){
                    postAlipay(bean.getData().getOrderstring());
                }else {
                    // Records this fragment's class name and tab type before the WeChat request.
                    // Unlike the Alipay path, nothing in this fragment refreshes the list after a
                    // WeChat payment.
                    SPrefUtils.put(context, "where", OrderFragment.class.getName());
                    SPrefUtils.put(context, "type", type);
                    postWXpay(bean.getData());
                }
            }
        });



    }

    private void postAlipay(final String orderInfo) {
        //订单信息

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // PayTask needs the hosting activity. payV2 blocks until the payment flow ends,
                // which is why this runs on its own thread.
                PayTask alipay = new PayTask(getActivity());
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // Posts the result map back through mHandler so the toast and refresh happen on
                // the handler's thread instead of the worker thread.
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();


    }

    private void postWXpay(AlipayBean bean) {
        PayReq req = new PayReq();
        // Copies each signed field from the server response unchanged into the WeChat request.
        req.appId = bean.getAppid();
        req.partnerId = bean.getMch_id();
        req.prepayId = bean.getPrepay_id();
        req.nonceStr = bean.getNonce_str();
        req.timeStamp = bean.getTimestamp();
        req.packageValue = bean.getPackage_wx();
        req.sign = bean.getSign();
        // Tags the request with "ac" in extData.
        req.extData = "ac";
        ACApplication.mWxApi.sendReq(req);

    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // obj is the map that payV2 returned, set in postAlipay.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // Only status 9000 is treated as success: it shows pay_success and reloads the
                    // list.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtil.instance().show(context,context.getResources().getString(R.string.pay_success));
                        refresh();

                    } else {
                        // Any other status shows the SDK's memo text as the message.
                        ToastUtil.instance().show(context,payResult.getMemo());
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

}
