/*
 * Lets the user request a withdrawal of their balance. On open, postPriceInfo fetches the bound
 * account number, holder name and handling fee; if that call fails, the screen finishes. The user
 * then asks for an SMS code through postYZM, which is sent to the stored "mobile". postWithdraw
 * checks the amount and code locally before submitting them with userid and token, and it finishes
 * the screen when the server reports success.
 */
package com.talnevan.adventurecountries.my.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talnevan.adventurecountries.R;
import com.talnevan.adventurecountries.base.BaseActivity;
import com.talnevan.adventurecountries.base.BaseBean;
import com.talnevan.adventurecountries.base.BaseListBean;
import com.talnevan.adventurecountries.common.NetworkUtil;
import com.talnevan.adventurecountries.common.ui.DialogMaker;
import com.talnevan.adventurecountries.my.bean.AwardAliBean;
import com.talnevan.adventurecountries.okhttp.RetrofitUtils;
import com.talnevan.adventurecountries.okhttp.customCallBack.CustomCallBack;
import com.talnevan.adventurecountries.utils.SPrefUtils;
import com.talnevan.adventurecountries.utils.ToastUtil;
import com.talnevan.adventurecountries.weight.CountDownButton;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 *申请提现
 */
public class WithDrawActivity extends BaseActivity {

    private TextView ali_no_tv;
    private TextView ali_name;
    private TextView withdraw_tv;
    private TextView hand_price_tv;
    private EditText withdraw_price_et;
    private CountDownButton get_verifi_code_btn;
    private EditText verify_et;

    public static void start(Context context) {
        Intent starter = new Intent(context, WithDrawActivity.class);
        context.startActivity(starter);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_with_draw;
    }

    @Override
    public void handleIntent() {

    }

    @Override
    public void initView() {
        setBack();
        setTitle(R.string.apply_withdraw);

        ali_no_tv = (TextView) findViewById(R.id.ali_no_tv);
        ali_name = (TextView) findViewById(R.id.ali_name);
        withdraw_tv = (TextView) findViewById(R.id.withdraw_tv);
        hand_price_tv = (TextView) findViewById(R.id.hand_price_tv);
        withdraw_price_et = (EditText) findViewById(R.id.withdraw_price_et);
        get_verifi_code_btn = (CountDownButton) findViewById(R.id.get_verifi_code_btn);
        verify_et = (EditText) findViewById(R.id.verify_et);

        // Listeners are attached before the info request is sent, and that request completes
        // asynchronously, so the buttons can be tapped before the account details arrive.
        setListener();

        postPriceInfo();
    }

    private void setListener() {
        withdraw_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Skips the submit when isFastDoubleClick reports a rapid repeat tap, so one press
                // sends one request.
                if(!isFastDoubleClick(view)) {
                    postWithdraw();
                }
            }
        });
        get_verifi_code_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                postYZM();
            }
        });
    }

    /**
     * 获取验证码
     */
    private void postYZM() {
        // The phone number is read with no default and used twice: as the request's "mobile" and
        // for its last four digits in the success toast.
        final String phone = SPrefUtils.get(context, "mobile");
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("mobile", phone);
        if (!NetworkUtil.isNetAvailable(context)) {
            ToastUtil.instance().show(context, R.string.network_is_not_available);
        } else {
            DialogMaker.showProgressDialog(context);
            //发送消息获取验证码
            RetrofitUtils.getInstance().loginYZM(map).enqueue(new CustomCallBack<BaseListBean>() {
                @Override
                public void onResponseSuccess(BaseListBean bean) {
                    // For a stored "12345678901" the toast shows "8901". The countdown on the
                    // button starts only after the server accepts the request.
                    ToastUtil.instance().show(context, "验证码已发送至尾号" + phone.substring(phone.length() - 4, phone.length()) + "的手机号");
                    get_verifi_code_btn.start();
                }

                @Override
                public void onResponseFail(BaseListBean bean) {
                    super.onResponseFail(bean);
                    ToastUtil.instance().show(context, bean.getMsg());
                }
            });
        }
    }

    /**
     * 申请提现
     */
    private void postWithdraw() {
        String price = withdraw_price_et.getText().toString().trim();
        String verifiCode = verify_et.getText().toString().trim();
        if (TextUtils.isEmpty(price)) {
            ToastUtil.instance().show(context, "请先填写提现金额");
        } else {
            try {
                // Parsing happens first, so text such as "1a" throws and lands in the catch below
                // before any decimal or limit check runs.
                double dPrice = Double.parseDouble(price);
                // At most two digits may follow the point: "12.34" passes, while "12.345" has the
                // fraction "345" of length 3 and is rejected.
                if (price.contains(".")) {
                    int index = price.indexOf(".");
                    String temp = price.substring(index + 1, price.length());
                    if (temp.length() > 2) {
                        ToastUtil.instance().show(context, "默认小数点后两位");
                        return;
                    }
                }
                // Amounts up to and including 20000 pass, while 20000.01 is rejected.
                if (dPrice > 20000) {
                    ToastUtil.instance().show(context, "当日最高提现金额20000元");
                    return;
                }
            } catch (Exception e) {
                ToastUtil.instance().show(context, "请填写正确的提现金额");
                return;
            }
            // The verification code is checked only after the amount passes, so a bad amount is
            // reported first.
            if (TextUtils.isEmpty(verifiCode)) {
                ToastUtil.instance().show(context, "请填写验证码");
            } else if (!NetworkUtil.isNetAvailable(context)) {
                ToastUtil.instance().show(context, R.string.network_is_not_available);
            } else {
                //提交数据
                DialogMaker.showProgressDialog(context);
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("userid", SPrefUtils.get(context, "userid", ""));
                map.put("token", SPrefUtils.get(context, "token", ""));
                // The amount is sent as the trimmed text the user typed, not as the parsed double,
                // so "12.50" goes out unchanged.
                map.put("price", price);
                map.put("code", verifiCode);
                RetrofitUtils.getInstance().postAddPrice(map).enqueue(new CustomCallBack<BaseBean>() {
                    @Override
                    public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                        super.onResponse(call, response);
                    }

                    @Override
                    public void onResponseSuccess(BaseBean bean) {
                        ToastUtil.instance().show(context, "提现成功");
                        finish();
                    }

                    @Override
                    public void onResponseFail(BaseBean bean) {
                        super.onResponseFail(bean);
                        ToastUtil.instance().show(context, bean.getMsg());
                    }
                });
            }
        }
    }

    private void postPriceInfo() {
        if (!NetworkUtil.isNetAvailable(context)) {
            ToastUtil.instance().show(context, R.string.network_is_not_available);
        } else {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("userid", SPrefUtils.get(context, "userid", ""));
            map.put("token", SPrefUtils.get(context, "token", ""));
            DialogMaker.showProgressDialog(context);
            RetrofitUtils.getInstance().postPriceInfo(map).enqueue(new CustomCallBack<BaseBean<AwardAliBean>>() {
                @Override
                public void onResponseSuccess(BaseBean<AwardAliBean> bean) {
                    // Fills the account, name and fee labels, each with a fixed Chinese prefix.
                    String cardNum = bean.getData().getCardnum();
                    ali_no_tv.setText("支付宝账号：" + cardNum);

                    String name = bean.getData().getName();
                    ali_name.setText("姓名：" + name);

                    hand_price_tv.setText("手续费：" + bean.getData().getPrice_hand());
                }

                @Override
                public void onResponseFail(BaseBean<AwardAliBean> bean) {
                    // Any failure here is treated as having no bound payout account: the user is
                    // told to bind one and the screen closes.
                    ToastUtil.instance().show(context, "请先绑定支付宝账号");
                    finish();
                }
            });
        }
    }

}
