/*
 * Splash screen that sends the user on to the main screen or to login, depending on whether
 * LoginUtil reports a login. BaseActivity.onCreate calls handleIntent before initView, so pushType
 * is read from the intent before initView tests it. A pushType of 1 routes at once in
 * onParseIntent, and a pushType of 0 routes after a one-second delay posted on handler; either
 * path finishes this screen. onDestroy drops any pending delayed routing.
 */
package com.talnevan.adventurecountries;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.KeyEvent;

import com.talnevan.adventurecountries.base.BaseActivity;
import com.talnevan.adventurecountries.login.LoginActivity;
import com.talnevan.adventurecountries.login.LoginUtil;
import com.jaeger.library.StatusBarUtil;

public class WelcomeActivity extends BaseActivity {
    /********
     * 从通知过来时0不通过，1通过
     ***********/
    private int pushType;
    /** Holds the delayed routing, so that it can be taken back when the screen is destroyed. */
    private Handler handler = new Handler();

    public static void start(Context context, int type) {
        Intent intent = new Intent(context, WelcomeActivity.class);
        // NEW_TASK lets a non-activity Context start this screen; CLEAR_TOP removes activities
        // stacked above an existing instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("pushType", type);
        context.startActivity(intent);
    }

    @Override
    public int getContentView() {
        return R.layout.welcome_layout;
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTranslucent(this, 0);  //设置状态栏透明
    }

    @Override
    public void handleIntent() {
        // A missing extra reads as 0, so a plain launch takes the delayed path in initView.
        pushType = getIntent().getIntExtra("pushType", 0);
        onParseIntent();
    }

    /*****
     * 如果从通知进入，检查是否登录
     ********/
    private void onParseIntent() {
        if (pushType == 1) {
            if (LoginUtil.isLogin(context)) {
                MainActivity.startPush(context, pushType);
                finish();
            } else {
                LoginActivity.start(context);
                finish();
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void initView() {
        if (pushType == 0) {
            //停留一秒后跳转
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (LoginUtil.isLogin(context)) {
                        MainActivity.start(context, 0);
                    } else {
                        LoginActivity.start(context);
                    }
                    finish();
                }
            }, 1000);
        }
    }

    private void onIntent() {
        MainActivity.start(context, 0);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false for every key without calling super, so the activity's default key
        // handling is skipped.
        return false;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending one-second Runnable so it cannot start another screen or call finish
        // after this one is gone.
        handler.removeCallbacksAndMessages(null);
    }
}
