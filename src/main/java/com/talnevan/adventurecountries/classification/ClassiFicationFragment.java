/*
 * Shop dashboard tab. initView binds the views, fills avatar, shop name and invite code from
 * values cached in SPrefUtils, sets the width of two cards, wires clicks and runs initData.
 * initData sends token and userid to the myshopData call. A successful body fills the sales and
 * earnings text views and stores two links in stringList, which the two invitation images open.
 * Pull to refresh calls initData again, and both the failure and response callbacks stop the
 * refresh spinner. onClick sends order tiles to ShopOrderCenterActivity with a tab index and
 * earnings tiles to AwardDetailActivity.
 */
package com.talnevan.adventurecountries.classification;

import android.content.ClipboardManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnevan.adventurecountries.R;
import com.talnevan.adventurecountries.ScrollerLayout;
import com.talnevan.adventurecountries.base.BaseBean;
import com.talnevan.adventurecountries.base.BaseWebActivity;
import com.talnevan.adventurecountries.base.TFragment;
import com.talnevan.adventurecountries.classification.activity.ShopManagementActivity;
import com.talnevan.adventurecountries.classification.activity.ShopOrderCenterActivity;
import com.talnevan.adventurecountries.classification.bean.MyshopDataBean;
import com.talnevan.adventurecountries.common.NetworkUtil;
import com.talnevan.adventurecountries.common.ScreenUtil;
import com.talnevan.adventurecountries.glide.GlideUtils;
import com.talnevan.adventurecountries.my.activity.AwardDetailActivity;
import com.talnevan.adventurecountries.okhttp.RetrofitUtils;
import com.talnevan.adventurecountries.okhttp.customCallBack.CustomCallBack;
import com.talnevan.adventurecountries.utils.SPrefUtils;
import com.talnevan.adventurecountries.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class ClassiFicationFragment extends TFragment implements View.OnClickListener {
    private SwipeRefreshLayout myshop_swp;
    private ImageView myshop_head;
    private RelativeLayout myshop_card;
    private RelativeLayout myshop_card2;
    private ScrollerLayout card_scroller;
    //头像下面的
    private TextView myshop_code;
    private TextView myshop_Copycode;
    private TextView myshop_name;

    private TextView monthsales_tv;
    private TextView TodayVisitBuyer_tv;
    private TextView TodayOrder_tv;
    private TextView TodayTurnover_tv;
    private TextView CumulativeEarnings_tv;
    private TextView ToYield_tv;
    private TextView TodayEarnings_tv;
    private TextView MonthIncome_tv;
    //卡片的布局
    private LinearLayout Todayorder_ll;
    private LinearLayout TodayTurnover_ll;
    private LinearLayout ToYield_ll;
    private LinearLayout TodayEarnings_ll;
    private LinearLayout MonthIncome_ll;


    public ClassiFicationFragment() {
        setContainerId(R.layout.classificationfragment);
    }

    /**
     * Empty until the first successful load, then exactly two entries: index 0 the VIP link and
     * index 1 the shop link; the invitation clicks rely on that order.
     */
    private List<String> stringList = new ArrayList<>();

    @Override
    public void initView() {

        ImageView myshop_invitationvip = findView(R.id.myshop_invitationvip);
        myshop_invitationvip.setOnClickListener(this);
        ImageView myshop_invitationSpokesman = findView(R.id.myshop_invitationSpokesman);
        myshop_invitationSpokesman.setOnClickListener(this);
        LinearLayout myshop_management = findView(R.id.myshop_management);
        myshop_management.setOnClickListener(this);
        RelativeLayout rv_allOrder = findView(R.id.rv_allOrder);
        rv_allOrder.setOnClickListener(this);

        myshop_head = findView(R.id.myshop_head);
        // The avatar comes from the cached "images" preference, not from the network response.
        GlideUtils.into(context, SPrefUtils.get(context, "images"), myshop_head);
        myshop_name = findView(R.id.myshop_name);
        myshop_name.setText(SPrefUtils.get(context, "shop_username"));
        myshop_code = findView(R.id.myshop_code);
        // The invite code shown is the stored user id, the same value the copy button puts on the
        // clipboard.
        myshop_code.setText("邀请码：" + SPrefUtils.get(context, "userid"));
        myshop_Copycode = findView(R.id.myshop_Copycode);
        myshop_Copycode.setOnClickListener(this);
        //以下是拿到ID
        LinearLayout ll_forPayment = findView(R.id.ll_forPayment);
        ll_forPayment.setOnClickListener(this);
        LinearLayout ll_sendgoods = findView(R.id.ll_tosendgoods);
        ll_sendgoods.setOnClickListener(this);
        LinearLayout ll_forgoods = findView(R.id.ll_forgoods);
        ll_forgoods.setOnClickListener(this);
        LinearLayout LL_afterSales = findView(R.id.LL_afterSales);
        LL_afterSales.setOnClickListener(this);
        monthsales_tv = findView(R.id.monthsales_tv);
        TodayVisitBuyer_tv = findView(R.id.TodayVisitBuyer_tv);
        TodayOrder_tv = findView(R.id.TodayOrder_tv);
        TodayTurnover_tv = findView(R.id.TodayTurnover_tv);
        CumulativeEarnings_tv = findView(R.id.CumulativeEarnings_tv);
        ToYield_tv = findView(R.id.ToYield_tv);
        TodayEarnings_tv = findView(R.id.TodayEarnings_tv);
        MonthIncome_tv = findView(R.id.MonthIncome_tv);
        myshop_card = findView(R.id.myshop_card6);
        myshop_card2 = findView(R.id.myshop_card2);
        card_scroller = findView(R.id.card_scroller);
        ViewGroup.LayoutParams myshop_card_layoutParams1 = myshop_card.getLayoutParams();
        // Each card is the screen width less 50 dp; on a 1080 px screen at density 3 that is 1080
        // - 150 = 930 px.
        myshop_card_layoutParams1.width = ScreenUtil.getDisplayWidth() - ScreenUtil.dip2px(50f);
        ViewGroup.LayoutParams myshop_card_layoutParams2 = myshop_card2.getLayoutParams();
        myshop_card_layoutParams2.width = ScreenUtil.getDisplayWidth() - ScreenUtil.dip2px(50f);

        myshop_swp = findView(R.id.myshop_swp);
        Todayorder_ll = findView(R.id.Todayorder_ll);
        TodayTurnover_ll = findView(R.id.TodayTurnover_ll);
        ToYield_ll = findView(R.id.ToYield_ll);
        TodayEarnings_ll = findView(R.id.TodayEarnings_ll);
        MonthIncome_ll = findView(R.id.MonthIncome_ll);
        // Both calls come after every findView, because the refresh listener and initData's
        // callbacks touch myshop_swp and the text views.
        setlistener();
        initData();
    }

    private void setlistener() {
        myshop_swp.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });
        Todayorder_ll.setOnClickListener(this);
        TodayTurnover_ll.setOnClickListener(this);
        ToYield_ll.setOnClickListener(this);
        TodayEarnings_ll.setOnClickListener(this);
        MonthIncome_ll.setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Rereads the name on every start, so a name saved to preferences while another screen was
        // open shows on return.
        myshop_name.setText(SPrefUtils.get(context, "shop_username"));
    }

    private void initData() {
        // When offline, only a toast is shown and no request is sent, so a pull to refresh ends
        // here.
        if (!NetworkUtil.isNetAvailable(context)) {
            ToastUtil.instance().show(context, R.string.network_is_not_available);
            myshop_swp.setRefreshing(false);
        } else {
            Map<String, Object> param = new HashMap<>();
            // The request carries only the cached token and userid.
            param.put("token", SPrefUtils.get(context, "token"));
            param.put("userid", SPrefUtils.get(context, "userid"));
            Call<BaseBean<MyshopDataBean>> callBack = RetrofitUtils.getInstance().myshopData(param);
            callBack.enqueue(new CustomCallBack<BaseBean<MyshopDataBean>>() {
                @Override
                public void onResponseSuccess(BaseBean<MyshopDataBean> body) {

                    // Values appended to "" become strings, so setText shows the number itself
                    // instead of treating an int as a string resource id.
                    monthsales_tv.setText(body.getData().getPrice_num_m());
                    TodayVisitBuyer_tv.setText(body.getData().getShop_num_d() + "");
                    TodayOrder_tv.setText(body.getData().getOrders_num_d() + "");
                    TodayTurnover_tv.setText(body.getData().getPrice_num_d());
                    CumulativeEarnings_tv.setText(body.getData().getUser_price_z());
                    ToYield_tv.setText(body.getData().getUser_price_dj());
                    TodayEarnings_tv.setText(body.getData().getUser_price_dj_d());
                    MonthIncome_tv.setText(body.getData().getUser_price_dj_m() + "");
                    // Clearing first keeps the list at two entries across refreshes instead of
                    // growing by two each time.
                    stringList.clear();
                    stringList.add(body.getData().getVip_url());
                    stringList.add(body.getData().getShop_url());
                }

                @Override
                public void onFailure(Call<BaseBean<MyshopDataBean>> call, Throwable t) {
                    super.onFailure(call, t);
                    // Stops the spinner when the request fails without a response.
                    myshop_swp.setRefreshing(false);
                }

                @Override
                public void onResponse(Call<BaseBean<MyshopDataBean>> call, Response<BaseBean<MyshopDataBean>> response) {
                    super.onResponse(call, response);
                    // Stops the spinner once any HTTP response arrives, after the superclass
                    // handling.
                    myshop_swp.setRefreshing(false);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // The order center tab comes from the tile. All orders opens 0, the payment, to-send,
        // to-receive and after-sales rows open 1 to 4, and today's order and turnover tiles also
        // open 0. The three earnings tiles all open AwardDetailActivity.
        switch (v.getId()) {
            case R.id.myshop_management:
                ShopManagementActivity.Start(getActivity());
                break;
            case R.id.rv_allOrder:
                ShopOrderCenterActivity.start(context, 0);
                break;
            case R.id.ll_forPayment:
                ShopOrderCenterActivity.start(context, 1);
                break;
            case R.id.ll_tosendgoods:
                ShopOrderCenterActivity.start(context, 2);
                break;
            case R.id.ll_forgoods:
                ShopOrderCenterActivity.start(context, 3);
                break;
            case R.id.LL_afterSales:
                ShopOrderCenterActivity.start(context, 4);
                break;
            case R.id.Todayorder_ll:
                ShopOrderCenterActivity.start(context, 0);
                break;
            case R.id.TodayTurnover_ll:
                ShopOrderCenterActivity.start(context, 0);
                break;
            case R.id.ToYield_ll:
                AwardDetailActivity.start(context);
                break;
            case R.id.TodayEarnings_ll:
                AwardDetailActivity.start(context);
                break;
            case R.id.MonthIncome_ll:
                AwardDetailActivity.start(context);
                break;
            case R.id.myshop_Copycode: {
                ClipboardManager copy = (ClipboardManager) context.getSystemService(context.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                copy.setText(SPrefUtils.get(context, "userid"));
                ToastUtil.instance().show(context, "邀请码已复制");
                break;
            }
            case R.id.myshop_invitationSpokesman: {
                // stringList is either empty or holds two links, so a nonempty size guarantees
                // index 1 exists; before the first successful load a toast asks the user to wait.
                if (stringList.size() > 0) {

                    // Index 1 is the shop link, opened with an empty title.
                    BaseWebActivity.start(context, "", stringList.get(1), false);
                } else {
                    ToastUtil.instance().show(context, "请等待数据加载完成");
                }
                break;
            }
            case R.id.myshop_invitationvip: {
                if (stringList.size() > 0) {
                    // Index 0 is the VIP link, opened with an empty title.
                    BaseWebActivity.start(context, "", stringList.get(0), false);
                } else {
                    ToastUtil.instance().show(context, "请等待数据加载完成");
                }
                break;
            }
            default:
                break;
        }
    }
}
