/*
 * Sets up process-wide state when the app starts: it keeps the application context, initializes
 * ScreenUtil, and creates the WeChat API under APP_ID and registers it. Other classes read these
 * static fields.
 */
package com.talnevan.adventurecountries;

import android.app.Application;
import android.content.Context;

import com.talnevan.adventurecountries.common.ScreenUtil;
import com.talnevan.adventurecountries.my.bean.ReceiverAddressBean;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class ACApplication extends Application {
    //微信 AppID，与 wxapi.WXEntryActivity 的 WEIXIN_APP_ID 相同
    public static final String APP_ID = "YOUR_WEIXIN_APP_ID";

    /**
     * Set in onCreate, which runs before any activity is created, so screens can read it as a
     * static.
     */
    public static Context context;
    public static IWXAPI mWxApi;
    //确认订单时选中的收货地址
    public static ReceiverAddressBean addressBean;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        ScreenUtil.init(this);
        mWxApi = WXAPIFactory.createWXAPI(this, APP_ID, true);
        mWxApi.registerApp(APP_ID);
    }
}
