/*
 * Shows a web page in a WebView and adds WeChat sharing and poster saving on top of it. start()
 * packs the title, URL and share flag into an intent; handleIntent() reads them back, and
 * initView() configures the WebView with WebClient, wvcc and the "share" JavaScript bridge. Page
 * scripts call AndroidInterface to fill the share fields, which the share sheets later read on the
 * UI thread. A share either sends a webpage card through sendToWeiXin, or renders the
 * share_web_poster layout off screen into a bitmap, which is sent as an image or saved to the
 * gallery once MPermission grants storage access. File-chooser callbacks from the page are parked
 * in two fields until onActivityResult or the picker's dismiss listener answers them.
 */
package com.talnevan.adventurecountries.base;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnevan.adventurecountries.ACApplication;
import com.talnevan.adventurecountries.R;
import com.talnevan.adventurecountries.classification.activity.GoodsDetailActivity;
import com.talnevan.adventurecountries.classification.utils.DialogUtils;
import com.talnevan.adventurecountries.common.ScreenUtil;
import com.talnevan.adventurecountries.common.permission.MPermission;
import com.talnevan.adventurecountries.common.permission.annotation.OnMPermissionDenied;
import com.talnevan.adventurecountries.common.permission.annotation.OnMPermissionGranted;
import com.talnevan.adventurecountries.common.permission.annotation.OnMPermissionNeverAskAgain;
import com.talnevan.adventurecountries.common.picker.PickImageHelper;
import com.talnevan.adventurecountries.common.storage.StorageType;
import com.talnevan.adventurecountries.common.storage.StorageUtil;
import com.talnevan.adventurecountries.common.string.StringUtil;
import com.talnevan.adventurecountries.common.ui.DialogMaker;
import com.talnevan.adventurecountries.common.ui.imageview.CircleImageView;
import com.talnevan.adventurecountries.common.ui.promptdialog.OnDismissListener;
import com.talnevan.adventurecountries.okhttp.RetrofitUtils;
import com.talnevan.adventurecountries.utils.CreateQRCode;
import com.talnevan.adventurecountries.utils.MatcherUtil;
import com.talnevan.adventurecountries.utils.SPrefUtils;
import com.talnevan.adventurecountries.utils.ToastUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Subclasses can replace the bridge object through getJavascriptInterface(); the navigation, file
 * chooser and share handling here stay the same.
 */
public class BaseWebActivity extends BaseActivity {
    /**
     * title and url come from the intent and are never null after handleIntent(). titleText is the
     * page's own title. The share* fields stay unset until a page script or the injected image
     * script calls the bridge.
     */
    private String url, title, titleText, shareName, shareDesc, shareUrl, sharePosterImage;
    /**
     * isshare is true only between onPageFinished and the next onPageStarted, and both share
     * sheets refuse to open while it is false. showShare decides whether wxShare() installs the
     * share button at all.
     */
    private boolean isshare, showShare;
    private RelativeLayout error_rel;
    private WebView base_wv;
    private ProgressBar web_pb;
    private WebSettings webSettings;
    private LinearLayout base_web_ll;
    private ImageView web_close;
    /**
     * Reports the page title and load progress to the screen, and routes every form of file
     * request from the page into openImageChooser(), storing the callback that must later be
     * answered.
     */
    WebChromeClient wvcc = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            titleText = title;
            // A non-empty title from the intent takes priority, so the page title replaces it only
            // when the caller passed none. Example: starting with title "" shows whatever the
            // page's title element says.
            if (BaseWebActivity.this.title.equals("")) {
                setTitle(title);
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // newProgress runs from 0 to 100 and fills the bar directly; WebClient hides the bar
            // once the page finishes.
            web_pb.setProgress(newProgress);
        }

        // These openFileChooser overloads carry no @Override because older WebView versions look
        // them up by name. onShowFileChooser below serves Lollipop and later, and all of them end
        // in the same picker.
        public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
            uploadMessage = uploadMsg;
            openImageChooser();
        }

        public void openFileChooser(ValueCallback<Uri> valueCallback) {
            uploadMessage = valueCallback;
            openImageChooser();
        }

        public void openFileChooser(
                ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            uploadMessage = uploadMsg;
            openImageChooser();
        }

        // Returning true tells the WebView that the app will answer filePathCallback itself. It is
        // answered in onActivityResultAboveL, in onActivityResult on a failed result, or with null
        // from the picker's dismiss listener.
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            uploadMessageAboveL = filePathCallback;
            openImageChooser();
            return true;
        }
    };
    /**
     * Starts as "" so the equals checks in wxShare() work before the page reports anything; ""
     * selects the bundled logo as the share thumbnail.
     */
    private String shareImages = "";
    /**
     * Passed to PickImageHelper and matched in onActivityResult, so only picker results reach the
     * WebView callbacks.
     */
    private static final int PICK_PICTURE_REQUEST = 14;

    /**
     * Pre-Lollipop callback taking one Uri; cleared after each answer so the next chooser request
     * starts fresh.
     */
    private ValueCallback<Uri> uploadMessage;
    /**
     * Lollipop-and-later callback taking a Uri array; when it is set, onActivityResult answers it
     * in preference to uploadMessage.
     */
    private ValueCallback<Uri[]> uploadMessageAboveL;

    /**
     * Shorthand that shows the share button.
     */
    public static void start(Context context, String title, String url) {
        start(context, title, url, true);
    }

    /**
     * Extras are read back by handleIntent() under the same keys: "title", "showShare" and "url".
     */
    public static void start(Context context, String title, String url, boolean showShare) {
        Intent intent = new Intent(context, BaseWebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("showShare", showShare);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_base_web;
    }

    /**
     * Missing extras become "" so later equals calls on title cannot throw. showShare defaults to
     * true when the extra is absent.
     */
    @Override
    public void handleIntent() {
        String title = getIntent().getStringExtra("title");
        if (title == null) title = "";
        this.title = title;

        String url = getIntent().getStringExtra("url");
        if (url == null) url = "";
        this.url = url;
        this.showShare = getIntent().getBooleanExtra("showShare", true);
    }

    @SuppressLint("NewApi")
    @Override
    public void initView() {

        // wxShare() only registers a click listener, so it can run before base_wv is looked up;
        // its handler reads url, isshare and the share fields at click time.
        setTitle(title);
        wxShare();
        //返回键
        ImageView left_back = (ImageView) findViewById(R.id.left_back);
        left_back.setVisibility(View.VISIBLE);
        left_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.left_back:
                        // The back arrow walks the WebView history first and closes the screen
                        // only when no history is left. The close icon below always finishes at
                        // once.
                        if (base_wv.canGoBack()) {
                            base_wv.goBack();
                        } else {
                            finish();
                        }
                        break;
                }
            }
        });
        web_close = (ImageView) findViewById(R.id.web_close);
        web_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        base_wv = (WebView) findViewById(R.id.base_wv);
        web_pb = (ProgressBar) findViewById(R.id.web_pb);
        error_rel = (RelativeLayout) findViewById(R.id.error_rel);
        base_web_ll = (LinearLayout) findViewById(R.id.base_web_ll);
        webSettings = base_wv.getSettings();
        //让WebView支持JavaScript脚本
        webSettings.setJavaScriptEnabled(true);

        // The page may read content and file URIs, while scripts loaded from file URLs are kept
        // from reading other files or other origins.
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);

        base_wv.setWebViewClient(new WebClient());
        base_wv.setWebChromeClient(wvcc);
        //防止webview被系统键盘挡住
        BaseWebActivity.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // The bridge is exposed to page scripts as window.share, the name the injected script in
        // WebClient calls. It is registered before loadUrl so that the first page can already
        // reach it.
        base_wv.addJavascriptInterface(getJavascriptInterface(), "share");

        base_wv.loadUrl(url);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Nothing to answer unless a file chooser is pending; any other activity result is ignored
        // here.
        if (uploadMessage == null && uploadMessageAboveL == null) return;
        // A cancelled or failed pick still answers the pending callback with null, so the page's
        // file input is released and can be used again.
        if (resultCode != RESULT_OK) {
            if (uploadMessageAboveL != null) {
                uploadMessageAboveL.onReceiveValue(null);
                uploadMessageAboveL = null;
            }
            if (uploadMessage != null) {
                uploadMessage.onReceiveValue(null);
                uploadMessage = null;
            }
            return;
        } else {
            switch (requestCode) {
                case PICK_PICTURE_REQUEST:
                    try {
                        // The picker returns a file path in "file_path", but a data URI wins when
                        // present. If the extra is missing, new File(null) throws and ends in the
                        // catch block, which shows a toast.
                        String path = data.getStringExtra("file_path");
                        Uri result = Uri.fromFile(new File(path));
                        if (null != data.getData()) {
                            result = data.getData();
                        }
                        // The array-style callback builds its own Uri from the same extra in
                        // onActivityResultAboveL. The single-Uri callback takes the result
                        // computed above.
                        if (uploadMessageAboveL != null) {
                            onActivityResultAboveL(data);
                        } else if (uploadMessage != null) {
                            uploadMessage.onReceiveValue(result);
                            uploadMessage = null;
                        }
                    } catch (Exception e) {
                        ToastUtil.instance().show(context, "获取失败");
                    }
                    break;
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(Intent intent) {
        // Stays null when the intent or the path extra is missing, and null tells the WebView that
        // no file was chosen.
        Uri[] results = null;
        if (intent != null) {
            String dataString = intent.getStringExtra("file_path");
            if (dataString != null) {
                results = new Uri[]{Uri.fromFile(new File(dataString))};
            }
        }
        uploadMessageAboveL.onReceiveValue(results);
        uploadMessageAboveL = null;
    }

    /**
     * Drives the progress bar, the close icon, native goods links and the error view while pages
     * load.
     */
    protected class WebClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Hides the bar, injects the image-reporting script and marks sharing as allowed for
            // this page.
            web_pb.setVisibility(View.GONE);
            // The script walks all img elements but calls the bridge only for index 1, the second
            // image. Example: with images a, b and c it reports b. A page with fewer than two
            // images never calls it, so sharePosterImage keeps its previous value.
            view.loadUrl("javascript:(function getImages(){ " +
                    "var objs = document.getElementsByTagName(\"img\"); " +
                    "for(var i=0;i<objs.length;i++){" +
                    "if(i == 1) {" +
                    "window.share.getFirstShareImage(objs[i].src); " +
                    "}" +
                    "}" +
                    "})()");
            view.loadUrl("javascript:getImages()");
            isshare = true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            web_pb.setVisibility(View.VISIBLE);
            // Sharing is blocked again while the new page loads, since the share fields may still
            // describe the previous one.
            isshare = false;
        }

        @Override
        public void onPageCommitVisible(WebView view, String url) {
            super.onPageCommitVisible(view, url);
            // The close icon appears only when there is history to go back through; otherwise the
            // back arrow already closes the screen.
            if (base_wv.canGoBack()) {
                web_close.setVisibility(View.VISIBLE);
            } else {
                web_close.setVisibility(View.GONE);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Any URL containing "goodsid=" opens the native goods screen, and returning true
            // stops the WebView from loading it. The text after the first "goodsid=" goes to
            // MatcherUtil.getGoodsId. Example: a URL ending in goodsid=123&x=1 passes "123&x=1".
            boolean isToGoodsActivity = false;
            String goodsidConstant = "goodsid=";
            if (!TextUtils.isEmpty(url) && url.contains(goodsidConstant)) {
                isToGoodsActivity = true;
                String temp = url.substring(url.indexOf(goodsidConstant) + goodsidConstant.length(), url.length());
                Intent intent = new Intent(BaseWebActivity.this, GoodsDetailActivity.class);
                intent.putExtra("goodsid", MatcherUtil.getGoodsId(temp));
                BaseWebActivity.this.startActivity(intent);
            } else {
                // false lets the WebView load every other URL itself.
                isToGoodsActivity = false;
            }
            return isToGoodsActivity;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            switch (errorCode) {
                case WebViewClient.ERROR_HOST_LOOKUP://主机查找错误
                case WebViewClient.ERROR_TIMEOUT://连接超时
                    ToastUtil.instance().show(context, R.string.network_is_not_available);
                    break;
                case WebViewClient.ERROR_CONNECT://主机连接错误
                    ToastUtil.instance().show(context, R.string.network_connect_available);
                    break;
            }

            error_rel.setVisibility(View.VISIBLE);
        }
    }

    protected Object getJavascriptInterface() {
        return new AndroidInterface();
    }

    /**
     * Each method only writes shared share fields, except inviteVIPAppMessage, which also opens
     * the share sheet.
     */
    private class AndroidInterface {
        @JavascriptInterface
        public void onMenuShareAppMessageAndroid(String share_name, String share_desc, String share_url, String share_images) {
            // A null name becomes "" so the shareName.equals check in the poster-save path can
            // run. Description, URL and images are stored as given.
            BaseWebActivity.this.shareName = share_name == null ? "" : share_name;
            BaseWebActivity.this.shareDesc = share_desc;
            BaseWebActivity.this.shareUrl = share_url;
            BaseWebActivity.this.shareImages = share_images;
        }

        @JavascriptInterface
        public void getFirstShareImage(String share_url) {
            BaseWebActivity.this.sharePosterImage = share_url;
            BaseWebActivity.this.shareUrl = BaseWebActivity.this.url;
            BaseWebActivity.this.shareName = BaseWebActivity.this.title.equals("") ? BaseWebActivity.this.titleText : BaseWebActivity.this.title;
        }

        @JavascriptInterface
        public void inviteVIPAppMessage(String share_name, String share_url, String share_images) {
            BaseWebActivity.this.shareName = share_name == null ? "" : share_name;
            BaseWebActivity.this.shareUrl = share_url;
            BaseWebActivity.this.shareImages = share_images;
            BaseWebActivity.this.sharePosterImage = share_images;
            // Page script calls in on the WebView's bridge thread; the share sheet is a dialog,
            // so it is built and shown on the main thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    myShopWxShare();
                }
            });
        }
    }

    /**
     * Asks for one image cropped to 720 by 720 pixels. The result returns through onActivityResult
     * under PICK_PICTURE_REQUEST.
     */
    private void openImageChooser() {
        PickImageHelper.PickImageOption option = new PickImageHelper.PickImageOption();
        option.crop = true;
        option.multiSelect = false;
        option.cropOutputImageWidth = 720;
        option.cropOutputImageHeight = 720;
        PickImageHelper.pickImage(this, PICK_PICTURE_REQUEST, option, new OnDismissListener() {
            @Override
            public void onDismiss() {
                // When the picker is dismissed, every pending callback is answered with null and
                // cleared, so the page is not left waiting.
                if (uploadMessageAboveL != null) {
                    uploadMessageAboveL.onReceiveValue(null);
                    uploadMessageAboveL = null;
                }

                if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                }
            }
        });
    }


    /**
     * The same code is given to MPermission and to the three annotated handlers below, which is
     * how a permission result finds its handler.
     */
    public static final int BASE_WEBVIEW_REQUEST_CODE = 10000;
    /**
     * Storage access is requested only for writing the poster file in
     * initShareLayoutPostersSave().
     */
    private final String[] LOCAL_PERMISSIONS = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE"};

    @OnMPermissionGranted(BASE_WEBVIEW_REQUEST_CODE)
    public void onBasicPermissionSuccess() {
        // Saving waits for this grant because saveBitmap() writes to external storage.
        initShareLayoutPostersSave();

    }

    @OnMPermissionDenied(BASE_WEBVIEW_REQUEST_CODE)
    public void finshj() {
        ToastUtil.instance().show(context, "保存海报需要访问存储卡权限");
    }

    /**
     * Reached when the user has blocked further prompts. Both buttons finish this screen; the
     * positive one first opens this app's system settings page.
     */
    @OnMPermissionNeverAskAgain(BASE_WEBVIEW_REQUEST_CODE)
    public void onBasicPermissionFailed() {
        new AlertDialog.Builder(this)
                .setTitle("去设置")
                .setMessage("保存海报需要访问存储卡权限")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // This app's page of the system settings, where storage access can be granted.
                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                        startActivity(intent);
                        finish();
                    }
                })
                .setCancelable(false)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        finish();
                    }
                })
                .create()
                .show();
    }


    /**
     * The outcome arrives in onRequestPermissionsResult, which hands it to MPermission to pick the
     * annotated handler.
     */
    private void requestLocalPermission() {
        MPermission.with(this)
                .setRequestCode(BASE_WEBVIEW_REQUEST_CODE)
                .permissions(LOCAL_PERMISSIONS)
                .request();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Without this forwarding none of the annotated handlers would run.
        MPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
    /*****************************************微信分享*************************************************************/

    private void myShopWxShare() {
        // Share sheet opened by the page through inviteVIPAppMessage. Both WeChat targets share
        // the rendered poster, the collect target requests storage permission and then saves the
        // poster, and copy-link does nothing. The isshare guard makes the sheet wait for the page
        // to finish loading.
        if (!isshare) {
            ToastUtil.instance().show(context, "请数据加载完毕再分享");
            return;
        }
        // The sheet receives the screen's starting url as its content; the listener ignores the
        // url argument it passes back.
        DialogUtils dialogUtils = new DialogUtils(BaseWebActivity.this);
        dialogUtils.setContent(url)
                .setWxFriend()
                .setWxCircle()
                .setWxCollect()
                .setShareListener(new DialogUtils.SharedListener() {
                    @Override
                    public void sharedToWXFriend(String url) {
                        // WXSceneSession sends the poster image to a chat.
                        initShareLayout(SendMessageToWX.Req.WXSceneSession);
                    }

                    @Override
                    public void sharedToWXFriendCircle(String url) {
                        // WXSceneTimeline posts the poster image to the user's moments feed.
                        initShareLayout(SendMessageToWX.Req.WXSceneTimeline);
                    }

                    @Override
                    public void sharedToWXCollect(String url) {
                        // Saving continues in onBasicPermissionSuccess() once access is granted;
                        // denial only shows a toast.
                        requestLocalPermission();
                    }

                    @Override
                    public void copyLink(String url) {

                    }
                })
                .show();

    }

    /**
     * Adds the share icon only when showShare is set. In its sheet, friend and moments send a
     * webpage card built from the share fields, while collect sends the rendered poster to a chat.
     */
    private void wxShare() {
        if (showShare) {
            setRightImageView(R.mipmap.share, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isshare) {
                        ToastUtil.instance().show(context, "请数据加载完毕再分享");
                        return;
                    }

                    DialogUtils dialogUtils = new DialogUtils(BaseWebActivity.this);
                    dialogUtils.setContent(url)
                            .setWxFriend()
                            .setWxCircle()
                            .setWxCollect()
                            .setShareListener(new DialogUtils.SharedListener() {
                                @Override
                                public void sharedToWXFriend(String url) {
                                    // An empty shareImages uses the bundled logo as the thumbnail;
                                    // otherwise the image is fetched through postSharePic before
                                    // the card is sent.
                                    if (shareImages.equals("")) {
                                        Bitmap thumbBmp = BitmapFactory.decodeResource(getResources(), R.mipmap.logo);
                                        sendToWeiXin(shareName, shareUrl, shareDesc, thumbBmp, SendMessageToWX.Req.WXSceneSession);
                                    } else if (!shareImages.equals("")) {
                                        // The progress dialog is closed in every callback of this
                                        // request, on success and on failure alike.
                                        DialogMaker.showProgressDialog(context);
                                        RetrofitUtils.getInstance().postSharePic(shareImages).enqueue(new Callback<ResponseBody>() {
                                            @Override
                                            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                                DialogMaker.dismissProgressDialog();
                                                try {
                                                    // A missing body or undecodable bytes throw here and
                                                    // end in the catch block's toast.
                                                    byte[] b = response.body().bytes();
                                                    Bitmap bitmap = BitmapFactory.decodeByteArray(b, 0, b.length);
                                                    // The chat thumbnail is scaled to 120 by 180 pixels;
                                                    // the full decoded bitmap is recycled after scaling
                                                    // because only the scaled copy is sent.
                                                    Bitmap thumbbmp = Bitmap.createScaledBitmap(bitmap, 120, 180, true);
                                                    if (bitmap != null && !bitmap.isRecycled()) {
                                                        bitmap.recycle();
                                                    }
                                                    sendToWeiXin(shareName, shareUrl, shareDesc, thumbbmp, SendMessageToWX.Req.WXSceneSession);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    DialogMaker.dismissProgressDialog();
                                                    ToastUtil.instance().show(context, "获取图片失败");
                                                }

                                            }

                                            @Override
                                            public void onFailure(Call<ResponseBody> call, Throwable t) {
                                                DialogMaker.dismissProgressDialog();
                                                ToastUtil.instance().show(context, "分享失败");
                                            }
                                        });
                                    }
                                }

                                @Override
                                public void sharedToWXFriendCircle(String url) {
                                    // Same flow as the chat branch but for the moments scene.
                                    if ("".equals(shareImages)) {
                                        Bitmap thumbBmp = BitmapFactory.decodeResource(getResources(), R.mipmap.logo);
                                        sendToWeiXin(shareName, shareUrl, shareDesc, thumbBmp, SendMessageToWX.Req.WXSceneTimeline);
                                    } else if (!shareImages.equals("")) {
                                        DialogMaker.showProgressDialog(context);
                                        RetrofitUtils.getInstance().postSharePic(shareImages)
                                                .enqueue(new Callback<ResponseBody>() {
                                                    @Override
                                                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                                        DialogMaker.dismissProgressDialog();
                                                        try {
                                                            byte[] b = response.body().bytes();
                                                            Bitmap bitmap = BitmapFactory.decodeByteArray(b, 0, b.length);
                                                            // The moments thumbnail is smaller, 60 by 90 pixels.
                                                            Bitmap thumbbmp = Bitmap.createScaledBitmap(bitmap, 60, 90, true);
                                                            if (bitmap != null && !bitmap.isRecycled()) {
                                                                bitmap.recycle();
                                                            }
                                                            sendToWeiXin(shareName, shareUrl, shareDesc, thumbbmp, SendMessageToWX.Req.WXSceneTimeline);

                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                            DialogMaker.dismissProgressDialog();
                                                            ToastUtil.instance().show(context, "获取图片失败");
                                                        }

                                                    }

                                                    @Override
                                                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                                                        DialogMaker.dismissProgressDialog();
                                                        ToastUtil.instance().show(context, "分享失败");
                                                    }
                                                });
                                    }
                                }

                                @Override
                                public void sharedToWXCollect(String url) {
                                    // Passes the chat scene, so this sheet's collect target shares
                                    // the poster image to a chat.
                                    initShareLayout(SendMessageToWX.Req.WXSceneSession);
                                }

                                @Override
                                public void copyLink(String url) {

                                }
                            })
                            .show();
                }
            });
        }
    }


    /**
     * 分享海报
     */
    private void initShareLayout(final int code) {
        // Inflating with base_web_ll as root but without attaching gives the view that parent's
        // LayoutParams, which the lines below resize. The poster is never added to the screen and
        // exists only to be drawn into a bitmap.
        final View shareLayout = LayoutInflater.from(context).inflate(R.layout.share_web_poster, base_web_ll, false);
        ImageView logo_iv = (ImageView) shareLayout.findViewById(R.id.logo_iv);
        logo_iv.getLayoutParams().width = ScreenUtil.getDisplayWidth();
        logo_iv.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;

        shareLayout.getLayoutParams().width = ScreenUtil.getDisplayWidth();
        shareLayout.getLayoutParams().height = ScreenUtil.getDisplayHeight();

        final ImageView share_img_iv = (ImageView) shareLayout.findViewById(R.id.share_img_iv);
        final CircleImageView head_img_iv = (CircleImageView) shareLayout.findViewById(R.id.head_img_iv);
        final ImageView share_code_iv = (ImageView) shareLayout.findViewById(R.id.share_code_iv);
        final TextView goods_from = (TextView) shareLayout.findViewById(R.id.goods_from);
        final TextView invitation_id = (TextView) shareLayout.findViewById(R.id.invitation_id);
        TextView active_title_tv = (TextView) shareLayout.findViewById(R.id.active_title_tv);

        // shareName comes from the page bridge; the title row is hidden below when it is empty.
        active_title_tv.setText(shareName);

        // shareName is still null when the page has handed over no share data.
        if (TextUtils.isEmpty(shareName)) {
            active_title_tv.setVisibility(View.GONE);
        }

        // The QR code encodes shareUrl at 110 dp on each side, converted to pixels for the current
        // screen.
        share_code_iv.setImageBitmap(CreateQRCode.Create2DCode(ScreenUtil.dip2px(110), ScreenUtil.dip2px(110), shareUrl));

        // One progress dialog covers two chained requests: the poster image first, then the shop
        // avatar. It is closed in the inner onResponse or on any failure along the way.
        DialogMaker.showProgressDialog(context);
        RetrofitUtils.getInstance().postSharePic(sharePosterImage).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    byte[] b = response.body().bytes();
                    final Bitmap bitmapBig = BitmapFactory.decodeByteArray(b, 0, b.length);
                    ViewGroup.LayoutParams layoutParams = share_img_iv.getLayoutParams();
                    int width = ScreenUtil.getDisplayWidth();
                    layoutParams.width = width;
                    (share_img_iv.getLayoutParams()).height = bitmapBig.getHeight() * width / bitmapBig.getWidth();
                    share_img_iv.setImageBitmap(bitmapBig);
                    // The second request starts only after the poster image is set, so the
                    // snapshot taken later holds both images. The avatar address comes from the
                    // stored "shop_images" preference.
                    RetrofitUtils.getInstance().postSharePic(SPrefUtils.get(context, "shop_images")).enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            DialogMaker.dismissProgressDialog();
                            try {
                                byte[] b = response.body().bytes();
                                final Bitmap bitmap = BitmapFactory.decodeByteArray(b, 0, b.length);
                                head_img_iv.setImageBitmap(bitmap);
                                // Shop name and user id for the footer are read from stored
                                // preferences at render time.
                                goods_from.setText("来自" + SPrefUtils.get(context, "shop_username") + "的小店");
                                invitation_id.setText("邀请码：" + SPrefUtils.get(context, "shop_userid"));
                                // Rendering waits until every image and text is set; earlier
                                // rendering would miss the network images.
                                final Bitmap bitmapResult = convertViewToBitmap(shareLayout);
                                // A null snapshot ends the share with a toast, and the downloaded
                                // bitmaps are freed.
                                if (bitmapResult == null) {
                                    ToastUtil.instance().show(context, "该海报不能分享");
                                    if (bitmapBig != null && !bitmapBig.isRecycled()) {
                                        bitmapBig.recycle();
                                    }
                                    if (bitmap != null && !bitmap.isRecycled()) {
                                        bitmap.recycle();
                                    }
                                } else {
                                    // The rendered poster becomes the image message. Its 60 by 90
                                    // thumbnail is scaled before the source bitmaps are recycled,
                                    // and bmpToByteArray then recycles the thumbnail after
                                    // encoding it.
                                    WXImageObject imgObj = new WXImageObject(bitmapResult);
                                    WXMediaMessage msg = new WXMediaMessage();
                                    msg.mediaObject = imgObj;
                                    Bitmap thumbbmp = Bitmap.createScaledBitmap(bitmapResult, 60, 90, true);
                                    if (bitmapResult != null && !bitmapResult.isRecycled()) {
                                        bitmapResult.recycle();
                                    }
                                    if (bitmapBig != null && !bitmapBig.isRecycled()) {
                                        bitmapBig.recycle();
                                    }
                                    if (bitmap != null && !bitmap.isRecycled()) {
                                        bitmap.recycle();
                                    }
                                    msg.thumbData = bmpToByteArray(thumbbmp, true);  // 设置缩略图

                                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                                    // The transaction id is "img" followed by the current time in
                                    // milliseconds, so each send gets a distinct id.
                                    req.transaction = buildTransaction("img");
                                    req.message = msg;
                                    // code is the scene chosen by the caller, either a chat or the
                                    // moments feed.
                                    req.scene = code;
                                    ACApplication.mWxApi.sendReq(req);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                DialogMaker.dismissProgressDialog();
                                ToastUtil.instance().show(context, "获取图片失败");
                            }

                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            DialogMaker.dismissProgressDialog();
                            ToastUtil.instance().show(context, "获取失败");
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    DialogMaker.dismissProgressDialog();
                    ToastUtil.instance().show(context, "获取图片失败");

                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                DialogMaker.dismissProgressDialog();
                ToastUtil.instance().show(context, "获取失败");
            }
        });
    }

    /**
     * 保存海报到相册
     */
    private void initShareLayoutPostersSave() {
        // Builds the same poster as initShareLayout() but saves it to the gallery instead of
        // sending it. It is reached only after storage permission is granted.
        final View shareLayout = LayoutInflater.from(context).inflate(R.layout.share_web_poster, base_web_ll, false);
        ImageView logo_iv = (ImageView) shareLayout.findViewById(R.id.logo_iv);
        logo_iv.getLayoutParams().width = ScreenUtil.getDisplayWidth();
        logo_iv.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;

        shareLayout.getLayoutParams().width = ScreenUtil.getDisplayWidth();
        shareLayout.getLayoutParams().height = ScreenUtil.getDisplayHeight();

        final ImageView share_img_iv = (ImageView) shareLayout.findViewById(R.id.share_img_iv);
        final CircleImageView head_img_iv = (CircleImageView) shareLayout.findViewById(R.id.head_img_iv);
        final ImageView share_code_iv = (ImageView) shareLayout.findViewById(R.id.share_code_iv);
        final TextView goods_from = (TextView) shareLayout.findViewById(R.id.goods_from);
        final TextView invitation_id = (TextView) shareLayout.findViewById(R.id.invitation_id);
        TextView active_title_tv = (TextView) shareLayout.findViewById(R.id.active_title_tv);

        active_title_tv.setText(shareName);

        if (shareName.equals("")) {
            active_title_tv.setVisibility(View.GONE);
        }

        share_code_iv.setImageBitmap(CreateQRCode.Create2DCode(ScreenUtil.dip2px(110), ScreenUtil.dip2px(110), shareUrl));

        DialogMaker.showProgressDialog(context);
        // Same two-step chain: poster image, then shop avatar, then render. The progress dialog is
        // closed inside each end branch.
        RetrofitUtils.getInstance().postSharePic(sharePosterImage).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    byte[] b = response.body().bytes();
                    final Bitmap bitmapBig = BitmapFactory.decodeByteArray(b, 0, b.length);
                    ViewGroup.LayoutParams layoutParams = share_img_iv.getLayoutParams();
                    int width = ScreenUtil.getDisplayWidth();
                    layoutParams.width = width;
                    (share_img_iv.getLayoutParams()).height = bitmapBig.getHeight() * width / bitmapBig.getWidth();
                    share_img_iv.setImageBitmap(bitmapBig);
                    RetrofitUtils.getInstance().postSharePic(SPrefUtils.get(context, "shop_images")).enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            try {
                                byte[] b = response.body().bytes();
                                final Bitmap bitmap = BitmapFactory.decodeByteArray(b, 0, b.length);
                                head_img_iv.setImageBitmap(bitmap);
                                goods_from.setText("来自" + SPrefUtils.get(context, "shop_username") + "的小店");
                                invitation_id.setText("邀请码：" + SPrefUtils.get(context, "shop_userid"));
                                // The snapshot is taken after the avatar and texts are set, so the
                                // saved poster includes them.
                                final Bitmap bitmapResult = convertViewToBitmap(shareLayout);
                                if (bitmapResult == null) {
                                    DialogMaker.dismissProgressDialog();
                                    ToastUtil.instance().show(context, "该海报不能保存");
                                    if (bitmapBig != null && !bitmapBig.isRecycled()) {
                                        bitmapBig.recycle();
                                    }
                                    if (bitmap != null && !bitmap.isRecycled()) {
                                        bitmap.recycle();
                                    }
                                } else {
                                    // The poster is written to a file before the bitmaps are
                                    // recycled, since saveBitmap() compresses the bitmap itself.
                                    saveBitmap(bitmapResult);
                                    DialogMaker.dismissProgressDialog();
                                    ToastUtil.instance().show(context, "海报已保存到相册");
                                    if (bitmapResult != null && !bitmapResult.isRecycled()) {
                                        bitmapResult.recycle();
                                    }
                                    if (bitmapBig != null && !bitmapBig.isRecycled()) {
                                        bitmapBig.recycle();
                                    }
                                    if (bitmap != null && !bitmap.isRecycled()) {
                                        bitmap.recycle();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                DialogMaker.dismissProgressDialog();
                                ToastUtil.instance().show(context, "获取图片失败");
                            }

                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            DialogMaker.dismissProgressDialog();
                            ToastUtil.instance().show(context, "获取失败");
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    DialogMaker.dismissProgressDialog();
                    ToastUtil.instance().show(context, "获取图片失败");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                DialogMaker.dismissProgressDialog();
                ToastUtil.instance().show(context, "获取失败");
            }
        });
    }

    /**
     * 把view转换为bitmap
     */
    public Bitmap convertViewToBitmap(View view) {
        // Measures with UNSPECIFIED specs so the view takes its natural content size, then lays it
        // out at the origin so it can draw without a parent. The returned bitmap is the view's
        // drawing cache and can be null, which both callers treat as a poster that cannot be used.
        view.destroyDrawingCache();
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.setDrawingCacheEnabled(true);
        return view.getDrawingCache(true);
    }

    /**
     * 将bitmap转为byte
     */
    private byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        // PNG is lossless, so the 100 quality value has no effect. The byte array is taken only
        // after compress finishes, so recycling first is harmless.
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    private String buildTransaction(final String type) {
        // A null type gives only the millisecond time; otherwise the type is prefixed, as in "img"
        // followed by the milliseconds.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : (type + System.currentTimeMillis());
    }

    /**
     * 以网页形式分享到微信
     */
    public void sendToWeiXin(String title, String openUrl, String description, Bitmap icon, int scene) {
        // Sends a webpage card whose tap opens openUrl, showing title, description and icon as its
        // thumbnail. Every card uses the fixed transaction id "supplier".
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = openUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        msg.setThumbImage(icon);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "supplier";
        req.message = msg;
        req.scene = scene;
        ACApplication.mWxApi.sendReq(req);
    }

    /**
     * Writes the bitmap as JPEG at quality 90 under a random UUID name in the image storage path.
     * It then registers the file in MediaStore with a title formatted from the current time down
     * to the second.
     */
    public void saveBitmap(Bitmap bitmap) {
        String path = StorageUtil.getWritePath(StringUtil.get32UUID() + ".jpg", StorageType.TYPE_IMAGE);
        File file = new File(path);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The MediaStore insert happens only when compress reports success; write errors are
            // printed and otherwise ignored.
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                out.flush();
                out.close();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
                String bitName = sdf.format(new Date());
                MediaStore.Images.Media.insertImage(getContentResolver(),
                        file.getAbsolutePath(), bitName, null);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Uri uri = Uri.parse("file://" + path);
        // The media scanner broadcast goes out for the path regardless of whether the write
        // succeeded.
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
    }

}
