// Stand-in for the SDK's game server: answers SdkRemoteApi's form posts on 127.0.0.1, users kept in memory.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.format.ResolverStyle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SdkServer {
    public final List<String> received = Collections.synchronizedList(new ArrayList<String>());
    public final int port, certMode;
    private HttpServer http;
    private final Map<String, User> byKid = new HashMap<>(), byToken = new HashMap<>();
    private int nextUserId = 10001, orders;
    private static final Pattern KID = Pattern.compile("\"kid\"\\s*:\\s*\"([^\"]+)\"");
    private static final String[] ORDER_FIELDS = {"app_id", "user_id", "cp_goods_desc", "cp_server_id", "cp_server_name",
            "cp_role_id", "cp_role_name", "cp_goods_id", "cp_order_number", "cp_goods_name", "order_money", "qcfx_sign",
            "token", "request_time"};

    private static class User {
        String kid, id, token;
        boolean real;
    }

    public SdkServer(int port, int certMode) {
        this.port = port;
        this.certMode = certMode;
    }

    public static void main(String[] args) throws IOException {
        SdkServer s = new SdkServer(args.length > 0 ? Integer.parseInt(args[0]) : 38517,
                args.length > 1 ? Integer.parseInt(args[1]) : 0);
        s.start();
        System.out.println("SdkServer on http://127.0.0.1:" + s.port + "/ cert_mode " + s.certMode);
    }

    public void start() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String form = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        received.add(path + "?" + form);
        Map<String, String> f = new HashMap<>();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) f.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        int status = 200;
        String type = "application/json; charset=utf-8", out;
        if (path.startsWith("/agreement/")) {
            type = "text/html; charset=utf-8";
            out = "<html><body><h3>" + path.substring(11) + " agreement</h3><p>Terms of the game.</p></body></html>";
        } else {
            synchronized (this) {
                out = answer(path, f);
            }
            if (out == null) {
                status = 404;
                out = reply(404, "not found", "null");
            }
        }
        byte[] b = out.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, b.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(b);
        }
    }

    private String answer(String path, Map<String, String> f) {
        User u = f.get("token") == null ? null : byToken.get(f.get("token"));
        boolean userOk = u != null && u.id.equals(f.get("user_id"));
        switch (path) {
            case "/v3/issue/init":
                if (missing(f, "app_id", "repackage_sign", "repackage_code")) return reply(400, "missing init field", "null");
                String base = "http://127.0.0.1:" + port + "/agreement/";
                return ok("{\"user_agreement_url\":" + q(base + "user") + ",\"private_agreement_url\":" + q(base + "private")
                        + ",\"cert_mode\":" + certMode + "}");
            case "/v3/issue/dataReport":
                return ok("{}");
            case "/v1/issue/platformSdkLogin":
                Matcher m = KID.matcher(f.getOrDefault("platform_data", ""));
                if (!m.find()) return reply(400, "bad platform_data", "null");
                u = byKid.get(m.group(1));
                if (u == null) {
                    u = new User();
                    u.kid = m.group(1);
                    u.id = String.valueOf(nextUserId++);
                    byKid.put(u.kid, u);
                } else {
                    byToken.remove(u.token);
                }
                u.token = UUID.randomUUID().toString().replace("-", "");
                byToken.put(u.token, u);
                return ok("{\"token\":" + q(u.token) + ",\"user_id\":" + q(u.id) + ",\"is_real\":" + u.real
                        + ",\"other_params\":{\"kid\":" + q(u.kid) + "},\"channel_extend_params\":" + q("kid=" + u.kid) + "}");
            case "/v1/issue/userUploadRealName":
                if (!userOk) return reply(401, "bad token", "null");
                u.real = true;
                return ok("{\"user_id\":" + q(u.id) + ",\"is_real\":true}");
            case "/v1/sdk/userRealName":
                if (!userOk) return reply(401, "bad token", "null");
                if (missing(f, "real_name")) return reply(400, "name required", "null");
                int age = age(f.get("identify"));
                if (age < 0) return reply(400, "bad id number", "null");
                u.real = true;
                return ok("{\"is_age\":" + (age >= 18) + "}");
            case "/v1/sdk/autoLogin":
                if (!userOk) return reply(401, "login expired", "null");
                return ok("{\"token\":" + q(u.token) + ",\"user_id\":" + q(u.id) + ",\"is_real\":" + u.real + "}");
            case "/v2/issue/createOrder":
                if (!userOk) return reply(401, "bad token", "null");
                if (missing(f, ORDER_FIELDS) || !f.containsKey("cp_ext_info") || !f.containsKey("other_params")
                        || !f.get("order_money").matches("[1-9]\\d{0,8}"))
                    return reply(400, "bad order field", "null");
                String order = "QD" + System.currentTimeMillis() + (++orders);
                return ok("{\"order_number\":" + q(order) + ",\"cp_order_number\":" + q(f.get("cp_order_number"))
                        + ",\"order_money\":" + f.get("order_money") + "}");
            case "/v1/issue/uploadRole":
                return userOk ? ok("{}") : reply(401, "bad token", "null");
            case "/v1/issue/platformSdkCancel":
                if (u == null) return reply(401, "bad token", "null");
                byToken.remove(u.token);
                byKid.remove(u.kid);
                return ok("\"ok\"");
            default:
                return null;
        }
    }

    /** Age in years from an 18-character id number (birth date at 6..14), -1 when the number is not valid. */
    static int age(String id) {
        if (id == null || !id.matches("\\d{17}[\\dX]")) return -1;
        try {
            LocalDate birth = LocalDate.parse(id.substring(6, 14),
                    DateTimeFormatter.ofPattern("uuuuMMdd").withResolverStyle(ResolverStyle.STRICT));
            return birth.isAfter(LocalDate.now()) ? -1 : Period.between(birth, LocalDate.now()).getYears();
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static boolean missing(Map<String, String> f, String... keys) {
        for (String k : keys) if (f.get(k) == null || f.get(k).isEmpty()) return true;
        return false;
    }

    private static String ok(String data) {
        return reply(200, "success", data);
    }

    private static String reply(int code, String msg, String data) {
        return "{\"code\":" + code + ",\"msg\":" + q(msg) + ",\"data\":" + data + "}";
    }

    private static String q(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
