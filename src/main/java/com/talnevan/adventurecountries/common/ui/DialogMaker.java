/*
 * Keeps at most one loading dialog in a static field: showing a new one first dismisses the
 * previous one, and dismissing always clears the reference.
 */
package com.talnevan.adventurecountries.common.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * 全局唯一的加载对话框
 */
public class DialogMaker {
    private static ProgressDialog progressDialog;

    public static void showProgressDialog(Context context) {
        // Nothing is shown for an Activity that is already finishing.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        dismissProgressDialog();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("加载中...");
        // Back cancels the dialog; touching outside it does not.
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    public static void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (IllegalArgumentException e) {
                // 所在的 Activity 已销毁，窗口已不在
            }
        }
        // Cleared even when the dialog was not showing, so the field no longer holds its context.
        progressDialog = null;
    }
}
