/*
 * Lists the parcels an order was split into and, for each parcel, lets the user either confirm
 * receipt or view logistics, depending on the type passed to start. handleIntent reads type and
 * orderId. initView then builds the list with a header that reports the parcel count, and initData
 * fetches the parcels for orderId. With type 0 the screen is titled for confirming receipt, and a
 * parcel's button opens a confirm dialog and then sends a receive request. With any other type it
 * is titled for logistics, and the button opens a web page for that parcel's logistics number.
 */
package com.talnevan.adventurecountries.my.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.talnevan.adventurecountries.R;
import com.talnevan.adventurecountries.base.BaseActivity;
import com.talnevan.adventurecountries.base.BaseListBean;
import com.talnevan.adventurecountries.base.BaseWebActivity;
import com.talnevan.adventurecountries.common.NetworkUtil;
import com.talnevan.adventurecountries.common.ui.EasyAlertDialogHelper;
import com.talnevan.adventurecountries.my.adapter.SplitOrderAdapter;
import com.talnevan.adventurecountries.my.bean.SplitOrderBean;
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

public class SplitOrderActivity extends BaseActivity {

    /**
     * 0 means confirm-receipt mode and any other value means view-logistics mode; it defaults to 0
     * when the extra is missing.
     */
    private int type;
    private String orderId;
    private SplitOrderAdapter splitOrderAdapter;
    private RecyclerView receive_goods_rv;
    private List<SplitOrderBean> splitOrderBeans = new ArrayList<>();
    private View header;
    private TextView package_num_tv;

    /**
     * Entry point that packs type and orderId as extras, which handleIntent reads back before
     * initView runs.
     */
    public static void start(Context context, int type, String orderId) {
        Intent intent = new Intent(context, SplitOrderActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("orderId", orderId);
        context.startActivity(intent);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_split_order;
    }

    @Override
    public void handleIntent() {
        type = getIntent().getIntExtra("type", 0);
        orderId = getIntent().getStringExtra("orderId");
    }

    @Override
    public void initView() {
        setBack();
        if (type == 0) {
            setTitle(R.string.confirm_receipt);
        } else {
            setTitle(R.string.look_logistics);
        }

        receive_goods_rv = (RecyclerView) findViewById(R.id.receive_goods_rv);

        // The adapter gets the mode type and the shared splitOrderBeans list that initData later
        // appends to.
        splitOrderAdapter = new SplitOrderAdapter(type, this, context, R.layout.item_split_order, splitOrderBeans);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        receive_goods_rv.setLayoutManager(layoutManager);
        // Orientation is set after the manager is attached; VERTICAL is also LinearLayoutManager's
        // default.
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(context, LinearLayoutManager.VERTICAL);
        itemDecoration.setDrawable(context.getResources().getDrawable(R.drawable.item_receive_address_divider));
        receive_goods_rv.addItemDecoration(itemDecoration);
        receive_goods_rv.setAdapter(splitOrderAdapter);

        // The header is inflated with no parent and added to the adapter, so it stays above every
        // parcel row and holds the parcel-count text.
        header = LayoutInflater.from(context).inflate(R.layout.header_split_order, null);
        package_num_tv = (TextView) header.findViewById(R.id.package_num_tv);
        splitOrderAdapter.addHeaderView(header);

        setListener();
        initData();
    }

    private void setListener() {
        splitOrderAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the sure_receive_tv child reacts, and the same button does either action
                // depending on type.
                if (view.getId() == R.id.sure_receive_tv) {
                    SplitOrderBean splitOrderBean = splitOrderAdapter.getData().get(position);
                    if (type == 0) {
                        // The order id sent comes from the parcel's first goods entry, not from
                        // the orderId field of this activity.
                        String orderId = splitOrderBean.getGoods().get(0).getOrdersid();
                        postSureOrder(orderId, splitOrderBean.getOrders_logistics());
                    } else {
                        postLookLogistics(splitOrderBean.getOrders_logistics());
                    }
                }
            }
        });
    }

    private void postSureOrder(String orderId, String logisticsNo) {
        // The receive request is sent only from the dialog's OK action; cancel does nothing.
        EasyAlertDialogHelper.createOkCancelDiolag(context, "", "确定要收货吗？", true, new EasyAlertDialogHelper.OnDialogActionListener() {
            @Override
            public void doCancelAction() {
            }

            @Override
            public void doOkAction() {
                // The network check happens after the user confirms, so without a connection only
                // a toast follows the dialog.
                if (!NetworkUtil.isNetAvailable(context)) {
                    ToastUtil.instance().show(context, R.string.network_is_not_available);
                } else {
                    Map<String, Object> map = new HashMap<>();
                    map.put("userid", SPrefUtils.get(context, "userid", ""));
                    map.put("token", SPrefUtils.get(context, "token", ""));
                    map.put("ordersid", orderId);
                    map.put("orders_logistics", logisticsNo);

                    RetrofitUtils.getInstance().postSplitSureReceive(map).enqueue(new CustomCallBack<BaseListBean>() {
                        @Override
                        public void onResponse(Call<BaseListBean> call, Response<BaseListBean> response) {
                            // The server message is shown before the base class handles the
                            // response, whether it reports success or failure.
                            if (response.body() != null) {
                                ToastUtil.instance().show(context, response.body().getMsg());
                            }
                            super.onResponse(call, response);
                        }

                        // Empty success handler, so the parcel list is not refreshed after a
                        // confirmed receipt.
                        @Override
                        public void onResponseSuccess(BaseListBean bean) {

                        }

                    });
                }
            }
        }).show();
    }

    private void postLookLogistics(String logisticsNo) {
        // Puts the logistics number, the stored userid and the token into the path of the page
        // address, then opens it in BaseWebActivity.
        String url = "https://mall.example/api.php//orders/logistics/show/order/" + logisticsNo + "/access/ACCESS_ID_PLACEHOLDER/userid/" + SPrefUtils.get(context, "userid", "")
                + "/token/" + SPrefUtils.get(context, "token", "") + ".html";
        BaseWebActivity.start(context, "查看物流", url, false);
    }

    private void initData() {
        // With no network, only a toast is shown, and the header keeps its layout text because no
        // count is ever set.
        if (!NetworkUtil.isNetAvailable(context)) {
            ToastUtil.instance().show(context, R.string.network_is_not_available);
        } else {
            Map<String, Object> map = new HashMap<>();
            map.put("userid", SPrefUtils.get(context, "userid", ""));
            map.put("token", SPrefUtils.get(context, "token", ""));
            map.put("ordersid", orderId);
            RetrofitUtils.getInstance().postSplitOrder(map).enqueue(new CustomCallBack<BaseListBean<SplitOrderBean>>() {
                @Override
                public void onResponseSuccess(BaseListBean<SplitOrderBean> bean) {
                    // The header count is the size of the returned list, so three parcels put 3
                    // into the message.
                    package_num_tv.setText("以下商品被拆成" + bean.getData().size() + "个包裹");
                    // addData appends the parcels to splitOrderBeans below the header.
                    splitOrderAdapter.addData(bean.getData());
                }
            });
        }
    }
}
