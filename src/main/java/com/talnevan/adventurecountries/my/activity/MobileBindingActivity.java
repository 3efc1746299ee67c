/*
 * Lets the user request an SMS verification code for a phone number. initView looks up the number
 * field, code field, get-code button and binding container, and wires a listener to the get-code
 * button only. Each tap checks the number and, if it passes, sends it to the server and shows the
 * server's reply as a toast.
 */
package com.talnevan.adventurecountries.my.activity;

import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.FrameLayout;

import com.talnevan.adventurecountries.R;
import com.talnevan.adventurecountries.base.BaseActivity;
import com.talnevan.adventurecountries.base.BaseBean;
import com.talnevan.adventurecountries.okhttp.RetrofitUtils;
import com.talnevan.adventurecountries.okhttp.customCallBack.CustomCallBack;
import com.talnevan.adventurecountries.utils.MatcherUtil;
import com.talnevan.adventurecountries.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class MobileBindingActivity extends BaseActivity {

    private AppCompatEditText login_bindingphone_et;
    private AppCompatEditText login_SMS_et;
    private AppCompatTextView login_getCode;
    private FrameLayout login_binding;

    @Override
    public int getContentView() {
        return R.layout.login_mobilebinding;
    }

    @Override
    public void handleIntent() {

    }

    @Override
    public void initView() {
        // The views must be found before the listener is attached, because initData reads
        // login_bindingphone_et when the button is tapped.
        login_bindingphone_et = (AppCompatEditText) findViewById(R.id.login_bindingphone_et);
        login_SMS_et = (AppCompatEditText) findViewById(R.id.login_SMS_et);
        login_getCode = (AppCompatTextView) findViewById(R.id.login_getCode);
        login_binding = (FrameLayout) findViewById(R.id.login_binding);
        // The get-code button is the only control on this screen that starts a request.
        login_getCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });
    }

    /**
     * Runs on each tap of the get-code button and reads whatever the number field holds at that
     * moment.
     */
    private void initData() {
        String phone_number = login_bindingphone_et.getText().toString();
        // If MatcherUtil.isMobileNO rejects the number, the user only sees a toast and nothing is
        // sent.
        if (!MatcherUtil.isMobileNO(phone_number)){
            ToastUtil.instance().show(context,"请填写正确的手机号");
        }else {
            // The request body has a single key, "mobile", holding the field text exactly as
            // typed, without trimming.
            Map<String,Object> getcodemap = new HashMap<>();
            getcodemap.put("mobile",phone_number);
            // The call is queued and answered asynchronously, and only the success case is
            // overridden, so any other outcome is handled by CustomCallBack. The toast shows
            // whatever message the server returns.
            RetrofitUtils.getInstance().getcode(getcodemap).enqueue(new CustomCallBack<BaseBean>() {
                @Override
                public void onResponseSuccess(BaseBean baseBean) {
                    ToastUtil.instance().show(context,baseBean.getMsg());
                }
            });
        }
    }
}
