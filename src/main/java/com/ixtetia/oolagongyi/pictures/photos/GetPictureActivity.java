/*
 * Lets the user pick pictures from the device's image folders or take a new one, and returns the
 * chosen file paths to the caller with RESULT_OK under PictureUtils.EXTRA_PICTURES_URL. Startup
 * runs onCreate, initData, the storage permission request, PhotoLoader and onFoldersLoaded, which
 * ends in showFolder(0) building a fresh adapter for that folder. The adapter calls back here for
 * the camera tile and for selection changes. The camera path goes through a camera permission
 * request, PictureUtils.takePhoto and onActivityResult, which returns the single captured path.
 * The folder dialog switches folders through onDirSelected.
 */
package com.ixtetia.oolagongyi.pictures.photos;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtetia.oolagongyi.comm.permission.DialogPermissionListener;
import com.ixtetia.oolagongyi.comm.permission.PermissionCallback;
import com.ixtetia.oolagongyi.comm.permission.PermissionGroups;
import com.ixtetia.oolagongyi.comm.permission.PermissionRequest;
import com.ixtetia.oolagongyi.comm.utils.SnackbarUtil;
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils;
import com.ixtetia.oolagongyi.comm.utils.StatusBarUtils;
import com.ixtetia.oolagongyi.pictures.R;
import com.ixtetia.oolagongyi.pictures.dialog.DirectoryDialog;
import com.ixtetia.oolagongyi.pictures.dialog.PermissionSettings;
import com.ixtetia.oolagongyi.pictures.views.ThreeColumnSpacesItemDecoration;
import com.youngfeng.snake.annotations.EnableDragToClose;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 打开相册或者拍照调用 <br>
 * 需要调使用{@link PictureUtils#clearCache(Context)}来清除产生的缓存
 */
@EnableDragToClose
public class GetPictureActivity extends AppCompatActivity implements PhotoLoadListener,
    View.OnClickListener,
    DirectoryDialog.OnImageDirSelectedListener, GetPhotosAdapter.OnToTakePhotoListener,
    GetPhotosAdapter.OnPhotoSelectedListener {
  private Context context = this;
  private TextView folderNameView;
  private TextView submitView;

  private DirectoryDialog folderDialog;
  /**
   * Index of the folder on screen; passed to the folder dialog when it is first built and compared
   * in onDirSelected to skip reloading the same folder.
   */
  private int currentFolderIndex = 0;

  private RecyclerView recyclerView;
  private GetPhotosAdapter adapter;
  private ThreeColumnSpacesItemDecoration spacingDecoration;

  private List<PhotoFolder> folders;
  /**
   * Holds the folder-loading subscription so onDestroy can cancel it.
   */
  private CompositeDisposable disposables = new CompositeDisposable();

  protected int getLayoutId() {
    return R.layout.activity_get_pictures;
  }

  protected void initView() {
    folderNameView = (TextView) findViewById(R.id.id_tv_dir);
    recyclerView = (RecyclerView) findViewById(R.id.id_rv_photos);
    // The 2 dp spacing is shared by the grid decoration and the cell size computed in showFolder.
    spacingDecoration = new ThreeColumnSpacesItemDecoration(ResourceUtils.dpToPx(2.0F));

    submitView = (TextView) findViewById(R.id.id_tv_submit);
    adjustStatusBarPadding();
  }

  /**
   * With the status bar made translucent in onCreate, content would draw under it; sizing the
   * v_top view to the status bar height pushes the header below it. Failures are printed and the
   * layout is left as is.
   */
  public void adjustStatusBarPadding() {
    try {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        View view = findViewById(R.id.v_top);
        view.getLayoutParams().height = StatusBarUtils.getStatusBarHeight((Context) this);
      }
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }

  protected void setListener() {
    folderNameView.setOnClickListener(this);
    submitView.setOnClickListener(this);
    findViewById(R.id.iv_back).setOnClickListener(this);
  }

  protected void initData() {
    requestStoragePermission();
  }

  /**
   * Both starters use REQUEST_CODE_ALBUM; without extras showFolder falls back to 0 already
   * selected and 1 allowed.
   */
  public static void start(Activity activity) {
    Intent intent = new Intent(activity, GetPictureActivity.class);
    activity.startActivityForResult(intent, PictureUtils.REQUEST_CODE_ALBUM);
  }

  public static void startWithCounts(Activity activity,
      int selectedCount, int canSelectNum) {
    Intent intent = new Intent(activity, GetPictureActivity.class);
    // Read back in showFolder under these same keys.
    intent.putExtra("selectedCount", selectedCount);
    intent.putExtra("canSelectNum", canSelectNum);
    activity.startActivityForResult(intent, PictureUtils.REQUEST_CODE_ALBUM);
  }

  @Override
  public void finish() {
    // Every exit, including returning results, plays the slide-out-bottom animation.
    super.finish();
    overridePendingTransition(0, R.anim.slide_out_bottom);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only camera results are handled here; capturedPhotoPath was set by takePhoto just before the
    // camera opened. Any exception while returning is swallowed.
    if (resultCode == RESULT_OK && requestCode == PictureUtils.REQUEST_CODE_CAMERA) {
      try {
        ArrayList<String> idPathList = new ArrayList<>();
        idPathList.clear();
        idPathList.add(PictureUtils.capturedPhotoPath);
        returnSelectedPictures(idPathList);
      } catch (Exception ignore) {

      }
    }
  }

  /**
   * 处理文件夹、提交和返回按钮的点击
   */
  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (R.id.id_tv_dir == id) {
      // Built once on first open with the folder index current at that time; later opens reuse it.
      if (folderDialog == null) {
        folderDialog = new DirectoryDialog(context, folders, currentFolderIndex);
        folderDialog.setOnImageDirSelectedListener(this);
      }
      folderDialog.show();
    } else if (R.id.id_tv_submit == id) {
      // Submit with nothing selected just closes, so the caller gets RESULT_CANCELED.
      if (adapter != null && adapter.getSelectedPaths().size() > 0) {
        returnSelectedPictures(adapter.getSelectedPaths());
      } else {
        finish();
      }
    } else if (R.id.iv_back == id) {
      finish();
    }
  }

  private void returnSelectedPictures(ArrayList<String> selPathList) {
    Intent intent = new Intent();
    intent.putStringArrayListExtra(PictureUtils.EXTRA_PICTURES_URL, selPathList);
    setResult(RESULT_OK, intent);
    finish();
  }

  private void showFolder(int pos) {
    // Does nothing until onFoldersLoaded has stored the list.
    if (folders == null) {
      return;
    }
    PhotoFolder currentFolder = folders.get(pos);
    if (currentFolder == null) {
      return;
    }
    // Each folder switch creates a fresh adapter, so the list of selected paths starts empty. The
    // picks of the folder left are unmarked and submit is disabled to match.
    if (adapter != null) {
      for (PhotoItem item : adapter.getDatas()) {
        if (item != null) {
          item.setSelected(false);
        }
      }
      onSelectionChanged(false);
    }
    // The limits come from the starting intent on every switch, so each folder starts from the
    // same allowance.
    adapter =
        new GetPhotosAdapter(this, currentFolder, getIntent().getIntExtra("selectedCount", 0),
            getIntent().getIntExtra("canSelectNum", 1));
    // 设置拍照
    adapter.setOnToTakePhotoListener(this);
    adapter.setOnPhotoSelectedListener(this);
    // Runs before setAdapter so the first bind already uses the computed cell size.
    adapter.updateItemSize(spacingDecoration.getSpacing());
    recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
    // Removing first keeps the single decoration from being added again on each folder switch,
    // which would stack the spacing.
    recyclerView.removeItemDecoration(spacingDecoration);
    recyclerView.addItemDecoration(spacingDecoration);
    recyclerView.setAdapter(adapter);

    // One is subtracted because each folder's list begins with the null entry behind the camera
    // tile.
    folderNameView.setText(currentFolder.getName() + " (" + (currentFolder.getImageCount() - 1) +
        "张) ");
  }

  @Override
  public void onDirSelected(PhotoFolder folder, int position) {
    // Picking the folder already shown only closes the dialog and keeps its selection.
    if (position != currentFolderIndex) {
      currentFolderIndex = position;
      showFolder(position);
    }
    folderDialog.dismiss();
  }

  @Override
  public void onTakePhotoClick() {
    // Asks for storage and camera together with a rationale; on grant the camera writes into the
    // cache file that takePhoto prepares.
    PermissionRequest.of(this)
        .setPermissions(PermissionGroups.STORAGE_CAMERA_PERMISSIONS)
        .setRationale("访问相机权限说明", "用于拍照上传您的个性化头像")
        .setCallback(new DialogPermissionListener() {
          @Override
          public void onGranted() {
            PictureUtils.takePhoto(GetPictureActivity.this, PictureUtils.REQUEST_CODE_CAMERA);
          }

          @Override
          public void onDenied() {
            // shouldShowRequestPermissionRationale is false once the user chose not to be asked
            // again, leaving the settings dialog as the way to grant.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(GetPictureActivity.this,
                Manifest.permission.CAMERA)) {
              PermissionSettings.showPermissionDialog(GetPictureActivity.this,
                  Manifest.permission.CAMERA);
            }
          }
        })
        .request();
  }

  private void requestStoragePermission() {
    PermissionRequest.of(this)
        .setPermissions(PermissionGroups.STORAGE_PERMISSIONS)
        .setCallback(new PermissionCallback() {
          @Override
          public void onGranted() {
            // Loads folders off the main thread; the result comes back in onFoldersLoaded.
            PhotoLoader.loadAllFolders(GetPictureActivity.this, disposables);
          }

          @Override
          public void onDenied() {
            // The settings dialog opens if either storage permission can no longer be asked for.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(GetPictureActivity.this,
                Manifest.permission.READ_EXTERNAL_STORAGE) || !ActivityCompat
                .shouldShowRequestPermissionRationale(GetPictureActivity.this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
              PermissionSettings.showPermissionDialog(GetPictureActivity.this,
                  Manifest.permission.READ_EXTERNAL_STORAGE);
            }
          }
        })
        .request();
  }

  @Override
  public void onSelectionChanged(boolean containsSelected) {
    // Submit is enabled only while the current adapter holds at least one path.
    if (containsSelected) {
      submitView.setEnabled(true);
    } else {
      submitView.setEnabled(false);
    }
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(getLayoutId());

    // The translucent status bar set here is what adjustStatusBarPadding in initView compensates
    // for.
    StatusBarUtils.setStatusBarTranslucent(this);
    initView();
    setListener();
    // Comes last because the permission callback leads to showFolder, which uses the views and
    // decoration set up in initView.
    initData();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (disposables != null) {
      // Cancels a pending folder query so its result is not delivered to a destroyed activity.
      disposables.dispose();
    }
    SnackbarUtil.dismiss();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
      @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Forwards the results so PermissionRequest can run the onGranted or onDenied callbacks above.
    PermissionRequest.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }

  @Override
  public void showError(String message) {
    SnackbarUtil.show(recyclerView, message);
  }

  @Override
  public void onFoldersLoaded(List<PhotoFolder> folders) {
    // Stored for showFolder and the folder dialog; index 0 is the all-images folder built by
    // PhotoLoader.
    this.folders = folders;
    showFolder(0);
  }
}
