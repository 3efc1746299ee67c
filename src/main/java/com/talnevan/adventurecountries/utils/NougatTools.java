package com.talnevan.adventurecountries.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Android 7.0 起不能把 file:// 交给其他应用，改用 FileProvider 的 content:// 。
 */
public class NougatTools {

    /**
     * On Android 7.0+ a content:// Uri from the app's FileProvider (authority
     * "&lt;packageName&gt;.fileprovider", VersionFileProvider in the manifest); before that a
     * file:// Uri. The file must lie under a path listed in the provider's paths XML, or
     * FileProvider throws IllegalArgumentException.
     */
    public static Uri formatFileProviderUri(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        }
        return Uri.fromFile(file);
    }

    /**
     * On Android 7.0+ adds read permission for the content:// Uri the intent carries. Returns
     * the same intent.
     */
    public static Intent formatFileProviderPicIntent(Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        return intent;
    }
}
