/*
 * Encodes text as a QR code with ZXing's QRCodeWriter, then copies the resulting bit matrix into
 * an ARGB bitmap. Each matrix cell becomes one pixel, black for a set bit and white otherwise.
 */
package com.talnevan.adventurecountries.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * 生成二维码图片
 */
public class CreateQRCode {

    /**
     * A black-on-white QR code of content, width x height pixels.
     *
     * @return null when content is null or empty, a size is not positive, or encoding fails;
     * ImageView.setImageBitmap(null) then simply shows nothing
     */
    public static Bitmap Create2DCode(int width, int height, String content) {
        if (TextUtils.isEmpty(content) || width <= 0 || height <= 0) {
            return null;
        }
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            // Setting UTF-8 lets non-ASCII text, such as Chinese, be encoded with the intended
            // characters.
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            // A margin of 1 keeps a quiet zone one module wide, which is narrower than the
            // writer's default.
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            // The matrix can be larger than requested when the code needs more modules than width
            // or height allow, so the bitmap takes its size from the matrix, not from the
            // arguments.
            int w = matrix.getWidth();
            int h = matrix.getHeight();
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                // Pixels are laid out row by row: pixel (x, y) sits at y * w + x, which matches
                // setPixels with stride w.
                int offset = y * w;
                for (int x = 0; x < w; x++) {
                    pixels[offset + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
            return bitmap;
        } catch (WriterException | IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
    }
}
