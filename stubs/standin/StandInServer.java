/*
 * A plain stand-in for the game's pay server and the attribution tracker's endpoints,
 * for runs and tests on this machine. JDK only; answers come from the request and a
 * java.util.Properties data file.
 *
 * Run:   java stubs/standin/StandInServer.java <port> [dataFile]   (127.0.0.1 only;
 *        default data file stubs/standin/data.properties)
 * Tests: StandInServer.start(port, dataFile), requests(), clear(), stop().
 *
 * Pay routes, matched on the path ending (form parameters from query and/or body):
 *   pay/order, pay/get_city, pay/netbanking_list, pay/send_tran_params, pay/report,
 *   pay/get_key, pay/get_service_code
 * Tracker routes: /track/install, /track/location, /track/geoevent, /track/internal,
 *   /track/attribution (JSON bodies), /track/smartlink?path=<p>, /track/click
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.*;
import java.util.concurrent.*;
import java.util.regex.*;

public class StandInServer {

    private static final Pattern APP_ID = Pattern.compile("\"kochava_app_id\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"");

    private final HttpServer server;
    private final ExecutorService executor;
    private final Properties data;
    private final List<String> log = new CopyOnWriteArrayList<>();

    /** Marks text that is already JSON and goes into a reply as it is. */
    private record Raw(String json) {
        @Override public String toString() { return json; }
    }

    private StandInServer(HttpServer server, ExecutorService executor, Properties data) {
        this.server = server;
        this.executor = executor;
        this.data = data;
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: java stubs/standin/StandInServer.java <port> [dataFile]");
            System.exit(2);
        }
        Path dataFile = Path.of(args.length > 1 ? args[1] : "stubs/standin/data.properties");
        StandInServer s = start(Integer.parseInt(args[0]), dataFile);
        System.out.println("stand-in server on http://127.0.0.1:" + s.server.getAddress().getPort()
                + "/ with data " + dataFile);
    }

    public static StandInServer start(int port, Path dataFile) throws IOException {
        Properties data = new Properties();
        try (Reader r = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
            data.load(r);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        ExecutorService executor = Executors.newCachedThreadPool(task -> {
            Thread t = new Thread(task, "standin-http");
            t.setDaemon(true);
            return t;
        });
        StandInServer s = new StandInServer(server, executor, data);
        server.createContext("/", s::handle);
        server.setExecutor(executor);
        server.start();
        return s;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** One line per request received, in order (a snapshot). */
    public List<String> requests() {
        return List.copyOf(log);
    }

    public void clear() {
        log.clear();
    }

    // ---- request handling ----

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath();
            String body;
            try (InputStream in = ex.getRequestBody()) {
                body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            boolean json = type.contains("json") || body.trim().startsWith("{");

            Map<String, String> params = new LinkedHashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            if (!json) {
                parseForm(body, params);
            }
            String detail = json ? body : joinParams(params);
            String line = (method + " " + path + (detail.isEmpty() ? "" : " " + detail))
                    .replace("\r", "\\r").replace("\n", "\\n");
            log.add(line);
            System.out.println(line);

            int code = 200;
            String reply;
            try {
                reply = route(path, params, body);
                if (reply == null) {
                    code = 404;
                    reply = obj("status", 0, "msg", "unknown path");
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
                code = 500;
                reply = obj("status", 0, "msg", "stand-in error: " + e);
            }
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(code, bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    /** Returns the JSON answer, or null for an unknown route. */
    private String route(String path, Map<String, String> p, String body) {
        switch (path) {
            case "/track/install", "/track/location", "/track/geoevent", "/track/internal", "/track/click":
                return obj("success", "1");
            case "/track/attribution":
                return attribution(body);
            case "/track/smartlink":
                return smartlink(p.getOrDefault("path", ""));
            default:
                break;
        }
        int i = path.lastIndexOf("/pay/");
        if (i < 0) {
            return null;
        }
        switch (path.substring(i + "/pay/".length())) {
            case "order":
                return order(p);
            case "get_city":
                return city(p.getOrDefault("mid", ""));
            case "netbanking_list":
                return banks(p.getOrDefault("gateway", ""));
            case "send_tran_params":
                return obj("status", 1, "msg", "received " + p.size() + " params");
            case "report": {
                String missing = firstMissing(p, "mid", "uid");
                return missing != null ? obj("status", 0, "msg", "missing " + missing) : obj("status", 1, "msg", "");
            }
            case "get_key":
                return obj("status", 1, "appId", data.getProperty("feedback.appId", ""),
                        "appKey", data.getProperty("feedback.appKey", ""),
                        "domain", data.getProperty("feedback.domain", ""));
            case "get_service_code":
                return serviceCode(p.getOrDefault("mid", ""), p.getOrDefault("language", ""));
            default:
                return null;
        }
    }

    // ---- pay server ----

    private String order(Map<String, String> p) {
        String missing = firstMissing(p, "mid", "mOrderId", "uid", "payAmount", "checksum");
        if (missing != null) {
            return obj("status", 0, "msg", "missing " + missing);
        }
        String token = sha256Hex(p.get("mid") + "|" + p.get("mOrderId") + "|" + p.get("payAmount") + "|" + p.get("checksum"));
        return obj("status", 1, "msg", "",
                "appId", data.getProperty("cashfree.appId", ""),
                "orderId", p.get("mOrderId"),
                "orderAmount", p.get("payAmount"),
                "customerName", p.get("uid"),
                "customerPhone", p.getOrDefault("phoneNum", ""),
                "customerEmail", p.get("uid") + "@" + data.getProperty("cashfree.emailDomain", ""),
                "notifyUrl", p.getOrDefault("callbackUrl", ""),
                "token", token);
    }

    private String city(String mid) {
        String v = data.getProperty("city." + mid);
        if (v == null) {
            return obj("status", 0, "msg", "no location for mid " + mid);
        }
        String[] f = v.split("\\|", -1);
        return obj("status", 1, "msg", "", "country", f[0],
                "state", f.length > 1 ? f[1] : "", "city", f.length > 2 ? f[2] : "");
    }

    private String banks(String gateway) {
        String popular = data.getProperty("banks." + gateway + ".popular");
        String all = data.getProperty("banks." + gateway + ".all");
        if (popular == null && all == null) {
            return obj("status", 0, "msg", "no banks for " + gateway);
        }
        return obj("status", 1, "msg", "", "popularList", bankList(popular), "allList", bankList(all));
    }

    /** "CODE:Name:enabled,..." (enabled 1 or 0) as a JSON array of {code, name, enable}. */
    private static Raw bankList(String spec) {
        StringBuilder sb = new StringBuilder("[");
        if (spec != null) {
            for (String item : spec.split(",")) {
                item = item.trim();
                if (item.isEmpty()) {
                    continue;
                }
                String[] f = item.split(":");
                boolean enabled = f.length < 3 || "1".equals(f[2].trim());
                if (sb.length() > 1) {
                    sb.append(',');
                }
                sb.append(obj("code", f[0], "name", f.length > 1 ? f[1] : "", "enable", enabled));
            }
        }
        return new Raw(sb.append(']').toString());
    }

    private String serviceCode(String mid, String language) {
        String v = data.getProperty("servicecode." + mid + "." + language);
        if (v == null) {
            return obj("status", 0, "msg", "no service code for " + mid + "/" + language);
        }
        String[] f = v.split("\\|", -1);
        int staff = f.length > 1 ? Integer.parseInt(f[1].trim()) : 0;
        return obj("status", 1, "msg", "", "data", new Raw(obj("serviceCode", f[0], "staffService", staff)));
    }

    // ---- tracker ----

    private String attribution(String body) {
        Matcher m = APP_ID.matcher(body);
        String v = m.find() ? data.getProperty("attribution." + m.group(1)) : null;
        if (v == null) {
            v = data.getProperty("attribution.default", "{}");
        }
        return obj("success", "1", "data", new Raw(obj("attribution", new Raw(v))));
    }

    private String smartlink(String p) {
        String delay = data.getProperty("delay." + p);
        if (delay != null) {
            try {
                Thread.sleep(Long.parseLong(delay.trim()));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        String destination = data.getProperty("smartlink." + p);
        if (destination == null) {
            return obj("deeplink", new Raw("{}"), "app_link", new Raw("{}"));
        }
        String click = "http://127.0.0.1:" + server.getAddress().getPort() + "/track/click?path="
                + URLEncoder.encode(p, StandardCharsets.UTF_8) + "&device_id={device_id}";
        return obj("deeplink", new Raw(obj("destination", destination, "path", p)),
                "app_link", new Raw(obj("click_url", click)));
    }

    // ---- helpers ----

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            into.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private static String joinParams(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        params.forEach((k, v) -> sb.append(sb.length() == 0 ? "" : "&").append(k).append('=').append(v));
        return sb.toString();
    }

    private static String firstMissing(Map<String, String> p, String... names) {
        for (String n : names) {
            String v = p.get(n);
            if (v == null || v.isEmpty()) {
                return n;
            }
        }
        return null;
    }

    private static String sha256Hex(String s) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A JSON object from key/value pairs: strings are quoted, Raw/numbers/booleans go as they are. */
    static String obj(Object... kv) {
        StringBuilder sb = new StringBuilder("{");
        for (int i = 0; i < kv.length; i += 2) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(quote(String.valueOf(kv[i]))).append(':');
            Object v = kv[i + 1];
            sb.append(v == null ? "null" : v instanceof String ? quote((String) v) : v.toString());
        }
        return sb.append('}').toString();
    }

    static String quote(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '"' -> sb.append("\\\"");
                case '\\' -> sb.append("\\\\");
                case '\n' -> sb.append("\\n");
                case '\r' -> sb.append("\\r");
                case '\t' -> sb.append("\\t");
                default -> sb.append(c < 0x20 || c == '\u2028' || c == '\u2029' ? String.format("\\u%04x", (int) c) : c);
            }
        }
        return sb.append('"').toString();
    }
}
