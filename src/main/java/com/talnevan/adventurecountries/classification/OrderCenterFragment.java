/*
 * Shows one status-filtered, paged list of shop orders and runs the per-order actions: delete,
 * cancel, remind delivery, confirm receipt, logistics, return or review, and payment. refresh()
 * resets the page cursor and calls postMyOrder(). That method flattens the nested goods groups in
 * the response into adapter rows, replacing the list on the first page and appending on later
 * ones. Load-more advances the cursor, and a failed load steps it back. Each state-changing action
 * calls refresh() after success so the list matches the server. Payment goes payNow → postAliPay →
 * either the Alipay SDK, whose result comes back on a worker thread through mHandler, or a WeChat
 * PayReq.
 */
package com.talnevan.adventurecountries.classification;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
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
import com.talnevan.adventurecountries.classification.activity.ApplyBackSpOdCenterActivity;
import com.talnevan.adventurecountries.classification.adapter.MyOrderShopOrderCenterAdapter;
import com.talnevan.adventurecountries.classification.bean.ShopOrderCenterBean;
import com.talnevan.adventurecountries.classification.bean.ShopOrderCenterGoodsBean;
import com.talnevan.adventurecountries.classification.bean.ShopOrderCenterGoodsBeanTrue;
import com.talnevan.adventurecountries.classification.bean.ShopOrderNoAllBean;
import com.talnevan.adventurecountries.common.NetworkUtil;
import com.talnevan.adventurecountries.common.ui.DialogMaker;
import com.talnevan.adventurecountries.common.ui.EasyAlertDialogHelper;
import com.talnevan.adventurecountries.common.ui.promptdialog.PromptButton;
import com.talnevan.adventurecountries.common.ui.promptdialog.PromptButtonListener;
import com.talnevan.adventurecountries.common.ui.promptdialog.PromptDialog;
import com.talnevan.adventurecountries.my.activity.OrderDetailActivity;
import com.talnevan.adventurecountries.my.activity.SplitOrderActivity;
import com.talnevan.adventurecountries.my.recyclerview.NormalDecoration;
import com.talnevan.adventurecountries.okhttp.RetrofitUtils;
import com.talnevan.adventurecountries.okhttp.customCallBack.CustomCallBack;
import com.talnevan.adventurecountries.shoppingcart.bean.AlipayBean;
import com.talnevan.adventurecountries.shoppingcart.bean.PayResult;
import com.talnevan.adventurecountries.utils.SPrefUtils;
import com.talnevan.adventurecountries.utils.ToastUtil;
import com.talnevan.adventurecountries.utils.UtilPage;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class OrderCenterFragment extends TFragment {
    /**
     * Root view inflated in onCreateView; initView looks up its children here, so initView only
     * works after onCreateView has run.
     */
    private View view;
    private RecyclerView order_rv;
    private SwipeRefreshLayout order_srfl;
    private MyOrderShopOrderCenterAdapter myOrderAdapter;
    /**
     * Page cursor shared by refresh, pull-to-refresh, load-more and the failure path, which rolls
     * it back by one page.
     */
    private UtilPage utilPage = new UtilPage();
    /**
     * Order-status filter read from the "type2" argument and sent as order_status. It is also
     * saved to preferences before a WeChat payment. Parameters named type in sureOrder,
     * lookLogistics and applyBackOrEvaluate shadow this field.
     */
    private int type = 0;
    /**
     * Message code used only to route the Alipay result from the payment thread to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Chosen in the payment sheet just before postAliPay. It is read twice: when the request is
     * built, and again in the response callback to choose the SDK. The callback uses the value
     * current at response time.
     */
    int pay_mode = 1;//1支付宝，2微信
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Not attached here (false); the fragment framework attaches the returned view itself.
        view = inflater.inflate(R.layout.fragment_my_order2, container, false);
        return view;
    }

    @Override
    public void initView() {
        // Requires an arguments Bundle; a missing "type2" key reads as 0.
        type = getArguments().getInt("type2");
        order_rv = (RecyclerView) view.findViewById(R.id.order_rv2);
        myOrderAdapter = new MyOrderShopOrderCenterAdapter(context, R.layout.item_my_order2);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        // Sticky-header decoration. Each row's header text is its getYmd() value, so adjacent rows
        // with the same date share one header.
        NormalDecoration decoration = new NormalDecoration(context.getResources().getColor(R.color.mainBlack), (int) context.getResources().getDimension(R.dimen.sticky_height), (int) context.getResources().getDimension(R.dimen.sticky_textsize), context.getResources().getColor(R.color.sticky_bg)) {
            @Override
            public String getHeaderName(int pos) {
                String s = null;
                // The index is probed first so a position outside the current data, for example
                // while the list is being replaced, yields a null header instead of throwing.
                try {
                    myOrderAdapter.getData().get(pos);
                } catch (IndexOutOfBoundsException e) {
                    return s;
                }
                s = myOrderAdapter.getData().get(pos).getYmd();
                return s;
            }
        };//  设置标题，文字大小 ,颜色，背景高度，背景颜色
        order_rv.setLayoutManager(layoutManager);
        order_rv.setAdapter(myOrderAdapter);
        order_rv.addItemDecoration(decoration);
        order_srfl = (SwipeRefreshLayout) view.findViewById(R.id.order_srfl);
        setListener();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // isVisible() is false until the view exists, so a hint that arrives before creation does
        // not load. onActivityCreated covers that case.
        if (isVisibleToUser && isVisible()) {
            refresh();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loads the page that was already marked visible when its view was created, which
        // setUserVisibleHint skipped.
        if (getUserVisibleHint()) {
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
                // The page is advanced before the request. If the request fails, onFailure calls
                // getPrewPage so the next attempt asks for the same page.
                utilPage.getNextPage();
                postMyOrder();
            }
        }, order_rv);
        myOrderAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping a row body opens the order's detail screen by its ordersid.
                OrderDetailActivity.start(context, myOrderAdapter.getData().get(position).getOrdersid());
            }
        });
        myOrderAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                // Child clicks are dispatched by view id. Delete, cancel and confirm-receipt wait
                // for the OK button of a confirmation dialog. The final position is read only when
                // OK is pressed.
                if (view.getId() == R.id.delete_tv2) {
                    showDialog(getString(R.string.sure_del_qm), new EasyAlertDialogHelper.OnDialogActionListener() {
                        @Override
                        public void doCancelAction() {
                        }

                        @Override
                        public void doOkAction() {
                            postDeleteOrder(position);
                        }
                    });
                } else if (view.getId() == R.id.cancel_order_tv2) {
                    showDialog(getString(R.string.sure_cancel_qm), new EasyAlertDialogHelper.OnDialogActionListener() {
                        @Override
                        public void doCancelAction() {

                        }

                        @Override
                        public void doOkAction() {
                            postCancelOrder(position);
                        }
                    });


                } else if (view.getId() == R.id.remind_delivery_tv2) {
                    postRemindDelivery(position);
                } else if (view.getId() == R.id.help_remind_delivery_tv) {
                    // Shows a local toast only; no request is sent.
                    ToastUtil.instance().show(context, "帮提醒成功");
                } else if (view.getId() == R.id.apply_back_tv2) {
                    // Passes the order's goods with mode 0 (return); the review button below
                    // passes mode 1.
                    applyBackOrEvaluate(myOrderAdapter.getData().get(position).getGoods(), 0);

                } else if (view.getId() == R.id.go_appraise_tv2) {
                    applyBackOrEvaluate(myOrderAdapter.getData().get(position).getGoods(), 1);
                } else if (view.getId() == R.id.confirm_receipt_tv2) {
                    showDialog(getString(R.string.sure_receive_qm), new EasyAlertDialogHelper.OnDialogActionListener() {
                        @Override
                        public void doCancelAction() {

                        }

                        @Override
                        public void doOkAction() {
                            // getState_cd() is passed as splitOrder. 0 confirms receipt through a
                            // request; any other value opens SplitOrderActivity with type 0.
                            sureOrder(myOrderAdapter.getData().get(position).getOrdersid(), myOrderAdapter.getData().get(position).getState_cd(), 0);
                        }
                    });


                } else if (view.getId() == R.id.look_logistics_tv2) {
                    // Same split rule as confirm receipt, but a split order opens
                    // SplitOrderActivity with type 1.
                    lookLogistics(myOrderAdapter.getData().get(position).getOrders_logistics(), myOrderAdapter.getData().get(position).getOrdersid(), myOrderAdapter.getData().get(position).getState_cd(), 1);


                } else if (view.getId() == R.id.pay_now_tv2) {
                    payNow(myOrderAdapter.getData().get(position).getOrders_no());


                } else if (view.getId() == R.id.CheckDetails_tv2) {
                    OrderDetailActivity.start(context, myOrderAdapter.getData().get(position).getOrdersid());
                }
            }
        });
        order_srfl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Same as refresh() but also re-enables load-more, so a list that earlier reached
                // its end can page again after pulling down.
                utilPage.getFirstPage();
                postMyOrder();
                myOrderAdapter.setEnableLoadMore(true);
            }
        });
    }
    /**
     * 删除订单
     */
    private void postDeleteOrder(final int position) {
        // Every network action checks connectivity first and returns with a toast, without sending
        // a request, when offline.
        if (!NetworkUtil.isNetAvailable(context)) {
            ToastUtil.instance().show(context, R.string.network_is_not_available);
            return;
        } else {
            Map<String, Object> map = new HashMap<>();
            map.put("userid", SPrefUtils.get(context, "userid", ""));
            map.put("token", SPrefUtils.get(context, "token", ""));
            map.put("ordersid", myOrderAdapter.getData().get(position).getOrdersid());
            DialogMaker.showProgressDialog(context);
            RetrofitUtils.getInstance().postDelOrder(map).enqueue(new CustomCallBack<BaseListBean>() {
                @Override
                public void onResponse(Call<BaseListBean> call, Response<BaseListBean> response) {
                    // The server's message is toasted for any response that has a body, whether or
                    // not it reports success. Handling then passes to the base callback.
                    if (response.body() != null) {
                        ToastUtil.instance().show(context, response.body().getMsg());
                    }
                    super.onResponse(call, response);
                }

                @Override
                public void onResponseSuccess(BaseListBean bean) {
                    // Reloads from page 1 so the deleted order leaves the list.
                    refresh();
                }
            });


        }
    }


    /**
     * Sends a remind-delivery request. The list does not change, so the success hook is empty and
     * the only feedback is the server message toasted in onResponse.
     */
    private void postRemindDelivery(final int position) {
        if (!NetworkUtil.isNetAvailable(context)) {
            ToastUtil.instance().show(context, R.string.network_is_not_available);
            return;
        } else {
            Map<String, Object> map = new HashMap<>();
            map.put("userid", SPrefUtils.get(context, "userid", ""));
            map.put("token", SPrefUtils.get(context, "token", ""));
            map.put("ordersid", myOrderAdapter.getData().get(position).getOrdersid());
            DialogMaker.showProgressDialog(context);
            RetrofitUtils.getInstance().postRemindDelivery(map).enqueue(new CustomCallBack<BaseListBean>() {
                @Override
                public void onResponse(Call<BaseListBean> call, Response<BaseListBean> response) {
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
    }


    /**
     * Unlike delete and remind, cancel shows fixed success and failure toasts instead of the
     * server message, and reloads only on success.
     */
    private void postCancelOrder(final int position) {
        if (!NetworkUtil.isNetAvailable(context)) {
            ToastUtil.instance().show(context, R.string.network_is_not_available);
            return;
        } else {
            Map<String, Object> map = new HashMap<>();
            map.put("userid", SPrefUtils.get(context, "userid", ""));
            map.put("token", SPrefUtils.get(context, "token", ""));
            map.put("ordersid", myOrderAdapter.getData().get(position).getOrdersid());
            DialogMaker.showProgressDialog(context);
            RetrofitUtils.getInstance().postCancelOrder(map).enqueue(new CustomCallBack<BaseListBean>() {

                @Override
                public void onResponseFail(BaseListBean bean) {
                    super.onResponseFail(bean);
                    ToastUtil.instance().show(context, "取消失败");
                }

                @Override
                public void onResponseSuccess(BaseListBean bean) {
                    ToastUtil.instance().show(context, "取消成功");
                    refresh();
                }
            });


        }
    }

    /**
     * Resets the cursor to page 1 and reloads. Called after each successful delete, cancel,
     * receipt confirmation and Alipay payment.
     */
    public void refresh() {
        utilPage.getFirstPage();
        postMyOrder();
    }

    private void postMyOrder() {
        Map<String, Object> map = new HashMap<>();
        map.put("userid", SPrefUtils.get(context, "userid"));
        map.put("token", SPrefUtils.get(context, "token"));
        // The status filter from the fragment arguments, together with the current cursor page.
        map.put("order_status", type);
        map.put("page", utilPage.getCurrentPage());
        DialogMaker.showProgressDialog(getActivity());
        RetrofitUtils.getInstance().shopOrderCenter(map).enqueue(new CustomCallBack<BaseBean<ShopOrderCenterBean>>() {
            @Override
            public void onResponseSuccess(BaseBean<ShopOrderCenterBean> bean) {
                // The response holds groups, each with its own goods list. They are concatenated
                // so each adapter row is one goods entry; for example, groups of 3 and 2 entries
                // give 5 rows.
                List<ShopOrderNoAllBean> data = bean.getData().getData();
                List<ShopOrderCenterGoodsBean> goodsBeans = new ArrayList<>() ;
                for (int i = 0; i <data.size() ; i++) {
                    goodsBeans.addAll(data.get(i).getData());
                }
                if (goodsBeans != null)
                    if (utilPage.isFirstPage()) {
                        // The first page replaces all data, so a refresh discards every previously
                        // appended page.
                        myOrderAdapter.replaceData(goodsBeans);
                        // End of data is detected by comparing the flattened row count with
                        // per_page. With per_page 10, 7 rows calls loadMoreEnd. 10 rows calls
                        // loadMoreComplete, so the next scroll requests the following page.
                        if (goodsBeans.size() < bean.getData().getPer_page()) {
                            myOrderAdapter.loadMoreEnd();
                        } else {
                            myOrderAdapter.loadMoreComplete();
                        }
                    } else {
                        myOrderAdapter.addData(goodsBeans);
                        if (goodsBeans.size() < bean.getData().getPer_page()) {
                            myOrderAdapter.loadMoreEnd();
                        } else {
                            myOrderAdapter.loadMoreComplete();
                        }
                    }
            }

            @Override
            public void onResponse(Call<BaseBean<ShopOrderCenterBean>> call, Response<BaseBean<ShopOrderCenterBean>> response) {
                // Stops the pull-to-refresh spinner for any HTTP response before the base callback
                // handles it.
                order_srfl.setRefreshing(false);
                super.onResponse(call, response);

            }

            @Override
            public void onFailure(Call<BaseBean<ShopOrderCenterBean>> call, Throwable t) {
                // On transport failure the spinner stops, load-more shows its failed state, and
                // the cursor steps back so a retry requests the same page.
                order_srfl.setRefreshing(false);
                myOrderAdapter.loadMoreFail();
                utilPage.getPrewPage();
                super.onFailure(call, t);
            }
        });
    }

    /**
     * 申请退货或者评论
     *
     * @param goodsBeans
     */
    private void applyBackOrEvaluate(List<ShopOrderCenterGoodsBeanTrue> goodsBeans, int type) {
        // Opens the return or review screen with the order's goods; the int parameter is the mode
        // (0 return, 1 review) set by the caller.
        ApplyBackSpOdCenterActivity.start(context, goodsBeans, type);
    }

    /**
     * 确认订单
     *
     * @param orderId
     * @param type
     */
    private void sureOrder(String orderId, int splitOrder, int type) {
        if (!NetworkUtil.isNetAvailable(context)) {
            ToastUtil.instance().show(context, R.string.network_is_not_available);
            return;
        } else {
            // splitOrder 0 confirms the whole order and refreshes on success. Any other value
            // hands off to SplitOrderActivity with the caller's type.
            if (splitOrder == 0) {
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
                        refresh();
                    }
                });

            } else {
                SplitOrderActivity.start(context, type, orderId);
            }


        }
    }

    /**
     * 查看物流
     *
     * @param logistics
     * @param orderId
     * @param splitOrder
     */
    private void lookLogistics(String logistics, String orderId, int splitOrder, int type) {
        // For splitOrder 0, the logistics value, userid and token fill the three %s slots of the
        // URL in order. The page opens in BaseWebActivity.
        if (splitOrder == 0) {
            String url = String.format("https://store.example/api.php//orders/logistics/show/order/%s/access/YOUR_ACCESS_KEY/userid/%s/token/%s.html", logistics, SPrefUtils.get(context, "userid", ""), SPrefUtils.get(context, "token", ""));
            BaseWebActivity.start(context, "查看物流", url, false);
        } else {
            SplitOrderActivity.start(context, type, orderId);
        }


    }

    /**
     * 立即付款
     *
     * @param orders_no
     */
    private void payNow(final String orders_no) {
        PromptButton cancle = new PromptButton(context.getString(R.string.cancle), null);
        cancle.setTextColor(R.color.cancle_color);

        PromptDialog promptDialog = new PromptDialog(getActivity());
        // Both payment buttons call the same postAliPay. They differ only in pay_mode: 2 for the
        // WeChat button, 1 for the Alipay button.
        promptDialog.showAlertSheet("", true, null, cancle, new PromptButton(context.getString(R.string.wxpay), new PromptButtonListener() {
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

    /**
     * Shared OK/Cancel confirmation used by delete, cancel and confirm receipt; only the
     * listener's doOkAction triggers the request.
     */
    private void showDialog(String title, EasyAlertDialogHelper.OnDialogActionListener listener) {
        EasyAlertDialogHelper.createOkCancelDiolag(getActivity(), null, title, true, listener).show();
    }

    /**
     * 获取支付订单信息（支付宝或微信）
     */
    private void postAliPay(String orders_no) {
        if (!NetworkUtil.isNetAvailable(context)) {
            ToastUtil.instance().show(context, R.string.network_is_not_available);
            return;
        } else {
            Map<String, Object> map = new HashMap<>();
            // Body of the payment-parameter request: the order number, the chosen pay_mode, and
            // fixed source and app values of 1.
            map.put("orders_no", orders_no);
            map.put("pay_mode", pay_mode);
            map.put("source", 1);
            map.put("app", 1);
            DialogMaker.showProgressDialog(context);
            RetrofitUtils.getInstance().postAlipay(map).enqueue(new CustomCallBack<BaseBean<AlipayBean>>() {
                @Override
                public void onResponseSuccess(BaseBean<AlipayBean> bean) {
                    // pay_mode 1 passes the returned order string to the Alipay SDK. Any other
                    // value builds a WeChat request from the same response object.
                    if (pay_mode == 1)
                        postAlipay(bean.getData().getOrderstring());
                    else {
                        // The WeChat path gets no result through mHandler in this class. So this
                        // class name and the current status filter are saved to preferences under
                        // "where" and "type" before the request is sent.
                        SPrefUtils.put(context, "where", OrderCenterFragment.class.getName());
                        SPrefUtils.put(context, "type", type);
                        postWXpay(bean.getData());
                    }
                }
            });


        }
    }

    /**
     * call alipay sdk pay. 调用SDK支付
     */
    private void postAlipay(final String orderInfo) {

        // payV2 blocks until the payment UI finishes, so it runs on a new thread. Its result map
        // is posted to mHandler, and UI work happens on the handler's thread.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(getActivity());
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());

                // Tags the result with SDK_PAY_FLAG so handleMessage can recognise it.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // Only status "9000" counts as success: it toasts pay_success and reloads the
                    // list. Any other status shows the result's memo.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtil.instance().show(context, context.getResources().getString(R.string.pay_success));
                        refresh();
                    } else {
                        ToastUtil.instance().show(context, payResult.getMemo());
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * 微信支付
     */
    private void postWXpay(AlipayBean data) {
        // Each PayReq field is copied from the server's payment response, extData is set to the
        // constant "ac", and the request goes out through the application-wide mWxApi.
        PayReq req = new PayReq();
        req.appId = data.getAppid();
        req.partnerId = data.getMch_id();
        req.prepayId = data.getPrepay_id();
        req.nonceStr = data.getNonce_str();
        req.timeStamp = data.getTimestamp();
        req.packageValue = data.getPackage_wx();
        req.sign = data.getSign();
        req.extData = "ac";
        ACApplication.mWxApi.sendReq(req);
    }
}
