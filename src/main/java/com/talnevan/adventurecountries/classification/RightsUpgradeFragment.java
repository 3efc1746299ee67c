/*
 * Shows a page with the avatar and user name kept in preferences, a two-column grid of goods, an
 * advertising banner and a link to contact the inviter. initView wires the views and then
 * initupgradeData sends two independent requests, whose callbacks fill the grid and the banner.
 * The banner's AdvertisingBean is the only state shared between a callback and the click handler,
 * and until it arrives a banner tap only shows a wait message. Tapping the inviter text fetches a
 * QR code image and opens the contact screen with it.
 */
package com.talnevan.adventurecountries.classification;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnevan.adventurecountries.GlideApp;
import com.talnevan.adventurecountries.R;
import com.talnevan.adventurecountries.base.BaseBean;
import com.talnevan.adventurecountries.base.BaseListBean;
import com.talnevan.adventurecountries.base.BaseWebActivity;
import com.talnevan.adventurecountries.base.TFragment;
import com.talnevan.adventurecountries.classification.activity.GoodsDetailActivity;
import com.talnevan.adventurecountries.classification.activity.InvitationContactActivity;
import com.talnevan.adventurecountries.classification.adapter.FeiLeiAdapter;
import com.talnevan.adventurecountries.classification.bean.AdvertisingBean;
import com.talnevan.adventurecountries.classification.bean.FenLeiBean;
import com.talnevan.adventurecountries.classification.bean.toObtainQrcodeBean;
import com.talnevan.adventurecountries.common.ScreenUtil;
import com.talnevan.adventurecountries.common.ui.DialogMaker;
import com.talnevan.adventurecountries.common.ui.imageview.CircleImageView;
import com.talnevan.adventurecountries.glide.GlideUtils;
import com.talnevan.adventurecountries.okhttp.RetrofitUtils;
import com.talnevan.adventurecountries.okhttp.customCallBack.CustomCallBack;
import com.talnevan.adventurecountries.utils.SPrefUtils;
import com.talnevan.adventurecountries.utils.ToastUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class RightsUpgradeFragment extends TFragment implements View.OnClickListener{
    private ImageView myshop_Ivbuyadvertising;
    private CircleImageView myshop_headbuy;
    private RecyclerView myshop_rvbuy;
    /**
     * The adapter starts with this empty list, and later contents arrive through replaceData.
     */
    private List<FenLeiBean.DataBean> list = new ArrayList<>();
    private FeiLeiAdapter feiLeiAdapter;
    /**
     * Stays null until the advertising response holds at least one entry. onClick checks it before
     * opening the banner link, and an empty response leaves it null.
     */
    private AdvertisingBean advertisingBean;


    public RightsUpgradeFragment() {
        // Hands the layout resource to the TFragment base, and initView then looks up views inside
        // it.
        setContainerId(R.layout.rightsupgrade);
    }

    @Override
    public void initView() {
        TextView contactInviter_tv = findView(R.id.contactInviter_tv);
        contactInviter_tv.setOnClickListener(this);
        myshop_rvbuy = findView(R.id.myshop_rvbuy);
        myshop_rvbuy.setFocusable(false);
        myshop_rvbuy.setFocusableInTouchMode(false);
        myshop_rvbuy.setNestedScrollingEnabled(false);
        // Two columns, so each goods item takes half the width.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
        myshop_rvbuy.setLayoutManager(gridLayoutManager);
        feiLeiAdapter = new FeiLeiAdapter(getActivity(), R.layout.classficationrvitem, list);
        myshop_rvbuy.setAdapter(feiLeiAdapter);
        myshop_rvbuy.setNestedScrollingEnabled(false);
        myshop_headbuy = findView(R.id.myshop_headbuy);
        loadHead();
        TextView myshop_buyUsername = findView(R.id.myshop_buyUsername);
        myshop_buyUsername.setText(SPrefUtils.get(context, "username"));
        setlistener();
        myshop_Ivbuyadvertising = findView(R.id.myshop_Ivbuyadvertising);
        ViewGroup.LayoutParams layoutParams = myshop_Ivbuyadvertising.getLayoutParams();
        int displayWidth = ScreenUtil.getDisplayWidth();
        layoutParams.width = displayWidth;
        // Keeps the banner at a 750:472 width-to-height ratio using integer division. On a
        // 1080-pixel-wide screen the height is 1080 * 472 / 750 = 679.
        myshop_Ivbuyadvertising.getLayoutParams().height = displayWidth * 472 / 750;
        myshop_Ivbuyadvertising.setOnClickListener(this);
        initupgradeData();
    }

    private void setlistener() {
        feiLeiAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads from the adapter's current data, so the position matches whatever
                // replaceData last installed.
                String goodsid = feiLeiAdapter.getData().get(position).getId();
                String shop_id = feiLeiAdapter.getData().get(position).getShop_id();
                Intent intent = new Intent();
                intent.setClass(getActivity(), GoodsDetailActivity.class);
                intent.putExtra("goodsid", goodsid);
                intent.putExtra("shop_id", shop_id);
                startActivity(intent);
            }
        });
    }

    private void loadHead() {
        String images = SPrefUtils.get(context, "images");
        GlideUtils.loadHead(context, images, myshop_headbuy);
    }


    private void initupgradeData() {
        Map<String, Object> goodsParams = new HashMap<>();
        // Asks for a fixed category, first page only, with sort code 3 in descending order. No
        // further pages are requested here.
        goodsParams.put("cateid", 1807396822);
        goodsParams.put("page", 1);
        goodsParams.put("sort", 3);
        goodsParams.put("order", "DESC");
        // Sends the stored identity, with 1 used when none is stored.
        goodsParams.put("identity", SPrefUtils.get(context, "identity", Integer.valueOf(1)));
        RetrofitUtils.getInstance().postSpinLieBiao(goodsParams).enqueue(new CustomCallBack<BaseBean<FenLeiBean>>() {
            @Override
            public void onResponse(Call<BaseBean<FenLeiBean>> call, Response<BaseBean<FenLeiBean>> response) {
                super.onResponse(call, response);
            }

            @Override
            public void onResponseSuccess(BaseBean<FenLeiBean> baseBean) {
                FenLeiBean data = baseBean.getData();
                List<FenLeiBean.DataBean> data1 = data.getData();
                // Replaces the whole grid content with this page of goods.
                feiLeiAdapter.replaceData(data1);
            }

            @Override
            public void onFailure(Call<BaseBean<FenLeiBean>> call, Throwable t) {
                super.onFailure(call, t);
            }
        });

        Map<String, Object> advertisingParams = new HashMap<>();
        advertisingParams.put("userid", SPrefUtils.get(context, "userid"));
        // Fixed advertising slot id, and only the first returned entry is used.
        advertisingParams.put("id", 8);
        RetrofitUtils.getInstance().advertising(advertisingParams).enqueue(new CustomCallBack<BaseListBean<AdvertisingBean>>() {
            @Override
            public void onResponseSuccess(BaseListBean<AdvertisingBean> custombean) {
                List<AdvertisingBean> advertisingList = custombean.getData();
                if (advertisingList != null && advertisingList.size() > 0) {
                    advertisingBean = advertisingList.get(0);
                    GlideUtils.into(context, advertisingBean.getImg(), myshop_Ivbuyadvertising);
                } else {
                    // With no entries the banner shows a bundled image, but advertisingBean stays
                    // null, so taps keep showing the wait message.
                    GlideApp.with(context).load(R.drawable.mybuyhead_iv).into(myshop_Ivbuyadvertising);
                }

            }
        });


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.contactInviter_tv:
                initCheckdata();
                break;
            case R.id.myshop_Ivbuyadvertising:
                if (advertisingBean != null) {
                    // Opens the advertised link in BaseWebActivity.
                    BaseWebActivity.start(context, "", advertisingBean.getHref());
                } else {
                    ToastUtil.instance().show(context, "请等待数据加载完成");
                }
                break;
        }
    }

    private void initCheckdata() {
        Map<String, Object> map = new HashMap<>();
        map.put("userid", SPrefUtils.get(context, "userid"));
        // The progress dialog appears before the request is queued, so the user sees activity
        // while the QR code loads.
        DialogMaker.showProgressDialog(context);
        RetrofitUtils.getInstance().toObtainQrcode(map).enqueue(new CustomCallBack<BaseBean<toObtainQrcodeBean>>() {
            @Override
            public void onResponse(Call<BaseBean<toObtainQrcodeBean>> call, Response<BaseBean<toObtainQrcodeBean>> response) {
                super.onResponse(call, response);

            }

            @Override
            public void onResponseSuccess(BaseBean<toObtainQrcodeBean> baseBean) {
                // Passes the shop image string from the response to the contact screen.
                InvitationContactActivity.start(context, baseBean.getData().getImages_shop());
            }

            @Override
            public void onResponseFail(BaseBean<toObtainQrcodeBean> baseBean) {
                super.onResponseFail(baseBean);
                // Shows the server's message after the base failure handling runs.
                ToastUtil.instance().show(context,baseBean.getMsg());

            }

            @Override
            public void onFailure(Call<BaseBean<toObtainQrcodeBean>> call, Throwable t) {
                super.onFailure(call, t);


            }


        });


    }


}
