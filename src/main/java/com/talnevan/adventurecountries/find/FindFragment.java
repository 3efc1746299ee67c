/*
 * Shows a paged feed of posts with pull-to-refresh and load-more, and turns a post into a
 * multi-image share. initData posts the page number kept by utilPage and fills the adapter. Taps
 * open a goods detail screen or a web page. The share button stores the post in fields, asks for
 * storage permission, and on grant operation downloads the post's images in parallel. checkIsDone
 * gathers them in index order, and initShareLayoutPostersSave makes the last one into a rendered
 * poster that is shared with the others and then reported through shareSuccess.
 */
package com.talnevan.adventurecountries.find;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talnevan.adventurecountries.ACApplication;
import com.talnevan.adventurecountries.R;
import com.talnevan.adventurecountries.base.BaseBean;
import com.talnevan.adventurecountries.base.BaseWebActivity;
import com.talnevan.adventurecountries.base.TFragment;
import com.talnevan.adventurecountries.classification.activity.GoodsDetailActivity;
import com.talnevan.adventurecountries.common.ScreenUtil;
import com.talnevan.adventurecountries.common.permission.MPermission;
import com.talnevan.adventurecountries.common.permission.annotation.OnMPermissionDenied;
import com.talnevan.adventurecountries.common.permission.annotation.OnMPermissionGranted;
import com.talnevan.adventurecountries.common.permission.annotation.OnMPermissionNeverAskAgain;
import com.talnevan.adventurecountries.common.ui.DialogMaker;
import com.talnevan.adventurecountries.common.ui.imageview.CircleImageView;
import com.talnevan.adventurecountries.find.activity.FinditemActivity;
import com.talnevan.adventurecountries.find.adapter.FindrecycleviewAdapter;
import com.talnevan.adventurecountries.find.bean.FindBeanDate;
import com.talnevan.adventurecountries.okhttp.RetrofitUtils;
import com.talnevan.adventurecountries.okhttp.customCallBack.CustomCallBack;
import com.talnevan.adventurecountries.utils.CreateQRCode;
import com.talnevan.adventurecountries.utils.MatcherUtil;
import com.talnevan.adventurecountries.utils.SPrefUtils;
import com.talnevan.adventurecountries.utils.ToastUtil;
import com.talnevan.adventurecountries.utils.UtilPage;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FindFragment extends TFragment {

    /**
     * Root view inflated in onCreateView. initView looks views up in it, so it needs onCreateView
     * to have run first.
     */
    private View view;

    private RecyclerView rv_find;

    private FindrecycleviewAdapter findAdapter;

    /**
     * Page cursor for the feed: load-more advances it, refresh resets it, and a failed load steps
     * it back.
     */
    private UtilPage utilPage = new UtilPage();

    /**
     * Backing list handed to the adapter when it is built. The adapter's replaceData and addData
     * change the data later.
     */
    private List<FindBeanDate.DataBean> list = new ArrayList<>();

    /**
     * Link of the last tapped or shared item. In a share it becomes the content of the poster's QR
     * code.
     */
    private String href;

    /**
     * Count of images still expected to succeed. It starts at the image count and drops by one per
     * failure, so checkIsDone can tell when all outcomes are in.
     */
    private AtomicInteger shareImgTotalNum;

    /**
     * Saved image files keyed by their index in the post. Because it is a TreeMap, iteration
     * follows the post's order whatever order downloads finish in. It is rebuilt for every share.
     */
    private volatile TreeMap<Integer, File> sort;

    /**
     * Parent used only to give the inflated poster its layout params; the poster is never attached
     * to it.
     */
    private LinearLayout linearLayout;

    private SwipeRefreshLayout swiplayout_find;


    /**
     * Request code that ties the permission request to the three annotated callbacks below.
     */
    public static final int A_KEY_HAIR_BANDSCODE = 10086;
    private final String[] LOCAL_PERMISSIONS = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * MPermission asks for both storage permissions. The result comes back through
     * onRequestPermissionsResult to whichever annotated method matches this code.
     */
    private void requestLocalPermission() {
        MPermission.with(this).setRequestCode(A_KEY_HAIR_BANDSCODE).permissions(LOCAL_PERMISSIONS).request();
    }

    /**
     * Reads dataBean, linearLayout and href, which onItemChildClick sets before requesting
     * permission. operation only starts asynchronous downloads, so the text is copied and the
     * toast shown at once, before the share finishes.
     */
    @OnMPermissionGranted(A_KEY_HAIR_BANDSCODE)
    public void onCircleSuccess() {
        operation(dataBean, linearLayout, href);
        // 创建一个剪贴板数据集： clip
        ClipData myClip = ClipData.newPlainText("text", dataBean.getContent());
        // 设置为剪贴板的当前内容
        myClipboard.setPrimaryClip(myClip);
        ToastUtil.instance().show(context, "文字已复制");

    }

    /**
     * Only informs the user; tapping the share button again asks again.
     */
    @OnMPermissionDenied(A_KEY_HAIR_BANDSCODE)
    public void onCircleDenied() {
        ToastUtil.instance().show(context, "一键发圈需要访问存储卡权限");
    }

    /**
     * With setCancelable(false) the back key does not close the dialog, so the user must pick a
     * button, and both buttons finish the hosting activity.
     */
    @OnMPermissionNeverAskAgain(A_KEY_HAIR_BANDSCODE)
    public void onCircleNeverAskAgain() {
        //用户勾选了拒绝并且禁止弹出提示后提示并退出
        new android.app.AlertDialog.Builder(context).setTitle("去设置").setMessage("一键发圈需要访问存储卡权限").setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                getActivity().finish();
            }
        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Opens the settings page where the permission can be granted, then closes the
                // hosting activity.
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // This app's page of the system settings, where storage access can be granted.
                intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
                startActivity(intent);
                getActivity().finish();
            }
        }).setCancelable(false).setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                getActivity().finish();
            }
        }).create().show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // MPermission dispatches the result to the method annotated with the matching request
        // code.
        MPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Posts the current page and the stored user id. The response callbacks also stop the refresh
     * spinner and handle load-more state.
     */
    private void initData() {

        Map<String, String> findMap = new HashMap<>();
        findMap.put("page", "" + utilPage.getCurrentPage());
        findMap.put("userid", SPrefUtils.get(context, "userid"));
        final boolean firstPage = utilPage.isFirstPage();

        RetrofitUtils.getInstance().postFind(findMap).enqueue(new CustomCallBack<BaseBean<FindBeanDate>>() {
            @Override
            public void onResponseSuccess(BaseBean<FindBeanDate> bean) {

                // When the inner list is null the adapter is left as it was; onResponse has
                // already stopped the spinner.
                final List<FindBeanDate.DataBean> data = bean.getData().getData();
                if (data != null) {
                    // Page one replaces the list, so a refresh drops old items. Later pages
                    // append, and a page shorter than per_page ends load-more. The request's own
                    // page decides, so an answer that arrives after a later request is not misread.
                    if (firstPage) {
                        findAdapter.replaceData(data);
                        findAdapter.loadMoreComplete();
                    } else {
                        findAdapter.addData(data);
                        if (data.size() < bean.getData().getPer_page()) {
                            findAdapter.loadMoreEnd();
                        } else {
                            findAdapter.loadMoreComplete();
                        }
                    }
                    // Redraws the whole list after the replace or append.
                    findAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onResponseFail(BaseBean<FindBeanDate> bean) {
                // As onFailure: the next load-more asks for the same page again.
                findAdapter.loadMoreFail();
                utilPage.getPrewPage();
            }

            // Stops the spinner for every HTTP answer, then hands the response to CustomCallBack.
            @Override
            public void onResponse(Call<BaseBean<FindBeanDate>> call, Response<BaseBean<FindBeanDate>> response) {
                swiplayout_find.setRefreshing(false);
                super.onResponse(call, response);
            }

            // A network failure stops the spinner, marks load-more as failed and steps the page
            // back, as onResponseFail does.
            @Override
            public void onFailure(Call<BaseBean<FindBeanDate>> call, Throwable t) {
                swiplayout_find.setRefreshing(false);
                findAdapter.loadMoreFail();
                utilPage.getPrewPage();
                super.onFailure(call, t);
            }

        });
    }

    @android.support.annotation.Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @android.support.annotation.Nullable ViewGroup container, @android.support.annotation.Nullable Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment machinery adds the returned view
        // itself.
        view = inflater.inflate(R.layout.findfragment, container, false);
        return view;
    }

    @Override
    public void initView() {


        // The clipboard is fetched here, so onCircleSuccess relies on initView having run.
        myClipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        TextView title_text = this.findView(R.id.title_text);
        title_text.setVisibility(View.VISIBLE);
        title_text.setText(getString(R.string.find));

        rv_find = (RecyclerView) view.findViewById(R.id.rv_find);
        swiplayout_find = (SwipeRefreshLayout) view.findViewById(R.id.swiplayout_find);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rv_find.setLayoutManager(linearLayoutManager);
        findAdapter = new FindrecycleviewAdapter(context, R.layout.findviewrecycleviewitem, list);
        rv_find.setAdapter(findAdapter);

        // Listeners are set before the first load so the load-more listener is bound to rv_find
        // from the start.
        setListener();
        // setRefreshing(true) shows the spinner but does not call the refresh listener, so the
        // first page is fetched directly.
        swiplayout_find.setRefreshing(true);
        initData();

    }

    private void setListener() {
        // Load-more moves to the next page, then fetches it.
        findAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                utilPage.getNextPage();
                initData();
            }
        }, rv_find);
        // A refresh goes back to the first page. It turns load-more back on because loadMoreEnd
        // may have switched it off on an earlier short page.
        swiplayout_find.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                utilPage.getFirstPage();
                initData();
                findAdapter.setEnableLoadMore(true);
            }
        });
        // Links with "goodsid=" open the goods detail screen, and other non-empty links open a web
        // page. A null or empty link does nothing.
        findAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                href = findAdapter.getData().get(position).getHref();
                String goodsidConstant = "goodsid=";
                if (href != null && href.contains(goodsidConstant)) {
                    // Takes everything after "goodsid=". For "a?goodsid=12&b=3", afterGoodsid is
                    // "12&b=3" and MatcherUtil extracts the id from it.
                    String afterGoodsid = href.substring(href.indexOf(goodsidConstant) + goodsidConstant.length(), href.length());
                    Intent intent = new Intent();
                    intent.setClass(context, GoodsDetailActivity.class);
                    intent.putExtra("goodsid", MatcherUtil.getGoodsId(afterGoodsid));
                    startActivity(intent);
                } else if (href != null && !href.equals("")) {
                    // Opens the link with an empty title.
                    BaseWebActivity.start(context, "", findAdapter.getData().get(position).getHref());
                }
            }
        });
        findAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                switch (view.getId()) {
                    case R.id.find_tv_AkeyHairBands:
                        // Climbs three parents from the tapped button to the item's LinearLayout.
                        // If the item layout's nesting changes, this cast fails.
                        linearLayout = (LinearLayout) view.getParent().getParent().getParent();
                        href = findAdapter.getData().get(position).getHref();
                        // Kept in fields because the permission result arrives later, in a
                        // separate callback.
                        dataBean = findAdapter.getData().get(position);
                        requestLocalPermission();
                        break;
                    case R.id.find_tvshare:
                        //有网页的条目，分享按钮打开它的网页
                        startActivity(new Intent(context, FinditemActivity.class).putExtra("webview", findAdapter.getData().get(position).getHref()));
                        break;
                }
            }
        });

    }

    /**
     * Post whose share was last requested; read by onCircleSuccess.
     */
    private FindBeanDate.DataBean dataBean;
    private ClipboardManager myClipboard;

    /**
     * Stops with a toast when ShareMultiImageToWeChatUtil finds its target app missing. Otherwise
     * it starts one download per image. Each result ends in checkIsDone, and finalJ keeps each
     * file at its own index.
     */
    private void operation(FindBeanDate.DataBean bean, LinearLayout linearLayout, String href) {
        if (!ShareMultiImageToWeChatUtil.isInstallWeChart(context)) {
            Toast.makeText(ACApplication.context, "您没有安装微信", Toast.LENGTH_SHORT).show();
        } else {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();

            sort = new TreeMap<>();
            List<FindBeanDate.DataBean.ImgBean> img = bean.getImg();
            // A post without pictures has nothing to share or to put on the poster; only its text
            // is copied.
            if (img == null || img.isEmpty()) {
                return;
            }

            // Set before any request starts, so every checkIsDone call compares against the full
            // count less the failures so far.
            shareImgTotalNum = new AtomicInteger(bean.getImg().size());
            DialogMaker.showProgressDialog(context);

            for (int j = 0; j < img.size(); j++) {

                final int finalJ = j;
                RetrofitUtils.getInstance().postSharePic(img.get(j).getSrc()).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            // The image is decoded, written to a file by saveImage and stored by
                            // index. The bitmap is then recycled, since only the file is used
                            // later.
                            byte[] b = response.body().bytes();
                            Bitmap bitmap = BitmapFactory.decodeByteArray(b, 0, b.length);
                            File imgPath = ShareMultiImageToWeChatUtil.saveImage(bitmap);
                            sort.put(finalJ, imgPath);
                            if (bitmap != null && !bitmap.isRecycled()) {
                                bitmap.recycle();
                            }
                            checkIsDone(bean, linearLayout, href);
                        } catch (Exception e) {
                            // An HTTP error status leaves no body, and counts as a failed image.
                            e.printStackTrace();
                            shareImgTotalNum.decrementAndGet();
                            checkIsDone(bean, linearLayout, href);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // Lowers the expected count so the share can still finish. For 3 images
                        // with one failure, the count becomes 2, and the share goes on once 2
                        // files are saved.
                        shareImgTotalNum.decrementAndGet();
                        checkIsDone(bean, linearLayout, href);
                    }
                });
            }
        }
    }


    /**
     * Runs after every download outcome and does nothing until all outstanding images are
     * accounted for. When every download failed, the dialog closes and nothing is shared.
     */
    private synchronized void checkIsDone(FindBeanDate.DataBean bean, LinearLayout linearLayout, String href) {
        //判断已经保存的分享图的数量是否和要分享的图片数量是否相等
        if (sort.size() == shareImgTotalNum.get()) {
            // When every download failed, the count has dropped to 0 and matches the empty map, so
            // the dialog closes and nothing is shared.
            if (sort.isEmpty()) {
                DialogMaker.dismissProgressDialog();
                ToastUtil.instance().show(context, "获取图片失败");
                return;
            }
            // Files for every key except the last become Uris in index order. The last file is
            // decoded for the poster, which adds its own Uri at the end. For keys 0, 1 and 2, the
            // list holds 0 and 1, and file 2 becomes the poster picture.
            ArrayList<Uri> imageList = new ArrayList<>();
            Set<Integer> keySet = sort.keySet();
            for (Integer position : keySet) {
                if (position != sort.lastKey()) {
                    imageList.add(Uri.fromFile(sort.get(position)));
                } else {
                    Bitmap bitmap = BitmapFactory.decodeFile(sort.get(position).getAbsolutePath());
                    initShareLayoutPostersSave(context, linearLayout, bitmap, href, bean, imageList);
                }
            }
        }
    }

    private void initShareLayoutPostersSave(final Context context, LinearLayout linearLayout, Bitmap bmp, String shareUrl, final FindBeanDate.DataBean bean, final ArrayList<Uri> imageList) {
        // Inflated with linearLayout only to get layout params. Its width and height are then set
        // to the screen size.
        View shareLayout = LayoutInflater.from(context).inflate(R.layout.share_goods_poster, linearLayout, false);
        ImageView logo_iv = (ImageView) shareLayout.findViewById(R.id.logo_iv);
        logo_iv.getLayoutParams().width = ScreenUtil.getDisplayWidth();
        logo_iv.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        shareLayout.getLayoutParams().width = ScreenUtil.getDisplayWidth();
        shareLayout.getLayoutParams().height = ScreenUtil.getDisplayHeight();
        ImageView share_img_iv = (ImageView) shareLayout.findViewById(R.id.share_img_iv);
        ViewGroup.LayoutParams layoutParams = share_img_iv.getLayoutParams();
        layoutParams.width = ScreenUtil.getDisplayWidth();
        // Keeps the picture's aspect ratio at screen width. For a 1080-wide screen and an 800x600
        // image, the height is 1080*600/800 = 810, with multiplication before division so no
        // precision is lost.
        share_img_iv.getLayoutParams().height = ScreenUtil.getDisplayWidth() * bmp.getHeight() / bmp.getWidth();
        RelativeLayout status_rl = (RelativeLayout) shareLayout.findViewById(R.id.status_rl);
        TextView goods_status_tv = (TextView) shareLayout.findViewById(R.id.goods_status_tv);
        TextView share_end_time_tv = (TextView) shareLayout.findViewById(R.id.share_end_time_tv);
        TextView now_price_tv = (TextView) shareLayout.findViewById(R.id.now_price_tv);
        TextView old_price_tv = (TextView) shareLayout.findViewById(R.id.old_price_tv);
        TextView goods_name_tv = (TextView) shareLayout.findViewById(R.id.goods_name_tv);
        final CircleImageView head_img_iv = (CircleImageView) shareLayout.findViewById(R.id.head_img_iv);
        ImageView share_code_iv = (ImageView) shareLayout.findViewById(R.id.share_code_iv);
        final TextView goods_from = (TextView) shareLayout.findViewById(R.id.goods_from);
        final TextView invitation_id = (TextView) shareLayout.findViewById(R.id.invitation_id);


        // A post with marketing shows the sale price, its label and end time; without marketing
        // the status row is hidden and price_x is the price. price_y is always shown struck
        // through as the old price.
        if (bean.getGoods().getMarketing() != null) {
            //状态为活动
            now_price_tv.setText("￥" + bean.getGoods().getMarketing().getPrice());
            //活动状态
            goods_status_tv.setText(bean.getGoods().getMarketing().getSubscript());
            //活动时间
            long endTime = bean.getGoods().getMarketing().getE_time() * 1000;
            Date date = new Date(endTime);
            SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 HH:mm:ss");
            share_end_time_tv.setText("结束时间  " + sdf.format(date));
        } else {
            //没有活动，隐藏状态
            status_rl.setVisibility(View.GONE);
            now_price_tv.setText("￥" + bean.getGoods().getPrice_x());
        }
        old_price_tv.setText("￥" + bean.getGoods().getPrice_y());
        // setFlags replaces the paint's flags, so strike-through is the only one left set.
        old_price_tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        goods_name_tv.setText(bean.getName());

        // The QR code encodes the post's link at 110 dp square.
        share_code_iv.setImageBitmap(CreateQRCode.Create2DCode(ScreenUtil.dip2px(110), ScreenUtil.dip2px(110), shareUrl));
        share_img_iv.setImageBitmap(bmp);
        // The shop avatar URL, name and user id all come from stored preferences. The poster is
        // rendered only after the avatar arrives, so the download outcome decides whether anything
        // is shared.
        RetrofitUtils.getInstance().postSharePic(SPrefUtils.get(context, "shop_images")).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Dismissed first, so the dialog closes whether the rendering below succeeds or
                // throws.
                DialogMaker.dismissProgressDialog();
                try {
                    byte[] b = response.body().bytes();
                    Bitmap bitmap = BitmapFactory.decodeByteArray(b, 0, b.length);
                    head_img_iv.setImageBitmap(bitmap);
                    goods_from.setText("来自" + SPrefUtils.get(context, "shop_username") + "的小店");
                    invitation_id.setText("邀请码：" + SPrefUtils.get(context, "shop_userid"));
                    // Rendered only now, after the avatar and shop texts are set, so they appear
                    // in the image. The poster file goes last in imageList, after the post's
                    // images.
                    final Bitmap bitmapResult = convertViewToBitmap(shareLayout);
                    imageList.add(Uri.fromFile(ShareMultiImageToWeChatUtil.saveImage(bitmapResult)));
                    ShareMultiImageToWeChatUtil.shareWithImage(context, imageList);
                    // Reported as soon as the share intent is sent, whether or not the user
                    // finishes sharing.
                    shareSuccess(bean.getId() + "");
                    if (bitmapResult != null && !bitmapResult.isRecycled()) {
                        bitmapResult.recycle();
                    }
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }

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
     * Reports the shared post's id. Both callbacks are empty, so the outcome is ignored.
     */
    private void shareSuccess(String id) {
        Map<String, Object> shareSuccess = new HashMap<>();
        shareSuccess.put("id", id);
        RetrofitUtils.getInstance().findShareSuccessData(shareSuccess).enqueue(new Callback<BaseBean>() {
            @Override
            public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
            }

            @Override
            public void onFailure(Call<BaseBean> call, Throwable t) {
            }
        });
    }

    /**
     * Draws a view that was never attached. Clearing the old cache makes the bitmap show the
     * current content. Measuring with unspecified specs lets the view take its natural size, and
     * the layout at that size gives it bounds to draw into. The returned bitmap is the view's
     * drawing cache, which the caller recycles after saving it.
     */
    public static Bitmap convertViewToBitmap(View view) {
        view.destroyDrawingCache();
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.setDrawingCacheEnabled(true);
        return view.getDrawingCache(true);
    }
}
