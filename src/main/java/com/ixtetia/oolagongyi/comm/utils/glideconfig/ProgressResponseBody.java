/*
 * Wraps an OkHttp response body so that reading it reports percent progress to the listener stored
 * in ProgressInterceptor.LISTENERS under the request URL. The listener is looked up once, in the
 * constructor. source() lazily wraps the inner source in a ProgressSource, and each read there
 * adds to a running byte count measured against contentLength().
 */
package com.ixtetia.oolagongyi.comm.utils.glideconfig;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class ProgressResponseBody extends ResponseBody {

    private static final String TAG = "ProgressResponseBody";

    private ResponseBody responseBody;
    private ProgressListener listener;
    private BufferedSource bufferedSource;

    public ProgressResponseBody(String key, ResponseBody responseBody) {
        this.responseBody = responseBody;
        // Null when no listener was registered for this key. A listener added after this point is
        // not seen.
        listener = ProgressInterceptor.LISTENERS.get(key);
    }

    @Override
    public long contentLength() {
        // 返回当前body的字节长度
        return responseBody.contentLength();
    }

    @Override
    public MediaType contentType() {
        // 返回当前body的媒体类型
        return responseBody.contentType();
    }

    @Override
    public BufferedSource source() {
        // Caching the wrapper means repeated calls share one buffer and one running byte count.
        if (null == bufferedSource) {
            // 包装成能够记录进度的source
            bufferedSource = Okio.buffer(new ProgressSource(responseBody.source()));
        }
        return bufferedSource;
    }

    private class ProgressSource extends ForwardingSource {


        long totalBytesRead = 0;

        int lastPercent;

        ProgressSource(Source source) {
            super(source);
        }

        @Override
        public long read(Buffer sink, long byteCount) throws IOException {
            long read = super.read(sink, byteCount);
            long contentLength = responseBody.contentLength();
            // A negative length means the size is unknown, so progress is skipped entirely.
            if (contentLength < 0) {
                return read;
            }

            if (-1 == read) {
                totalBytesRead = contentLength;
            } else {
                totalBytesRead += read;
            }
            // For a 2000-byte body, reading 500 bytes gives 25. A percent equal to the last one,
            // including an initial 0, is not reported.
            int percent = (int) (100f * totalBytesRead / contentLength);
            String msg = "download progress is " + percent;

            if (null != listener && percent != lastPercent) {
                listener.onProgress(percent);
            }
            // Stop reporting once the whole body has been read
            if (null != listener && totalBytesRead == contentLength) {
                listener = null;
            }
            lastPercent = percent;
            return read;
        }
    }
}
