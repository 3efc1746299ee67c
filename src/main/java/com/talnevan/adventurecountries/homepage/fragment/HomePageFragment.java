/*
 * A home page fragment whose list header holds an auto-playing image banner, four ad images and a
 * scrollable strip of promotion session tabs, with the goods of the chosen session paged below. A
 * load or refresh runs postData, which fires three independent ad requests and postTimeData; only
 * after the sessions arrive does initTwoTabLayout build the tabs and postListData fetch the first
 * goods page. The refresh, the tab clicks and load-more all read and write the same dataId
 * (session id), defId (tab index) and utilPage (page cursor). A second tab strip outside the list
 * is shown by the scroll listener once the header scrolls away, and both strips are kept on the
 * same tab. Goods can be shared to WX as a web link, as a poster image from the server, or as a
 * poster drawn from a local layout.
 */
package com.talnevan.adventurecountries.homepage.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnevan.adventurecountries.ACApplication;
import com.talnevan.adventurecountries.MainActivity;
import com.talnevan.adventurecountries.R;
import com.talnevan.adventurecountries.base.BaseBean;
import com.talnevan.adventurecountries.base.BaseListBean;
import com.talnevan.adventurecountries.base.BaseWebActivity;
import com.talnevan.adventurecountries.base.TFragment;
import com.talnevan.adventurecountries.classification.activity.GoodsDetailActivity;
import com.talnevan.adventurecountries.classification.utils.DialogUtils;
import com.talnevan.adventurecountries.common.NetworkUtil;
import com.talnevan.adventurecountries.common.ScreenUtil;
import com.talnevan.adventurecountries.common.ui.DialogMaker;
import com.talnevan.adventurecountries.common.ui.imageview.CircleImageView;
import com.talnevan.adventurecountries.glide.GlideUtils;
import com.talnevan.adventurecountries.homepage.adapter.PromotionGoodsNewAdapter;
import com.talnevan.adventurecountries.homepage.bean.AdverBean;
import com.talnevan.adventurecountries.homepage.bean.PromotionGoodsBean;
import com.talnevan.adventurecountries.homepage.bean.PromotionSaleStateBean;
import com.talnevan.adventurecountries.homepage.bean.PromotionStateBean;
import com.talnevan.adventurecountries.homepage.loader.HomePageLoadView;
import com.talnevan.adventurecountries.homepage.loader.MyLoader;
import com.talnevan.adventurecountries.homepage.weight.VpSwipeRefreshLayout;
import com.talnevan.adventurecountries.okhttp.RetrofitUtils;
import com.talnevan.adventurecountries.okhttp.customCallBack.CustomCallBack;
import com.talnevan.adventurecountries.utils.CreateQRCode;
import com.talnevan.adventurecountries.utils.EnableFirstAndEndDividerItemDecoration;
import com.talnevan.adventurecountries.utils.SPrefUtils;
import com.talnevan.adventurecountries.utils.ToastUtil;
import com.talnevan.adventurecountries.utils.UtilPage;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomePageFragment extends TFragment {

    /**
     * Banner inside the list header; its images come from banner_list and its click positions
     * index into bannerBeans.
     */
    private Banner home_adver_b;
    /**
     * Pull-to-refresh container; each request path that ends a load calls setRefreshing(false) on
     * it.
     */
    private VpSwipeRefreshLayout homepage_srl;
    private RecyclerView time_data_rv;

    private PromotionGoodsNewAdapter promotionGoodsNewAdapter;
    private LinearLayoutManager layoutManager;
    private LinearLayout tab_sticky_container_ll;
    private FrameLayout root_fl;
    /**
     * time_tl lives in the list header and scrolls away with it, while time_tl_sticky sits outside
     * the list. Both get the same tabs from initTwoTabLayout.
     */
    private TabLayout time_tl, time_tl_sticky;
    /**
     * Image URLs held by reference by the banner; postData compares new URLs against this list
     * before restarting the banner.
     */
    private List<String> banner_list = new ArrayList<>();
    /**
     * Backing list handed to the adapter at construction; initView clears it and passes it to
     * setNewData.
     */
    private List<PromotionGoodsBean> promotionGoodsBeans = new ArrayList<>();
    private ImageView gif_iv, adver_left_iv, adver_righttop_iv, adver_rightbottom_iv;
    /**
     * secondId of the selected session, sent as "secondId" by postListData. Null means no session
     * chosen yet, so initTwoTabLayout picks the server default or the first session.
     */
    private String dataId;
    /**
     * Index of the selected tab in both strips; moveCate uses it to select the matching tab on the
     * sticky strip.
     */
    private int defId;
    /**
     * Replaced by each banner response; its order matches banner_list, so a banner click position
     * maps straight to its href.
     */
    List<AdverBean> bannerBeans = new ArrayList<>();

    /**
     * Page cursor shared by refresh (first page), load-more (next page) and failure handling
     * (previous page).
     */
    private UtilPage utilPage = new UtilPage();

    public HomePageFragment() {
        // The layout id is handed to the base class; initView then looks up views in the inflated
        // view.
        setContainerId(R.layout.homepagefragment);
    }

    @Override
    public void initView() {
        banner_list.clear();
        tab_sticky_container_ll = view.findViewById(R.id.tab_sticky_container_ll);
        time_data_rv = view.findViewById(R.id.time_data_rv);
        root_fl = view.findViewById(R.id.root_fl);

        layoutManager = new LinearLayoutManager(context);
        time_data_rv.setLayoutManager(layoutManager);
        time_data_rv.setFocusableInTouchMode(false);
        time_data_rv.setFocusable(false);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The adapter keeps promotionGoodsBeans as its data, so clearing that list clears what the
        // adapter shows.
        promotionGoodsNewAdapter = new PromotionGoodsNewAdapter(getActivity(), R.layout.item_promotion_goods_new, promotionGoodsBeans);
        promotionGoodsNewAdapter.setLoadMoreView(new HomePageLoadView());

        // The header is inflated without a parent and becomes the adapter's header. It therefore
        // occupies adapter position 0, which the scroll arithmetic in onScrolled counts as a row.
        View header = LayoutInflater.from(context).inflate(R.layout.home_recycler_header, null, false);
        home_adver_b = header.findViewById(R.id.home_adver_b);
        ViewGroup.LayoutParams layoutParams = home_adver_b.getLayoutParams();
        int width = ScreenUtil.getDisplayWidth();
        layoutParams.width = width;
        // Keeps the banner at a 750:340 ratio of screen width. For example, a 1080 px wide screen
        // gives 1080 * 340 / 750 = 489 px of height after integer division.
        home_adver_b.getLayoutParams().height = (width * 340) / 750;
        //设置样式
        home_adver_b.setBannerStyle(2);
        //设置图片加载器
        home_adver_b.setImageLoader(new MyLoader());
        //设置轮播的动画效果
        home_adver_b.setBannerAnimation(Transformer.Default);
        //设置轮播图片
        home_adver_b.setImages(banner_list);
        //设置轮播间隔时间
        home_adver_b.setDelayTime(3000);
        //设置为自动轮播
        home_adver_b.isAutoPlay(true);

        homepage_srl = view.findViewById(R.id.homepage_srl);
        gif_iv = header.findViewById(R.id.gif_iv);
        adver_left_iv = header.findViewById(R.id.adver_left_iv);
        adver_righttop_iv = header.findViewById(R.id.adver_righttop_iv);
        adver_rightbottom_iv = header.findViewById(R.id.adver_rightbottom_iv);

        time_tl = header.findViewById(R.id.time_tl);
        // Both strips use MODE_SCROLLABLE, so a long session list scrolls sideways instead of
        // squeezing the tabs.
        time_tl.setFocusable(false);
        time_tl.setFocusableInTouchMode(false);
        time_tl.setTabMode(TabLayout.MODE_SCROLLABLE);

        time_tl_sticky = view.findViewById(R.id.time_tl_sticky);
        time_tl_sticky.setTabMode(TabLayout.MODE_SCROLLABLE);

        // Header is attached before the adapter is set on the list, so the first layout already
        // includes it.
        promotionGoodsNewAdapter.setHeaderView(header);
        time_data_rv.setAdapter(promotionGoodsNewAdapter);
        // Divider decoration that also draws before the first and after the last item, going by
        // its name.
        EnableFirstAndEndDividerItemDecoration itemDecoration = new EnableFirstAndEndDividerItemDecoration(context, LinearLayoutManager.VERTICAL);
        itemDecoration.setDrawable(context.getResources().getDrawable(R.drawable.item_goods_divider));
        time_data_rv.addItemDecoration(itemDecoration);

        // Resets the cursor to the first page so postListData asks for page one and replaces
        // rather than appends.
        utilPage.getFirstPage();
        promotionGoodsBeans.clear();
        promotionGoodsNewAdapter.setNewData(promotionGoodsBeans);
        setListener();
        postData();
    }

    public void notifyData() {
        // Reloads the list for the current dataId from page one. The page-one response replaces
        // the adapter data instead of adding to it.
        utilPage.getFirstPage();
        postListData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Installs refresh, load-more, item click, child click, scroll and banner click handlers. It
     * is called once, from initView.
     */
    private void setListener() {
        homepage_srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing dataId lets initTwoTabLayout choose the server default session again
                // instead of keeping the last clicked one.
                dataId = null;
                utilPage.getFirstPage();
                postData();
            }
        });

        promotionGoodsNewAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is advanced before the request. If the request fails, postListData
                // steps it back so the next attempt asks for the same page.
                utilPage.getNextPage();
                postListData();
            }
        }, time_data_rv);
        promotionGoodsNewAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                try {
                    // A null item or null field here ends in a toast instead of a crash.
                    GoodsDetailActivity.start(context, promotionGoodsNewAdapter.getItem(position).getGoodsid());
                } catch (NullPointerException e) {
                    ToastUtil.instance().show(context, "商品不存在");
                }
            }
        });
        promotionGoodsNewAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The item at this position is looked up once and then dispatched by the id of the
                // clicked child view.
                PromotionGoodsBean promotionGoodsBean = promotionGoodsNewAdapter.getItem(position);
                switch (view.getId()) {
                    case R.id.promotion_iv://特价
                        if (promotionGoodsBean.getState_gg() != null) {
                            // Opens the promotion link only when the item carries state_gg data;
                            // otherwise the click does nothing.
                            BaseWebActivity.start(context, promotionGoodsBean.getState_gg().getName(), promotionGoodsBean.getState_gg().getUrl());
                        }
                        break;
                    case R.id.share_tv://分享
                        shareTo(promotionGoodsBean);
                        break;
                }
            }
        });
        time_data_rv.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public synchronized void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int position = layoutManager.findFirstVisibleItemPosition();
                //firstVisibleChildView为列表当前显示的第一个子项
                View firstVisibleChildView = layoutManager.findViewByPosition(position);
                // With no child laid out at that position there is nothing to measure.
                if (firstVisibleChildView == null) {
                    return;
                }
                //itemHeight为列表每一项的高度
                int itemHeight = 0;
                if (firstVisibleChildView != null) {
                    itemHeight = firstVisibleChildView.getHeight();
                }
                //上移的即是当前项上方项的负高度加上当前项与当前显示第一项的偏移量
                int flag = position * itemHeight - firstVisibleChildView.getTop() + time_tl.getHeight();
                if (flag > itemHeight) {
                    // moveCate runs only on the change from hidden to visible, not on every scroll
                    // event.
                    if (tab_sticky_container_ll.getVisibility() == View.GONE) {
                        moveCate();//上移
                    }

                    // A request from scrollTo is consumed once, and only while this fragment is
                    // the one the user sees. It shows the sticky strip and reselects its tab even
                    // when the strip is already visible.
                    if (moveRecyclerview && getUserVisibleHint()) {
                        moveRecyclerview = false;
                        moveCate();
                    }

                } else {
                    // Below the threshold the sticky strip is hidden and MainActivity is told, but
                    // only if the strip was showing.
                    if (tab_sticky_container_ll.getVisibility() == View.VISIBLE) {
                        ((MainActivity) getActivity()).moveCateTab(false);
                        tab_sticky_container_ll.setVisibility(View.GONE);
                    }
                }
            }
        });
        home_adver_b.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // The position indexes bannerBeans, which postData fills from the same response
                // and in the same order as the banner images.
                BaseWebActivity.start(context, "", bannerBeans.get(position).getHref());
            }
        });
    }


    /**
     * Opens the share dialog with the goods link as content and three WX targets. Each target
     * downloads its image before sending, under a progress dialog.
     */
    private void shareTo(final PromotionGoodsBean promotionGoodsBean) {

        DialogUtils dialogUtils = new DialogUtils(getActivity());

        dialogUtils.setContent(promotionGoodsBean.getHref())
                .setWxFriend()
                .setWxCollect()
                .setWxCircle()
                .setShareListener(new DialogUtils.SharedListener() {
                    @Override
                    public void sharedToWXFriend(final String content) {
                        // Downloads the goods image, turns it into a 120x180 thumbnail, and shares
                        // the goods link as a web page to a chat session.
                        String share_images = promotionGoodsBean.getSrc();
                        DialogMaker.showProgressDialog(context);
                        RetrofitUtils.getInstance().postSharePic(share_images).enqueue(new Callback<ResponseBody>() {
                            @Override
                            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                DialogMaker.dismissProgressDialog();
                                try {
                                    byte[] b = response.body().bytes();
                                    Bitmap bitmap = BitmapFactory.decodeByteArray(b, 0, b.length);
                                    // The thumbnail is created before the full bitmap is recycled,
                                    // because scaling needs the original pixels.
                                    Bitmap thumbbmp = Bitmap.createScaledBitmap(bitmap, 120, 180, true);
                                    if (bitmap != null
                                            && !bitmap.isRecycled()) {
                                        bitmap.recycle();
                                    }
                                    // The description falls back to the goods name when name_d is
                                    // empty. getName_d must not be null here, since equals is
                                    // called on it.
                                    sendToWeiXin(promotionGoodsBean.getName(), content, promotionGoodsBean.getName_d().equals("") ? promotionGoodsBean.getName() : promotionGoodsBean.getName_d(), thumbbmp, SendMessageToWX.Req.WXSceneSession);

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

                    @Override
                    public void sharedToWXFriendCircle(final String content) {
                        // Fetches a poster image for this goods and user from the server and
                        // shares it as an image to the timeline scene.
                        String userid = SPrefUtils.get(context, "userid");
                        RetrofitUtils.getInstance();
                        // The poster address carries the goods id and the stored user id as query
                        // parameters.
                        final String shareString = "http://testmall.example/api.php/mar/Goodsposter/goodsimages/access/A20180418?goodsid=" + promotionGoodsBean.getGoodsid() + "&userid=" + userid;
                        DialogMaker.showProgressDialog(context);
                        RetrofitUtils.getInstance().postSharePic(shareString).enqueue(new Callback<ResponseBody>() {
                            @Override
                            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                DialogMaker.dismissProgressDialog();
                                try {
                                    byte[] b = response.body().bytes();
                                    Bitmap bitmap = BitmapFactory.decodeByteArray(b, 0, b.length);
                                    // The full-size image goes in as the message body, and a 60x90
                                    // scaled copy becomes the thumbnail.
                                    WXImageObject imgObj = new WXImageObject(bitmap);
                                    WXMediaMessage msg = new WXMediaMessage();
                                    msg.mediaObject = imgObj;
                                    Bitmap thumbbmp = Bitmap.createScaledBitmap(bitmap, 60, 90, true);
                                    // 释放原始bitmap
                                    if (bitmap != null
                                            && !bitmap.isRecycled()) {
                                        bitmap.recycle();
                                    }
                                    // bmpToByteArray compresses the thumbnail to PNG bytes and
                                    // recycles it, since true is passed.
                                    msg.thumbData = bmpToByteArray(thumbbmp, true);
                                    // 缩略图
                                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                                    // The "img" prefix plus the current millis gives each request
                                    // its own transaction string.
                                    req.transaction = buildTransaction(
                                            "img");
                                    req.message = msg;
                                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                                    ACApplication.mWxApi.sendReq(req);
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

                    @Override
                    public void sharedToWXCollect(final String content) {
                        // Builds the poster locally from a layout, then sends it as an image to
                        // the session scene, not to a favourites scene.
                        initShareLayout(promotionGoodsBean);
                    }

                    @Override
                    public void copyLink(String content) {

                    }

                }).show();
    }


    public Bitmap convertViewToBitmap(View view) {
        // Renders a view that is not attached to any window. It measures with UNSPECIFIED so the
        // view takes its natural size, lays it out at that size, and returns its drawing cache.
        // The old cache is destroyed first so a previous render is not returned.
        view.destroyDrawingCache();
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.setDrawingCacheEnabled(true);
        return view.getDrawingCache(true);
    }

    private void initShareLayout(final PromotionGoodsBean promotionGoodsBean) {
        // root_fl is passed only for its layout params type and the view is not attached. Without
        // a parent, getLayoutParams below would return null.
        final View shareLayout = LayoutInflater.from(context).inflate(R.layout.share_goods_poster, root_fl, false);//获取view
        ImageView logo_iv = shareLayout.findViewById(R.id.logo_iv);
        logo_iv.getLayoutParams().width = ScreenUtil.getDisplayWidth();
        logo_iv.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;

        // The poster is sized to the full screen, and the goods image is a square as wide as the
        // screen.
        shareLayout.getLayoutParams().width = ScreenUtil.getDisplayWidth();
        shareLayout.getLayoutParams().height = ScreenUtil.getDisplayHeight();
        final ImageView share_img_iv = shareLayout.findViewById(R.id.share_img_iv);
        ViewGroup.LayoutParams layoutParams = share_img_iv.getLayoutParams();
        int width = ScreenUtil.getDisplayWidth();
        layoutParams.width = width;
        share_img_iv.getLayoutParams().height = width;

        TextView old_price_tv = shareLayout.findViewById(R.id.old_price_tv);
        TextView goods_name_tv = shareLayout.findViewById(R.id.goods_name_tv);
        final CircleImageView head_img_iv = shareLayout.findViewById(R.id.head_img_iv);
        final ImageView share_code_iv = shareLayout.findViewById(R.id.share_code_iv);
        final TextView goods_from = shareLayout.findViewById(R.id.goods_from);
        final TextView invitation_id = shareLayout.findViewById(R.id.invitation_id);
        RelativeLayout status_rl = shareLayout.findViewById(R.id.status_rl);
        status_rl.setVisibility(View.GONE);
        old_price_tv.setText("￥" + promotionGoodsBean.getPrice_y());
        // The strike-through flag marks the original price as crossed out, next to the current
        // price.
        old_price_tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        goods_name_tv.setText(promotionGoodsBean.getName());
        TextView now_price_tv = shareLayout.findViewById(R.id.now_price_tv);
        now_price_tv.setText("￥" + promotionGoodsBean.getPrice_x());
        // A QR code 110 dp square encodes the goods link and goes into the poster.
        Bitmap bitmap = CreateQRCode.Create2DCode(ScreenUtil.dip2px(110), ScreenUtil.dip2px(110), promotionGoodsBean.getHref());
        share_code_iv.setImageBitmap(bitmap);
        // This dialog stays up through both downloads; the inner callbacks and the outer error
        // paths dismiss it.
        DialogMaker.showProgressDialog(context);


        RetrofitUtils.getInstance().postSharePic(promotionGoodsBean.getSrc()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    byte[] b = response.body().bytes();
                    final Bitmap bitmapBig = BitmapFactory.decodeByteArray(b, 0, b.length);
                    // The goods image is placed in the poster first. The shop avatar request below
                    // is made only after this one succeeds.
                    share_img_iv.setImageBitmap(bitmapBig);
                    // The second download, the shop avatar, starts only after the goods image has
                    // been set. The poster is rendered only once both are in place. The progress
                    // dialog stays up across both calls and is dismissed on every exit path,
                    // including an HTTP error status, whose response has no body.
                    RetrofitUtils.getInstance().postSharePic(SPrefUtils.get(context, "shop_images")).enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            // Dismissed as soon as the second response arrives, before any
                            // decoding that might fail.
                            DialogMaker.dismissProgressDialog();
                            try {
                                byte[] b = response.body().bytes();
                                Bitmap bitmap = BitmapFactory.decodeByteArray(b, 0, b.length);
                                head_img_iv.setImageBitmap(bitmap);
                                // Shop name and invitation code come from stored preferences and
                                // must be set before the layout is rendered.
                                goods_from.setText("来自" + SPrefUtils.get(context, "shop_username") + "的小店");
                                invitation_id.setText("邀请码：" + SPrefUtils.get(context, "shop_userid"));
                                // All poster content is in place at this point, so the rendered
                                // bitmap includes both downloaded images, the QR code and the
                                // texts.
                                Bitmap bitmapResult = convertViewToBitmap(shareLayout);
                                WXImageObject imgObj = new WXImageObject(bitmapResult);
                                WXMediaMessage msg = new WXMediaMessage();
                                msg.mediaObject = imgObj;
                                // The thumbnail is taken from the rendered poster before the
                                // rendered bitmap and both downloaded bitmaps are recycled.
                                Bitmap thumbbmp = Bitmap.createScaledBitmap(bitmapResult, 60, 90, true);
                                // 释放原始bitmap
                                if (bitmapResult != null && !bitmapResult.isRecycled()) {
                                    bitmapResult.recycle();
                                }
                                if (bitmapBig != null && !bitmapBig.isRecycled()) {
                                    bitmapBig.recycle();
                                }

                                if (bitmap != null && !bitmap.isRecycled()) {
                                    bitmap.recycle();
                                }
                                msg.thumbData = bmpToByteArray(thumbbmp, true);
                                // 缩略图
                                SendMessageToWX.Req req = new SendMessageToWX.Req();
                                req.transaction = buildTransaction(
                                        "img");
                                req.message = msg;
                                // The rendered poster is sent to a chat session.
                                req.scene = SendMessageToWX.Req.WXSceneSession;
                                ACApplication.mWxApi.sendReq(req);
                            } catch (Exception e) {
                                e.printStackTrace();
                                DialogMaker.dismissProgressDialog();
                                ToastUtil.instance().show(context, "获取图片失败");
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            DialogMaker.dismissProgressDialog();
                            ToastUtil.instance().show(context, "获取失败");
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    DialogMaker.dismissProgressDialog();
                    ToastUtil.instance().show(context, "获取图片失败");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                DialogMaker.dismissProgressDialog();
                ToastUtil.instance().show(context, "获取失败");
            }
        });
    }

    /**
     * scene is the WX scene, session or timeline. The transaction tag is fixed,
     * unlike the image shares, which use buildTransaction.
     */
    public void sendToWeiXin(String title, String openUrl, String description, Bitmap icon, int scene) {
        // Wraps openUrl in a web page object. The message adds title, description and the
        // thumbnail bitmap, and the request goes out through the application-wide WX API object.
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = openUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        msg.setThumbImage(icon);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "supplier";
        req.message = msg;
        req.scene = scene;

        ACApplication.mWxApi.sendReq(req);
    }

    /**
     * 将Bitmap转换为ByteArray
     */
    private byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        // Compresses to PNG, which is lossless, so the quality value 100 has no effect on the
        // output.
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        // Recycling after compress is possible because the bytes are already in the stream.
        // Callers must not use the bitmap after passing true.
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 构造一个用于请求的唯一标识
     */
    private String buildTransaction(final String type) {
        // Appends the current time in milliseconds to the type, so "img" gives "img" followed by
        // the millis. A null type yields the millis alone.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }


    /**
     * Tells MainActivity the strip moved up, makes the sticky strip visible, and reselects the tab
     * at defId.
     */
    private void moveCate() {

        ((MainActivity) getActivity()).moveCateTab(true);
        // The tab is looked up now with the current defId, even though it is selected later in the
        // posted runnable.
        final TabLayout.Tab selectTab = time_tl_sticky.getTabAt(defId);
        // The sticky tab is selected 200 ms after the strip is made visible, and it uses the index
        // of the last chosen or default tab. An empty session list has no tab to select.
        time_tl_sticky.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (selectTab != null) {
                    selectTab.select();
                }
            }
        }, 200);

        tab_sticky_container_ll.setVisibility(View.VISIBLE);
    }

    /**
     * Set by scrollTo and cleared by onScrolled. It is volatile because it may be set outside the
     * scroll callback.
     */
    volatile boolean moveRecyclerview;

    /**
     * Only records the request. The sticky strip is shown on the next scroll event past the
     * threshold while this fragment is visible.
     */
    public void scrollTo() {
        moveRecyclerview = true;
    }


    /**
     * Without a network it only shows a toast and stops the spinner. Otherwise it fires the
     * banner, four-ad and sticky/outside-ad requests plus postTimeData at once, with no fixed
     * order among their responses.
     */
    private void postData() {
        if (!NetworkUtil.isNetAvailable(context)) {
            ToastUtil.instance().show(context, R.string.network_is_not_available);
            homepage_srl.setRefreshing(false);
        } else {
            Map<String, Object> hashMap = new HashMap<>();
            // The same map, carrying only the stored user id, is sent to both the banner and
            // four-ad requests.
            hashMap.put("userid", SPrefUtils.get(context, "userid"));
            RetrofitUtils.getInstance().postBannerAdver(hashMap).enqueue(new CustomCallBack<BaseListBean<AdverBean>>() {
                @Override
                public void onResponseSuccess(BaseListBean<AdverBean> bean) {
                    bannerBeans = bean.getData();
                    List<String> resultList = new ArrayList<>();
                    for (AdverBean adverBean : bannerBeans) {
                        resultList.add(adverBean.getImg());
                    }

                    // The banner is rebuilt and restarted only when the count or any URL differs.
                    // For example, old [a, b] against new [a, c] differs at index 1 and rebuilds,
                    // while an equal list leaves the running banner alone.
                    if (banner_list.size() == resultList.size()) {
                        for (int i = 0; i < resultList.size(); i++) {
                            if (!banner_list.get(i).equals(resultList.get(i))) {
                                banner_list.clear();
                                for (AdverBean adverBeanResult : bannerBeans) {
                                    banner_list.add(adverBeanResult.getImg());
                                }
                                home_adver_b.setImages(banner_list);
                                home_adver_b.start();
                                break;
                            }
                        }
                    } else {

                        banner_list.clear();
                        banner_list.addAll(resultList);
                        home_adver_b.setImages(banner_list);
                        home_adver_b.start();
                    }

                }

                @Override
                public void onResponseFail(BaseListBean<AdverBean> bean) {

                }

                @Override
                public void onFailure(Call<BaseListBean<AdverBean>> call, Throwable t) {

                }
            });
            RetrofitUtils.getInstance().postFourAdver(hashMap).enqueue(new CustomCallBack<BaseListBean<AdverBean>>() {
                @Override
                public void onResponseSuccess(BaseListBean<AdverBean> bean) {
                    // Expects at least four ads, at indices 0 to 3. The first one is screen-wide,
                    // with a height that keeps its aspect ratio: a 1080 px screen and a 750x300 ad
                    // give ratio 2.5 and height 432.
                    AdverBean adverBean0 = bean.getData().get(0);
                    if (adverBean0.getImg() != null && !adverBean0.getImg().equals("")) {
                        ViewGroup.LayoutParams layoutParams = gif_iv.getLayoutParams();
                        int width = ScreenUtil.getDisplayWidth();
                        layoutParams.width = width;
                        gif_iv.getLayoutParams().height = (int) (Float.valueOf(width) / (Float.valueOf(adverBean0.getWidth()) / Float.valueOf(adverBean0.getHeight())));
                        GlideUtils.into(context, adverBean0.getImg(), gif_iv);
                    }
                    // The click listener is set even when the first ad has no image.
                    gif_iv.setOnClickListener(new AdverClickListener(adverBean0));

                    AdverBean adverBean1 = bean.getData().get(1);
                    ViewGroup.LayoutParams layoutParams1 = adver_left_iv.getLayoutParams();
                    // The left ad takes half the screen minus 7 dp. At 3x density on a 1080 px
                    // screen that is 540 - 21 = 519 px.
                    int width1 = (ScreenUtil.getDisplayWidth() / 2) - ScreenUtil.dip2px(7);
                    layoutParams1.width = width1;
                    adver_left_iv.getLayoutParams().height = (int) (Float.valueOf(width1) / (Float.valueOf(adverBean1.getWidth()) / Float.valueOf(adverBean1.getHeight())));
                    GlideUtils.into(context, adverBean1.getImg(), adver_left_iv, true);
                    adver_left_iv.setOnClickListener(new AdverClickListener(adverBean1));

                    AdverBean adverBean2 = bean.getData().get(2);

                    adver_righttop_iv.getLayoutParams().width = (ScreenUtil.getDisplayWidth() / 2) - ScreenUtil.dip2px(8);
                    // The right-hand ads are half the screen minus 8 dp wide, but their heights
                    // are computed from width1, the left ad's width.
                    adver_righttop_iv.getLayoutParams().height = (int) (Float.valueOf(width1) / (Float.valueOf(adverBean2.getWidth()) / Float.valueOf(adverBean2.getHeight())));
                    GlideUtils.into(context, adverBean2.getImg(), adver_righttop_iv, true);
                    adver_righttop_iv.setOnClickListener(new AdverClickListener(adverBean2));

                    AdverBean adverBean3 = bean.getData().get(3);

                    adver_rightbottom_iv.getLayoutParams().width = (ScreenUtil.getDisplayWidth() / 2) - ScreenUtil.dip2px(8);
                    adver_rightbottom_iv.getLayoutParams().height = (int) (Float.valueOf(width1) / (Float.valueOf(adverBean3.getWidth()) / Float.valueOf(adverBean3.getHeight())));
                    GlideUtils.into(context, adverBean3.getImg(), adver_rightbottom_iv, true);
                    adver_rightbottom_iv.setOnClickListener(new AdverClickListener(adverBean3));
                }

                @Override
                public void onResponseFail(BaseListBean<AdverBean> bean) {

                }

                @Override
                public void onFailure(Call<BaseListBean<AdverBean>> call, Throwable t) {

                }
            });

            HashMap<String, Object> adMap = new HashMap<>();
            adMap.put("userid", SPrefUtils.get(context, "userid"));
            // Requests two ad slots at once; each returned bean's fid, 9 or 10, says which slot it
            // fills.
            adMap.put("id", "9,10");
            RetrofitUtils.getInstance().postStickyAndOutAdver(adMap).enqueue(new CustomCallBack<BaseListBean<AdverBean>>() {
                @Override
                public void onResponseSuccess(BaseListBean<AdverBean> bean) {
                    List<AdverBean> list = bean.getData();
                    for (AdverBean adverBean : list) {
                        int fid = adverBean.getFid();
                        if (fid == 9) {
                            Date date = new Date();
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                            String adDate = sdf.format(date);
                            // Today's yyyy-MM-dd string is compared with the stored "addate". The
                            // first fid 9 response of a day stores the date and shows the ad, and
                            // later ones that day skip it. An fid 10 ad is shown on every load.
                            if (!adDate.equals(SPrefUtils.get(context, "addate"))) {
                                //每天只显示一次广告
                                SPrefUtils.put(context, "addate", adDate);
                                ((MainActivity) getActivity()).showOutAdver(adverBean);
                            }
                        } else if (fid == 10) {
                            ((MainActivity) getActivity()).showSuspendAdver(adverBean);
                        }
                    }
                }
            });


            // Started alongside the ad requests; the goods list is loaded only from its success
            // callback.
            postTimeData();
        }
    }

    /**
     * Holds its own AdverBean, so each ad view opens its own href with an empty title.
     */
    private class AdverClickListener implements View.OnClickListener {
        private AdverBean adverBean;

        AdverClickListener(AdverBean adverBean) {
            this.adverBean = adverBean;
        }

        @Override
        public void onClick(View v) {
            BaseWebActivity.start(context, "", adverBean.getHref());
        }
    }


    /**
     * On success builds both tab strips from the same response and then requests the goods list.
     * On failure it stops the spinner without touching the list.
     */
    private void postTimeData() {
        RetrofitUtils.getInstance().postPromotionSaleTime().enqueue(new CustomCallBack<BaseBean<PromotionSaleStateBean>>() {
            @Override
            public void onResponseSuccess(BaseBean<PromotionSaleStateBean> bean) {
                initTwoTabLayout(bean, time_tl);
                // Both calls reset and recompute defId from the same data, so the second call
                // leaves the same values as the first.
                initTwoTabLayout(bean, time_tl_sticky);
                postListData();
            }

            // Without the tabs the list is not requested, so the refresh spinner stops here.
            @Override
            public void onResponseFail(BaseBean<PromotionSaleStateBean> bean) {
                ToastUtil.instance().show(context, bean.getMsg());
                homepage_srl.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<BaseBean<PromotionSaleStateBean>> call, Throwable t) {
                super.onFailure(call, t);
                homepage_srl.setRefreshing(false);
            }
        });
    }

    /**
     * Rebuilds one strip: resets defId, removes old tabs, and adds a custom tab view per session.
     * Each view is tagged with its Son, which records its own index through setSelect(i), so click
     * handlers can find the index without a search.
     */
    private void initTwoTabLayout(BaseBean<PromotionSaleStateBean> bean, TabLayout tabLayout) {
        defId = 0;
        tabLayout.removeAllTabs();
        List<PromotionSaleStateBean.Son> sessions = bean.getData().getData();
        List<String> list = new ArrayList<>();
        PromotionSaleStateBean ps = bean.getData();
        for (int i = 0; i < sessions.size(); i++) {
            PromotionSaleStateBean.Son son = sessions.get(i);
            TabLayout.Tab tab = tabLayout.newTab();
            View view = LayoutInflater.from(context).inflate(R.layout.item_promotion_time, null);
            TextView time_tv = view.findViewById(R.id.time_tv);
            time_tv.setText(son.getTitle());
            list.add(son.getTitle());
            TextView state_tv = view.findViewById(R.id.state_tv);
            state_tv.setText(son.getState());
            son.setSelect(i);
            view.setTag(son);
            // The two strips get separate click handlers. Only the sticky one also scrolls the
            // list back so the header's tab strip sits at the top.
            if (tabLayout.getId() == R.id.time_tl_sticky) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PromotionSaleStateBean.Son son = (PromotionSaleStateBean.Son) v.getTag();
                        dataId = son.getSecondId();
                        promotionGoodsNewAdapter.setState(son.getState());
                        defId = son.getSelect();
                        // Both strips are selected and defId updated, so the strips agree and
                        // moveCate reselects the same tab later.
                        time_tl_sticky.getTabAt(son.getSelect()).select();
                        time_tl.getTabAt(son.getSelect()).select();
                        // Waits 100 ms after the selection before reloading page one of the new
                        // session.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                notifyData();
                                // Puts the header's top at minus its height plus the strip height
                                // minus 10. For a 900 px header and a 100 px strip that is -810,
                                // leaving only the bottom 90 px, which holds the tab strip, on
                                // screen.
                                layoutManager.scrollToPositionWithOffset(0, -promotionGoodsNewAdapter.getHeaderLayout().getHeight() + time_tl.getHeight() - 10);
                            }
                        }, 100);
                    }
                });
            } else {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PromotionSaleStateBean.Son son = (PromotionSaleStateBean.Son) v.getTag();
                        dataId = son.getSecondId();
                        promotionGoodsNewAdapter.setState(son.getState());
                        defId = son.getSelect();
                        time_tl_sticky.getTabAt(son.getSelect()).select();
                        time_tl.getTabAt(son.getSelect()).select();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                notifyData();
                            }
                        }, 100);
                    }
                });
            }

            tab.setCustomView(view);
            tabLayout.addTab(tab);
            // The server default session (def) sets the tab index, dataId and adapter state.
            // getDef must not be null, since equals is called on it.
            if (ps.getDef().equals(son.getSecondId())) {
                defId = i;
                dataId = son.getSecondId();
                promotionGoodsNewAdapter.setState(son.getState());
            }
        }
        // If no session matched the default and none was chosen before, the first session is used.
        // An empty list leaves dataId null.
        if (dataId == null && sessions.size() > 0) {
            dataId = sessions.get(0).getSecondId();
        }
        // Selection is posted after a 500 ms delay rather than done while tabs are still being
        // added. An empty session list has no tab to select.
        final TabLayout.Tab selectTab = tabLayout.getTabAt(defId);
        tabLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (selectTab != null) {
                    selectTab.select();
                }
            }
        }, 500);
    }


    private void postListData() {
        // Sends the session id, the stored identity (1 if none is stored), the user id and the
        // current page.
        Map<String, Object> map = new HashMap<>();
        map.put("secondId", dataId);
        map.put("identity", SPrefUtils.get(context, "identity", 1));
        map.put("userid", SPrefUtils.get(context, "userid"));
        map.put("page", utilPage.getCurrentPage());

        RetrofitUtils.getInstance().postPromotionSale(map).enqueue(new CustomCallBack<BaseBean<PromotionStateBean>>() {
            @Override
            public void onResponseSuccess(BaseBean<PromotionStateBean> bean) {
                List<PromotionGoodsBean> data = bean.getData().getData();
                // A short page ends load-more. For example, with per_page 10, a page of 7 items
                // calls loadMoreEnd and a full page of 10 allows another request.
                if (data.size() < bean.getData().getPer_page()) {
                    promotionGoodsNewAdapter.loadMoreEnd();
                } else {
                    promotionGoodsNewAdapter.loadMoreComplete();
                }
                // Page one replaces the adapter data, for a refresh or a tab switch; later pages
                // are appended.
                if (bean.getData().getCurrent_page() == 1) {
                    promotionGoodsNewAdapter.replaceData(data);
                } else {
                    promotionGoodsNewAdapter.addData(data);
                }
            }

            @Override
            public void onResponse(Call<BaseBean<PromotionStateBean>> call, Response<BaseBean<PromotionStateBean>> response) {
                // The spinner is stopped after the base class has handled the response, whatever
                // its content.
                super.onResponse(call, response);
                homepage_srl.setRefreshing(false);
            }

            @Override
            public void onResponseFail(BaseBean<PromotionStateBean> bean) {
                ToastUtil.instance().show(context, bean.getMsg());
                // As onFailure: the next load-more request asks for the same page again.
                promotionGoodsNewAdapter.loadMoreFail();
                utilPage.getPrewPage();
            }

            @Override
            public void onFailure(Call<BaseBean<PromotionStateBean>> call, Throwable t) {
                // A transport failure also stops the spinner, marks load-more failed, and steps
                // the page back so a retry asks for the same page.
                super.onFailure(call, t);
                homepage_srl.setRefreshing(false);
                promotionGoodsNewAdapter.loadMoreFail();
                utilPage.getPrewPage();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
