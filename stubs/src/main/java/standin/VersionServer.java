/* Stand-in for the vendor's version server, which cannot be reached from here. */
package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Answers POST /api/rs/getversion/<resource id> with the version given for that id, as one quoted
 * JSON string, and 404 for an id it was not given. Run: VersionServer <port> <id>=<version> ...
 */
public class VersionServer {
    public static final String PATH = "/api/rs/getversion/";

    public static HttpServer start(int port, Map<String, String> versions) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(PATH, exchange -> {
            String version = versions.get(exchange.getRequestURI().getPath().substring(PATH.length()));
            int status = !exchange.getRequestMethod().equals("POST") ? 405 : version == null ? 404 : 200;
            byte[] body = (status == 200 ? "\"" + version + "\"" : "").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        Map<String, String> versions = new HashMap<>();
        for (int i = 1; i < args.length; i++) {
            String[] pair = args[i].split("=", 2);
            versions.put(pair[0], pair[1]);
        }
        HttpServer server = start(Integer.parseInt(args[0]), versions);
        System.out.println("Version server: http://127.0.0.1:" + server.getAddress().getPort() + PATH + " " + versions);
    }
}
