/*
 * Asks the server whether an update exists and opens UpdateShowActivity with the returned
 * UpdateData when one is reported; it also hands a downloaded APK to the system installer.
 * checkUpdate posts the installed versionName through RetrofitUtils and acts only in the
 * asynchronous callback. getVersionName reads the versionName from PackageManager, and installApk
 * builds a view intent from a file path.
 */
package com.talnevan.adventurecountries.utils.update;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.talnevan.adventurecountries.base.BaseBean;
import com.talnevan.adventurecountries.okhttp.RetrofitUtils;
import com.talnevan.adventurecountries.okhttp.customCallBack.CustomCallBack;
import com.talnevan.adventurecountries.utils.NougatTools;

import java.io.File;
import java.util.HashMap;

/**
 * 描述:app更新工具
 *
 */
public class AppUpdateUtil {

    /**
     * 检查更新
     */
    public static void checkUpdate(final Context context) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("app", 2);

        String version = AppUpdateUtil.getVersionName(context);
        params.put("version", version);
        RetrofitUtils.getInstance().postUpdate(params).enqueue(new CustomCallBack<BaseBean<UpdateData>>() {
            @Override
            public void onResponseSuccess(BaseBean<UpdateData> result) {
                UpdateData updateData = result.getData();
                // Only a result of 1 opens the update screen; any other value leaves the callback
                // with no visible effect.
                if (result.getData().getResult() == 1) {
                    Intent intent = new Intent(context, UpdateShowActivity.class);

                    updateData.setVersion(updateData.getVersion());
                    updateData.setDownload(updateData.getDownload());
                    updateData.setForce(updateData.getForce());
                    // UpdateData travels as an Intent extra, so it has to be Serializable or
                    // Parcelable for this call to compile.
                    intent.putExtra("updateData", updateData);
                    context.startActivity(intent);

                }

            }
        });
    }


    public static String getVersionName(Context context) {
        // getPackageInfo returns null when the lookup throws, so a failed lookup surfaces here as
        // a NullPointerException.
        return getPackageInfo(context).versionName;
    }

    /**
     * get the package info.
     *
     * @param context 上下文
     * @return the package info object.
     */
    private static PackageInfo getPackageInfo(Context context) {
        // This stays null if the lookup throws; the exception is only printed.
        PackageInfo pi = null;

        try {
            PackageManager pm = context.getPackageManager();
            pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return pi;
    }
    public static void installApk(Context context,String path){
        File apkfile = new File(path);
        // A path with no file behind it is ignored, and no intent is sent.
        if (apkfile.exists()) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK lets the install screen start from a context that is not an Activity.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Both the URI and the intent adjustment come from NougatTools, so how the file is
            // exposed depends on that helper.
            Uri uri = NougatTools.formatFileProviderUri(context, apkfile);
            i = NougatTools.formatFileProviderPicIntent(i);


            // The package-archive MIME type routes the intent to the system package installer.
            i.setDataAndType(uri, "application/vnd.android.package-archive");
            // This extra asks the installer not to treat the APK as coming from an unknown source.
            i.putExtra(Intent.EXTRA_NOT_UNKNOWN_SOURCE,true);
            context.startActivity(i);

        }
    }

}
