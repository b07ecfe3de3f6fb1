// Replacement for Android-Image-Cropper (com.theartofdev.edmodo.cropper), written from the app's
// calls: shows an image with a movable, resizable crop window and crops it.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.InputStream;

/**
 * setImageUriAsync decodes the image off the main thread (at most 2048 px on its long side, turned
 * upright per EXIF) and shows it fitted. The crop window starts as the largest centred rectangle of
 * the aspect ratio; dragging inside moves it, dragging near a corner resizes it (keeping the
 * ratio). getCroppedImageAsync cuts that part of the image off the main thread and hands it to the
 * OnCropImageCompleteListener. The image is always shown whole, so auto-zoom has nothing to do.
 */
public class CropImageView extends View {

    private static final int MAX_DECODE_SIDE = 2048;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint dimPaint = new Paint();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix imageMatrix = new Matrix();
    private final RectF imageRect = new RectF();
    private final RectF window = new RectF();
    private final float touchRadius;
    private final float minWindow;

    private Bitmap bitmap;
    private Uri imageUri;
    private int aspectX = 1;
    private int aspectY = 1;
    private boolean fixAspectRatio;
    private OnCropImageCompleteListener listener;

    private float lastX;
    private float lastY;
    private int dragCorner = -1;
    private boolean moving;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        touchRadius = 24 * density;
        minWindow = 48 * density;
        dimPaint.setColor(0x99000000);
        borderPaint.setColor(0xFFFFFFFF);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
    }

    public interface OnCropImageCompleteListener {
        void onCropImageComplete(CropImageView view, CropResult result);
    }

    /** The outcome of getCroppedImageAsync. */
    public static class CropResult {
        private final Bitmap bitmap;
        private final Uri originalUri;
        private final Exception error;

        CropResult(Bitmap bitmap, Uri originalUri, Exception error) {
            this.bitmap = bitmap;
            this.originalUri = originalUri;
            this.error = error;
        }

        /** The cropped image, or null when cropping failed. */
        public Bitmap getBitmap() {
            return bitmap;
        }

        public Uri getOriginalUri() {
            return originalUri;
        }

        public Exception getError() {
            return error;
        }
    }

    public void setOnCropImageCompleteListener(OnCropImageCompleteListener listener) {
        this.listener = listener;
    }

    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        // A ratio side below 1 is raised to 1 in this stub, whereas the library throws
        // IllegalArgumentException for a value of 0 or less.
        aspectX = Math.max(1, aspectRatioX);
        aspectY = Math.max(1, aspectRatioY);
        fixAspectRatio = true;
        resetWindow();
    }

    /**
     * The argument is ignored in this stub; in the library auto-zoom is on by default and zooms
     * the image in when the crop window is made small.
     */
    public void setAutoZoomEnabled(boolean autoZoomEnabled) {
        // The whole image is always in view (see the class comment): there is nothing to zoom.
    }

    public void setImageUriAsync(Uri uri) {
        imageUri = uri;
        new Thread(() -> {
            Bitmap decoded = decode(uri);
            mainHandler.post(() -> {
                if (uri == imageUri) {
                    bitmap = decoded;
                    layoutImage();
                }
            });
        }, "crop-decode").start();
    }

    private Bitmap decode(Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            int sample = 1;
            while (Math.max(options.outWidth, options.outHeight) / sample > MAX_DECODE_SIDE) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            Bitmap decoded;
            try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                decoded = BitmapFactory.decodeStream(in, null, options);
            }
            int degrees = 0;
            try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                int orientation = new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                        : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                        : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
            } catch (Exception ignored) {
                // No EXIF: the image is shown as stored.
            }
            if (decoded != null && degrees != 0) {
                Matrix rotation = new Matrix();
                rotation.postRotate(degrees);
                decoded = Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth(), decoded.getHeight(), rotation, true);
            }
            return decoded;
        } catch (Exception e) {
            return null;
        }
    }

    public void getCroppedImageAsync() {
        final Bitmap source = bitmap;
        final RectF crop = new RectF(window);
        final Matrix inverse = new Matrix();
        imageMatrix.invert(inverse);
        inverse.mapRect(crop);
        new Thread(() -> {
            Bitmap result = null;
            Exception error = null;
            try {
                // With no image this stub still calls the listener, with an IllegalStateException
                // and a null bitmap, whereas the library starts no crop at all.
                if (source == null) {
                    throw new IllegalStateException("No image to crop");
                }
                int left = Math.max(0, Math.round(crop.left));
                int top = Math.max(0, Math.round(crop.top));
                int right = Math.min(source.getWidth(), Math.round(crop.right));
                int bottom = Math.min(source.getHeight(), Math.round(crop.bottom));
                // The crop is cut from the decoded bitmap, so it has at most 2048 px on its long
                // side; the library, when it loaded the image sampled down, crops again from the
                // original URI at full size.
                result = Bitmap.createBitmap(source, left, top, Math.max(1, right - left), Math.max(1, bottom - top));
            } catch (Exception e) {
                error = e;
            }
            CropResult cropResult = new CropResult(result, imageUri, error);
            mainHandler.post(() -> {
                // Without a listener this stub silently drops the result, whereas the library's
                // getCroppedImageAsync throws IllegalArgumentException when no listener is set.
                if (listener != null) {
                    listener.onCropImageComplete(this, cropResult);
                }
            });
        }, "crop").start();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutImage();
    }

    private void layoutImage() {
        imageMatrix.reset();
        imageRect.setEmpty();
        if (bitmap != null && getWidth() > 0 && getHeight() > 0) {
            imageMatrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                    new RectF(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom()),
                    Matrix.ScaleToFit.CENTER);
            imageRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            imageMatrix.mapRect(imageRect);
        }
        resetWindow();
    }

    private void resetWindow() {
        if (imageRect.isEmpty()) {
            window.setEmpty();
        } else if (fixAspectRatio) {
            float width = imageRect.width();
            float height = width * aspectY / aspectX;
            if (height > imageRect.height()) {
                height = imageRect.height();
                width = height * aspectX / aspectY;
            }
            window.set(imageRect.centerX() - width / 2, imageRect.centerY() - height / 2,
                    imageRect.centerX() + width / 2, imageRect.centerY() + height / 2);
        } else {
            window.set(imageRect);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, imageMatrix, bitmapPaint);
        canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, window.top, dimPaint);
        canvas.drawRect(imageRect.left, window.bottom, imageRect.right, imageRect.bottom, dimPaint);
        canvas.drawRect(imageRect.left, window.top, window.left, window.bottom, dimPaint);
        canvas.drawRect(window.right, window.top, imageRect.right, window.bottom, dimPaint);
        canvas.drawRect(window, borderPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (window.isEmpty()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragCorner = corner(x, y);
                moving = dragCorner < 0 && window.contains(x, y);
                lastX = x;
                lastY = y;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return dragCorner >= 0 || moving;
            case MotionEvent.ACTION_MOVE:
                if (dragCorner >= 0) {
                    resize(x, y);
                } else if (moving) {
                    float dx = Math.max(imageRect.left - window.left, Math.min(x - lastX, imageRect.right - window.right));
                    float dy = Math.max(imageRect.top - window.top, Math.min(y - lastY, imageRect.bottom - window.bottom));
                    window.offset(dx, dy);
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            default:
                dragCorner = -1;
                moving = false;
                return true;
        }
    }

    /** 0 top-left, 1 top-right, 2 bottom-right, 3 bottom-left, or -1. */
    private int corner(float x, float y) {
        float[][] corners = {{window.left, window.top}, {window.right, window.top},
                {window.right, window.bottom}, {window.left, window.bottom}};
        for (int i = 0; i < 4; i++) {
            if (Math.hypot(x - corners[i][0], y - corners[i][1]) <= touchRadius) {
                return i;
            }
        }
        return -1;
    }

    /** Moves the dragged corner; the opposite corner stays, the ratio is kept, the window stays on the image. */
    private void resize(float x, float y) {
        float anchorX = dragCorner == 0 || dragCorner == 3 ? window.right : window.left;
        float anchorY = dragCorner == 0 || dragCorner == 1 ? window.bottom : window.top;
        float maxWidth = dragCorner == 0 || dragCorner == 3 ? anchorX - imageRect.left : imageRect.right - anchorX;
        float maxHeight = dragCorner == 0 || dragCorner == 1 ? anchorY - imageRect.top : imageRect.bottom - anchorY;
        float width = Math.max(minWindow, Math.min(Math.abs(x - anchorX), maxWidth));
        float height = Math.max(minWindow, Math.min(Math.abs(y - anchorY), maxHeight));
        if (fixAspectRatio) {
            height = width * aspectY / aspectX;
            if (height > maxHeight) {
                height = maxHeight;
                width = height * aspectX / aspectY;
            }
        }
        float left = dragCorner == 0 || dragCorner == 3 ? anchorX - width : anchorX;
        float top = dragCorner == 0 || dragCorner == 1 ? anchorY - height : anchorY;
        window.set(left, top, left + width, top + height);
    }
}
