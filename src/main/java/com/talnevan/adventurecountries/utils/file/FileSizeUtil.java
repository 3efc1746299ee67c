/*
 * Reports the disk size of a path as a short string: getSize adds up file lengths through the
 * whole folder tree, and formatFileSize picks the largest unit of 1024 that the total reaches.
 */
package com.talnevan.adventurecountries.utils.file;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 文件/文件夹大小
 */
public class FileSizeUtil {

    /**
     * Size of the file, or of everything under the folder, as text such as "512B", "1.23KB",
     * "1.23MB" or "1.23GB". A missing path gives "0B".
     */
    public static String getAutoFileOrFilesSize(String path) {
        long size = 0;
        if (path != null) {
            size = getSize(new File(path));
        }
        return formatFileSize(size);
    }

    private static long getSize(File file) {
        if (!file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        // listFiles gives null for a folder that cannot be listed; that folder then counts as 0.
        if (children != null) {
            for (File child : children) {
                size += getSize(child);
            }
        }
        return size;
    }

    private static String formatFileSize(long size) {
        // Locale.US keeps a dot as the decimal separator on any device locale; e.g. 1536 bytes
        // gives 1536/1024 = 1.5, printed "1.50KB".
        DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024L * 1024) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024L * 1024 * 1024) {
            return df.format(size / (1024.0 * 1024)) + "MB";
        } else {
            return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
        }
    }
}
