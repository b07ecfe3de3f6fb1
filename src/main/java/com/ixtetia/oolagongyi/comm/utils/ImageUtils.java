/*
 * Renders views into bitmaps, scales and flattens bitmaps, decodes base64 images and writes JPEGs
 * to storage. The save methods share one path: drawViewToBitmap draws the view into an RGB_565
 * bitmap, scaleBitmap resizes it by a ratio, and saveBitmapToFile writes it. From Android 10 on,
 * saveBitmapToFile writes through a pending MediaStore entry; on earlier versions it writes
 * straight to the file system. Errors on the save path are caught and become a null result. Views
 * need to be laid out first, because their current width and height set the bitmap size.
 */
package com.ixtetia.oolagongyi.comm.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import com.ixtetia.oolagongyi.comm.AppConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ImageUtils {

    /**
     * 将 View 保存为图片
     * @param view 要保存的 View
     * @param filePath 保存路径
     * @param offsetRatio 压缩比例 1~0
     * @return 保存成功的 File / 空
     */
    public static File saveViewAsImage(View view, String filePath, float offsetRatio) {
        File file = null;
        try {
            Bitmap bitmap = drawViewToBitmap(view);
            // The ratio scales both sides, so a 1080×1920 view at 0.5 becomes 540×960. A ratio
            // that truncates a side to 0 makes scaling throw, which ends in a null return.
            bitmap = scaleBitmap(bitmap, (int) (bitmap.getWidth() * offsetRatio), (int) (bitmap.getHeight() * offsetRatio));
            file = saveBitmapToFile(bitmap, filePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    public static int[] getImageSize(String pathname) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, only the image header is read and no pixels are allocated.
        // The size lands in outWidth and outHeight, which are -1 when the file cannot be decoded.
        BitmapFactory.decodeFile(pathname, options);
        return new int[]{options.outWidth, options.outHeight};
    }

    public static boolean isPngOrGif(String path) {
        // Case-insensitive check of the extension only; the file's contents are not inspected.
        return path != null && (path.toLowerCase().endsWith(".png") || path.toLowerCase().endsWith(".gif"));
    }

    /**
     * 将 View 保存为图片（自动命名：时间戳.扩展名）
     * @param view 目标 View
     * @param offsetRatio 缩放比例（1~0）
     * @param extension 扩展名（不带点，如 "png" / "jpg"）
     * @return 保存成功的 File / 空
     */
    public static File saveViewToGallery(View view, float offsetRatio, String extension) {
        File file = null;
        try {
            Bitmap bitmap = drawViewToBitmap(view);
            bitmap = scaleBitmap(bitmap, (int) (bitmap.getWidth() * offsetRatio), (int) (bitmap.getHeight() * offsetRatio));
            // The file is named after the current millisecond. The extension only changes the
            // name, because saveBitmapToFile always encodes JPEG.
            String filePath = AppConstants.SAVE_IMAGE_DIR + System.currentTimeMillis() + "." + extension;
            file = saveBitmapToFile(bitmap, filePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    public static Bitmap captureViewWithWhiteBackground(View view) {
        // RGB_565 has no alpha, so the white fill is what transparent regions of the view turn
        // into.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
        final Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * 将 View 保存为图片（自动命名：时间戳.jpg）
     * @param view 目标 View
     * @param offsetRatio 缩放比例（1~0）
     * @return 保存成功的 File / 空
     */
    public static File saveViewAsJpg(View view, float offsetRatio) {
        return saveViewToGallery(view, offsetRatio, "jpg");
    }

    /**
     * 使用 MediaStore API 保存图片到公共目录（Android 10+）
     * @param bitmap 要保存的 Bitmap
     * @param filePath 文件路径（用于提取文件名和相对路径）
     * @return 保存成功返回 File，失败返回 null
     */
    private static File saveBitmapToMediaStore(Bitmap bitmap, String filePath) {
        File file = null;
        file = new File(filePath);
        String fileName = file.getName();

        ContentValues values = new ContentValues();
        // The directory part is what is left after removing the trailing separator and name, so
        // Pictures/Demo/1.jpg gives Pictures/Demo. MediaStore treats it as a relative path in
        // shared storage.
        String relativePath = filePath.replace(File.separator + fileName, "");
        long currentTime = System.currentTimeMillis();
        values.put(MediaStore.Images.Media.RELATIVE_PATH, relativePath);
        values.put("_display_name", fileName);

        // The MIME type is fixed to JPEG to match the compression below.
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.DATE_ADDED, currentTime / 1000);
        values.put(MediaStore.Images.Media.DATE_MODIFIED, currentTime / 1000);
        // The entry is inserted as pending with an expiry one day ahead (86,400,000 ms), so
        // MediaStore can discard it if it is never finished. All dates are in seconds.
        values.put(MediaStore.Images.Media.DATE_EXPIRES, (currentTime + 86400000L) / 1000);
        values.put(MediaStore.Images.Media.IS_PENDING, 1);

        ContentResolver resolver = AppHolder.getApplication().getContentResolver();
        Uri insertUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try {
            // try-with-resources closes the stream before the pending flag is cleared.
            try (OutputStream outputStream = resolver.openOutputStream(insertUri)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            }
            values.clear();
            // The Audio.Media constants name the same shared is_pending and date_expires columns.
            // Clearing them publishes the image and removes the expiry.
            values.put(MediaStore.Audio.Media.IS_PENDING, 0);
            values.putNull(MediaStore.Audio.Media.DATE_EXPIRES);
            resolver.update(insertUri, values, null, null);
        } catch (Exception e) {
            // The Bundle overload of delete exists only from Android 11, so on Android 10 a failed
            // pending entry is left to expire.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                resolver.delete(insertUri, null);
            }
            return null;
        }
        // The returned File only carries the requested path; the image data itself sits behind
        // insertUri.
        return file;
    }

    public static Bitmap scaleBitmap(Bitmap originBitmap, int newWidth, int newHeight) {
        if (originBitmap == null) {
            return null;
        }
        int width = originBitmap.getWidth();
        int height = originBitmap.getHeight();
        int size = originBitmap.getByteCount() / 1024;
        String originMsg = "压缩前图片的大小" + (size) + "KB" + "宽度为" + width + "高度为" + height;
        // Filtering is on, which gives smoother pixels when shrinking.
        Bitmap newBitmap = Bitmap.createScaledBitmap(originBitmap, newWidth, newHeight, true);
        size = newBitmap.getByteCount() / 1024;
        width = newBitmap.getWidth();
        height = newBitmap.getHeight();
        String newMsg = "压缩后图片的大小" + (size) + "KB" + "宽度为" + width + "高度为" + height;
        return newBitmap;
    }

    public static Bitmap drawViewToBitmap(View view) {
        int w = view.getWidth();
        int h = view.getHeight();
        // No background is drawn first, so areas the view leaves unpainted keep the new bitmap's
        // initial black.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    public static File saveBitmapToFile(Bitmap bitmap, String filePath) {
        File file = null;
        if (bitmap == null || TextUtils.isEmpty(filePath)) {
            return null;
        }
        // From Android 10 the MediaStore route is used instead, and filePath then only supplies
        // the file name and the relative directory.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return saveBitmapToMediaStore(bitmap, filePath);
        }
        FileOutputStream out = null;
        try {
            //创建文件
            file = new File(filePath);
            // Missing parent directories are created; if that fails, the error shows up when the
            // stream opens, inside the catch.
            if(file.getParentFile()!=null&&!file.getParentFile().exists()){//如果文件父目录不存，则穿件目录
                file.getParentFile().mkdirs();
            }
            out = new FileOutputStream(filePath);
            // Written as quality-100 JPEG whatever the path's extension.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            return file;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The stream is closed in finally, so it is released on both the success return and
            // the exception path.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * 将图片中的透明像素与白色混合
     */
    public static Bitmap flattenToWhite(Bitmap src) {
        if (src == null) return null;
        int width = src.getWidth();
        int height = src.getHeight();
        // Pixels are read one at a time with getPixel and stored row by row, the layout
        // createBitmap expects.
        int[] pixels = new int[width * height];
        int idx = 0;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int pixel = src.getPixel(x, y);
                pixels[idx++] = blendPixelWithWhite(pixel);
            }
        }
        // RGB_565 output drops alpha, which is why each pixel is blended onto white first.
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.RGB_565);
    }

    private static int blendPixelWithWhite(int pixel) {
        int alpha = Color.alpha(pixel);
        int red = Color.red(pixel);
        int green = Color.green(pixel);
        int blue = Color.blue(pixel);

        red = blendChannel(red, alpha);
        green = blendChannel(green, alpha);
        blue = blendChannel(blue, alpha);
        return Color.rgb(red, green, blue);
    }

    private static int blendChannel(int channel, int alpha) {
        // Composites the channel over white: channel 0 at alpha 128 gives 0 + 255 − 128 = 127.
        // Alpha 255 keeps the channel as is, and alpha 0 gives 255.
        int temp = channel * alpha / 255 + 255 - alpha;
        return temp <= 255 ? temp : 255;
    }

    public static Bitmap decodeBase64Bitmap(String base64) {
        Bitmap bitmap = null;
        try {
            // Decodes the segment after the first comma, as in a data-URI string. Input with no
            // comma throws inside the try and yields null, and so do bytes that BitmapFactory
            // cannot decode.
            byte[] imageData = Base64.decode(base64.split(",")[1], Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
