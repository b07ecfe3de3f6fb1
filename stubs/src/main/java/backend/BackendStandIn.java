/*
 * Stand-in for the app's backend server, not the real server. A small HTTP server on 127.0.0.1
 * that answers "<METHOD> /<path>" with the whole JSON file <dataDir>/<path>.json, where a path
 * segment that varies (an id) is matched by a file or folder named "_" (exact names are tried
 * first), and answers any other path with the app's success envelope and no data:
 * {"code":200,"status":true,"msg":"success"}. Every request is logged to stdout as method, path
 * (with query) and body. The data folder is the system property oola.backend.data, else the
 * stand-in's own folder stubs/backend/data; a folder named by the property oola.backend.override,
 * read at each request, is looked in first (tests use it for failure answers). "${origin}" in a
 * data file stands for the stand-in's own origin: the OSS authorization names it as the endpoint,
 * so photo uploads (PUT) come here too and get the success answer. Start it with
 * java -cp stubs/target/classes backend.BackendStandIn [port (18080)] [dataDir], and point the app
 * at it with -Doola.server=http://127.0.0.1:<port>; tests call start(port, dataDir) and stop().
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class BackendStandIn {

    static final String UNKNOWN_PATH_ANSWER = "{\"code\":200,\"status\":true,\"msg\":\"success\"}";

    private final HttpServer server;
    private final File dataDir;

    private BackendStandIn(HttpServer server, File dataDir) {
        this.server = server;
        this.dataDir = dataDir;
    }

    /** Starts serving on 127.0.0.1:port (0 picks a free port; see port()). */
    public static BackendStandIn start(int port, File dataDir) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        BackendStandIn standIn = new BackendStandIn(server, dataDir != null ? dataDir : defaultDataDir());
        server.createContext("/", standIn::handle);
        server.start();
        return standIn;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** oola.backend.data, else stubs/backend/data as seen from the project root or from stubs/. */
    public static File defaultDataDir() {
        String property = System.getProperty("oola.backend.data");
        if (property != null && !property.isEmpty()) {
            return new File(property);
        }
        for (String candidate : new String[]{"stubs/backend/data", "backend/data", "../stubs/backend/data"}) {
            if (new File(candidate).isDirectory()) {
                return new File(candidate);
            }
        }
        return new File("stubs/backend/data");
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        System.out.println(exchange.getRequestMethod() + " " + path + (query != null ? "?" + query : "")
                + (body.isEmpty() ? "" : " " + body));
        String[] segments = path.replaceAll("^/+|/+$", "").split("/+");
        String override = System.getProperty("oola.backend.override");
        File file = override != null ? find(new File(override), segments, 0) : null;
        if (file == null) {
            file = find(dataDir, segments, 0);
        }
        String text = file != null ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : UNKNOWN_PATH_ANSWER;
        byte[] answer = text.replace("${origin}", "http://127.0.0.1:" + port()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    /** The data file for segments[index..]: each segment by its own name first, else by "_". */
    private static File find(File dir, String[] segments, int index) {
        String segment = segments[index];
        if (segment.isEmpty() || segment.equals(".") || segment.equals("..")) {
            return null;
        }
        boolean last = index == segments.length - 1;
        for (String name : new String[]{segment, "_"}) {
            File candidate = new File(dir, last ? name + ".json" : name);
            File found = last ? (candidate.isFile() ? candidate : null)
                    : (candidate.isDirectory() ? find(candidate, segments, index + 1) : null);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        File dataDir = args.length > 1 ? new File(args[1]) : defaultDataDir();
        BackendStandIn standIn = start(port, dataDir);
        System.out.println("Backend stand-in on http://127.0.0.1:" + standIn.port() + " serving " + dataDir.getAbsolutePath());
    }
}
