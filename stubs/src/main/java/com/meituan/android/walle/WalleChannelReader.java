// Replacement for Walle's channel reader (com.meituan.android.walle), written from the app's calls.
package com.meituan.android.walle;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import org.json.JSONObject;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * Reads the channel a packaging step wrote into the installed APK: a JSON value
 * ({"channel": "..."}) under id 0x71777777 in the APK Signing Block that sits just before the ZIP
 * central directory. Gives null when the APK has no such block or entry.
 */
public final class WalleChannelReader {

    private static final int CHANNEL_BLOCK_ID = 0x71777777;
    private static final long EOCD_SIGNATURE = 0x06054b50L;
    private static final byte[] SIGNING_BLOCK_MAGIC = "APK Sig Block 42".getBytes(StandardCharsets.US_ASCII);

    private WalleChannelReader() {
    }

    public static String getChannel(Context context) {
        ApplicationInfo info = context == null ? null : context.getApplicationInfo();
        if (info == null || info.sourceDir == null) {
            return null;
        }
        try (RandomAccessFile apk = new RandomAccessFile(info.sourceDir, "r")) {
            String json = readBlockValue(apk, CHANNEL_BLOCK_ID);
            if (json == null) {
                return null;
            }
            String channel = new JSONObject(json).optString("channel", "");
            return channel.isEmpty() ? null : channel;
        } catch (Exception e) {
            return null;
        }
    }

    private static String readBlockValue(RandomAccessFile apk, int id) throws IOException {
        long centralDirectory = centralDirectoryOffset(apk);
        if (centralDirectory < 32) {
            return null;
        }
        ByteBuffer footer = read(apk, centralDirectory - 24, 24);
        long blockSize = footer.getLong();
        byte[] magic = new byte[16];
        footer.get(magic);
        // Only the footer's copy of the block size is read, whereas Walle also compares it with
        // the copy at the block's start and rejects the block when they differ.
        if (!java.util.Arrays.equals(magic, SIGNING_BLOCK_MAGIC) || blockSize < 24 || blockSize > centralDirectory - 8) {
            return null;
        }
        long blockStart = centralDirectory - blockSize - 8;
        ByteBuffer pairs = read(apk, blockStart + 8, (int) (blockSize - 24));
        while (pairs.remaining() >= 12) {
            long length = pairs.getLong();
            if (length < 4 || length > pairs.remaining()) {
                return null;
            }
            int pairId = pairs.getInt();
            byte[] value = new byte[(int) length - 4];
            pairs.get(value);
            if (pairId == id) {
                return new String(value, StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    /** Finds the End Of Central Directory record (within the last 64 KiB + 22 bytes). */
    private static long centralDirectoryOffset(RandomAccessFile apk) throws IOException {
        long length = apk.length();
        if (length < 22) {
            return -1;
        }
        int window = (int) Math.min(length, 0xffff + 22);
        ByteBuffer tail = read(apk, length - window, window);
        // The first EOCD signature found from the end is taken here, whereas Walle also requires
        // the record's comment-length field to equal the bytes that follow it.
        for (int i = window - 22; i >= 0; i--) {
            if ((tail.getInt(i) & 0xffffffffL) == EOCD_SIGNATURE) {
                return tail.getInt(i + 16) & 0xffffffffL;
            }
        }
        return -1;
    }

    private static ByteBuffer read(RandomAccessFile apk, long offset, int size) throws IOException {
        byte[] bytes = new byte[size];
        apk.seek(offset);
        apk.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
