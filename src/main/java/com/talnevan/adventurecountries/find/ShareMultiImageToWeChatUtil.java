/*
 * Helpers for sharing pictures to the WeChat timeline: isInstallWeChart checks for the package,
 * saveImage writes a bitmap as a JPEG on external storage, and shareWithImage hands a list of Uris
 * to a fixed WeChat screen. The caller turns saved files into Uris between the last two calls.
 */
package com.talnevan.adventurecountries.find;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 一键发圈：把多张图片保存到存储卡，再一起分享到微信朋友圈
 */
public class ShareMultiImageToWeChatUtil {

    private static final String WECHAT_PACKAGE = "com.tencent.mm";
    private static final String WECHAT_TIMELINE = "com.tencent.mm.ui.tools.ShareToTimeLineUI";

    public static boolean isInstallWeChart(Context context) {
        try {
            // Throws NameNotFoundException when the package is absent, which becomes false.
            context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 保存到存储卡的 AdventureCountries/share 目录
     */
    public static File saveImage(Bitmap bitmap) throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), "AdventureCountries/share");
        // A failed mkdirs is reported here as IOException instead of failing later when the file
        // is opened.
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        // nanoTime makes names differ for saves in quick succession; it is not wall-clock time.
        File file = new File(dir, System.nanoTime() + ".jpg");
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } finally {
            out.close();
        }
        return file;
    }

    public static void shareWithImage(Context context, ArrayList<Uri> uris) {
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        // An explicit component skips the chooser; without WeChat startActivity throws, so check
        // isInstallWeChart first.
        intent.setComponent(new ComponentName(WECHAT_PACKAGE, WECHAT_TIMELINE));
        intent.setType("image/*");
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        // Needed because the context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
