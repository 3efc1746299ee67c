/*
 * Template base for the app's activities. onCreate stores the activity in context, inflates the
 * layout id from getContentView and styles the status bar. It then calls handleIntent and initView
 * in that fixed order, so subclasses can read intent state inside initView. It also offers a
 * per-view double-tap guard and a soft keyboard toggle. Its title bar setters expect the title_rl,
 * title_text, right_text, right_image and left_back ids in the inflated layout, and a destroyed
 * check covers devices below API 17.
 */
package com.talnevan.adventurecountries.base;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnevan.adventurecountries.R;
import com.jaeger.library.StatusBarUtil;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Same object as this activity; it is null until onCreate runs, so helpers that use it must
     * not be called earlier.
     */
    public Context context;
    /*****防止快速点击******/
    private long lastClickTime;
    private int viewId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(getContentView());
        // Subclasses override setStatusBar to replace the default tint taken from the common_title
        // color.
        setStatusBar();
        handleIntent();
        initView();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    protected void setStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.common_title), 0);  //状态栏颜色，alpha只是状态栏透明度，不是图片透明度
    }

    public abstract int getContentView();

    public abstract void handleIntent();

    public abstract void initView();

    /****所有的点击都加个防护墙。防止快速点击*******/
    public boolean isFastDoubleClick(View view) {
        long time = System.currentTimeMillis();
        // Only repeat taps on the same view id count. Taps on view A at 1000 ms and then 1500 ms
        // give timeD 500, so the call returns true; a tap on view B just records B and returns
        // false. Each call moves lastClickTime, so a steady stream of taps under 800 ms apart
        // keeps being rejected. A zero or negative gap returns false.
        if (viewId == view.getId()) {
            long timeD = time - lastClickTime;
            if (0 < timeD && timeD < 800) {
                lastClickTime = time;
                return true;
            }
        } else {
            viewId = view.getId();
        }
        lastClickTime = time;
        return false;
    }

    /********
     * 里面做了处理，所以要输入中间直接调用，不需要判断什么时候输入
     *************/
    protected void showKeyboard(boolean isShow) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (isShow) {
            // With nothing focused there is no view to attach the keyboard to, so it is forced
            // open through toggleSoftInput.
            if (getCurrentFocus() == null) {
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            } else {
                imm.showSoftInput(getCurrentFocus(), 0);
            }
        } else {
            // Hiding needs the focused view's window token; with no focus the call does nothing.
            if (getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /********
     * 下面是头部的布局。统一写这里就不要每个布局都写了。
     ************/
    public void setTitleColor(int color) {

        // findViewById returns null when the layout lacks title_rl, and the next line then throws;
        // the color argument is a color resource id, not a color value.
        RelativeLayout rl = findViewById(R.id.title_rl);
        rl.setBackgroundColor(context.getResources().getColor(color));
    }

    public void setTitle(int id) {
        TextView title = findViewById(R.id.title_text);
        title.setText(context.getResources().getString(id));
    }

    public void setTitle(String text) {
        TextView title = findViewById(R.id.title_text);
        title.setText(text);
    }


    public void setRightTextView(int id, View.OnClickListener listener) {
        TextView rightText = findViewById(R.id.right_text);
        rightText.setText(context.getResources().getString(id));
        rightText.setVisibility(View.VISIBLE);
        rightText.setOnClickListener(listener);
    }

    public void setRightImageView(int id, View.OnClickListener listener) {
        ImageView rightImage = findViewById(R.id.right_image);
        rightImage.setImageResource(id);
        rightImage.setVisibility(View.VISIBLE);
        rightImage.setOnClickListener(listener);
    }

    public void setBack() {
        ImageView back = findViewById(R.id.left_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private boolean destroyed = false;


    //isDestroyed()从API 17开始才有，低版本用isFinishing()代替
    public boolean isDestroyedCompatible() {
        // isDestroyed exists only from API 17; older devices fall back to the destroyed flag or
        // isFinishing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return isDestroyedCompatible17();
        } else {
            return destroyed || super.isFinishing();
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private boolean isDestroyedCompatible17() {
        return super.isDestroyed();
    }


}
