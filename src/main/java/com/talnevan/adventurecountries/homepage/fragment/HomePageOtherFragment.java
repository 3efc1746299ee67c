/*
 * Shows one home-page tab for a single top-level category taken from the fragment arguments: a
 * header row with a banner, a four-column sub-category grid and sort tabs, followed by a paged
 * list of goods. Sort-tab taps, pull-to-refresh and load-more all go through postChangeCate and
 * postData into postGoodsData. That method posts category, page, sort, order and identity, and on
 * success highlights the active tab, replaces or appends goods and sets the load-more state. The
 * fields sort, order, utilPage and clickStickView are shared between the click handlers and that
 * response callback. A second copy of the tabs outside the list is shown by the scroll listener
 * once the header scrolls away. The share code downloads images, can render an off-screen poster
 * view to a bitmap, and sends the result through ACApplication.mWxApi.
 */
package com.talnevan.adventurecountries.homepage.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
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
import com.talnevan.adventurecountries.R;
import com.talnevan.adventurecountries.base.BaseBean;
import com.talnevan.adventurecountries.base.BaseWebActivity;
import com.talnevan.adventurecountries.base.TFragment;
import com.talnevan.adventurecountries.classification.activity.FenLeiActivity;
import com.talnevan.adventurecountries.classification.activity.GoodsDetailActivity;
import com.talnevan.adventurecountries.classification.bean.ClassiFicationBean;
import com.talnevan.adventurecountries.classification.bean.FenLeiBean;
import com.talnevan.adventurecountries.classification.utils.DialogUtils;
import com.talnevan.adventurecountries.common.NetworkUtil;
import com.talnevan.adventurecountries.common.ScreenUtil;
import com.talnevan.adventurecountries.common.ui.DialogMaker;
import com.talnevan.adventurecountries.common.ui.imageview.CircleImageView;
import com.talnevan.adventurecountries.glide.GlideUtils;
import com.talnevan.adventurecountries.homepage.adapter.CateGridAdapter;
import com.talnevan.adventurecountries.homepage.adapter.OtherCateGoodsAdapter;
import com.talnevan.adventurecountries.homepage.bean.AdverBean;
import com.talnevan.adventurecountries.homepage.loader.HomePageLoadView;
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

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 首页其他分类Fragment
 */

public class HomePageOtherFragment extends TFragment {
    private SwipeRefreshLayout homepageother_srl;
    private FrameLayout root_fl;
    /**
     * Goods shown in the list; the goods adapter is built on this same list, and the refresh
     * handler clears it directly.
     */
    private List<FenLeiBean.DataBean> dataBeans = new ArrayList<>();
    /**
     * Starting data for the sub-category grid; initCateData replaces it with the category's own
     * children.
     */
    private List<ClassiFicationBean.DataBean> cateBeans = new ArrayList<>();
    private OtherCateGoodsAdapter otherCateGoodsAdapter;
    private RecyclerView cate_data_rv;
    private LinearLayoutManager layoutManager;
    private RecyclerView cate_rv;
    private ImageView ad_iv;
    private ImageView price_iv;
    private LinearLayout price_ll;
    private CateGridAdapter cateGridAdapter;
    /**
     * Tabs inside the list header; the matching *_sticky_* views below are the copies outside the
     * list, and both sets are always highlighted together in postGoodsData.
     */
    private TextView recommend_tv, commission_tv, sales_tv, price_tv;
    private TextView recommend_sticky_tv, commission_sticky_tv, sales_sticky_tv, price_sticky_tv;
    private LinearLayout price_sticky_ll;
    private ImageView price_sticky_iv;
    private LinearLayout tab_sticky_container_ll;
    private LinearLayout cate_ll;
    /**
     * Page cursor read by postGoodsData. Refresh and tab changes move it to the first page,
     * load-more moves it forward, and failures move it back one step.
     */
    private UtilPage utilPage = new UtilPage();
    private ClassiFicationBean classiFicationBean;
    /**
     * Sort code sent as "sort". The tab handlers use 6 for recommend, 7 for commission, 5 for
     * price and 2 for sales; the starting value 6 matches the recommend tab selected in initView.
     */
    private int sort = 6;
    /**
     * Sent as "order"; flips between "DESC" and "ASC" only when the price tab is tapped while it
     * is already selected.
     */
    private String order = "DESC";
    /**
     * Set only by taps on the sticky tabs. After the next successful load it makes the list scroll
     * back so the header tabs line up, and then it is cleared.
     */
    private View clickStickView;

    /**
     * Passes the layout resource to TFragment, which inflates it into the view field used by
     * initView.
     */
    public HomePageOtherFragment() {
        setContainerId(R.layout.fragment_homepage_other);
    }

    /**
     * Requires a ClassiFicationBean under "firstCate" in the arguments, or later calls on
     * classiFicationBean throw. Builds the header, wires both adapters, attaches the listeners and
     * only then starts the first load, so its response finds every view and listener in place.
     */
    @Override
    public void initView() {
        classiFicationBean = (ClassiFicationBean) getArguments()
                .getSerializable("firstCate");
        homepageother_srl = view.findViewById(R.id.homepageother_srl);
        root_fl = view.findViewById(R.id.root_fl);
        // The header is inflated without a parent because addHeaderView below places it inside the
        // goods adapter's header layout.
        View header = LayoutInflater.from(context).inflate(R.layout.home_other_recycler_header, null);
        ad_iv = header.findViewById(R.id.ad_iv);
        ad_iv.getLayoutParams().width = ScreenUtil.screenWidth;
        // The banner keeps a 375:100 width-to-height ratio; for example, a screen width of 1080
        // gives a height of 1080 * 100 / 375 = 288.
        ad_iv.getLayoutParams().height = (int) (Float.valueOf(ScreenUtil.screenWidth) * 100 / 375);
        GlideUtils.into(context, classiFicationBean.getState_img(), ad_iv);
        cate_rv = header.findViewById(R.id.cate_rv);
        cate_rv.setLayoutManager(new GridLayoutManager(context, 4));
        // Making the nested grid non-focusable keeps it from taking focus, which could make the
        // outer list scroll to it on its own.
        cate_rv.setFocusableInTouchMode(false);
        cate_rv.setFocusable(false);
        cateGridAdapter = new CateGridAdapter(context, R.layout.item_cate, cateBeans);
        cate_rv.setAdapter(cateGridAdapter);
        recommend_tv = header.findViewById(R.id.recommend_tv);
        commission_tv = header.findViewById(R.id.commission_tv);
        sales_tv = header.findViewById(R.id.sales_tv);
        price_tv = header.findViewById(R.id.price_tv);
        price_ll = header.findViewById(R.id.price_ll);
        price_iv = header.findViewById(R.id.price_iv);

        recommend_sticky_tv = view.findViewById(R.id.recommend_sticky_tv);
        commission_sticky_tv = view.findViewById(R.id.commission_sticky_tv);
        sales_sticky_tv = view.findViewById(R.id.sales_sticky_tv);
        price_sticky_tv = view.findViewById(R.id.price_sticky_tv);
        price_sticky_ll = view.findViewById(R.id.price_sticky_ll);
        price_sticky_iv = view.findViewById(R.id.price_sticky_iv);


        tab_sticky_container_ll = view.findViewById(R.id.tab_sticky_container_ll);
        cate_ll = view.findViewById(R.id.cate_ll);


        cate_data_rv = view.findViewById(R.id.cate_data_rv);
        layoutManager = new LinearLayoutManager(context);
        cate_data_rv.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        otherCateGoodsAdapter = new OtherCateGoodsAdapter(getActivity(), R.layout.item_promotion_goods, dataBeans);
        // The goods list shows a custom load-more footer; load-more is driven by the listener set
        // in setListener.
        otherCateGoodsAdapter.setLoadMoreView(new HomePageLoadView());
        // The header becomes adapter position 0, which the scroll listener and moveRecycler rely
        // on.
        otherCateGoodsAdapter.addHeaderView(header);
        cate_data_rv.setAdapter(otherCateGoodsAdapter);
        // The divider decoration is built so that dividers also appear before the first and after
        // the last item.
        EnableFirstAndEndDividerItemDecoration itemDecoration = new EnableFirstAndEndDividerItemDecoration(context, LinearLayoutManager.VERTICAL);
        itemDecoration.setDrawable(context.getResources().getDrawable(R.drawable.item_sale_divider));
        cate_data_rv.addItemDecoration(itemDecoration);
        // Identity defaults to 1 when nothing is stored; for identity 1 both commission tabs are
        // hidden, so sort 7 cannot be chosen from the UI.
        if ((Integer) SPrefUtils.get(context, "identity", 1) == 1) {
            commission_tv.setVisibility(View.GONE);
            commission_sticky_tv.setVisibility(View.GONE);
        }
        setListener();
        initCateData();
        // The recommend tabs are selected up front because the first request uses sort 6, and its
        // response re-applies the same selection.
        recommend_tv.setSelected(true);
        recommend_sticky_tv.setSelected(true);
        postData();
    }

    /**
     * 更新分类
     */
    private void initCateData() {
        // Copies the category's children into the grid. The grid is made visible only when there
        // is at least one child; with none, its visibility is left as the layout sets it.
        List<ClassiFicationBean.DataBean> cates = classiFicationBean.getData();
        if (cates.size() > 0) {
            cate_rv.setVisibility(View.VISIBLE);
        }
        cateGridAdapter.replaceData(cates);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Wires every touch and scroll handler. The handlers share the fields sort, order and
     * clickStickView with postGoodsData.
     */
    private void setListener() {
        otherCateGoodsAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });

        homepageother_srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh reloads the current sort from the first page; clearing and handing the
                // empty list to the adapter empties the screen before the new page arrives.
                utilPage.getFirstPage();
                dataBeans.clear();
                otherCateGoodsAdapter.setNewData(dataBeans);
                // Passing the field sort keeps the active tab; order is kept as it was.
                postChangeCate(sort);
            }
        });
        otherCateGoodsAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is advanced before the request. If the request fails, postGoodsData
                // steps it back so the footer's retry asks for the same page again.
                utilPage.getNextPage();
                postData();
            }
        }, cate_data_rv);


        otherCateGoodsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                try {
                    // getItem can yield null, for example for a position the list no longer holds;
                    // the resulting NullPointerException is caught and a toast is shown instead of
                    // opening the detail screen.
                    GoodsDetailActivity.start(context,
                            otherCateGoodsAdapter.getItem(position).getId());
                } catch (NullPointerException e) {
                    ToastUtil.instance().show(context, "商品不存在");
                }

            }
        });
        cateGridAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent();
                intent.setClass(context, FenLeiActivity.class);
                // The sub-category's id and name go to FenLeiActivity under the keys "CatId" and
                // "FenleiName".
                intent.putExtra("CatId", cateGridAdapter.getData().get(position).getCatId());
                intent.putExtra("FenleiName", cateGridAdapter.getData().get(position).getName());
                context.startActivity(intent);
            }
        });
        ad_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The banner opens the category's href in the in-app web screen with an empty
                // title.
                BaseWebActivity.start(context, "", classiFicationBean.getHref());
            }
        });
        // Header-tab taps leave clickStickView untouched, so the list does not scroll after the
        // reload; only the sticky copies trigger moveRecycler.
        recommend_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postChangeCate(6);

            }
        });
        recommend_sticky_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recording the tapped sticky view makes postGoodsData call moveRecycler once the
                // new data is in.
                clickStickView = recommend_sticky_tv;
                postChangeCate(6);
            }
        });
        commission_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postChangeCate(7);
            }
        });
        commission_sticky_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickStickView = commission_sticky_tv;
                postChangeCate(7);
            }
        });
        price_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The price_tv selection reflects the last successful load, so the first tap on
                // price keeps the current order and only later taps flip it: DESC, then ASC, then
                // DESC.
                if (price_tv.isSelected()) {
                    order = order.equals("DESC") ? "ASC" : "DESC";
                }
                postChangeCate(5);
            }
        });
        price_sticky_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sticky price handler also checks price_tv rather than price_sticky_tv; the
                // two are always selected together, so the result is the same.
                clickStickView = price_sticky_ll;
                if (price_tv.isSelected()) {
                    order = order.equals("DESC") ? "ASC" : "DESC";
                }
                postChangeCate(5);
            }
        });
        sales_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postChangeCate(2);
            }
        });
        sales_sticky_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickStickView = sales_sticky_tv;
                postChangeCate(2);
            }
        });
        // Shows the sticky tab bar while the header's tabs are scrolled out of view and hides it
        // again when they come back.
        cate_data_rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Position 0 is the header, so at first only the header's own height and offset
                // decide whether the sticky bar is shown.
                int position = layoutManager.findFirstVisibleItemPosition();
                View firstVisibleChildView = layoutManager.findViewByPosition(position);
                // With no child laid out at that position there is nothing to measure.
                if (firstVisibleChildView == null) {
                    return;
                }
                // Row heights are assumed equal to the first visible one, so position * itemHeight
                // estimates the distance above it. Example: header at position 0 with height 800,
                // top at -700 and cate_ll 120 high gives 0 + 700 + 120 = 820 >= 800, so the bar is
                // shown.
                int itemHeight = 0;
                if (firstVisibleChildView != null) {
                    itemHeight = firstVisibleChildView.getHeight();
                }
                // 已滚过的距离加上顶部栏高度超过首项高度时显示悬停tab
                int flag = position * itemHeight - firstVisibleChildView.getTop() + cate_ll.getHeight();
                if (flag >= itemHeight) {
                    // Visibility is changed only when it differs, which avoids a layout pass on
                    // every scroll step.
                    if (tab_sticky_container_ll.getVisibility() == View.GONE)
                        tab_sticky_container_ll.setVisibility(View.VISIBLE);
                } else {
                    if (tab_sticky_container_ll.getVisibility() == View.VISIBLE)
                        tab_sticky_container_ll.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * 分享商品
     */
    private void shareTo(final FenLeiBean.DataBean dataBean) {
        // Opens the share dialog for one goods item; the dialog's content is the item's href,
        // which reaches each share callback as content.
        DialogUtils dialogUtils = new DialogUtils(getActivity());
        dialogUtils.setContent(dataBean.getHref())
                .setWxFriend()
                .setWxCollect()
                .setWxCircle()
                .setShareListener(new DialogUtils.SharedListener() {
                    @Override
                    public void sharedToWXFriend(final String content) {
                        // Friend share: downloads the goods image, makes a thumbnail and sends a
                        // web-page message that links to content.
                        String share_images = dataBean.getSrc();
                        DialogMaker.showProgressDialog(context);
                        // The progress dialog is dismissed on every path: the start of onResponse,
                        // the catch block and onFailure.
                        RetrofitUtils.getInstance().postSharePic(share_images).enqueue(new Callback<ResponseBody>() {
                            @Override
                            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                DialogMaker.dismissProgressDialog();
                                try {
                                    // A response with no body, or bytes that do not decode, ends
                                    // in the catch block with an error toast.
                                    byte[] b = response.body().bytes();
                                    Bitmap bitmap = BitmapFactory.decodeByteArray(b, 0, b.length);
                                    // The thumbnail is fixed at 120 x 180 regardless of the
                                    // source's aspect ratio; the full image is recycled right
                                    // after, because only the thumbnail is sent.
                                    Bitmap thumbbmp = Bitmap.createScaledBitmap(bitmap, 120, 180, true);
                                    if (bitmap != null && !bitmap.isRecycled()) {
                                        bitmap.recycle();
                                    }
                                    // An empty getName_d falls back to the name as the
                                    // description; a null getName_d would throw and end in the
                                    // catch block.
                                    sendToWeiXin(dataBean.getName(), content, dataBean.getName_d().equals("") ? dataBean.getName() : dataBean.getName_d(),
                                            thumbbmp, SendMessageToWX.Req.WXSceneSession);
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
                        // Timeline share: instead of the goods image, it fetches a poster image
                        // for this goods id and the stored userid and sends it as an image
                        // message.
                        Object userid = SPrefUtils.get(context, "userid", "");
                        RetrofitUtils.getInstance();
                        String shareString = "http://mall.example/api.php/mar/Goodsposter/goodsimages/access/A20180418?goodsid=" + dataBean.getId() + "&userid=" + userid;
                        DialogMaker.showProgressDialog(context);
                        RetrofitUtils.getInstance().postSharePic(shareString).enqueue(new Callback<ResponseBody>() {
                            @Override
                            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                DialogMaker.dismissProgressDialog();
                                try {
                                    byte[] b = response.body().bytes();
                                    Bitmap bitmap = BitmapFactory.decodeByteArray(b, 0, b.length);
                                    // The image object is built from the full bitmap before that
                                    // bitmap is recycled a few lines below.
                                    WXImageObject imgObj = new WXImageObject(bitmap);
                                    WXMediaMessage msg = new WXMediaMessage();
                                    msg.mediaObject = imgObj;
                                    // The thumbnail is 60 x 90 and is recycled inside
                                    // bmpToByteArray once its PNG bytes are taken.
                                    Bitmap thumbbmp = Bitmap.createScaledBitmap(bitmap, 60, 90, true);

                                    if (bitmap != null && !bitmap.isRecycled()) {
                                        bitmap.recycle();
                                    }

                                    msg.thumbData = bmpToByteArray(thumbbmp, true);

                                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                                    // The transaction is "img" followed by the current time in
                                    // milliseconds.
                                    req.transaction = buildTransaction("img");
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
                        // This option does not use content; it builds the poster in
                        // initShareLayout and sends that image.
                        initShareLayout(dataBean);
                    }

                    @Override
                    public void copyLink(String content) {

                    }
                }).show();

    }

    /**
     * Renders a view that is not on screen: it measures with UNSPECIFIED so the view takes its
     * wanted size, lays it out at 0,0 and returns the drawing cache as a bitmap.
     */
    public Bitmap convertViewToBitmap(View view) {

        // Destroying the old cache first keeps a bitmap from an earlier render from being
        // returned.
        view.destroyDrawingCache();
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.setDrawingCacheEnabled(true);
        return view.getDrawingCache(true);
    }

    /**
     * 初始化分享布局
     */
    private void initShareLayout(final FenLeiBean.DataBean dataBean) {
        // Inflating against root_fl without attaching gives the poster FrameLayout layout params,
        // so the getLayoutParams calls below are non-null; the poster is never added to the
        // screen.
        final View shareLayout = LayoutInflater.from(context).inflate(R.layout.share_goods_poster, root_fl, false);
        ImageView logo_iv = shareLayout.findViewById(R.id.logo_iv);
        logo_iv.getLayoutParams().width = ScreenUtil.getDisplayWidth();
        logo_iv.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        shareLayout.getLayoutParams().width = ScreenUtil.getDisplayWidth();
        // The poster is sized to the display, with the goods image as a square of the display
        // width.
        shareLayout.getLayoutParams().height = ScreenUtil.getDisplayHeight();
        final ImageView share_img_iv = shareLayout.findViewById(R.id.share_img_iv);
        share_img_iv.getLayoutParams().width = ScreenUtil.getDisplayWidth();
        share_img_iv.getLayoutParams().height = ScreenUtil.getDisplayWidth();
        TextView old_price_tv = shareLayout.findViewById(R.id.old_price_tv);
        TextView goods_name_tv = shareLayout.findViewById(R.id.goods_name_tv);
        final CircleImageView head_img_iv = shareLayout.findViewById(R.id.head_img_iv);
        final ImageView share_code_iv = shareLayout.findViewById(R.id.share_code_iv);
        final TextView goods_from = shareLayout.findViewById(R.id.goods_from);
        final TextView invitation_id = shareLayout.findViewById(R.id.invitation_id);
        RelativeLayout status_rl = shareLayout.findViewById(R.id.status_rl);
        // The status row is hidden so it does not appear in the rendered poster.
        status_rl.setVisibility(View.GONE);

        old_price_tv.setText("￥" + dataBean.getPrice_y());
        // Setting the strike-through flag on the paint draws the original price crossed out.
        old_price_tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        goods_name_tv.setText(dataBean.getName());

        TextView now_price_tv = shareLayout.findViewById(R.id.now_price_tv);
        now_price_tv.setText("￥" + dataBean.getPrice_x());

        // The QR code is 110 dp square and encodes the goods href.
        share_code_iv.setImageBitmap(CreateQRCode.Create2DCode(ScreenUtil.dip2px(110), ScreenUtil.dip2px(110), dataBean.getHref()));

        // Two downloads in sequence: the goods image, then the shop image. The dialog stays up
        // across both and is dismissed in the inner callback or on any failure path, including an
        // HTTP error status, whose response has no body.
        DialogMaker.showProgressDialog(context);
        RetrofitUtils.getInstance().postSharePic(dataBean.getSrc()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // The goods image is set on the poster before the second request, so it is in
                    // place when the view is rendered.
                    byte[] b = response.body().bytes();
                    final Bitmap bitmapBig = BitmapFactory.decodeByteArray(b, 0, b.length);
                    share_img_iv.setImageBitmap(bitmapBig);

                    // The second download is the stored shop image, used for the round head image
                    // and sent only after the first download succeeds.
                    RetrofitUtils.getInstance().postSharePic(SPrefUtils.get(context, "shop_images")).enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            // This is the point where the single progress dialog started before
                            // the first request is dismissed.
                            DialogMaker.dismissProgressDialog();
                            try {
                                byte[] b = response.body().bytes();
                                Bitmap bitmap = BitmapFactory.decodeByteArray(b, 0, b.length);
                                head_img_iv.setImageBitmap(bitmap);
                                // The shop name and invite code come from stored preferences and
                                // are filled in just before rendering.
                                goods_from.setText("来自" + SPrefUtils.get(context, "shop_username") + "的小店");
                                invitation_id.setText("邀请码：" + SPrefUtils.get(context, "shop_userid"));

                                // Rendering happens only after every image and text is set;
                                // rendering earlier would capture an incomplete poster.
                                Bitmap bitmapResult = convertViewToBitmap(shareLayout);

                                WXImageObject imgObj = new WXImageObject(bitmapResult);

                                WXMediaMessage msg = new WXMediaMessage();
                                msg.mediaObject = imgObj;

                                // The thumbnail is taken from the rendered poster before it is
                                // recycled; the three source bitmaps are recycled after that.
                                Bitmap thumbbmp = Bitmap.createScaledBitmap(bitmapResult, 60, 90, true);

                                if (bitmapResult != null && !bitmapResult.isRecycled()) {
                                    bitmapResult.recycle();
                                }

                                if (bitmapBig != null && !bitmapBig.isRecycled()) {
                                    bitmapBig.recycle();
                                }

                                if (bitmap != null && !bitmap.isRecycled()) {
                                    bitmap.recycle();
                                }

                                // bmpToByteArray recycles the thumbnail after encoding it.
                                msg.thumbData = bmpToByteArray(thumbbmp, true);

                                SendMessageToWX.Req req = new SendMessageToWX.Req();
                                req.transaction = buildTransaction("img");
                                req.message = msg;
                                // The poster is sent to the session scene as an image message.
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
     * scene is passed straight through to the request. The transaction string is always
     * "supplier".
     */
    public void sendToWeiXin(String title, String openUrl, String description, Bitmap icon, int scene) {

        //初始化WXWebpageObject对象
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = openUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;

        // The icon bitmap becomes the message thumbnail; callers pass a bitmap already scaled
        // down.
        msg.setThumbImage(icon);

        SendMessageToWX.Req req = new SendMessageToWX.Req();

        req.transaction = "supplier";
        req.message = msg;
        req.scene = scene;
        ACApplication.mWxApi.sendReq(req);
    }

    /**
     * Encodes the bitmap as PNG; the quality value 100 is ignored for PNG because it is lossless.
     */
    private byte[] bmpToByteArray(final Bitmap bitmap, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        // Recycling is safe here because the pixels have already been written to the stream.
        if (needRecycle) {
            bitmap.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            // Closing a ByteArrayOutputStream has no effect, and the bytes were copied out just
            // above.
            output.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }

    private String buildTransaction(final String type) {
        // Appends the current time in milliseconds to the type to make the transaction id unique
        // for each send; a null type gives only the time.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    private void moveRecycler() {
        // Puts the header, position 0, with its top above the list's top edge. Example: header 900
        // px and sticky bar 120 px give offset -900 + 120 - 10 = -790, leaving the header's bottom
        // 110 px in view.
        layoutManager.scrollToPositionWithOffset(0, -otherCateGoodsAdapter.getHeaderLayout().getHeight() + tab_sticky_container_ll.getHeight() - 10);
    }

    /**
     * 请求切换商品分类数据
     */
    private void postChangeCate(int sort) {
        // Stores the sort for postGoodsData and the refresh handler, then always restarts from the
        // first page.
        this.sort = sort;
        utilPage.getFirstPage();
        postData();
    }

    private void postData() {
        // Without a network, only the spinner is stopped and no request is made, so the page
        // cursor and list stay as they are.
        if (!NetworkUtil.isNetAvailable(context)) {
            ToastUtil.instance().show(context, R.string.network_is_not_available);
            homepageother_srl.setRefreshing(false);
        } else {
            postGoodsData();
        }
    }

    private void postGoodsData() {
        // Every request carries the category id, current page, sort, order and identity; changing
        // any of these fields before the call changes the query.
        HashMap<String, Object> map = new HashMap<>();
        map.put("cateid", classiFicationBean.getCatId());
        map.put("page", utilPage.getCurrentPage());
        map.put("sort", sort);
        map.put("order", order);
        map.put("identity", SPrefUtils.get(context, "identity", 1));
        // The response callback runs later on the UI thread and reads sort and order as they are
        // at that moment.
        RetrofitUtils.getInstance().postSpinLieBiao(map).enqueue(new CustomCallBack<BaseBean<FenLeiBean>>() {
            @Override
            public void onResponseSuccess(BaseBean<FenLeiBean> bean) {
                List<FenLeiBean.DataBean> data = bean.getData().getData();
                // Tab highlighting is applied only after a successful load, so a failed request
                // leaves the previous tab highlighted.
                if (sort == 6) {
                    recommend_tv.setSelected(true);
                    recommend_sticky_tv.setSelected(true);
                    commission_tv.setSelected(false);
                    commission_sticky_tv.setSelected(false);
                    price_tv.setSelected(false);
                    price_sticky_tv.setSelected(false);
                    sales_tv.setSelected(false);
                    sales_sticky_tv.setSelected(false);
                } else if (sort == 7) {
                    recommend_tv.setSelected(false);
                    recommend_sticky_tv.setSelected(false);
                    commission_tv.setSelected(true);
                    commission_sticky_tv.setSelected(true);
                    price_tv.setSelected(false);
                    price_sticky_tv.setSelected(false);
                    sales_tv.setSelected(false);
                    sales_sticky_tv.setSelected(false);
                } else if (sort == 5) {
                    recommend_tv.setSelected(false);
                    recommend_sticky_tv.setSelected(false);
                    commission_tv.setSelected(false);
                    commission_sticky_tv.setSelected(false);
                    // The arrow image changes only when price was already the active sort, which
                    // matches the rule in the price click handlers for flipping order.
                    if (price_tv.isSelected()) {
                        if (order.equals("DESC")) {
                            price_iv.setImageResource(R.drawable.price_down);
                            price_sticky_iv.setImageResource(R.drawable.price_down);
                        } else {
                            price_iv.setImageResource(R.drawable.price_up);
                            price_sticky_iv.setImageResource(R.drawable.price_up);
                        }
                    }
                    // Price is selected after the arrow check, so the first switch to price keeps
                    // whatever arrow was showing.
                    price_tv.setSelected(true);
                    price_sticky_tv.setSelected(true);
                    sales_tv.setSelected(false);
                    sales_sticky_tv.setSelected(false);
                } else if (sort == 2) {
                    recommend_tv.setSelected(false);
                    recommend_sticky_tv.setSelected(false);
                    commission_tv.setSelected(false);
                    commission_sticky_tv.setSelected(false);
                    price_tv.setSelected(false);
                    price_sticky_tv.setSelected(false);
                    sales_tv.setSelected(true);
                    sales_sticky_tv.setSelected(true);
                }

                // When the list in the response is null, the goods and the load-more state are
                // left unchanged.
                if (data != null) {
                    // The server's current_page, not the local cursor, decides between replacing
                    // and appending.
                    if (bean.getData().getCurrent_page() == 1) { //首次加载初始化数据
                        otherCateGoodsAdapter.replaceData(data);
                        // A page shorter than per_page ends load-more; for example, 12 items with
                        // per_page 20 calls loadMoreEnd, while 20 of 20 allows another page.
                        if (data.size() < bean.getData().getPer_page()) {
                            otherCateGoodsAdapter.loadMoreEnd();
                        } else {
                            otherCateGoodsAdapter.loadMoreComplete();
                        }
                    } else {
                        otherCateGoodsAdapter.addData(data);
                        if (data.size() < bean.getData().getPer_page()) {
                            otherCateGoodsAdapter.loadMoreEnd();
                        } else {
                            otherCateGoodsAdapter.loadMoreComplete();
                        }
                    }
                }
                // Only a tap on a sticky tab leads here; clickStickView is cleared first, so the
                // scroll happens once for each tap.
                if (clickStickView == recommend_sticky_tv || clickStickView == commission_sticky_tv ||
                        clickStickView == price_sticky_ll || clickStickView == sales_sticky_tv) {
                    clickStickView = null;
                    moveRecycler();
                }
            }

            @Override
            public void onResponseFail(BaseBean<FenLeiBean> bean) {
                // As onFailure: the retry repeats the same page.
                otherCateGoodsAdapter.loadMoreFail();
                utilPage.getPrewPage();
            }

            @Override
            public void onResponse(Call<BaseBean<FenLeiBean>> call, Response<BaseBean<FenLeiBean>> response) {
                // The spinner is stopped for every HTTP response, success or not, before
                // CustomCallBack handles it.
                homepageother_srl.setRefreshing(false);
                super.onResponse(call, response);
            }

            @Override
            public void onFailure(Call<BaseBean<FenLeiBean>> call, Throwable t) {
                // Network or parse failures stop the spinner, mark the footer failed so it offers
                // a retry, and undo the page step.
                super.onFailure(call, t);
                homepageother_srl.setRefreshing(false);
                otherCateGoodsAdapter.loadMoreFail();
                utilPage.getPrewPage();
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Opens an advert's href in the in-app web screen, with an empty title, when the view it is
     * attached to is tapped.
     */
    private class AdverClickListener implements View.OnClickListener {
        private AdverBean adverBean;

        public AdverClickListener(AdverBean adverBean) {

            this.adverBean = adverBean;
        }

        @Override
        public void onClick(View v) {
            BaseWebActivity.start(context, "", adverBean.getHref());
        }
    }
}
