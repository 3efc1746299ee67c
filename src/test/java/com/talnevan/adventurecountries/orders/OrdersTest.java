/*
 * Drives the order screens reached from the "me" tab through to order details, payment, receipt,
 * returns, after-sale requests and reviews. tapMyEntry logs in and builds MainActivity once per
 * test. orders() reaches the list of the pager's current OrderFragment. laidOut waits for adapter
 * data and lays the RecyclerView out at a fixed size so view holders exist for row() and card().
 * After each click, tests check the UI text and the backend store's orders, afters, reviews and
 * files records. The failWithHttpError tests check that those records stay unchanged.
 */
package com.talnevan.adventurecountries.orders;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talnevan.adventurecountries.AppTest;
import com.talnevan.adventurecountries.MainActivity;
import com.talnevan.adventurecountries.R;
import com.talnevan.adventurecountries.base.BaseWebActivity;
import com.talnevan.adventurecountries.my.activity.AfterSaleActivity;
import com.talnevan.adventurecountries.my.activity.ApplyBackActivity;
import com.talnevan.adventurecountries.my.activity.ApplyBackInfoActivity;
import com.talnevan.adventurecountries.my.activity.BackPriceActivity;
import com.talnevan.adventurecountries.my.activity.EvaluateActivity;
import com.talnevan.adventurecountries.my.activity.MyOrderActivity;
import com.talnevan.adventurecountries.my.activity.OrderDetailActivity;
import com.talnevan.adventurecountries.my.activity.SplitOrderActivity;
import com.talnevan.adventurecountries.my.bean.OrderBean;
import com.talnevan.adventurecountries.my.fragment.OrderFragment;
import com.talnevan.adventurecountries.utils.SPrefUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrdersTest extends AppTest {
    /**
     * Built lazily by the first tapMyEntry and reused, so later entries in the same test are
     * tapped on the same main screen.
     */
    private MainActivity main;

    private void tapMyEntry(int id) {
        if (main == null) {
            // Login comes before MainActivity is built, so the "me" tab is shown as logged in.
            loginAsSeededUser();
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
            main.findViewById(R.id.main_tab_me).performClick();
            // Idling lets the tab switch finish before the entry with the given id is clicked.
            shadowOf(Looper.getMainLooper()).idle();
        }
        main.findViewById(id).performClick();
    }

    private static RecyclerView orders(MyOrderActivity activity, int count) {
        ViewPager vp = activity.findViewById(R.id.sort_vp);
        // The current tab's fragment is taken from the adapter's getItem at the pager's current
        // index; this assumes the adapter is a FragmentPagerAdapter.
        OrderFragment tab = (OrderFragment) ((FragmentPagerAdapter) vp.getAdapter()).getItem(vp.getCurrentItem());
        return laidOut(tab.getView().findViewById(R.id.order_rv), count);
    }

    private static RecyclerView laidOut(RecyclerView rv, int count) {
        // Without measure and layout a RecyclerView binds no rows, and
        // findViewHolderForAdapterPosition returns null. A 1080 by 4000 exact size binds several
        // rows at once. A count of 0 skips the wait.
        waitFor(() -> data(rv).size() >= count);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv;
    }

    private static View row(RecyclerView rv, int position) {
        // The position must be among the rows bound by this layout, or the null holder throws.
        return laidOut(rv, 0).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static java.util.List<String> ids(RecyclerView rv) {
        return data(rv).stream().map(o -> ((OrderBean) o).getOrdersid()).collect(java.util.stream.Collectors.toList());
    }

    /** The card of an order, once the list (loading further pages as it is laid out) holds it. */
    private static View card(RecyclerView rv, String ordersid) {
        // waitFor re-evaluates the condition, so the list is laid out again on each check. The row
        // is then found at the id's index in the adapter data, which is its adapter position.
        waitFor(() -> ids(laidOut(rv, 0)).contains(ordersid));
        return row(rv, ids(rv).indexOf(ordersid));
    }

    private static java.util.List<?> data(RecyclerView rv) {
        return ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData();
    }

    private JsonObject order(String ordersid) {
        return backend.store.find("orders", "ordersid", ordersid);
    }

    private static void okDialog() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs whatever the positive button's listener posted before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void clickDialogText(String label) {
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label);
    }

    /**
     * Depth-first search that clicks the first TextView whose text matches. performClick returns
     * false when no listener ran, and the search then continues with later views.
     */
    private static boolean clickText(View view, String label) {
        if (view instanceof TextView && label.equals(((TextView) view).getText().toString())) {
            return view.performClick();
        }
        // The instanceof test in the loop condition makes a non-group view loop zero times.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (clickText(((ViewGroup) view).getChildAt(i), label)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void listsTheOrdersOfEachTabPageByPage() {
        tapMyEntry(R.id.wait_pay_ll);
        MyOrderActivity list = openNext(MyOrderActivity.class);
        RecyclerView rv = orders(list, 1);
        // The waiting-for-payment tab holds only order 908.
        assertEquals(java.util.Arrays.asList("908"), ids(rv));
        assertEquals("待付款", text(card(rv, "908"), R.id.pay_type_tv));
        assertEquals("￥59.00", text(card(rv, "908"), R.id.total_price_tv));
        assertEquals("碎花连衣裙", text(card(rv, "908"), R.id.goods_name_tv));

        ((TabLayout) list.findViewById(R.id.sort_tab)).getTabAt(0).select();
        rv = orders(list, 5);
        assertEquals("待发货", text(card(rv, "907"), R.id.pay_type_tv));
        assertEquals("已完成", text(card(rv, "904"), R.id.pay_type_tv));
        assertEquals("已失效", text(card(rv, "901"), R.id.pay_type_tv));
    }

    @Test
    public void showsAnOrdersDetailWithItsGoodsAndPrices() {
        tapMyEntry(R.id.look_all_order_rl);
        card(orders(openNext(MyOrderActivity.class), 5), "904").performClick();
        OrderDetailActivity detail = openNext(OrderDetailActivity.class);
        View root = detail.getWindow().getDecorView();
        // The detail loads asynchronously, so the test waits for the status text before reading
        // the other fields.
        waitFor(() -> text(root, R.id.order_type_tv).equals("交易完成"));
        laidOut(detail.findViewById(R.id.order_detail_rv), 2);
        assertEquals("阿冒         13800000001", text(root, R.id.receive_name_tv));
        assertEquals("阿冒的小店", text(root, R.id.shop_name_tv));
        assertEquals("￥158.00", text(root, R.id.goods_price_tv));
        assertEquals("物流公司：顺丰速运", text(root, R.id.logistics_company_tv));
        assertEquals(2, data(detail.findViewById(R.id.order_detail_rv)).size());
    }

    @Test
    public void cancelsAnUnpaidOrderDeletesAFinishedOneAndRemindsTheShop() {
        tapMyEntry(R.id.look_all_order_rl);
        MyOrderActivity list = openNext(MyOrderActivity.class);
        RecyclerView rv = orders(list, 5);
        card(rv, "908").findViewById(R.id.cancel_order_tv).performClick();
        okDialog();
        waitForToast("取消成功");
        // Cancelling sets the stored order's state to 4, and the row's status text updates
        // afterwards.
        assertEquals(4, order("908").get("state").getAsInt());
        waitFor(() -> text(card(rv, "908"), R.id.pay_type_tv).equals("已取消"));

        card(rv, "907").findViewById(R.id.remind_delivery_tv).performClick();
        waitForToast("已提醒商家尽快发货");

        card(rv, "904").findViewById(R.id.delete_tv).performClick();
        okDialog();
        waitForToast("订单已删除");
        assertEquals(1, order("904").get("is_del").getAsInt());
        // A deleted order is marked is_del 1 and leaves the list, while the cancelled 908 stays in
        // it.
        waitFor(() -> ids(rv).contains("908") && !ids(rv).contains("904"));
    }

    @Test
    public void paysAnUnpaidOrderWhichStaysUnpaidHere() {
        tapMyEntry(R.id.wait_pay_ll);
        MyOrderActivity list = openNext(MyOrderActivity.class);
        card(orders(list, 1), "908").findViewById(R.id.pay_now_tv).performClick();
        // The payment dialog is answered by clicking the label read from the app's own string
        // resources.
        clickDialogText(list.getString(R.string.alipay));
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        // Whatever the Alipay attempt toasts, the stored order_status stays 0.
        assertEquals(0, order("908").get("order_status").getAsInt());

        card(orders(list, 1), "908").findViewById(R.id.pay_now_tv).performClick();
        clickDialogText(list.getString(R.string.wxpay));
        // The WeChat path stores the OrderFragment class name under "where" and a type in
        // preferences; it is awaited because it is written asynchronously.
        waitFor(() -> OrderFragment.class.getName().equals(SPrefUtils.get(list, "where")));
        assertEquals(99, SPrefUtils.get(list, "type", 0));
    }

    @Test
    public void confirmsReceiptOfAnOrderAndOfEachPackageAndLooksUpLogistics() throws Exception {
        tapMyEntry(R.id.wait_get_ll);
        MyOrderActivity list = openNext(MyOrderActivity.class);
        RecyclerView rv = orders(list, 2);
        card(rv, "906").findViewById(R.id.look_logistics_tv).performClick();
        Intent web = nextStarted();
        assertEquals(BaseWebActivity.class.getName(), web.getComponent().getClassName());
        // The logistics page must be opened over https, and the page must name the carrier and
        // tracking number of order 906.
        assertTrue(web.getStringExtra("url").startsWith("https://"));
        assertTrue(logisticsPage(web).contains("顺丰速运：SF1000000906"));
        // an order sent in packages shows each package's logistics
        card(rv, "905").findViewById(R.id.look_logistics_tv).performClick();
        SplitOrderActivity packed = openNext(SplitOrderActivity.class);
        // Order 905 opens its package list instead of a web page, and the second row's button
        // opens that package's logistics.
        row(laidOut(packed.findViewById(R.id.receive_goods_rv), 2), 1).findViewById(R.id.sure_receive_tv).performClick();
        web = nextStarted();
        assertTrue(web.getStringExtra("url").startsWith("https://"));
        assertTrue(logisticsPage(web).contains("：YT2000000905"));

        card(rv, "906").findViewById(R.id.confirm_receipt_tv).performClick();
        okDialog();
        // Confirming receipt sets order_status 4, and the order leaves this tab's list.
        waitFor(() -> order("906").get("order_status").getAsInt() == 4 && !ids(rv).contains("906"));

        card(rv, "905").findViewById(R.id.confirm_receipt_tv).performClick();
        okDialog();
        // Confirming a split order opens its package list instead of completing it.
        SplitOrderActivity split = openNext(SplitOrderActivity.class);
        RecyclerView packages = laidOut(split.findViewById(R.id.receive_goods_rv), 2);
        assertEquals("以下商品被拆成2个包裹", text(split.getWindow().getDecorView(), R.id.package_num_tv));
        // Packages are confirmed one at a time; only the last one's toast reports the whole order
        // complete, after which order_status is 4.
        for (int i = 1; i <= 2; i++) {
            row(packages, i).findViewById(R.id.sure_receive_tv).performClick();
            okDialog();
            waitForToast(i == 1 ? "确认收货成功" : "确认收货成功，订单已完成");
        }
        assertEquals(4, order("905").get("order_status").getAsInt());
    }

    /** The logistics page a web screen was opened with, read over plain http, the only scheme the stand-in serves. */
    private static String logisticsPage(Intent web) throws Exception {
        // Only the leading https scheme is swapped for http. The body is read whole and decoded as
        // UTF-8.
        URL url = new URL(web.getStringExtra("url").replaceFirst("^https:", "http:"));
        return new String(url.openStream().readAllBytes(), "UTF-8");
    }

    @Test
    public void asksForAReturnAndHandlesAfterSaleRequests() {
        tapMyEntry(R.id.wait_get_ll);
        card(orders(openNext(MyOrderActivity.class), 2), "906").findViewById(R.id.apply_back_tv).performClick();
        ApplyBackActivity goods = openNext(ApplyBackActivity.class);
        row(laidOut(goods.findViewById(R.id.apply_back_rv), 1), 0).findViewById(R.id.apply_back_tv).performClick();
        ApplyBackInfoActivity form = openNext(ApplyBackInfoActivity.class);
        form.findViewById(R.id.submit_tv).performClick();
        assertEquals("请选择退款原因", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.back_reason_ll).performClick();
        // Confirming the picker untouched takes its default reason, which the stored request's
        // title must equal.
        ShadowDialog.getLatestDialog().findViewById(R.id.pickerview_confirm).performClick();
        ((EditText) form.findViewById(R.id.back_explain_et)).setText("不合身");
        form.findViewById(R.id.submit_tv).performClick();
        waitForToast("退货申请已提交，请等待商家处理");
        // The request is stored under the ordered goods id 9061.
        JsonObject request = backend.store.find("afters", "orders_goodsid", "9061");
        assertEquals("七天无理由退货", request.get("title").getAsString());

        tapMyEntry(R.id.after_sale_ll);
        AfterSaleActivity afterSale = openNext(AfterSaleActivity.class);
        // The after-sale list then holds at least five requests, with the new one at row 0.
        RecyclerView requests = laidOut(afterSale.findViewById(R.id.after_sale_rv), 5);
        assertEquals("申请成功", text(row(requests, 0), R.id.pay_type_tv));
        row(requests, 0).performClick();
        BackPriceActivity detail = openNext(BackPriceActivity.class);
        assertEquals("退款原因：七天无理由退货", text(detail.getWindow().getDecorView(), R.id.back_reason_tv));

        // Row 2 is a request the shop refused, and complaint, service contact and revoke actions
        // are tried on it.
        assertEquals("商家拒绝", text(row(requests, 2), R.id.pay_type_tv));
        row(requests, 2).findViewById(R.id.prosecute_merchant_tv).performClick();
        okDialog();
        waitForToast("投诉已提交，平台将介入处理");
        row(requests, 2).findViewById(R.id.contact_service_tv).performClick();
        // String.valueOf turns the title CharSequence, or null before the dialog appears, into a
        // comparable string.
        waitFor(() -> "客服电话".equals(String.valueOf(shadowOf(ShadowDialog.getLatestDialog()).getTitle())));
        assertEquals("400-800-1234", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.R.id.message));
        okDialog();
        // Pressing OK in the service dialog starts an intent whose data is a tel: URI with the
        // shown number.
        assertEquals("tel:400-800-1234", nextStarted().getData().toString());
        row(requests, 2).findViewById(R.id.back_apply_tv).performClick();
        okDialog();
        waitForToast("售后申请已撤销");
        // Revoking removes after-sale record 953 from the store.
        assertEquals(null, backend.store.find("afters", "after_id", "953"));
    }

    @Test
    public void reviewsAFinishedOrdersGoodsWithAPicture() throws Exception {
        tapMyEntry(R.id.look_all_order_rl);
        card(orders(openNext(MyOrderActivity.class), 5), "904").findViewById(R.id.go_appraise_tv).performClick();
        ApplyBackActivity goods = openNext(ApplyBackActivity.class);
        View first = row(laidOut(goods.findViewById(R.id.apply_back_rv), 2), 0);
        assertEquals("立即评价", text(first, R.id.apply_back_tv));
        first.findViewById(R.id.apply_back_tv).performClick();
        EvaluateActivity evaluate = openNext(EvaluateActivity.class);

        evaluate.findViewById(R.id.rating_four).performClick();
        evaluate.findViewById(R.id.image1).performClick();
        clickDialogText("从相册选择");
        // The file holds only four bytes, enough for the screen to upload it from the returned
        // path.
        File picked = File.createTempFile("review", ".png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        // The picked path is returned as the result of the intent the evaluate screen just
        // started.
        shadowOf(evaluate).receiveResult(nextStarted(), Activity.RESULT_OK, new Intent().putExtra("file_path", picked.getPath()));
        waitForToast("上传成功");
        // After the first upload, the second picture slot becomes visible.
        assertEquals(View.VISIBLE, evaluate.findViewById(R.id.image2).getVisibility());
        ((EditText) evaluate.findViewById(R.id.share_et)).setText("很合身");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        evaluate.findViewById(R.id.right_text).performClick();
        waitForToast("评论成功");
        assertTrue(evaluate.isFinishing());

        JsonObject review = backend.store.find("reviews", "orders_goodsid", "9041");
        assertEquals("101", review.get("goodsid").getAsString());
        // Tapping the fourth rating stores branch 4, and the review carries one picture.
        assertEquals(4, review.get("branch").getAsInt());
        assertEquals(1, review.getAsJsonArray("src_s").size());
    }

    @Test
    public void orderActionsAnsweredWithAnHttpErrorChangeNothing() {
        // These three endpoints answer with an HTTP error for the rest of the test.
        failWithHttpError("orders/orders/remind");
        failWithHttpError("orders/orders/order_shouhuo");
        failWithHttpError("orders/orders/order_goods_shouhuo");
        tapMyEntry(R.id.look_all_order_rl);
        RecyclerView rv = orders(openNext(MyOrderActivity.class), 5);
        card(rv, "907").findViewById(R.id.remind_delivery_tv).performClick();
        // The test waits until the progress dialog closes, meaning the failed answer has been
        // handled.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        card(rv, "906").findViewById(R.id.confirm_receipt_tv).performClick();
        okDialog();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The failed confirm leaves order 906 at status 2.
        assertEquals(2, order("906").get("order_status").getAsInt());

        card(rv, "905").findViewById(R.id.confirm_receipt_tv).performClick();
        okDialog();
        SplitOrderActivity split = openNext(SplitOrderActivity.class);
        row(laidOut(split.findViewById(R.id.receive_goods_rv), 2), 1).findViewById(R.id.sure_receive_tv).performClick();
        okDialog();
        // no dialog waits for this answer: give it the time it takes
        long answered = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > answered);
        assertEquals(2, order("905").get("order_status").getAsInt());
    }

    @Test
    public void anOrderOfAnotherStatusKeepsNoButtonsOfTheOrderItsRowShowedBefore() throws Exception {
        tapMyEntry(R.id.look_all_order_rl);
        RecyclerView rv = orders(openNext(MyOrderActivity.class), 5);
        assertEquals(View.VISIBLE, card(rv, "908").findViewById(R.id.pay_now_tv).getVisibility());
        // Waits until order 901 is loaded as well, so the refresh below acts on a list that has
        // reached it.
        card(rv, "901");
        // the row of the unpaid order shows it again with an order_status that no button set belongs to
        order("908").addProperty("order_status", 3);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(rv.getParent())).onRefresh();
        // The test waits until the refreshed data at 908's index carries status 3 before checking
        // its row.
        waitFor(() -> ((OrderBean) data(rv).get(ids(rv).indexOf("908"))).getOrder_status() == 3);
        ViewGroup buttons = (ViewGroup) card(rv, "908").findViewById(R.id.pay_now_tv).getParent();
        // Every child of the row's button group must be hidden.
        for (int i = 0; i < buttons.getChildCount(); i++) {
            assertEquals(View.GONE, buttons.getChildAt(i).getVisibility());
        }
    }

    @Test
    public void afterSaleRequestsAnsweredWithAnHttpErrorChangeNothing() {
        // Applying, revoking and complaining on after-sale requests all fail with an HTTP error
        // here.
        failWithHttpError("orders/after/goods_after");
        failWithHttpError("orders/after/revoke");
        failWithHttpError("orders/after/prosecution");
        tapMyEntry(R.id.wait_get_ll);
        card(orders(openNext(MyOrderActivity.class), 2), "906").findViewById(R.id.apply_back_tv).performClick();
        ApplyBackActivity goods = openNext(ApplyBackActivity.class);
        row(laidOut(goods.findViewById(R.id.apply_back_rv), 1), 0).findViewById(R.id.apply_back_tv).performClick();
        ApplyBackInfoActivity form = openNext(ApplyBackInfoActivity.class);
        form.findViewById(R.id.back_reason_ll).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.pickerview_confirm).performClick();
        form.findViewById(R.id.submit_tv).performClick();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The failed submit stores no request for goods 9061.
        assertEquals(null, backend.store.find("afters", "orders_goodsid", "9061"));

        tapMyEntry(R.id.after_sale_ll);
        // Without a new request only four rows are expected, so the refused request sits at row 1.
        RecyclerView requests = laidOut(openNext(AfterSaleActivity.class).findViewById(R.id.after_sale_rv), 4);
        assertEquals("商家拒绝", text(row(requests, 1), R.id.pay_type_tv));
        row(requests, 1).findViewById(R.id.prosecute_merchant_tv).performClick();
        okDialog();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        row(requests, 1).findViewById(R.id.back_apply_tv).performClick();
        okDialog();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // After the failed complaint and revoke, all four rows remain, and record 953 keeps
        // prosecution 0.
        assertEquals(4, data(requests).size());
        assertEquals(0, backend.store.find("afters", "after_id", "953").get("prosecution").getAsInt());
    }

    @Test
    public void aReviewPictureReplacedInItsSlotIsSentInsteadOfTheOldOne() throws Exception {
        tapMyEntry(R.id.look_all_order_rl);
        card(orders(openNext(MyOrderActivity.class), 5), "904").findViewById(R.id.go_appraise_tv).performClick();
        ApplyBackActivity goods = openNext(ApplyBackActivity.class);
        row(laidOut(goods.findViewById(R.id.apply_back_rv), 2), 0).findViewById(R.id.apply_back_tv).performClick();
        EvaluateActivity evaluate = openNext(EvaluateActivity.class);
        // Both pictures go into the same slot, image1, so the second replaces the first.
        for (String picture : new String[]{"PNG first", "PNG second"}) {
            evaluate.findViewById(R.id.image1).performClick();
            clickDialogText("从相册选择");
            File picked = File.createTempFile("review", ".png");
            Files.write(picked.toPath(), picture.getBytes("UTF-8"));
            // Toasts are counted before each result, so the wait ends on this upload's toast
            // whatever its text.
            int toasts = ShadowToast.shownToastCount();
            shadowOf(evaluate).receiveResult(nextStarted(), Activity.RESULT_OK, new Intent().putExtra("file_path", picked.getPath()));
            waitFor(() -> ShadowToast.shownToastCount() > toasts);
        }
        ((EditText) evaluate.findViewById(R.id.share_et)).setText("换了一张图");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        evaluate.findViewById(R.id.right_text).performClick();
        waitForToast("评论成功");

        JsonArray sent = backend.store.find("reviews", "orders_goodsid", "9041").getAsJsonArray("src_s");
        assertEquals(1, sent.size());
        String url = sent.get(0).getAsString();
        // The uploaded file is keyed by the URL's path from "/uploads/" on, and its bytes must be
        // the second picture's.
        assertEquals("PNG second", new String(backend.store.files.get(url.substring(url.indexOf("/uploads/"))), "UTF-8"));
    }
}
