/*
 * Loads one product by goodsid and fills the screen from three independent requests started in
 * initView. postGoods fetches the details and, once the product is known, starts postShopGoods;
 * postSimilar and postComments fill their own views in whatever order they return. The goods
 * answer is kept twice, as raw text in jsonString for SkuPopupWindow and as a parsed object in
 * goods for display, and both stay null until it arrives. Until then the spec, add-to-cart, buy,
 * enter-shop, service and share clicks do nothing. Products opened from the two lists start
 * another instance of this activity with their own goodsid and shop_id.
 */
package com.talnevan.adventurecountries.classification.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnevan.adventurecountries.ACApplication;
import com.talnevan.adventurecountries.R;
import com.talnevan.adventurecountries.base.BaseActivity;
import com.talnevan.adventurecountries.base.BaseBean;
import com.talnevan.adventurecountries.base.BaseWebActivity;
import com.talnevan.adventurecountries.classification.SkuPopupWindow;
import com.talnevan.adventurecountries.classification.adapter.AllEvaluationBigPicturePagerAdapter;
import com.talnevan.adventurecountries.classification.adapter.BrandAdapter;
import com.talnevan.adventurecountries.classification.adapter.XiangQingTuiJianAdapter;
import com.talnevan.adventurecountries.classification.bean.CollectionBean;
import com.talnevan.adventurecountries.classification.bean.FenLeiBean;
import com.talnevan.adventurecountries.classification.bean.GoodsCommentsBeanM;
import com.talnevan.adventurecountries.classification.bean.XiangQingBean;
import com.talnevan.adventurecountries.classification.bean.XiangQingTuiJianBean;
import com.talnevan.adventurecountries.classification.utils.DialogUtils;
import com.talnevan.adventurecountries.glide.GlideUtils;
import com.talnevan.adventurecountries.okhttp.RetrofitUtils;
import com.talnevan.adventurecountries.okhttp.customCallBack.CustomCallBack;
import com.talnevan.adventurecountries.shoppingcart.activity.DetailsShoppingCartActivity;
import com.talnevan.adventurecountries.utils.LoginClick;
import com.talnevan.adventurecountries.utils.SPrefUtils;
import com.talnevan.adventurecountries.utils.ToastUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import cn.iwgang.countdownview.CountdownView;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 商品详情
 */
public class GoodsDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Required; it is sent with the goods, similar and comments requests.
     */
    private String goodsid;
    /**
     * Set only when the screen is opened through openGoods. start() leaves it null, and postGoods
     * then sends no shop_id.
     */
    private String shop_id;
    /**
     * The goods/goods answer as it came: SkuPopupWindow reads its sku_attr groups from the raw JSON.
     */
    private String jsonString;
    /**
     * Parsed from jsonString; null until postGoods succeeds.
     */
    private XiangQingBean.DataBean goods;
    /**
     * Passed as it is to AllEvaluationActivity, and still null if the reviews row is tapped before
     * postComments returns.
     */
    private GoodsCommentsBeanM commentsBean;
    private ViewPager goods_detail_vp;
    private TextView index_tv, price_tv, price_y_tv, earn_tv, name_tv, name_d_tv, spec_tv, subscript_tv;
    private TextView reviews_tv, rating_tv, first_review_tv, shop_tv, collect_tv;
    private LinearLayout marketing_ll;
    private CountdownView countdownView;
    private ImageView shop_iv;
    private WebView webView;
    /**
     * Both adapters start empty and are filled with replaceData when their requests return.
     */
    private BrandAdapter brandAdapter;
    private XiangQingTuiJianAdapter tuiJianAdapter;

    /**
     * Opens a product without a shop_id.
     */
    public static void start(Context context, String goodsid) {
        Intent intent = new Intent(context, GoodsDetailActivity.class);
        intent.putExtra("goodsid", goodsid);
        context.startActivity(intent);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_goods_detail;
    }

    @Override
    public void handleIntent() {
        // getStringExtra returns null when an extra is absent, which is the normal case for
        // shop_id.
        goodsid = getIntent().getStringExtra("goodsid");
        shop_id = getIntent().getStringExtra("shop_id");
    }

    @Override
    public void initView() {
        setBack();
        setTitle("商品详情");
        // The share tap arrives in onClick under the right_image case.
        setRightImageView(R.mipmap.share, this);
        goods_detail_vp = findViewById(R.id.goods_detail_vp);
        index_tv = findViewById(R.id.goods_detail_index_tv);
        marketing_ll = findViewById(R.id.goods_detail_marketing_ll);
        subscript_tv = findViewById(R.id.goods_detail_subscript_tv);
        countdownView = findViewById(R.id.goods_detail_countdown);
        price_tv = findViewById(R.id.goods_detail_price_tv);
        price_y_tv = findViewById(R.id.goods_detail_price_y_tv);
        // The original price is drawn struck through.
        price_y_tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        earn_tv = findViewById(R.id.goods_detail_earn_tv);
        name_tv = findViewById(R.id.goods_detail_name_tv);
        name_d_tv = findViewById(R.id.goods_detail_name_d_tv);
        spec_tv = findViewById(R.id.goods_detail_spec_tv);
        reviews_tv = findViewById(R.id.goods_detail_reviews_tv);
        rating_tv = findViewById(R.id.goods_detail_rating_tv);
        first_review_tv = findViewById(R.id.goods_detail_first_review_tv);
        shop_iv = findViewById(R.id.goods_detail_shop_iv);
        shop_tv = findViewById(R.id.goods_detail_shop_tv);
        collect_tv = findViewById(R.id.goods_detail_collect_tv);
        webView = findViewById(R.id.goods_detail_wv);

        RecyclerView shop_rv = findViewById(R.id.goods_detail_shop_rv);
        shop_rv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        brandAdapter = new BrandAdapter(context, R.layout.item_goods_brand, new ArrayList<FenLeiBean.DataBean>());
        shop_rv.setAdapter(brandAdapter);
        // Items open through openGoods, so the product's shop_id travels with it.
        brandAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                openGoods(brandAdapter.getData().get(position).getId(), brandAdapter.getData().get(position).getShop_id());
            }
        });
        RecyclerView similar_rv = findViewById(R.id.goods_detail_similar_rv);
        similar_rv.setLayoutManager(new GridLayoutManager(context, 3));
        tuiJianAdapter = new XiangQingTuiJianAdapter(context, R.layout.item_goods_similar, new ArrayList<XiangQingTuiJianBean.DataBean>());
        similar_rv.setAdapter(tuiJianAdapter);
        tuiJianAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                openGoods(tuiJianAdapter.getData().get(position).getId(), tuiJianAdapter.getData().get(position).getShop_id());
            }
        });

        spec_tv.setOnClickListener(this);
        findViewById(R.id.goods_detail_add_cart_tv).setOnClickListener(this);
        findViewById(R.id.goods_detail_buy_now_tv).setOnClickListener(this);
        findViewById(R.id.goods_detail_reviews_ll).setOnClickListener(this);
        findViewById(R.id.goods_detail_enter_shop_tv).setOnClickListener(this);
        findViewById(R.id.goods_detail_service_tv).setOnClickListener(this);
        // The collect and cart taps go through LoginClick instead of reaching this activity's
        // onClick directly.
        collect_tv.setOnClickListener(new LoginClick(context, this));
        findViewById(R.id.goods_detail_cart_tv).setOnClickListener(new LoginClick(context, this));

        // The three requests run in parallel; only the postGoods answer gates the action buttons.
        postGoods();
        postSimilar();
        postComments();
    }

    /**
     * Unlike start(), this also passes shop_id, which postGoods forwards to the server.
     */
    private void openGoods(String id, String shopId) {
        Intent intent = new Intent(context, GoodsDetailActivity.class);
        intent.putExtra("goodsid", id);
        intent.putExtra("shop_id", shopId);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The spec row and add-to-cart both open the picker in add-to-cart mode (type 0).
            case R.id.goods_detail_spec_tv:
            case R.id.goods_detail_add_cart_tv:
                openSku(0);
                break;
            case R.id.goods_detail_buy_now_tv:
                openSku(1);
                break;
            case R.id.goods_detail_reviews_ll:
                Intent intent = new Intent(context, AllEvaluationActivity.class);
                intent.putExtra("goodsid", goodsid);
                intent.putExtra("data", commentsBean);
                startActivity(intent);
                break;
            case R.id.goods_detail_cart_tv:
                startActivity(new Intent(context, DetailsShoppingCartActivity.class));
                break;
            case R.id.goods_detail_collect_tv:
                postCollection();
                break;
            case R.id.goods_detail_enter_shop_tv:
                if (goods != null) {
                    Intent shop = new Intent(context, FenLeiActivity.class);
                    // Prefixing with "" turns the shop id into a String extra.
                    shop.putExtra("shop_id", "" + goods.getShop().getShopid());
                    shop.putExtra("FenleiName", goods.getShop().getName());
                    startActivity(shop);
                }
                break;
            case R.id.goods_detail_service_tv:
                if (goods != null) {
                    // Opens the shop's customer link in a web page titled with the shop name.
                    BaseWebActivity.start(context, goods.getShop().getName(), goods.getShop().getCustomer());
                }
                break;
            case R.id.right_image:
                if (goods != null) {
                    share();
                }
                break;
        }
    }

    /**
     * type 0: 加入购物车，1: 立即购买
     */
    private void openSku(int type) {
        // There is nothing to pick until the goods answer has arrived.
        if (jsonString == null) {
            return;
        }
        Intent intent = new Intent(context, SkuPopupWindow.class);
        intent.putExtra("jsonString", jsonString);
        intent.putExtra("type", type);
        startActivity(intent);
    }

    private void postGoods() {
        Map<String, String> map = new HashMap<>();
        map.put("goodsid", goodsid);
        map.put("userid", SPrefUtils.get(context, "userid"));
        map.put("token", SPrefUtils.get(context, "token"));
        // Added only when known, so a product opened via start() sends just goodsid, userid and
        // token.
        if (shop_id != null) {
            map.put("shop_id", shop_id);
        }
        RetrofitUtils.getInstance().postSpinXQtwo(map).enqueue(new CustomCallBack<ResponseBody>() {
            @Override
            public void onResponseSuccess(ResponseBody body) {
                try {
                    // ResponseBody.string() consumes the body, so the text is stored once and both
                    // parsers read the stored copy.
                    jsonString = body.string();
                    goods = new Gson().fromJson(jsonString, XiangQingBean.class).getData();
                    // A missing data or sku_attr object throws and is caught below. jsonString,
                    // and goods if parsing got that far, stay set, but showGoods does not run.
                    showGoods(new JSONObject(jsonString).getJSONObject("data").getJSONObject("sku_attr"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponseFail(ResponseBody body) {
                ToastUtil.instance().show(context, "商品不存在");
            }
        });
    }

    private void showGoods(JSONObject skuAttr) {
        final ArrayList<String> images = new ArrayList<>();
        // Gallery pages follow the order of the images list, and the counter is 1-based: position
        // 2 of 5 shows 3/5.
        for (XiangQingBean.DataBean.ImagesBean image : goods.getImages()) {
            images.add(image.getHttp_img());
        }
        goods_detail_vp.setAdapter(new AllEvaluationBigPicturePagerAdapter(context, images, 0));
        index_tv.setText("1/" + images.size());
        goods_detail_vp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                index_tv.setText((position + 1) + "/" + images.size());
            }
        });
        // The list price is shown first and is replaced by the marketing price when a promotion
        // exists.
        price_tv.setText("￥" + goods.getPrice_x());
        if (goods.getMarketing() != null) {
            marketing_ll.setVisibility(View.VISIBLE);
            subscript_tv.setText(goods.getMarketing().getSubscript());
            price_tv.setText("￥" + goods.getMarketing().getPrice());
            // e_time is in seconds and is scaled to milliseconds. Example: an end 3600 s from now
            // gives left = 3,600,000 ms. An ended promotion still shows its price and subscript
            // but starts no countdown.
            long left = goods.getMarketing().getE_time() * 1000 - System.currentTimeMillis();
            if (left > 0) {
                countdownView.start(left);
            }
        }
        price_y_tv.setText("￥" + goods.getPrice_y());
        // 店主等身份显示可赚的佣金
        int identity = (int) SPrefUtils.get(context, "identity", 1);
        // identity defaults to 1 when the preference is unset. The earnings line appears only for
        // other identities, and only when price_z is a non-empty string.
        if (identity != 1 && goods.getPrice_z() != null && !goods.getPrice_z().equals("")) {
            earn_tv.setVisibility(View.VISIBLE);
            earn_tv.setText("赚:" + goods.getPrice_z());
        }
        name_tv.setText(goods.getName());
        name_d_tv.setText(goods.getName_d());
        // Builds a prompt followed by each sku_attr group name, two spaces apart. Example: keys
        // color and size give the prompt plus "  color  size".
        StringBuilder spec = new StringBuilder(getString(R.string.goods_choose_spec));
        for (Iterator<String> keys = skuAttr.keys(); keys.hasNext(); ) {
            spec.append("  ").append(keys.next());
        }
        spec_tv.setText(spec);
        setCollected(goods.getIs_collection());
        shop_tv.setText(goods.getShop().getName());
        if (goods.getShop().getLogo() != null) {
            // Appending "" turns the logo value into a String for GlideUtils.
            GlideUtils.into(context, goods.getShop().getLogo() + "", shop_iv);
        }
        webView.loadUrl(goods.getText_url());
        // Needs goods.getShop_id(), so it runs only after the goods answer has been shown.
        postShopGoods();
    }

    private void setCollected(int is_collection) {
        // Only 1 counts as collected; any other value shows the uncollected text and state.
        collect_tv.setSelected(is_collection == 1);
        collect_tv.setText(is_collection == 1 ? R.string.goods_collected : R.string.goods_collect);
    }

    /**
     * 店铺的其他商品
     */
    private void postShopGoods() {
        // The map values are Objects, so identity is sent as the int read from preferences while
        // the other values are strings.
        Map<String, Object> map = new HashMap<>();
        map.put("cateid", "");
        map.put("page", "1");
        map.put("sort", "2");
        map.put("order", "DESC");
        map.put("shop_id", "" + goods.getShop_id());
        map.put("identity", SPrefUtils.get(context, "identity", 1));
        map.put("keywords", "");
        RetrofitUtils.getInstance().postSpinLieBiao(map).enqueue(new CustomCallBack<BaseBean<FenLeiBean>>() {
            @Override
            public void onResponseSuccess(BaseBean<FenLeiBean> bean) {
                // The list is replaced only when the inner data is present; otherwise the empty
                // row stays.
                if (bean.getData().getData() != null) {
                    brandAdapter.replaceData(bean.getData().getData());
                }
            }
        });
    }

    /**
     * 相似推荐：应答不是 BaseBean，自己判断 state
     */
    private void postSimilar() {
        Map<String, String> map = new HashMap<>();
        map.put("goodsid", goodsid);
        RetrofitUtils.getInstance().SimilarRecommend(map).enqueue(new Callback<XiangQingTuiJianBean>() {
            @Override
            public void onResponse(Call<XiangQingTuiJianBean> call, Response<XiangQingTuiJianBean> response) {
                // Checks the body, state 1 and data itself because this call does not go through
                // CustomCallBack; a failure leaves the grid empty.
                if (response.body() != null && response.body().getState() == 1 && response.body().getData() != null) {
                    tuiJianAdapter.replaceData(response.body().getData());
                }
            }

            @Override
            public void onFailure(Call<XiangQingTuiJianBean> call, Throwable t) {
            }
        });
    }

    /**
     * 评价概要：总数、好评率和第一条评价
     */
    private void postComments() {
        Map<String, String> map = new HashMap<>();
        map.put("goodsid", goodsid);
        map.put("level", "0");
        map.put("page", "1");
        RetrofitUtils.getInstance().postGoodsComments(map).enqueue(new CustomCallBack<BaseBean<GoodsCommentsBeanM>>() {
            @Override
            public void onResponseSuccess(BaseBean<GoodsCommentsBeanM> bean) {
                // Kept for the reviews tap; the total, the percentage and the first review fill
                // the summary row.
                commentsBean = bean.getData();
                reviews_tv.setText("商品评价(" + commentsBean.getTotal() + ")");
                rating_tv.setText("好评率" + commentsBean.getLevel().getPercent() + "%");
                // With no reviews, first_review_tv keeps its layout text.
                if (commentsBean.getData() != null && commentsBean.getData().size() > 0) {
                    GoodsCommentsBeanM.DataBean first = commentsBean.getData().get(0);
                    first_review_tv.setText(first.getUsername() + "：" + first.getContent());
                }
            }
        });
    }

    private void postCollection() {
        Map<String, String> map = new HashMap<>();
        map.put("userid", SPrefUtils.get(context, "userid"));
        map.put("token", SPrefUtils.get(context, "token"));
        map.put("goodsid", goodsid);
        RetrofitUtils.getInstance().Collection(map).enqueue(new CustomCallBack<BaseBean<CollectionBean>>() {
            @Override
            public void onResponseSuccess(BaseBean<CollectionBean> bean) {
                // The state returned by the server, not a local flip, decides what is shown, so
                // repeated taps follow the server.
                setCollected(bean.getData().getIs_collection());
                ToastUtil.instance().show(context, bean.getMsg());
            }

            @Override
            public void onResponseFail(BaseBean<CollectionBean> bean) {
                ToastUtil.instance().show(context, bean.getMsg());
            }
        });
    }

    private void share() {
        // The dialog is built with share_url and hands the URL back to whichever channel is
        // tapped. The three WeChat channels differ only in the scene they pass.
        new DialogUtils(this).setContent(goods.getShare_url()).setWxFriend().setWxCircle().setWxCollect().setCopyLink()
                .setShareListener(new DialogUtils.SharedListener() {
                    @Override
                    public void sharedToWXFriend(String url) {
                        sendToWeiXin(url, SendMessageToWX.Req.WXSceneSession);
                    }

                    @Override
                    public void sharedToWXCollect(String url) {
                        sendToWeiXin(url, SendMessageToWX.Req.WXSceneFavorite);
                    }

                    @Override
                    public void sharedToWXFriendCircle(String url) {
                        sendToWeiXin(url, SendMessageToWX.Req.WXSceneTimeline);
                    }

                    @Override
                    public void copyLink(String url) {
                        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        cm.setPrimaryClip(ClipData.newPlainText("", url));
                        ToastUtil.instance().show(context, "复制成功");
                    }
                }).show();
    }

    /**
     * Needs goods to be non-null, which the right_image check guarantees before share() opens the
     * dialog. It sends a web-page link with the product name as title, name_d as description and
     * the app logo as thumbnail, through the API registered in ACApplication.
     */
    private void sendToWeiXin(String url, int scene) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = goods.getName();
        msg.description = goods.getName_d();
        msg.setThumbImage(BitmapFactory.decodeResource(getResources(), R.mipmap.logo));
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "goods";
        req.message = msg;
        req.scene = scene;
        ACApplication.mWxApi.sendReq(req);
    }
}
