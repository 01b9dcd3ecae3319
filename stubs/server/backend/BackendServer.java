// Stand-in for the app's backend server, which cannot be had here. A small HTTP server on this
// machine that answers every call of the app's tasks (package task) with JsonResult-shaped JSON,
// computed from the request, from the seed data beside it (seed.json: accounts, tasks, regions) and
// from the state it keeps while it runs: filled invitation codes, claimed red packets and balances,
// usage events, sign-in codes, and the release that the update check is given.
package backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BackendServer {
    static class Account {
        int accountId;
        String account;
        String pwd;
        String nickname;
        BigDecimal money;
        String avatar;
        String code;
        String yqCode;
        Set<String> claimed = new HashSet<>();
    }

    static class Task {
        String orderId;
        String link;
        String shareLink;
        String shareWord;
        String shareImg;
        BigDecimal price;
    }

    static class Region {
        int proviceid;
        String city;
        int cityId;
    }

    static class Seed {
        List<Account> accounts;
        List<Task> tasks;
        List<Region> regions;
    }

    private final Gson gson = new Gson();
    private final HttpServer server;
    private final Map<Integer, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Task> tasks = new HashMap<>();
    private final List<Region> regions;
    private final Map<String, Integer> signIns = new HashMap<>();
    private final List<String> events = new ArrayList<>();
    private Map<String, Object> release;
    private byte[] releaseFile;

    public BackendServer(int port) throws IOException {
        try (InputStream in = BackendServer.class.getResourceAsStream("seed.json")) {
            Seed seed = gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Seed.class);
            for (Account account : seed.accounts) {
                accounts.put(account.accountId, account);
            }
            for (Task task : seed.tasks) {
                tasks.put(task.orderId, task);
            }
            regions = seed.regions;
        }
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The release the update check answers with: versionRape 2 lets the user put it off. */
    public synchronized void setRelease(int version, String desc, int versionRape, byte[] file) {
        release = new LinkedHashMap<>();
        release.put("version", version);
        release.put("versionDesc", desc);
        release.put("versionRape", versionRape);
        release.put("fileSize", file.length);
        release.put("md5Url", md5(file));
        releaseFile = file;
    }

    /** The usage events recorded so far, each "accountId:code". */
    public synchronized List<String> events() {
        return new ArrayList<>(events);
    }

    public synchronized BigDecimal balance(int accountId) {
        return accounts.get(accountId).money;
    }

    public synchronized String link(String orderId) {
        return tasks.get(orderId).link;
    }

    /** The MD5 of a file as the app writes it: 32 lower-case hex digits. */
    public static String md5(byte[] data) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        if (path.equals("/files/app.apk") && releaseFile != null) {
            send(exchange, "application/vnd.android.package-archive", releaseFile);
            return;
        }
        if (path.startsWith("/avatar/")) {
            try (InputStream in = BackendServer.class.getResourceAsStream(path.substring("/avatar/".length()))) {
                if (in != null) {
                    send(exchange, "image/png", in.readAllBytes());
                    return;
                }
            }
        }
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        Object answer = answer(path, form, base);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("success", !(answer instanceof String));
        result.put("msg", answer instanceof String ? answer : "操作成功");
        result.put("data", answer instanceof String ? null : answer);
        send(exchange, "application/json; charset=UTF-8", gson.toJson(result).getBytes(StandardCharsets.UTF_8));
    }

    /** The data of a successful answer, or the refusal's message as a String. */
    private Object answer(String path, Map<String, String> form, String base) {
        Account account = accounts.get(parseId(form.get("accountId")));
        Map<String, Object> data = new LinkedHashMap<>();
        switch (path) {
            case "/version/newest":
                if (release == null) {
                    return "已是最新版本";
                }
                data.putAll(release);
                data.put("versionUrl", base + "/files/app.apk");
                return data;
            case "/wx/login":
                String code = form.get("code");
                if (code == null || code.isEmpty()) {
                    return "微信授权码无效";
                }
                Integer accountId = signIns.get(code);
                if (accountId == null) {
                    account = new Account();
                    account.accountId = 2000 + accounts.size();
                    account.account = "wx_" + md5(code.getBytes(StandardCharsets.UTF_8)).substring(0, 12);
                    account.pwd = md5((code + account.accountId).getBytes(StandardCharsets.UTF_8));
                    account.nickname = "微信用户" + account.accountId;
                    account.money = BigDecimal.ZERO;
                    account.avatar = "";
                    account.code = "HR" + account.accountId;
                    accounts.put(account.accountId, account);
                    signIns.put(code, account.accountId);
                } else {
                    account = accounts.get(accountId);
                }
                data.put("accountId", account.accountId);
                data.put("account", account.account);
                data.put("pwd", account.pwd);
                return data;
            case "/region/ids":
                for (Region region : regions) {
                    if (region.city.equals(form.get("cityName"))) {
                        data.put("proviceid", region.proviceid);
                        data.put("cityId", region.cityId);
                        return data;
                    }
                }
                return "暂不支持该地区";
            default:
                break;
        }
        if (account == null) {
            return "用户不存在";
        }
        switch (path) {
            case "/user/info":
                data.put("money", account.money);
                data.put("nickname", account.nickname);
                data.put("head_img", account.avatar.isEmpty() ? "" : base + "/avatar/" + account.avatar);
                data.put("is_yq", account.yqCode == null ? 0 : 1);
                data.put("yq_code", account.yqCode == null ? "" : account.yqCode);
                return data;
            case "/user/invite":
                String yqCode = form.get("code");
                if (account.yqCode != null) {
                    return "您已填写过邀请码";
                }
                if (account.code.equals(yqCode)) {
                    return "不能填写自己的邀请码";
                }
                for (Account other : accounts.values()) {
                    if (other.code.equals(yqCode)) {
                        account.yqCode = yqCode;
                        return data;
                    }
                }
                return "邀请码不存在";
            case "/analysis/record":
                events.add(account.accountId + ":" + form.get("code"));
                return data;
            case "/task/claim":
                Task task = tasks.get(form.get("orderId"));
                if (task == null) {
                    return "任务不存在";
                }
                boolean first = account.claimed.add(task.orderId);
                if (first) {
                    account.money = account.money.add(task.price);
                }
                data.put("shareLink", task.shareLink);
                data.put("shareImg", task.shareImg);
                data.put("shareWord", task.shareWord);
                data.put("price", task.price.toPlainString());
                data.put("message", first ? "红包已存入您的余额" : "您已领过这个红包");
                return data;
            default:
                return "没有这个接口";
        }
    }

    private static int parseId(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
