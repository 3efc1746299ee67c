/*
 * Handles the callbacks the WeChat SDK delivers to this Activity and turns a successful login
 * authorization into a user profile. onCreate and onNewIntent pass the incoming Intent to the SDK,
 * which reports back through onResp. An OK auth response hands its code to getAccessToken, whose
 * callback stores access_token and openId in fields that getPersonalInfo then reads. A successful
 * profile reply opens MobileBindingActivity, while share results and cancellations only show a
 * toast.
 */
package com.talnevan.adventurecountries.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.widget.Toast;

import com.talnevan.adventurecountries.login.bean.WeiXinLongBean;
import com.talnevan.adventurecountries.login.bean.WeiXinPersonalInfoBean;
import com.talnevan.adventurecountries.my.activity.MobileBindingActivity;
import com.talnevan.adventurecountries.okhttp.RetrofitUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WXEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

    // Response types: auth (login) and share
    private static final int RETURN_MSG_TYPE_LOGIN = 1;
    private static final int RETURN_MSG_TYPE_SHARE = 2;

    private IWXAPI mWeixinAPI;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // WEIXIN_APP_ID is an instance field declared further down, and field initializers run at
        // construction, so it is already set here; the API object is kept for onNewIntent.
        mWeixinAPI = WXAPIFactory.createWXAPI(this, WEIXIN_APP_ID, true);
        mWeixinAPI.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // Re-dispatches a result that arrives while this Activity is already running, then closes
        // it; onResp also calls finish() on its own.
        mWeixinAPI.handleIntent(intent, this);
        finish();

    }

    @Override
    public void onReq(BaseReq baseReq) {
        Toast.makeText(this, "req:" + baseReq, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        int type = baseResp.getType();
        // Codes other than OK and user cancel, such as auth denied, fall to default and only
        // finish.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                //发送成功
                if (type == RETURN_MSG_TYPE_LOGIN) {
                    String code = ((SendAuth.Resp) baseResp).code;//即为所需的code
                    getAccessToken(code);

                } else if (type == RETURN_MSG_TYPE_SHARE) {
                    Toast.makeText(this,"分享成功",Toast.LENGTH_SHORT).show();
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                //发送取消
                Toast.makeText(this, "取消分享", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }

        // Runs on every path, including right after the token request is enqueued, so the Retrofit
        // callbacks below arrive after finish() has already been requested.
        finish();
    }

    //微信登录
    private final String APP_SECRET = "YOUR_WEIXIN_APP_SECRET";
    public final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";
    String openId;
    String access_token;
    String nickName = null;
    String sex = null;
    String city = null;
    String province = null;
    String country = null;
    String headimgurl = null;
    private String uuid;
    /**
     * Exchanges the one-time authorization code for an access token and openid using the
     * authorization_code grant. The call is asynchronous, and on Android Retrofit delivers the
     * callback on the main thread, which lets it show toasts.
     */
    private void getAccessToken(String code) {
        String appid = WEIXIN_APP_ID;
        String secret = APP_SECRET;
        String grant_type="authorization_code";
        RetrofitUtils.getInstance()
                .getWeiXinauthorization(appid,secret,code,grant_type)
                .enqueue(new Callback<WeiXinLongBean>() {
                    @Override
                    public void onResponse(Call<WeiXinLongBean> call, Response<WeiXinLongBean> response) {
                        // A null body, for example from a non-2xx HTTP status, ends the flow
                        // silently without a toast; only transport failures reach onFailure.
                        if (response !=null && response.body() != null){
                            access_token = response.body().getAccess_token();   //会话标识
                            openId = response.body().getOpenid();               //用户id
                            // getPersonalInfo reads access_token and openId from fields, so it
                            // must be called only after both are assigned here.
                            getPersonalInfo();                      //拿到了之后请求个人信息
                        }
                    }

                    @Override
                    public void onFailure(Call<WeiXinLongBean> call, Throwable t) {
                        t.printStackTrace();
                        Toast.makeText(WXEntryActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void getPersonalInfo() {

        RetrofitUtils.getInstance()
                .getWeiXinInfo(access_token,openId)
                .enqueue(new Callback<WeiXinPersonalInfoBean>() {
                    @Override
                    public void onResponse(Call<WeiXinPersonalInfoBean> call, Response<WeiXinPersonalInfoBean> response) {
                        // The profile fields are stored on this instance only, and the binding
                        // screen is started with no extras.
                        if (response.body() != null) {
                            nickName = response.body().getNickname();
                            sex = response.body().getSex();
                            city = response.body().getCity();
                            province = response.body().getProvince();
                            country = response.body().getCountry();
                            headimgurl = response.body().getHeadimgurl();
                            startActivity(new Intent(WXEntryActivity.this, MobileBindingActivity.class));
                        }
                    }

                    @Override
                    public void onFailure(Call<WeiXinPersonalInfoBean> call, Throwable t) {
                        Toast.makeText(WXEntryActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
