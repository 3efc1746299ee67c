/*
 * Shows the daily sign-in screen. initView reads the stored token and userid, then sends two
 * asynchronous requests: one fills the horizontal strip of sign-in days and the reward title, and
 * the other fills a two-column grid of suggested goods. Tapping the sign-in image posts a daily
 * check, but only while dailyCheckBean is still null; once a successful check stores its result,
 * later taps show a toast instead. Tapping a suggested item opens GoodsDetailActivity with that
 * item's goods id and shop id as strings.
 */
package com.talnevan.adventurecountries.my.activity;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnevan.adventurecountries.R;
import com.talnevan.adventurecountries.base.BaseActivity;
import com.talnevan.adventurecountries.base.BaseBean;
import com.talnevan.adventurecountries.base.BaseListBean;
import com.talnevan.adventurecountries.classification.activity.GoodsDetailActivity;
import com.talnevan.adventurecountries.common.NetworkUtil;
import com.talnevan.adventurecountries.common.ui.DialogMaker;
import com.talnevan.adventurecountries.my.adapter.SigninAdapterTest;
import com.talnevan.adventurecountries.my.bean.DailyCheckBean;
import com.talnevan.adventurecountries.my.bean.SigninListBean;
import com.talnevan.adventurecountries.okhttp.RetrofitUtils;
import com.talnevan.adventurecountries.okhttp.customCallBack.CustomCallBack;
import com.talnevan.adventurecountries.shoppingcart.adpter.GuessYouLikeAdapter;
import com.talnevan.adventurecountries.shoppingcart.bean.GuessYouLikeBean;
import com.talnevan.adventurecountries.utils.SPrefUtils;
import com.talnevan.adventurecountries.utils.ToastUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class SigninActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Created only inside the sign-in list success callback, so it stays null until that request
     * succeeds.
     */
    private SigninAdapterTest adapterTest;
    private TextView my_tv_SignInIntegral;
    private ImageView iv_signin;
    /**
     * Backing list handed to youLikeAdapter at construction; replaceData later swaps the server
     * results into the adapter.
     */
    private List<GuessYouLikeBean> youlikelist = new ArrayList<>();
    private RecyclerView me_signinYouLike;
    private GuessYouLikeAdapter youLikeAdapter;
    /**
     * Backing list given to SigninAdapterTest; the day entries from the response are appended to
     * it through addData.
     */
    private List<SigninListBean.DataBean> list = new ArrayList<>();
    /**
     * Null until a daily check succeeds in this activity instance; onClick treats a non-null value
     * as "already signed in today".
     */
    private DailyCheckBean dailyCheckBean;
    /**
     * Read once in initView from shared preferences with an empty-string default, and turned into
     * text with "" + token when put into request maps.
     */
    private Object token;
    private Object userid;
    private RecyclerView me_rv_signin;

    @Override
    public int getContentView() {
        return R.layout.mesigninlayout;
    }

    @Override
    public void handleIntent() {

    }

    @Override
    public void initView() {
        setBack();
        setTitle(R.string.Signin);
        // Both values must be loaded before initSigninListdata runs below, because that request
        // reads these fields.
        token = SPrefUtils.get( SigninActivity.this, "token", "");
        userid = SPrefUtils.get(SigninActivity.this, "userid", "");
        iv_signin = (ImageView) findViewById(R.id.iv_signin);
        my_tv_SignInIntegral = (TextView) findViewById(R.id.my_tv_SignInIntegral);
        me_rv_signin = (RecyclerView) findViewById(R.id.me_rv_signin);

        me_signinYouLike = (RecyclerView) findViewById(R.id.me_signinYouLike);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        youLikeAdapter = new GuessYouLikeAdapter(SigninActivity.this, R.layout.guessyoulikeitem, youlikelist);

        me_signinYouLike.setLayoutManager(gridLayoutManager);
        me_signinYouLike.setAdapter(youLikeAdapter);
        // Turns off nested scrolling for the grid so it does not take part in a parent's nested
        // scroll.
        me_signinYouLike.setNestedScrollingEnabled(false);
        initSigninListdata();
        inityoulike();
        // Listeners are set right after the two requests are only queued, so they are in place
        // before any response can fill the lists.
        initlistener();
    }

    //你可能喜欢数据
    private void inityoulike() {
        Map<String, Object> youlikeMap = new HashMap<>();
        // Reads local copies of token and userid that shadow the fields, rather than using the
        // values loaded in initView.
        Object token = SPrefUtils.get( SigninActivity.this, "token", "");
        Object userid = SPrefUtils.get(SigninActivity.this, "userid", "");
        youlikeMap.put("userid", "" + userid);
        youlikeMap.put("token", "" + token);
        DialogMaker.showProgressDialog(context);
        // Unlike the other two requests, this one is sent without first checking network
        // availability.
        RetrofitUtils.getInstance().GuessYouLike(youlikeMap).enqueue(new CustomCallBack<BaseListBean<GuessYouLikeBean>>() {
            @Override
            public void onResponseSuccess(BaseListBean<GuessYouLikeBean> bean) {
                List<GuessYouLikeBean> guessYouLikeBeans = bean.getData();
                // replaceData drops whatever the grid held and shows only the returned items.
                youLikeAdapter.replaceData(guessYouLikeBeans);
            }

            @Override
            public void onResponse(Call<BaseListBean<GuessYouLikeBean>> call, Response<BaseListBean<GuessYouLikeBean>> response) {
                super.onResponse(call, response);
            }

            // Overridden with an empty body, so the base class's failure handling does not run for
            // this request.
            @Override
            public void onFailure(Call<BaseListBean<GuessYouLikeBean>> call, Throwable t) {

            }
        });
    }

    private void initSigninListdata() {
        // With no network, only a toast is shown and the day strip stays empty.
        if (!NetworkUtil.isNetAvailable(context)) {
            ToastUtil.instance().show(context, R.string.network_is_not_available);
        } else {
            //网络请求过程...
            Map<String, String> signinlistMap = new HashMap<>();
            signinlistMap.put("token", "" + token);
            signinlistMap.put("userid", "" + userid);
            DialogMaker.showProgressDialog(context);
            RetrofitUtils.getInstance().postSigninList(signinlistMap).enqueue(new CustomCallBack<BaseBean<SigninListBean>>() {
                @Override
                public void onResponseSuccess(BaseBean<SigninListBean> bean) {
                    // The day entries sit one level deeper than the title: bean.getData() carries
                    // both getTitle and a nested getData list.
                    List<SigninListBean.DataBean> data = bean.getData().getData();
                    my_tv_SignInIntegral.setText(bean.getData().getTitle());

                    LinearLayoutManager layoutManager = new LinearLayoutManager(SigninActivity.this, LinearLayoutManager.HORIZONTAL, false);
                    // The adapter and its horizontal layout manager are built here, inside the
                    // callback, so the strip has no adapter until the first success.
                    adapterTest = new SigninAdapterTest(SigninActivity.this, R.layout.signinadapteritem, list, iv_signin);
                    me_rv_signin.setLayoutManager(layoutManager);
                    me_rv_signin.setAdapter(adapterTest);

                    // Rows are appended to the list field after the adapter is attached, and
                    // notifyDataSetChanged redraws the whole strip.
                    adapterTest.addData(data);
                    adapterTest.notifyDataSetChanged();

                }

                @Override
                public void onResponse(Call<BaseBean<SigninListBean>> call, Response<BaseBean<SigninListBean>> response) {
                    super.onResponse(call, response);
                }
            });
        }
    }


    /**
     * 每日签到
     */
    private void signIn() {
        // Without a connection the request is skipped, so dailyCheckBean stays null and the user
        // can tap again.
        if (!NetworkUtil.isNetAvailable(context)) {
            ToastUtil.instance().show(context, R.string.network_is_not_available);
        } else {
            //网络请求过程...
            Map<String, String> dailyCheckmap = new HashMap<>();
            dailyCheckmap.put("token", "" + token);
            dailyCheckmap.put("userid", "" + userid);
            DialogMaker.showProgressDialog(context);
            Call<BaseBean<DailyCheckBean>> dailyCheckCall = RetrofitUtils.getInstance().postDailyCheck(dailyCheckmap);
            dailyCheckCall.enqueue(new CustomCallBack<BaseBean<DailyCheckBean>>() {

                @Override
                public void onResponseSuccess(BaseBean<DailyCheckBean> bean) {
                    // Storing the result is what switches later taps on the sign-in image to the
                    // toast branch; a failed response leaves it null.
                    dailyCheckBean = bean.getData();
                }

                @Override
                public void onResponseFail(BaseBean<DailyCheckBean> bean) {
                    super.onResponseFail(bean);
                }

                @Override
                public void onResponse(Call<BaseBean<DailyCheckBean>> call, Response<BaseBean<DailyCheckBean>> response) {
                    super.onResponse(call, response);
                }
            });
        }


    }

    private void initlistener() {
    iv_signin.setOnClickListener(this);
        // me_rv_signin is registered too, but onClick's switch handles only iv_signin, so clicks
        // on it do nothing.
        me_rv_signin.setOnClickListener(this);

        //你可能喜欢条目的点击事件
        youLikeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // Both ids are ints in the bean and become strings before they go into the intent
                // under goodsid and shop_id.
                int id = youLikeAdapter.getData().get(position).getId();
                int shop_id = youLikeAdapter.getData().get(position).getShop_id();
                String goodsid = id + "";
                String shopid = shop_id + "";
                Intent intent = new Intent();
                intent.setClass(context, GoodsDetailActivity.class);
                intent.putExtra("goodsid", goodsid);
                intent.putExtra("shop_id", shopid);
                startActivity(intent);

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_signin:
                // Non-null only after a successful check in this screen, so it is the only signal
                // that the user has already signed in today.
                if (dailyCheckBean != null) {
                    ToastUtil.instance().show(context,"今日已签到");

                } else {

                    signIn();

                }
                break;
        }
    }

}
