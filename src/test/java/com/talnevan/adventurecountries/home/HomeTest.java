/*
 * Robolectric tests of the home tab in MainActivity: banner and ad tiles, the pop-up and floating
 * ads, flash-sale sessions with paging and refresh, category pages, poster sharing and the message
 * center. Each test starts from a logged-in MainActivity. When it needs other data, it edits
 * backend.store or swaps an endpoint first. It then drives views directly, laying RecyclerViews
 * out at 1080x1920 so holders exist. Clicks that open a screen are checked through assertOpened,
 * which takes the next started intent and compares its component and one string extra. Delayed UI
 * work is advanced by idling the main looper for a set number of milliseconds.
 */
package com.talnevan.adventurecountries.home;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talnevan.adventurecountries.ACApplication;
import com.talnevan.adventurecountries.AppTest;
import com.talnevan.adventurecountries.MainActivity;
import com.talnevan.adventurecountries.R;
import com.talnevan.adventurecountries.base.BaseWebActivity;
import com.talnevan.adventurecountries.classification.activity.FenLeiActivity;
import com.talnevan.adventurecountries.classification.activity.GoodsDetailActivity;
import com.talnevan.adventurecountries.classification.bean.ClassiFicationBean;
import com.talnevan.adventurecountries.classification.bean.FenLeiBean;
import com.talnevan.adventurecountries.homepage.activity.MessageCenterActivity;
import com.talnevan.adventurecountries.homepage.activity.MessageDetailActivity;
import com.talnevan.adventurecountries.homepage.bean.PromotionGoodsBean;
import com.talnevan.adventurecountries.homepage.fragment.HomePageOtherFragment;
import com.talnevan.adventurecountries.utils.SPrefUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import backend.StubBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTest {

    /**
     * Logs in first, so every home request runs as the seeded user.
     */
    private MainActivity startMain() {
        loginAsSeededUser();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /**
     * Moves the main looper's clock forward by the given time and runs the work that falls due,
     * such as posts made with a delay.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Fails with "nothing opened" when no intent was started. Otherwise it checks the target
     * activity and one string extra.
     */
    private static void assertOpened(Class<?> activity, String extra, String value) {
        Intent intent = nextStarted();
        assertNotNull("nothing opened", intent);
        assertEquals(activity.getName(), intent.getComponent().getClassName());
        assertEquals(value, intent.getStringExtra(extra));
    }

    /**
     * Prefix of the seeded activity pages that the banners, ads and messages link to.
     */
    private static final String H5 = "http://shop-backend.example/h5/activity/";

    @Test
    public void bannerAndAdTilesOpenTheirPages() {
        MainActivity main = startMain();
        RecyclerView rv = main.findViewById(R.id.time_data_rv);
        // The banner, tiles and session tabs live in the list adapter's header layout, not in the
        // activity layout.
        View header = ((BaseQuickAdapter) rv.getAdapter()).getHeaderLayout();
        ViewPager pages = (ViewPager) ((ViewGroup) header.findViewById(R.id.home_adver_b)).getChildAt(0);
        // The tile listener and the banner adapter are both set only after the ad response, so the
        // test waits for both.
        waitFor(() -> header.findViewById(R.id.adver_rightbottom_iv).hasOnClickListeners()
                && pages.getAdapter() != null);
        layout(rv);
        // The indicator shows the current page over the total, here page 1 of 3.
        assertEquals("1/3", ((TextView) ((ViewGroup) header.findViewById(R.id.home_adver_b)).getChildAt(1)).getText());

        // The page on screen is the child whose left edge equals the pager's scroll offset. Only
        // that child is clicked.
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (pages.getChildAt(i).getLeft() == pages.getScrollX()) {
                pages.getChildAt(i).performClick();
            }
        }
        assertOpened(BaseWebActivity.class, "url", H5 + "banner1.html");
        header.findViewById(R.id.gif_iv).performClick();
        assertOpened(BaseWebActivity.class, "url", H5 + "tile_wide.html");
        header.findViewById(R.id.adver_rightbottom_iv).performClick();
        assertOpened(BaseWebActivity.class, "url", H5 + "tile_rightbottom.html");
    }

    @Test
    public void popUpAdShowsOnceADayAndFloatingAdEachTime() {
        MainActivity main = startMain();
        View popUp = main.findViewById(R.id.out_adver_rl);
        View floating = main.findViewById(R.id.suspend_adver_iv);
        // The floating ad becoming visible marks the ad response as handled. On the first start of
        // the day, the pop-up must be showing by then.
        waitFor(() -> floating.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, popUp.getVisibility());
        // Today's date is stored under addate. That date keeps the pop-up hidden on later starts
        // the same day.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), SPrefUtils.get(main, "addate"));

        main.findViewById(R.id.out_adver_iv).performClick();
        assertOpened(BaseWebActivity.class, "url", H5 + "popup.html");
        // Clicking the pop-up opens its page and hides it.
        assertEquals(View.GONE, popUp.getVisibility());
        floating.performClick();
        assertOpened(BaseWebActivity.class, "url", H5 + "suspend.html");

        // A second MainActivity on the same day shows the floating ad again but keeps the pop-up
        // hidden.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> again.findViewById(R.id.suspend_adver_iv).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, again.findViewById(R.id.out_adver_rl).getVisibility());
    }

    /**
     * Goods id of the first goods in the store's session at the given index. It tells which
     * session the list is showing.
     */
    private String firstGoodsOfSession(int index) {
        JsonObject session = backend.store.list("marketing_sessions").get(index).getAsJsonObject();
        return session.getAsJsonArray("goods").get(0).getAsJsonObject().get("goodsid").getAsString();
    }

    @Test
    public void flashSaleSessionsPageRefreshAndOpenAGoods() throws Exception {
        MainActivity main = startMain();
        RecyclerView rv = main.findViewById(R.id.time_data_rv);
        BaseQuickAdapter<PromotionGoodsBean, ?> adapter = (BaseQuickAdapter<PromotionGoodsBean, ?>) rv.getAdapter();
        waitFor(() -> adapter.getData().size() == 6);
        // Runs delayed header work before the session tabs are read.
        idle(600);
        TabLayout sessions = adapter.getHeaderLayout().findViewById(R.id.time_tl);
        // The selected tab is the session marked as running, and the list shows that session's
        // goods.
        int running = sessions.getSelectedTabPosition();
        assertEquals("抢购中", ((TextView) sessions.getTabAt(running).getCustomView().findViewById(R.id.state_tv)).getText());
        assertEquals(firstGoodsOfSession(running), adapter.getData().get(0).getGoodsid());
        layout(rv);
        // The first goods is at position 1 because position 0 is the header. Its price text is
        // price_x with a ￥ prefix.
        assertEquals("￥" + adapter.getData().get(0).getPrice_x(),
                ((TextView) rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.goods_price_tv)).getText());

        // Binding the last row loads the next page, so the list goes from 6 to 8.
        rv.scrollToPosition(adapter.getItemCount() - 1);
        layout(rv);
        waitFor(() -> adapter.getData().size() == 8);

        // Picks whichever of tabs 0 and 1 is not the running session.
        int other = running == 0 ? 1 : 0;
        sessions.getTabAt(other).getCustomView().performClick();
        idle(200);
        // Switching tabs reloads the first page, 6 goods, for the chosen session.
        waitFor(() -> adapter.getData().size() == 6 && adapter.getData().get(0).getGoodsid().equals(firstGoodsOfSession(other)));

        SwipeRefreshLayout refresh = main.findViewById(R.id.homepage_srl);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        // A refresh goes back to the running session, not the last tab picked.
        waitFor(() -> adapter.getData().get(0).getGoodsid().equals(firstGoodsOfSession(running)));

        rv.scrollToPosition(0);
        layout(rv);
        // Scrolls back to the top so position 1, the first goods, is bound again before the click.
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertOpened(GoodsDetailActivity.class, "goodsid", firstGoodsOfSession(running));
    }

    @Test
    public void aLoadMoreTheServerRefusesCanBeRetriedAndAFailedRefreshStops() throws Exception {
        MainActivity main = startMain();
        RecyclerView rv = main.findViewById(R.id.time_data_rv);
        BaseQuickAdapter<PromotionGoodsBean, ?> adapter = (BaseQuickAdapter<PromotionGoodsBean, ?>) rv.getAdapter();
        waitFor(() -> adapter.getData().size() == 6);
        // the sessions are gone while the second page is asked for
        JsonArray sessions = backend.store.list("marketing_sessions");
        // The array is emptied in place, so the store's own list changes. deepCopy keeps the
        // entries to add back before the retry.
        JsonArray saved = sessions.deepCopy();
        while (sessions.size() > 0) {
            sessions.remove(0);
        }
        rv.scrollToPosition(adapter.getItemCount() - 1);
        layout(rv);
        waitForToast("活动不存在");
        sessions.addAll(saved);
        rv.scrollToPosition(adapter.getItemCount() - 1);
        layout(rv);
        // After the refused load the last item is the load-more footer. Clicking it retries, and
        // with the sessions back the list grows to 8.
        rv.findViewHolderForAdapterPosition(adapter.getItemCount() - 1).itemView.performClick();
        layout(rv);
        waitFor(() -> adapter.getData().size() == 8);

        // Refresh now fails at network level. The spinner is switched on by hand because the
        // listener is called directly, and the failure must still turn it off.
        failWithNetworkError("marketing/index");
        SwipeRefreshLayout refresh = main.findViewById(R.id.homepage_srl);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        waitFor(() -> !refresh.isRefreshing());
    }

    @Test
    public void withNoSessionsTodayTheHomePageShowsNoSessionTabs() {
        JsonArray sessions = backend.store.list("marketing_sessions");
        while (sessions.size() > 0) {
            sessions.remove(0);
        }
        MainActivity main = startMain();
        // With no sessions the app shows its get_a_crash text as a toast, and the time_tl_sticky
        // tab layout gets no tabs.
        waitForToast(main.getString(R.string.get_a_crash));
        idle(600);
        assertEquals(0, ((TabLayout) main.findViewById(R.id.time_tl_sticky)).getTabCount());
    }

    @Test
    public void aPosterWhoseShopAvatarIsGoneEndsWithAMessage() {
        MainActivity main = startMain();
        // Points the avatar at a path the image host does not serve before the poster is built.
        SPrefUtils.put(main, "shop_images", "http://img.shop-backend.example/shop/gone");
        RecyclerView rv = main.findViewById(R.id.time_data_rv);
        BaseQuickAdapter<PromotionGoodsBean, ?> adapter = (BaseQuickAdapter<PromotionGoodsBean, ?>) rv.getAdapter();
        waitFor(() -> adapter.getData().size() == 6);
        layout(rv);
        rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.share_tv).performClick();
        // The collect option builds a poster. The failed avatar fetch ends it with a toast and
        // closes the dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.dlg_shared_wx_collect).performClick();
        waitForToast("获取图片失败");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    // the poster's bitmap is decoded and compressed for WeChat, which legacy graphics only pretend to do
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void sharingAFlashSaleGoodsToMomentsHandsWeChatItsPoster() throws Exception {
        MainActivity main = startMain();
        BaseReq[] sent = new BaseReq[1];
        // Sets ACApplication.mWxApi to a dynamic proxy. It records the request passed to sendReq,
        // answers true to every method returning boolean, and returns null from the rest.
        ACApplication.mWxApi = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("sendReq")) {
                        sent[0] = (BaseReq) args[0];
                    }
                    return method.getReturnType() == boolean.class ? true : null;
                });
        RecyclerView rv = main.findViewById(R.id.time_data_rv);
        BaseQuickAdapter<PromotionGoodsBean, ?> adapter = (BaseQuickAdapter<PromotionGoodsBean, ?>) rv.getAdapter();
        waitFor(() -> adapter.getData().size() == 6);
        layout(rv);
        rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.share_tv).performClick();
        // Sharing to moments sends a timeline-scene request whose image data is the poster.
        ShadowDialog.getLatestDialog().findViewById(R.id.dlg_shared_wx_friend_circle).performClick();
        waitFor(() -> sent[0] != null);

        SendMessageToWX.Req req = (SendMessageToWX.Req) sent[0];
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        byte[] poster = ((WXImageObject) req.message.mediaObject).imageData;
        String picture = backend.store.find("goods", "goodsid", adapter.getData().get(0).getGoodsid()).get("src_s").getAsString();
        // The goods picture is fetched and decoded. Its pixel at (32, 32) is compared channel by
        // channel with the poster's, allowing a difference of 4 for compression.
        int expected = BitmapFactory.decodeStream(new URL(picture).openStream()).getPixel(32, 32);
        int shared = BitmapFactory.decodeByteArray(poster, 0, poster.length).getPixel(32, 32);
        assertEquals(Color.red(expected), Color.red(shared), 4);
        assertEquals(Color.green(expected), Color.green(shared), 4);
        assertEquals(Color.blue(expected), Color.blue(shared), 4);
    }

    @Test
    public void categoryPageShowsItsAdSubCategoriesAndSortedGoods() {
        MainActivity main = startMain();
        TabLayout cates = main.findViewById(R.id.home_cate_tl);
        // Four tabs appear once the categories load, and tab 1 is named 服饰.
        waitFor(() -> cates.getTabCount() == 4);
        assertEquals("服饰", cates.getTabAt(1).getText());
        cates.getTabAt(1).select();
        idle(100);
        // Category pages are fragments told apart by their firstCate argument, and the one named
        // 服饰 is picked out.
        HomePageOtherFragment page = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomePageOtherFragment && "服饰".equals(((ClassiFicationBean) f.getArguments().getSerializable("firstCate")).getName())) {
                page = (HomePageOtherFragment) f;
            }
        }
        RecyclerView rv = page.getView().findViewById(R.id.cate_data_rv);
        BaseQuickAdapter<FenLeiBean.DataBean, ?> adapter = (BaseQuickAdapter<FenLeiBean.DataBean, ?>) rv.getAdapter();
        waitFor(() -> adapter.getData().size() == 10);
        View header = adapter.getHeaderLayout();
        layout(rv);

        header.findViewById(R.id.ad_iv).performClick();
        assertOpened(BaseWebActivity.class, "url", "http://shop-backend.example/h5/category/1.html");
        RecyclerView grid = header.findViewById(R.id.cate_rv);
        // The header grid holds two sub-categories. The second opens the goods list with CatId 12.
        assertEquals(2, grid.getAdapter().getItemCount());
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertOpened(FenLeiActivity.class, "CatId", "12");

        // Each price click re-sorts the list, first putting 羊毛大衣 on top and then 纯棉T恤, and the
        // price label stays selected.
        header.findViewById(R.id.price_ll).performClick();
        waitFor(() -> adapter.getData().get(0).getName().equals("羊毛大衣"));
        header.findViewById(R.id.price_ll).performClick();
        waitFor(() -> adapter.getData().get(0).getName().equals("纯棉T恤"));
        assertTrue(header.findViewById(R.id.price_tv).isSelected());
    }

    @Test
    public void messageCenterShowsUnreadCountsAndReadingClearsThem() {
        loginAsSeededUser();
        // A launch intent with pushType 1 makes MainActivity start the message center at once.
        Intent push = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("pushType", 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, push).setup().get();
        assertEquals(MessageCenterActivity.class.getName(), nextStarted().getComponent().getClassName());
        main.findViewById(R.id.home_message_tv).performClick();
        MessageCenterActivity center = openNext(MessageCenterActivity.class);
        RecyclerView rv = center.findViewById(R.id.message_rv);
        waitFor(() -> rv.getAdapter().getItemCount() == 3);
        layout(rv);
        // The red points show the unread counts: 2 for the first message type and 1 for the
        // second.
        assertEquals("2", ((TextView) rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.red_point)).getText());
        assertEquals("1", ((TextView) rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.red_point)).getText());

        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        MessageDetailActivity detail = openNext(MessageDetailActivity.class);
        RecyclerView list = detail.findViewById(R.id.message_detail_rv);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        layout(list);
        assertEquals("会员日特惠", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.message_title_tv)).getText());
        // Opening a message from the first type and following its link marks that type as read.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertOpened(BaseWebActivity.class, "url", H5 + "member.html");

        // A newly built message center hides the red point for the type just read and keeps it for
        // the other.
        MessageCenterActivity again = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        RecyclerView rows = again.findViewById(R.id.message_rv);
        waitFor(() -> rows.getAdapter().getItemCount() == 3);
        layout(rows);
        assertEquals(View.GONE, rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.red_point).getVisibility());
        assertEquals(View.VISIBLE, rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.red_point).getVisibility());
    }

    @Test
    public void aGoodsAnsweredWithStateMinusOneShowsNoFailure() throws Exception {
        MainActivity main = startMain();
        // state -1 is dropped without any callback
        StubBackend.Endpoint goods = backend.on("goods/goods", params -> StubBackend.envelope(-1, "", null));
        try {
            GoodsDetailActivity.start(main, "801");
            openNext(GoodsDetailActivity.class);
            // Once all requests have ended, the latest toast must not be the missing-goods
            // message.
            finishRequests();
            assertNotEquals("商品不存在", ShadowToast.getTextOfLatestToast());
        } finally {
            backend.on("goods/goods", goods);
        }
    }
}
