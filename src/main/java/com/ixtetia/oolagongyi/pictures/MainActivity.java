/*
 * Handles picture results for a screen with one open button. When a result with request code 17
 * arrives, the first returned path is handed to a PhotoCropper for cropping. The activity
 * registers itself in ActivityStack on create, and on destroy it clears the picture cache and
 * removes itself.
 */
package com.ixtetia.oolagongyi.pictures;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.ixtetia.oolagongyi.comm.utils.ActivityStack;
import com.ixtetia.oolagongyi.pictures.photos.PhotoCropper;
import com.ixtetia.oolagongyi.pictures.photos.PictureUtils;

import java.util.List;

@Deprecated
public class MainActivity extends AppCompatActivity implements PhotoCropper.OnCropListener {
    private PhotoCropper photoPicker;

    private void onOpenClick(View v) {
    }

    /**
     * Does nothing while photoPicker is null; the crop listener is attached right after the crop
     * request.
     */
    private void startCrop(String path) {
        if (photoPicker != null) {
            photoPicker.cropImage(this, path);

            photoPicker.setOnUCropListener(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Request code 17 carries a list of paths under "pictures_url"; an absent or empty
            // list starts no crop.
            if (requestCode == 17 && data != null) {
                List<String> urls = data.getStringArrayListExtra("pictures_url");

                if (urls != null && urls.size() > 0) {
                    startCrop(urls.get(0));
                }
            }

            // Every RESULT_OK result, whatever its request code, is also passed to the cropper;
            // results other than RESULT_OK are ignored entirely.
            if (photoPicker != null) {
                photoPicker.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().addActivity(this);
        setContentView(R.layout.activity_main_pictures);

        findViewById(R.id.tv_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOpenClick(v);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PictureUtils.clearCache(this);
        ActivityStack.getInstance().removeActivity(this);
    }

    @Override
    public void onCropped(String url) {
    }
}
