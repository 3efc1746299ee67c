/*
 * Shows a shop's QR image, loaded from the URL in the shopImage extra, and on request saves a
 * poster version of it to the gallery. The save button first asks for storage permission through
 * MPermission. onRequestPermissionsResult hands the result to the methods annotated with
 * BASIC_PERMISSION_REQUEST_CODE, and only the granted path goes on to initSaveQRLayout. That
 * method downloads the picture with postSharePic, puts it into an inflated layout that is never
 * attached, renders that layout to a bitmap, writes it as a JPEG and adds it to the media store.
 * Denial, both buttons and cancel of the never-ask-again dialog, and a finished save all close the
 * screen through finish, which plays a slide-out animation.
 */
package com.talnevan.adventurecountries.classification.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnevan.adventurecountries.R;
import com.talnevan.adventurecountries.base.BaseActivity;
import com.talnevan.adventurecountries.common.permission.MPermission;
import com.talnevan.adventurecountries.common.permission.annotation.OnMPermissionDenied;
import com.talnevan.adventurecountries.common.permission.annotation.OnMPermissionGranted;
import com.talnevan.adventurecountries.common.permission.annotation.OnMPermissionNeverAskAgain;
import com.talnevan.adventurecountries.common.storage.StorageType;
import com.talnevan.adventurecountries.common.storage.StorageUtil;
import com.talnevan.adventurecountries.common.string.StringUtil;
import com.talnevan.adventurecountries.common.ui.DialogMaker;
import com.talnevan.adventurecountries.glide.GlideUtils;
import com.talnevan.adventurecountries.okhttp.RetrofitUtils;
import com.talnevan.adventurecountries.utils.ToastUtil;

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

public class InvitationContactActivity extends BaseActivity implements View.OnClickListener {

    private ImageView setupQrcode_iv;
    private String shopImage;
    private TextView saveQrcode_tv;
    private RelativeLayout invitation_rl;
    /**
     * The same code ties the request to the three annotated callbacks below; a result with another
     * code reaches none of them.
     */
    public static final int BASIC_PERMISSION_REQUEST_CODE = 109;

    //写入权限  读取权限
    private final String[] LOCAL_PERMISSIONS = new String[]{Manifest.permission
            .WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    private void requestLocalPermission() {
        MPermission.with(this)
                .setRequestCode(BASIC_PERMISSION_REQUEST_CODE)
                .permissions(LOCAL_PERMISSIONS)
                .request();
    }

    @OnMPermissionGranted(BASIC_PERMISSION_REQUEST_CODE)
    public void onBasicPermissionSuccess() {
        //实现保存到相册的方法
        initSaveQRLayout();
    }

    @OnMPermissionDenied(BASIC_PERMISSION_REQUEST_CODE)
    public void finshj() {
        ToastUtil.instance().show(context, "保存二维码需要访问存储卡权限");
        finish();
    }

    /**
     * Empty override, so no status bar setup from BaseActivity runs for this screen.
     */
    @Override
    protected void setStatusBar() {
    }

    @OnMPermissionNeverAskAgain(BASIC_PERMISSION_REQUEST_CODE)
    public void onBasicPermissionFailed() {
        AlertDialog mAlertDialog = new AlertDialog.Builder(this)
                .setTitle("去设置")
                .setMessage("保存二维码需要访问存储卡权限")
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
                        // Opens this app's page of the system settings so the user can grant
                        // storage access there.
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
                .create();
        mAlertDialog.show();
    }

    /**
     * Forwards every result to MPermission, which calls whichever annotated method matches the
     * outcome.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        MPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Entry point for callers; the URL given here is both shown in initView and sent to
     * postSharePic when saving.
     */
    public static void start(Context context, String shopImage) {
        Intent intent = new Intent(context, InvitationContactActivity.class);
        intent.putExtra("shopImage", shopImage);
        context.startActivity(intent);
    }

    @Override
    public int getContentView() {
        return R.layout.invitation;
    }

    @Override
    public void handleIntent() {
        Intent intent = getIntent();
        shopImage = intent.getStringExtra("shopImage");
    }

    @SuppressLint("ServiceCast")
    @Override
    public void initView() {
        invitation_rl = (RelativeLayout) findViewById(R.id.invitation_rl);
        ImageView delete_iv = (ImageView) findViewById(R.id.delete_iv);
        delete_iv.setOnClickListener(this);

        saveQrcode_tv = (TextView) findViewById(R.id.saveQrcode_tv);
        saveQrcode_tv.setOnClickListener(this);

        setupQrcode_iv = (ImageView) findViewById(R.id.setupQrcode_iv);
        // The URL may be null when the extra is absent; it is passed on unchanged.
        GlideUtils.into(context, shopImage, setupQrcode_iv);
        setupQrcode_iv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delete_iv:
                finish();
                break;
            case R.id.saveQrcode_tv:
                //先判断权限
                requestLocalPermission();
                break;
        }
    }

    private void initSaveQRLayout() {
        // The parent is given only for layout parameters; with attachToRoot false the poster view
        // never appears on screen and exists only to be drawn into a bitmap.
        final View view = LayoutInflater.from(context).inflate(R.layout.invitationsave, invitation_rl, false);
        final ImageView setupQrcode_ivsave = (ImageView) view.findViewById(R.id.setupQrcode_ivsave);

        DialogMaker.showProgressDialog(context);
        // The same shopImage URL is sent again to fetch the picture that goes into the poster.
        RetrofitUtils.getInstance().postSharePic(shopImage).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                // An error status comes without a body and ends as a failed download.
                if (response.body() == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }

                // Retrofit on Android runs enqueue callbacks on the main thread, so this Handler
                // posts to the main looper and the view work below happens there.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The whole body is read into memory before decoding; a body that does
                            // not decode gives a null bitmap, and the poster is still rendered.
                            byte[] b = response.body().bytes();
                            Bitmap QRBitmap = BitmapFactory.decodeByteArray(b, 0, b.length);
                            setupQrcode_ivsave.setImageBitmap(QRBitmap);

                            //保存二维码到图库的方法
                            Bitmap bitmap = convertViewToBitmap(view);
                            saveBitmap(bitmap);
                            // The drawing cache bitmap is recycled once the JPEG is written, and
                            // only if it exists and is still live.
                            if (bitmap != null && !bitmap.isRecycled()) {
                                bitmap.recycle();
                            }

                            DialogMaker.dismissProgressDialog();
                            ToastUtil.instance().show(context, "二维码已保存到相册");
                            // A successful save closes the screen after the toast.
                            finish();
                        } catch (IOException e) {
                            // An unreadable body hides the progress dialog and tells the user. The
                            // screen stays open.
                            e.printStackTrace();
                            DialogMaker.dismissProgressDialog();
                            ToastUtil.instance().show(context, "二维码获取失败");
                        }
                    }
                });

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                DialogMaker.dismissProgressDialog();
                ToastUtil.instance().show(context, "二维码获取失败");
            }
        });

    }

    @Override
    public void finish() {
        super.finish();
        // Applies to every way out: 0 means no enter animation for the screen beneath, and
        // push_bottom_out plays on this one.
        overridePendingTransition(0, R.anim.push_bottom_out);
    }


    /**
     * Lays out a detached view and returns its drawing cache as a bitmap. The view is measured
     * with UNSPECIFIED specs in both directions, so it takes its content's natural size. It is
     * then placed at 0,0 with that size; without these steps a detached view has zero size and
     * draws nothing.
     */
    public Bitmap convertViewToBitmap(View view) {
        // Dropping any old cache makes getDrawingCache build a fresh bitmap from the current
        // content.
        view.destroyDrawingCache();
        view.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.setDrawingCacheEnabled(true);
        return view.getDrawingCache(true);
    }

    //将bitmap转换成图片，保存在本地
    public void saveBitmap(Bitmap bitmap) {
        // Each save gets a new random file name, so earlier saves are never overwritten. The scan
        // broadcast after the try runs in every case, even when writing failed.
        String uuid = StringUtil.get32UUID();
        String outputPath = StorageUtil.getWritePath(uuid + ".jpg",
                StorageType.TYPE_IMAGE);
        File file = new File(outputPath);
        FileOutputStream out;
        try {
            out = new FileOutputStream(file);
            // JPEG at quality 90. The stream is flushed and closed, and the image inserted, only
            // when compress reports success.
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                out.flush();
                out.close();
                // The gallery title is the current time written as fourteen digits, from year down
                // to second.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
                String bitName = sdf.format(new Date());
                // insertImage adds a copy of the written file to the media store under that title.
                MediaStore.Images.Media.insertImage(this.getContentResolver(),
                        file.getAbsolutePath(), bitName, null);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // 通知图库更新
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.parse("file://" + outputPath)));
    }

}
