/*
 * Shows an order confirmation screen, asks the server for a price quote, then creates the order
 * and hands payment to Alipay or WeChat. handleIntent keeps the order type and, for type 1, one
 * item's id, count and attribute. initView binds the views and sends the first quote through
 * postOrderInformation, which is sent again each time onActivityResult brings back a new address
 * or coupon. Placing an order posts the same keys plus pay_mode, and the returned order number
 * goes to postAliPay, which fetches signed pay data and branches on pay_mode. The chosen address
 * is shared with other screens through ACApplication.addressBean.
 */
package com.talnevan.adventurecountries.shoppingcart.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.talnevan.adventurecountries.ACApplication;
import com.talnevan.adventurecountries.R;
import com.talnevan.adventurecountries.base.BaseActivity;
import com.talnevan.adventurecountries.base.BaseBean;
import com.talnevan.adventurecountries.common.ui.DialogMaker;
import com.talnevan.adventurecountries.my.bean.ReceiverAddressBean;
import com.talnevan.adventurecountries.okhttp.RetrofitUtils;
import com.talnevan.adventurecountries.okhttp.customCallBack.CustomCallBack;
import com.talnevan.adventurecountries.shoppingcart.adpter.MakeExpandableListAdapter;
import com.talnevan.adventurecountries.shoppingcart.bean.AlipayBean;
import com.talnevan.adventurecountries.shoppingcart.bean.CouponBean;
import com.talnevan.adventurecountries.shoppingcart.bean.MakesureOrderBean;
import com.talnevan.adventurecountries.shoppingcart.bean.NewOrderBean;
import com.talnevan.adventurecountries.shoppingcart.bean.PayResult;
import com.talnevan.adventurecountries.shoppingcart.bean.PriceMarketingBean;
import com.talnevan.adventurecountries.shoppingcart.shujujiekou.UpdateView;
import com.talnevan.adventurecountries.shoppingcart.utils.BigDecimalUtils;
import com.talnevan.adventurecountries.shoppingcart.utils.SmoothCheckBox;
import com.talnevan.adventurecountries.utils.LoginClick;
import com.talnevan.adventurecountries.utils.NestedExpandaleListView;
import com.talnevan.adventurecountries.utils.SPrefUtils;
import com.talnevan.adventurecountries.utils.ToastUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class MakeSureOrderActivity extends BaseActivity implements UpdateView {
    private TextView tv_recipient_name;
    private TextView total_goods_num_tv;
    private TextView place_order_tv;
    private TextView tv_recipient_address;
    private RelativeLayout coupon_rl, marketing_rl, back_rl, address_rl;
    private NestedExpandaleListView ex_recipient_goods;

    private ImageView coupon_go_iv, marketing_go_iv;
    private TextView discounts_price_tv;
    private TextView tv_recipient_defaultAddress;
    private SmoothCheckBox cb_select_zhifubao, cb_select_weixin;
    private TextView total_num_tv, choose_coupon_tv;
    /**
     * Rebuilt on every successful quote, so the goods list always reflects the latest server
     * response.
     */
    private MakeExpandableListAdapter mAdapter;
    /**
     * Coupons offered by the last quote; replaced on each successful quote and passed whole to the
     * coupon screen, whose row ignores clicks while this is null or empty.
     */
    private List<CouponBean> couponBeans;
    /**
     * Price-marketing entries from the last quote; the marketing row ignores clicks while this is
     * null or empty.
     */
    private List<PriceMarketingBean> marketingBeans;
    //默认使用或买的地址
    private ReceiverAddressBean areaBean;
    //选定的优惠劵
    private CouponBean couponBean;
    /**
     * Stays 0 when the intent has no such extra; only the value 1 adds goodsid, num and attr_val
     * to both the quote and the order request.
     */
    private int orderType;
    private String num, attr_val, goodsid;

    @Override
    public int getContentView() {
        return R.layout.shoppingcart_makesureorder;
    }

    /**
     * 1 means Alipay and 2 means WeChat, sent to the server unchanged; it starts at 1 to match the
     * Alipay box that initView checks.
     */
    private int pay_mode = 1;

    @Override
    public void handleIntent() {
        Intent intent = getIntent();
        orderType = intent.getIntExtra("orderType", 0);
        goodsid = intent.getStringExtra("goodsid");
        num = intent.getStringExtra("num");
        attr_val = intent.getStringExtra("attr_val");
    }

    @Override
    public void initView() {
        setBack();
        setTitle(R.string.sure_order);
        tv_recipient_name = (TextView) findViewById(R.id.tv_recipient_name);
        tv_recipient_address = (TextView) findViewById(R.id.tv_recipient_address);
        ex_recipient_goods = (NestedExpandaleListView) findViewById(R.id.ex_recipient_goods);
        ex_recipient_goods.setFocusable(false);
        ex_recipient_goods.setFocusableInTouchMode(false);
        tv_recipient_defaultAddress = (TextView) findViewById(R.id.tv_recipient_defaultAddress);

        cb_select_zhifubao = (SmoothCheckBox) findViewById(R.id.cb_select_zhifubao);
        cb_select_zhifubao.setChecked(true);
        cb_select_weixin = (SmoothCheckBox) findViewById(R.id.cb_select_weixin);

        total_num_tv = (TextView) findViewById(R.id.total_num_tv);
        total_goods_num_tv = (TextView) findViewById(R.id.total_goods_num_tv);
        place_order_tv = (TextView) findViewById(R.id.place_order_tv);
        discounts_price_tv = (TextView) findViewById(R.id.discounts_price_tv);
        address_rl = (RelativeLayout) findViewById(R.id.address_rl);
        choose_coupon_tv = (TextView) findViewById(R.id.choose_coupon_tv);
        coupon_rl = (RelativeLayout) findViewById(R.id.coupon_rl);
        marketing_rl = (RelativeLayout) findViewById(R.id.marketing_rl);
        back_rl = (RelativeLayout) findViewById(R.id.back_rl);
        coupon_go_iv = (ImageView) findViewById(R.id.coupon_go_iv);
        marketing_go_iv = (ImageView) findViewById(R.id.marketing_go_iv);
        // Listeners are attached before the first quote is sent, so the rows respond as soon as
        // the quote fills their data.
        setListener();
        // Runs before onResume: the shared address is read here, so the first quote is priced for
        // the address that the screen shows.
        areaBean = ACApplication.addressBean;
        postOrderInformation();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the shared address each time the screen comes back to the front, so the labels
        // follow ACApplication.addressBean; this path only refreshes the labels and does not
        // request a new quote.
        areaBean = ACApplication.addressBean;
        setAddressInfo();
    }

    private void setListener() {
        // Removes the default expand arrow from the group rows.
        ex_recipient_goods.setGroupIndicator(null);
        ex_recipient_goods.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                // Consuming every group tap keeps the groups from collapsing, since the quote
                // expands all of them and they must stay open.
                return true;
            }
        });
        ex_recipient_goods.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // When the user starts dragging the list, the keyboard is hidden and whichever
                // view holds focus loses it.
                if (SCROLL_STATE_TOUCH_SCROLL == scrollState) {
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    View view = getCurrentFocus();
                    if (view != null) {
                        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        view.clearFocus();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });
        cb_select_zhifubao.setOnCheckedChangeListener(new SmoothCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SmoothCheckBox checkBox, boolean isChecked) {
                // Mode 2 is set only on the unchecked branch; checking this box instead clears the
                // WeChat box.
                if (!cb_select_zhifubao.isChecked()) {
                    pay_mode = 2;
                } else {
                    cb_select_weixin.setChecked(false);
                }
            }
        });
        cb_select_weixin.setOnCheckedChangeListener(new SmoothCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SmoothCheckBox checkBox, boolean isChecked) {
                // Mode 1 is set only on the unchecked branch; checking this box instead clears the
                // Alipay box.
                if (!cb_select_weixin.isChecked()) {
                    pay_mode = 1;
                } else {
                    cb_select_zhifubao.setChecked(false);
                }
            }
        });
        place_order_tv.setOnClickListener(new LoginClick(context, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An order cannot be placed without an address, because its id is a required key
                // of the request.
                if (areaBean == null)
                    ToastUtil.instance().show(context, "请先填写地址");
                else {
                    // Carries the same user, address, coupon and goods keys as the quote, plus
                    // pay_mode and an empty remarks value; couponid is added only once a coupon
                    // has been chosen.
                    Map<String, Object> hasmap = new HashMap<>();
                    hasmap.put("userid", SPrefUtils.get(MakeSureOrderActivity.this, "userid", ""));
                    hasmap.put("token", SPrefUtils.get(MakeSureOrderActivity.this, "token", ""));
                    hasmap.put("pay_mode", pay_mode);//1支付宝2微信
                    hasmap.put("remarks", "");//留言
                    hasmap.put("areaid", areaBean.getId());//地址id
                    if (couponBean != null)
                        hasmap.put("couponid", couponBean.getCouponid());//优惠券
                    if (orderType == 1) {
                        hasmap.put("goodsid", goodsid);
                        hasmap.put("num", num);
                        hasmap.put("attr_val", attr_val);
                    }
                    RetrofitUtils.getInstance().generatingOrderCart(hasmap).enqueue(new CustomCallBack<BaseBean<NewOrderBean>>() {
                        @Override
                        public void onResponseSuccess(BaseBean<NewOrderBean> bean) {
                            // The new order number goes to postAliPay, which serves both pay
                            // modes.
                            postAliPay(bean.getData().getOrders_no());
                        }

                        @Override
                        public void onResponseFail(BaseBean<NewOrderBean> bean) {
                            super.onResponseFail(bean);
                            // Shows the server's own message for a rejected order.
                            ToastUtil.instance().show(context, bean.getMsg());
                        }
                    });
                }
            }
        }));
        address_rl.setOnClickListener(new LoginClick(context, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current address id, or null when no address is set yet.
                String areaId = null;
                if (areaBean != null)
                    areaId = areaBean.getId();
                ChooseReceiveAddressActivity.start(MakeSureOrderActivity.this, areaId);
            }
        }));
        coupon_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no coupons from the last quote there is nothing to choose, so the tap does
                // nothing.
                if (couponBeans == null || couponBeans.size() == 0)
                    return;
                MakesureOrderCouponActivity.start(MakeSureOrderActivity.this, couponBeans);
            }
        });
        marketing_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (marketingBeans == null || marketingBeans.size() == 0)
                    return;
                showMarketingPopup();
            }
        });
    }

    private void postOrderInformation() {
        // token is read without a default while userid defaults to "" and is turned into text by
        // concatenation.
        String token = SPrefUtils.get(this, "token");
        Object userid = SPrefUtils.get(this, "userid", "");
        Map<String, String> hasmap = new HashMap<>();
        hasmap.put("userid", userid + "");
        hasmap.put("token", token);
        if (couponBean != null)
            hasmap.put("couponid", couponBean.getCouponid());
        // areaid is always sent, as an empty string when no address is known.
        String areaId = "";
        if (areaBean != null)
            areaId = areaBean.getId();
        hasmap.put("areaid", areaId);
        if (orderType == 1) {
            hasmap.put("goodsid", goodsid);
            hasmap.put("num", num);
            hasmap.put("attr_val", attr_val);
        }
        // The dialog is closed in onResponse before super dispatches to the success or fail
        // handler.
        DialogMaker.showProgressDialog(context);
        RetrofitUtils.getInstance().makesureOrderCart(hasmap).enqueue(new CustomCallBack<BaseBean<MakesureOrderBean>>() {
            @Override
            public void onResponse(Call<BaseBean<MakesureOrderBean>> call, Response<BaseBean<MakesureOrderBean>> response) {
                DialogMaker.dismissProgressDialog();
                super.onResponse(call, response);
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onResponseSuccess(BaseBean<MakesureOrderBean> bean) {
                MakesureOrderBean body = bean.getData();
//                    默认地址
                areaBean = body.getArea();
                // The shared address wins for display; the server's address is shown and stored as
                // the shared address only when none is shared yet.
                if (ACApplication.addressBean != null) {
                    tv_recipient_name.setText(ACApplication.addressBean.getName() + "      " + ACApplication.addressBean.getMobile());
                    tv_recipient_address.setText(ACApplication.addressBean.getTitle() + ACApplication.addressBean.getAddarea());
                    if (ACApplication.addressBean.getState() == 1) {
                        tv_recipient_defaultAddress.setVisibility(View.VISIBLE);
                    } else {
                        tv_recipient_defaultAddress.setVisibility(View.GONE);
                    }
                } else {
                    ACApplication.addressBean = areaBean;
                    setAddressInfo();
                }
//                奇遇币
                couponBeans = body.getCoupon();
                // The hint and arrow appear only when coupons exist; a coupon already chosen keeps
                // its name across re-quotes.
                if (couponBeans != null && couponBeans.size() != 0) {
                    choose_coupon_tv.setText("点击选择奇遇币");
                    coupon_go_iv.setVisibility(View.VISIBLE);
                    if (couponBean != null) {
                        choose_coupon_tv.setText(couponBean.getName());
                    }
                }
//                总价
                //保留两位小数
                String result = BigDecimalUtils.round(body.getOrder_price_num(), 2);

                SpannableString spannableString = new SpannableString("¥" + result);
                RelativeSizeSpan sizeSpan01 = new RelativeSizeSpan(0.7f);
                RelativeSizeSpan sizeSpan02 = new RelativeSizeSpan(0.7f);

                spannableString.setSpan(sizeSpan01, 0, 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                // Both spans shrink text to 70 percent: the first covers the currency sign, the
                // second runs from the dot to the end. For result "12.50" the text is "¥12.50";
                // indexOf gives 2, plus 1 for the sign prefix gives 3, so indices 3 to 6 shrink
                // ".50". With no dot in result the start would be 0 and the whole text would
                // shrink.
                spannableString.setSpan(sizeSpan02, result.indexOf(".") + 1, result.length() + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                total_num_tv.setText(spannableString);
//                数量
                total_goods_num_tv.setText("共" + body.getOrder_cart_num() + "件商品");
//                优惠价格
                discounts_price_tv.setText(body.getPrice_marketing() + "元");
                // The arrow shows only when there are marketing entries, matching the guard on the
                // marketing row's click.
                marketingBeans = body.getPrice_marketing_data();
                if (marketingBeans != null && marketingBeans.size() != 0) {
                    marketing_go_iv.setVisibility(View.VISIBLE);
                }
                List<MakesureOrderBean.DataBeanX> data = body.getData();
                mAdapter = new MakeExpandableListAdapter(MakeSureOrderActivity.this, data);
                // This activity is registered as the change listener, but its update method
                // ignores every call.
                mAdapter.setChangedListener(MakeSureOrderActivity.this);
                ex_recipient_goods.setAdapter(mAdapter);
                int size = data.size();
                // Every group is expanded once, and the group click listener keeps them that way.
                for (int i = 0; i < size; i++) {
                    ex_recipient_goods.expandGroup(i);
                }
            }

            @Override
            public void onFailure(Call<BaseBean<MakesureOrderBean>> call, Throwable t) {
                // A transport failure leaves the screen with no quote to show, so it is closed
                // after the toast.
                ToastUtil.instance().show(context, context.getResources().getString(R.string.get_failed));
                finish();
                super.onFailure(call, t);
            }
        });
    }

    /**
     * The what value that tags Alipay results sent to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;

    private void postAliPay(String orders_no) {
        // The WeChat API level is checked on every call but only blocks payment when pay_mode is
        // 2.
        boolean isPaySupported = ACApplication.mWxApi.getWXAppSupportAPI() >= com.tencent.mm.opensdk.constants.Build.PAY_SUPPORTED_SDK_INT;
        if (pay_mode == 2 && !isPaySupported) {
            // Only WeChat pay needs the WeChat app. Without it, or with one too old to pay, no
            // payment request is sent.
            Toast.makeText(this, "请先安装最新版微信", Toast.LENGTH_SHORT).show();
        } else {
            Map<String, Object> map = new HashMap<>();
            map.put("orders_no", orders_no);
            map.put("pay_mode", pay_mode);
            map.put("source", 1);
            map.put("app", 1);
            // For Alipay this dialog is closed in postAlipay just before the worker thread starts.
            DialogMaker.showProgressDialog(context);
            RetrofitUtils.getInstance().postAlipay(map).enqueue(new CustomCallBack<BaseBean<AlipayBean>>() {
                @Override
                public void onResponseSuccess(BaseBean<AlipayBean> bean) {
                    if (pay_mode == 1) {//支付宝
                        // The server's signed order string is passed straight to the Alipay SDK.
                        postAlipay(bean.getData().getOrderstring());
                    } else {
                        // The shown total, currency sign included, and this class's name are saved
                        // to preferences before the WeChat request; nothing in this class reads
                        // them back.
                        SPrefUtils.put(MakeSureOrderActivity.this.context, "wxprice", total_num_tv.getText().toString());
                        SPrefUtils.put(MakeSureOrderActivity.this.context, "where", MakeSureOrderActivity.class.getName());
                        postWXpay(bean.getData());
                    }
                }
            });
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the map returned by payV2 in postAlipay.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        payResult.setSuccess(true);
                        // On success the result screen gets the displayed total on top and the
                        // method name below.
                        payResult.setUpInfo(total_num_tv.getText().toString());
                        payResult.setBottomInfo("支付宝支付");
                        Toast.makeText(MakeSureOrderActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                    } else {
                        payResult.setSuccess(false);
                        // On failure the method name goes on top and the SDK's memo below.
                        payResult.setUpInfo("支付宝支付");
                        payResult.setBottomInfo(payResult.getMemo());
                        Toast.makeText(MakeSureOrderActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    // The result screen opens after 500 ms, after the toast has appeared; this
                    // screen is not finished.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            PayResultActivity.start(context, payResult);
                        }
                    }, 500);
                    break;
                }
                default:
                    break;
            }
        }

    };

    private void postAlipay(final String orderInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(MakeSureOrderActivity.this);
                // payV2 blocks until payment ends, which is why it runs on the worker thread
                // started in postAlipay.
                Map<String, String> result = alipay.payV2(orderInfo, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // The result map is handed to mHandler rather than used here, because this code
                // runs off the main thread.
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        DialogMaker.dismissProgressDialog();
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    //    调起微信支付
    private void postWXpay(AlipayBean bean) {
        // Every field except extData is copied from the server's pay data; the fixed "ac" tag
        // travels in extData.
        PayReq req = new PayReq();
        req.appId = bean.getAppid();
        req.partnerId = bean.getMch_id();
        req.prepayId = bean.getPrepay_id();
        req.nonceStr = bean.getNonce_str();
        req.timeStamp = bean.getTimestamp();
        req.packageValue = bean.getPackage_wx();
        req.sign = bean.getSign();
        req.extData = "ac";
        ACApplication.mWxApi.sendReq(req);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so leaving a chooser without picking keeps the current
        // address and coupon.
        if (resultCode == RESULT_OK) {
            if (requestCode == ChooseReceiveAddressActivity.CHOOSE_ADDRESS_CODE) {
                areaBean = (ReceiverAddressBean) data.getSerializableExtra("addressBean");
                // Writing the shared address as well keeps onResume from restoring the old one.
                ACApplication.addressBean = areaBean;
                setAddressInfo();
                // A new quote is needed because the address id is part of the quote request.
                postOrderInformation();
            } else if (requestCode == MakesureOrderCouponActivity.COUPON_REQUEST_CODE) {
                couponBean = (CouponBean) data.getSerializableExtra("couponBean");
                // The chosen coupon stays in couponBean and goes into every later quote and the
                // order.
                choose_coupon_tv.setText(couponBean.getName());
                postOrderInformation();
            }
        }
    }

    /**
     * With no address the name is cleared, the address line shows a prompt and the default badge
     * is hidden.
     */
    private void setAddressInfo() {
        if (areaBean != null) {
            tv_recipient_name.setText(areaBean.getName() + "      " + areaBean.getMobile());
            tv_recipient_address.setText(areaBean.getTitle() + areaBean.getAddarea());
            if (areaBean.getState() == 1) {
                tv_recipient_defaultAddress.setVisibility(View.VISIBLE);
            } else {
                tv_recipient_defaultAddress.setVisibility(View.GONE);
            }
        } else {
            tv_recipient_name.setText("");
            tv_recipient_address.setText("请填写收货地址");
            tv_recipient_defaultAddress.setVisibility(View.GONE);
        }
    }

    @Override
    public void update(boolean isAllSelected, int count, Double sumPrice) {
    }

    private void showMarketingPopup() {
        // Starts a separate screen with the marketing list; it is not started for a result, so
        // nothing comes back to this screen.
        MarketingPriceActivity.start(context, marketingBeans);
    }
}
