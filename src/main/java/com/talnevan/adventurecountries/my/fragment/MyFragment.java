/*
 * Drives the profile tab: avatar, name, member level, points, balance and coupon count, plus
 * shortcuts to orders, coupons, settings, sign-in, points, favourites, history, invitations,
 * after-sale and customer service. initView binds the views, and initData fills name and level
 * from SharedPreferences at once. postMyData then fetches fresh values, updates the views and
 * writes them back to preferences, where the next initData or onHiddenChanged reads them.
 * onHiddenChanged repeats the fill-and-fetch when the tab is shown again, or blanks the figures
 * when logged out. myBean holds the latest server response and gates the balance and
 * customer-service shortcuts.
 */
package com.talnevan.adventurecountries.my.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnevan.adventurecountries.R;
import com.talnevan.adventurecountries.base.BaseBean;
import com.talnevan.adventurecountries.base.BaseWebActivity;
import com.talnevan.adventurecountries.base.TFragment;
import com.talnevan.adventurecountries.common.NetworkUtil;
import com.talnevan.adventurecountries.common.ui.imageview.CircleImageView;
import com.talnevan.adventurecountries.glide.GlideUtils;
import com.talnevan.adventurecountries.login.LoginUtil;
import com.talnevan.adventurecountries.my.activity.AfterSaleActivity;
import com.talnevan.adventurecountries.my.activity.CollectActivity;
import com.talnevan.adventurecountries.my.activity.HistoryActivity;
import com.talnevan.adventurecountries.my.activity.InviteActivity;
import com.talnevan.adventurecountries.my.activity.MyAwardActivity;
import com.talnevan.adventurecountries.my.activity.MyCouponActivity;
import com.talnevan.adventurecountries.my.activity.MyOrderActivity;
import com.talnevan.adventurecountries.my.activity.MyPointsActivity;
import com.talnevan.adventurecountries.my.activity.SetActivity;
import com.talnevan.adventurecountries.my.activity.SigninActivity;
import com.talnevan.adventurecountries.my.activity.UserCenterActivity;
import com.talnevan.adventurecountries.my.bean.MyBean;
import com.talnevan.adventurecountries.okhttp.RetrofitUtils;
import com.talnevan.adventurecountries.okhttp.customCallBack.CustomCallBack;
import com.talnevan.adventurecountries.utils.LoginClick;
import com.talnevan.adventurecountries.utils.SPrefUtils;
import com.talnevan.adventurecountries.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

public class MyFragment extends TFragment implements View.OnClickListener {

    private View view;
    private CircleImageView head_iv;
    private RelativeLayout look_all_order_rl;
    private LinearLayout wait_get_ll;
    private LinearLayout wait_send_ll;
    private LinearLayout wait_pay_ll;
    private LinearLayout my_banlance_ll;
    private LinearLayout coin_ll;
    private LinearLayout after_sale_ll;
    /**
     * Null until the first successful postMyData; onClick checks it before opening the balance
     * page or the customer-service page, both of which need its data.
     */
    private MyBean myBean;
    private TextView integral_tv;
    private TextView brand_tv;
    private TextView level_tv;
    private TextView username_tv;
    private LinearLayout my_Signin;
    private LinearLayout MyPoints;
    private TextView coin_tv;
    private ImageView set_iv;
    private LinearLayout my_service;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_me, container, false);
        return view;
    }


    /**
     * No reload happens here; data refreshes in initView and when onHiddenChanged reports the tab
     * shown.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Avatar URL comes from the "images" preference, which postMyData overwrites with each server
     * response.
     */
    private void loadHead() {
        GlideUtils.loadHead(context, SPrefUtils.get(context, "images"), head_iv);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Acts only when the tab becomes visible; hiding it changes nothing.
        if (!hidden) {
            if (!LoginUtil.isLogin(context)) {
                // Logged out: the figures are blanked, the level hidden and the name replaced by
                // the login prompt; the avatar and myBean are left as they were.
                integral_tv.setText("");
                brand_tv.setText("");
                coin_tv.setText("");
                level_tv.setVisibility(View.GONE);
                username_tv.setText(R.string.login);
            } else {
                loadHead();
                String username = SPrefUtils.get(context, "username");
                String tel = SPrefUtils.get(context, "mobile");
                // With no username, an 11-character phone number is shown masked: "12345678901"
                // becomes "123" + "****" + "8901" = "123****8901". Any other length is left as is.
                if (TextUtils.isEmpty(username) && !tel.equals("") && tel.length() == 11) {
                    tel = tel.substring(0, 3) + "****" + tel.substring(7, tel.length());
                    username = tel;
                }
                username_tv.setText(username);

                String level = SPrefUtils.get(context, "level");
                // A stored empty level falls back to the label "会员".
                if (level.equals("")) level = "会员";
                level_tv.setText(level);
                level_tv.setVisibility(View.VISIBLE);

                // Fetches again on every reappearance while logged in, so figures changed
                // elsewhere show up.
                postMyData();
            }


        }
    }

    private void postMyData() {
        // Without a network only a toast appears; the views keep whatever they showed before.
        if (!NetworkUtil.isNetAvailable(context)) {
            ToastUtil.instance().show(context, R.string.network_is_not_available);
        } else {
            Map<String, Object> map = new HashMap<>();
            map.put("userid", SPrefUtils.get(context, "userid", ""));
            map.put("token", SPrefUtils.get(context, "token", ""));
            RetrofitUtils.getInstance()
                    .postMyData(map).enqueue(new CustomCallBack<BaseBean<MyBean>>() {
                @Override
                public void onResponseSuccess(BaseBean<MyBean> bean) {
                    // Stored before the views are filled so the click handlers can use it from now
                    // on.
                    myBean = bean.getData();
                    loadHead();
                    integral_tv.setText("" + myBean.getNum_integral());
                    brand_tv.setText(myBean.getPrice_zc() + "元");
                    integral_tv.setText("" + myBean.getNum_integral());
                    level_tv.setText(myBean.getType_identity());
                    level_tv.setVisibility(View.VISIBLE);
                    coin_tv.setText(myBean.getNum_coupon() + "张");

                    String numCoupon = myBean.getNum_coupon();
                    SpannableString couponString = new SpannableString(numCoupon + "张");
                    // Shrinks only the unit character to 60%. For numCoupon "5" the text is "5张"
                    // and the span covers index 1 to 2, the "张". The same span object is reused
                    // for the balance string below.
                    RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.6f);
                    couponString.setSpan(sizeSpan, numCoupon.length(), numCoupon.length() + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    coin_tv.setText(couponString);

                    String brand = myBean.getPrice_zc();
                    SpannableString brandString = new SpannableString(brand + "元");
                    brandString.setSpan(sizeSpan, brand.length(), brand.length() + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    brand_tv.setText(brandString);

                    String username = myBean.getUsername();
                    String tel = myBean.getMobile();
                    // Same masking as initData, applied to the server's values rather than the
                    // cached ones.
                    if (TextUtils.isEmpty(username) && !tel.equals("") && tel.length() == 11) {
                        tel = tel.substring(0, 3) + "****" + tel.substring(7, tel.length());
                        username = tel;
                    }

                    username_tv.setText(username);

                    // Share fields are cached under shop_ keys; getShare() must be non-null or
                    // this throws.
                    SPrefUtils.put(context, "shop_username", myBean.getShare().getUsername());
                    SPrefUtils.put(context, "shop_userid", myBean.getShare().getUserid());
                    SPrefUtils.put(context, "shop_images", myBean.getShare().getImages());

                    // These keys feed initData and onHiddenChanged on later displays; the username
                    // is stored as received, unmasked.
                    SPrefUtils.put(context, "username", myBean.getUsername());
                    SPrefUtils.put(context, "mobile", myBean.getMobile());
                    SPrefUtils.put(context, "s_sex", myBean.getS_sex());
                    SPrefUtils.put(context, "level", myBean.getType_identity());
                    SPrefUtils.put(context, "images", myBean.getImages());
                    SPrefUtils.put(context, "images_shop", myBean.getImages_shop());
                }

                @Override
                public void onFailure(Call<BaseBean<MyBean>> call, Throwable t) {
                    super.onFailure(call, t);
                }
            });
        }

    }

    private void setListener() {
        // Most targets go through LoginClick, which receives this fragment as its listener; set_iv
        // and my_service register this fragment directly.
        LoginClick click = new LoginClick(context,this);
        head_iv.setOnClickListener(click);
        look_all_order_rl.setOnClickListener(click);
        wait_get_ll.setOnClickListener(click);
        wait_send_ll.setOnClickListener(click);
        wait_pay_ll.setOnClickListener(click);
        my_banlance_ll.setOnClickListener(click);
        coin_ll.setOnClickListener(click);
        set_iv.setOnClickListener(this);
        after_sale_ll.setOnClickListener(click);
        my_Signin.setOnClickListener(click);
        MyPoints.setOnClickListener(click);
        after_sale_ll.setOnClickListener(click);
        // These three rows are looked up here only, not kept as fields.
        view.findViewById(R.id.my_collect_ll).setOnClickListener(click);
        view.findViewById(R.id.my_history_ll).setOnClickListener(click);
        view.findViewById(R.id.my_invite_ll).setOnClickListener(click);
        my_service.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_iv:
                UserCenterActivity.start(context);
                break;
            case R.id.look_all_order_rl:
                // Each order entry opens MyOrderActivity with its own index: all orders 0,
                // awaiting payment 1, awaiting shipment 2, awaiting receipt 3.
                MyOrderActivity.start(context, 0);
                break;
            case R.id.wait_get_ll:
                MyOrderActivity.start(context, 3);
                break;
            case R.id.wait_send_ll:
                MyOrderActivity.start(context, 2);
                break;
            case R.id.wait_pay_ll:
                MyOrderActivity.start(context, 1);
                break;
            case R.id.my_banlance_ll:
                // myBean is null until postMyData succeeds, so the balance page can't open before
                // that and the user is asked to wait.
                if (myBean == null) {
                    ToastUtil.instance().show(context, "请等待数据加载完成");
                } else {
                    MyAwardActivity.start(context, myBean);
                }
                break;

            case R.id.coin_ll:
                MyCouponActivity.start(context);
                break;
            case R.id.set_iv:
                SetActivity.start(context);
                break;
            case R.id.after_sale_ll:
                AfterSaleActivity.start(context);
                break;
            case R.id.my_Signin:
                Intent intent = new Intent();
                intent.setClass(getActivity(), SigninActivity.class);
                startActivity(intent);
                break;
            case R.id.MyPoints:
                Intent pointsIntent = new Intent();
                pointsIntent.setClass(getActivity(), MyPointsActivity.class);
                startActivity(pointsIntent);
                break;
            case R.id.my_collect_ll:
                CollectActivity.start(context);
                break;
            case R.id.my_history_ll:
                HistoryActivity.start(context);
                break;
            case R.id.my_invite_ll:
                InviteActivity.start(context);
                break;
            case R.id.my_service:
                // 若数据没加载完成
                if (myBean == null) {
                    ToastUtil.instance().show(context, "请等待数据加载完成");
                }
                // 若有数据
                else {
                    // Opens a web page titled "客服" with the contact value from the latest server
                    // data.
                    BaseWebActivity.start(context, "客服", myBean.getContact(), false);
                }
        }
    }

    @Override
    public void initView() {
        // Every field here must be bound before initData runs, since initData writes into
        // username_tv and level_tv.
        head_iv = (CircleImageView) view.findViewById(R.id.head_iv);
        look_all_order_rl = (RelativeLayout) view.findViewById(R.id.look_all_order_rl);
        wait_get_ll = (LinearLayout) view.findViewById(R.id.wait_get_ll);
        wait_send_ll = (LinearLayout) view.findViewById(R.id.wait_send_ll);
        wait_pay_ll = (LinearLayout) view.findViewById(R.id.wait_pay_ll);
        my_banlance_ll = (LinearLayout) view.findViewById(R.id.my_banlance_ll);
        coin_ll = (LinearLayout) view.findViewById(R.id.coin_ll);
        after_sale_ll = (LinearLayout) view.findViewById(R.id.after_sale_ll);
        integral_tv = (TextView) view.findViewById(R.id.integral_tv);
        brand_tv = (TextView) view.findViewById(R.id.brand_tv);
        level_tv = (TextView) view.findViewById(R.id.level_tv);
        username_tv = (TextView) view.findViewById(R.id.username_tv);
        my_Signin = (LinearLayout) view.findViewById(R.id.my_Signin);
        MyPoints = (LinearLayout) view.findViewById(R.id.MyPoints);
        coin_tv = (TextView) view.findViewById(R.id.coin_tv);
        set_iv = (ImageView) view.findViewById(R.id.set_iv);
        my_service = (LinearLayout) view.findViewById(R.id.my_service);


        // Cached preferences are shown first for an immediate display; the network result then
        // overwrites them, and listeners are attached last.
        initData();
        postMyData();
        setListener();

    }

    private void initData() {
        // Logged out, nothing is written, so the views keep their layout defaults until
        // onHiddenChanged blanks them.
        if (LoginUtil.isLogin(context)) {
            loadHead();
            String username = SPrefUtils.get(context, "username");
            String tel = SPrefUtils.get(context, "mobile");
            if (TextUtils.isEmpty(username) && !tel.equals("") && tel.length() == 11) {
                tel = tel.substring(0, 3) + "****" + tel.substring(7, tel.length());
                username = tel;
            }
            username_tv.setText(username);

            String level = SPrefUtils.get(context, "level");
            if (level.equals("")) level = "会员";
            level_tv.setText(level);
            level_tv.setVisibility(View.VISIBLE);

        }
    }


}
