// Stand-in for the SDK server: a JDK HttpServer on this machine. Accounts, sessions, orders, delivered
// purchases, bindings and roles are kept in memory, and every answer comes from them.
package sdkserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkServer implements HttpHandler {
    /** Account key (guest:device or huawei:open id) to the account: uid, user_name. */
    public final Map<String, JSONObject> accounts = new HashMap<String, JSONObject>();
    /** Token to the session: uid, session_id, sign. */
    public final Map<String, JSONObject> sessions = new HashMap<String, JSONObject>();
    /** Order number to the order's fields, with paid. */
    public final Map<String, Map<String, String>> orders = new HashMap<String, Map<String, String>>();
    public final Set<String> deliveredPurchases = new HashSet<String>();
    /** Facebook id to uid. */
    public final Map<String, String> bindings = new HashMap<String, String>();
    /** uid:role_id to the role's fields. */
    public final Map<String, Map<String, String>> roles = new HashMap<String, Map<String, String>>();
    private final List<String> games;
    private final String address;
    private final int port;
    private HttpServer server;

    public SdkServer(String address, String... games) {
        this.address = address;
        this.port = Integer.parseInt(address.substring(address.lastIndexOf(':') + 1));
        this.games = Arrays.asList(games);
    }

    public synchronized void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this);
        server.start();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        Map<String, String> p = read(exchange.getRequestBody(), query == null ? "" : query);
        String path = exchange.getRequestURI().getPath();
        String reply;
        try {
            reply = answer(path, p);
        } catch (Exception e) {
            reply = fail(400, e.toString());
        }
        byte[] body = reply.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", reply.startsWith("<") ? "text/html; charset=utf-8" : "application/json");
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private synchronized String answer(String path, Map<String, String> p) throws Exception {
        if (path.equals("/privacy")) {
            return "<html><body><h1>Privacy policy</h1><p>We keep your account id, your device id and your"
                    + " roles to run the game, and share them with no one.</p></body></html>";
        }
        if (path.equals("/check")) {
            JSONObject session = findSession("session_id", p.get("session_id"));
            boolean valid = session != null && session.getString("uid").equals(p.get("uid"))
                    && session.getString("sign").equals(p.get("sign")) && session.getString("game_id").equals(p.get("game_id"));
            return new JSONObject().put("resultCode", valid ? 1 : 0).toString();
        }
        if (path.equals("/service")) {
            return "<html><body><h1>Customer service</h1><p>Account " + escape(p.get("uid")) + ", role "
                    + escape(p.get("role_id")) + " on server " + escape(p.get("server_id"))
                    + ": write to us and we answer here.</p></body></html>";
        }
        if (!games.contains(p.get("game_id"))) {
            return fail(404, "unknown game");
        }
        if (path.equals("/init")) {
            return ok(new JSONObject().put("game_url", address + "/game/" + p.get("game_id")));
        }
        if (path.equals("/login")) {
            return login(p);
        }
        JSONObject session = sessions.get(p.get("token"));
        if (session == null || !session.getString("uid").equals(p.get("uid"))) {
            return fail(401, "login first");
        }
        String uid = p.get("uid");
        if (path.equals("/order")) {
            String orderNo = "O" + (orders.size() + 1);
            p.put("paid", "false");
            orders.put(orderNo, p);
            return ok(new JSONObject().put("order_no", orderNo).put("money", p.get("money")));
        }
        if (path.equals("/channel_pay")) {
            Map<String, String> order = orders.get(p.get("out_trade_no"));
            if (order == null || !uid.equals(order.get("uid")) || !order.get("money").equals(p.get("money"))
                    || !"false".equals(order.get("paid"))) {
                return fail(400, "no such unpaid order");
            }
            order.put("paid", "true");
            return ok(new JSONObject().put("order_no", p.get("out_trade_no")));
        }
        if (path.equals("/verify")) {
            String purchaseToken = new JSONObject(p.get("purchase_data")).getString("purchaseToken");
            return deliveredPurchases.add(purchaseToken) ? ok(new JSONObject()) : fail(409, "already delivered");
        }
        if (path.equals("/bind")) {
            String boundUid = bindings.get(p.get("facebook_id"));
            if (boundUid != null && !boundUid.equals(uid)) {
                return fail(409, "bound to another account");
            }
            bindings.put(p.get("facebook_id"), uid);
            return ok(new JSONObject());
        }
        if (path.equals("/role")) {
            roles.put(uid + ":" + p.get("role_id"), p);
            return ok(new JSONObject());
        }
        return fail(404, "no such address");
    }

    private String login(Map<String, String> p) throws JSONException {
        String key;
        if ("guest".equals(p.get("type")) && p.get("device_id") != null) {
            key = "guest:" + p.get("device_id");
        } else {
            JSONObject extension = new JSONObject(p.containsKey("extension") ? p.get("extension") : "{}");
            if (!"huawei".equals(p.get("type")) || extension.optString("open_id").isEmpty()
                    || extension.optString("access_token").isEmpty()) {
                return fail(403, "login refused");
            }
            key = "huawei:" + extension.getString("open_id");
        }
        JSONObject account = accounts.get(key);
        if (account == null) {
            String uid = String.valueOf(10001 + accounts.size());
            account = new JSONObject().put("uid", uid).put("user_name", p.get("type") + uid);
            accounts.put(key, account);
        }
        String token = UUID.randomUUID().toString();
        JSONObject session = new JSONObject(account.toString()).put("session_id", UUID.randomUUID().toString())
                .put("sign", UUID.randomUUID().toString());
        sessions.put(token, new JSONObject(session.toString()).put("game_id", p.get("game_id")));
        return ok(session.put("token", token));
    }

    private JSONObject findSession(String field, String value) throws JSONException {
        for (JSONObject session : sessions.values()) {
            if (session.getString(field).equals(value)) {
                return session;
            }
        }
        return null;
    }

    private static String escape(String text) {
        return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;");
    }

    private static String ok(JSONObject result) throws JSONException {
        return new JSONObject().put("code", 200).put("msg", "ok").put("result", result).toString();
    }

    private static String fail(int code, String msg) {
        try {
            return new JSONObject().put("code", code).put("msg", msg).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The query's fields, then the body's: a JSON object or form fields. */
    private static Map<String, String> read(InputStream in, String query) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        String body = bytes.toString("UTF-8").trim();
        Map<String, String> fields = new HashMap<String, String>();
        try {
            if (body.startsWith("{")) {
                JSONObject json = new JSONObject(body);
                for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    fields.put(key, json.getString(key));
                }
                body = "";
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        for (String pair : (query + "&" + body).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return fields;
    }
}
