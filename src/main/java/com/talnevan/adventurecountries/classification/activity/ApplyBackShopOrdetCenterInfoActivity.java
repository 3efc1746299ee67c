/*
 * Collects a refund request for one shopping-centre order item and posts it. start passes the item
 * as the "goodsBean" extra and handleIntent reads it back. initView binds the views, fills the
 * goods row and the reason picker in initData, then attaches listeners. The reason chosen in the
 * picker is written into back_reason_real_tv. The submit handler reads that text and the typed
 * explanation, checks the network and the reason, and sends them with the user's stored id and
 * token.
 */
package com.talnevan.adventurecountries.classification.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talnevan.adventurecountries.R;
import com.talnevan.adventurecountries.base.BaseActivity;
import com.talnevan.adventurecountries.base.BaseListBean;
import com.talnevan.adventurecountries.classification.bean.ShopOrderCenterGoodsBeanTrue;
import com.talnevan.adventurecountries.common.NetworkUtil;
import com.talnevan.adventurecountries.common.ui.DialogMaker;
import com.talnevan.adventurecountries.okhttp.RetrofitUtils;
import com.talnevan.adventurecountries.okhttp.customCallBack.CustomCallBack;
import com.talnevan.adventurecountries.utils.SPrefUtils;
import com.talnevan.adventurecountries.utils.ToastUtil;
import com.talnevan.adventurecountries.view.pickerview.builder.OptionsPickerBuilder;
import com.talnevan.adventurecountries.view.pickerview.listener.OnOptionsSelectListener;
import com.talnevan.adventurecountries.view.pickerview.view.OptionsPickerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 购物中心申请退款详情填写界面
 */
public class ApplyBackShopOrdetCenterInfoActivity extends BaseActivity {

    /**
     * The order item this request is for. Both initData and the submit request dereference it, so
     * handleIntent must set it before initView runs.
     */
    private ShopOrderCenterGoodsBeanTrue goodsBean;
    private ImageView image_iv;
    private TextView name_tv;
    private TextView goods_spec_tv;
    private TextView good_price_tv;
    private TextView good_num_tv;
    private RelativeLayout back_reason_ll;
    private EditText back_explain_et;
    private TextView back_reason_real_tv;
    private TextView submit_tv;
    /**
     * Fixed list of thirteen refund reasons; the picker's positions index into it.
     */
    private List<String> reasonList = new ArrayList<>();
    private OptionsPickerView optionsPickerView;

    /**
     * Puts the bean into the intent under "goodsBean", the key that handleIntent reads.
     */
    public static void start(Context context, ShopOrderCenterGoodsBeanTrue goodsBean) {
        Intent intent = new Intent(context, ApplyBackShopOrdetCenterInfoActivity.class);
        intent.putExtra("goodsBean", goodsBean);
        context.startActivity(intent);
    }


    @Override
    public int getContentView() {
        return R.layout.activity_apply_back_info;
    }

    @Override
    public void handleIntent() {
        goodsBean = (ShopOrderCenterGoodsBeanTrue) getIntent().getSerializableExtra("goodsBean");
    }

    @Override
    public void initView() {
        setBack();
        setTitle(R.string.apply_back);
        image_iv = findViewById(R.id.image_iv);
        name_tv = findViewById(R.id.name_tv);
        goods_spec_tv = findViewById(R.id.goods_spec_tv);
        good_price_tv = findViewById(R.id.good_price_tv);
        good_num_tv = findViewById(R.id.good_num_tv);
        back_reason_real_tv = findViewById(R.id.back_reason_real_tv);
        submit_tv = findViewById(R.id.submit_tv);
        back_reason_ll = findViewById(R.id.back_reason_ll);
        back_explain_et = findViewById(R.id.back_explain_et);
        initData();
        setListener();
    }

    private void initData() {
        Glide.with(context).load(goodsBean.getHttp_src_s()).into(image_iv);
        name_tv.setText(goodsBean.getGoods_name());
        // The spec line is the already_choose string followed by the item's attribute value; price
        // and count get "￥" and "x" prefixes.
        goods_spec_tv.setText(getString(R.string.already_choose) + goodsBean.getGoods_attr_val());
        good_price_tv.setText("￥" + goodsBean.getPrice_x());
        good_num_tv.setText("x" + goodsBean.getNum());
        reasonList.add("七天无理由退货");
        reasonList.add("与商家协调一致退款");
        reasonList.add("使用后过敏");
        reasonList.add("商品信息描述不符");
        reasonList.add("质量问题");
        reasonList.add("商品变质、发霉、有异物");
        reasonList.add("少件、漏发");
        reasonList.add("包装、商品破损、有污迹");
        reasonList.add("配送超时");
        reasonList.add("未按照约定时间发货");
        reasonList.add("发票问题");
        reasonList.add("卖家发错货");
        reasonList.add("退运费");
        // The picker is given a single-level list, so only options1 is used. It writes the chosen
        // reason into back_reason_real_tv, which submit later checks.
        optionsPickerView = new OptionsPickerBuilder(ApplyBackShopOrdetCenterInfoActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                back_reason_real_tv.setText(reasonList.get(options1));
            }
        }).build();
        optionsPickerView.setPicker(reasonList);
    }

    private void setListener() {
        back_reason_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                optionsPickerView.show();
            }
        });
        submit_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a network the screen shows a toast and closes, and what was entered is
                // discarded.
                if (!NetworkUtil.isNetAvailable(context)) {
                    ToastUtil.instance().show(context, R.string.network_is_not_available);
                    finish();
                } else {
                    String reason = back_reason_real_tv.getText().toString().trim();
                    String reason_input = back_explain_et.getText().toString().trim();
                    // In this code back_reason_real_tv is set only by the picker. An empty trimmed
                    // text therefore means no reason has been chosen, and nothing is sent.
                    if (TextUtils.isEmpty(reason)) {
                        ToastUtil.instance().show(context, "请选择退款原因");
                    } else {
                        DialogMaker.showProgressDialog(context);
                        Map<String, Object> map = new HashMap<>();
                        // userid and token come from shared preferences, with "" as the default
                        // when they are absent.
                        map.put("userid", SPrefUtils.get(context, "userid", ""));
                        map.put("token", SPrefUtils.get(context, "token", ""));
                        map.put("orders_goodsid", goodsBean.getOrders_goodsid());
                        // The typed explanation goes under "content" and the picked reason goes
                        // under "explain".
                        map.put("content", reason_input);
                        map.put("order_status_after", 1);
                        map.put("explain", reason);
                        RetrofitUtils.getInstance().
                                postApplyBack(map).
                                enqueue(new CustomCallBack<BaseListBean>() {
                                    // Nothing happens here on success; the result is reported only
                                    // through the toast in onResponse, and the screen stays open.
                                    @Override
                                    public void onResponseSuccess(BaseListBean bean) {

                                    }

                                    @Override
                                    public void onResponse(Call<BaseListBean> call, Response<BaseListBean> response) {
                                        // The server's msg is toasted for every response that has
                                        // a body, before the base callback handles it.
                                        if (response.body() != null) {
                                            ToastUtil.instance().show(context, response.body().getMsg());
                                        }
                                        super.onResponse(call, response);
                                    }
                                });
                    }
                }
            }
        });
    }
}
