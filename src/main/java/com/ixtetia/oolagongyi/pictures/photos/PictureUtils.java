/*
 * Shared helpers for the picker: the request codes and result key the activity uses, launching the
 * camera into a cache file, clearing that cache, an MD5 helper and a video frame grab. takePhoto
 * stores the target file's absolute path in the static capturedPhotoPath, which GetPictureActivity
 * reads in onActivityResult, so one capture should be in flight at a time. Camera files live in an
 * "oolagongyi" folder under getCacheDir, the same folder clearCache empties.
 */
package com.ixtetia.oolagongyi.pictures.photos;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;

public class PictureUtils {
  public static final String EXTRA_PICTURES_URL = "pictures_url";
  public static final int REQUEST_CODE_ALBUM = 51;
  public static final int REQUEST_CODE_CAMERA = 17;

  /**
   * Set by takePhoto before the camera opens; null if preparing the file failed.
   */
  public static String capturedPhotoPath;

  /**
   * 清除拍照产生的缓存文件
   */
  public static void clearCache(Context context) {
    try {
      File rootFile = new File(getCacheDir(context.getApplicationContext()), "oolagongyi");
      if (rootFile.exists()) {
        File[] listFiles = rootFile.listFiles();
        // Deletes only plain files in that folder; subfolders are kept and errors are printed.
        for (File file : listFiles) {
          if (file.isFile()) {
            file.delete();
          }
        }
      }
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }

  public static File getCacheDir(Context context) {
    String cachePath;
    // 外部存储已挂载或不可移除时使用外部缓存目录，否则使用内部缓存目录
    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
        || !Environment.isExternalStorageRemovable()) {
      cachePath = context.getExternalCacheDir().getPath();
    } else {
      cachePath = context.getCacheDir().getPath();
    }
    return new File(cachePath);
  }

  /**
   * Builds cache/oolagongyi/<current millis> as a string without creating the file or folder.
   */
  public static String createTempFilePath(Context context) {
    StringBuilder sb = new StringBuilder();
    sb.append(getCacheDir(context).getAbsolutePath());
    sb.append(File.separator);
    sb.append("oolagongyi");
    sb.append(File.separator);
    sb.append(System.currentTimeMillis());
    return sb.toString();
  }

  public static String md5(String string) {
    byte[] hash;
    try {
      MessageDigest digest = MessageDigest.getInstance("MD5");
      digest.update(string.getBytes());
      hash = digest.digest();
    } catch (NoSuchAlgorithmException e) {
      // Falls back to the string's hashCode as decimal text when MD5 is unavailable.
      return String.valueOf(string.hashCode());
    }
    return toHex(hash);
  }

  /**
   * 调用系统相机拍照，照片写入缓存目录
   */
  public static Uri takePhoto(Activity context, int requestCode) {
    // Cleared first so a failure below leaves no path from an earlier capture.
    capturedPhotoPath = null;
    try {
      File file = new File(getCacheDir(context), "oolagongyi");
      if (!file.exists()) {
        file.mkdir();
      }
      String filename = new Date().getTime() + ".jpg";
      // The file name is the 32-character hex MD5 of "<millis>.jpg", so it carries no extension.
      File photoFile = new File(file, md5(filename));
      if (!photoFile.exists()) {
        photoFile.createNewFile();
      }
      capturedPhotoPath = photoFile.getAbsolutePath();
      Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
      Uri uri = null;
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        uri = FileProvider.getUriForFile(context,
            context.getPackageName() + ".provider", photoFile);
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
      } else {
        uri = Uri.fromFile(photoFile);
      }
      intent.putExtra(MediaStore.EXTRA_SCREEN_ORIENTATION, 0);
      intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
      context.startActivityForResult(intent, requestCode);
      // Returns the URI handed to the camera, or null on any error.
      return uri;
    } catch (Exception e) {
      Log.e("TAG", "拍照操作出错!");
      e.printStackTrace();
      return null;
    }
  }


  private static String toHex(byte[] bytes) {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < bytes.length; i++) {
      // Masking with 0xFF turns a negative byte into 0 to 255, and single digits are padded, so
      // 0x0A becomes "0a" and the result has two characters per byte.
      String hexString = Integer.toHexString(bytes[i] & 0xFF);
      if (hexString.length() == 1) {
        sb.append('0');
      }
      sb.append(hexString);
    }
    return sb.toString();
  }

  /**
   * 获取视频封面
   */
  public static Bitmap getVideoFrame(String filePath) {
    Bitmap m = null;
    MediaMetadataRetriever retriever = null;
    try {
      retriever = new MediaMetadataRetriever();
      retriever.setDataSource(filePath);
      // With no time given the retriever chooses the frame; any error leaves the result null, and
      // a created retriever is released in finally.
      m = retriever.getFrameAtTime();
    } catch (Exception e) {

    } finally {
      if (retriever != null) {
        try {
          retriever.release();
        } catch (Exception e) {
        }
      }
    }
    return m;
  }
}
