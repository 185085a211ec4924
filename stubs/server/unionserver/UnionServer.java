// Stand-in for the union server (activation, login, order, role reports), for the tests and the example
// only: it checks the fields each request needs, keeps and prints what it received, and answers
// {"code": 0, "data": ...} or a non-zero code naming a missing field.
package unionserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class UnionServer {
    private static final Map<String, String[]> NEEDS = Map.of(
            "/account/activate", new String[]{"app_id", "action_type", "time"},
            "/account/login", new String[]{"open_id", "token", "sign"},
            "/pay/order", new String[]{"access_token", "xiaomi_appid", "sign", "order"},
            "/role/report", new String[]{"access_token", "ogame_id", "role_id", "type"});
    /** The last request received on each path. */
    public final Map<String, JSONObject> last = new ConcurrentHashMap<>();
    private final Map<String, String> users = new ConcurrentHashMap<>();
    private final AtomicInteger orders = new AtomicInteger();
    private final HttpServer server;

    /** Listens on 127.0.0.1 at the port of the given URL. */
    public UnionServer(String url) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", URI.create(url).getPort()), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        JSONObject answer = new JSONObject();
        try {
            JSONObject request = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            System.out.println("union server " + path + " " + request);
            last.put(path, request);
            String missing = NEEDS.containsKey(path) ? null : "path";
            for (String field : NEEDS.getOrDefault(path, new String[0])) {
                if (missing == null && (request.isNull(field) || request.optString(field).isEmpty())) {
                    missing = field;
                }
            }
            if (missing != null) {
                answer.put("code", 1).put("msg", "missing " + missing);
            } else {
                answer.put("code", 0).put("data", data(path, request));
            }
        } catch (JSONException e) {
            answer = new JSONObject(Map.of("code", 2, "msg", e.getMessage()));
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Connection", "close");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JSONObject data(String path, JSONObject request) throws JSONException {
        JSONObject data = new JSONObject();
        if (path.equals("/account/login")) {
            String userId = users.computeIfAbsent(request.getString("open_id"), id -> String.valueOf(10000 + users.size()));
            data.put("user_id", userId).put("union_user_account", "zk" + userId).put("authorize_code", UUID.randomUUID().toString());
        } else if (path.equals("/pay/order")) {
            data.put("order_no", "ZK" + orders.incrementAndGet()).put("access_key", UUID.randomUUID().toString());
        }
        return data;
    }
}
