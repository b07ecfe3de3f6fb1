/*
 * Stores and restores Java-serialized objects in files under the app's private files directory,
 * and reads text assets. Every call goes through the application returned by AppHolder, which must
 * be available first. A file written by saveObject is read back under the same name by readObject,
 * and loadObject calls readObject; deleteFile removes the file. Failures are printed and turned
 * into false, null or an empty string rather than thrown.
 */
package com.ixtetia.oolagongyi.comm.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * <p>ObjectFileUtils</p>
 * 对象文件管理工具类
 *
 */

public class ObjectFileUtils {

    /**
     * save object into a file
     *
     * @param obj       object to save
     * @param fileName
     * @return wether save successful<br>
     */
    public static boolean saveObject(Serializable obj, String fileName) {

        FileOutputStream fos = null;
        ObjectOutputStream oos = null;
        try {
            // MODE_PRIVATE replaces any existing file of that name, so each save overwrites the
            // previous object.
            fos = AppHolder.getApplication().openFileOutput(fileName, Context.MODE_PRIVATE);
            oos = new ObjectOutputStream(fos);
            oos.writeObject(obj);
            oos.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // The object stream is closed before the file stream it wraps, and close errors are
            // ignored so they cannot change the returned result.
            if (oos != null) {
                try {
                    oos.close();
                } catch (Exception e) {
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                }
            }
        }

    }

    /**
     * read assets txt
     *
     * @param assetName
     * @return assets file content
     */
    public static String readAssetText(String assetName) {
        InputStreamReader isr = null;
        BufferedReader bfr = null;
        try {
            isr = new InputStreamReader(AppHolder.getApplication().getAssets().open(assetName), "UTF-8");
            bfr = new BufferedReader(isr);
            String line = "";
            StringBuilder str = new StringBuilder();
            // readLine strips line terminators and nothing puts them back, so an asset holding
            // "ab", a newline and "cd" yields "abcd".
            while ((line = bfr.readLine()) != null) {
                str.append(line);
            }
            return str.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bfr != null) {
                try {
                    bfr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (isr != null) {
                try {
                    isr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only after an IOException such as a missing asset, so callers cannot tell a
        // failure from an empty asset.
        return "";
    }

    /**
     * file in the data/data/packgename/files exists or not
     *
     * @return wether file exists in the data/data/packgename/files
     */
    private static boolean fileExists(String fileName) {
        // getFileStreamPath resolves the name inside the app files directory, the same place
        // openFileOutput writes.
        return AppHolder.getApplication().getFileStreamPath(fileName).exists();
    }

    /**
     * load a object from the data/data/packgename/files/filename
     *
     * @return object, if file not exists return null
     */
    public static <T extends Object> T loadObject(String cacheKey) {
        T object = null;
        Object obj = null;
        try {
            obj = readObject(cacheKey);
            // The cast to T is unchecked and erased, so an object of the wrong type fails with
            // ClassCastException where the caller assigns it, not here.
            object = (T) obj;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * read object from file
     *
     * @param fileName
     * @return object
     */
    public static Serializable readObject(String fileName) {
        // A missing file returns null without opening a stream, the same result as a failed read.
        if (!fileExists(fileName)) {
            return null;
        }
        FileInputStream in = null;
        ObjectInputStream ois = null;
        try {
            in = AppHolder.getApplication().openFileInput(fileName);
            ois = new ObjectInputStream(in);
            return (Serializable) ois.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            //反序列化失败 - 删除缓存文件
            if (e instanceof InvalidClassException) {
                // InvalidClassException means the stored class no longer matches the current one,
                // for example through a changed serialVersionUID. The file is deleted so later
                // reads return null at once. Other errors leave the file in place.
                File file = AppHolder.getApplication().getFileStreamPath(fileName);
                if (file != null) {
                    file.delete();
                }
            }
            return null;
        } finally {
            try {
                if (ois != null) {
                    ois.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * delete file
     *
     * @param fileName
     * @return wether delete successful<br>
     */
    public static boolean deleteFile(String fileName) {
        if (!fileExists(fileName)) {
            // A file that is already absent counts as a successful delete.
            return true;
        }
        File file = AppHolder.getApplication().getFileStreamPath(fileName);
        if (file != null) {
            return file.delete();
        }
        return false;
    }

}
