/*
 * Reads and writes whole text files as UTF-8, printing any IOException and turning it into a false
 * or default result, with the stream closed in finally either way.
 */
package com.ixtetia.oolagongyi.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {

    /**
     * Writes the text as UTF-8, replacing the file. Returns false when it could not be written.
     */
    public static boolean writeFile(File file, String content) {
        OutputStream out = null;
        try {
            // FileOutputStream truncates an existing file, so no part of longer old content
            // survives.
            out = new FileOutputStream(file);
            out.write(content.getBytes("UTF-8"));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    // A failure while closing is ignored, so the method still returns true once
                    // the bytes were written.
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Reads the whole file as UTF-8 text; returns defaultValue when it is missing or unreadable.
     */
    public static String readFile(File file, String defaultValue) {
        if (!file.exists()) {
            return defaultValue;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            // The buffer is sized once from the length at this moment; an empty file yields an
            // empty string.
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            // A read may return fewer bytes than asked, so it loops; a negative count means end of
            // stream, and only the bytes read so far are decoded.
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(data, 0, read, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return defaultValue;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
