/*
 * Scans the media store for images and groups them into folders for a PhotoLoadListener.
 * loadAllFolders checks storage, runs queryImageFolders on an IO thread and hands the result to
 * the listener on the main thread, adding the subscription to the caller's CompositeDisposable so
 * it can be cancelled. The returned list starts with an all-images folder, followed by one folder
 * per parent directory in the order each first appears.
 */
package com.ixtetia.oolagongyi.pictures.photos;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore.Images;
import android.provider.MediaStore.Images.Media;

import androidx.collection.ArrayMap;

import com.ixtetia.oolagongyi.comm.utils.AppHolder;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoLoader {
  /** 全部图片标志key */
  private static final String ALL_IMAGES_KEY = "ALL_IMAGES_FLAG";

  public static void loadAllFolders(
      final PhotoLoadListener listener,
      final CompositeDisposable disposables) {
    // Without mounted external storage the listener gets an error and nothing is queried.
    if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
      if (listener != null) {
        listener.showError("请确认是否存在SD卡");
      }
      return;
    }

    Observable.create(new ObservableOnSubscribe<List<PhotoFolder>>() {
      @Override
      public void subscribe(ObservableEmitter<List<PhotoFolder>> emitter) throws Exception {
        // Emits one list; failures inside the query are caught there, so the list may be partial.
        emitter.onNext(queryImageFolders());
      }
    }).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<List<PhotoFolder>>() {
          @Override
          public void onSubscribe(Disposable d) {
            disposables.add(d);
          }

          @Override
          public void onNext(List<PhotoFolder> photoFolders) {
            if (listener != null) {
              listener.onFoldersLoaded(photoFolders);
            }
          }

          @Override
          public void onComplete() {
          }

          // Errors reaching the observer are not passed on to the listener.
          @Override
          public void onError(Throwable e) {
          }
        });
  }

  private static List<PhotoFolder> queryImageFolders() {
    Cursor mCursor = null;
    // Maps a directory path to its folder's index in folders, so each image finds its folder
    // without a search.
    ArrayMap<String, Integer> tempFolders = new ArrayMap<>();
    List<PhotoFolder> folders = new ArrayList<>();

    // 只查询jpg、jpeg、png和gif的图片
    Uri mImageUri = Images.Media.EXTERNAL_CONTENT_URI;
    ContentResolver mContentResolver = AppHolder.getApplication().getContentResolver();
    try {
      // Sorted newest first by modification time, which makes each folder's cover its newest
      // image.
      mCursor =
          mContentResolver.query(
              mImageUri,
              null,
              Media.MIME_TYPE + "=? or " + Media.MIME_TYPE + "=? or " + Media.MIME_TYPE + "=? or "
                  + Media.MIME_TYPE + "=?",
              new String[]{"image/jpg", "image/jpeg", "image/png", "image/gif"},
              Images.Media.DATE_MODIFIED + " desc");
      // 添加所有图片
      PhotoFolder folderAll = new PhotoFolder();
      // With no slash this text becomes the name and the folder path stays empty, so the grid
      // treats item paths as full paths.
      folderAll.setPath("所有图片");
      folderAll.setSelected(true);
      tempFolders.put(ALL_IMAGES_KEY, 0);
      folders.add(folderAll);
      // This null first entry becomes the camera tile at grid position 0; each per-folder list
      // gets the same below.
      folderAll.addImage(null);

      while (mCursor.moveToNext()) {
        // 获取图片路径
        String imagePath = mCursor.getString(mCursor.getColumnIndex(Media.DATA));

        // 设置第一张为封面
        if (folderAll.getCover() == null) {
          folderAll.setCover(imagePath);
        }

        PhotoItem image = new PhotoItem();
        // The all-images folder keeps full paths, while per-folder items store only the file name
        // because their folder holds the directory.
        image.setPath(imagePath);
        folderAll.addImage(image);

        // 获取图片父路径信息
        File parentFile = new File(imagePath).getParentFile();
        // An image with no parent directory appears only in the all-images folder.
        if (parentFile == null) {
          continue;
        }
        String folderKey = parentFile.getAbsolutePath();

        if (tempFolders.containsKey(folderKey)) {
          PhotoFolder photoFolder = folders.get(tempFolders.get(folderKey));
          if (photoFolder != null) {
            PhotoItem photoItem = new PhotoItem();
            photoItem.setFileName(imagePath);
            photoFolder.addImage(photoItem);
          }
        } else {
          // 初始化imageFolder
          PhotoFolder photoFolder = new PhotoFolder();
          photoFolder.setPath(folderKey);
          photoFolder.setCover(imagePath);

          PhotoItem photoItem = new PhotoItem();
          photoItem.setFileName(imagePath);
          photoFolder.addImage(null);
          photoFolder.addImage(photoItem);

          // The index is taken before the add, so it equals the new folder's position.
          tempFolders.put(folderKey, folders.size());
          folders.add(photoFolder);
        }
      }
    } catch (Throwable e) {
      // On any failure, including a null cursor, the folders built so far are returned.
      e.printStackTrace();
    } finally {
      if (mCursor != null) {
        mCursor.close();
      }

      tempFolders.clear();
    }

    return folders;
  }
}
