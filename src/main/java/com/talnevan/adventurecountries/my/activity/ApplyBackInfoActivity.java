/*
 * Shows one ordered item and submits a return request for it. handleIntent reads the GoodsBean.
 * initView binds the views, then initData fills in the item details and builds a one-column picker
 * over a fixed list of reasons. setListener wires the reason row to the picker and the submit
 * button to the request. The picked reason and the free-text explanation are posted together with
 * the item's orders_goodsid, and the server's message is shown as a toast.
 */
package com.talnevan.adventurecountries.my.activity;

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
import com.talnevan.adventurecountries.common.NetworkUtil;
import com.talnevan.adventurecountries.common.ui.DialogMaker;
import com.talnevan.adventurecountries.my.bean.GoodsBean;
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
 * 申请退货详情界面
 */

public class ApplyBackInfoActivity extends BaseActivity {

    /**
     * Set in handleIntent; it supplies the displayed details and the orders_goodsid sent on
     * submit.
     */
    private GoodsBean goodsBean;

    private ImageView image_iv;
    private TextView name_tv, goods_spec_tv, good_price_tv, good_num_tv;
    private TextView back_reason_real_tv;
    private RelativeLayout back_reason_ll;
    private OptionsPickerView optionsPickerView;
    /**
     * Filled in initData; a picker index maps straight to a position in this list.
     */
    private List<String> reasonList = new ArrayList<>();
    private EditText back_explain_et;
    private TextView submit_tv;

    /**
     * handleIntent reads the bean back with getSerializableExtra under the same "goodsBean" key.
     */
    public static void start(Context from, GoodsBean goodsBean) {
        Intent intent = new Intent(from, ApplyBackInfoActivity.class);
        intent.putExtra("goodsBean", goodsBean);
        from.startActivity(intent);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_apply_back_info;
    }

    @Override
    public void handleIntent() {
        goodsBean = (GoodsBean) getIntent().getSerializableExtra("goodsBean");
    }

    @Override
    public void initView() {
        setBack();
        setTitle(R.string.apply_back);

        image_iv = (ImageView) findViewById(R.id.image_iv);
        name_tv = (TextView) findViewById(R.id.name_tv);
        goods_spec_tv = (TextView) findViewById(R.id.goods_spec_tv);
        good_price_tv = (TextView) findViewById(R.id.good_price_tv);
        good_num_tv = (TextView) findViewById(R.id.good_num_tv);
        back_reason_real_tv = (TextView) findViewById(R.id.back_reason_real_tv);
        submit_tv = (TextView) findViewById(R.id.submit_tv);
        back_reason_ll = (RelativeLayout) findViewById(R.id.back_reason_ll);

        back_explain_et = (EditText) findViewById(R.id.back_explain_et);

        // initData must run before setListener, because the reason-row listener calls
        // optionsPickerView, which initData builds.
        initData();
        setListener();
    }

    private void initData() {
        Glide.with(context).load(goodsBean.getHttp_src_s()).into(image_iv);
        name_tv.setText(goodsBean.getGoods_name());
        // The selected attributes are prefixed with the already_choose string.
        goods_spec_tv.setText(getString(R.string.already_choose)+goodsBean.getGoods_attr_val());
        // Price and quantity get literal prefixes: price_x "99" shows "￥99", and num 2 shows "x2".
        good_price_tv.setText("￥"+goodsBean.getPrice_x());
        good_num_tv.setText("x"+goodsBean.getNum());

        // Thirteen fixed reasons; their order here is the order in the picker.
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
       

        // The selection only writes the chosen text into back_reason_real_tv, which the submit
        // handler later reads back.
        optionsPickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Only the first column is used. options2 and options3 are ignored.
                back_reason_real_tv.setText(reasonList.get(options1));
            }
        }).build();

        // Only one list is given, so the picker shows a single column.
        optionsPickerView.setPicker(reasonList);
    }

    private void setListener() {
        back_reason_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showKeyboard(false);
                optionsPickerView.show();
            }
        });

        submit_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //提交申请
                if (!NetworkUtil.isNetAvailable(context)) {
                    ToastUtil.instance().show(context, R.string.network_is_not_available);
                    finish();
                } else {
                    String reason = back_reason_real_tv.getText().toString().trim();
                    String reason_input =back_explain_et.getText().toString().trim();
                    // If the reason label is empty after trimming, a toast asks for a reason and
                    // nothing is sent.
                    if (TextUtils.isEmpty(reason)) {
                        ToastUtil.instance().show(context, "请选择退款原因");

                    } else {
                        // The progress dialog is shown before the request map is built and queued.
                        DialogMaker.showProgressDialog(context);
                        Map<String, Object> map = new HashMap<>();
                        map.put("userid", SPrefUtils.get(context, "userid", ""));
                        map.put("token", SPrefUtils.get(context, "token", ""));
                        // The picked reason goes under "explain" and the free text under
                        // "content", which may be empty; order_status_after is always 1.
                        map.put("orders_goodsid", goodsBean.getOrders_goodsid());
                        map.put("content", reason_input);
                        map.put("order_status_after",1);
                        map.put("explain",reason);

                        RetrofitUtils.getInstance().postApplyBack(map).enqueue(new CustomCallBack<BaseListBean>() {

                            @Override
                            public void onResponse(Call<BaseListBean> call, Response<BaseListBean> response) {
                                // Shows the server message for every response with a body
                                // before CustomCallBack's handling.
                                if (response.body() != null) {
                                    ToastUtil.instance().show(context, response.body().getMsg());
                                }
                                super.onResponse(call, response);
                            }

                            // Nothing happens here on success, so the screen stays open and the
                            // toast from onResponse is the only feedback.
                            @Override
                            public void onResponseSuccess(BaseListBean bean) {

                            }
                        });
                    }
                }
            }
        });
    }
}
