/*
 * Static bitmap helpers: decoding and view capture pass straight to ImageUtils, saving writes a
 * JPEG under a timestamped name and reports the outcome with a toast, and the two compress methods
 * turn a bitmap into JPEG or PNG bytes in memory.
 */
package com.ixtetia.oolagongyi.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.ixtetia.oolagongyi.comm.AppConstants;
import com.ixtetia.oolagongyi.comm.utils.ImageUtils;
import com.ixtetia.oolagongyi.frame.toast.ToastUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class BitmapUtils {

    public static Bitmap decodeBase64Bitmap(String base64) {
        return ImageUtils.decodeBase64Bitmap(base64);
    }

    public static Bitmap viewToBitmap(View view) {
        return ImageUtils.drawViewToBitmap(view);
    }

    /**
     * Null and already-recycled bitmaps are skipped, so calling this twice on one bitmap does
     * nothing the second time.
     */
    public static void recycle(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * Saves the bitmap to the gallery folder and tells the user whether it worked.
     */
    public static void saveBitmap(Bitmap bitmap, Context context) {
        // The millisecond timestamp gives each save its own name; a null file from ImageUtils is
        // the failure the toast below checks.
        File file = ImageUtils.saveBitmapToFile(bitmap, AppConstants.SAVE_IMAGE_DIR + System.currentTimeMillis() + ".jpg");
        ToastUtils.showShortToast(file != null ? "图片已保存" : "保存失败，请稍后重试");
    }

    /**
     * Saves the picture an ImageView shows, as saveBitmap does.
     */
    public static void saveImageView(ImageView imageView, Context context) {
        Drawable drawable = imageView.getDrawable();
        // A BitmapDrawable's own bitmap keeps the picture's resolution; for any other drawable the
        // view itself is drawn into a bitmap.
        if (drawable instanceof BitmapDrawable) {
            saveBitmap(((BitmapDrawable) drawable).getBitmap(), context);
        } else {
            saveBitmap(ImageUtils.drawViewToBitmap(imageView), context);
        }
    }

    /**
     * JPEG bytes of the bitmap, lowering the quality until they fit in maxKb kilobytes (or the
     * quality reaches 10).
     */
    public static byte[] compressToSize(Bitmap bitmap, int maxKb) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // The stream is reset before each try, so only the last attempt's bytes remain. Example:
        // maxKb 50 gives a 51200-byte limit; quality steps 100, 90 and so on down to 10, at most
        // ten compressions, and at 10 the result may still be over the limit.
        while (out.size() > maxKb * 1024 && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return out.toByteArray();
    }

    public static byte[] bitmapToPngBytes(Bitmap bitmap, boolean recycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Recycling comes after compress, and toByteArray copies the stream's bytes, so the result
        // stays usable once the bitmap is freed.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        if (recycle) {
            bitmap.recycle();
        }
        return out.toByteArray();
    }
}
