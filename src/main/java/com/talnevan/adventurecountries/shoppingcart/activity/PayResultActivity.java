/*
 * Shows the outcome of a payment above a two-column grid of recommended goods. start stores a
 * PayResult in the intent, and handleIntent reads it back. initView uses it to pick the labels and
 * status icon, then wires the clicks and requests the recommendations. The grid's adapter wraps
 * the initially empty youlikelist and is filled later by the network callback. Both the on-screen
 * back arrow and the system back key open MainActivity instead of returning to the previous
 * screen.
 */
package com.talnevan.adventurecountries.shoppingcart.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnevan.adventurecountries.MainActivity;
import com.talnevan.adventurecountries.R;
import com.talnevan.adventurecountries.base.BaseActivity;
import com.talnevan.adventurecountries.base.BaseListBean;
import com.talnevan.adventurecountries.classification.activity.GoodsDetailActivity;
import com.talnevan.adventurecountries.my.activity.MyOrderActivity;
import com.talnevan.adventurecountries.okhttp.RetrofitUtils;
import com.talnevan.adventurecountries.okhttp.customCallBack.CustomCallBack;
import com.talnevan.adventurecountries.shoppingcart.adpter.GuessYouLikeAdapter;
import com.talnevan.adventurecountries.shoppingcart.bean.GuessYouLikeBean;
import com.talnevan.adventurecountries.shoppingcart.bean.PayResult;
import com.talnevan.adventurecountries.utils.SPrefUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class PayResultActivity extends BaseActivity {
    private PayResult payResult;
    private ImageView left_back, pay_status_iv;
    private TextView pay_type_tv, pay_type_red_tv,
            pay_reason_tv, pay_reason_red_tv, back_main_tv, look_order_tv;
    private RecyclerView pay_result_rv;
    private GuessYouLikeAdapter guessYouLikeAdapter;
    /**
     * This is the adapter's backing list; it starts empty so the grid can be attached before any
     * data arrives.
     */
    private List<GuessYouLikeBean> youlikelist = new ArrayList<>();

    public static void start(Context context, PayResult payResult) {
        Intent intent = new Intent(context, PayResultActivity.class);
        // handleIntent reads this extra with getSerializableExtra under the same key, so the key
        // and the serializable form must stay in step.
        intent.putExtra("payResult", payResult);
        context.startActivity(intent);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_pay_result;
    }

    @Override
    public void handleIntent() {
        // initView dereferences payResult without a check, so this must have run, and the extra
        // must be present, before initView.
        payResult = (PayResult) getIntent().getSerializableExtra("payResult");
    }

    @Override
    public void initView() {
        setTitle(R.string.cashier_desk);
        left_back = (ImageView) findViewById(R.id.left_back);
        left_back.setVisibility(View.VISIBLE);
        pay_result_rv = (RecyclerView) findViewById(R.id.pay_result_rv);
        // With nested scrolling off, the grid does not take scroll gestures of its own.
        pay_result_rv.setNestedScrollingEnabled(false);
        guessYouLikeAdapter = new GuessYouLikeAdapter(context, R.layout.guessyoulikeitem, youlikelist);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        pay_result_rv.setLayoutManager(gridLayoutManager);
        pay_result_rv.setAdapter(guessYouLikeAdapter);
        pay_status_iv = (ImageView) findViewById(R.id.pay_status_iv);
        pay_type_tv = (TextView) findViewById(R.id.pay_type_tv);
        pay_type_red_tv = (TextView) findViewById(R.id.pay_type_red_tv);
        pay_reason_tv = (TextView) findViewById(R.id.pay_reason_tv);
        pay_reason_red_tv = (TextView) findViewById(R.id.pay_reason_red_tv);
        back_main_tv = (TextView) findViewById(R.id.back_main_tv);
        look_order_tv = (TextView) findViewById(R.id.look_order_tv);
        // Only the two captions and the icon depend on success; success labels the upper row as
        // amount and the lower as method, while failure labels them method and reason.
        if (payResult.isSuccess()) {
            pay_type_tv.setText("交易金额：");
            pay_reason_tv.setText("交易方式：");
            pay_status_iv.setImageResource(R.mipmap.pay_success);
        } else {
            pay_type_tv.setText("交易方式：");
            pay_reason_tv.setText("失败原因：");
            pay_status_iv.setImageResource(R.mipmap.pay_fail);
        }
        // The two value fields are filled the same way in both cases, so getUpInfo and
        // getBottomInfo must hold content matching the captions chosen above.
        pay_type_red_tv.setText(payResult.getUpInfo());
        pay_reason_red_tv.setText(payResult.getBottomInfo());

        setListener();
        // The request is sent after setListener, so the item click listener is already attached
        // when rows appear.
        postLike();
    }

    private void setListener() {
        back_main_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.start(context, 0);
            }
        });
        look_order_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyOrderActivity.start(context, 0);
            }
        });
        left_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        guessYouLikeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes the adapter's own data list, which is the list filled by
                // addData in postLike.
                int id = guessYouLikeAdapter.getData().get(position).getId();
                int shop_id = guessYouLikeAdapter.getData().get(position).getShop_id();
                // Concatenating with an empty string turns the int ids into strings, e.g. id 42
                // becomes "42", because the detail screen receives them as String extras.
                String goodsid = "" + id;
                String shopid = "" + shop_id;
                Intent intent = new Intent();
                intent.setClass(context, GoodsDetailActivity.class);
                intent.putExtra("goodsid", goodsid);
                intent.putExtra("shop_id", shopid);
                startActivity(intent);
            }
        });
    }

    private void postLike() {
        Map<String, Object> map = new HashMap<>();
        // The user id and token are read from stored preferences on each call and sent as request
        // fields.
        map.put("userid", SPrefUtils.get(context, "userid", ""));
        map.put("token", SPrefUtils.get(context, "token", ""));

        RetrofitUtils.getInstance().GuessYouLike(map).enqueue(new CustomCallBack<BaseListBean<GuessYouLikeBean>>() {
            @Override
            public void onFailure(Call<BaseListBean<GuessYouLikeBean>> call, Throwable t) {

            }

            @Override
            public void onResponse(Call<BaseListBean<GuessYouLikeBean>> call, Response<BaseListBean<GuessYouLikeBean>> response) {
                super.onResponse(call, response);
            }

            @Override
            public void onResponseSuccess(BaseListBean<GuessYouLikeBean> bean) {
                // The goods are appended only when the response state equals 1; any other state
                // leaves the list unchanged.
                if (bean.getState() == 1) {
                    guessYouLikeAdapter.addData(bean.getData());
                }
            }
        });
    }
    @Override
    public void onBackPressed() {
        // This replaces the default back behaviour, so this screen never simply finishes; the
        // left_back arrow routes here too.
        MainActivity.start(context, 3);
    }
}
