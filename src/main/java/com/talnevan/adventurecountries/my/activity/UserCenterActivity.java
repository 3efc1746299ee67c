/*
 * Shows the signed-in user's profile and lets them edit it. initView binds the views, fills them
 * from values stored in SPrefUtils under "images", "username", "s_sex" and "mobile", and then
 * wires the row click handlers. Avatar and gender edits are sent to the server through
 * RetrofitUtils. On success the screen rewrites the same SPrefUtils keys, so the next initData
 * shows the new values. The picked avatar file and the edited nickname come back through
 * onActivityResult, routed by request code, while logout goes through LogoutHelper and then closes
 * the screen.
 */
package com.talnevan.adventurecountries.my.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnevan.adventurecountries.R;
import com.talnevan.adventurecountries.base.BaseActivity;
import com.talnevan.adventurecountries.base.BaseBean;
import com.talnevan.adventurecountries.base.BaseListBean;
import com.talnevan.adventurecountries.common.NetworkUtil;
import com.talnevan.adventurecountries.common.picker.PickImageHelper;
import com.talnevan.adventurecountries.common.ui.DialogMaker;
import com.talnevan.adventurecountries.common.ui.EasyAlertDialogHelper;
import com.talnevan.adventurecountries.common.ui.imageview.CircleImageView;
import com.talnevan.adventurecountries.common.ui.promptdialog.PromptButton;
import com.talnevan.adventurecountries.common.ui.promptdialog.PromptButtonListener;
import com.talnevan.adventurecountries.common.ui.promptdialog.PromptDialog;
import com.talnevan.adventurecountries.glide.GlideUtils;
import com.talnevan.adventurecountries.my.bean.HeadBean;
import com.talnevan.adventurecountries.okhttp.RetrofitUtils;
import com.talnevan.adventurecountries.okhttp.customCallBack.CustomCallBack;
import com.talnevan.adventurecountries.utils.LogoutHelper;
import com.talnevan.adventurecountries.utils.SPrefUtils;
import com.talnevan.adventurecountries.utils.ToastUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 个人中心
 */
public class UserCenterActivity extends BaseActivity {

    /**
     * Request code of the avatar picker; onActivityResult uploads the image it returns.
     */
    private static final int PICK_AVATAR_REQUEST = 14;

    private LinearLayout change_head_ll;
    private LinearLayout nickname_ll;
    private LinearLayout gender_ll;
    private LinearLayout my_receive_address_ll;
    private CircleImageView head_iv;
    private TextView nick_tv;
    private TextView gender_tv;
    private TextView tel_tv;
    private FrameLayout exit_fl;
    private LinearLayout user_ll_Changepassword;

    /**
     * Gender chosen in the action sheet, holding the localized text of R.string.female or
     * R.string.male rather than a code. It is set by the button listener just before postSex runs,
     * and postSex reads it when it builds the request and again when the request succeeds.
     */
    private String sex = "";

    /**
     * Launches with no extras, which is why handleIntent has nothing to read.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, UserCenterActivity.class);
        context.startActivity(starter);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_user_center;
    }

    @Override
    public void handleIntent() {

    }

    @Override
    public void initView() {
        setBack();
        setTitle(R.string.user_center);
        change_head_ll = (LinearLayout) findViewById(R.id.change_head_ll);
        nickname_ll = (LinearLayout) findViewById(R.id.nickname_ll);
        gender_ll = (LinearLayout) findViewById(R.id.gender_ll);
        my_receive_address_ll = (LinearLayout) findViewById(R.id.my_receive_address_ll);

        head_iv = (CircleImageView) findViewById(R.id.head_iv);
        nick_tv = (TextView) findViewById(R.id.nick_tv);
        gender_tv = (TextView) findViewById(R.id.gender_tv);
        tel_tv = (TextView) findViewById(R.id.tel_tv);

        exit_fl = (FrameLayout) findViewById(R.id.exit_fl);

        user_ll_Changepassword = (LinearLayout) findViewById(R.id.user_ll_Changepassword);

        // initData and setListener must run after every findViewById above, because both write to
        // or attach listeners on those fields and would hit null views otherwise.
        initData();

        setListener();
    }

    private void initData() {
        // Loads the avatar from the value stored under "images", which postHeadImage overwrites
        // with the server's reply after a successful upload.
        GlideUtils.loadHead(context, SPrefUtils.get(context, "images"), head_iv);
        nick_tv.setText((String) SPrefUtils.get(context, "username", ""));

        // Falls back to "保密" when no gender has been stored yet.
        gender_tv.setText((String) SPrefUtils.get(context, "s_sex", "保密"));

        String tel = (String) SPrefUtils.get(context, "mobile", "");
        // Masking only happens for a value of exactly 11 characters, for example "12345678901"
        // becomes "123" + "****" + "8901". Any other length, including empty, leaves tel_tv with
        // its layout text.
        if(!tel.equals("") && tel.length() == 11) {
            tel = tel.substring(0, 3) + "****" + tel.substring(7, tel.length());
            tel_tv.setText(tel);
        }
    }

    private void setListener() {
        //修改头像
        change_head_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks for a single cropped 720x720 image. PICK_AVATAR_REQUEST is the code that
                // onActivityResult matches to send the returned "file_path" to postHeadImage.
                final PickImageHelper.PickImageOption option = new PickImageHelper.PickImageOption();
                option.crop = true;//需要剪切
                option.multiSelect = false;//一次只能选一个
                option.cropOutputImageWidth = 720;
                option.cropOutputImageHeight = 720;
                PickImageHelper.pickImage(UserCenterActivity.this, PICK_AVATAR_REQUEST, option);
            }
        });
        //修改昵称
        nickname_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UpdateNickActivity.start(UserCenterActivity.this);
            }
        });
        //修改性别
        gender_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cancel button has no listener of its own. The sheet is shown with an empty
                // title.
                PromptButton cancel = new PromptButton(context.getString(R.string.cancle), null);
                cancel.setTextColor(R.color.cancle_color);
                PromptDialog promptDialog = new PromptDialog(UserCenterActivity.this);
                // Each gender button sets the sex field first and then calls postSex, so the
                // request always carries the choice just made.
                promptDialog.showAlertSheet("", true,null,
                        cancel,
                        new PromptButton(context.getString(R.string.female), new PromptButtonListener() {
                            @Override
                            public void onClick(PromptButton button) {
                                sex = context.getString(R.string.female);
                                postSex();
                            }
                        }),
                        new PromptButton(context.getString(R.string.male), new PromptButtonListener() {
                            @Override
                            public void onClick(PromptButton button) {
                                sex = context.getString(R.string.male);
                                postSex();
                            }
                        }));
            }
        });

        //我的收货地址
        my_receive_address_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReceiveAddressActivity.start(context);
            }
        });

        //退出当前账号
        exit_fl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 创建确定取消对话框
                EasyAlertDialogHelper.createOkCancelDiolag(context, null,
                        "确定退出当前账号吗？", true,
                        new EasyAlertDialogHelper.OnDialogActionListener() {

                            @Override
                            public void doCancelAction() {
                            }

                            @Override
                            public void doOkAction() {
                                // Logs out and then finishes, so back navigation does not return
                                // to this profile.
                                LogoutHelper.logout(context);
                                finish();
                            }
                        }).show();
            }
        });
        user_ll_Changepassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(UserCenterActivity.this, ChangePasswordActivity.class);
                // Request code 1 is not matched in onActivityResult, so this screen's result falls
                // to the default branch and is ignored.
                startActivityForResult(intent, 1);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result other than RESULT_OK is dropped, for example when the user backs out of the
        // picker, so no upload or label change happens.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PICK_AVATAR_REQUEST:
                    String path = data.getStringExtra("file_path");
                    postHeadImage(path);
                    break;
                // Only the label is updated here. The nickname is not written to SPrefUtils in
                // this method.
                case UpdateNickActivity.UPDATE_NICKNAME_REQUEST:
                    nick_tv.setText(data.getStringExtra("nickname"));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 修改性别
     */
    private void postSex() {
        // The network check comes first, so offline taps show a toast and open no progress dialog.
        if (!NetworkUtil.isNetAvailable(context)) {
            ToastUtil.instance().show(context, R.string.network_is_not_available);
        } else {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("userid", SPrefUtils.get(context, "userid", ""));
            map.put("token", SPrefUtils.get(context, "token", ""));
            // The gender goes through the same postUpdateNickname endpoint, with an empty
            // "username" sent alongside "s_sex".
            map.put("username", "");
            map.put("s_sex", sex);
            DialogMaker.showProgressDialog(context);
            RetrofitUtils.getInstance().postUpdateNickname(map).enqueue(new CustomCallBack<BaseListBean>() {
                @Override
                public void onResponse(Call<BaseListBean> call, Response<BaseListBean> response) {
                    super.onResponse(call, response);
                }

                @Override
                public void onResponseSuccess(BaseListBean bean) {
                    ToastUtil.instance().show(context, "修改成功");
                    // The label and the stored "s_sex" change only on success, so after a failure
                    // the old gender stays on screen.
                    gender_tv.setText(sex);
                    SPrefUtils.put(context, "s_sex", sex);
                }

                @Override
                public void onResponseFail(BaseListBean bean) {
                    super.onResponseFail(bean);
                    ToastUtil.instance().show(context, bean.getMsg());
                }
            });
        }
    }

    /**
     * 修改头像
     */
    private void postHeadImage(String path){
        // A null or empty path returns silently with no toast and no request.
        if(!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if(file != null) {
                if (!NetworkUtil.isNetAvailable(context)) {
                    ToastUtil.instance().show(context, R.string.network_is_not_available);
                } else {
                    // userid and token are sent as separate multipart text parts. The image goes
                    // in the "images" form field under the file's own name.
                    RequestBody reuserid = RequestBody.create(MediaType.parse("multipart/form-data"), (String) SPrefUtils.get(context, "userid", ""));
                    RequestBody retoken = RequestBody.create(MediaType.parse("multipart/form-data"), (String) SPrefUtils.get(context, "token", ""));
                    RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                    MultipartBody.Part body = MultipartBody.Part.createFormData("images", file.getName(), requestFile);

                    DialogMaker.showProgressDialog(context);
                    RetrofitUtils.getInstance().postHeadImage(reuserid, retoken, body).enqueue(new CustomCallBack<BaseBean<HeadBean>>() {
                        @Override
                        public void onResponse(Call<BaseBean<HeadBean>> call, Response<BaseBean<HeadBean>> response) {
                            super.onResponse(call, response);
                        }

                        @Override
                        public void onResponseSuccess(BaseBean<HeadBean> bean) {
                            ToastUtil.instance().show(context, "修改成功");
                            // The server-returned value is both displayed and stored, so the
                            // stored "images" key matches what the server now holds.
                            GlideUtils.loadHead(context, bean.getData().getIamges(), head_iv);
                            SPrefUtils.put(context, "images", bean.getData().getIamges());
                        }

                        @Override
                        public void onResponseFail(BaseBean bean) {
                            super.onResponseFail(bean);
                            ToastUtil.instance().show(context, bean.getMsg());
                        }
                    });
                }
            }
        }
    }

}
