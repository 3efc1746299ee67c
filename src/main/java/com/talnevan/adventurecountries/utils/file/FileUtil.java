package com.talnevan.adventurecountries.utils.file;

import java.io.File;

/**
 * 文件操作
 */
public class FileUtil {

    /**
     * Deletes every file and folder under path. The folder at path itself is kept; a file at
     * path is deleted.
     */
    public static void deleteAllFile(String path) {
        if (path == null) {
            return;
        }
        File file = new File(path);
        if (!file.exists()) {
            return;
        }
        if (file.isFile()) {
            file.delete();
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
    }

    private static void deleteRecursively(File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteRecursively(child);
                }
            }
        }
        file.delete();
    }
}
