/*
 * Runs without a layout: onCreate opens either the camera, after a runtime CAMERA request when one
 * is needed, or a gallery picker, and onActivityResult turns what comes back into a bitmap. The
 * image then goes through decode, which samples and turns it upright, prepare, which crops and
 * scales it or flattens transparency, and save, which writes it under the image folder. The
 * camera's output path is the only state kept between these calls, and it is saved across
 * recreation so the result can still find the file. Every path ends in finish(), either with the
 * saved path or with RESULT_CANCELED.
 */
package com.talnevan.adventurecountries.common.picker;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.talnevan.adventurecountries.common.storage.StorageType;
import com.talnevan.adventurecountries.common.storage.StorageUtil;
import com.talnevan.adventurecountries.common.string.StringUtil;
import com.talnevan.adventurecountries.utils.NougatTools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 取图界面（无界面）：打开相机或相册，把选中的图片（需要时按输出尺寸居中裁剪并缩放）存成 JPEG，
 * 以 RESULT_OK 和 String extra "file_path" 返回给启动它的 Activity；取消或失败时 RESULT_CANCELED。
 * <p>
 * Started by {@link PickImageHelper}. The camera writes into the app's cache folder through
 * the FileProvider of {@link NougatTools}; when that folder is not shared by the provider the
 * camera's small preview image is used instead.
 */
public class PickImageActivity extends Activity {

    /**
     * Values for the "from" extra; onCreate opens the camera only for FROM_CAMERA and the gallery
     * for any other value, including a missing extra.
     */
    public static final int FROM_CAMERA = 1;
    public static final int FROM_GALLERY = 2;

    /**
     * Key of the String extra that carries the saved JPEG's absolute path in the RESULT_OK intent.
     */
    public static final String RESULT_FILE_PATH = "file_path";

    private static final String EXTRA_FROM = "from";
    private static final String EXTRA_CROP = "crop";
    private static final String EXTRA_OUTPUT_WIDTH = "output_width";
    private static final String EXTRA_OUTPUT_HEIGHT = "output_height";
    private static final String STATE_CAMERA_PATH = "camera_path";

    /**
     * Request codes for this activity's own calls; the caller's request code is used only by
     * start() for the result sent back to the caller.
     */
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_GALLERY = 2;
    private static final int REQUEST_CAMERA_PERMISSION = 3;

    /**
     * Without crop, images are decoded at no less than this size on both sides (the sample size
     * only halves them while both sides stay above it).
     */
    private static final int MAX_SIDE = 1280;

    /**
     * Absolute path of the file the camera should write; null for the gallery, for the
     * preview-bitmap fallback, and after deleteCameraFile.
     */
    private String cameraPath;

    /**
     * option must be non-null, since its fields are read directly; PickImageHelper passes a
     * default option when it is given null.
     */
    public static void start(Activity activity, int requestCode, int from, PickImageHelper.PickImageOption option) {
        Intent intent = new Intent(activity, PickImageActivity.class);
        intent.putExtra(EXTRA_FROM, from);
        intent.putExtra(EXTRA_CROP, option.crop);
        intent.putExtra(EXTRA_OUTPUT_WIDTH, option.cropOutputImageWidth);
        intent.putExtra(EXTRA_OUTPUT_HEIGHT, option.cropOutputImageHeight);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Recreated while the camera or gallery was open: wait for its result.
            cameraPath = savedInstanceState.getString(STATE_CAMERA_PATH);
            return;
        }
        if (getIntent().getIntExtra(EXTRA_FROM, FROM_GALLERY) == FROM_CAMERA) {
            if (needsCameraPermission()) {
                // The answer arrives in onRequestPermissionsResult, which then opens the camera or
                // fails.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                        REQUEST_CAMERA_PERMISSION);
            } else {
                openCamera();
            }
        } else {
            openGallery();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Without this the camera's file path would be lost on recreation, so the full-size photo
        // would be neither read nor deleted.
        outState.putString(STATE_CAMERA_PATH, cameraPath);
    }

    /**
     * The camera intent needs the CAMERA permission only when the app declares it.
     */
    private boolean needsCameraPermission() {
        // Already granted: no request is needed, whatever the manifest declares.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        try {
            // Reads the permissions the app's manifest declares; if the package lookup fails, the
            // permission is treated as not needed.
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                for (String permission : info.requestedPermissions) {
                    if (Manifest.permission.CAMERA.equals(permission)) {
                        return true;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Other request codes get only the superclass handling.
        if (requestCode != REQUEST_CAMERA_PERMISSION) {
            return;
        }
        // Only one permission is requested, so only the first result is checked; an empty array
        // from an interrupted request counts as denied.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else {
            fail("拍照需要相机权限");
        }
    }

    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // No app can take photos: fail before any temp file path is made.
        if (intent.resolveActivity(getPackageManager()) == null) {
            fail("没有可用的相机");
            return;
        }
        // A unique name in the temp folder; the file is deleted once the result has been read,
        // whatever the outcome.
        File file = new File(StorageUtil.getWritePath("camera_" + StringUtil.get32UUID() + ".jpg",
                StorageType.TYPE_TEMP));
        try {
            Uri uri = NougatTools.formatFileProviderUri(this, file);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            // Lets the camera app read and write the content Uri it is handed.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            cameraPath = file.getAbsolutePath();
        } catch (IllegalArgumentException e) {
            // The folder is not shared by the FileProvider: take the camera's preview bitmap.
            cameraPath = null;
        }
        try {
            startActivityForResult(intent, REQUEST_CAMERA);
        } catch (ActivityNotFoundException | SecurityException e) {
            fail("无法打开相机");
        }
    }

    private void openGallery() {
        // Tries the media-store picker first; when no app handles it, falls back to any app that
        // can open an image document.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        if (intent.resolveActivity(getPackageManager()) == null) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
        }
        if (intent.resolveActivity(getPackageManager()) == null) {
            fail("没有可用的相册");
            return;
        }
        try {
            startActivityForResult(intent, REQUEST_GALLERY);
        } catch (ActivityNotFoundException e) {
            fail("没有可用的相册");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed in the camera or gallery: the unused temp file is removed and the
        // result is RESULT_CANCELED, with no toast.
        if (resultCode != RESULT_OK) {
            deleteCameraFile();
            cancel();
            return;
        }
        Bitmap bitmap = null;
        try {
            if (requestCode == REQUEST_CAMERA) {
                File file = cameraPath == null ? null : new File(cameraPath);
                // A non-empty file means the camera wrote the full photo; otherwise the small
                // bitmap under the "data" extra is used, if the camera returned one.
                if (file != null && file.length() > 0) {
                    bitmap = decode(Uri.fromFile(file));
                } else if (data != null && data.getExtras() != null
                        && data.getExtras().get("data") instanceof Bitmap) {
                    bitmap = (Bitmap) data.getExtras().get("data");
                }
            } else if (requestCode == REQUEST_GALLERY && data != null && data.getData() != null) {
                bitmap = decode(data.getData());
            }
        } catch (IOException | OutOfMemoryError | SecurityException e) {
            e.printStackTrace();
            bitmap = null;
        }
        // The temp photo is no longer needed once decoded, so it is removed on success and failure
        // alike.
        deleteCameraFile();
        if (bitmap == null) {
            fail("图片读取失败");
            return;
        }
        // By the time this returns, both the decoded bitmap and any copy prepare made have been
        // recycled, so neither may be used afterwards.
        String path = save(prepare(bitmap));
        if (path == null) {
            fail("图片保存失败");
            return;
        }
        Intent result = new Intent();
        result.putExtra(RESULT_FILE_PATH, path);
        // Below Android 7.0 the result also carries the saved file as its data Uri.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            // Only the "file_path" extra is the contract; the Uri is for callers reading getData().
            // A file:// Uri in a result is not allowed from Android 7.0 on.
            result.setData(Uri.fromFile(new File(path)));
        }
        setResult(RESULT_OK, result);
        finish();
    }

    /**
     * Decodes the image, sampled down to about the needed size, and turned upright.
     */
    private Bitmap decode(Uri uri) throws IOException {
        // The first pass reads only the size, so the sample size can be chosen without loading any
        // pixels.
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        InputStream in = getContentResolver().openInputStream(uri);
        if (in == null) {
            return null;
        }
        try {
            BitmapFactory.decodeStream(in, null, bounds);
        } finally {
            in.close();
        }
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        // Without crop the target is MAX_SIDE on both sides; with crop it is the output size,
        // since prepare will scale to it anyway.
        int requiredWidth = MAX_SIDE;
        int requiredHeight = MAX_SIDE;
        if (isCrop()) {
            requiredWidth = getOutputWidth();
            requiredHeight = getOutputHeight();
        }
        // Doubles the sample size while both halved sides still reach the target. Example:
        // 4000x3000 against 1280x1280: 2000x1500 passes, 1000x750 does not, so sampleSize is 2 and
        // the image decodes at 2000x1500.
        int sampleSize = 1;
        while (bounds.outWidth / (sampleSize * 2) >= requiredWidth
                && bounds.outHeight / (sampleSize * 2) >= requiredHeight) {
            sampleSize *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        in = getContentResolver().openInputStream(uri);
        if (in == null) {
            return null;
        }
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
        if (bitmap == null) {
            return null;
        }
        int degrees = readRotation(uri);
        if (degrees != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            // createBitmap can hand back the same bitmap, so the original is recycled only when a
            // new one was made.
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            if (rotated != bitmap) {
                bitmap.recycle();
            }
            bitmap = rotated;
        }
        return bitmap;
    }

    private int readRotation(Uri uri) {
        try {
            ExifInterface exif;
            // file Uris are read by path; content Uris need the stream constructor, which exists
            // only from Android 7.0, so older versions skip rotation for them.
            if ("file".equals(uri.getScheme())) {
                exif = new ExifInterface(uri.getPath());
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                InputStream in = getContentResolver().openInputStream(uri);
                if (in == null) {
                    return 0;
                }
                try {
                    exif = new ExifInterface(in);
                } finally {
                    in.close();
                }
            } else {
                return 0;
            }
            // Only the three pure rotations are handled; mirrored or missing orientations give 0.
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException | RuntimeException e) {
            // Unreadable EXIF is not an error: the image is kept as decoded.
            return 0;
        }
    }

    /**
     * With crop: the largest centered area of the output's aspect ratio, scaled to the output
     * size. Transparent pixels become white either way, since JPEG has no alpha.
     */
    private Bitmap prepare(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        Rect src = new Rect(0, 0, width, height);
        int outWidth = width;
        int outHeight = height;
        if (isCrop()) {
            outWidth = getOutputWidth();
            outHeight = getOutputHeight();
            // Compares aspect ratios by cross-multiplying in long so large sizes cannot overflow
            // int. Example: a 2000x1500 source with a 720x720 output gives 1440000 > 1080000, so
            // it is too wide; cropWidth = 1500, left = 250, and columns 250 to 1750 are scaled to
            // 720x720.
            if ((long) width * outHeight > (long) height * outWidth) {
                int cropWidth = (int) ((long) height * outWidth / outHeight);
                int left = (width - cropWidth) / 2;
                src.set(left, 0, left + cropWidth, height);
            } else {
                int cropHeight = (int) ((long) width * outHeight / outWidth);
                int top = (height - cropHeight) / 2;
                src.set(0, top, width, top + cropHeight);
            }
        } else if (!source.hasAlpha()) {
            // Without crop an opaque bitmap goes through as is, with no copy.
            return source;
        }
        Bitmap output = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        // The white fill stays visible wherever the source is transparent; the source is recycled
        // after drawing.
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(source, src, new Rect(0, 0, outWidth, outHeight), new Paint(Paint.FILTER_BITMAP_FLAG));
        source.recycle();
        return output;
    }

    private String save(Bitmap bitmap) {
        // A unique name in the image folder, so earlier results are never overwritten.
        String path = StorageUtil.getWritePath(StringUtil.get32UUID() + ".jpg", StorageType.TYPE_IMAGE);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path);
            // JPEG quality 90; a false return from compress is handled like an I/O error.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                return null;
            }
            out.flush();
            return path;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The bitmap is recycled in every case, including failure, so callers must not use it
            // after save.
            bitmap.recycle();
        }
    }

    private boolean isCrop() {
        // Crop needs the flag plus both output sizes above zero; otherwise images are neither
        // cropped nor scaled.
        return getIntent().getBooleanExtra(EXTRA_CROP, false) && getOutputWidth() > 0 && getOutputHeight() > 0;
    }

    private int getOutputWidth() {
        return getIntent().getIntExtra(EXTRA_OUTPUT_WIDTH, 0);
    }

    private int getOutputHeight() {
        return getIntent().getIntExtra(EXTRA_OUTPUT_HEIGHT, 0);
    }

    private void deleteCameraFile() {
        if (cameraPath != null) {
            // Clearing the field makes a second call do nothing.
            new File(cameraPath).delete();
            cameraPath = null;
        }
    }

    private void fail(String message) {
        // The application context is used because this activity finishes right after.
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
        cancel();
    }

    private void cancel() {
        setResult(RESULT_CANCELED);
        finish();
    }
}
