/*
 * Logs a user in with a phone number and an SMS verification code. initView sets up the title bar
 * and views, then setListener wires the buttons. The code button runs postYZM, which asks the
 * server to send a code and, on success, starts the countdown. The register_fl click runs
 * register(), which submits phone, code and the JPush registration id. On success it stores token,
 * userid and identity in preferences, then postMyData reads those values back to fetch the user's
 * profile, stores shop and personal fields, and opens MainActivity in a fresh task.
 */
package com.talnevan.adventurecountries.login;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.talnevan.adventurecountries.MainActivity;
import com.talnevan.adventurecountries.R;
import com.talnevan.adventurecountries.base.BaseActivity;
import com.talnevan.adventurecountries.base.BaseBean;
import com.talnevan.adventurecountries.base.BaseListBean;
import com.talnevan.adventurecountries.common.NetworkUtil;
import com.talnevan.adventurecountries.common.ScreenUtil;
import com.talnevan.adventurecountries.common.ui.DialogMaker;
import com.talnevan.adventurecountries.login.bean.LoginBean;
import com.talnevan.adventurecountries.my.bean.MyBean;
import com.talnevan.adventurecountries.okhttp.RetrofitUtils;
import com.talnevan.adventurecountries.okhttp.customCallBack.CustomCallBack;
import com.talnevan.adventurecountries.utils.LogoutHelper;
import com.talnevan.adventurecountries.utils.MatcherUtil;
import com.talnevan.adventurecountries.utils.SPrefUtils;
import com.talnevan.adventurecountries.utils.ToastUtil;
import com.talnevan.adventurecountries.weight.CountDownButton;
import com.jaeger.library.StatusBarUtil;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

//登录页面
public class LoginActivity extends BaseActivity {
    /**
     * The phone field is read three times: trimmed in postYZM, untrimmed in register(), and again
     * in postMyData to store the mobile number.
     */
    private AppCompatEditText phone_et;
    private AppCompatEditText verifi_code_et;
    private ImageView left_back;
    /**
     * The countdown starts only after the server confirms a code was sent, so a failed request
     * leaves the button usable for a retry.
     */
    private CountDownButton get_verifi_code_btn;

    /**
     * Tapping this view submits the login request through register().
     */
    private FrameLayout register_fl;

    public static void start(Context context) {
        Intent starter = new Intent(context, LoginActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.mainWhite), 0);
        StatusBarUtil.setLightMode(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public int getContentView() {
        // The login page reuses the activity_create_account layout, which must contain every id
        // looked up in initView.
        return R.layout.activity_create_account;
    }

    @Override
    public void handleIntent() {

    }

    @Override
    public void initView() {
        setTitleColor(R.color.mainWhite);
        TextView title_text = findViewById(R.id.title_text);
        title_text.setTextColor(getResources().getColor(R.color.mainBlack));
        title_text.setText(R.string.login_qiyu);
        // The right title text opens the login information page.
        setRightTextView(R.string.login_information, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoginInformationActivity.start(context);
            }
        });
        ((TextView) findViewById(R.id.right_text)).setTextColor(getResources().getColor(R.color.mainBlack));

        left_back = findViewById(R.id.left_back);
        left_back.setVisibility(View.VISIBLE);
        left_back.setImageResource(R.mipmap.gray_back);
        // Sizes the back icon to 25dp square, converted to pixels by ScreenUtil.
        left_back.getLayoutParams().width = ScreenUtil.dip2px(25);
        left_back.getLayoutParams().height = ScreenUtil.dip2px(25);

        phone_et = findViewById(R.id.phone_et);
        verifi_code_et = findViewById(R.id.verifi_code_et);
        get_verifi_code_btn = findViewById(R.id.get_verifi_code_btn);

        register_fl = findViewById(R.id.register_fl);

        // Listeners are attached only after all view fields above are assigned; calling
        // setListener earlier would dereference null views.
        setListener();
    }

    private void setListener() {
        get_verifi_code_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                postYZM();
            }
        });
        register_fl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                register();
            }
        });
        left_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    //获取验证码
    private void postYZM() {
        // The success toast takes the last four characters of this trimmed value, so it depends on
        // isMobileNO having accepted it.
        final String phone = phone_et.getText().toString().trim();
        if (!MatcherUtil.isMobileNO(phone)) {
            ToastUtil.instance().show(context, "请填写正确的手机号");
        } else {
            Map<String, Object> map = new HashMap<>();
            map.put("mobile", phone);

            // The network is checked only after the number passes validation; when offline, a
            // toast is shown and no progress dialog or request is started.
            if (!NetworkUtil.isNetAvailable(context)) {
                ToastUtil.instance().show(context, R.string.network_is_not_available);
            } else {
                DialogMaker.showProgressDialog(context);
                retrofit2.Call<BaseListBean> call = RetrofitUtils.getInstance().loginYZM(map);
                call.enqueue(new CustomCallBack<BaseListBean>() {
                    @Override
                    public void onResponseSuccess(BaseListBean bean) {
                        ToastUtil.instance().show(context, "验证码已发送至尾号" + phone.substring(phone.length() - 4, phone.length()) + "的手机号");
                        get_verifi_code_btn.start();
                    }

                    @Override
                    public void onResponseFail(BaseListBean bean) {
                        super.onResponseFail(bean);
                        // The failure toast shows the server's own message from the response bean.
                        ToastUtil.instance().show(context, bean.getMsg());
                    }
                });
            }
        }
    }

    //登录
    private void register() {
        // Unlike postYZM, the phone number here is not trimmed, so surrounding spaces reach the
        // validation and the request as typed.
        final String phone = phone_et.getText().toString();
        final String verifiCode = verifi_code_et.getText().toString();

        // Checks run in order (phone format, non-empty code, network), and only the first failing
        // check shows its toast.
        if (!MatcherUtil.isMobileNO(phone)) {
            ToastUtil.instance().show(context, "请填写正确的手机号");
        } else if (TextUtils.isEmpty(verifiCode)) {
            ToastUtil.instance().show(context, "请填写验证码");
        } else if (!NetworkUtil.isNetAvailable(context)) {
            ToastUtil.instance().show(context, R.string.network_is_not_available);
        } else {
            Map<String, Object> map = new HashMap<>();
            map.put("mobile", phone);
            map.put("code", verifiCode);
            // The push registration id from JPushInterface is sent along with the credentials.
            map.put("registrationid", JPushInterface.getRegistrationID(context));

            DialogMaker.showProgressDialog(context);
            retrofit2.Call<BaseBean<LoginBean>> call = RetrofitUtils.getInstance().login(map);
            call.enqueue(new CustomCallBack<BaseBean<LoginBean>>() {
                @Override
                public void onResponseSuccess(BaseBean<LoginBean> bean) {
                    LoginBean loginBean = bean.getData();
                    //保存登录状态、TOKEN、标识
                    SPrefUtils.put(context, "token", loginBean.getToken());
                    SPrefUtils.put(context, "userid", loginBean.getUserid());
                    SPrefUtils.put(context, "identity", loginBean.getIdentity());

                    // postMyData reads userid and token back from preferences rather than from
                    // loginBean, so the saves above must happen first.
                    postMyData(loginBean);
                }

                @Override
                public void onResponseFail(BaseBean<LoginBean> bean) {
                    super.onResponseFail(bean);
                    ToastUtil.instance().show(context, bean.getMsg());
                }
            });
        }
    }

    //登录成功后，发起我的信息请求
    private void postMyData(LoginBean loginBean) {
        Map<String, Object> map = new HashMap<>();
        // These values are the ones register() has just written from the login response.
        map.put("userid", SPrefUtils.get(context, "userid"));
        map.put("token", SPrefUtils.get(context, "token"));

        DialogMaker.showProgressDialog(context);
        retrofit2.Call<BaseBean<MyBean>> call = RetrofitUtils.getInstance().postMyData(map);
        call.enqueue(new CustomCallBack<BaseBean<MyBean>>() {
            @Override
            public void onResponseSuccess(BaseBean<MyBean> bean) {
                MyBean myBean = bean.getData();
                //存储手机号码
                SPrefUtils.put(context, "mobile", phone_et.getText().toString());

                //存储我的店铺信息
                SPrefUtils.put(context, "shop_username", myBean.getShare().getUsername());
                // The shop fields come from the nested share object, while images_shop is read
                // directly from the profile bean.
                SPrefUtils.put(context, "shop_userid", myBean.getShare().getUserid());
                SPrefUtils.put(context, "shop_images", myBean.getShare().getImages());
                SPrefUtils.put(context, "images_shop", myBean.getImages_shop());
                //存储我的个人信息
                SPrefUtils.put(context, "username", myBean.getUsername());
                SPrefUtils.put(context, "s_sex", myBean.getS_sex());
                // The key "level" stores the profile's type identity, separate from the "identity"
                // value saved at login.
                SPrefUtils.put(context, "level", myBean.getType_identity());
                SPrefUtils.put(context, "images", myBean.getImages());


                // Starts MainActivity as the root of a new task, which removes this page and
                // anything beneath it from the back stack.
                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                // CLEAR_TASK takes effect only together with NEW_TASK.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                // Closes this page once the profile has been stored and the main screen has been
                // started.
                finish();
            }

            @Override
            public void onResponseFail(BaseBean<MyBean> bean) {
                super.onResponseFail(bean);
                // Token, userid and identity saved in register() are cleared again, as the login
                // failed, and the user stays on this page.
                LogoutHelper.clearSP(context);
                ToastUtil.instance().show(context, "登录失败");
            }

            @Override
            public void onFailure(Call<BaseBean<MyBean>> call, Throwable t) {
                // A transport failure also clears the saved credentials before the base callback
                // handles the error, as a rejected profile request does.
                LogoutHelper.clearSP(context);
                super.onFailure(call, t);
            }
        });
    }
}
