package com.talnevan.adventurecountries.utils.update;

import java.io.Serializable;

/**
 * Answer of the update check (upgrade/index). Serializable because it is passed as the
 * "updateData" extra.
 */
public class UpdateData implements Serializable {

    /**
     * 1 when a newer version is available.
     */
    private int result;
    private String version;
    /**
     * URL of the APK.
     */
    private String download;
    /**
     * 1 when the update is forced.
     */
    private int force;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDownload() {
        return download;
    }

    public void setDownload(String download) {
        this.download = download;
    }

    public int getForce() {
        return force;
    }

    public void setForce(int force) {
        this.force = force;
    }
}
