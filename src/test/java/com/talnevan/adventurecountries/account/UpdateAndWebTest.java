/*
 * Drives the app's update check, its web pages, and the WeChat share callback through Robolectric
 * against the stubbed backend from AppTest. Each test builds real activities, acts on their views,
 * and checks what they show, which toast they raise, or which intent they start next. Intents that
 * an activity starts are collected with nextStarted or openNext and fed back in by hand, so each
 * step of a flow is built by the test itself. Page loads and script calls never happen in
 * Robolectric's WebView, so page events are fired straight on the shadow's WebViewClient or
 * WebChromeClient.
 */
package com.talnevan.adventurecountries.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talnevan.adventurecountries.AppTest;
import com.talnevan.adventurecountries.MainActivity;
import com.talnevan.adventurecountries.R;
import com.talnevan.adventurecountries.base.BaseWebActivity;
import com.talnevan.adventurecountries.common.storage.ExternalStorage;
import com.talnevan.adventurecountries.utils.update.UpdateShowActivity;
import com.talnevan.adventurecountries.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UpdateAndWebTest extends AppTest {

    /**
     * Casts without checking, so id must name a TextView in the activity's current layout, or this
     * throws.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aNewerVersionIsShownAndDownloadedAndNoneOtherwise() {
        // With no upgrade record seeded, the check must start nothing; the 1.5 s of real time
        // gives the background request room to answer before nextStarted is asserted null.
        Robolectric.buildActivity(MainActivity.class).setup();
        long end = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > end);
        assertNull(nextStarted());

        // A record that is newer and not forced, so the update screen offers the download and the
        // version it shows comes straight from "version".
        JsonObject newer = new JsonObject();
        newer.addProperty("app", "2");
        newer.addProperty("version", "1.1.0");
        newer.addProperty("force", 0);
        backend.store.list("upgrades").add(newer);
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent[] started = new Intent[1];
        // The single-slot array lets the lambda keep the intent it polled, because a local
        // captured by a lambda must be effectively final.
        waitFor(() -> (started[0] = nextStarted()) != null);
        UpdateShowActivity update = Robolectric.buildActivity(UpdateShowActivity.class, started[0]).setup().get();
        assertEquals("发现新版本 v1.1.0", text(update, R.id.update_version_tv));

        // Confirming starts the download; the download is done once the 100% label and an install
        // intent for the APK mime type appear.
        update.findViewById(R.id.update_sure_tv).performClick();
        waitFor(() -> (started[0] = nextStarted()) != null);
        assertEquals(Intent.ACTION_VIEW, started[0].getAction());
        assertEquals("application/vnd.android.package-archive", started[0].getType());
        assertEquals("100%", text(update, R.id.update_progress_tv));
        // The APK file name is built from the version string, so changing "version" above changes
        // the file checked here.
        assertTrue(new File(ExternalStorage.getInstance().getSdkStorageRoot(), "adventurecountries_1.1.0.apk").length() > 0);
    }

    @Test
    public void anH5PageLoadsAndOffersItsShareSheet() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String url = "http://shop-backend.example/api.php/h5/index/access/at20180418/newsid/18";
        BaseWebActivity.start(main, "注册协议", url);
        BaseWebActivity web = openNext(BaseWebActivity.class);
        WebView webView = web.findViewById(R.id.base_wv);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        assertEquals("注册协议", text(web, R.id.title_text));

        // Tapping share before onPageFinished must be refused with a toast; the share sheet only
        // opens once the page has reported it finished.
        web.findViewById(R.id.right_image).performClick();
        assertEquals("请数据加载完毕再分享", ShadowToast.getTextOfLatestToast());
        shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
        web.findViewById(R.id.right_image).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.dlg_shared_wx_friend).getVisibility());
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.dlg_shared_wx_friend_circle).getVisibility());
        // Only the two WeChat targets are shown for this page, and the copy-link row stays hidden.
        assertEquals(View.GONE, sheet.findViewById(R.id.dlg_copy_link).getVisibility());
        sheet.findViewById(R.id.dlg_shared_cancel).performClick();
        assertFalse(sheet.isShowing());
    }

    @Test
    public void weChatReportsTheShareResult() {
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, new Intent()).setup().get();
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        // ERR_OK is the success code, so the entry screen shows its success toast and finishes
        // itself.
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        entry.onResp(resp);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());
    }

    @Test
    public void collectingAPageThatHandedOverNoShareDataReportsIt() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BaseWebActivity.start(main, "注册协议", "http://shop-backend.example/api.php/h5/index/access/at20180418/newsid/18");
        BaseWebActivity web = openNext(BaseWebActivity.class);
        WebView webView = web.findViewById(R.id.base_wv);
        // Robolectric's WebView runs no page script, so no share interface method is called
        shadowOf(webView).getWebViewClient().onPageFinished(webView, shadowOf(webView).getLastLoadedUrl());
        // With no share data handed over by the page, the sheet still opens, and collecting must
        // end in the failure toast rather than a request.
        web.findViewById(R.id.right_image).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dlg_shared_wx_collect).performClick();
        waitForToast("获取失败");
    }

    @Test
    public void aPicturePickedForAPagesFileInputOnAnOlderPlatformReachesThePage() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BaseWebActivity.start(main, "意见反馈", "http://shop-backend.example/api.php/h5/index/access/at20180418/newsid/18");
        BaseWebActivity web = openNext(BaseWebActivity.class);
        // WebViews before Android 5.0 ask through openFileChooser, and read the picked file's Uri
        WebChromeClient chrome = shadowOf((WebView) web.findViewById(R.id.base_wv)).getWebChromeClient();
        // getMethod only finds public methods, so the client must declare
        // openFileChooser(ValueCallback) as public; the test calls it through reflection.
        Method open = chrome.getClass().getMethod("openFileChooser", ValueCallback.class);
        open.setAccessible(true);
        Uri[] received = new Uri[1];
        // The callback stores whatever Uri the client returns, so the assertion below can compare
        // it with the picked file.
        open.invoke(chrome, (ValueCallback<Uri>) uri -> received[0] = uri);
        ArrayList<View> gallery = new ArrayList<>();
        // The chooser dialog's rows are found by their label text, and the first match is taken as
        // the gallery choice.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(gallery, "从相册选择", View.FIND_VIEWS_WITH_TEXT);
        gallery.get(0).performClick();
        File picked = File.createTempFile("upload", ".jpg");
        // The result goes back to the web screen as if the gallery screen had returned the path of
        // a real temp file in the "file_path" extra.
        shadowOf(web).receiveResult(nextStarted(), Activity.RESULT_OK, new Intent().putExtra("file_path", picked.getPath()));
        // The page must get back a file Uri for that same path.
        assertEquals(Uri.fromFile(picked), received[0]);
    }
}
