package com.talnevan.adventurecountries.common.storage;

/**
 * Kinds of files the app writes, each in its own folder under the storage root.
 */
public enum StorageType {
    TYPE_IMAGE("image/"),
    TYPE_TEMP("temp/");

    private final String storageDirectory;

    StorageType(String storageDirectory) {
        this.storageDirectory = storageDirectory;
    }

    /**
     * The folder name relative to the storage root, ending with "/".
     */
    public String getStorageDirectory() {
        return storageDirectory;
    }
}
