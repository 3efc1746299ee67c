/*
 * Robolectric tests for the My tab's points, sign-in, coupon, award, invite, collection and
 * history screens. Each test drives the real activities against the test backend held by AppTest
 * and checks both the rendered views and backend.store. Most tests start from myTab(), tap an
 * entry, pick up the started screen through openNext, and wait for its list or text to fill before
 * asserting. The private helpers read view text, reach a RecyclerView's BaseQuickAdapter data, and
 * force a layout so rows exist as view holders. Tests that change data, such as sign-in, Alipay
 * binding and withdrawal, read the store back to confirm the change reached the server side.
 */
package com.talnevan.adventurecountries.points;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.talnevan.adventurecountries.AppTest;
import com.talnevan.adventurecountries.MainActivity;
import com.talnevan.adventurecountries.R;
import com.talnevan.adventurecountries.utils.SPrefUtils;
import com.talnevan.adventurecountries.base.BaseWebActivity;
import com.talnevan.adventurecountries.classification.activity.GoodsDetailActivity;
import com.talnevan.adventurecountries.my.activity.AwardDetailActivity;
import com.talnevan.adventurecountries.my.activity.CollectActivity;
import com.talnevan.adventurecountries.my.activity.HistoryActivity;
import com.talnevan.adventurecountries.my.activity.InviteActivity;
import com.talnevan.adventurecountries.my.activity.MyAwardActivity;
import com.talnevan.adventurecountries.my.activity.MyAwardAliActivity;
import com.talnevan.adventurecountries.my.activity.MyCouponActivity;
import com.talnevan.adventurecountries.my.activity.MyPointsActivity;
import com.talnevan.adventurecountries.my.activity.SigninActivity;
import com.talnevan.adventurecountries.my.activity.WithDrawActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PointsTest extends AppTest {

    /** The My tab of a freshly started app, logged in as user 1, with its profile loaded. */
    private MainActivity myTab() {
        loginAsSeededUser();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_me).performClick();
        // The null check comes first so text() never dereferences a missing view. The trailing 元
        // marks the balance as filled in from the loaded profile, so callers see real figures
        // rather than what the layout shows before the reply.
        waitFor(() -> main.findViewById(R.id.brand_tv) != null && text(main, R.id.brand_tv).endsWith("元"));
        return main;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static BaseQuickAdapter<?, ?> adapter(RecyclerView rv) {
        return (BaseQuickAdapter<?, ?>) rv.getAdapter();
    }

    /**
     * A RecyclerView creates view holders only during layout. Without this exact 1080x1920 measure
     * and layout pass, findViewHolderForAdapterPosition returns null and .itemView throws. A
     * position that does not fit in 1920 pixels would also have no holder.
     */
    private static View row(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Reads the seeded user straight from the store, so assertions see what the backend holds, not
     * what a screen shows.
     */
    private JsonObject user1() {
        return backend.store.find("users", "userid", "1");
    }

    @Test
    public void pointsShowTheBalanceAndHistoryAndTheRulePage() {
        myTab().findViewById(R.id.MyPoints).performClick();
        MyPointsActivity points = openNext(MyPointsActivity.class);
        RecyclerView rv = points.findViewById(R.id.rv_integralsubsidiary);
        waitFor(() -> adapter(rv).getData().size() == 2);
        // This test expects the newer entry, the +20 purchase bonus, at adapter position 1 rather
        // than 0.
        View newest = row(rv, 1);
        assertEquals("120", text(points, R.id.tv_barrel));
        assertEquals("+20", text(newest, R.id.totle));
        assertEquals("购物赠送积分", text(newest, R.id.zengsongjifen));

        points.findViewById(R.id.point_rule).performClick();
        Intent web = nextStarted();
        assertEquals(BaseWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("积分规则", web.getStringExtra("title"));
        // Only the path is checked, so the host the rule page points at can change without
        // breaking this.
        assertTrue(web.getStringExtra("url").contains("/h5/index/"));
    }

    @Test
    public void signingInAddsTheDaysPointsOnce() {
        MainActivity main = myTab();
        main.findViewById(R.id.my_Signin).performClick();
        SigninActivity signin = openNext(SigninActivity.class);
        // Waiting for the offer text means today's sign-in state has loaded, so the tap below acts
        // on a filled screen.
        waitFor(() -> text(signin, R.id.my_tv_SignInIntegral).equals("今日签到可得10积分"));

        signin.findViewById(R.id.iv_signin).performClick();
        // The balance shown before was 120, and the prompt offered 10, so a successful sign-in
        // gives 120 + 10 = 130 in the store.
        waitFor(() -> user1().get("num_integral").getAsString().equals("130"));
        // the answer has reached the screen (the shared progress dialog may close on another request's)
        waitFor(() -> ReflectionHelpers.getField(signin, "dailyCheckBean") != null);
        // A second tap on the same screen is refused locally with a toast, without a new request.
        // The answer has to be on screen first, hence the wait above.
        signin.findViewById(R.id.iv_signin).performClick();
        assertEquals("今日已签到", ShadowToast.getTextOfLatestToast());

        // a new visit shows the day signed, and the backend refuses a second sign-in that day
        main.findViewById(R.id.my_Signin).performClick();
        SigninActivity again = openNext(SigninActivity.class);
        waitFor(() -> text(again, R.id.my_tv_SignInIntegral).startsWith("今日已签到"));
        RecyclerView days = again.findViewById(R.id.me_rv_signin);
        // getDayOfWeek().getValue() runs from 1 for Monday to 7 for Sunday, so subtracting 1 gives
        // the row index 0 to 6 in a week list that starts on Monday. For example, a Wednesday
        // gives 3 - 1 = 2.
        int today = LocalDate.now().getDayOfWeek().getValue() - 1;
        View day = row(days, today);
        assertEquals(LocalDate.now().format(DateTimeFormatter.ofPattern("MM.dd")), text(day, R.id.tv_signindayitem));
        // A signed day's label is drawn in mainWhite, which is how the row marks today as done.
        assertEquals(again.getResources().getColor(R.color.mainWhite), ((TextView) day.findViewById(R.id.tv_signinitem)).getCurrentTextColor());
        again.findViewById(R.id.iv_signin).performClick();
        // The refused request shows nothing to wait for, so the test lets 500 ms of wall time pass
        // before checking that the store did not change.
        long answered = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > answered);
        assertEquals("130", user1().get("num_integral").getAsString());
        // Exactly one sign record proves the second request added none, and the balance staying at
        // 130 proves no extra points were given.
        assertEquals(1, backend.store.list("signs").size());
    }

    @Test
    public void couponsInTwoTabsCanBeUsedAndShared() {
        myTab().findViewById(R.id.coin_ll).performClick();
        MyCouponActivity coupons = openNext(MyCouponActivity.class);
        ViewPager vp = coupons.findViewById(R.id.coupon_vp);
        RecyclerView unused = tab(vp, 0);
        RecyclerView lost = tab(vp, 1);
        // Both pages must hold two rows before any row is read, since each tab loads its own list.
        waitFor(() -> adapter(unused).getData().size() == 2 && adapter(lost).getData().size() == 2);
        assertEquals("已失效", text(row(lost, 0), R.id.coupon_operation_tv));
        assertEquals("已使用", text(row(lost, 1), R.id.coupon_operation_tv));

        // 满100减10 is shareable, so the shop owner shares it: copy its link
        View coupon = row(unused, 0);
        // Under the identity that login sets, the operation label of a shareable coupon reads 分享
        // rather than a use button.
        assertEquals("分享", text(coupon, R.id.coupon_operation_tv));
        coupon.findViewById(R.id.coupon_operation_tv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dlg_copy_link).performClick();
        ClipboardManager cm = (ClipboardManager) coupons.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied link is built from the coupon's id, so this checks the id reached the share
        // dialog.
        assertEquals("http://shop-backend.example/h5/coupon/1001.html", cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());

        // a plain member uses it instead: back to the home tab
        SPrefUtils.put(coupons, "identity", 1);
        // A fresh activity is built so the list is requested again under identity 1.
        MyCouponActivity again = Robolectric.buildActivity(MyCouponActivity.class).setup().get();
        RecyclerView usable = tab((ViewPager) again.findViewById(R.id.coupon_vp), 0);
        waitFor(() -> adapter(usable).getData().size() == 2);
        row(usable, 0).findViewById(R.id.coupon_use_now_tv).performClick();
        Intent home = nextStarted();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // The tab extra 0 selects the home tab of MainActivity.
        assertEquals(0, home.getIntExtra("tab", -1));
    }

    private static RecyclerView tab(ViewPager vp, int i) {
        // getView must be non-null here, so the page's fragment must already have created its view
        // when this is called.
        return ((android.support.v4.app.FragmentPagerAdapter) vp.getAdapter()).getItem(i).getView().findViewById(R.id.coupon_rv);
    }

    @Test
    public void awardsShowDetailsBindAlipayAndWithdraw() throws Exception {
        myTab().findViewById(R.id.my_banlance_ll).performClick();
        MyAwardActivity award = openNext(MyAwardActivity.class);
        // The seeded award balance is the 88.50 that the withdrawal arithmetic below starts from.
        assertEquals("88.50元", text(award, R.id.award_price_tv));

        award.findViewById(R.id.award_detail_tv).performClick();
        AwardDetailActivity detail = openNext(AwardDetailActivity.class);
        ViewPager vp = detail.findViewById(R.id.sort_vp);
        RecyclerView all = ((android.support.v4.app.FragmentPagerAdapter) vp.getAdapter()).getItem(0).getView().findViewById(R.id.order_rv);
        RecyclerView commission = ((android.support.v4.app.FragmentPagerAdapter) vp.getAdapter()).getItem(1).getView().findViewById(R.id.order_rv);
        // The all tab holds four entries and the commission tab two of them, so both fragments
        // must finish loading before a row is read.
        waitFor(() -> adapter(all).getData().size() == 4 && adapter(commission).getData().size() == 2);
        assertEquals("奖励金额：22.50", text(row(commission, 0), R.id.order_price_tv));

        award.findViewById(R.id.award_ali_tv).performClick();
        MyAwardAliActivity ali = openNext(MyAwardAliActivity.class);
        // unlock_ll shows while no Alipay account is bound, and it holds the name and account
        // fields filled in next.
        waitFor(() -> ali.findViewById(R.id.unlock_ll).getVisibility() == View.VISIBLE);
        ((EditText) ali.findViewById(R.id.ali_name_tv)).setText("王冒");
        ((EditText) ali.findViewById(R.id.ali_cardno_tv)).setText("wangmao@example.com");
        ali.findViewById(R.id.lock_tv).performClick();
        // lock_ll replaces the form once binding succeeds. The store then holds the account under
        // the user's id.
        waitFor(() -> ali.findViewById(R.id.lock_ll).getVisibility() == View.VISIBLE);
        assertEquals("wangmao@example.com", backend.store.find("alipays", "userid", "1").get("cardnum").getAsString());

        award.findViewById(R.id.award_withdraw_tv).performClick();
        WithDrawActivity withdraw = openNext(WithDrawActivity.class);
        waitFor(() -> text(withdraw, R.id.ali_no_tv).equals("支付宝账号：wangmao@example.com"));
        withdraw.findViewById(R.id.get_verifi_code_btn).performClick();
        waitForToast("验证码已发送至尾号0001的手机号");
        // No message is really sent, so the code is taken from the store's sentCodes, keyed by the
        // phone number whose last four digits the toast named.
        String code = backend.store.sentCodes.get("13800000001");

        // 1000 exceeds the 88.50 balance, so the backend refuses it before the code matters.
        withdrawOnce(withdraw, "1000", code);
        waitForToast("提现金额超出可提现余额");
        // Picks a code sure to differ from the real one: 1111 if the sent code happens to be 0000,
        // otherwise 0000.
        withdrawOnce(withdraw, "50", code.equals("0000") ? "1111" : "0000");
        waitForToast("验证码错误");
        withdrawOnce(withdraw, "50", code);
        waitForToast("提现成功");
        assertTrue(withdraw.isFinishing());
        // The successful withdrawal adds a record, giving five in the awards list.
        assertEquals(5, backend.store.list("awards").size());

        // the amount leaves the balance (88.50) and joins what was withdrawn (60.00)
        MainActivity main = myTab();
        // 88.50 - 50 = 38.50, shown both on the My tab and on the award screen.
        assertEquals("38.50元", text(main, R.id.brand_tv));
        main.findViewById(R.id.my_banlance_ll).performClick();
        MyAwardActivity after = openNext(MyAwardActivity.class);
        assertEquals("38.50元", text(after, R.id.award_price_tv));
        // The amount already withdrawn was 60.00, and 60.00 + 50 = 110.00.
        assertEquals("110.00元", text(after, R.id.already_withdraw_tv));
    }

    /** Types an amount and a code and submits, past the screen's double-tap guard. */
    private static void withdrawOnce(WithDrawActivity withdraw, String price, String code) throws InterruptedException {
        // The pause of 850 ms before each submit keeps consecutive submissions apart, so the
        // screen treats each one as a new tap.
        Thread.sleep(850);
        ((EditText) withdraw.findViewById(R.id.withdraw_price_et)).setText(price);
        ((EditText) withdraw.findViewById(R.id.verify_et)).setText(code);
        withdraw.findViewById(R.id.withdraw_tv).performClick();
    }

    @Test
    public void inviteesAreListed() {
        myTab().findViewById(R.id.my_invite_ll).performClick();
        InviteActivity invite = openNext(InviteActivity.class);
        RecyclerView rv = invite.findViewById(R.id.invite_rl);
        // Both invitees must be in before rows are read, since the list fills from a network
        // reply.
        waitFor(() -> adapter(rv).getData().size() == 2);
        assertEquals("阿木", text(row(rv, 0), R.id.invite_name_tv));
        assertEquals("2026-11-03 12:00:00", text(row(rv, 1), R.id.invite_time_tv));
    }

    @Test
    public void aTappedCollectionOpensItsGoods() {
        myTab().findViewById(R.id.my_collect_ll).performClick();
        CollectActivity collect = openNext(CollectActivity.class);
        RecyclerView rv = collect.findViewById(R.id.collect_rv);
        waitFor(() -> adapter(rv).getData().size() == 2);
        View newest = row(rv, 0);
        assertEquals("羊毛大衣", text(newest, R.id.name_tv));
        assertEquals("￥499.00", text(newest, R.id.price_tv));
        // Tapping the card itself, not a button on it, opens the goods detail with that goods' id
        // as a String extra.
        newest.performClick();
        Intent goods = nextStarted();
        assertEquals(GoodsDetailActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("107", goods.getStringExtra("goodsid"));
    }

    @Test
    public void historyListsTheOpenedGoodsByDay() {
        myTab().findViewById(R.id.my_history_ll).performClick();
        HistoryActivity history = openNext(HistoryActivity.class);
        RecyclerView rv = history.findViewById(R.id.history_rv);
        BaseQuickAdapter<?, ?> adapter = adapter(rv);
        // Four entries, where the same dress appears twice because it was opened on two different
        // days.
        waitFor(() -> adapter.getData().size() == 4);
        String[] names = new String[4];
        for (int i = 0; i < 4; i++) {
            names[i] = text(row(rv, i), R.id.name_tv);
        }
        assertEquals("[碎花连衣裙, 卫衣, 牛仔外套, 碎花连衣裙]", java.util.Arrays.toString(names));
        // Entries 1 and 2 carry different getDate_y values, which shows the list keeps one row per
        // opening day rather than one row per goods.
        assertEquals("2026-11-21", ((com.talnevan.adventurecountries.my.bean.CollectBean) adapter.getData().get(1)).getDate_y());
        assertEquals("2026-11-18", ((com.talnevan.adventurecountries.my.bean.CollectBean) adapter.getData().get(2)).getDate_y());
        row(rv, 2).performClick();
        assertEquals("105", nextStarted().getStringExtra("goodsid"));
    }

    @Test
    public void theSignInPictureShowsSignedOnlyOnceTodayIsSigned() {
        MainActivity main = myTab();
        main.findViewById(R.id.my_Signin).performClick();
        SigninActivity signin = openNext(SigninActivity.class);
        waitFor(() -> text(signin, R.id.my_tv_SignInIntegral).equals("今日签到可得10积分"));
        // The returned row is discarded. The call only lays out the week list so today's row is
        // bound before the picture is read.
        row(signin.findViewById(R.id.me_rv_signin), LocalDate.now().getDayOfWeek().getValue() - 1);
        assertEquals(R.mipmap.points_signin, picture(signin));

        signin.findViewById(R.id.iv_signin).performClick();
        waitFor(() -> user1().get("num_integral").getAsString().equals("130"));
        main.findViewById(R.id.my_Signin).performClick();
        SigninActivity again = openNext(SigninActivity.class);
        waitFor(() -> text(again, R.id.my_tv_SignInIntegral).startsWith("今日已签到"));
        row(again.findViewById(R.id.me_rv_signin), LocalDate.now().getDayOfWeek().getValue() - 1);
        // After signing, the same button shows alreadysignedin instead of points_signin.
        assertEquals(R.mipmap.alreadysignedin, picture(again));
    }

    private static int picture(SigninActivity signin) {
        // getCreatedFromResId gives the resource id the drawable was loaded from, so pictures are
        // compared by resource rather than by pixels.
        return shadowOf(((ImageView) signin.findViewById(R.id.iv_signin)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void anOfflineRefreshOfTheCouponsStopsItsSpinner() throws Exception {
        myTab().findViewById(R.id.coin_ll).performClick();
        MyCouponActivity coupons = openNext(MyCouponActivity.class);
        RecyclerView unused = tab((ViewPager) coupons.findViewById(R.id.coupon_vp), 0);
        waitFor(() -> adapter(unused).getData().size() == 2);
        goOffline();
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) unused.getParent();
        // The listener is private, so it is read by reflection and called directly instead of
        // simulating a pull gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        refresh.setRefreshing(true); // as a pull does before it asks the list for a refresh
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        assertEquals(coupons.getString(R.string.network_is_not_available), ShadowToast.getTextOfLatestToast());
        // The spinner turned on above must be switched off when the offline toast is shown, or it
        // would spin forever.
        assertFalse(refresh.isRefreshing());
    }
}
