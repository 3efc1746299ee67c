/*
 * Shows the full detail of one order. The order id arrives as an intent extra, and initView builds
 * a vertical list of the ordered goods. The list's adapter also carries an inflated header
 * (status, receiver, shop) and footer (prices, order and waybill numbers, timestamps, and a
 * two-column recommendation grid). After the views are wired, postData fills the header and footer
 * and appends the goods, and postLike fills the grid. The two requests are independent, so their
 * callbacks can arrive in either order. The copy buttons read their text back from footer views
 * that postData filled, so what they copy depends on that response having arrived.
 */
package com.talnevan.adventurecountries.my.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnevan.adventurecountries.R;
import com.talnevan.adventurecountries.base.BaseActivity;
import com.talnevan.adventurecountries.base.BaseBean;
import com.talnevan.adventurecountries.base.BaseListBean;
import com.talnevan.adventurecountries.classification.activity.GoodsDetailActivity;
import com.talnevan.adventurecountries.common.NetworkUtil;
import com.talnevan.adventurecountries.common.ui.DialogMaker;
import com.talnevan.adventurecountries.my.adapter.MyGoodsAdapter;
import com.talnevan.adventurecountries.my.bean.GoodsBean;
import com.talnevan.adventurecountries.my.bean.OrderAreaBean;
import com.talnevan.adventurecountries.my.bean.OrderDetailBean;
import com.talnevan.adventurecountries.okhttp.RetrofitUtils;
import com.talnevan.adventurecountries.okhttp.customCallBack.CustomCallBack;
import com.talnevan.adventurecountries.shoppingcart.adpter.GuessYouLikeAdapter;
import com.talnevan.adventurecountries.shoppingcart.bean.GuessYouLikeBean;
import com.talnevan.adventurecountries.utils.SPrefUtils;
import com.talnevan.adventurecountries.utils.ToastUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class OrderDetailActivity extends BaseActivity {


    private RecyclerView order_detail_rv;
    private View pager_footer, pager_header;
    private List<GoodsBean> list = new ArrayList<>();
    private MyGoodsAdapter mAdapter;
    private TextView order_type_tv, order_type_detail_tv, receive_name_tv, receive_address_tv, shop_name_tv,
            goods_price_tv, freight_charge_tv, discount_coupon_tv, order_no_tv, copy_no_tv, order_time_tv, pay_time_tv,
            send_time_tv, receive_time_tv, logistics_company_tv, logistics_no_tv, copy_logistics_no_tv;
    private LinearLayout logistics_company_ll;
    private RelativeLayout logistics_no_rl;
    private String orderId;
    private RecyclerView guess_like_rv;
    private GuessYouLikeAdapter guessYouLikeAdapter;
    private List<GuessYouLikeBean> youlikelist = new ArrayList<>();

    /**
     * Builds an explicit intent carrying the order id under the "orderId" key, which handleIntent
     * reads back, so the two keys must stay identical.
     */
    public static void start(Context context, String orderId) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra("orderId", orderId);
        context.startActivity(intent);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_order_detail;
    }

    @Override
    public void handleIntent() {
        // getStringExtra returns null when the extra is absent, and postData then sends that null
        // as "ordersid"; postData reads this field, so it must be set before initView runs.
        orderId = getIntent().getStringExtra("orderId");
    }

    @Override
    public void initView() {
        setBack();
        setTitle(R.string.order_detail);

        order_detail_rv = (RecyclerView) findViewById(R.id.order_detail_rv);
        // The adapter wraps the field list, so goods added later through mAdapter.addData land in
        // that same list.
        mAdapter = new MyGoodsAdapter(context, R.layout.item_item_order_goods, list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        order_detail_rv.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        order_detail_rv.setAdapter(mAdapter);
        // Header and footer are inflated without a parent and only attached when registered with
        // the adapter below, so their child views are looked up on the inflated views themselves
        // rather than through the activity.
        pager_header = LayoutInflater.from(context).inflate(R.layout.order_detail_header, null);
        pager_footer = LayoutInflater.from(context).inflate(R.layout.order_detail_footer, null);

        //头
        order_type_tv = (TextView) pager_header.findViewById(R.id.order_type_tv);
        order_type_detail_tv = (TextView) pager_header.findViewById(R.id.order_type_detail_tv);
        receive_name_tv = (TextView) pager_header.findViewById(R.id.receive_name_tv);
        receive_address_tv = (TextView) pager_header.findViewById(R.id.receive_address_tv);
        shop_name_tv = (TextView) pager_header.findViewById(R.id.shop_name_tv);
        //脚
        goods_price_tv = (TextView) pager_footer.findViewById(R.id.goods_price_tv);
        freight_charge_tv = (TextView) pager_footer.findViewById(R.id.freight_charge_tv);
        discount_coupon_tv = (TextView) pager_footer.findViewById(R.id.discount_coupon_tv);
        order_no_tv = (TextView) pager_footer.findViewById(R.id.order_no_tv);
        copy_no_tv = (TextView) pager_footer.findViewById(R.id.copy_no_tv);
        order_time_tv = (TextView) pager_footer.findViewById(R.id.order_time_tv);
        pay_time_tv = (TextView) pager_footer.findViewById(R.id.pay_time_tv);
        send_time_tv = (TextView) pager_footer.findViewById(R.id.send_time_tv);
        receive_time_tv = (TextView) pager_footer.findViewById(R.id.receive_time_tv);
        logistics_company_tv = (TextView) pager_footer.findViewById(R.id.logistics_company_tv);
        logistics_no_tv = (TextView) pager_footer.findViewById(R.id.logistics_no_tv);
        logistics_company_ll = (LinearLayout) pager_footer.findViewById(R.id.logistics_company_ll);
        logistics_no_rl = (RelativeLayout) pager_footer.findViewById(R.id.logistics_no_rl);
        copy_logistics_no_tv = (TextView) pager_footer.findViewById(R.id.copy_logistics_no_tv);

        //猜你喜欢
        guess_like_rv = (RecyclerView) pager_footer.findViewById(R.id.guess_like_rv);
        // The nested grid is made non-focusable so that it doesn't take focus when its items load,
        // which could otherwise move the outer list's scroll position to the footer.
        guess_like_rv.setFocusable(false);
        guess_like_rv.setFocusableInTouchMode(false);
        guessYouLikeAdapter = new GuessYouLikeAdapter(context, R.layout.guessyoulikeitem, youlikelist);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        guess_like_rv.setLayoutManager(gridLayoutManager);
        guess_like_rv.setAdapter(guessYouLikeAdapter);

        // Header and footer are registered before the requests start, so the callbacks write into
        // views the list already shows.
        mAdapter.addHeaderView(pager_header);
        mAdapter.addFooterView(pager_footer);
        setListener();
        postData();
        postLike();
    }

    private void setListener() {
        copy_no_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                ClipData mClipData = ClipData.newPlainText("order", order_no_tv.getText());
                cm.setPrimaryClip(mClipData);
                ToastUtil.instance().show(context, "订单编号已复制");
            }
        });
        copy_logistics_no_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                ClipData mClipData = ClipData.newPlainText("logistics", logistics_no_tv.getText());
                cm.setPrimaryClip(mClipData);
                ToastUtil.instance().show(context, "运单编号已复制");
            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A NullPointerException while looking up the item or opening the goods page is
                // turned into a "not found" toast instead of crashing.
                try {
                    GoodsDetailActivity.start(context,mAdapter.getItem(position).getGoods_id());
                } catch (NullPointerException e) {
                    ToastUtil.instance().show(context, "商品不存在");
                }
            }
        });

        guessYouLikeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The recommendation id is an int and is sent as a string under the "goodsid"
                // extra, so id 42 becomes "42"; this path builds the intent by hand rather than
                // using GoodsDetailActivity.start like the goods list.
                GuessYouLikeBean item = guessYouLikeAdapter.getItem(position);
                int id = item.getId();
                String goodsid = id+"";
                Intent intent = new Intent();
                intent.setClass(context, GoodsDetailActivity.class);
                intent.putExtra("goodsid", goodsid);
                startActivity(intent);
            }
        });

    }

    private void postData() {

        // When offline, this method only shows a toast: no dialog and no request, so header and
        // footer keep their layout defaults.
        if (!NetworkUtil.isNetAvailable(context)) {
            ToastUtil.instance().show(context, R.string.network_is_not_available);
        } else {

            Map<String, Object> map = new HashMap<>();
            // The user id and token come from shared preferences and default to empty strings when
            // nothing is stored.
            map.put("userid", SPrefUtils.get(context, "userid", ""));
            map.put("token", SPrefUtils.get(context, "token", ""));
            map.put("ordersid", orderId);
            DialogMaker.showProgressDialog(context);
            RetrofitUtils.getInstance().postOrderDetail(map).enqueue(new CustomCallBack<BaseBean<OrderDetailBean>>() {

                @Override
                public void onResponseSuccess(BaseBean<OrderDetailBean> bean) {
                    OrderDetailBean orderDetailBean = bean.getData();
                    // Status titles are taken by position, index 0 for the headline and index 1
                    // for the detail line, so the response must hold at least two entries.
                    order_type_tv.setText(orderDetailBean.getOrder_status_title().get(0));
                    order_type_detail_tv.setText(orderDetailBean.getOrder_status_title().get(1));
                    OrderAreaBean orderAreaBean = orderDetailBean.getArea();
                    receive_name_tv.setText(orderAreaBean.getName() + "         " + orderAreaBean.getMobile());
                    receive_address_tv.setText(orderAreaBean.getTitle() + orderAreaBean.getAddarea());
                    shop_name_tv.setText(orderDetailBean.getShop_name());
                    // addData appends, so each successful response adds its goods after any
                    // already shown.
                    mAdapter.addData(orderDetailBean.getGoods());
                    goods_price_tv.setText("￥" + orderDetailBean.getPrice_num());
                    freight_charge_tv.setText("￥" + orderDetailBean.getPrice_yf());
                    discount_coupon_tv.setText("￥" + orderDetailBean.getPrice_yh());

                    order_no_tv.setText("订单编号：" + orderDetailBean.getOrders_no());
                    order_time_tv.setText("下单时间：" + orderDetailBean.getInput_time());
                    // One formatter and one Date are reused for all three timestamps. The server
                    // sends seconds as numeric strings, multiplied by 1000 to get milliseconds:
                    // "1500000000" becomes 1500000000000. A null timestamp shows the matching
                    // waiting text instead.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date date = new Date();
                    if (orderDetailBean.getPay_time() == null) {
                        pay_time_tv.setText("支付时间：" + context.getResources().getString(R.string.wait_pay));
                    } else {

                        date.setTime(Long.parseLong(orderDetailBean.getPay_time()) * 1000);
                        pay_time_tv.setText("支付时间：" + sdf.format(date));
                    }

                    if (orderDetailBean.getFahuo_time() == null) {
                        send_time_tv.setText("发货时间：" + context.getResources().getString(R.string.wait_send));
                    } else {
                        date.setTime(Long.parseLong(orderDetailBean.getFahuo_time()) * 1000);
                        send_time_tv.setText("发货时间：" + sdf.format(date));
                    }

                    if (orderDetailBean.getShouhuo_time() == null) {
                        receive_time_tv.setText("收货时间：" + context.getResources().getString(R.string.wait_receive));
                    } else {
                        date.setTime(Long.parseLong(orderDetailBean.getShouhuo_time()) * 1000);
                        receive_time_tv.setText("收货时间：" + sdf.format(date));
                    }
                    // The courier row is hidden when the value is "0", empty or null. Calling
                    // equals on the literals first means a null value reaches the null check
                    // without throwing.
                    if ("0".equals(orderDetailBean.getOrders_kuaidi()) || "".equals(orderDetailBean.getOrders_kuaidi()) || orderDetailBean.getOrders_kuaidi() == null) {

                        logistics_company_ll.setVisibility(View.GONE);
                    } else {
                        logistics_company_ll.setVisibility(View.VISIBLE);
                        logistics_company_tv.setText("物流公司：" + orderDetailBean.getOrders_kuaidi());
                    }

                    // The waybill row follows the same "0", empty or null rule, independently of
                    // the courier row.
                    if ("0".equals(orderDetailBean.getOrders_logistics()) || "".equals(orderDetailBean.getOrders_logistics()) || orderDetailBean.getOrders_logistics() == null) {

                        logistics_no_rl.setVisibility(View.GONE);
                    } else {
                        logistics_no_rl.setVisibility(View.VISIBLE);
                        logistics_no_tv.setText("运单编号：" + orderDetailBean.getOrders_logistics());
                    }

                }
            });
        }
    }

    /**
     * Unlike postData, this request has no network check and no progress dialog, and an empty
     * onFailure drops errors silently.
     */
    private void postLike() {
        Map<String, Object> map = new HashMap<>();
        map.put("userid", SPrefUtils.get(context, "userid", ""));
        map.put("token", SPrefUtils.get(context, "token", ""));

        RetrofitUtils.getInstance().GuessYouLike(map).enqueue(new CustomCallBack<BaseListBean<GuessYouLikeBean>>() {
            @Override
            public void onResponseSuccess(BaseListBean<GuessYouLikeBean> bean) {
                // Only state 1 counts as success; any other state leaves the grid empty.
                if(bean.getState()==1){
                    guessYouLikeAdapter.addData(bean.getData());
                }
            }

            @Override
            public void onResponse(Call<BaseListBean<GuessYouLikeBean>> call, Response<BaseListBean<GuessYouLikeBean>> response) {
                super.onResponse(call, response);
            }

            @Override
            public void onFailure(Call<BaseListBean<GuessYouLikeBean>> call, Throwable t) {

            }
        });
        
    }
}
