package com.talnevan.adventurecountries;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.talnevan.adventurecountries.common.ui.DialogMaker;
import com.talnevan.adventurecountries.utils.SPrefUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.StubBackend;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Runs the app under Robolectric against the stand-in backend, which each test starts afresh. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected StubBackend backend;
    private final Map<String, StubBackend.Endpoint> failing = new HashMap<>();

    @Before
    public void startBackend() throws Exception {
        backend = StubBackend.startForApp();
        // DialogMaker's one dialog is static: a dialog of the previous test's app would be
        // dismissed into this test's main looper, which it never belonged to.
        Field dialog = DialogMaker.class.getDeclaredField("progressDialog");
        dialog.setAccessible(true);
        dialog.set(null, null);
    }

    /** Makes the backend answer path with HTTP 404, a response without a body, until the test ends. */
    protected void failWithHttpError(String path) {
        failing.putIfAbsent(path, backend.on(path, null));
    }

    /** Makes the backend drop each request to path unanswered, as a failed network does, until the test ends. */
    protected void failWithNetworkError(String path) {
        failing.putIfAbsent(path, backend.on(path, params -> {
            throw new IllegalStateException("connection dropped");
        }));
    }

    /** Takes the device's network away, as NetworkUtil.isNetAvailable sees it. */
    protected static void goOffline() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    /**
     * Lets the app's requests still under way answer into this test's main looper, so that no
     * answer reaches the next test, whose looper its screens never belonged to.
     */
    @After
    public void finishRequests() throws Exception {
        failing.forEach(backend::on);
        Field field = com.talnevan.adventurecountries.okhttp.RetrofitUtils.class.getDeclaredField("retrofit");
        field.setAccessible(true);
        Retrofit retrofit = (Retrofit) field.get(null);
        if (retrofit != null) {
            Dispatcher dispatcher = ((OkHttpClient) retrofit.callFactory()).dispatcher();
            waitFor(() -> dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() == 0);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Idles the main looper until condition holds, while the app's requests go to the backend. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Starts the activity that the app opened last, as the system would, and checks its class. */
    protected static <A extends Activity> A openNext(Class<A> expected) {
        Intent intent = nextStarted();
        assertNotNull("no activity started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Leaves the preferences as a login of the data file's user 1 (a shop owner) does. */
    protected static void loginAsSeededUser() {
        Context context = RuntimeEnvironment.getApplication();
        SPrefUtils.put(context, "userid", "1");
        SPrefUtils.put(context, "token", "token1");
        SPrefUtils.put(context, "identity", 2);
        SPrefUtils.put(context, "mobile", "13800000001");
        SPrefUtils.put(context, "username", "阿冒");
        SPrefUtils.put(context, "shop_username", "阿冒的小店");
        SPrefUtils.put(context, "shop_userid", "1");
    }

    protected static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}
