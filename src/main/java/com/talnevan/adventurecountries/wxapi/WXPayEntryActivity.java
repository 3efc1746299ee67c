/*
 * Receives the WeChat Pay result through the shared SDK handle in ACApplication.mWxApi, shows a
 * toast and sends the user onward. onResp builds a PayResult from the error code, then reads the
 * SharedPreferences keys "where" and "type". It uses them to reopen the order list the payment
 * came from at the matching tab, or falls back to PayResultActivity.
 */
package com.talnevan.adventurecountries.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.talnevan.adventurecountries.ACApplication;
import com.talnevan.adventurecountries.R;
import com.talnevan.adventurecountries.classification.OrderCenterFragment;
import com.talnevan.adventurecountries.classification.activity.ShopOrderCenterActivity;
import com.talnevan.adventurecountries.my.activity.MyOrderActivity;
import com.talnevan.adventurecountries.my.fragment.OrderFragment;
import com.talnevan.adventurecountries.shoppingcart.activity.PayResultActivity;
import com.talnevan.adventurecountries.shoppingcart.bean.PayResult;
import com.talnevan.adventurecountries.utils.SPrefUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	
	private IWXAPI api;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pay_result);

    	api = ACApplication.mWxApi;
        // onNewIntent does the same dispatch, and either path leads to onResp.
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);

    }

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {

		// Only pay responses are handled; responses of other types leave this Activity open.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {

			int resCode = resp.errCode;
			Map<String,String> resultMap = new HashMap<>();
			// Only cancel and ERR_COMM put a memo; other failure codes leave the map empty.
			if (resCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
				resultMap.put("memo","操作已取消。");
			} else if (resCode == BaseResp.ErrCode.ERR_COMM) {
				resultMap.put("memo","支付异常。");
			}

			PayResult payResult = new PayResult(resultMap);
			if (resCode == BaseResp.ErrCode.ERR_OK) {
				payResult.setSuccess(true);
				// On success the top line shows the amount stored under "wxprice" and the bottom
				// names the method; on failure the method moves to the top and the memo to the
				// bottom.
				payResult.setUpInfo(SPrefUtils.get(this,"wxprice"));
				payResult.setBottomInfo("微信支付");
				Toast.makeText(this,"支付成功",Toast.LENGTH_SHORT).show();
			} else {
				payResult.setSuccess(false);
				payResult.setUpInfo("微信支付");
				payResult.setBottomInfo(payResult.getMemo());
				Toast.makeText(this,"支付失败",Toast.LENGTH_SHORT).show();
			}

			String className = SPrefUtils.get(this,"where");
			// "type" holds the order status of the list paid from (0, 99, 1, 2, 4); the order screens take its tab index
			int tab = Arrays.asList(0, 99, 1, 2, 4).indexOf(SPrefUtils.get(this,"type",0));
			if (className.equals(OrderFragment.class.getName())) {
				MyOrderActivity.start(this, tab);
			} else if (className.equals(OrderCenterFragment.class.getName())) {
				ShopOrderCenterActivity.start(this, tab);
			} else {
				// payResult is shown only here; the two order-list routes do not pass it on.
				PayResultActivity.start(this,payResult);
			}

			finish();
		}

	}
}
