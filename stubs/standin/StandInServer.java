package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * STAND-IN for the app's servers (its hosts 203.0.113.x are never reached; runs and tests route
 * the app here with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT). Not the real service.
 * - Content file server: GET /englishjuniorhelp/PATH -> CONTENT_DIR/PATH; "RANGE: bytes=N-" gives
 *   206 with the rest (Content-Length 0 when nothing is left); 404 when absent.
 * - Account server of net.LoadDataManager: POST /api/NAME with form fields, JSON answer
 *   {"code":0,"msg":...}. Users live in memory; SMS codes are printed on this console (as an SMS
 *   gateway would send them); spends above the balance are refused; pay orders stay unpaid.
 * Run: java stubs/standin/StandInServer.java PORT CONTENT_DIR
 */
public class StandInServer {

    public static class User {
        public final String phone;
        public String password;
        public int points;

        public User(String phone, String password, int points) {
            this.phone = phone;
            this.password = password;
            this.points = points;
        }
    }

    /** Accounts by phone (= username); tests may add users or credit points here. */
    public final Map<String, User> users = new ConcurrentHashMap<>();
    /** The last SMS code sent to each phone. */
    public final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** Unpaid orders: order number -> "phone saleId". */
    public final Map<String, String> orders = new ConcurrentHashMap<>();
    /** The newest versionCode the version check answers. */
    public volatile int newestVersion = 11;

    private static final int[][] SALES = {{1, 10, 100}, {2, 30, 330}, {3, 50, 600}};
    private final Map<String, String> verifyAnswers = new ConcurrentHashMap<>();
    private final Random random = new Random();
    private final File contentDir;
    private final HttpServer server;
    private final ExecutorService pool = Executors.newCachedThreadPool();

    private StandInServer(int port, File contentDir) throws IOException {
        this.contentDir = contentDir.getCanonicalFile();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/englishjuniorhelp/", this::content);
        server.createContext("/api/", this::api);
        server.setExecutor(pool);
        server.start();
    }

    public static StandInServer start(int port, File contentDir) throws IOException {
        return new StandInServer(port, contentDir);
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("stand-in server on 127.0.0.1:" + args[0] + ", content " + args[1]);
    }

    private void content(HttpExchange ex) throws IOException {
        try {
            File file = new File(contentDir, ex.getRequestURI().getPath().substring("/englishjuniorhelp/".length()))
                    .getCanonicalFile();
            if (!file.isFile() || !file.getPath().startsWith(contentDir.getPath() + File.separator)) {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            long start = 0;
            String range = ex.getRequestHeaders().getFirst("Range");
            if (range != null && range.startsWith("bytes=") && range.endsWith("-")) {
                start = Long.parseLong(range.substring(6, range.length() - 1).trim());
            }
            long rest = Math.max(0, file.length() - start);
            ex.sendResponseHeaders(range == null ? 200 : 206, rest == 0 ? -1 : rest);
            if (rest > 0) {
                try (RandomAccessFile in = new RandomAccessFile(file, "r"); OutputStream out = ex.getResponseBody()) {
                    in.seek(start);
                    byte[] buf = new byte[65536];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                    }
                }
            }
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex) throws IOException {
        try {
            Map<String, String> f = form(ex);
            String name = ex.getRequestURI().getPath().substring("/api/".length());
            String text;
            try {
                text = answer(name, f);
            } catch (RuntimeException e) {
                text = json(1, "bad request");
            }
            byte[] body = text.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
        } finally {
            ex.close();
        }
    }

    private synchronized String answer(String name, Map<String, String> f) {
        String phone = f.getOrDefault("phone", "");
        switch (name) {
            case "login": {
                User u = users.get(f.getOrDefault("username", ""));
                if (u == null || !u.password.equals(f.get("password"))) {
                    return json(1, "用户名或密码错误");
                }
                return json(0, "登录成功", "username", u.phone, "points", u.points, "phone", u.phone);
            }
            case "points":
            case "spend":
            case "payorder": {
                User u = users.get(f.getOrDefault("username", ""));
                if (u == null || !u.password.equals(f.get("password"))) {
                    return json(1, "用户验证失败，请重新登录");
                }
                if (name.equals("points")) {
                    return json(0, "", "countPoints", u.points);
                }
                if (name.equals("spend")) {
                    int n = Integer.parseInt(f.getOrDefault("points", "0"));
                    if (n < 0 || n > u.points) {
                        return json(2, "积分不足", "countPoints", u.points);
                    }
                    u.points -= n;
                    return json(0, "", "countPoints", u.points);
                }
                for (int[] s : SALES) {
                    if (("" + s[0]).equals(f.get("saleId"))) {
                        String order = "JH" + System.currentTimeMillis() + random.nextInt(1000);
                        orders.put(order, u.phone + " " + s[0]);
                        return json(0, order);
                    }
                }
                return json(1, "商品不存在");
            }
            case "verify": {
                int a = 1 + random.nextInt(9), b = 1 + random.nextInt(9);
                String id = "" + (verifyAnswers.size() + 1);
                verifyAnswers.put(id, "" + (a + b));
                return json(0, "", "verifyId", id, "verifyCode", encode(a + "加" + b + "等于几？"));
            }
            case "sms": {
                boolean register = "USER_REGISTER".equals(f.get("business"));
                if (phone.length() != 11) {
                    return json(1, "手机号码不正确");
                }
                if (register && !f.getOrDefault("answer", "").trim().equals(verifyAnswers.get(f.get("verifyId")))) {
                    return json(1, "题目答案不正确");
                }
                if (register == users.containsKey(phone)) {
                    return json(1, register ? "该手机号已注册" : "该手机号未注册");
                }
                String code = String.format("%06d", random.nextInt(1000000));
                smsCodes.put(phone, code);
                System.out.println("[SMS to " + phone + "] 验证码 " + code + "（" + f.get("business") + "）");
                return json(0, "发送成功");
            }
            case "register":
            case "resetpwd": {
                String code = smsCodes.get(phone);
                if (code == null || !code.equals(f.get("code"))) {
                    return json(1, "验证码不正确");
                }
                String pwd = f.getOrDefault("password", "");
                if (name.equals("register")) {
                    if (users.containsKey(phone)) {
                        return json(1, "该手机号已注册");
                    }
                    users.put(phone, new User(phone, pwd, 0));
                } else {
                    if (!users.containsKey(phone)) {
                        return json(1, "该手机号未注册");
                    }
                    users.get(phone).password = pwd;
                }
                smsCodes.remove(phone);
                return json(0, "成功");
            }
            case "tongji":
                System.out.println("[tongji] " + f.get("tag") + " " + f.get("count"));
                return json(0, "");
            case "version":
                return json(0, "修复问题，提升体验", "versionCode", newestVersion);
            case "price": {
                StringBuilder list = new StringBuilder();
                for (int[] s : SALES) {
                    list.append(list.length() == 0 ? "" : ",").append(String.format(
                            "{\"id\":%d,\"name\":\"充值%d元\",\"money\":%d,\"points\":%d}", s[0], s[1], s[1], s[2]));
                }
                return json(0, "", "alipay", 0, "cardpay", 0, "wechatpay", 1, "liyupay", 0).replaceFirst("}$",
                        ",\"saleList\":[" + list + "]}");
            }
            default:
                return json(1, "unknown call " + name);
        }
    }

    /** The app's verify text encoding: every char +1, then URL-encoded. */
    private static String encode(String text) {
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            sb.append((char) (c + 1));
        }
        return URLEncoder.encode(sb.toString(), StandardCharsets.UTF_8);
    }

    private static String json(int code, String msg, Object... kv) {
        StringBuilder sb = new StringBuilder("{\"code\":" + code + ",\"msg\":" + quote(msg));
        for (int i = 0; i + 1 < kv.length; i += 2) {
            Object v = kv[i + 1];
            sb.append(",\"").append(kv[i]).append("\":").append(v instanceof String ? quote((String) v) : v);
        }
        return sb.append('}').toString();
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static Map<String, String> form(HttpExchange ex) throws IOException {
        String text = ex.getRequestURI().getRawQuery();
        try (InputStream in = ex.getRequestBody()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            text = body.isEmpty() ? text : body;
        }
        Map<String, String> map = new HashMap<>();
        for (String pair : text == null ? new String[0] : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }
}
