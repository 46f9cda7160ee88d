/*
 * Stand-in for the store service that the app calls (auth, stores, price schedules, print
 * templates and invoices), which cannot be had here. It serves the JSON files in its data folder:
 *   POST /auth (grant_type=password, username, password, checked against users.properties)
 *        -> 200 {"access_token": a new random token}, else 400;
 *   GET  any other path, with the header "Authorization: Bearer " + an issued token
 *        -> 200 with the file DATA/path[/query].json, 404 when there is none, 401 without a token.
 * Run: java stubs/store-service/StoreService.java [PORT [DATA]] (port 0 takes any free one;
 * DATA defaults to stubs/store-service/data). It prints the address it listens on.
 */
package storeservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class StoreService {
    private final Path data;
    private final Properties users = new Properties();
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();
    private final HttpServer server;

    public StoreService(int port, Path data) throws IOException {
        this.data = data.toAbsolutePath().normalize();
        try (InputStream in = Files.newInputStream(this.data.resolve("users.properties"))) {
            users.load(in);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The base URL that the app is pointed at, ending in a slash. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/auth") && exchange.getRequestMethod().equals("POST")) {
            Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String password = users.getProperty(form.getOrDefault("username", ""));
            if (!"password".equals(form.get("grant_type")) || password == null || !password.equals(form.get("password"))) {
                reply(exchange, 400, "{\"error\":\"invalid_grant\"}");
                return;
            }
            String token = UUID.randomUUID().toString();
            tokens.add(token);
            reply(exchange, 200, "{\"access_token\":\"" + token + "\"}");
            return;
        }
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (authorization == null || !authorization.startsWith("Bearer ") || !tokens.contains(authorization.substring(7))) {
            reply(exchange, 401, "{\"error\":\"unauthorized\"}");
            return;
        }
        String query = exchange.getRequestURI().getQuery();
        Path file = data.resolve(path.substring(1) + (query == null ? "" : "/" + query) + ".json").normalize();
        if (!file.startsWith(data) || !Files.isRegularFile(file)) {
            reply(exchange, 404, "{\"error\":\"not found\"}");
            return;
        }
        reply(exchange, 200, Files.readString(file));
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String field : body.split("&")) {
            String[] nameAndValue = field.split("=", 2);
            if (nameAndValue.length == 2) {
                form.put(URLDecoder.decode(nameAndValue[0], StandardCharsets.UTF_8),
                        URLDecoder.decode(nameAndValue[1], StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static void reply(HttpExchange exchange, int status, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/store-service/data");
        System.out.println("Store service listening on " + new StoreService(port, data).url());
    }
}
