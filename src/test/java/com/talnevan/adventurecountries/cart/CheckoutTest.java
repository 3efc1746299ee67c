package com.talnevan.adventurecountries.cart;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RadioButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talnevan.adventurecountries.ACApplication;
import com.talnevan.adventurecountries.AppTest;
import com.talnevan.adventurecountries.MainActivity;
import com.talnevan.adventurecountries.R;
import com.talnevan.adventurecountries.my.bean.ReceiverAddressBean;
import com.talnevan.adventurecountries.shoppingcart.activity.ChooseReceiveAddressActivity;
import com.talnevan.adventurecountries.shoppingcart.activity.MakeSureOrderActivity;
import com.talnevan.adventurecountries.shoppingcart.activity.MakesureOrderCouponActivity;
import com.talnevan.adventurecountries.shoppingcart.activity.MarketingPriceActivity;
import com.talnevan.adventurecountries.shoppingcart.activity.PayResultActivity;
import com.talnevan.adventurecountries.shoppingcart.bean.CouponBean;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;

import static com.talnevan.adventurecountries.cart.ShoppingCartTest.layout;
import static com.talnevan.adventurecountries.cart.ShoppingCartTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CheckoutTest extends AppTest {

    /** From the cart tab (801, 3 × 39.90, selected) to the confirm-order screen and its first quote. */
    private MakeSureOrderActivity checkout() {
        // Clears any address chosen by an earlier checkout in this process, so the first quote
        // uses the backend's default address.
        ACApplication.addressBean = null;
        ShoppingCartTest.openCartTab().findViewById(R.id.settlement_tv).performClick();
        MakeSureOrderActivity order = openNext(MakeSureOrderActivity.class);
        // The goods count label stays empty until the first quote is shown, so waiting on it keeps
        // later reads from seeing blank prices.
        waitFor(() -> !text(order.getWindow().getDecorView(), R.id.total_goods_num_tv).isEmpty());
        return order;
    }

    private View item(RecyclerView rv, int position) {
        // Waits for the row to exist, then lays out the whole screen so its view holder can be
        // found.
        waitFor(() -> rv.getAdapter().getItemCount() > position);
        layout(rv.getRootView());
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private View item(RecyclerView rv, Predicate<Object> bean) {
        waitFor(() -> rv.getAdapter().getItemCount() > 0);
        // Scans the adapter's beans in order and takes the first match; with no match, rows.get
        // runs past the end and throws.
        List<?> rows = ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData();
        int i = 0;
        while (!bean.test(rows.get(i))) {
            i++;
        }
        return item(rv, i);
    }

    private void returnResult(Activity from, Activity to) {
        // Delivers the child screen's result code and data to the order screen, as if the child
        // had finished.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    /** Chooses the seeded address 801 (in Xinjiang, where freight is 15) on the address screen. */
    private void chooseAddress801(MakeSureOrderActivity order) {
        order.findViewById(R.id.address_rl).performClick();
        ChooseReceiveAddressActivity choose = openNext(ChooseReceiveAddressActivity.class);
        // Tapping a row of the choose screen sets that screen's result to the chosen address.
        item(choose.findViewById(R.id.address_rv), a -> ((ReceiverAddressBean) a).getId().equals("801")).performClick();
        returnResult(choose, order);
    }

    @Test
    public void confirmOrderQuotesAgainForAnotherAddressAndACoupon() {
        MakeSureOrderActivity order = checkout();
        View root = order.getWindow().getDecorView();
        // Before any address is chosen, the quote already shows the 8.00 discount and no coin or
        // coupon chosen.
        assertEquals("8.00元", text(root, R.id.discounts_price_tv));
        assertEquals("点击选择奇遇币", text(root, R.id.choose_coupon_tv));

        chooseAddress801(order);
        // 119.70 − 8.00 + 15 freight to Xinjiang = 126.70.
        waitFor(() -> text(root, R.id.total_num_tv).equals("¥126.70"));
        assertEquals("新疆维吾尔自治区乌鲁木齐市天山区解放南路12号", text(root, R.id.tv_recipient_address));
        layout(root);
        ExpandableListView goods = root.findViewById(R.id.ex_recipient_goods);
        // The freight line is the second visible child of the goods list after layout.
        assertEquals("运费15.0元", text(goods.getChildAt(1), R.id.freight_charge_tv));

        order.findViewById(R.id.marketing_rl).performClick();
        MarketingPriceActivity marketing = openNext(MarketingPriceActivity.class);
        // The discount screen lists the same 8.00 as its first row.
        assertEquals("- ￥8.00", text(item(marketing.findViewById(R.id.marketing_rv), 0), R.id.marketing_price));

        order.findViewById(R.id.coupon_rl).performClick();
        MakesureOrderCouponActivity coupons = openNext(MakesureOrderCouponActivity.class);
        item(coupons.findViewById(R.id.coupon_rv), c -> ((CouponBean) c).getCouponid().equals("1001")).performClick();
        returnResult(coupons, order);
        // Coupon 1001 takes 10 off 126.70, giving 116.70, and its name replaces the placeholder.
        waitFor(() -> text(root, R.id.total_num_tv).equals("¥116.70"));
        assertEquals("满100减10", text(root, R.id.choose_coupon_tv));
    }

    @Test
    public void placingAnOrderWithNoAddressIsRefused() {
        // Removes every address of user "1" so the order screen has no address to show.
        for (Iterator<JsonElement> it = backend.store.list("addresses").iterator(); it.hasNext(); ) {
            if (it.next().getAsJsonObject().get("userid").getAsString().equals("1")) {
                it.remove();
            }
        }
        int orders = backend.store.list("orders").size();
        MakeSureOrderActivity order = checkout();
        assertEquals("请填写收货地址", text(order.getWindow().getDecorView(), R.id.tv_recipient_address));
        order.findViewById(R.id.place_order_tv).performClick();
        assertEquals("请先填写地址", ShadowToast.getTextOfLatestToast());
        // The order count is unchanged, so the refused tap sent no order to the backend.
        assertEquals(orders, backend.store.list("orders").size());
    }

    @Test
    public void orderPaidWithAlipayEndsUnpaidOnTheResultScreenWhichLeadsBackToTheTabs() {
        MakeSureOrderActivity order = checkout();
        chooseAddress801(order);
        waitFor(() -> text(order.getWindow().getDecorView(), R.id.total_num_tv).equals("¥126.70"));
        // Reads the id the next stored order will get, so the order can be looked up after it is
        // placed.
        String ordersid = String.valueOf(backend.store.nextId("orders", "ordersid"));
        // payV2 refuses a payment in the clock's first 3 s; later, with no Alipay app, it fails
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        order.findViewById(R.id.place_order_tv).performClick();
        waitForToast("支付失败");
        assertNull(backend.store.find("carts", "cartid", "801"));
        JsonObject placed = backend.store.find("orders", "ordersid", ordersid);
        assertEquals("126.70", placed.get("price_num").getAsString());
        assertEquals(0, placed.get("order_status").getAsInt());

        // The result screen opens only after a further delay on the main looper.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        PayResultActivity result = openNext(PayResultActivity.class);
        assertEquals("支付宝支付", text(result.getWindow().getDecorView(), R.id.pay_type_red_tv));
        assertFalse(text(result.getWindow().getDecorView(), R.id.pay_reason_red_tv).isEmpty());
        // From the result screen, going back to main selects the home tab, and the back arrow
        // selects the cart tab.
        result.findViewById(R.id.back_main_tv).performClick();
        assertTrue(((RadioButton) openNext(MainActivity.class).findViewById(R.id.main_tab_home)).isChecked());
        result.findViewById(R.id.left_back).performClick();
        assertTrue(((RadioButton) openNext(MainActivity.class).findViewById(R.id.main_tab_cart)).isChecked());
    }

    @Test
    public void theNextCheckoutOrdersToTheChosenAddressAndWeChatPayStopsWhereWeChatIsMissing() {
        MakeSureOrderActivity first = checkout();
        chooseAddress801(first);
        waitFor(() -> text(first.getWindow().getDecorView(), R.id.total_num_tv).equals("¥126.70"));

        // the next checkout shows, prices and orders the address chosen in the first one
        ShoppingCartTest.openCartTab().findViewById(R.id.settlement_tv).performClick();
        MakeSureOrderActivity order = openNext(MakeSureOrderActivity.class);
        waitFor(() -> text(order.getWindow().getDecorView(), R.id.total_num_tv).equals("¥126.70"));
        assertEquals("新疆维吾尔自治区乌鲁木齐市天山区解放南路12号", text(order.getWindow().getDecorView(), R.id.tv_recipient_address));
        String ordersid = String.valueOf(backend.store.nextId("orders", "ordersid"));
        // Choosing WeChat Pay stores the order with pay_mode 2, then payment stops at the toast
        // shown when WeChat is missing.
        order.findViewById(R.id.cb_select_weixin).performClick();
        order.findViewById(R.id.place_order_tv).performClick();
        waitForToast("请先安装最新版微信");
        JsonObject placed = backend.store.find("orders", "ordersid", ordersid);
        assertEquals(2, placed.get("pay_mode").getAsInt());
        assertEquals("新疆维吾尔自治区乌鲁木齐市天山区", placed.getAsJsonObject("area").get("title").getAsString());
        // Freight for this area goes to the backend as price_yf with two decimals.
        assertEquals("15.00", placed.get("price_yf").getAsString());
    }

    @Test
    public void anAddressListThatFailsToLoadIsReportedAndItsDialogCloses() {
        MakeSureOrderActivity order = checkout();
        // Makes the address list request fail at the network level before the choose screen opens.
        failWithNetworkError("users/area/index");
        order.findViewById(R.id.address_rl).performClick();
        ChooseReceiveAddressActivity choose = openNext(ChooseReceiveAddressActivity.class);
        waitForToast(choose.getString(R.string.get_a_crash));
        // The error must also close the loading dialog rather than leave it showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
