/*
 * Tests the in-app photo picker GetPictureActivity against a fake media store that holds one photo
 * at PHOTO. devicePhotos mounts external storage, registers OnePhotoMediaStore under the
 * MediaStore authority and grants the storage permissions, and it must run before the picker
 * opens. pickTheAlbumPhoto takes the intent a screen started for the album, opens the picker with
 * it, picks the photo and checks the returned list. The feedback and avatar tests hand that result
 * back to their screen with receiveResult and follow what it starts next. The last test checks
 * that switching folders drops a pick.
 */
package com.ixtetia.oolagongyi.pictures.photos;

import static com.ixtetia.oolagongyi.login.AccountTests.nextStarted;
import static com.ixtetia.oolagongyi.login.AccountTests.open;
import static com.ixtetia.oolagongyi.login.AccountTests.openNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.images.ImagesShowActivity;
import com.ixtetia.oolagongyi.main.MainNewActivity;
import com.ixtetia.oolagongyi.main.mall.MoneySteps;
import com.ixtetia.oolagongyi.mine.FeedBack.FeedBackActivity;
import com.ixtetia.oolagongyi.mine.MineMenu;
import com.ixtetia.oolagongyi.mine.seting.MineSettingActivity;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;
import com.ixtetia.oolagongyi.testing.AppTestBase;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

public class GetPictureActivityTest extends AppTestBase {

    /**
     * Every query to the fake store returns this path, and each test expects it back from the
     * picker.
     */
    static final String PHOTO = "/sdcard/DCIM/Camera/receipt.jpg";

    /** The device's media store, holding one photo. */
    public static class OnePhotoMediaStore extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Ignores the projection, selection and sort order: any query gets one row with only the
         * DATA column, so the picker sees a single image whatever it asks for.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{PHOTO});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every uri is reported as JPEG.
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static void devicePhotos() {
        // Mounted storage, the registered provider and the granted permissions are all set up
        // before the picker scans for images.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(OnePhotoMediaStore.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** In the album the app just opened (for a result), picks the device's one photo and submits. */
    private static Intent pickTheAlbumPhoto(Intent album) {
        assertEquals(GetPictureActivity.class.getName(), album.getComponent().getClassName());
        GetPictureActivity picker = open(GetPictureActivity.class, album);
        TextView folder = picker.findViewById(R.id.id_tv_dir);
        // The folder label shows the count "(1张)" once the scan has found the one photo.
        waitUntil(() -> folder.getText().toString().contains("(1张)"));
        RecyclerView grid = picker.findViewById(R.id.id_rv_photos);
        // The photo sits at adapter position 1, after the grid's first item, so that position is
        // waited for and clicked.
        waitUntil(() -> grid.findViewHolderForAdapterPosition(1) != null);
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        picker.findViewById(R.id.id_tv_submit).performClick();
        // Submitting sets RESULT_OK and a result intent whose EXTRA_PICTURES_URL list holds
        // exactly the one path.
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent picked = shadowOf(picker).getResultIntent();
        assertEquals(Collections.singletonList(PHOTO), picked.getStringArrayListExtra(PictureUtils.EXTRA_PICTURES_URL));
        return picked;
    }

    /** Feedback → add a photo: the album lists the device's photo, it is picked, and tapping it in the feedback shows it full screen. */
    @Test
    public void pickedPhotoIsAddedAndShownFullScreen() {
        logIn();
        devicePhotos();
        MainNewActivity main = Robolectric.buildActivity(MainNewActivity.class).setup().get();
        FeedBackActivity.start(main);
        FeedBackActivity feedback = openNext(FeedBackActivity.class);
        RecyclerView photos = feedback.findViewById(R.id.photos);
        // Clicking the first cell of the feedback photo list must start the album intent that
        // nextStarted returns.
        waitUntil(() -> photos.findViewHolderForAdapterPosition(0) != null);
        photos.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent album = nextStarted();
        Intent picked = pickTheAlbumPhoto(album);

        // Delivers the picker's result as if the album had returned it to the feedback screen's
        // request.
        shadowOf(feedback).receiveResult(album, Activity.RESULT_OK, picked);
        // After the result the list has two cells, and the picked photo's cell comes first with a
        // detail view; clicking that view must open ImagesShowActivity with the photo's path.
        waitUntil(() -> photos.getAdapter().getItemCount() == 2 && photos.findViewHolderForAdapterPosition(0) != null
                && photos.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.detail) != null);
        photos.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.detail).performClick();
        Intent show = nextStarted();
        assertEquals(ImagesShowActivity.class.getName(), show.getComponent().getClassName());
        assertEquals(new ArrayList<>(Collections.singletonList(PHOTO)), show.getStringArrayListExtra("TAG_IMAGE_URL"));
        // Opening the viewer with that intent checks that it can start from it.
        open(ImagesShowActivity.class, show);
    }

    /** Settings → avatar: the photo picked in the album goes to the cropper, square. */
    @Test
    public void avatarPhotoGoesToSquareCrop() {
        logIn();
        devicePhotos();
        // mineTab gives the main screen on its mine tab, where the settings button is.
        MainNewActivity main = MineMenu.mineTab();
        main.findViewById(R.id.ivSetting).performClick();
        MineSettingActivity settings = openNext(MineSettingActivity.class);
        settings.findViewById(R.id.show_icon).performClick();
        Intent album = nextStarted();
        Intent picked = pickTheAlbumPhoto(album);

        // The result must lead straight to UCrop, with the picked file as the input uri and a 1:1
        // aspect ratio.
        shadowOf(settings).receiveResult(album, Activity.RESULT_OK, picked);
        Intent crop = nextStarted();
        assertEquals(UCropActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(Uri.fromFile(new File(PHOTO)), crop.getParcelableExtra(UCrop.EXTRA_INPUT_URI));
        assertEquals(1f, crop.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0f), 0f);
        assertEquals(1f, crop.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0f), 0f);
    }

    /** A photo picked, then another folder opened and the first again: the photo is not shown picked and submit is off. */
    @Test
    public void switchingFoldersLeavesNoPickShown() {
        // No login here: the picker is opened directly with a plain intent.
        devicePhotos();
        GetPictureActivity picker = open(GetPictureActivity.class, new Intent(RuntimeEnvironment.getApplication(), GetPictureActivity.class));
        RecyclerView grid = picker.findViewById(R.id.id_rv_photos);
        waitUntil(() -> grid.getAdapter() != null);
        // Picks the photo at position 1 before the folders are switched.
        MoneySteps.clickRow(grid, 1);
        // Opens the folder list and chooses folder 1, then folder 0, checking after each switch
        // that submit is disabled, so the pick carries over in neither direction.
        for (int folder : new int[]{1, 0}) {
            picker.findViewById(R.id.id_tv_dir).performClick();
            // Gives the folder list dialog time to show before its latest instance is read.
            MoneySteps.settle(2100);
            MoneySteps.clickRow(ShadowDialog.getLatestDialog().findViewById(R.id.id_rv_dir), folder);
            assertFalse(picker.findViewById(R.id.id_tv_submit).isEnabled());
        }
        // Lays the grid out again so that position 1 has a bound view holder whose select mark can
        // be checked for GONE.
        MoneySteps.layOut(grid);
        assertEquals(View.GONE, grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.id_item_select).getVisibility());
    }
}
