/*
 * Shows a web page inside a WebView with JavaScript enabled, and copies the page's title into the
 * header text. The address comes from the "webview" intent extra, and the back icon just finishes
 * the activity.
 */
package com.talnevan.adventurecountries.find.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnevan.adventurecountries.R;
import com.talnevan.adventurecountries.base.BaseActivity;

/**
 * web页面
 */
public class FinditemActivity extends BaseActivity {

    private WebView finditem_webview;
    private ImageView find_iv_fanhui;
    private String url;
    private TextView textView;

    @Override
    public void handleIntent() {

    }

    @Override
    public int getContentView() {
        return R.layout.finditemlayout;
    }

    @Override
    public void initView() {
        finditem_webview = (WebView) findViewById(R.id.finditem_webview);
        textView = (TextView) findViewById(R.id.find_tvtitle);
        find_iv_fanhui = (ImageView) findViewById(R.id.find_iv_fanhui);
        // The address is read here but loaded only at the end of initWebView, after the settings
        // and clients are in place.
        url = getIntent().getStringExtra("webview");
        find_iv_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initWebView();
    }

    private void initWebView() {
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        finditem_webview.setWebViewClient(new WebViewClient());
        finditem_webview.getSettings().setJavaScriptEnabled(true);//支持js
        finditem_webview.setWebChromeClient(new WebChromeClient());
        // This client is installed last, so it replaces the plain one set just above; each title
        // the page reports is written into the header text view.
        WebChromeClient wvcc = new WebChromeClient(){
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                textView.setText(title);
            }

        };
        finditem_webview.setWebChromeClient(wvcc);
        finditem_webview.loadUrl(url);
    }
}
