/*
 * Stand-in for the game's server behind the API_* string resources (not the real server).
 * It answers each request path with the JSON file that its data folder holds for it
 * (stubs/server/<path>.json), or 404 when there is none, and keeps a log of what it was asked.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class GameServer {
    /** The port that the API_* string resources name. */
    public static final int PORT = 18080;
    /** Each request as "METHOD path?query body". */
    public static final List<String> REQUESTS = new CopyOnWriteArrayList<>();

    private GameServer() {
    }

    public static HttpServer start(int port, final File dataDir) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> answer(exchange, dataDir));
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange, File dataDir) throws java.io.IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        REQUESTS.add(exchange.getRequestMethod() + " " + path + (query == null ? "" : "?" + query)
                + " " + new String(read(exchange.getRequestBody()), "UTF-8"));
        File file = new File(dataDir, path + ".json");
        byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : "{}".getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** java -cp target/classes stubs.server.GameServer [port] [data folder] */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
        File data = new File(args.length > 1 ? args[1] : "stubs/server");
        start(port, data);
        System.out.println("game-server stand-in on 127.0.0.1:" + port + ", data " + data.getAbsolutePath());
    }
}
