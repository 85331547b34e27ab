/*
 * Stand-in for the app's backend (a test and run helper, not the real service): the in-memory
 * store. It loads seed.json (relative dates like {day+3} expanded), keeps sessions, SMS codes,
 * per-user relations and run-time files, and does the AES test encoding the app decrypts.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Holds all state in static fields shared by every caller, and load() clears them and resets the
 * id counter to 100000, so it must run before any lookup and again to restart from the seed. Each
 * top-level array of the seed becomes a list of records under its key, and t() creates a missing
 * list on first use, so find() and all() return null or an empty list for an unknown table; both
 * match by comparing values as strings. Relation keys join kind, user, table and id with "|" in
 * insertion order, which is why holders() lists oldest first and ids() newest first. resource()
 * looks in run-time files first, then the classpath, then the data folder. Only load() is
 * synchronized.
 */
final class Store {
    static final Gson G = new GsonBuilder().disableHtmlEscaping().create();
    static JsonObject cfg;
    static final Map<String, List<JsonObject>> T = new HashMap<>();
    static final Map<String, String> sessions = new HashMap<>();
    static final Map<String, JsonObject> sms = new HashMap<>();
    /** Per-user relations such as "praise|U1|posts|12" or "collect|U1|news|3", with the time each was made. */
    static final Map<String, String> rel = new LinkedHashMap<>();
    /** Files made at run time (uploads, resource packages), keyed by "files/...". */
    static final Map<String, byte[]> mem = new HashMap<>();
    static int seq = 100000;
    static File dir;

    private Store() {
    }

    static synchronized void load() throws IOException {
        T.clear();
        sessions.clear();
        sms.clear();
        rel.clear();
        mem.clear();
        seq = 100000;
        dir = findDir();
        byte[] seed = resource("seed.json");
        if (seed == null) throw new IOException("seed.json not found (classpath or " + dir + ")");
        JsonObject root = expand(JsonParser.parseString(new String(seed, StandardCharsets.UTF_8))).getAsJsonObject();
        for (Entry<String, JsonElement> en : root.entrySet()) {
            if (en.getValue().isJsonArray()) {
                List<JsonObject> l = new ArrayList<>();
                for (JsonElement x : en.getValue().getAsJsonArray()) l.add(x.getAsJsonObject());
                T.put(en.getKey(), l);
            }
        }
        cfg = root.getAsJsonObject("config");
        for (JsonObject x : t("relations"))
            rel.put(x.get("kind").getAsString() + "|" + x.get("userNo").getAsString() + "|" + x.get("table").getAsString() + "|"
                    + x.get("id").getAsString(), x.has("time") ? x.get("time").getAsString() : now());
        Packages.build();
    }

    private static File findDir() {
        String p = System.getProperty("yj.stub.dir");
        if (p != null) return new File(p);
        File f = new File("stubs/server");
        return f.isDirectory() ? f : new File(".");
    }

    /** Relative dates in the seed: {day+N} gives yyyy-MM-dd, {time+N} gives yyyy-MM-dd HH:mm:ss. */
    private static JsonElement expand(JsonElement e) {
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) o.add(en.getKey(), expand(en.getValue()));
            return o;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) a.add(expand(x));
            return a;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().matches("(?s).*\\{(day|time)[+-].*")) {
            Matcher m = Pattern.compile("\\{(day|time)([+-]\\d+)\\}").matcher(e.getAsString());
            StringBuffer sb = new StringBuffer();
            while (m.find()) {
                Date d = new Date(System.currentTimeMillis() + Long.parseLong(m.group(2).replace("+", "")) * 86400000L);
                m.appendReplacement(sb, fmt(d, m.group(1).equals("day") ? "yyyy-MM-dd" : "yyyy-MM-dd HH:mm:ss"));
            }
            m.appendTail(sb);
            return new JsonPrimitive(sb.toString());
        }
        return e;
    }

    static byte[] resource(String path) throws IOException {
        byte[] b = mem.get(path);
        if (b != null) return b;
        InputStream in = Store.class.getResourceAsStream("/" + path);
        if (in == null) {
            File f = new File(dir, path);
            if (!f.isFile() || !f.getCanonicalPath().startsWith(dir.getCanonicalPath())) return null;
            in = new FileInputStream(f);
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    static List<JsonObject> t(String name) {
        List<JsonObject> l = T.get(name);
        if (l == null) T.put(name, l = new ArrayList<>());
        return l;
    }

    static JsonObject find(String table, String field, Object value) {
        for (JsonObject o : t(table)) if (o.has(field) && o.get(field).getAsString().equals(String.valueOf(value))) return o;
        return null;
    }

    static List<JsonObject> all(String table, String field, Object value) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : t(table)) if (o.has(field) && o.get(field).getAsString().equals(String.valueOf(value))) l.add(o);
        return l;
    }

    static int next() {
        return ++seq;
    }

    static boolean has(String kind, String userNo, String table, Object id) {
        return userNo != null && rel.containsKey(kind + "|" + userNo + "|" + table + "|" + id);
    }

    /** Sets or clears a relation; returns true when it changed. */
    static boolean set(String kind, String userNo, String table, Object id, boolean on) {
        String k = kind + "|" + userNo + "|" + table + "|" + id;
        if (on == rel.containsKey(k)) return false;
        if (on) rel.put(k, now());
        else rel.remove(k);
        return true;
    }

    /** The users holding a relation to a record, oldest first: userNo -> time. */
    static Map<String, String> holders(String kind, String table, Object id) {
        Map<String, String> m = new LinkedHashMap<>();
        String tail = "|" + table + "|" + id;
        for (Map.Entry<String, String> en : rel.entrySet()) {
            String k = en.getKey();
            if (k.startsWith(kind + "|") && k.endsWith(tail)) m.put(k.substring(kind.length() + 1, k.length() - tail.length()), en.getValue());
        }
        return m;
    }

    /** The ids of a table a user holds a relation to, newest first. */
    static List<String> ids(String kind, String userNo, String table) {
        List<String> l = new ArrayList<>();
        String head = kind + "|" + userNo + "|" + table + "|";
        for (String k : rel.keySet()) if (k.startsWith(head)) l.add(0, k.substring(head.length()));
        return l;
    }

    static String fmt(Date d, String pattern) {
        return new SimpleDateFormat(pattern).format(d);
    }

    static String now() {
        return fmt(new Date(), "yyyy-MM-dd HH:mm:ss");
    }

    static String today() {
        return fmt(new Date(), "yyyy-MM-dd");
    }

    static String plusDays(String from, int days) {
        Calendar c = Calendar.getInstance();
        try {
            if (from != null && from.compareTo(now()) > 0) c.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(from));
        } catch (Exception ignored) {
        }
        c.add(Calendar.DATE, days);
        return fmt(c.getTime(), "yyyy-MM-dd HH:mm:ss");
    }

    /** AES/CBC/PKCS5Padding as utils/AESEncryptor.aesDecrypt reads it: key text = Base64-decoded key, IV = its first 16 chars. */
    static String aes(String clear) {
        try {
            String key = new String(Base64.getDecoder().decode(System.getProperty("yj.aeskey", "dGNvmQajiTAlJvN7CQN5TH==")), StandardCharsets.UTF_8);
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(key.substring(0, 16).getBytes(StandardCharsets.UTF_8)));
            return Base64.getEncoder().encodeToString(c.doFinal(clear.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException("AES test key unusable", e);
        }
    }
}
