/*
 * Lets the user edit a nickname and returns it to the caller as the activity result. start
 * launches the screen with UPDATE_NICKNAME_REQUEST. Tapping the save frame posts the trimmed
 * nickname with the stored userid and token. Only a successful response saves the name locally
 * under username, sets RESULT_OK with a nickname extra and closes the screen.
 */
package com.talnevan.adventurecountries.my.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.talnevan.adventurecountries.R;
import com.talnevan.adventurecountries.base.BaseActivity;
import com.talnevan.adventurecountries.base.BaseListBean;
import com.talnevan.adventurecountries.common.NetworkUtil;
import com.talnevan.adventurecountries.common.ui.DialogMaker;
import com.talnevan.adventurecountries.okhttp.RetrofitUtils;
import com.talnevan.adventurecountries.okhttp.customCallBack.CustomCallBack;
import com.talnevan.adventurecountries.utils.SPrefUtils;
import com.talnevan.adventurecountries.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class UpdateNickActivity extends BaseActivity {

    /**
     * Request code that callers match in onActivityResult to pick up the nickname extra.
     */
    public static final int UPDATE_NICKNAME_REQUEST = 101;
    private AppCompatEditText username_et;
    private FrameLayout save_nickname_fl;

    /**
     * Takes an Activity rather than a Context because the screen is launched with
     * startActivityForResult.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, UpdateNickActivity.class);
        activity.startActivityForResult(intent, UPDATE_NICKNAME_REQUEST);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_update_nick;
    }

    @Override
    public void handleIntent() {

    }

    @Override
    public void initView() {
        setBack();
        setTitle(R.string.update_nickname);

        username_et = (AppCompatEditText) findViewById(R.id.username_et);
        save_nickname_fl = (FrameLayout) findViewById(R.id.save_nickname_fl);
        setListener();
    }

    private void setListener() {
        save_nickname_fl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postNickname();
            }
        });
    }

    private void postNickname() {
        // Presses that isFastDoubleClick flags for this view are dropped with no feedback.
        if (!isFastDoubleClick(save_nickname_fl)) {
            // Trimmed, so input made only of spaces counts as empty and is rejected below.
            final String nickname = username_et.getText().toString().trim();

            if (TextUtils.isEmpty(nickname)) {
                ToastUtil.instance().show(context, "请填写昵称");
            } else {
                if (!NetworkUtil.isNetAvailable(context)) {
                    ToastUtil.instance().show(context, R.string.network_is_not_available);
                } else {
                    Map<String, Object> map = new HashMap<>();
                    map.put("userid", SPrefUtils.get(context, "userid", ""));
                    map.put("token", SPrefUtils.get(context, "token", ""));
                    map.put("username", nickname);
                    // s_sex is sent as an empty string along with the new name.
                    map.put("s_sex", "");

                    DialogMaker.showProgressDialog(context);
                    RetrofitUtils.getInstance().postUpdateNickname(map).enqueue(new CustomCallBack<BaseListBean>() {
                        @Override
                        public void onResponse(Call<BaseListBean> call, Response<BaseListBean> response) {
                            // The server's message is shown before the base class decides between
                            // success and failure handling.
                            if (response.body() != null) {
                                ToastUtil.instance().show(context, response.body().getMsg());
                            }
                            super.onResponse(call, response);
                        }

                        @Override
                        public void onResponseSuccess(BaseListBean bean) {
                            Intent intent = new Intent();
                            intent.putExtra("nickname", nickname);
                            // Saved to shared preferences before the screen closes, so later reads
                            // of username see the new value, and the caller also gets it in the
                            // result intent.
                            SPrefUtils.put(context, "username", nickname);
                            setResult(RESULT_OK, intent);
                            finish();
                        }

                    });
                }
            }
        }
    }

}
