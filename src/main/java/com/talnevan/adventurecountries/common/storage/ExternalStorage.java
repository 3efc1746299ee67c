package com.talnevan.adventurecountries.common.storage;

import android.content.Context;

import com.talnevan.adventurecountries.ACApplication;

import java.io.File;

/**
 * The app's storage root: the external cache dir of the app (no storage permission needed),
 * or the internal cache dir when no external storage is mounted. Clearing the cache in the
 * settings screen deletes everything under it.
 */
public class ExternalStorage {

    private static ExternalStorage instance;

    private String sdkStorageRoot;

    private ExternalStorage() {
    }

    public static synchronized ExternalStorage getInstance() {
        if (instance == null) {
            instance = new ExternalStorage();
        }
        return instance;
    }

    /**
     * Absolute path of the root, ending with "/". The folder exists after this call.
     */
    public synchronized String getSdkStorageRoot() {
        if (sdkStorageRoot == null) {
            File dir = null;
            Context context = ACApplication.context;
            if (context != null) {
                dir = context.getExternalCacheDir();
                if (dir == null) {
                    dir = context.getCacheDir();
                }
            }
            if (dir == null) {
                // No application context yet: use a temporary folder and try again next time.
                File tmp = new File(System.getProperty("java.io.tmpdir"));
                tmp.mkdirs();
                return tmp.getAbsolutePath() + "/";
            }
            sdkStorageRoot = dir.getAbsolutePath() + "/";
        }
        new File(sdkStorageRoot).mkdirs();
        return sdkStorageRoot;
    }

    /**
     * Absolute path of the folder for the given type, ending with "/". The folder exists after
     * this call.
     */
    public String getDirectoryByDirType(StorageType type) {
        String dir = getSdkStorageRoot() + type.getStorageDirectory();
        new File(dir).mkdirs();
        return dir;
    }
}
