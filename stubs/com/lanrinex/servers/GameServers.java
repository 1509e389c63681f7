package com.lanrinex.servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.SSLContext;

/**
 * Stand-in for the game's servers: one small HTTP program on 127.0.0.1:80, and on 443 over TLS with
 * the key the build makes (runs and tests map the host names the code uses to this machine with a
 * hosts file, and trust that key). It serves the version check and the
 * APK it names, the analytics hosts (reports and SUID, each checked against its sign), the Eagle
 * server (login token, pay order) and the NaNo server (update check, its package, call reports),
 * and keeps every request it receives.
 */
public class GameServers {

    /** Every request received: "METHOD host path?query" and the body, if any, after a space. */
    public final List<String> received = new CopyOnWriteArrayList<String>();
    /** The hosts asked over plain HTTP rather than TLS. */
    public final Set<String> plainHosts = ConcurrentHashMap.newKeySet();

    /** The version check: the newest version, whether it is forced, the APK and the status it is served with; another check status fails it. */
    public String newestVersion = "0";
    public boolean forceUpdate = false;
    public byte[] apk = new byte[0];
    public int apkStatus = 200;
    public int versionCheckStatus = 200;

    /** The analytics reports whose sign was right, as sent. */
    public final List<JSONObject> reports = new CopyOnWriteArrayList<JSONObject>();

    /** The Eagle server: its users by channel uid, and the orders it made. */
    private final Map<String, Integer> eagleUsers = new ConcurrentHashMap<String, Integer>();
    public final List<JSONObject> orders = new CopyOnWriteArrayList<JSONObject>();

    /** The NaNo server's newest package of the game (version code), its update mode and text. */
    public int nanoVersionCode = 0;
    public int nanoUpdateMode = 0;
    public String nanoUpdateText = "";

    private final HttpServer server;
    private final HttpsServer secureServer;

    private GameServers() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 80), 0);
        server.createContext("/", this::handle);
        server.start();
        secureServer = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 443), 0);
        secureServer.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        secureServer.createContext("/", this::handle);
        secureServer.start();
    }

    public static GameServers start() throws Exception {
        return new GameServers();
    }

    public void stop() {
        server.stop(0);
        secureServer.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        received.add(exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("Host") + " "
                + exchange.getRequestURI() + (body.isEmpty() ? "" : " " + body));
        if (!(exchange instanceof HttpsExchange)) {
            plainHosts.add(exchange.getRequestHeaders().getFirst("Host"));
        }
        try {
            if (path.equals("/game/version/android_ver.php")) {
                JSONObject version = new JSONObject();
                version.put("version", newestVersion);
                version.put("boForce", forceUpdate ? "1" : "0");
                version.put("releaseDate", "2026-12-01");
                version.put("tinyPackage", "");
                version.put("fullPackage", "https://ver.update.example/game/apk/stoneclient-" + newestVersion + ".apk");
                answer(exchange, versionCheckStatus, version.toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/api/sdk/update")) {
                // the NaNo server: a package newer than the caller's version code, if it has one
                String query = exchange.getRequestURI().getQuery();
                int callerCode = Integer.parseInt(query.replaceAll(".*version_code=(\\d+).*", "$1"));
                JSONObject result = new JSONObject().put("success", nanoVersionCode > callerCode);
                if (nanoVersionCode > callerCode) {
                    result.put("data", new JSONObject().put("update_text", nanoUpdateText).put("update_mode", nanoUpdateMode)
                            .put("package_url", "https://nano.server.example/download/game-" + nanoVersionCode + ".apk"));
                }
                answer(exchange, 200, result.toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/api/sdk/callsucc")) {
                answer(exchange, 200, "{\"success\":true}".getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/game/apk/") || path.startsWith("/download/")) {
                answer(exchange, apkStatus, apk);
            } else if (path.equals("/eagle/api/v1") || path.equals("/gen")) {
                // the analytics hosts: the sign is the MD5 of the body
                if (!("sign=" + md5(body)).equals(exchange.getRequestURI().getQuery())) {
                    answer(exchange, 403, "{\"code\":1}".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                JSONObject sent = new JSONObject(body);
                JSONObject result = new JSONObject().put("code", 0);
                if (path.equals("/gen")) {
                    result.put("suid", md5(sent.optString("manufacturer") + "|" + sent.optString("serial_no") + "|"
                            + sent.optString("brand") + "|" + sent.optString("model") + "|" + sent.optString("android_id")));
                } else {
                    reports.add(sent);
                }
                answer(exchange, 200, result.toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/api/user/token")) {
                // the Eagle server: a channel login gets the Eagle user of its uid and a new token
                JSONObject login = new JSONObject(body);
                String uid = login.optString("uid");
                JSONObject result = new JSONObject();
                if (uid.isEmpty()) {
                    result.put("code", 1).put("msg", "no channel uid");
                } else {
                    boolean old = eagleUsers.containsKey(uid);
                    eagleUsers.putIfAbsent(uid, 100001 + eagleUsers.size());
                    int userID = eagleUsers.get(uid);
                    result.put("code", 0).put("userID", userID).put("username", login.optString("username"))
                            .put("token", md5(uid + ":" + userID + ":" + System.nanoTime())).put("is_old", old ? 1 : 0);
                }
                answer(exchange, 200, result.toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/api/pay/order")) {
                // the Eagle server: an order needs a product and a price; its extension is the URL
                // the channel notifies of the payment
                JSONObject order = new JSONObject(body);
                JSONObject result = new JSONObject();
                if (order.optInt("price") <= 0 || order.optString("productId").isEmpty()) {
                    result.put("code", 2).put("msg", "no product or price");
                } else {
                    String orderID = "E" + (orders.size() + 1);
                    orders.add(order.put("orderID", orderID));
                    result.put("code", 0).put("orderID", orderID)
                            .put("extension", "http://eagle.server.example/api/pay/notify/" + orderID);
                }
                answer(exchange, 200, result.toString().getBytes(StandardCharsets.UTF_8));
            } else {
                answer(exchange, 404, new byte[0]);
            }
        } catch (Exception e) {
            answer(exchange, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void answer(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            all.write(buffer, 0, n);
        }
        return all.toByteArray();
    }
}
