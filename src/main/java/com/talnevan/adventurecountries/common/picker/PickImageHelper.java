package com.talnevan.adventurecountries.common.picker;

import android.app.Activity;

import com.talnevan.adventurecountries.common.ui.promptdialog.OnDismissListener;
import com.talnevan.adventurecountries.common.ui.promptdialog.PromptButton;
import com.talnevan.adventurecountries.common.ui.promptdialog.PromptButtonListener;
import com.talnevan.adventurecountries.common.ui.promptdialog.PromptDialog;

/**
 * 选择图片：拍照或从相册选择。
 * <p>
 * The picked image comes back to activity.onActivityResult(requestCode, RESULT_OK, data) with
 * the JPEG's local path in the String extra "file_path"; see {@link PickImageActivity}.
 */
public class PickImageHelper {

    public static class PickImageOption {
        /**
         * Center-crop and scale the image to cropOutputImageWidth x cropOutputImageHeight.
         */
        public boolean crop = false;
        /**
         * Not supported: one image is picked.
         */
        public boolean multiSelect = false;
        public int cropOutputImageWidth = 720;
        public int cropOutputImageHeight = 720;
    }

    public static void pickImage(Activity activity, int requestCode, PickImageOption option) {
        pickImage(activity, requestCode, option, null);
    }

    /**
     * Shows a "拍照 / 从相册选择 / 取消" sheet.
     *
     * @param listener called when the sheet closes without camera or gallery being chosen
     *                 (cancel, back, touch outside); may be null
     */
    public static void pickImage(final Activity activity, final int requestCode, final PickImageOption option,
                                 final OnDismissListener listener) {
        if (activity == null) {
            return;
        }
        final PickImageOption pickOption = option == null ? new PickImageOption() : option;
        final boolean[] chosen = new boolean[1];
        PromptButton cancel = new PromptButton("取消", null);
        PromptButton camera = new PromptButton("拍照", new PromptButtonListener() {
            @Override
            public void onClick(PromptButton button) {
                chosen[0] = true;
                PickImageActivity.start(activity, requestCode, PickImageActivity.FROM_CAMERA, pickOption);
            }
        });
        PromptButton gallery = new PromptButton("从相册选择", new PromptButtonListener() {
            @Override
            public void onClick(PromptButton button) {
                chosen[0] = true;
                PickImageActivity.start(activity, requestCode, PickImageActivity.FROM_GALLERY, pickOption);
            }
        });
        new PromptDialog(activity).showAlertSheet("", true, new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (!chosen[0] && listener != null) {
                    listener.onDismiss();
                }
            }
        }, cancel, camera, gallery);
    }
}
