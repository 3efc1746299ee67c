package com.talnevan.adventurecountries.common.storage;

/**
 * 文件存储路径
 */
public class StorageUtil {

    /**
     * Absolute path for fileName in the folder of the given type, for example
     * ".../cache/image/xxx.jpg". The folders are created; the file itself is not.
     */
    public static String getWritePath(String fileName, StorageType fileType) {
        return ExternalStorage.getInstance().getDirectoryByDirType(fileType) + fileName;
    }
}
