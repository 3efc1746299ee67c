/*
 * Robolectric tests of the category, search, goods list, goods detail, SKU popup, collection and
 * evaluation screens, each run after loginAsSeededUser against the stub backend's store. The
 * screens are reached as a user reaches them, through MainActivity clicks or
 * GoodsDetailActivity.start, and openNext hands back the next activity of the given class. The
 * helper row measures and lays out a RecyclerView so a holder exists for the wanted position, and
 * the helpers adapter and text read views by id. Results the server keeps, such as cart lines,
 * collections and browsing records, are checked in backend.store after the UI reports success. One
 * test wraps the goods/index endpoint to record the parameters of every request.
 */
package com.talnevan.adventurecountries.goods;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.talnevan.adventurecountries.AppTest;
import com.talnevan.adventurecountries.MainActivity;
import com.talnevan.adventurecountries.R;
import com.talnevan.adventurecountries.classification.SkuPopupWindow;
import com.talnevan.adventurecountries.classification.activity.AllEvaluationActivity;
import com.talnevan.adventurecountries.classification.activity.AllEvaluationBigPictureActivity;
import com.talnevan.adventurecountries.classification.activity.CateActivity;
import com.talnevan.adventurecountries.classification.activity.FenLeiActivity;
import com.talnevan.adventurecountries.classification.activity.GoodsDetailActivity;
import com.talnevan.adventurecountries.classification.bean.ClassiFicationBean;
import com.talnevan.adventurecountries.classification.bean.FenLeiBean;
import com.talnevan.adventurecountries.homepage.activity.SearchActivity;
import com.talnevan.adventurecountries.okhttp.RetrofitUtils;
import com.talnevan.adventurecountries.shoppingcart.activity.MakeSureOrderActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import backend.StubBackend;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GoodsTest extends AppTest {

    /**
     * The first layout gives the list a size. The scroll and the second layout then bind the
     * holder for the position, because findViewHolderForAdapterPosition returns null for a row
     * that is not bound.
     */
    private static View row(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        rv.scrollToPosition(position);
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static BaseQuickAdapter adapter(android.app.Activity activity, int id) {
        return (BaseQuickAdapter) ((RecyclerView) activity.findViewById(id)).getAdapter();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns the first row of a store list with userid "1" and the given goodsid. A null attrVal
     * matches any spec value. With no match it returns null, which the uncollect check relies on.
     */
    private JsonObject line(String list, String goodsid, String attrVal) {
        for (JsonElement e : backend.store.list(list)) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("userid").getAsString().equals("1") && o.get("goodsid").getAsString().equals(goodsid)
                    && (attrVal == null || o.get("attr_val").getAsString().equals(attrVal))) {
                return o;
            }
        }
        return null;
    }

    private CateActivity openCategories() {
        loginAsSeededUser();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.home_cate_tv).performClick();
        CateActivity cate = openNext(CateActivity.class);
        // Three first-level categories are seeded. Waiting for all three keeps row clicks from
        // running before the list has loaded.
        waitFor(() -> adapter(cate, R.id.first_cate_rv).getData().size() == 3);
        return cate;
    }

    private GoodsDetailActivity openGoods(String goodsid) {
        loginAsSeededUser();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GoodsDetailActivity.start(main, goodsid);
        GoodsDetailActivity detail = openNext(GoodsDetailActivity.class);
        // The name is filled only when the detail response arrives, so a non-empty name marks the
        // page as loaded.
        waitFor(() -> text(detail, R.id.goods_detail_name_tv).length() > 0);
        return detail;
    }

    /**
     * Clicks a sort tab and waits until the first item's id differs from the one before. That
     * change is the only sign that the re-sorted list has arrived, so this helper only suits
     * clicks that change the first item.
     */
    private List<FenLeiBean.DataBean> sortedBy(FenLeiActivity list, int tab) {
        List<FenLeiBean.DataBean> before = adapter(list, R.id.fenleiRv).getData();
        String first = before.get(0).getId();
        list.findViewById(tab).performClick();
        waitFor(() -> !((FenLeiBean.DataBean) adapter(list, R.id.fenleiRv).getData().get(0)).getId().equals(first));
        return adapter(list, R.id.fenleiRv).getData();
    }

    @Test
    public void browsesCategoriesAndSortsAndPagesTheGoodsList() {
        CateActivity cate = openCategories();
        RecyclerView second = cate.findViewById(R.id.second_cate_rv);
        // Selecting first category 1 loads its second-level list, and its first entry is checked.
        // Category 0 is then selected again before its first sub-category is opened.
        row(cate.findViewById(R.id.first_cate_rv), 1).performClick();
        assertEquals("零食", ((ClassiFicationBean.DataBean) adapter(cate, R.id.second_cate_rv).getData().get(0)).getName());
        row(cate.findViewById(R.id.first_cate_rv), 0).performClick();
        row(second, 0).performClick();
        FenLeiActivity list = openNext(FenLeiActivity.class);
        assertEquals("女装", text(list, R.id.title_text));
        waitFor(() -> adapter(list, R.id.fenleiRv).getData().size() == 10);

        assertEquals("105", ((FenLeiBean.DataBean) adapter(list, R.id.fenleiRv).getData().get(0)).getId());
        // The same price tab is clicked twice. The first click puts the 499.00 goods first and the
        // second puts 59.00 first, so each click flips the price order.
        assertEquals("499.00", sortedBy(list, R.id.price_sort).get(0).getPrice_x());
        assertEquals("59.00", sortedBy(list, R.id.price_sort).get(0).getPrice_x());
        // Checked pair by pair: each goods must have at least as many orders as the next one.
        List<FenLeiBean.DataBean> popular = sortedBy(list, R.id.sentiment02);
        for (int i = 1; i < popular.size(); i++) {
            assertTrue(Integer.parseInt(popular.get(i - 1).getOrders()) >= Integer.parseInt(popular.get(i).getOrders()));
        }
        // Goods 105 led the unsorted list, so the newest sort puts the head back on 105. The
        // popularity sort had moved it, so sortedBy still sees a change.
        assertEquals("105", sortedBy(list, R.id.NewProduct02).get(0).getId());

        RecyclerView rv = list.findViewById(R.id.fenleiRv);
        // Binding the last row makes the list load more, and it grows from 10 to 12.
        row(rv, rv.getAdapter().getItemCount() - 1);
        waitFor(() -> adapter(list, R.id.fenleiRv).getData().size() == 12);
    }

    @Test
    public void searchesByHotWordAndKeepsTheHistory() {
        CateActivity cate = openCategories();
        cate.findViewById(R.id.home_search).performClick();
        SearchActivity search = openNext(SearchActivity.class);
        ViewGroup hot = search.findViewById(R.id.hot_search_tfl);
        // Four hot words are seeded, and the flow layout gets one child per word once they load.
        waitFor(() -> hot.getChildCount() == 4);

        EditText box = search.findViewById(R.id.search_et);
        // An empty query sent from the keyboard's search action starts no screen.
        box.setText("");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertNull(nextStarted());

        // Tapping a hot word opens the goods list titled with that word, showing its single match,
        // and adds the word to the history.
        hot.getChildAt(0).performClick();
        FenLeiActivity list = openNext(FenLeiActivity.class);
        assertEquals("连衣裙", text(list, R.id.title_text));
        waitFor(() -> adapter(list, R.id.fenleiRv).getData().size() == 1);
        assertEquals("碎花连衣裙", ((FenLeiBean.DataBean) adapter(list, R.id.fenleiRv).getData().get(0)).getName());

        // A new search screen shows exactly one history entry, the word just used, so the empty
        // search added nothing.
        cate.findViewById(R.id.home_search).performClick();
        SearchActivity again = openNext(SearchActivity.class);
        ViewGroup history = again.findViewById(R.id.history_search_tfl);
        assertEquals(1, history.getChildCount());
        assertEquals("连衣裙", ((TextView) ((ViewGroup) history.getChildAt(0)).getChildAt(0)).getText().toString());
    }

    @Test
    public void showsTheGoodsWithSimilarGoodsAndReviewSummary() {
        GoodsDetailActivity detail = openGoods("101");
        assertEquals("碎花连衣裙", text(detail, R.id.goods_detail_name_tv));
        assertEquals("￥59.00", text(detail, R.id.goods_detail_price_tv));
        assertEquals("赚:5.90", text(detail, R.id.goods_detail_earn_tv));
        assertEquals("选择规格  颜色  尺码", text(detail, R.id.goods_detail_spec_tv));
        // Goods 101 is seeded with three images, one pager page each.
        assertEquals(3, ((ViewPager) detail.findViewById(R.id.goods_detail_vp)).getAdapter().getCount());
        waitFor(() -> adapter(detail, R.id.goods_detail_similar_rv).getData().size() == 6);
        // Similar goods and evaluations load separately, so the test waits for each. The rating of
        // 60% of five means three good evaluations, the count the good filter gives later.
        waitFor(() -> text(detail, R.id.goods_detail_reviews_tv).equals("商品评价(5)"));
        assertEquals("好评率60%", text(detail, R.id.goods_detail_rating_tv));
        assertEquals("小鹿：面料舒服，颜色正，很喜欢", text(detail, R.id.goods_detail_first_review_tv));
        // Opening the detail appends a browsing record, so the last record names goods 101.
        JsonArray records = backend.store.list("records");
        assertEquals("101", records.get(records.size() - 1).getAsJsonObject().get("goodsid").getAsString());
    }

    /**
     * Idles the main looper after the popup starts, so its spec groups and chips are built before
     * the caller reads them.
     */
    private SkuPopupWindow openSku(GoodsDetailActivity detail, int button) {
        detail.findViewById(button).performClick();
        SkuPopupWindow sku = openNext(SkuPopupWindow.class);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return sku;
    }

    @Test
    public void addsTheChosenSkuToTheCartAndBuysNow() {
        GoodsDetailActivity detail = openGoods("101");
        SkuPopupWindow sku = openSku(detail, R.id.goods_detail_add_cart_tv);
        RecyclerView groups = sku.findViewById(R.id.skurecycview);
        // Does not assume the group order. It scans both groups and clicks the second chip only in
        // the group titled 颜色, so the other group keeps its default.
        for (int i = 0; i < 2; i++) {
            View group = row(groups, i);
            if (((TextView) group.findViewById(R.id.skugroup)).getText().toString().equals("颜色")) {
                ((ViewGroup) group.findViewById(R.id.size_flow_layout)).getChildAt(1).performClick();
            }
        }
        assertEquals("￥59.00", text(sku, R.id.skujiage));
        // The plus button raises the quantity from 1 to 2 before joining. The cart line for
        // attr_val 蓝色 S then holds num 2.
        sku.findViewById(R.id.tv_add).performClick();
        sku.findViewById(R.id.sku_bt_join).performClick();
        waitForToast("加入购物车成功");
        assertEquals(2, line("carts", "101", "蓝色 S").get("num").getAsInt());

        SkuPopupWindow buy = openSku(detail, R.id.goods_detail_buy_now_tv);
        // Binding row 0 only lays the groups out. No chip is clicked, so the default combination
        // 红色 S and quantity 1 are sent.
        row(buy.findViewById(R.id.skurecycview), 0);
        assertEquals("立即购买", text(buy, R.id.sku_bt_join));
        buy.findViewById(R.id.sku_bt_join).performClick();
        Intent order = nextStarted();
        assertEquals(MakeSureOrderActivity.class.getName(), order.getComponent().getClassName());
        // The order screen gets goodsid, num and attr_val as string extras and orderType as an
        // int.
        assertEquals(1, order.getIntExtra("orderType", 0));
        assertEquals("101", order.getStringExtra("goodsid"));
        assertEquals("1", order.getStringExtra("num"));
        assertEquals("红色 S", order.getStringExtra("attr_val"));
    }

    @Test
    public void theSkuPopupOfGoodsWithoutPicturesDisablesACombinationThatHasNoSku() {
        JsonObject goods = backend.store.find("goods", "goodsid", "101");
        // Opens goods with no images and drops SKU 3 from its list, so picking the second chip in
        // both groups selects a combination with no SKU.
        goods.add("images", new JsonArray());
        // no SKU for 蓝色 M
        goods.getAsJsonArray("sku").remove(3);
        GoodsDetailActivity detail = openGoods("101");
        SkuPopupWindow sku = openSku(detail, R.id.goods_detail_add_cart_tv);
        assertEquals("加入购物车", text(sku, R.id.sku_bt_join));
        RecyclerView groups = sku.findViewById(R.id.skurecycview);
        for (int i = 0; i < 2; i++) {
            ((ViewGroup) row(groups, i).findViewById(R.id.size_flow_layout)).getChildAt(1).performClick();
        }
        // For a combination with no SKU, the stock reads zero and the join button is relabelled
        // and no longer clickable.
        assertEquals("0件", text(sku, R.id.skukucun01));
        assertEquals("此商品库存不足", text(sku, R.id.sku_bt_join));
        assertFalse(sku.findViewById(R.id.sku_bt_join).isClickable());
    }

    /** Waits until the app has no request under way. */
    private static void requestsDone() throws Exception {
        // RetrofitUtils holds the Retrofit instance in a private static field, read here by
        // reflection. Its OkHttp dispatcher counts running and queued calls, and both at zero
        // means every request the app started has ended.
        Field field = RetrofitUtils.class.getDeclaredField("retrofit");
        field.setAccessible(true);
        Dispatcher dispatcher = ((OkHttpClient) ((Retrofit) field.get(null)).callFactory()).dispatcher();
        waitFor(() -> dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() == 0);
    }

    @Test
    public void aShopsGoodsListGivenKeywordsTooAsksOnceForTheShopsGoods() throws Exception {
        List<Map<String, String>> asked = new CopyOnWriteArrayList<>();
        // Keeps the endpoint registered now. The wrapper delegates to it and the finally block
        // puts it back.
        StubBackend.Endpoint goodsList = backend.on("goods/index", null);
        backend.on("goods/index", params -> {
            asked.add(params);
            return goodsList.handle(params);
        });
        try {
            loginAsSeededUser();
            // no screen gives both extras today: the list is opened with them as one would
            Intent shop = new Intent(RuntimeEnvironment.getApplication(), FenLeiActivity.class).putExtra("shop_id", "1")
                    .putExtra("keywords", "裙").putExtra("FenleiName", "阿冒的小店");
            // setup drives the activity through create, start and resume, which issues its first
            // list request.
            ActivityController<FenLeiActivity> list = Robolectric.buildActivity(FenLeiActivity.class, shop).setup();
            requestsDone();
            // Opening with both shop_id and keywords must produce exactly one request.
            assertEquals(1, asked.size());
            // the open list (singleTop) is given the same extras again
            list.newIntent(shop);
            requestsDone();
            assertEquals(2, asked.size());
            // Every recorded request carried shop_id 1 and an empty keywords value.
            for (Map<String, String> params : asked) {
                assertEquals("1", params.get("shop_id"));
                assertEquals("", params.get("keywords"));
            }
            waitFor(() -> adapter(list.get(), R.id.fenleiRv).getData().size() == 10);
        } finally {
            // Restores the saved endpoint even when an assertion fails, so the wrapper does not
            // outlive this test.
            backend.on("goods/index", goodsList);
        }
    }

    @Test
    public void collectsAndUncollectsTheGoods() {
        GoodsDetailActivity detail = openGoods("102");
        TextView collect = detail.findViewById(R.id.goods_detail_collect_tv);
        // Each click toggles the collection. The toast and label change, and the collections row
        // for goods 102 appears in the store and then goes away.
        collect.performClick();
        waitForToast("收藏成功");
        assertEquals("已收藏", collect.getText().toString());
        assertTrue(line("collections", "102", null) != null);

        collect.performClick();
        waitForToast("已取消收藏");
        assertEquals("收藏", collect.getText().toString());
        assertNull(line("collections", "102", null));
    }

    @Test
    public void filtersAllReviewsAndShowsAReviewsPicturesFullSize() {
        GoodsDetailActivity detail = openGoods("101");
        waitFor(() -> text(detail, R.id.goods_detail_reviews_tv).equals("商品评价(5)"));
        // The evaluation row opens the full list of the five seeded evaluations: 60.0% good and
        // one poor.
        detail.findViewById(R.id.goods_detail_reviews_ll).performClick();
        AllEvaluationActivity all = openNext(AllEvaluationActivity.class);
        BaseQuickAdapter reviews = adapter(all, R.id.rv_allEvaluation);
        waitFor(() -> reviews.getData().size() == 5);
        assertEquals("60.0% 好评", text(all, R.id.tv_rating));
        assertEquals("差评(1)", text(all, R.id.tv_poorEvaluation));

        // The filters replace the list: poor leaves 1 and good leaves 3, which is 60% of 5.
        all.findViewById(R.id.tv_poorEvaluation).performClick();
        waitFor(() -> reviews.getData().size() == 1);
        all.findViewById(R.id.tv_goodEvaluation).performClick();
        waitFor(() -> reviews.getData().size() == 3);

        // Row 1 of the good list has pictures. Its second picture opens the pager on index 1 over
        // three pictures, with one dot each.
        RecyclerView pictures = row(all.findViewById(R.id.rv_allEvaluation), 1).findViewById(R.id.rv_evaluationImage2);
        row(pictures, 1).performClick();
        AllEvaluationBigPictureActivity big = openNext(AllEvaluationBigPictureActivity.class);
        ViewPager pager = big.findViewById(R.id.viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals(3, ((ViewGroup) big.findViewById(R.id.ll_details_top_dot)).getChildCount());
    }
}
