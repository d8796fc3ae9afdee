/*
 * Stand-in for the HT server (the publisher's server is not part of this project): a small HTTP
 * server on this machine, on the port of serverUrl in src/main/assets/htsdk_info.json. It answers
 * form POSTs with JSON {code (0 = ok), msg, data}:
 *   login        one HT user id per channel user (cid + uid), a new token each login, no token refused
 *   order        an order number of its own, the goods code in the order data; price 0 or an
 *                unknown user refused
 *   gamegiftuse  each gift code is taken once; an empty code is refused
 *   version      the newest app version: the system property ht.newestVersion (default 1)
 * One server serves the whole JVM; a second start finds the port taken and leaves the first.
 */
package play;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class HTServer {
    private final Map<String, String> userIds = new HashMap<>();
    private final Set<String> usedGiftCodes = new HashSet<>();
    private final AtomicInteger counter = new AtomicInteger();

    public static void start() throws Exception {
        JSONObject settings = new JSONObject(Files.readString(Paths.get("src/main/assets/htsdk_info.json")));
        int port = URI.create(settings.getString("serverUrl")).getPort();
        HttpServer http;
        try {
            http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        } catch (BindException e) {
            return;
        }
        HTServer server = new HTServer();
        http.createContext("/", exchange -> server.handle(exchange));
        http.start();
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> pars = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                pars.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        JSONObject answer = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            String action = exchange.getRequestURI().getPath().substring(1);
            String refusal = answer(action, pars, data);
            String ok = action.equals("gamegiftuse") ? "礼包兑换成功" : "ok";
            answer.put("code", refusal == null ? 0 : 1).put("msg", refusal == null ? ok : refusal);
            if (refusal == null) {
                answer.put("data", data);
            }
        } catch (Exception e) {
            throw new IOException(e);
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** Fills data and gives null, or gives the refusal message. */
    private String answer(String action, Map<String, String> pars, JSONObject data) throws Exception {
        switch (action) {
            case "login": {
                String uid = pars.getOrDefault("uid", "");
                if (uid.isEmpty() || pars.getOrDefault("token", "").isEmpty()) {
                    return "登录验证失败";
                }
                String channelUser = pars.get("cid") + ":" + uid;
                String userId = userIds.computeIfAbsent(channelUser, k -> String.valueOf(100001 + userIds.size()));
                data.put("user_id", userId).put("platform_user_id", uid).put("platform_id", pars.get("cid"))
                        .put("token", UUID.randomUUID().toString()).put("custom", pars.getOrDefault("qk_ext", ""));
                return null;
            }
            case "order": {
                double amount = Double.parseDouble(pars.getOrDefault("amount", "0"));
                if (!userIds.containsValue(pars.getOrDefault("uid", ""))) {
                    return "用户不存在";
                }
                if (amount <= 0) {
                    return "充值金额错误";
                }
                String goods = ("0".equals(pars.get("paytype")) ? "coin_" : "month_") + (int) amount;
                data.put("order_number", "HT" + System.currentTimeMillis() + counter.incrementAndGet())
                        .put("server_id", pars.getOrDefault("psid", ""))
                        .put("order_data", new JSONObject().put("code", goods));
                return null;
            }
            case "gamegiftuse": {
                String code = pars.getOrDefault("cardno", "");
                if (code.isEmpty()) {
                    return "礼包码不能为空";
                }
                return usedGiftCodes.add(code) ? null : "礼包码已被使用";
            }
            case "version":
                data.put("version_code", Integer.parseInt(System.getProperty("ht.newestVersion", "1")))
                        .put("version_name", "newest").put("url", "http://localhost/app.apk");
                return null;
            default:
                return "unknown action";
        }
    }
}
