/*
 * Stand-in for the app's backend (a test and run helper, not the real service): the op table,
 * the {err, errMsg, data} envelope, and the shared helpers (entity reads, paging and filtering by
 * start/limit/word/conds/groupId, per-user praise and collect flags, user views).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

abstract class Ops {
    interface Op {
        Object run(Req r) throws Exception;
    }

    static final class Fail extends RuntimeException {
        final int err;

        Fail(int err, String msg) {
            super(msg);
            this.err = err;
        }
    }

    /** An op result that is the whole reply, not the envelope's data (e.g. a top-level list). */
    static final class Raw {
        final JsonObject o;

        Raw(JsonObject o) {
            this.o = o;
        }
    }

    static final Map<String, Op> OPS = new HashMap<>();
    /** Id field of each table. */
    static final Map<String, String> ID = new HashMap<>();
    /** assoType -> table, for praise.save, collection and access.save. */
    static final String[] PRAISE = {"activities", "weikes", "posts", "documents", "news"};
    static final String[] COLLECT = {"activities", "weikes", "documents", "news"};
    static final String[] ACCESS = {"activities", null, "documents", "news"};

    static {
        String[] ids = {"activities", "actId", "news", "newsId", "weikes", "coseId", "documents", "docId", "posts", "tcId",
                "comments", "tcComId", "groups", "groupId", "lives", "bId", "series", "mscId", "lessons", "lessonId",
                "messages", "sysMesId", "classes", "tcId", "adverts", "maId", "users", "userNo"};
        for (int k = 0; k < ids.length; k += 2) ID.put(ids[k], ids[k + 1]);
        AccountOps.register();
        ContentOps.register();
        CourseOps.register();
        PracticeOps.register();
        HonorOps.register();
    }

    static void on(Op h, String... ops) {
        for (String o : ops) OPS.put(o, h);
    }

    static Fail fail(String msg) {
        return new Fail(1, msg);
    }

    /** The digest ("MD5", "SHA-1") of some bytes. */
    static byte[] digest(String algorithm, byte[] data) {
        try {
            return MessageDigest.getInstance(algorithm).digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String call(Req r) {
        JsonObject env = new JsonObject();
        try {
            session(r);
            Op op = OPS.get(r.op);
            if (op == null) throw fail("unsupported op: " + r.op);
            Object d = op.run(r);
            if (d instanceof Raw) {
                env = ((Raw) d).o;
            } else {
                env.addProperty("err", 0);
                env.addProperty("errMsg", "");
                env.add("data", d == null ? new JsonObject() : tree(d));
            }
        } catch (Fail f) {
            env.addProperty("err", f.err);
            env.addProperty("errMsg", f.getMessage());
            env.add("data", new JsonObject());
        } catch (Exception e) {
            e.printStackTrace();
            env.addProperty("err", 1);
            env.addProperty("errMsg", "server error: " + e);
            env.add("data", new JsonObject());
        }
        return Store.G.toJson(clean(env)).replace("{base}", r.base);
    }

    /** The user comes from the sId header; without one, from entity.userNo (the Retrofit calls). */
    private static void session(Req r) {
        if (r.sid != null && !r.sid.isEmpty()) {
            String no = Store.sessions.get(r.sid);
            r.user = no == null ? null : Store.find("users", "userNo", no);
            r.badSession = r.user == null;
        } else if (!s(r, "userNo").isEmpty()) {
            r.user = Store.find("users", "userNo", s(r, "userNo"));
        }
    }

    static JsonObject me(Req r) {
        if (r.user == null) throw new Fail(42, r.badSession ? "登录已失效，请重新登录" : "请先登录");
        return r.user;
    }

    static String uno(Req r) {
        return r.user == null ? null : gs(r.user, "userNo");
    }

    // ---- reading values ----

    static int i(Req r, String k) {
        return r.e.has(k) ? gi(r.e, k) : toInt(r.form.get(k));
    }

    static String s(Req r, String k) {
        if (r.e.has(k)) return gs(r.e, k);
        String v = r.form.get(k);
        return v == null ? "" : v;
    }

    static int gi(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        if (e == null || e.isJsonNull()) return 0;
        if (e.isJsonObject()) return gi(e.getAsJsonObject(), "key");
        if (!e.isJsonPrimitive()) return 0;
        if (e.getAsJsonPrimitive().isNumber()) return (int) e.getAsDouble();
        return toInt(e.getAsString());
    }

    static float gf(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        try {
            return e == null || !e.isJsonPrimitive() ? 0 : Float.parseFloat(e.getAsString());
        } catch (NumberFormatException x) {
            return 0;
        }
    }

    static String gs(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        if (e == null || e.isJsonNull()) return "";
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static JsonObject go(JsonObject o, String k) {
        return o != null && o.has(k) && o.get(k).isJsonObject() ? o.getAsJsonObject(k) : new JsonObject();
    }

    static JsonArray ga(JsonObject o, String k) {
        return o != null && o.has(k) && o.get(k).isJsonArray() ? o.getAsJsonArray(k) : new JsonArray();
    }

    static int toInt(String s) {
        try {
            return s == null ? 0 : (int) Double.parseDouble(s.trim());
        } catch (NumberFormatException x) {
            return 0;
        }
    }

    // ---- building values ----

    static JsonElement tree(Object v) {
        if (v == null) return com.google.gson.JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof String) return new JsonPrimitive((String) v);
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object x : (Collection<?>) v) a.add(tree(x));
            return a;
        }
        return Store.G.toJsonTree(v);
    }

    /** obj("k1", v1, "k2", v2, ...); null values are left out. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int k = 0; k + 1 < kv.length; k += 2) if (kv[k + 1] != null) o.add((String) kv[k], tree(kv[k + 1]));
        return o;
    }

    static JsonObject dic(int key, String text) {
        return obj("key", key, "text", text);
    }

    /** The text of a key in a seed dictionary ("dicts" rows {dict,key,text}). */
    static JsonObject dicOf(String dict, int key) {
        for (JsonObject d : Store.all("dicts", "dict", dict)) if (gi(d, "key") == key) return dic(key, gs(d, "text"));
        return dic(key, String.valueOf(key));
    }

    /** Drops private fields (names starting with "_") from a reply. */
    static JsonElement clean(JsonElement e) {
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) a.add(clean(x));
            return a;
        }
        if (!e.isJsonObject()) return e;
        JsonObject o = new JsonObject();
        for (Entry<String, JsonElement> en : e.getAsJsonObject().entrySet())
            if (!en.getKey().startsWith("_")) o.add(en.getKey(), clean(en.getValue()));
        return o;
    }

    // ---- lists ----

    /** {count, list} of the page start/limit. */
    static JsonObject page(Req r, List<JsonObject> items) {
        int start = Math.max(0, i(r, "start")), limit = i(r, "limit") > 0 ? i(r, "limit") : 100;
        List<JsonObject> l = new ArrayList<>();
        for (int k = start; k < items.size() && k < start + limit; k++) l.add(items.get(k));
        return obj("count", items.size(), "list", l);
    }

    /** Items matching the word, the conds and the groupId (where the item has a groupId). */
    static List<JsonObject> filter(Req r, List<JsonObject> items) {
        String word = s(r, "word").trim().toLowerCase(), group = s(r, "groupId");
        JsonArray conds = ga(r.e, "conds");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : items) {
            if (o.has("_deleted")) continue;
            if (!group.isEmpty() && o.has("groupId") && !gs(o, "groupId").equals(group)) continue;
            if (!word.isEmpty()) {
                String text = (gs(o, "title") + gs(o, "name") + gs(o, "summary") + gs(o, "content") + gs(o, "nick")).toLowerCase();
                if (!text.contains(word)) continue;
            }
            boolean ok = true;
            for (JsonElement ce : conds) {
                if (!ce.isJsonObject()) continue;
                JsonObject c = ce.getAsJsonObject();
                String name = first(c, "key", "name", "field", "condKey"), val = first(c, "value", "val", "condValue");
                if (name.isEmpty() || val.isEmpty() || val.equals("0") || val.equals("-1")) continue;
                JsonElement f = o.get(name);
                if (f == null || !(f.isJsonObject() ? gs(f.getAsJsonObject(), "key") : f.getAsString()).equals(val)) ok = false;
            }
            if (ok) out.add(o);
        }
        return out;
    }

    static String first(JsonObject o, String... keys) {
        for (String k : keys) if (o.has(k) && !o.get(k).isJsonNull()) return gs(o, k);
        return "";
    }

    static List<JsonObject> newestFirst(List<JsonObject> l) {
        List<JsonObject> c = new ArrayList<>(l);
        Collections.reverse(c);
        return c;
    }

    static String idOf(String table, JsonObject o) {
        return gs(o, ID.get(table));
    }

    /** A copy of a content record with the caller's isPraise / isCollection flags. */
    static JsonObject deco(Req r, String table, JsonObject o) {
        JsonObject c = o.deepCopy();
        String id = idOf(table, o);
        c.addProperty("isPraise", Store.has("praise", uno(r), table, id) ? 1 : 0);
        c.addProperty("isCollection", Store.has("collect", uno(r), table, id) ? 1 : 0);
        return c;
    }

    static List<JsonObject> decoAll(Req r, String table, List<JsonObject> l) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : l) out.add(deco(r, table, o));
        return out;
    }

    static JsonObject need(String table, Object id) {
        JsonObject o = Store.find(table, ID.get(table), id);
        if (o == null || o.has("_deleted")) throw fail("内容不存在");
        return o;
    }

    static String table(String[] map, int assoType) {
        if (assoType < 0 || assoType >= map.length || map[assoType] == null) throw fail("unknown assoType " + assoType);
        return map[assoType];
    }

    static JsonArray adverts(int busType) {
        JsonArray a = new JsonArray();
        for (JsonObject ad : Store.all("adverts", "busType", busType)) a.add(ad);
        return a;
    }

    // ---- users ----

    static boolean isVip(JsonObject u) {
        return u != null && gs(u, "vipEndTime").compareTo(Store.now()) > 0;
    }

    /** The user as the app reads it, with the computed VIP, level, points and counts. */
    static JsonObject pub(JsonObject u) {
        JsonObject c = u.deepCopy();
        String no = gs(u, "userNo");
        int point = HonorOps.points(no);
        JsonObject level = HonorOps.level(point);
        c.addProperty("isVip", isVip(u) ? 1 : 0);
        c.add("level", level);
        c.add("levelInfo", level);
        c.addProperty("point", point);
        c.addProperty("kNum", HonorOps.coins(no));
        c.addProperty("accKNum", HonorOps.earned(no));
        c.addProperty("headerImgUrl", gs(u, "imgIdxName"));
        c.addProperty("userName", gs(u, "nick"));
        c.addProperty("loginName", gs(u, "mobile"));
        return c;
    }

    /** The author view embedded in posts, comments and ranks (no mobile or email). */
    static JsonObject brief(String userNo) {
        JsonObject u = Store.find("users", "userNo", userNo);
        if (u == null) return obj("userNo", userNo, "nick", "?");
        JsonObject p = pub(u);
        for (String k : new String[]{"mobile", "email", "loginName", "inCode", "birthday"}) p.remove(k);
        return p;
    }
}
