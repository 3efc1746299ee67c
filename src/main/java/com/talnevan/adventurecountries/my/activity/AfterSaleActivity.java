/*
 * Lists the signed-in user's after-sale requests and lets them open, cancel, escalate or phone
 * support about each one. initView builds the RecyclerView over an empty list and then calls
 * postAfterData, which fetches the records and appends them to the adapter. Row taps open
 * BackPriceActivity with that record. Child-button taps go to postCancelApply, prosecuteMerchant
 * or contactService. Each request sends the stored userid and token, is skipped with a toast when
 * there is no network, and shows a progress dialog before being queued through a CustomCallBack.
 */
package com.talnevan.adventurecountries.my.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talnevan.adventurecountries.R;
import com.talnevan.adventurecountries.base.BaseActivity;
import com.talnevan.adventurecountries.base.BaseListBean;
import com.talnevan.adventurecountries.common.NetworkUtil;
import com.talnevan.adventurecountries.common.ui.DialogMaker;
import com.talnevan.adventurecountries.common.ui.EasyAlertDialogHelper;
import com.talnevan.adventurecountries.my.adapter.AfterSaleAdapter;
import com.talnevan.adventurecountries.my.bean.AfterSaleBean;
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

/**
 * 售后通用显示界面
 */

public class AfterSaleActivity extends BaseActivity {

    private RecyclerView after_sale_rv;
    /**
     * Backing list handed to the adapter at construction; it starts empty and is filled only
     * through afterSaleAdapter.addData once the fetch succeeds.
     */
    private List<AfterSaleBean> afterSaleBeans = new ArrayList<>();
    private AfterSaleAdapter afterSaleAdapter;

    /**
     * Passes no extras, because the screen loads its own data from the server.
     */
    public static void start(Context from) {
        Intent intent = new Intent(from, AfterSaleActivity.class);
        from.startActivity(intent);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_after_sale;
    }

    /**
     * Left empty because start puts nothing in the Intent.
     */
    @Override
    public void handleIntent() {

    }

    /**
     * The adapter is created before setListener and postAfterData run, because both use
     * afterSaleAdapter.
     */
    @Override
    public void initView() {
        setBack();
        setTitle(R.string.after_sale);

        after_sale_rv = (RecyclerView) findViewById(R.id.after_sale_rv);

        // Built over the still-empty afterSaleBeans list, so the list shows no rows until
        // postAfterData adds data.
        afterSaleAdapter = new AfterSaleAdapter(context, R.layout.item_after_sale, afterSaleBeans);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        after_sale_rv.setLayoutManager(linearLayoutManager);
        DividerItemDecoration divider = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        divider.setDrawable(context.getResources().getDrawable(R.drawable.item_receive_address_divider));
        after_sale_rv.addItemDecoration(divider);
        // VERTICAL is also LinearLayoutManager's default, so this keeps the layout the constructor
        // already gave it.
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        after_sale_rv.setAdapter(afterSaleAdapter);

        setListener();

        // Fetched once, when the view is built; this screen has no refresh or paging.
        postAfterData();
    }

    private void setListener() {
        // A tap on the row itself, outside its child buttons, hands that row's AfterSaleBean to
        // BackPriceActivity.
        afterSaleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //售后详情入口
                BackPriceActivity.start(context, afterSaleAdapter.getData().get(position));
            }
        });

        afterSaleAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                // Dispatches on the id of the tapped child view; ids other than these three are
                // ignored.
                if (view.getId() == R.id.back_apply_tv) {
                    //撤销申请
                    String after_id = afterSaleAdapter.getData().get(position).getAfter_id();
                    postCancelApply(after_id, position);
                } else if (view.getId() == R.id.prosecute_merchant_tv) {
                    //起诉请求
                    String after_id = afterSaleAdapter.getData().get(position).getAfter_id();
                    prosecuteMerchant(after_id);
                } else if (view.getId() == R.id.contact_service_tv) {
                    //联系客服请求
                    contactService();
                }
            }
        });
    }


    /*
    撤销售后申请请求
     */
    private void postCancelApply(String after_id, final int position) {
        // The request is sent only from doOkAction; cancelling the dialog does nothing.
        EasyAlertDialogHelper.createOkCancelDiolag(context, "", "确定要撤销吗？", true, new EasyAlertDialogHelper.OnDialogActionListener() {
            @Override
            public void doCancelAction() {

            }

            @Override
            public void doOkAction() {
                // Without a network the user only sees a toast, and the row is kept.
                if (!NetworkUtil.isNetAvailable(context)) {
                    ToastUtil.instance().show(context, R.string.network_is_not_available);
                } else {
                    Map<String, Object> map = new HashMap<>();
                    // Missing preferences fall back to "", so both keys are always present,
                    // possibly with empty values.
                    map.put("userid", SPrefUtils.get(context, "userid", ""));
                    map.put("token", SPrefUtils.get(context, "token", ""));
                    map.put("after_id", after_id);

                    DialogMaker.showProgressDialog(context);
                    RetrofitUtils.getInstance().postRevoke(map).enqueue(new CustomCallBack<BaseListBean>() {

                        @Override
                        public void onResponse(Call<BaseListBean> call, Response<BaseListBean> response) {
                            // Shows the server message for every response with a body, success or
                            // not, then hands on to CustomCallBack's own handling.
                            if (response.body() != null) {
                                ToastUtil.instance().show(context, response.body().getMsg());
                            }
                            super.onResponse(call, response);
                        }

                        @Override
                        public void onResponseSuccess(BaseListBean bean) {
                            // Removes the tapped row at the position captured when its cancel
                            // button was clicked, without refetching the list.
                            afterSaleAdapter.remove(position);
                        }
                    });
                }
            }
        }).show();

    }

    /*
    联系客服请求
     */
    private void contactService() {
        // Unlike cancel and prosecute, this request runs at once, with no confirmation dialog.
        if (!NetworkUtil.isNetAvailable(context)) {
            ToastUtil.instance().show(context, R.string.network_is_not_available);
        } else {
            Map<String, Object> map = new HashMap<>();
            map.put("userid", SPrefUtils.get(context, "userid", ""));
            map.put("token", SPrefUtils.get(context, "token", ""));

            DialogMaker.showProgressDialog(context);
            RetrofitUtils.getInstance().postContact(map).enqueue(new CustomCallBack<BaseListBean>() {

                @Override
                public void onResponseSuccess(BaseListBean bean) {
                    // Splits the server message at the full-width colon "："; for a message
                    // "label：value", split[0] is "label" and split[1] is "value".
                    String[] split = bean.getMsg().split("：");
                    // split[0] becomes the dialog title and split[1] the body; split[1] is also
                    // the number dialled on OK.
                    EasyAlertDialogHelper.createOkCancelDiolag(context, split[0], split[1], true, new EasyAlertDialogHelper.OnDialogActionListener() {
                        @Override
                        public void doCancelAction() {

                        }

                        @Override
                        public void doOkAction() {
                            // ACTION_DIAL opens the dialer with the number filled in and does not
                            // place the call itself.
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            Uri data = Uri.parse("tel:" + split[1]);
                            intent.setData(data);
                            startActivity(intent);
                        }
                    }).show();


                }
            });
        }
    }

    /*
    起诉商家请求
     */
    private void prosecuteMerchant(String after_id) {
        // The prosecution request is sent only after the user confirms; cancel does nothing.
        EasyAlertDialogHelper.createOkCancelDiolag(context, "", "确定要起诉商家吗？", true, new EasyAlertDialogHelper.OnDialogActionListener() {
            @Override
            public void doCancelAction() {

            }

            @Override
            public void doOkAction() {
                if (!NetworkUtil.isNetAvailable(context)) {
                    ToastUtil.instance().show(context, R.string.network_is_not_available);
                } else {
                    Map<String, Object> map = new HashMap<>();
                    map.put("userid", SPrefUtils.get(context, "userid", ""));
                    map.put("token", SPrefUtils.get(context, "token", ""));
                    map.put("after_id", after_id);

                    DialogMaker.showProgressDialog(context);
                    RetrofitUtils.getInstance().postProsecution(map).enqueue(new CustomCallBack<BaseListBean>() {
                        @Override
                        public void onResponse(Call<BaseListBean> call, Response<BaseListBean> response) {
                            // Shows the server message for every response with a body before
                            // CustomCallBack's handling.
                            if (response.body() != null) {
                                ToastUtil.instance().show(context, response.body().getMsg());
                            }
                            super.onResponse(call, response);
                        }

                        @Override
                        public void onResponseSuccess(BaseListBean bean) {

                            // On success the server message appears again in a dialog with no
                            // action listener, on top of the toast shown in onResponse.
                            EasyAlertDialogHelper.createOkCancelDiolag(context, "", bean.getMsg(), true, null).show();

                        }
                    });
                }

            }
        }).show();
    }



    /*
    获取售后数据
     */
    private void postAfterData() {
        if (!NetworkUtil.isNetAvailable(context)) {
            ToastUtil.instance().show(context, R.string.network_is_not_available);
        } else {
            Map<String, Object> map = new HashMap<>();
            map.put("userid", SPrefUtils.get(context, "userid", ""));
            map.put("token", SPrefUtils.get(context, "token", ""));

            DialogMaker.showProgressDialog(context);
            // Typed as BaseListBean<AfterSaleBean> so that getData yields the records for the
            // adapter.
            RetrofitUtils.getInstance().postAfterSale(map).enqueue(new CustomCallBack<BaseListBean<AfterSaleBean>>() {
                @Override
                public void onResponseSuccess(BaseListBean<AfterSaleBean> bean) {
                    // addData appends without clearing, so the rows shown are whatever this single
                    // fetch returned.
                    afterSaleAdapter.addData(bean.getData());
                }
            });
        }
    }
}
