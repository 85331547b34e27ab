/*
 * Stand-in for the app's backend (a test and run helper, not the real service). One JDK HTTP
 * server on 127.0.0.1: a POST to any path is an API call chosen by the form field eventType and
 * answered {err, errMsg, data}, or, with a token and no eventType, the cloud storage's form upload
 * (Qiniu's upload host, see PracticeOps.storagePut); GET /files/... serves images, audio, uploads and resource
 * packages; any other GET gets a short placeholder HTML page (the app's H5, exam and score pages).
 * Users, sessions and content live in memory, seeded from seed.json; nothing is ever paid.
 */
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StubServer {
    private static final Object LOCK = new Object();
    private static final Map<String, String> TITLES = new HashMap<>();

    static {
        String[] t = {"aboutUs", "关于我们 · About us", "protocol", "用户协议 · User agreement",
                "privacyAgreement", "隐私政策 · Privacy policy", "feedback", "意见反馈 · Feedback",
                "vip", "VIP 会员 · VIP", "exam", "考试 · Exams", "pageSubmit", "答题卡 · Answer sheet",
                "report", "考试报告 · Exam report", "jianpu", "简谱 · Numbered notation",
                "opensheetmusic", "五线谱 · Staff notation", "staff-write", "听写 · Melody dictation",
                "staff-write-result", "听写结果 · Dictation result", "staff-rhythm-write", "节奏听写 · Rhythm dictation",
                "teacher", "老师 · Teachers", "invite", "邀请 · Invitation", "level", "等级说明 · Levels",
                "cash", "提现 · Withdrawal", "gzh", "关注公众号 · Follow us", "midi", "MIDI 播放 · MIDI player",
                "intro", "课程介绍 · Course introduction", "media", "视频 · Video", "share", "分享 · Shared page",
                "theory", "乐理练习 · Theory quiz", "tips", "输入提示 · Input tips", "message", "消息 · Message",
                "organization", "培训机构 · Institutions", "news", "资讯 · News", "apply", "报名 · Sign-up"};
        for (int i = 0; i < t.length; i += 2) TITLES.put(t[i], t[i + 1]);
    }

    private StubServer() {
    }

    /** Starts a fresh server (seed data reloaded) on 127.0.0.1; port 0 picks a free one. Returns the bound port. */
    public static int start(int port) throws IOException {
        synchronized (LOCK) {
            Store.load();
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", StubServer::handle);
        server.setExecutor(Executors.newCachedThreadPool(new ThreadFactory() {
            public Thread newThread(Runnable r) {
                Thread th = new Thread(r, "stub-server");
                th.setDaemon(true);
                return th;
            }
        }));
        server.start();
        return server.getAddress().getPort();
    }

    public static void main(String[] args) throws Exception {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        System.out.println("[stub-server] backend stand-in on http://127.0.0.1:" + port + "/ (test user 13800000000 / 123456)");
        Thread.currentThread().join();
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host != null ? host : "127.0.0.1:" + ex.getLocalAddress().getPort()) + "/";
            String path = ex.getRequestURI().getPath();
            if ("POST".equals(ex.getRequestMethod())) {
                Req r = parse(ex, base);
                if (r.op.isEmpty() && r.form.containsKey("token")) { // the storage's form upload
                    JsonObject res;
                    synchronized (LOCK) {
                        res = PracticeOps.storagePut(r);
                    }
                    ex.getResponseHeaders().add("X-Reqid", "stub-" + System.nanoTime());
                    // Every error that storagePut reports is sent as status 401 here, while the
                    // real Qiniu upload service uses a different status code for each kind of
                    // failure, such as 400 for a malformed request and 401 only for a bad or
                    // expired upload token.
                    send(ex, res.has("error") ? 401 : 200, "application/json", res.toString().getBytes(StandardCharsets.UTF_8));
                    return;
                }
                String json;
                synchronized (LOCK) {
                    json = Ops.call(r);
                }
                if (r.newSid != null) ex.getResponseHeaders().add("sId", r.newSid);
                send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/files/")) {
                byte[] b;
                synchronized (LOCK) {
                    b = Store.resource(path.substring(1));
                }
                if (b == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, mime(path), b);
            } else {
                String html;
                synchronized (LOCK) {
                    html = path.equals("/verify-email") ? AccountOps.verifyEmail(query(ex.getRequestURI().getRawQuery())) : page(path);
                }
                send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(code, head ? -1 : body.length);
        OutputStream out = ex.getResponseBody();
        if (!head) out.write(body);
        out.close();
    }

    private static String page(String path) {
        String name = path.replaceAll("/+$", "");
        name = name.substring(name.lastIndexOf('/') + 1).replaceAll("\\.html?$", "");
        String title = TITLES.get(name);
        for (String k : TITLES.keySet()) if (title == null && path.contains("/" + k + "/")) title = TITLES.get(k);
        if (title == null) title = name.isEmpty() ? "首页 · Home" : name;
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + title + "</title></head><body><h1>" + title + "</h1>"
                + "<p>Placeholder page from the backend stand-in for " + path.replace("<", "&lt;") + ".</p></body></html>";
    }

    private static String mime(String path) {
        String p = path.toLowerCase();
        if (p.endsWith(".png")) return "image/png";
        if (p.endsWith(".jpg") || p.endsWith(".jpeg")) return "image/jpeg";
        if (p.endsWith(".wav")) return "audio/wav";
        if (p.endsWith(".mid")) return "audio/midi";
        if (p.endsWith(".zip")) return "application/zip";
        if (p.endsWith(".pdf")) return "application/pdf";
        if (p.endsWith(".xml")) return "application/xml";
        if (p.endsWith(".txt")) return "text/plain; charset=utf-8";
        if (p.endsWith(".json")) return "application/json";
        return "application/octet-stream";
    }

    static Map<String, String> query(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            try {
                m.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            } catch (Exception ignored) {
            }
        }
        return m;
    }

    /** Reads a url-encoded or multipart body; the entity JSON and the session header go into the request. */
    private static Req parse(HttpExchange ex, String base) throws IOException {
        Req r = new Req();
        r.base = base;
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) bo.write(buf, 0, n);
        byte[] body = bo.toByteArray();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Matcher m = type == null ? null : Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (m != null && type.toLowerCase().startsWith("multipart/") && m.find()) multipart(body, m.group(1), r);
        else r.form.putAll(query(new String(body, StandardCharsets.UTF_8)));
        r.form.putAll(query(ex.getRequestURI().getRawQuery()));
        r.op = r.form.containsKey("eventType") ? r.form.get("eventType").trim() : "";
        String entity = r.form.get("entity");
        if (entity != null && entity.trim().startsWith("{")) r.e = JsonParser.parseString(entity).getAsJsonObject();
        r.sid = ex.getRequestHeaders().getFirst("sId");
        return r;
    }

    private static void multipart(byte[] body, String boundary, Req r) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int hdrEnd = indexOf(body, crlf2, start);
            int next = hdrEnd < 0 ? -1 : indexOf(body, delim, hdrEnd + 4);
            if (next < 0) break;
            String headers = new String(body, start, hdrEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, hdrEnd + 4, Math.max(hdrEnd + 4, next - 2));
            Matcher name = Pattern.compile("(?i)[;\\s]name=\"([^\"]*)\"").matcher(headers);
            Matcher file = Pattern.compile("(?i)filename=\"([^\"]*)\"").matcher(headers);
            if (name.find()) {
                if (file.find()) {
                    r.files.put(name.group(1), content);
                    r.fileNames.put(name.group(1), file.group(1));
                } else {
                    r.form.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }
}
