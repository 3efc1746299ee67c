/*
 * Lets the user reset a password in two steps through the app's Retrofit service. Tapping the code
 * button checks connectivity and the phone number, then asks the server for a verification code of
 * type "password". It starts the countdown on that button only when the server answers with
 * success. Tapping the submit frame sends the phone number, the received code and the new
 * password. On success the screen returns RESULT_OK with the server message and closes; on failure
 * it shows that message and stays open. Both steps read the edit fields fresh at click time.
 */
package com.talnevan.adventurecountries.my.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.FrameLayout;

import com.talnevan.adventurecountries.R;
import com.talnevan.adventurecountries.base.BaseActivity;
import com.talnevan.adventurecountries.base.BaseBean;
import com.talnevan.adventurecountries.common.NetworkUtil;
import com.talnevan.adventurecountries.okhttp.RetrofitUtils;
import com.talnevan.adventurecountries.okhttp.customCallBack.CustomCallBack;
import com.talnevan.adventurecountries.utils.MatcherUtil;
import com.talnevan.adventurecountries.utils.ToastUtil;
import com.talnevan.adventurecountries.weight.CountDownButton;

import java.util.HashMap;
import java.util.Map;

public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener {

    private AppCompatEditText login_bindingphone_et;
    private AppCompatEditText login_SMS_et;
    private AppCompatEditText login_NewPassword_et;
    private CountDownButton get_verifi_code_btn;
    private FrameLayout login_binding;

    @Override
    public int getContentView() {
        return R.layout.my_changepassword;
    }

    @Override
    public void handleIntent() {

    }

    @Override
    public void initView() {
        setBack();
        setTitle("修改密码");
        login_bindingphone_et = (AppCompatEditText) findViewById(R.id.login_bindingphone_et);
        login_SMS_et = (AppCompatEditText) findViewById(R.id.login_SMS_et);
        login_NewPassword_et = (AppCompatEditText) findViewById(R.id.login_NewPassword_et);
        get_verifi_code_btn = (CountDownButton) findViewById(R.id.get_verifi_code_btn);
        login_binding = (FrameLayout) findViewById(R.id.login_binding);
        get_verifi_code_btn.setOnClickListener(this);
        login_binding.setOnClickListener(this);
    }

    /**
     * Field values go to the server as typed. Its reply message is what the user sees on both
     * success and failure.
     */
    private void initchangeData() {
        if (!NetworkUtil.isNetAvailable(context)) {
            ToastUtil.instance().show(context, R.string.network_is_not_available);
        } else {
            String mobile = login_bindingphone_et.getText().toString();
            String sms = login_SMS_et.getText().toString();
            String newPassword = login_NewPassword_et.getText().toString();
            Map<String, Object> changePassword = new HashMap<>();
            changePassword.put("mobile", mobile);
            changePassword.put("password", newPassword);
            changePassword.put("code", sms);
            RetrofitUtils.getInstance().changepassword(changePassword).enqueue(new CustomCallBack<BaseBean>() {
                @Override
                public void onResponseSuccess(BaseBean obj) {
                    ToastUtil.instance().show(context, obj.getMsg());
                    Intent intent = new Intent();
                    // The caller receives the server message in the changeData extra, and this
                    // activity closes itself right after setting the result.
                    intent.putExtra("changeData", obj.getMsg().toString());
                    setResult(Activity.RESULT_OK, intent);
                    finish();

                }

                @Override
                public void onResponseFail(BaseBean bean) {
                    // The base handling runs first, then the server's message is shown as a toast.
                    super.onResponseFail(bean);
                    ToastUtil.instance().show(context, bean.getMsg());

                }
            });


        }
    }

    private void initData() {
        if (!NetworkUtil.isNetAvailable(context)) {
            ToastUtil.instance().show(context, R.string.network_is_not_available);
        } else {
            String mobile = login_bindingphone_et.getText().toString();
            // Only numbers that MatcherUtil accepts reach the server. Otherwise a toast asks for a
            // correct phone number and no request is made.
            if (!MatcherUtil.isMobileNO(mobile)) {
                ToastUtil.instance().show(context, "请填写正确的手机号");
            } else {
                Map<String, Object> getcodemap = new HashMap<>();
                getcodemap.put("mobile", mobile);
                // The type "password" is sent with the mobile in the code request. The submit step
                // later sends the resulting code back under "code".
                getcodemap.put("type", "password");
                RetrofitUtils.getInstance().getcode(getcodemap).enqueue(new CustomCallBack<BaseBean>() {
                    @Override
                    public void onResponseSuccess(BaseBean obj) {
                        ToastUtil.instance().show(context, obj.getMsg());
                        // The countdown starts only after a successful reply, not on the tap
                        // itself.
                        get_verifi_code_btn.start();
                    }

                });


            }
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id: the code button requests a code, and the login_binding frame
        // submits the change.
        switch (v.getId()) {
            case R.id.get_verifi_code_btn:
                initData();
                break;
            case R.id.login_binding:
                initchangeData();
                break;
            default:
                break;
        }
    }
}
