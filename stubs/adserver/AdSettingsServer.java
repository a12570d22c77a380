/*
 * Stand-in for the ad settings server (the maker's server is not rebuilt): on localhost, it answers
 * GET /ad_show?type=...&build_id=... with the file <build_id>.json of its folder, and with
 * {"status":"failed"} for a build id it holds no file for.
 * Start it from the project folder: java stubs/adserver/AdSettingsServer.java [port] [folder]
 * (by default 8089, the port of Config.BASE_URL, and stubs/adserver).
 */
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class AdSettingsServer {

    public static HttpServer start(int port, final File folder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/ad_show", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                File settings = new File(folder, buildId(exchange.getRequestURI().getRawQuery()) + ".json");
                byte[] body = settings.isFile() ? Files.readAllBytes(settings.toPath())
                        : "{\"status\":\"failed\"}".getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        });
        server.start();
        return server;
    }

    static String buildId(String query) {
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("build_id=")) {
                return URLDecoder.decode(pair.substring("build_id=".length()), StandardCharsets.UTF_8);
            }
        }
        return "";
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        File folder = new File(args.length > 1 ? args[1] : "stubs/adserver");
        start(port, folder);
        System.out.println("Ad settings server on http://localhost:" + port + "/, serving " + folder);
    }
}
