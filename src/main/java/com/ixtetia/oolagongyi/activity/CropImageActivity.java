/*
 * Lets the user crop an image file, then compresses the cropped result, saves it to a file and
 * hands that file to the caller. start keeps a wrapper of the caller's callback in a static field
 * and opens the activity with the input path as an extra. Tapping the title bar's right button
 * shows a loading dialog and asks the crop view for its cropped image asynchronously. The
 * completion listener compresses, decodes and saves the image on a new thread. It then goes back
 * to the UI thread to dismiss the dialog, finish the activity and invoke the pending callback.
 */
package com.ixtetia.oolagongyi.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.View;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.base.ViewConsumer;
import com.ixtetia.oolagongyi.comm.view.TitleBar;
import com.ixtetia.oolagongyi.frame.BaseActivity;
import com.ixtetia.oolagongyi.ui.SafeClickListener;
import com.ixtetia.oolagongyi.util.ImageUtils;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;

public class CropImageActivity extends BaseActivity {

    private static final String EXTRA_INPUT = "input";
    private TitleBar titleBar;

    /**
     * Static so the completion code can reach the callback handed to start; a second start before
     * the first delivers replaces it, and then only the latest caller is told.
     */
    private static CropFileCallback pendingCallback;

    public static void start(Context context, String input, CropFileCallback callback) {

        // The wrapper clears the static field before forwarding, so each start delivers at most
        // once and the caller's callback is not held afterwards; a null callback from the caller
        // is accepted and the file is simply not passed on.
        pendingCallback = new CropFileCallback () {
            @Override
            public void onCropped(File file) {
                pendingCallback = null;
                if (callback != null) {
                    callback.onCropped(file);
                }
            }
        };

        Intent intent = new Intent(context, CropImageActivity.class);
        intent.putExtra(EXTRA_INPUT, input);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image);
        titleBar = (TitleBar) findViewById(R.id.v_titleBar);
        titleBar.setTitle("裁切图片").setRightVisible(true).setRightText("保存");
        setupCropView();
    }

    private void setupCropView() {
        final CropImageView cropImageView = (CropImageView) findViewById(R.id.v_cropImageView);
        // Needs the path extra that start puts in; the path is turned into a file URI so the view
        // can load it asynchronously.
        cropImageView.setImageUriAsync(Uri.fromFile(new File(getIntent().getStringExtra(EXTRA_INPUT))));
        cropImageView.c(1, 1);
        cropImageView.setAutoZoomEnabled(true);
        cropImageView.setOnCropImageCompleteListener(new com.theartofdev.edmodo.cropper.CropImageView.b() {
            @Override
            public void a(CropImageView view, final CropImageView.a_2 result) {
                // Compressing, decoding and saving run on a separate thread, and everything that
                // touches views is posted back with runOnUiThread.
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        final byte[] bytes = ImageUtils.compressBitmap(result.d(), 500);
                        // The compressed bytes are decoded back into a Bitmap because saveBitmap
                        // takes a Bitmap rather than bytes.
                        final Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                        ImageUtils.saveBitmap(bitmap, getContext(), new ViewConsumer<File>() {
                            @Override
                            public void accept(final File file) {
                                // The decoded bitmap is recycled once saving has produced the
                                // file, before any UI work is posted.
                                bitmap.recycle();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The order is dismiss, then finish, then callback, so the
                                        // caller gets the file once this screen is already
                                        // closing.
                                        getLoadingDialog().dismiss();
                                        finish();
                                        if (pendingCallback != null) {
                                            pendingCallback.onCropped(file);
                                        }
                                    }
                                });
                            }
                        });
                    }
                }.start();
            }
        });
        titleBar.setOnRightClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                super.onSafeClick(view);
                // The dialog stays up until the save path dismisses it after the file is written.
                getLoadingDialog().show("正在处理图片...");
                cropImageView.getCroppedImageAsync();
            }
        });
    }

    /**
     * Implemented by callers of start; onCropped receives the saved, compressed file.
     */
    public interface CropFileCallback {
        void onCropped(File file);
    }
}
