// Stand-in for the app's backend server, which can't be had here. It answers APIClient's three
// form POSTs from the data in backend-data.json beside it.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class BackendServer {

    static final int PAGE_SIZE = 10;

    private final JsonObject data;

    BackendServer(JsonObject data) {
        this.data = data;
    }

    /** Starts the server on 127.0.0.1 at the given port (0: a free one). */
    public static HttpServer start(int port) throws IOException {
        JsonObject data;
        try (Reader reader = Files.newBufferedReader(Paths.get("stubs", "server", "backend-data.json"))) {
            data = new JsonParser().parse(reader).getAsJsonObject();
        }
        BackendServer backend = new BackendServer(data);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/logout", exchange -> backend.logout(exchange, form(exchange)));
        server.createContext("/twilio_settings", exchange -> backend.twilioSettings(exchange, form(exchange)));
        server.createContext("/lead_customers", exchange -> backend.leadCustomers(exchange, form(exchange)));
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        HttpServer server = start(port);
        System.out.println("Backend stand-in listening on http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    /** A sign_in_id that the data knows is logged out; any other gets 401. */
    void logout(HttpExchange exchange, Map<String, String> form) throws IOException {
        JsonObject user = find("users", "sign_in_id", form.get("sign_in_id"));
        JsonObject answer = new JsonObject();
        answer.addProperty("status", user == null ? 0 : 1);
        answer.addProperty("message", user == null ? "Unknown user" : "Logged out");
        send(exchange, user == null ? 401 : 200, answer);
    }

    /** Status 1 with the company's keys, or status 0 and no data for an unknown company. */
    void twilioSettings(HttpExchange exchange, Map<String, String> form) throws IOException {
        JsonObject company = find("companies", "company_id", form.get("company_id"));
        JsonObject answer = new JsonObject();
        answer.addProperty("status", company == null ? 0 : 1);
        if (company != null) {
            JsonObject keys = new JsonObject();
            for (String name : new String[]{"account_sid", "api_key", "api_secret"}) {
                keys.add(name, company.get(name));
            }
            answer.add("data", keys);
        }
        send(exchange, 200, answer);
    }

    /**
     * The company's records of that user and lead type whose name holds search_word in any case,
     * in the data's order: their total count and page page_number (0 first) of PAGE_SIZE.
     */
    void leadCustomers(HttpExchange exchange, Map<String, String> form) throws IOException {
        String user = form.getOrDefault("user_id", form.get("team_lead_id"));
        String word = form.getOrDefault("search_word", "").toLowerCase(Locale.ROOT);
        int page = Integer.parseInt(form.getOrDefault("page_number", "0"));
        JsonArray matches = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("customers")) {
            JsonObject record = element.getAsJsonObject();
            if (record.get("company_id").getAsString().equals(form.get("company_id"))
                    && record.get("user_id").getAsString().equals(user)
                    && record.get("lead_type").getAsString().equals(form.get("lead_type"))
                    && record.get("customer_name").getAsString().toLowerCase(Locale.ROOT).contains(word)) {
                matches.add(record);
            }
        }
        JsonArray customers = new JsonArray();
        for (int i = page * PAGE_SIZE; i < Math.min(matches.size(), (page + 1) * PAGE_SIZE); i++) {
            customers.add(matches.get(i));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("total_count", matches.size());
        answer.add("customers", customers);
        send(exchange, 200, answer);
    }

    private JsonObject find(String table, String key, String value) {
        for (JsonElement element : data.getAsJsonArray(table)) {
            if (element.getAsJsonObject().get(key).getAsString().equals(value)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        try (InputStream in = exchange.getRequestBody()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return form;
    }

    private static void send(HttpExchange exchange, int code, JsonObject answer) throws IOException {
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
