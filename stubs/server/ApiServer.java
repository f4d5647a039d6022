package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's REST server (Config.PROD_SERVER), which can't be had here. It serves the
 * routes the app calls under /api/v1 on 127.0.0.1, on state loaded from a seed file (drivers,
 * companies, users, services, tokens), and records what the app sends (positions, apid_drivers,
 * notifications, ratings).
 */
public class ApiServer {
    public static final String ROOT = "/api/v1";

    private final Gson gson = new Gson();
    private final JsonObject data;
    private final HttpServer http;
    private final List<String> routes = new ArrayList<String>();

    public ApiServer(int port, String seedFile) throws IOException {
        try (Reader seed = new FileReader(seedFile)) {
            data = JsonParser.parseReader(seed).getAsJsonObject();
        }
        for (String record : new String[] {"positions", "apid_drivers", "notifications", "ratings"}) {
            data.add(record, new JsonArray());
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext(ROOT, this::handle);
    }

    public void start() {
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    /**
     * Every request served, as its method and path.
     */
    public synchronized List<String> routes() {
        return new ArrayList<String>(routes);
    }

    /**
     * The objects of a collection, as they stand now.
     */
    public synchronized JsonArray get(String collection) {
        return data.getAsJsonArray(collection).deepCopy();
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String route = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath().substring(ROOT.length());
        routes.add(route);
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        JsonElement body = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), "UTF-8"));
        Matcher m;
        JsonElement reply;
        int status = 200;
        if (route.equals("GET /drivers/auth")) {
            JsonObject driver = find("drivers", "cedula", query.get("username"));
            boolean accepted = driver != null && driver.get("password").getAsString().equals(query.get("password"));
            reply = accepted ? publicDriver(driver) : JsonNull.INSTANCE;
        } else if ((m = match("GET /drivers/([^/]+)/companies", route)) != null) {
            JsonObject driver = find("drivers", "id", m.group(1));
            reply = new JsonArray();
            for (JsonElement company : driver == null ? new JsonArray() : driver.getAsJsonArray("company_ids")) {
                ((JsonArray) reply).add(find("companies", "id", company.getAsString()));
            }
        } else if (route.equals("POST /apid_drivers") || route.equals("POST /positions")) {
            reply = record(route.substring("POST /".length()), body.getAsJsonObject());
        } else if ((m = match("GET /(services|users)/([^/]+)", route)) != null) {
            reply = find(m.group(1), "id", m.group(2));
        } else if ((m = match("PUT /services/([^/]+)", route)) != null) {
            reply = updateService(find("services", "id", m.group(1)), body.getAsJsonObject());
            status = reply == null ? 409 : 200;
        } else if ((m = match("POST /services/([^/]+)/notify_rating", route)) != null) {
            JsonObject rating = new JsonObject();
            rating.addProperty("service_id", m.group(1));
            reply = record("ratings", rating);
        } else if (route.equals("POST /users/notify")) {
            JsonObject notification = new JsonObject();
            notification.addProperty("user_id", query.get("user_id"));
            notification.addProperty("message", query.get("message"));
            reply = record("notifications", notification);
        } else if (route.equals("GET /tokens/validate")) {
            JsonObject token = find("tokens", "value", query.get("value"));
            JsonObject company = find("companies", "name", query.get("company"));
            boolean valid = token != null && company != null && token.get("company_id").equals(company.get("id"));
            reply = valid ? token : JsonNull.INSTANCE;
        } else if ((m = match("PUT /tokens/([^/]+)", route)) != null) {
            JsonObject token = find("tokens", "id", m.group(1));
            if (token != null) {
                for (Map.Entry<String, JsonElement> field : body.getAsJsonObject().entrySet()) {
                    token.add(field.getKey(), field.getValue());
                }
            }
            reply = token;
        } else {
            reply = null;
        }
        if (reply == null) {
            status = status == 200 ? 404 : status;
            reply = JsonNull.INSTANCE;
        }
        byte[] out = gson.toJson(reply).getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    /**
     * A service is confirmed by one taxi only: another taxi's confirmation is refused (null).
     */
    private JsonObject updateService(JsonObject service, JsonObject update) {
        if (service == null) {
            return null;
        }
        JsonElement holder = service.get("taxi_id");
        boolean held = holder != null && !holder.isJsonNull() && !holder.equals(update.get("taxi_id"));
        if (held && "confirmado".equals(update.get("state").getAsString())) {
            return null;
        }
        service.add("state", update.get("state"));
        service.add("taxi_id", update.get("taxi_id"));
        return service;
    }

    private JsonObject publicDriver(JsonObject driver) {
        JsonObject shown = driver.deepCopy();
        shown.remove("password");
        shown.remove("company_ids");
        return shown;
    }

    private JsonObject record(String collection, JsonObject object) {
        JsonArray records = data.getAsJsonArray(collection);
        object.addProperty("id", String.valueOf(records.size() + 1));
        records.add(object);
        return object;
    }

    private JsonObject find(String collection, String field, String value) {
        for (JsonElement e : data.getAsJsonArray(collection)) {
            JsonElement v = e.getAsJsonObject().get(field);
            if (v != null && !v.isJsonNull() && v.getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static Matcher match(String pattern, String route) {
        Matcher m = Pattern.compile(pattern).matcher(route);
        return m.matches() ? m : null;
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> query = new HashMap<String, String>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        return query;
    }
}
