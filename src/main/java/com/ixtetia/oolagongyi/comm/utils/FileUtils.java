package com.ixtetia.oolagongyi.comm.utils;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Files the app saves (images for the gallery, downloaded installers).
 */
public class FileUtils {

    /**
     * The app's external cache folder, or its internal one when no external storage is mounted.
     */
    public static String getExternalCachePath() {
        Context context = AppHolder.getApplication();
        File dir = context.getExternalCacheDir();
        return (dir != null ? dir : context.getCacheDir()).getAbsolutePath();
    }

    /**
     * The folder for downloaded app versions under baseDir, created when missing.
     */
    public static String getOlaVersionDir(String baseDir) {
        File dir = new File(baseDir, "ola_version");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * Deletes the files and folders inside dir; dir itself stays.
     */
    public static void deleteRecursively(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteRecursively(file);
            }
            file.delete();
        }
    }

    /**
     * Copies src to dest, creating dest's folders; false when anything fails.
     */
    public static boolean copyFile(File src, File dest) {
        if (dest.getParentFile() != null && !dest.getParentFile().exists()) {
            dest.getParentFile().mkdirs();
        }
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Tells the media store about a new file so the gallery shows it.
     */
    public static void broadcastMediaScan(File file) {
        AppHolder.getApplication().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }

    public static void scanMediaFile(String filePath) {
        MediaScannerConnection.scanFile(AppHolder.getApplication(), new String[]{filePath}, null, null);
    }
}
