/*
 * Robolectric tests of the account screens: the my tab, the user center (avatar, nickname, gender,
 * password, logout), settings, feedback and phone binding. Each test drives the app by tapping
 * views against the test backend. It then checks both what the screens show and what the backend's
 * store holds. Helpers build the tab, open screens, and wait out the app's double-tap guard before
 * a second tap on the same button.
 */
package com.talnevan.adventurecountries.account;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talnevan.adventurecountries.AppTest;
import com.talnevan.adventurecountries.MainActivity;
import com.talnevan.adventurecountries.R;
import com.talnevan.adventurecountries.base.BaseWebActivity;
import com.talnevan.adventurecountries.common.storage.ExternalStorage;
import com.talnevan.adventurecountries.login.LoginActivity;
import com.talnevan.adventurecountries.my.activity.ChangePasswordActivity;
import com.talnevan.adventurecountries.my.activity.FeedBackActivity;
import com.talnevan.adventurecountries.my.activity.MobileBindingActivity;
import com.talnevan.adventurecountries.my.activity.SetActivity;
import com.talnevan.adventurecountries.my.activity.UpdateNickActivity;
import com.talnevan.adventurecountries.my.activity.UserCenterActivity;
import com.talnevan.adventurecountries.utils.SPrefUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends AppTest {

    /**
     * Builds MainActivity through setup() and taps the me tab. Idling the main looper runs the
     * work that the tap posted before any view is read.
     */
    static MainActivity myTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_me).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Reads one field of user 1 from the backend store as a string. The test checks what a request
     * changed there, not only what the screen shows.
     */
    String user(String field) {
        return backend.store.find("users", "userid", "1").get(field).getAsString();
    }

    /**
     * Logs in before the tab is built. openNext then fails the test unless tapping the avatar
     * started UserCenterActivity.
     */
    static UserCenterActivity userCenter() {
        loginAsSeededUser();
        myTab().findViewById(R.id.head_iv).performClick();
        return openNext(UserCenterActivity.class);
    }

    /** Waits out BaseActivity.isFastDoubleClick, which counts 800 ms of real time between taps. */
    static void pastDoubleTapGuard() {
        try {
            // 850 ms is 50 ms more than the 800 ms the guard counts, so the next tap is not taken
            // as a double tap.
            Thread.sleep(850);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** User 1's coupons in the store that are still to use: not used/expired (state 2, 4), nor usable (1) past their end time. */
    int couponsToUse() {
        int n = 0;
        for (com.google.gson.JsonElement e : backend.store.list("coupons")) {
            JsonObject c = e.getAsJsonObject();
            int state = c.get("state").getAsInt();
            // The store's e_time is in seconds, so the current time is divided by 1000. A state 1
            // coupon that ended an hour ago is not counted. A state 3 coupon counts whatever its
            // e_time.
            if ("1".equals(c.get("userid").getAsString()) && state != 2 && state != 4
                    && !(state == 1 && c.get("e_time").getAsLong() < System.currentTimeMillis() / 1000)) {
                n++;
            }
        }
        return n;
    }

    /** Taps the row of the latest dialog (a bottom sheet) that reads text. */
    static void tapInDialog(String text) {
        ArrayList<View> rows = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(rows, text, View.FIND_VIEWS_WITH_TEXT);
        // Throws if no row shows the text, which fails the test.
        rows.get(0).performClick();
    }

    @Test
    public void myTabOffersLoginWhenLoggedOut() {
        MainActivity main = myTab();
        assertEquals("登录", text(main, R.id.username_tv));
        assertEquals(View.GONE, main.findViewById(R.id.level_tv).getVisibility());
        // When logged out, the coupon row leads to login instead of the coupon screen.
        main.findViewById(R.id.coin_ll).performClick();
        openNext(LoginActivity.class);
    }

    @Test
    public void myTabShowsTheProfileAndOpensEachEntry() {
        loginAsSeededUser();
        MainActivity main = myTab();
        // The balance is filled in asynchronously, so the test waits for it before reading the
        // other profile fields.
        waitFor(() -> "88.50元".equals(text(main, R.id.brand_tv)));
        assertEquals("阿冒", text(main, R.id.username_tv));
        assertEquals("店主", text(main, R.id.level_tv));
        // The expected count is worked out from the store, so it follows the seeded coupons.
        assertEquals(couponsToUse() + "张", text(main, R.id.coin_tv));
        assertEquals("120", text(main, R.id.integral_tv));

        // ids and screens pair by index. Both the all-orders row and the to-pay row lead to
        // MyOrder. Each nextStarted() call takes the activity started by the click just before it.
        int[] ids = {R.id.head_iv, R.id.look_all_order_rl, R.id.wait_pay_ll, R.id.my_banlance_ll, R.id.coin_ll,
                R.id.MyPoints, R.id.my_Signin, R.id.after_sale_ll, R.id.set_iv, R.id.my_service};
        String[] screens = {"UserCenter", "MyOrder", "MyOrder", "MyAward", "MyCoupon", "MyPoints", "Signin", "AfterSale",
                "Set", "BaseWeb"};
        for (int i = 0; i < ids.length; i++) {
            main.findViewById(ids[i]).performClick();
            assertTrue(nextStarted().getComponent().getClassName().endsWith("." + screens[i] + "Activity"));
        }
    }

    @Test
    public void aPickedAvatarIsUploadedAndShown() throws Exception {
        UserCenterActivity center = userCenter();
        File picked = new File(center.getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // A 720×720 JPEG in the cache dir serves as the picked photo.
            Bitmap.createBitmap(720, 720, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        center.findViewById(R.id.change_head_ll).performClick();
        tapInDialog("从相册选择");
        Intent pick = nextStarted();
        // Answers the pick intent the way the photo picker does, with the file's path under
        // file_path.
        shadowOf(center).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("file_path", picked.getPath()));
        waitForToast("修改成功");
        assertTrue(user("images").startsWith("http://img.shop-backend.example/uploads/"));
        // The new image address is kept in both the store and the preferences.
        assertEquals(user("images"), SPrefUtils.get(center, "images"));
    }

    @Test
    public void anEmptyNicknameIsRefusedAndANewOneShowsOnReturn() {
        UserCenterActivity center = userCenter();
        center.findViewById(R.id.nickname_ll).performClick();
        Intent started = nextStarted();
        // Built from the started intent instead of through openNext, so that started can carry the
        // result back at the receiveResult call.
        UpdateNickActivity nick = Robolectric.buildActivity(UpdateNickActivity.class, started).setup().get();
        nick.findViewById(R.id.save_nickname_fl).performClick();
        // An empty nickname is refused on the spot with a toast.
        assertEquals("请填写昵称", ShadowToast.getTextOfLatestToast());

        pastDoubleTapGuard();
        ((EditText) nick.findViewById(R.id.username_et)).setText("冒险家");
        nick.findViewById(R.id.save_nickname_fl).performClick();
        waitFor(nick::isFinishing);
        // Delivers the nickname screen's result to the user center, as the system does when an
        // activity finishes.
        shadowOf(center).receiveResult(started, shadowOf(nick).getResultCode(), shadowOf(nick).getResultIntent());
        assertEquals("冒险家", text(center, R.id.nick_tv));
        assertEquals("冒险家", user("username"));
        // The gender stays 男, so saving a nickname leaves the seeded gender as it was.
        assertEquals("男", user("s_sex"));
    }

    @Test
    public void aChosenGenderIsSavedAndShown() {
        UserCenterActivity center = userCenter();
        center.findViewById(R.id.gender_ll).performClick();
        tapInDialog("女");
        waitForToast("修改成功");
        assertEquals("女", text(center, R.id.gender_tv));
        assertEquals("女", user("s_sex"));
        // The username is unchanged, so choosing a gender touches only s_sex.
        assertEquals("阿冒", user("username"));
    }

    @Test
    public void thePasswordIsChangedWithAnSmsCode() {
        UserCenterActivity center = userCenter();
        center.findViewById(R.id.user_ll_Changepassword).performClick();
        ChangePasswordActivity change = openNext(ChangePasswordActivity.class);
        ((EditText) change.findViewById(R.id.login_bindingphone_et)).setText("13800000001");
        change.findViewById(R.id.get_verifi_code_btn).performClick();
        waitForToast("验证码已发送");
        ((EditText) change.findViewById(R.id.login_SMS_et)).setText(backend.store.sentCodes.get("13800000001"));
        ((EditText) change.findViewById(R.id.login_NewPassword_et)).setText("secret88");
        change.findViewById(R.id.login_binding).performClick();
        waitFor(change::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("secret88", user("password"));
    }

    @Test
    public void logoutClearsThePreferencesAndOpensLogin() {
        UserCenterActivity center = userCenter();
        center.findViewById(R.id.exit_fl).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the dialog hands the click on through its handler
        // After logout the userid preference reads as an empty string.
        assertEquals("", SPrefUtils.get(center, "userid"));
        assertTrue(center.isFinishing());
        openNext(LoginActivity.class);
    }

    private static SetActivity settings() {
        loginAsSeededUser();
        myTab().findViewById(R.id.set_iv).performClick();
        return openNext(SetActivity.class);
    }

    @Test
    public void settingsShowTheVersionClearTheCacheAndOpenAboutUs() throws Exception {
        // Puts 3000 bytes in the storage root so the cache size shown cannot be 0B before the
        // clear.
        File junk = new File(ExternalStorage.getInstance().getSdkStorageRoot(), "junk.bin");
        try (FileOutputStream out = new FileOutputStream(junk)) {
            out.write(new byte[3000]);
        }
        SetActivity set = settings();
        assertEquals("v1.0", text(set, R.id.version_tv));
        // The size is computed asynchronously. The test waits for a non-zero value ending in B.
        waitFor(() -> text(set, R.id.cache_tv).endsWith("B") && !"0B".equals(text(set, R.id.cache_tv)));

        set.findViewById(R.id.clear_cache_ll).performClick();
        waitFor(() -> "0B".equals(text(set, R.id.cache_tv)));
        assertFalse(junk.exists());

        set.findViewById(R.id.about_ll).performClick();
        BaseWebActivity about = openNext(BaseWebActivity.class);
        assertEquals("关于我们", text(about, R.id.title_text));
        // The about page loads the news item with id 19.
        assertTrue(shadowOf((WebView) about.findViewById(R.id.base_wv)).getLastLoadedUrl().endsWith("/newsid/19"));
    }

    @Test
    public void feedbackIsSentAndStored() {
        settings().findViewById(R.id.feedback_ll).performClick();
        FeedBackActivity feedback = openNext(FeedBackActivity.class);
        feedback.findViewById(R.id.submit_tv).performClick();
        assertEquals("还是先说点什么吧！", ShadowToast.getTextOfLatestToast());

        pastDoubleTapGuard();
        ((EditText) feedback.findViewById(R.id.feedback_et)).setText("希望多上新品");
        ((EditText) feedback.findViewById(R.id.phone_et)).setText("13800000001");
        feedback.findViewById(R.id.submit_tv).performClick();
        waitFor(feedback::isFinishing);
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        // The store keeps the typed phone number under title.
        JsonObject opinion = backend.store.find("opinions", "content", "希望多上新品");
        assertEquals("1", opinion.get("userid").getAsString());
        assertEquals("13800000001", opinion.get("title").getAsString());
    }

    @Test
    public void aNicknameOrFeedbackAnsweredWithAnHttpErrorKeepsItsScreenOpen() {
        // Both endpoints answer 404 for the whole test.
        failWithHttpError("users/user/update");
        failWithHttpError("users/user/opinion");
        UserCenterActivity center = userCenter();
        center.findViewById(R.id.nickname_ll).performClick();
        UpdateNickActivity nick = Robolectric.buildActivity(UpdateNickActivity.class, nextStarted()).setup().get();
        ((EditText) nick.findViewById(R.id.username_et)).setText("冒险家");
        nick.findViewById(R.id.save_nickname_fl).performClick();
        // A closed dialog means the request has ended. The screen must still be open and the store
        // unchanged.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(nick.isFinishing());
        assertEquals("阿冒", user("username"));

        // settings() logs in again and builds another MainActivity within the same test.
        settings().findViewById(R.id.feedback_ll).performClick();
        FeedBackActivity feedback = openNext(FeedBackActivity.class);
        ((EditText) feedback.findViewById(R.id.feedback_et)).setText("希望多上新品");
        ((EditText) feedback.findViewById(R.id.phone_et)).setText("13800000001");
        feedback.findViewById(R.id.submit_tv).performClick();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(feedback.isFinishing());
    }

    @Test
    public void theBindingScreenSendsACodeToTheTypedNumber() {
        // Built without logging in first: sending a code needs only the typed number.
        MobileBindingActivity binding = Robolectric.buildActivity(MobileBindingActivity.class).setup().get();
        ((EditText) binding.findViewById(R.id.login_bindingphone_et)).setText("13800000001");
        binding.findViewById(R.id.login_getCode).performClick();
        waitForToast("验证码已发送");
        assertTrue(backend.store.sentCodes.containsKey("13800000001"));
    }

}
