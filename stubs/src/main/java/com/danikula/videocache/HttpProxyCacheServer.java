// Replacement for AndroidVideoCache (com.danikula.videocache), written from the app's calls: a local
// HTTP proxy that streams a remote file to the player while saving it to a cache folder.
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * getProxyUrl gives a file:// URL for a source already cached, else http://127.0.0.1:port/<source>.
 * Each source is downloaded once (into "<md5>.download", renamed when complete); every request
 * for it is answered from that file as it grows, honouring "Range: bytes=N-". Only the newest
 * maxCacheFilesCount complete files are kept.
 */
public class HttpProxyCacheServer {

    private final File cacheDirectory;
    private final int maxCacheFilesCount;
    private final ServerSocket serverSocket;
    private final Map<String, Source> sources = new ConcurrentHashMap<>();
    private final Map<String, List<CacheListener>> listeners = new ConcurrentHashMap<>();

    private HttpProxyCacheServer(Builder builder) {
        cacheDirectory = builder.cacheDirectory;
        maxCacheFilesCount = builder.maxCacheFilesCount;
        try {
            serverSocket = new ServerSocket(0, 8, InetAddress.getByName("127.0.0.1"));
        } catch (IOException e) {
            throw new IllegalStateException("Cache proxy could not open a local port", e);
        }
        Thread acceptor = new Thread(this::acceptRequests, "video-cache-proxy");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public String getProxyUrl(String url) {
        File cached = completeFile(url);
        if (cached.exists()) {
            cached.setLastModified(System.currentTimeMillis());
            return Uri.fromFile(cached).toString();
        }
        try {
            return "http://127.0.0.1:" + serverSocket.getLocalPort() + "/" + URLEncoder.encode(url, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void registerCacheListener(CacheListener cacheListener, String url) {
        listeners.computeIfAbsent(url, k -> new CopyOnWriteArrayList<>()).add(cacheListener);
    }

    // ---- files ----------------------------------------------------------------------------

    private File completeFile(String url) {
        String path = Uri.parse(url).getLastPathSegment();
        int dot = path == null ? -1 : path.lastIndexOf('.');
        String extension = dot >= 0 && path.length() - dot <= 5 ? path.substring(dot) : "";
        return new File(cacheDirectory, md5(url) + extension);
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return Integer.toHexString(text.hashCode());
        }
    }

    private void trimCache() {
        File[] files = cacheDirectory.listFiles(f -> f.isFile() && !f.getName().endsWith(".download"));
        if (files == null || files.length <= maxCacheFilesCount) {
            return;
        }
        Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        for (int i = maxCacheFilesCount; i < files.length; i++) {
            files[i].delete();
        }
    }

    // ---- download -------------------------------------------------------------------------

    /** One source being (or done being) downloaded; readers wait on it for more bytes. */
    private final class Source {
        final String url;
        final File complete;
        final File partial;
        long length = -1;
        long written;
        String mime = "application/octet-stream";
        boolean headersKnown;
        boolean done;
        boolean failed;

        Source(String url) {
            this.url = url;
            complete = completeFile(url);
            partial = new File(complete.getPath() + ".download");
        }

        void download() {
            HttpURLConnection connection = null;
            try {
                cacheDirectory.mkdirs();
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                try (InputStream in = connection.getInputStream();
                     RandomAccessFile out = new RandomAccessFile(partial, "rw")) {
                    out.setLength(0);
                    synchronized (this) {
                        length = connection.getContentLengthLong();
                        if (connection.getContentType() != null) {
                            mime = connection.getContentType();
                        }
                        headersKnown = true;
                        notifyAll();
                    }
                    byte[] buffer = new byte[8192];
                    int lastPercent = -1;
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                        synchronized (this) {
                            written += n;
                            notifyAll();
                        }
                        int percent = length > 0 ? (int) (written * 100 / length) : 0;
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            notifyListeners(partial, percent);
                        }
                    }
                }
                partial.renameTo(complete);
                synchronized (this) {
                    length = written;
                    done = true;
                    notifyAll();
                }
                notifyListeners(complete, 100);
                trimCache();
            } catch (IOException e) {
                synchronized (this) {
                    failed = true;
                    notifyAll();
                }
                partial.delete();
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
                sources.remove(url);
            }
        }

        void notifyListeners(File file, int percent) {
            List<CacheListener> list = listeners.get(url);
            if (list != null) {
                for (CacheListener listener : list) {
                    listener.onCacheAvailable(file, url, percent);
                }
            }
        }
    }

    private Source source(String url) {
        synchronized (sources) {
            Source source = sources.get(url);
            if (source == null) {
                source = new Source(url);
                if (source.complete.exists()) {
                    source.length = source.written = source.complete.length();
                    source.headersKnown = source.done = true;
                } else {
                    sources.put(url, source);
                    Source started = source;
                    Thread thread = new Thread(started::download, "video-cache-download");
                    thread.setDaemon(true);
                    thread.start();
                }
            }
            return source;
        }
    }

    // ---- serving --------------------------------------------------------------------------

    private void acceptRequests() {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                Thread worker = new Thread(() -> serve(socket), "video-cache-request");
                worker.setDaemon(true);
                worker.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
            String requestLine = reader.readLine();
            if (requestLine == null || requestLine.split(" ").length < 2) {
                return;
            }
            long offset = 0;
            for (String line; (line = reader.readLine()) != null && !line.isEmpty(); ) {
                String lower = line.toLowerCase();
                if (lower.startsWith("range:") && lower.contains("bytes=")) {
                    String start = lower.substring(lower.indexOf("bytes=") + 6).split("-")[0].trim();
                    offset = start.isEmpty() ? 0 : Long.parseLong(start);
                }
            }
            String url = URLDecoder.decode(requestLine.split(" ")[1].substring(1), "UTF-8");
            Source source = source(url);
            synchronized (source) {
                while (!source.headersKnown && !source.failed) {
                    source.wait();
                }
            }
            OutputStream out = s.getOutputStream();
            if (source.failed && !source.done) {
                out.write("HTTP/1.1 502 Bad Gateway\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                return;
            }
            StringBuilder head = new StringBuilder(offset > 0 ? "HTTP/1.1 206 Partial Content\r\n" : "HTTP/1.1 200 OK\r\n");
            head.append("Accept-Ranges: bytes\r\nContent-Type: ").append(source.mime).append("\r\n");
            if (source.length >= 0) {
                head.append("Content-Length: ").append(source.length - offset).append("\r\n");
                if (offset > 0) {
                    head.append("Content-Range: bytes ").append(offset).append('-').append(source.length - 1)
                            .append('/').append(source.length).append("\r\n");
                }
            }
            out.write(head.append("\r\n").toString().getBytes(StandardCharsets.ISO_8859_1));
            streamFrom(source, offset, out);
        } catch (Exception ignored) {
            // The player closed the connection or the source failed: nothing more to send.
        }
    }

    private void streamFrom(Source source, long offset, OutputStream out) throws Exception {
        File file = source.done ? source.complete : source.partial;
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            long position = offset;
            byte[] buffer = new byte[8192];
            while (true) {
                long available;
                synchronized (source) {
                    while (source.written <= position && !source.done && !source.failed) {
                        source.wait(1000);
                    }
                    available = source.written - position;
                    if (available <= 0 && (source.done || source.failed)) {
                        break;
                    }
                }
                in.seek(position);
                int n = in.read(buffer, 0, (int) Math.min(buffer.length, available));
                if (n <= 0) {
                    break;
                }
                out.write(buffer, 0, n);
                position += n;
            }
            out.flush();
        }
    }

    public static final class Builder {
        private File cacheDirectory;
        /**
         * Without maxCacheFilesCount this stub never deletes cached files, whereas
         * AndroidVideoCache's Builder defaults to a 512 MB total-size limit.
         */
        private int maxCacheFilesCount = Integer.MAX_VALUE;

        public Builder(Context context) {
            // This stub always uses the app's internal cache directory, whereas
            // AndroidVideoCache's default "video-cache" folder goes under external storage when
            // that is available.
            cacheDirectory = new File(context.getCacheDir(), "video-cache");
        }

        public Builder cacheDirectory(File directory) {
            cacheDirectory = directory;
            return this;
        }

        public Builder maxCacheFilesCount(int count) {
            maxCacheFilesCount = count;
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer(this);
        }
    }
}
