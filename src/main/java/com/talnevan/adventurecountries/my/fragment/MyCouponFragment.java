/*
 * Shows the signed-in user's coupons for one status in a pull-to-refresh list, and lets each
 * coupon be shared to a WeChat chat or have its link copied. initView reads the "type" argument
 * into couponStatus, sets up the RecyclerView and adapter over couponBeans, registers the
 * listeners, then calls postCouponData. That request posts userid, token and state, and on success
 * replaces the adapter's data. The share button opens a dialog whose WeChat option either uses a
 * bundled default thumbnail or downloads, scales and attaches the coupon's image before calling
 * sendToWeiXin. initView finds its children in view, so onCreateView must have run first.
 */
package com.talnevan.adventurecountries.my.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnevan.adventurecountries.ACApplication;
import com.talnevan.adventurecountries.MainActivity;
import com.talnevan.adventurecountries.R;
import com.talnevan.adventurecountries.base.BaseListBean;
import com.talnevan.adventurecountries.base.TFragment;
import com.talnevan.adventurecountries.classification.utils.DialogUtils;
import com.talnevan.adventurecountries.common.NetworkUtil;
import com.talnevan.adventurecountries.common.ui.DialogMaker;
import com.talnevan.adventurecountries.my.adapter.MyCouponAdapter;
import com.talnevan.adventurecountries.okhttp.RetrofitUtils;
import com.talnevan.adventurecountries.okhttp.customCallBack.CustomCallBack;
import com.talnevan.adventurecountries.shoppingcart.bean.CouponBean;
import com.talnevan.adventurecountries.utils.SPrefUtils;
import com.talnevan.adventurecountries.utils.ToastUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyCouponFragment extends TFragment {
    private View view;
    private RecyclerView coupon_rv;
    private MyCouponAdapter couponAdapter;
    /**
     * Backing list handed to the adapter at construction; later loads go through
     * couponAdapter.replaceData rather than through this field.
     */
    private List<CouponBean> couponBeans = new ArrayList<>();
    private SwipeRefreshLayout mycoupon_srl;
    /**
     * Taken from the "type" argument and sent as "state" in every coupon request, so one fragment
     * instance lists a single coupon status.
     */
    private int couponStatus;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_my_coupon, container, false);
        return view;
    }

    @Override
    public void initView() {
        // Arguments must be set before this runs, or getArguments() returns null and this throws;
        // a missing "type" key yields Bundle's default of 0.
        couponStatus = getArguments().getInt("type");
        coupon_rv = (RecyclerView) view.findViewById(R.id.coupon_rv);
        mycoupon_srl = (SwipeRefreshLayout) view.findViewById(R.id.mycoupon_srl);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        coupon_rv.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        couponAdapter = new MyCouponAdapter(context, R.layout.item_my_coupon, couponBeans);
        coupon_rv.setAdapter(couponAdapter);

        DividerItemDecoration itemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        // The divider drawable draws the separator between coupon rows.
        itemDecoration.setDrawable(context.getResources().getDrawable(R.drawable.item_receive_address_divider));
        coupon_rv.addItemDecoration(itemDecoration);

        // Listeners are attached before the first load, so a pull-to-refresh during that request
        // simply issues another one.
        setListener();
        postCouponData();
    }

    private void setListener() {
        couponAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.coupon_operation_tv:
                        // position indexes the adapter's current data, so after a refresh it
                        // refers to the replaced list; the coupon's share data must be present or
                        // the getters below throw.
                        final CouponBean.ShareBean shareBean = couponAdapter.getData().get(position).getShare();
                        final String image = shareBean.getImage();
                        final String url = shareBean.getUrl();
                        final String desc = shareBean.getDesc();
                        final String title = shareBean.getTitle();
                        DialogUtils dialogUtils = new DialogUtils(getActivity());
                        // The share URL becomes the dialog's content, which is the string copyLink
                        // later receives.
                        dialogUtils.setContent(shareBean.getUrl())
                                .setWxFriend()
                                .setCopyLink()
                                .setShareListener(new DialogUtils.SharedListener() {
                                    @Override
                                    public void sharedToWXFriend(String content) {
                                        // An empty image string skips the network and uses the
                                        // bundled coupon_def drawable as the thumbnail.
                                        if ("".equals(image)) {
                                            Bitmap thumbbmp = BitmapFactory.decodeResource(getResources(), R.drawable.coupon_def);
                                            sendToWeiXin(title, url, desc, thumbbmp, SendMessageToWX.Req.WXSceneSession);
                                        } else if (!"".equals(image)) {
                                            DialogMaker.showProgressDialog(context);
                                            // Downloads the share image; the progress dialog stays
                                            // up until this request either responds or fails.
                                            RetrofitUtils.getInstance().postSharePic(image).enqueue(new Callback<ResponseBody>() {
                                                @Override
                                                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                                    DialogMaker.dismissProgressDialog();
                                                    try {
                                                        // body() is null for an unsuccessful HTTP status,
                                                        // and bytes that don't decode give a null bitmap
                                                        // that createScaledBitmap can't scale; both throw
                                                        // into the catch below, which shows "获取图片失败".
                                                        byte[] b = response.body().bytes();
                                                        Bitmap bit = BitmapFactory.decodeByteArray(b, 0, b.length);
                                                        // Scales to a fixed 120×180 pixels whatever the
                                                        // source aspect ratio, with bilinear filtering,
                                                        // keeping the thumbnail small.
                                                        Bitmap thumbbmp = Bitmap.createScaledBitmap(bit, 120, 180, true);
                                                        sendToWeiXin(title, url, desc, thumbbmp, SendMessageToWX.Req.WXSceneSession);

                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                        DialogMaker.dismissProgressDialog();
                                                        ToastUtil.instance().show(context, "获取图片失败");
                                                    }


                                                }

                                                @Override
                                                public void onFailure(Call<ResponseBody> call, Throwable t) {
                                                    DialogMaker.dismissProgressDialog();
                                                    ToastUtil.instance().show(context, "分享失败");
                                                }
                                            });
                                        }


                                    }

                                    // Only setWxFriend and setCopyLink are enabled on the dialog
                                    // above; this callback and the next are left empty.
                                    @Override
                                    public void sharedToWXFriendCircle(String content) {

                                    }

                                    @Override
                                    public void sharedToWXCollect(String content) {

                                    }

                                    @Override
                                    public void copyLink(String content) {
                                        // Needs the fragment to still be attached, since
                                        // getActivity() supplies the clipboard service.
                                        ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                                        // 将文本内容放到系统剪贴板里。
                                        ClipData mClipData = ClipData.newPlainText("", content);
                                        cm.setPrimaryClip(mClipData);
                                        ToastUtil.instance().show(context, "复制成功");

                                    }
                                }).show();

                        break;

                    case R.id.coupon_use_now_tv:
                        MainActivity.start(context, 0);
                        break;
                }
            }
        });
        // Pull-to-refresh reruns the same request with the same couponStatus.
        mycoupon_srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                postCouponData();
            }
        });
    }

    /**
     * 微信分享
     *
     * @param title       标题
     * @param description 描述
     */
    public void sendToWeiXin(String title, String openUrl, String description, Bitmap icon, final int scene) {
        // scene is the WeChat scene; the caller passes SendMessageToWX.Req.WXSceneSession,
        // a chat with one contact. transaction is a fixed tag
        // that the SDK echoes back in its response. ACApplication.mWxApi must already exist or
        // this throws.
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = openUrl;
        // Wrapping a web page object makes the shared item a link card: title, description and
        // thumbnail pointing at openUrl.
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        // The SDK turns the bitmap into the message's thumbnail bytes.
        msg.setThumbImage(icon);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "supplier";
        req.message = msg;
        req.scene = scene;
        ACApplication.mWxApi.sendReq(req);
    }


    private void postCouponData() {
        // With no network a toast is shown, the refresh spinner stops and the list keeps its
        // previous contents.
        if (!NetworkUtil.isNetAvailable(context)) {
            ToastUtil.instance().show(context, R.string.network_is_not_available);
            mycoupon_srl.setRefreshing(false);
        } else {
            // userid and token default to "" when nothing is stored, and the request is still sent
            // with those empty values.
            Map<String, Object> map = new HashMap<>();
            map.put("userid", SPrefUtils.get(context, "userid", ""));
            map.put("token", SPrefUtils.get(context, "token", ""));
            map.put("state", couponStatus);
            DialogMaker.showProgressDialog(context);
            RetrofitUtils.getInstance()
                    .postCoupon(map)
                    .enqueue(new CustomCallBack<BaseListBean<CouponBean>>() {
                        @Override
                        public void onResponse(Call<BaseListBean<CouponBean>> call, Response<BaseListBean<CouponBean>> response) {
                            // Runs for any HTTP response, whatever the parent callback does with
                            // it, so the spinner always stops here.
                            super.onResponse(call, response);
                            mycoupon_srl.setRefreshing(false);
                        }

                        @Override
                        public void onResponseSuccess(BaseListBean<CouponBean> bean) {
                            // replaceData swaps in the whole list, so a refresh doesn't add
                            // duplicates; loadMoreEnd tells the adapter no further page follows.
                            couponAdapter.replaceData(bean.getData());
                            couponAdapter.loadMoreEnd();
                        }

                        @Override
                        public void onResponseFail(BaseListBean<CouponBean> bean) {
                            super.onResponseFail(bean);
                            ToastUtil.instance().show(context, "获取失败");
                        }

                        @Override
                        public void onFailure(Call<BaseListBean<CouponBean>> call, Throwable t) {
                            // Transport failures also stop the spinner, so each completed request
                            // ends the refresh state.
                            mycoupon_srl.setRefreshing(false);
                            super.onFailure(call, t);
                        }
                    });
        }
    }
}
