/*
 * Tests the login flow under Robolectric. The welcome screen routes to login or to the tabs
 * depending on a stored "userid". An SMS code is requested for a mobile, then typed back to
 * register a new mobile or log in a known one. A LoginClick gate either runs its action or starts
 * login. The helpers build a logged-out start and request a code, reading its value from the
 * backend store's sentCodes map so a test can type exactly what was sent. Each test then checks
 * shared-preference values and the next started intent.
 */
package com.talnevan.adventurecountries.login;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.talnevan.adventurecountries.AppTest;
import com.talnevan.adventurecountries.MainActivity;
import com.talnevan.adventurecountries.R;
import com.talnevan.adventurecountries.WelcomeActivity;
import com.talnevan.adventurecountries.utils.LoginClick;
import com.talnevan.adventurecountries.utils.SPrefUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTest {

    /**
     * The welcome screen is built, and the main looper is advanced one second so that any delayed
     * navigation it posts has run before the next started activity is taken as LoginActivity.
     */
    private LoginActivity startLoggedOut() {
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return openNext(LoginActivity.class);
    }

    private void type(LoginActivity login, int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }

    /**
     * substring(7) keeps everything from index 7, so "13912345678" expects a toast naming "5678";
     * a mobile shorter than eight characters would throw. sentCodes is read only after that toast
     * confirms the request was answered.
     */
    private String askCode(LoginActivity login, String mobile) {
        type(login, R.id.phone_et, mobile);
        login.findViewById(R.id.get_verifi_code_btn).performClick();
        waitForToast("验证码已发送至尾号" + mobile.substring(7) + "的手机号");
        return backend.store.sentCodes.get(mobile);
    }

    @Test
    public void startOpensLoginWhenLoggedOutAndMainWhenLoggedIn() {
        startLoggedOut();

        // With a userid stored, the second welcome screen must open MainActivity instead of login.
        SPrefUtils.put(RuntimeEnvironment.getApplication(), "userid", "1");
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        openNext(MainActivity.class);
    }

    @Test
    public void smsCodeIsAskedOnlyForAValidMobile() {
        LoginActivity login = startLoggedOut();
        // Ten digits is rejected before any request goes out, so sentCodes stays empty.
        type(login, R.id.phone_et, "2380000000");
        login.findViewById(R.id.get_verifi_code_btn).performClick();
        assertEquals("请填写正确的手机号", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.store.sentCodes.isEmpty());

        askCode(login, "13912345678");
        // After a successful request the button is disabled.
        assertFalse(login.findViewById(R.id.get_verifi_code_btn).isEnabled());
    }

    @Test
    public void registersANewMobileWithItsCodeAndOpensTheFirstTab() {
        LoginActivity login = startLoggedOut();
        String code = askCode(login, "13912345678");
        type(login, R.id.verifi_code_et, code);
        login.findViewById(R.id.register_fl).performClick();
        waitFor(login::isFinishing);

        String userid = SPrefUtils.get(login, "userid");
        // The stored userid must equal the one in the new users record. The default username ends
        // with the mobile's last four digits.
        assertEquals(backend.store.find("users", "mobile", "13912345678").get("userid").getAsString(), userid);
        assertEquals("用户5678", SPrefUtils.get(login, "username"));
        assertEquals(1, SPrefUtils.get(login, "identity", 0));
        MainActivity main = openNext(MainActivity.class);
        assertTrue(((android.widget.RadioButton) main.findViewById(R.id.main_tab_home)).isChecked());
    }

    @Test
    public void logsAKnownMobileInAndRejectsAWrongCode() {
        LoginActivity login = startLoggedOut();
        String code = askCode(login, "13800000001");
        // Picks a wrong code that differs from the real one whether or not the real one is "0000".
        type(login, R.id.verifi_code_et, code.equals("0000") ? "1111" : "0000");
        login.findViewById(R.id.register_fl).performClick();
        waitForToast("验证码错误");
        // A rejected code leaves userid as the empty string.
        assertEquals("", SPrefUtils.get(login, "userid"));

        type(login, R.id.verifi_code_et, code);
        login.findViewById(R.id.register_fl).performClick();
        waitFor(login::isFinishing);
        assertEquals("1", SPrefUtils.get(login, "userid"));
        assertEquals(2, SPrefUtils.get(login, "identity", 0));
        assertEquals("阿冒的小店", SPrefUtils.get(login, "shop_username"));
        assertEquals("店主", SPrefUtils.get(login, "level"));
    }

    @Test
    public void loginGateSendsALoggedOutUserToLogin() {
        // A one-element array lets the lambda record that it ran, since a captured local must be
        // effectively final.
        boolean[] ran = {false};
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View view = new View(main);
        LoginClick gate = new LoginClick(main, v -> ran[0] = true);

        // No userid is stored yet, so the action must not run and LoginActivity must be started.
        gate.onClick(view);
        assertFalse(ran[0]);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        // Once a userid is stored, the same gate runs its action and starts nothing.
        SPrefUtils.put(main, "userid", "1");
        gate.onClick(view);
        assertTrue(ran[0]);
        assertNull(nextStarted());
    }

    @Test
    public void loginOpensTheTabsOverNoEarlierScreen() {
        LoginActivity login = startLoggedOut();
        type(login, R.id.verifi_code_et, askCode(login, "13800000001"));
        login.findViewById(R.id.register_fl).performClick();
        waitFor(login::isFinishing);
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // CLEAR_TASK clears the screens beneath only together with NEW_TASK
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        // Masking with both flags ignores any other flags the app adds, and it requires both of
        // these two to be set.
        assertEquals(flags, main.getFlags() & flags);
    }
}
