/*
 * Update prompt screen. handleIntent reads the UpdateData extra and initView shows its version.
 * Confirming registers the screen with the UpdateObservable from UpdateHelper and starts
 * DownloadThread, which reports through refreshData. onUpdate turns each report into the progress
 * bar and percentage, a retry state on failure, or the install call at 100. When force is 1 the
 * cancel button is hidden, back does nothing and the screen stays open after the install call.
 */
package com.talnevan.adventurecountries.utils.update;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talnevan.adventurecountries.R;
import com.talnevan.adventurecountries.base.BaseActivity;
import com.talnevan.adventurecountries.common.storage.ExternalStorage;
import com.talnevan.adventurecountries.utils.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 版本更新：显示新版本，下载安装包并显示进度，下载完交给 AppUpdateUtil.installApk 安装。
 * 强制更新（force 为 1）时不能取消。
 */
public class UpdateShowActivity extends BaseActivity implements UpdateObserver {

    private UpdateData updateData;
    private ProgressBar update_pb;
    private TextView update_progress_tv;
    private TextView update_sure_tv;
    private TextView update_cancel_tv;

    @Override
    public int getContentView() {
        return R.layout.activity_update_show;
    }

    @Override
    public void handleIntent() {
        // The extra must be present; initView and onBackPressed read updateData without a null
        // check.
        updateData = (UpdateData) getIntent().getSerializableExtra("updateData");
    }

    @Override
    public void initView() {
        TextView update_version_tv = findViewById(R.id.update_version_tv);
        update_pb = findViewById(R.id.update_pb);
        update_progress_tv = findViewById(R.id.update_progress_tv);
        update_sure_tv = findViewById(R.id.update_sure_tv);
        update_cancel_tv = findViewById(R.id.update_cancel_tv);

        update_version_tv.setText("发现新版本 v" + updateData.getVersion());
        if (updateData.getForce() == 1) {
            update_cancel_tv.setVisibility(View.GONE);
        }
        update_cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        update_sure_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling the button keeps a second tap from starting a second download;
                // onUpdate enables it again on failure.
                update_sure_tv.setEnabled(false);
                update_sure_tv.setText("下载中…");
                update_pb.setVisibility(View.VISIBLE);
                update_progress_tv.setVisibility(View.VISIBLE);
                // Registered before the thread starts so the first progress report already has a
                // receiver.
                UpdateHelper.getUpdateObservable(context).registerObserver(UpdateShowActivity.this, true);
                new DownloadThread().start();
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (updateData.getForce() != 1) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        UpdateHelper.getUpdateObservable(context).registerObserver(this, false);
        super.onDestroy();
    }

    /**
     * period 为下载进度（0-100，-1 为下载失败），description 为安装包路径
     */
    @Override
    public void onUpdate(int period, String description) {
        // A negative period is the failure report from DownloadThread; the button goes back to its
        // normal text so the user can try again.
        if (period < 0) {
            ToastUtil.instance().show(context, "下载失败，请稍后重试");
            update_sure_tv.setEnabled(true);
            update_sure_tv.setText("立即更新");
            return;
        }
        update_pb.setProgress(period);
        update_progress_tv.setText(period + "%");
        if (period == 100) {
            update_sure_tv.setText("下载完成");
            // description carries the APK path the download thread wrote to.
            AppUpdateUtil.installApk(context, description);
            // A forced update keeps this screen open after handing off to the installer.
            if (updateData.getForce() != 1) {
                finish();
            }
        }
    }

    /**
     * 下载安装包，进度经 UpdateHelper 送回主线程
     */
    class DownloadThread extends Thread {
        @Override
        public void run() {
            UpdateObservable observable = UpdateHelper.getUpdateObservable(context);
            // The version is part of the file name, so each version gets its own file and
            // downloading the same version again overwrites it.
            String path = ExternalStorage.getInstance().getSdkStorageRoot() + "adventurecountries_" + updateData.getVersion() + ".apk";
            try {
                Response response = new OkHttpClient().newCall(new Request.Builder().url(updateData.getDownload()).build()).execute();
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    observable.refreshData(-1, path);
                    return;
                }
                // contentLength is -1 when the server sends no length; progress then stays at 0
                // until the final 100.
                long total = body.contentLength();
                InputStream in = body.byteStream();
                OutputStream out = new FileOutputStream(new File(path));
                byte[] buffer = new byte[8192];
                long done = 0;
                int last = -1;
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    // Scaled to 99 so 100 is sent only after both streams close, e.g. 5,000,000 of
                    // 10,000,000 bytes gives 49; each value is reported once, when it first
                    // changes.
                    int progress = total > 0 ? (int) (done * 99 / total) : 0;
                    if (progress != last) {
                        last = progress;
                        observable.refreshData(progress, path);
                    }
                }
                out.close();
                in.close();
                observable.refreshData(100, path);
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception, network or file, is reported as -1 so the screen shows the retry
                // state.
                observable.refreshData(-1, path);
            }
        }
    }
}
