/*
 * Robolectric tests for the shop tab: its dashboard figures, invite pages and share bridge, shop
 * management, the order center's tabs and order actions, returns, reviews, and the plain member's
 * view. Each test logs in, either as the seeded user or by writing member 1101's preferences,
 * opens the tab through openShopTab, and drives screens by clicking views. It follows started
 * screens with openNext or nextStarted and waits for asynchronous replies with waitFor or
 * waitForToast. Edits to backend.store set up cases that the seed lacks, and reads from it confirm
 * what the app sent. Helpers walk view trees for a label, force a tall layout so every list row
 * exists, and find an order's card by its id.
 */
package com.talnevan.adventurecountries.shop;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.talnevan.adventurecountries.AppTest;
import com.talnevan.adventurecountries.MainActivity;
import com.talnevan.adventurecountries.R;
import com.talnevan.adventurecountries.base.BaseWebActivity;
import com.talnevan.adventurecountries.classification.OrderCenterFragment;
import com.talnevan.adventurecountries.classification.activity.ApplyBackShopOrdetCenterInfoActivity;
import com.talnevan.adventurecountries.classification.activity.ApplyBackSpOdCenterActivity;
import com.talnevan.adventurecountries.classification.activity.EvaluateShopOrderCenterActivity;
import com.talnevan.adventurecountries.classification.activity.GoodsDetailActivity;
import com.talnevan.adventurecountries.classification.activity.InvitationContactActivity;
import com.talnevan.adventurecountries.classification.activity.ModifyShopNameActivity;
import com.talnevan.adventurecountries.classification.activity.ShopManagementActivity;
import com.talnevan.adventurecountries.classification.activity.ShopOrderCenterActivity;
import com.talnevan.adventurecountries.classification.bean.ShopOrderCenterGoodsBean;
import com.talnevan.adventurecountries.common.storage.ExternalStorage;
import com.talnevan.adventurecountries.common.storage.StorageType;
import com.talnevan.adventurecountries.my.activity.OrderDetailActivity;
import com.talnevan.adventurecountries.utils.SPrefUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShopTest extends AppTest {

    private ActivityController<MainActivity> openShopTab() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.main_tab_shop).performClick();
        // Idling the main looper runs the work posted by the tab switch, so callers find the shop
        // views in place.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return main;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static double number(Activity activity, int id) {
        // parseDouble throws on the -- placeholder, so callers wait for real figures before
        // calling this.
        return Double.parseDouble(text(activity, id));
    }

    private JsonObject find(String list, String field, String value) {
        return backend.store.find(list, field, value);
    }

    private static void clickDialogText(String label) {
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label);
    }

    private static boolean clickText(View view, String label) {
        // Depth-first search: the first TextView whose whole text equals the label is clicked. The
        // result is performClick's return, so a match without a click listener gives false and the
        // search goes on to later siblings.
        if (view instanceof TextView && label.equals(((TextView) view).getText().toString())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), label)) {
                    return true;
                }
            }
        }
        // No match anywhere under this view. clickDialogText ignores this result, so a missing
        // label only shows up when a later wait fails.
        return false;
    }

    private static void okDialog() {
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
    }

    private static RecyclerView laidOut(RecyclerView rv) {
        // The 20000-pixel height lets every row of a long list, such as ten orders, get a view
        // holder in one pass. Laying out also shows the list's end to the adapter.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        return rv;
    }

    /** The order list of the order center's current tab. */
    private static RecyclerView orderList(ShopOrderCenterActivity center) {
        ViewPager vp = center.findViewById(R.id.shoporder_vp);
        // The page used is the one currently selected in the pager, so the result follows the tab
        // that the entry opened.
        OrderCenterFragment page = (OrderCenterFragment) ((android.support.v4.app.FragmentPagerAdapter) vp.getAdapter()).getItem(vp.getCurrentItem());
        return page.getView().findViewById(R.id.order_rv2);
    }

    @SuppressWarnings("unchecked")
    private static List<ShopOrderCenterGoodsBean> orders(RecyclerView rv) {
        return ((BaseQuickAdapter<ShopOrderCenterGoodsBean, ?>) rv.getAdapter()).getData();
    }

    /** Taps the button of the card of order ordersid. */
    private static void tapOrder(RecyclerView rv, String ordersid, int button) {
        // each action reloads the list, and a dialog's action reads the row of its position then
        waitFor(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        // The list is laid out again on every poll, so holders match the reloaded data when the
        // card is looked up below.
        waitFor(() -> orders(laidOut(rv)).stream().anyMatch(o -> o.getOrdersid().equals(ordersid)));
        for (int i = 0; i < orders(rv).size(); i++) {
            if (orders(rv).get(i).getOrdersid().equals(ordersid)) {
                View card = laidOut(rv).findViewHolderForAdapterPosition(i).itemView;
                // A button id of 0 means the card itself.
                View target = button == 0 ? card : card.findViewById(button);
                // Asserting visibility first makes a hidden button fail loudly instead of being
                // clicked silently.
                assertEquals(View.VISIBLE, target.getVisibility());
                target.performClick();
                return;
            }
        }
    }

    private ShopOrderCenterActivity openOrderCenter(ActivityController<MainActivity> main, int entry) {
        main.get().findViewById(entry).performClick();
        return openNext(ShopOrderCenterActivity.class);
    }

    @Test
    public void dashboardShowsTheShopsFiguresRefreshesCopiesTheCodeAndOpensTheInvitePages() throws Exception {
        loginAsSeededUser();
        MainActivity main = openShopTab().get();
        // Figures show -- until the dashboard reply arrives, so the baseline values below are read
        // only after that.
        waitFor(() -> !"--".equals(text(main, R.id.TodayOrder_tv)));
        assertEquals("阿冒的小店", text(main, R.id.myshop_name));
        int ordersToday = Integer.parseInt(text(main, R.id.TodayOrder_tv));
        double turnover = number(main, R.id.TodayTurnover_tv);
        double pendingToday = number(main, R.id.TodayEarnings_tv);

        // a customer pays an order of a gift pack in the shop today; a pull to refresh shows it
        JsonObject order = find("orders", "ordersid", "1101").deepCopy();
        order.addProperty("ordersid", "1199");
        order.addProperty("input_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        order.addProperty("price_num", "399.00");
        order.getAsJsonArray("goods").get(0).getAsJsonObject().addProperty("goods_id", "1101");
        backend.store.list("orders").add(order);
        // The refresh listener is private to SwipeRefreshLayout, so it is fetched by reflection to
        // trigger the refresh a pull would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(main.findViewById(R.id.myshop_swp))).onRefresh();
        // Orders today rise by one, and turnover by 399. Pending earnings rise by 39.9, which is
        // 10% of 399. The 0.001 delta absorbs double rounding.
        waitFor(() -> text(main, R.id.TodayOrder_tv).equals(String.valueOf(ordersToday + 1)));
        assertEquals(turnover + 399, number(main, R.id.TodayTurnover_tv), 0.001);
        assertEquals(pendingToday + 39.9, number(main, R.id.TodayEarnings_tv), 0.001);

        main.findViewById(R.id.myshop_Copycode).performClick();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied invite code is "1", the seeded user's id.
        assertEquals("1", clipboard.getText().toString());
        waitForToast("邀请码已复制");

        main.findViewById(R.id.myshop_invitationvip).performClick();
        assertEquals("http://shop-backend.example/h5/invite/vip.html?userid=1", nextStarted().getStringExtra("url"));
        main.findViewById(R.id.myshop_invitationSpokesman).performClick();
        Intent spokesman = nextStarted();
        assertEquals(BaseWebActivity.class.getName(), spokesman.getComponent().getClassName());
        assertEquals("http://shop-backend.example/h5/invite/spokesman.html?userid=1", spokesman.getStringExtra("url"));
    }

    @Test
    // saving decodes the written JPEG through ImageDecoder, which legacy graphics can't do on SDK 35
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theVipInvitePagesButtonSavesItsPosterToTheGallery() throws Exception {
        loginAsSeededUser();
        Context context = RuntimeEnvironment.getApplication();
        // The user's share image is put in preferences under shop_images before the shop tab and
        // the invite page open.
        SPrefUtils.put(context, "shop_images", find("users", "userid", "1").getAsJsonObject("share").get("images").getAsString());
        MainActivity main = openShopTab().get();
        waitFor(() -> !"--".equals(text(main, R.id.TodayOrder_tv)));
        main.findViewById(R.id.myshop_invitationvip).performClick();
        BaseWebActivity page = openNext(BaseWebActivity.class);
        WebView webView = page.findViewById(R.id.base_wv);
        String url = shadowOf(webView).getLastLoadedUrl();
        // Page callbacks are not fired by Robolectric's WebView, so onPageFinished is called by
        // hand with the URL it last loaded.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, url);

        // Robolectric's WebView runs no page script: the test makes the call that the page's button makes
        String html = new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
        Matcher title = Pattern.compile("<title>(.*)</title>").matcher(html);
        // Pulls the poster URL, the third argument of the page button's share call, out of the
        // served HTML.
        Matcher button = Pattern.compile("onclick=\"share.inviteVIPAppMessage\\(document.title, location.href, '([^']+)'\\)").matcher(html);
        // Passing the HTML as the message prints the page if either pattern fails to match.
        assertTrue(html, title.find() && button.find());
        Object share = shadowOf(webView).getJavascriptInterface("share");
        // Reflection with setAccessible lets the call reach the method whatever the access of the
        // interface's class.
        Method invite = share.getClass().getMethod("inviteVIPAppMessage", String.class, String.class, String.class);
        invite.setAccessible(true);
        invite.invoke(share, title.group(1), url, button.group(1));

        File gallery = new File(ExternalStorage.getInstance().getDirectoryByDirType(StorageType.TYPE_IMAGE));
        // The count is taken first, so the check below proves exactly one new file was written.
        int saved = gallery.list().length;
        // Storage permissions are granted before the save is tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowDialog.getLatestDialog().findViewById(R.id.dlg_shared_wx_collect).performClick();
        waitForToast("海报已保存到相册");
        File[] files = gallery.listFiles();
        assertEquals(saved + 1, files.length);
        assertTrue(Arrays.stream(files).allMatch(f -> f.getName().endsWith(".jpg") && f.length() > 0));
    }

    @Test
    public void shopManagementUploadsTheQrCodeAndRenamesTheShop() throws Exception {
        loginAsSeededUser();
        ActivityController<MainActivity> main = openShopTab();
        main.get().findViewById(R.id.myshop_management).performClick();
        ShopManagementActivity manage = openNext(ShopManagementActivity.class);
        assertEquals("阿冒的小店", text(manage, R.id.shopManage_myshop));

        manage.findViewById(R.id.tubeshop_iv).performClick();
        clickDialogText("从相册选择");
        File picked = File.createTempFile("shopqr", ".png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // Only the four bytes of a PNG signature are written, and the upload succeeds with
            // them, so this path needs a file but no decodable picture.
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        // Delivers the picker's answer as if the started picker had returned RESULT_OK with the
        // chosen file_path.
        shadowOf(manage).receiveResult(nextStarted(), Activity.RESULT_OK, new Intent().putExtra("file_path", picked.getPath()));
        waitForToast("上传成功");
        String qr = find("users", "userid", "1").get("images_shop").getAsString();
        // The store keys uploaded files by the path from /uploads/ on, so the part of the URL from
        // that point must name a stored file.
        assertTrue(qr, qr.contains("/uploads/") && backend.store.files.containsKey(qr.substring(qr.indexOf("/uploads/"))));
        assertEquals(qr, SPrefUtils.get(manage, "images_shop"));

        manage.findViewById(R.id.tubeshop_rlname).performClick();
        Intent rename = nextStarted();
        ModifyShopNameActivity modify = Robolectric.buildActivity(ModifyShopNameActivity.class, rename).setup().get();
        ((EditText) modify.findViewById(R.id.shopname_et)).setText(" ");
        modify.findViewById(R.id.save_shopname_fl).performClick();
        waitForToast("请填写店铺昵称");
        ((EditText) modify.findViewById(R.id.shopname_et)).setText("阿冒的冒险铺");
        modify.findViewById(R.id.save_shopname_fl).performClick();
        waitFor(modify::isFinishing);
        assertEquals("阿冒的冒险铺", find("users", "userid", "1").get("shopname").getAsString());
        // The rename screen was built outside the activity stack, so its result is handed back to
        // the management screen by hand.
        shadowOf(manage).receiveResult(rename, shadowOf(modify).getResultCode(), shadowOf(modify).getResultIntent());
        assertEquals("阿冒的冒险铺", text(manage, R.id.shopManage_myshop));

        // Cycling MainActivity through stop, restart and resume checks that the shop tab shows the
        // new name when the user comes back.
        main.pause().stop().restart().start().resume();
        assertEquals("阿冒的冒险铺", text(main.get(), R.id.myshop_name));
    }

    @Test
    public void orderCenterPagesTheShopsOrdersByDayAndRunsEachOrdersActions() {
        loginAsSeededUser();
        ActivityController<MainActivity> main = openShopTab();
        ShopOrderCenterActivity center = openOrderCenter(main, R.id.rv_allOrder);
        RecyclerView rv = orderList(center);
        // The first page holds five orders, with 1101 first.
        waitFor(() -> orders(rv).size() == 5);
        assertEquals("1101", orders(rv).get(0).getOrdersid());
        assertEquals("2026-12-16", orders(rv).get(0).getYmd());
        // Laying the list out shows its end, which lets it load the second page and reach ten
        // orders.
        laidOut(rv);
        waitFor(() -> orders(rv).size() == 10);

        tapOrder(rv, "1101", R.id.help_remind_delivery_tv);
        waitForToast("帮提醒成功");
        // Tapping the card of a customer's order opens the order detail.
        tapOrder(rv, "1101", 0);
        // a customer's order opens with its detail
        OrderDetailActivity detail = openNext(OrderDetailActivity.class);
        waitFor(() -> text(detail, R.id.order_type_tv).equals("等待发货"));
        assertEquals("小游         13800001101", text(detail, R.id.receive_name_tv));
        tapOrder(rv, "1104", R.id.look_logistics_tv2);
        assertTrue(nextStarted().getStringExtra("url").contains("/order/SF1000001104/"));
        tapOrder(rv, "907", R.id.remind_delivery_tv2);
        waitForToast("已提醒商家尽快发货");

        tapOrder(rv, "908", R.id.pay_now_tv2);
        clickDialogText(center.getString(R.string.wxpay));
        // Choosing WeChat pay records OrderCenterFragment's class name under "where" in
        // preferences before payment starts.
        waitFor(() -> OrderCenterFragment.class.getName().equals(SPrefUtils.get(center, "where")));
        tapOrder(rv, "908", R.id.cancel_order_tv2);
        okDialog();
        waitForToast("取消成功");
        // A cancelled order has state 4 in the store.
        assertEquals(4, find("orders", "ordersid", "908").get("state").getAsInt());

        tapOrder(rv, "1104", R.id.confirm_receipt_tv2);
        okDialog();
        // Confirming receipt sets the order's order_status to 4.
        waitFor(() -> find("orders", "ordersid", "1104").get("order_status").getAsInt() == 4);
        tapOrder(rv, "904", R.id.delete_tv2);
        okDialog();
        // Deleting marks the order with is_del rather than removing its record, and the reloaded
        // list then leaves it out.
        waitFor(() -> find("orders", "ordersid", "904").has("is_del"));
        waitFor(() -> orders(rv).stream().noneMatch(o -> o.getOrdersid().equals("904")));
        tapOrder(rv, "1104", R.id.CheckDetails_tv2);
        assertEquals(OrderDetailActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** The return form of order 1104's goods, from the order center's to-receive tab, with the first reason picked. */
    private ApplyBackShopOrdetCenterInfoActivity returnFormWithAReason(ActivityController<MainActivity> main) {
        // The ll_forgoods entry opens the to-receive tab, where order 1104 offers a return.
        ShopOrderCenterActivity toReceive = openOrderCenter(main, R.id.ll_forgoods);
        tapOrder(orderList(toReceive), "1104", R.id.apply_back_tv2);
        ApplyBackSpOdCenterActivity goods = openNext(ApplyBackSpOdCenterActivity.class);
        laidOut(goods.findViewById(R.id.apply_back_rv)).findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.apply_back_tv).performClick();
        ApplyBackShopOrdetCenterInfoActivity back = openNext(ApplyBackShopOrdetCenterInfoActivity.class);
        back.findViewById(R.id.back_reason_ll).performClick();
        // Confirming the picker unchanged keeps its first reason, which the test after this one
        // finds stored as the request's title.
        ShadowDialog.getLatestDialog().findViewById(R.id.pickerview_confirm).performClick();
        return back;
    }

    @Test
    public void aShopOrdersGoodsIsReturnedAndReviewed() {
        loginAsSeededUser();
        ActivityController<MainActivity> main = openShopTab();
        ApplyBackShopOrdetCenterInfoActivity back = returnFormWithAReason(main);
        ((EditText) back.findViewById(R.id.back_explain_et)).setText("背带断了");
        back.findViewById(R.id.submit_tv).performClick();
        waitForToast("退货申请已提交，请等待商家处理");
        // 11041 is the goods line of order 1104 that the return form was opened for.
        JsonObject after = find("afters", "orders_goodsid", "11041");
        assertEquals("七天无理由退货", after.get("title").getAsString());
        assertEquals("背带断了", after.get("content").getAsString());

        ShopOrderCenterActivity done = openOrderCenter(main, R.id.LL_afterSales);
        tapOrder(orderList(done), "904", R.id.go_appraise_tv2);
        ApplyBackSpOdCenterActivity toReview = openNext(ApplyBackSpOdCenterActivity.class);
        View row = laidOut(toReview.findViewById(R.id.apply_back_rv)).findViewHolderForAdapterPosition(0).itemView;
        assertEquals(toReview.getString(R.string.evaluate_now), ((TextView) row.findViewById(R.id.apply_back_tv)).getText().toString());
        row.findViewById(R.id.apply_back_tv).performClick();
        EvaluateShopOrderCenterActivity review = openNext(EvaluateShopOrderCenterActivity.class);
        review.findViewById(R.id.rating_four).performClick();
        ((EditText) review.findViewById(R.id.share_et)).setText("结实耐用");
        review.findViewById(R.id.right_text).performClick();
        waitForToast("评论成功");
        JsonObject saved = find("reviews", "orders_goodsid", "9041");
        assertEquals(4, saved.get("branch").getAsInt());
        assertEquals("结实耐用", saved.get("content").getAsString());
    }

    @Test
    // saving decodes the written JPEG through ImageDecoder, which legacy graphics can't do on SDK 35
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPlainMemberSeesTheUpgradePageAndSavesTheInvitersQrCode() {
        Context context = RuntimeEnvironment.getApplication();
        // These preferences log in member 1101 with identity 1 directly, instead of using
        // loginAsSeededUser.
        SPrefUtils.put(context, "userid", "1101");
        SPrefUtils.put(context, "token", "token1101");
        SPrefUtils.put(context, "identity", 1);
        SPrefUtils.put(context, "username", "小游");
        MainActivity main = openShopTab().get();
        assertEquals("小游", text(main, R.id.myshop_buyUsername));
        RecyclerView gifts = main.findViewById(R.id.myshop_rvbuy);
        waitFor(() -> gifts.getAdapter().getItemCount() == 2);
        laidOut(gifts).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent gift = nextStarted();
        assertEquals(GoodsDetailActivity.class.getName(), gift.getComponent().getClassName());
        assertEquals("1102", gift.getStringExtra("goodsid"));
        // Six new goods are listed for the member alongside the two gift packs.
        assertEquals(6, ((RecyclerView) main.findViewById(R.id.rv_invationnewgoods)).getAdapter().getItemCount());

        // The banner is clicked again on each poll until its intent carries the upgrade page's
        // URL. An earlier click may start nothing or carry a different URL.
        waitFor(() -> {
            main.findViewById(R.id.myshop_Ivbuyadvertising).performClick();
            Intent banner = nextStarted();
            return banner != null && "http://shop-backend.example/h5/shop/upgrade.html".equals(banner.getStringExtra("url"));
        });

        main.findViewById(R.id.contactInviter_tv).performClick();
        // The inviter screen starts asynchronously after the tap, so openNext runs only once
        // something has been started.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        InvitationContactActivity qr = openNext(InvitationContactActivity.class);
        // The QR picture handed over is the inviter's, user 1's, images_shop.
        assertEquals(find("users", "userid", "1").get("images_shop").getAsString(), qr.getIntent().getStringExtra("shopImage"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        qr.findViewById(R.id.saveQrcode_tv).performClick();
        waitForToast("二维码已保存到相册");
        assertTrue(qr.isFinishing());
    }

    @Test
    // a picture that does not decode is told apart only by real decoding
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theVipInvitePagesButtonOpensItsSheetFromThePageScriptAndAPosterThatDoesNotDecodeIsReported() throws Exception {
        loginAsSeededUser();
        MainActivity main = openShopTab().get();
        waitFor(() -> !"--".equals(text(main, R.id.TodayOrder_tv)));
        main.findViewById(R.id.myshop_invitationvip).performClick();
        BaseWebActivity page = openNext(BaseWebActivity.class);
        WebView webView = page.findViewById(R.id.base_wv);
        String url = shadowOf(webView).getLastLoadedUrl();
        shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
        // Bytes that are not an image are served at the poster's path, so decoding the download
        // fails.
        backend.store.files.put("/page/h5/invite/vip/poster.png", "no picture".getBytes(StandardCharsets.UTF_8));

        // a page's script calls the share interface on the WebView's bridge thread, not the main one
        Object share = shadowOf(webView).getJavascriptInterface("share");
        Method invite = share.getClass().getMethod("inviteVIPAppMessage", String.class, String.class, String.class);
        invite.setAccessible(true);
        // Runs the call on its own thread, as a page script would. get() waits for it and rethrows
        // anything it threw.
        FutureTask<Object> bridge = new FutureTask<>(() -> invite.invoke(share, "冒险国度", url,
                "http://img.shop-backend.example/page/h5/invite/vip/poster.png"));
        new Thread(bridge).start();
        bridge.get();
        // The interface hands its work to the main thread, so the looper is idled before the sheet
        // is looked for.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        sheet.findViewById(R.id.dlg_shared_wx_friend).performClick();
        waitForToast("获取图片失败");
    }

    @Test
    public void aPullToRefreshWithoutNetworkStopsTheSpinner() throws Exception {
        loginAsSeededUser();
        MainActivity main = openShopTab().get();
        waitFor(() -> !"--".equals(text(main, R.id.TodayOrder_tv)));
        // goOffline is called only after the first load, so the dashboard holds real figures when
        // the refresh fails.
        goOffline();
        SwipeRefreshLayout swipe = main.findViewById(R.id.myshop_swp);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // a pull shows the spinner, then calls the listener
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        waitForToast(main.getString(R.string.network_is_not_available));
        // The spinner switched on by hand must be off again after the offline toast.
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void aReturnRequestAnsweredWithAnHttpErrorLeavesTheFormOpen() {
        loginAsSeededUser();
        // Only this endpoint answers with an HTTP error, so the form's other requests still
        // succeed.
        failWithHttpError("orders/after/goods_after");
        ApplyBackShopOrdetCenterInfoActivity back = returnFormWithAReason(openShopTab());
        back.findViewById(R.id.submit_tv).performClick();
        // The progress dialog is captured right after submit, before it can close.
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> !progress.isShowing());
        // After an HTTP error the form must stay open so the user can retry.
        assertFalse(back.isFinishing());
    }

    @Test
    public void anOrderOfAnotherStatusKeepsNoButtonsOfTheOrderItsCardShowedBefore() throws Exception {
        loginAsSeededUser();
        RecyclerView rv = orderList(openOrderCenter(openShopTab(), R.id.rv_allOrder));
        tapOrder(rv, "908", R.id.cancel_order_tv2);
        // Dismissing the confirmation leaves the order uncancelled.
        ShadowDialog.getLatestDialog().dismiss();
        // every page in, so that no load-more answer lands among the refreshed page
        waitFor(() -> orders(laidOut(rv)).size() == 10);
        // finishRequests settles the requests still in flight before the store is changed.
        finishRequests();
        // the unpaid order's card shows it again with an order_status that no button set belongs to
        find("orders", "ordersid", "908").addProperty("order_status", 3);
        ((OrderCenterFragment) ((android.support.v4.app.FragmentPagerAdapter) ((ViewPager) rv.getRootView()
                .findViewById(R.id.shoporder_vp)).getAdapter()).getItem(0)).refresh();
        waitFor(() -> orders(rv).stream().anyMatch(o -> o.getOrder_status() == 3));
        for (int i = 0; i < orders(rv).size(); i++) {
            if (orders(rv).get(i).getOrder_status() == 3) {
                // The buttons' row is found as the parent of pay_now_tv2. Each child must be GONE
                // for the order with status 3.
                ViewGroup buttons = (ViewGroup) laidOut(rv).findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.pay_now_tv2).getParent();
                for (int b = 0; b < buttons.getChildCount(); b++) {
                    assertEquals(View.GONE, buttons.getChildAt(b).getVisibility());
                }
            }
        }
    }

    @Test
    public void anOpenOrderCenterTurnsToTheTabOfTheEntryTappedNext() {
        loginAsSeededUser();
        ActivityController<MainActivity> main = openShopTab();
        main.get().findViewById(R.id.rv_allOrder).performClick();
        // The order center is built from the started intent, so newIntent can be delivered to this
        // same instance below.
        ActivityController<ShopOrderCenterActivity> center = Robolectric.buildActivity(ShopOrderCenterActivity.class, nextStarted()).setup();
        waitFor(() -> orders(orderList(center.get())).size() == 5);
        // the order center is singleTask: the shop page's "finished" entry brings it a new intent
        main.get().findViewById(R.id.LL_afterSales).performClick();
        center.newIntent(nextStarted());
        // The finished entry selects page index 4.
        assertEquals(4, ((ViewPager) center.get().findViewById(R.id.shoporder_vp)).getCurrentItem());
        RecyclerView rv = orderList(center.get());
        waitFor(() -> orders(rv).stream().anyMatch(o -> o.getOrdersid().equals("904")));
        // That tab lists only orders whose status is 4 or 5.
        assertTrue(orders(rv).stream().allMatch(o -> o.getOrder_status() == 4 || o.getOrder_status() == 5));
    }

    @Test
    public void aReviewSendsOnlyThePictureThatReplacedAnother() throws Exception {
        loginAsSeededUser();
        ActivityController<MainActivity> main = openShopTab();
        ShopOrderCenterActivity done = openOrderCenter(main, R.id.LL_afterSales);
        tapOrder(orderList(done), "904", R.id.go_appraise_tv2);
        ApplyBackSpOdCenterActivity toReview = openNext(ApplyBackSpOdCenterActivity.class);
        laidOut(toReview.findViewById(R.id.apply_back_rv)).findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.apply_back_tv).performClick();
        EvaluateShopOrderCenterActivity review = openNext(EvaluateShopOrderCenterActivity.class);
        byte[] picture = null;
        for (int i = 0; i < 2; i++) {
            // a picture in the first slot, then another one in its place
            review.findViewById(R.id.image1).performClick();
            clickDialogText("从相册选择");
            File picked = File.createTempFile("review", ".png");
            // The last byte differs between the two rounds, so the stored upload can be told apart
            // from the first picture.
            picture = new byte[]{(byte) 0x89, 'P', 'N', 'G', (byte) i};
            Files.write(picked.toPath(), picture);
            // Clearing toasts lets the second wait see its own 上传成功 rather than the first round's.
            ShadowToast.reset();
            shadowOf(review).receiveResult(nextStarted(), Activity.RESULT_OK, new Intent().putExtra("file_path", picked.getPath()));
            waitForToast("上传成功");
        }
        ((EditText) review.findViewById(R.id.share_et)).setText("结实耐用");
        review.findViewById(R.id.right_text).performClick();
        waitForToast("评论成功");
        JsonArray sent = find("reviews", "orders_goodsid", "9041").getAsJsonArray("src_s");
        // Only one picture URL is sent even though two were uploaded.
        assertEquals(1, sent.size());
        String url = sent.get(0).getAsString();
        // The stored bytes equal the second picture, the one left in the slot.
        assertArrayEquals(picture, backend.store.files.get(url.substring(url.indexOf("/uploads/"))));
    }

    @Test
    public void theInvitersQrCodeAnsweredWithAnHttpErrorIsReportedAndTheScreenStays() {
        // the inviter's QR picture is gone from the image host
        find("users", "userid", "1").addProperty("images_shop", "http://img.shop-backend.example/shop/removed");
        Context context = RuntimeEnvironment.getApplication();
        SPrefUtils.put(context, "userid", "1101");
        SPrefUtils.put(context, "token", "token1101");
        SPrefUtils.put(context, "identity", 1);
        SPrefUtils.put(context, "username", "小游");
        MainActivity main = openShopTab().get();
        main.findViewById(R.id.contactInviter_tv).performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        InvitationContactActivity qr = openNext(InvitationContactActivity.class);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        qr.findViewById(R.id.saveQrcode_tv).performClick();
        // The failed download is reported with a toast.
        waitForToast("二维码获取失败");
        // The screen stays open after the failure, unlike after a successful save.
        assertFalse(qr.isFinishing());
    }
}
