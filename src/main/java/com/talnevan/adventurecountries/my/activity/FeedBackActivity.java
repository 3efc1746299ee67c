/*
 * Collects a feedback message and a phone number or email address, then posts both to the server.
 * One click handler checks the input in order: text present, then a valid contact, then the
 * network. Only after all three checks pass does it show a progress dialog and send the request.
 * The message comes from the server's reply, and the screen closes whenever the reply has a body.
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
import com.talnevan.adventurecountries.base.BaseListBean;
import com.talnevan.adventurecountries.common.NetworkUtil;
import com.talnevan.adventurecountries.common.ui.DialogMaker;
import com.talnevan.adventurecountries.okhttp.RetrofitUtils;
import com.talnevan.adventurecountries.okhttp.customCallBack.CustomCallBack;
import com.talnevan.adventurecountries.utils.MatcherUtil;
import com.talnevan.adventurecountries.utils.SPrefUtils;
import com.talnevan.adventurecountries.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class FeedBackActivity extends BaseActivity {
    private EditText feedback_et;
    private EditText phone_et;
    private TextView submit_tv;

    /**
     * Takes no extras, and handleIntent has nothing to read.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, FeedBackActivity.class);
        context.startActivity(starter);
    }



    @Override
    public int getContentView() {
        return R.layout.activity_feed_back;
    }

    @Override
    public void handleIntent() {

    }

    @Override
    public void initView() {
        setBack();
        setTitle(R.string.feedback);
        feedback_et=findViewById(R.id.feedback_et);
        phone_et=findViewById(R.id.phone_et);
        submit_tv=findViewById(R.id.submit_tv);
        setListener();
    }

    private void setListener() {
        submit_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeat taps that come too fast are dropped before any check runs.
                if(!isFastDoubleClick(v)){
                    String feedBack = feedback_et.getText().toString().trim();
                    if(TextUtils.isEmpty(feedBack)){
                        // Input is trimmed first, so whitespace alone counts as no feedback.
                        ToastUtil.instance().show(context,"还是先说点什么吧！");
                    }else{
                        String phoneOrMail= phone_et.getText().toString().trim();
                        // The contact field accepts either format. It must match MatcherUtil's
                        // mobile pattern or its mail pattern, or the toast asks for a valid one.
                        if(MatcherUtil.isMobileNO(phoneOrMail)||MatcherUtil.isMail(phoneOrMail)){
                            // With no network the request is not sent and the progress dialog is
                            // not shown.
                            if(!NetworkUtil.isNetAvailable(context)){
                                ToastUtil.instance().show(context,R.string.network_is_not_available);
                            }else{
                                DialogMaker.showProgressDialog(context);
                                Map<String,Object> map=new HashMap<>();
                                map.put("userid", SPrefUtils.get(context,"userid",""));
                                map.put("token", SPrefUtils.get(context,"token",""));
                                // The contact goes in the "title" field, and the feedback text
                                // goes in "content".
                                map.put("title", phoneOrMail);
                                map.put("content", feedBack);
                                RetrofitUtils.getInstance().postFeedBack(map).enqueue(new CustomCallBack<BaseListBean>() {
                                    // Replaces the base response handling. Every response with a
                                    // body shows the server's message and closes the screen, and
                                    // onResponseSuccess is left empty. One without a body (an HTTP
                                    // error) goes to the base handling, and the screen stays.
                                    @Override
                                    public void onResponse(Call<BaseListBean> call, Response<BaseListBean> response) {
                                        if (response.body() == null) {
                                            super.onResponse(call, response);
                                            return;
                                        }
                                        ToastUtil.instance().show(context,response.body().getMsg());
                                        finish();
                                    }

                                    @Override
                                    public void onResponseSuccess(BaseListBean bean) {

                                    }
                                });
                            }
                        }else{
                            ToastUtil.instance().show(context,"请输入正确的手机号或邮箱！");
                        }
                    }
                }
            }
        });
    }
}
