/*
 * Manages the Alipay account used for payouts. On open, it asks the server for any saved account,
 * using the userid and token stored in shared preferences. If that succeeds, it shows the saved
 * account panel. If it fails, it shows an entry form instead. Submitting the form checks the name
 * and account, posts them together with the same credentials, and on success replaces the form
 * with the saved account panel, filled from the values the user typed.
 */
package com.talnevan.adventurecountries.my.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnevan.adventurecountries.R;
import com.talnevan.adventurecountries.base.BaseActivity;
import com.talnevan.adventurecountries.base.BaseBean;
import com.talnevan.adventurecountries.common.ui.DialogMaker;
import com.talnevan.adventurecountries.my.bean.AwardAliBean;
import com.talnevan.adventurecountries.okhttp.RetrofitUtils;
import com.talnevan.adventurecountries.okhttp.customCallBack.CustomCallBack;
import com.talnevan.adventurecountries.utils.SPrefUtils;
import com.talnevan.adventurecountries.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**支付宝设置
 */

public class MyAwardAliActivity extends BaseActivity {

    /**
     * unlock_ll is the entry form and lock_ll shows the saved account. Each response path makes
     * only one of them visible.
     */
    private LinearLayout unlock_ll;
    private LinearLayout lock_ll;
    /**
     * ali_name_tv and ali_cardno_tv are the form inputs. ali_name and ali_no_tv are the labels
     * that display a saved account.
     */
    private TextView ali_name_tv;
    private TextView ali_cardno_tv;
    private TextView lock_tv;
    private TextView ali_name;
    private TextView ali_no_tv;

    public static void start(Context context) {
        Intent starter = new Intent(context, MyAwardAliActivity.class);
        context.startActivity(starter);
    }

    @Override
    public int getContentView() {
        return R.layout.my_award_ali_activity;
    }

    @Override
    public void handleIntent() {

    }

    @Override
    public void initView() {
        setBack();
        setTitle(R.string.lock_ali);
        ali_name_tv = (TextView) findViewById(R.id.ali_name_tv);
        ali_cardno_tv = (TextView) findViewById(R.id.ali_cardno_tv);
        ali_no_tv = (TextView) findViewById(R.id.ali_no_tv);
        lock_tv = (TextView) findViewById(R.id.lock_tv);
        ali_name = (TextView) findViewById(R.id.ali_name);
        unlock_ll = (LinearLayout) findViewById(R.id.unlock_ll);
        lock_ll = (LinearLayout) findViewById(R.id.lock_ll);
        setListener();
        // The fetch starts after the listener is attached, so the submit button already works when
        // the form appears after a failed fetch.
        postPriceInfo();
    }

    private void postPriceInfo() {
        Map<String, Object> map = new HashMap<>();
        // If userid or token was never stored, an empty string is sent for it.
        map.put("userid", SPrefUtils.get(context, "userid", ""));
        map.put("token", SPrefUtils.get(context, "token", ""));
        DialogMaker.showProgressDialog(context);
        RetrofitUtils.getInstance().postPriceInfo(map).enqueue(new CustomCallBack<BaseBean<AwardAliBean>>() {
            @Override
            public void onResponseSuccess(BaseBean<AwardAliBean> baseBean) {
                // This path assumes getData() is non-null. It shows the saved panel and leaves
                // unlock_ll in whatever state the layout started it.
                lock_ll.setVisibility(View.VISIBLE);
                String cardnum = baseBean.getData().getCardnum();
                ali_no_tv.setText("支付宝账号："+cardnum);
                String name = baseBean.getData().getName();
                ali_name.setText("姓名："+name);
            }

            @Override
            public void onResponseFail(BaseBean<AwardAliBean> baseBean) {
                //显示没添加过支付宝账号
                unlock_ll.setVisibility(View.VISIBLE);
            }
        });
    }

    private void setListener() {
        lock_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both inputs are trimmed, so a field holding only spaces counts as empty.
                final String name = ali_name_tv.getText().toString().trim();
                final String cardNo = ali_cardno_tv.getText().toString().trim();
                // The name is checked first, so a tap with both fields empty only shows the name
                // toast.
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.instance().show(context, "请填写姓名!");
                } else if (TextUtils.isEmpty(cardNo)) {
                    ToastUtil.instance().show(context, "请填写支付宝账号!");
                } else {
                    Map<String, Object> map = new HashMap<>();
                    map.put("userid", SPrefUtils.get(context, "userid", ""));
                    map.put("token", SPrefUtils.get(context, "token", ""));
                    // The two values are sent under the keys "name" and "cardnum", added to the
                    // userid and token.
                    map.put("name",name);
                    map.put("cardnum",cardNo);
                    DialogMaker.showProgressDialog(context);
                    // name and cardNo are final so the callback can use them. The panel shows what
                    // the user typed, not a value returned by the server.
                    RetrofitUtils.getInstance().postAddAliPay(map).enqueue(new CustomCallBack<BaseBean>() {
                        @Override
                        public void onResponseSuccess(BaseBean baseBean) {
                            // The form is hidden before the saved panel is shown, so only one of
                            // the two is visible afterwards.
                            unlock_ll.setVisibility(View.GONE);
                            lock_ll.setVisibility(View.VISIBLE);
                            ali_no_tv.setText("支付宝账号："+cardNo);
                            ali_name.setText("姓名："+name);
                        }
                    });
                }
            }
        });
    }
}
