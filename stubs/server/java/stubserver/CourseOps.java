/*
 * Stand-in for the app's backend (a test and run helper, not the real service): the course home,
 * theory lessons, live and series courses, coupons, VIP, orders, classes with their daily tasks,
 * submissions and reports. Orders are stored unpaid (payStatus 3) and nothing ever marks them
 * paid, so paid content stays locked and VIP is never granted by a payment.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Answers the app's course, lesson, coupon, VIP, order and class-task requests from the in-memory
 * Store, with one handler per request name, instead of a real backend. Access is worked out
 * locally from sign-up, join, read and order records. Orders made here get payStatus 3, which
 * paid() does not count, so series and live content opens only when it is free, on trial, or
 * VIP-only for a VIP caller.
 */
final class CourseOps extends Ops {
    static void register() {
        on(CourseOps::home, "mobile.user.course.classify.all.data.list");
        on(CourseOps::lessons, "mobile.user.music.lesson.list");
        on(CourseOps::lesson, "mobile.user.music.lesson.detail");

        // live courses
        on(r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject x : filter(r, Store.t("lives"))) l.add(live(r, x, false));
            return page(r, l);
        }, "mobile.user.lesson.course.on.live.page");
        on(CourseOps::myCourses, "mobile.user.lesson.course.on.live.my.page");
        on(r -> live(r, need("lives", i(r, "bId")), false), "mobile.user.lesson.course.on.live.sign.outline");
        on(r -> {
            JsonObject l = need("lives", i(r, "bId"));
            if (!Store.has("sign", gs(me(r), "userNo"), "lives", gi(l, "bId"))) throw fail("您还没有报名该课程");
            return live(r, l, true);
        }, "mobile.user.lesson.course.on.live.my.outline");
        on(r -> intro(need("lives", i(r, "bId")), "live"), "mobile.user.lesson.course.on.live.intro");
        on(r -> intro(need("series", r.e.has("mscId") ? i(r, "mscId") : i(r, "bId")), "series"), "mobile.user.series.course.intro");
        on(CourseOps::liveSign, "mobile.user.lesson.course.on.live.sign");
        on(CourseOps::liveOrder, "mobile.user.lesson.course.on.live.submit.order");
        on(r -> {
            me(r);
            return null;
        }, "mobile.user.lesson.course.on.live.play.log");
        on(r -> {
            // the app reports the lesson watched (assoId = mscvId); it is kept under its series
            int id = i(r, "assoId"), owner = id;
            for (JsonObject s : Store.t("series"))
                for (JsonElement e : ga(s, "outline")) if (gi(e.getAsJsonObject(), "mscvId") == id) owner = gi(s, "mscId");
            if (r.user != null) r.user.add("_play" + i(r, "assoType") + "_" + owner, obj("time", i(r, "time"), "mscvId", id));
            return null;
        }, "mobile.user.exit.play.log");
        on(r -> {
            JsonObject c = series(r, need("series", i(r, "assoId")));
            for (JsonElement e : ga(c, "outline"))
                if (gi(e.getAsJsonObject(), "mscvId") == i(r, "pId") && !gs(e.getAsJsonObject(), "vUrl").isEmpty())
                    return obj("videoUrl", gs(e.getAsJsonObject(), "vUrl"), "timeLen", gi(e.getAsJsonObject(), "timeLen"));
            throw fail("购买后才能观看");
        }, "mobile.user.video.url.play");

        // series courses
        on(r -> series(r, need("series", i(r, "mscId"))), "mobile.user.series.course.detail");
        on(r -> {
            JsonObject c = series(r, need("series", i(r, "mscId")));
            return obj("mscId", gi(c, "mscId"), "title", gs(c, "title"), "price", c.get("price"), "isBuy", gi(c, "isBuy"),
                    "cNum", coupons(r, 0, -1).size(), "uNum", coupons(r, 0, price(r, c)).size());
        }, "mobile.user.series.course.prepay");
        on(r -> {
            JsonObject u = me(r), c = need("series", i(r, "mscId"));
            JsonArray ids = new JsonArray();
            for (JsonElement e : ga(r.e, "coupons")) ids.add(gi(e.getAsJsonObject(), "oucId"));
            return order(u, 6, gi(c, "mscId"), gs(c, "title"), gs(c, "imgIdxName"), discounted(r, price(r, c), ids, 0), i(r, "type"));
        }, "mobile.user.series.course.submit.order");

        // coupons, VIP, orders
        on(r -> new Raw(obj("err", 0, "errMsg", "", "list", coupons(r, 0, -1))), "mobile.user.lesson.course.on.live.buy.coupon.list");
        on(r -> obj("list", myCoupons(r)), "mobile.user.my.coupon.list");
        on(r -> obj("list", coupons(r, 1, vipType(i(r, "ovId")))), "mobile.user.my.vip.buy.coupon.list");
        on(CourseOps::vipIndex, "mobile.user.my.vip.index");
        on(r -> {
            JsonObject u = me(r);
            JsonObject vt = Store.find("vipTypes", "ovId", i(r, "ovId"));
            if (vt == null) throw fail("会员套餐不存在");
            JsonArray ids = new JsonArray();
            if (gi(go(r.e, "coupon"), "oucId") > 0) ids.add(gi(go(r.e, "coupon"), "oucId"));
            return order(u, 5, gi(vt, "ovId"), gi(vt, "month") + "个月会员", "{base}files/img/vip.png", discounted(r, vipType(gi(vt, "ovId")), ids, 1), i(r, "payType"));
        }, "mobile.user.my.vip.buy.android");
        on(CourseOps::createOrder, "mobile.user.create.order");
        on(r -> {
            JsonObject c = need("classes", i(r, "assoId"));
            return obj("name", gs(c, "name"), "price", gf(c, "price"), "assoId", gi(c, "tcId"), "assoType", 7);
        }, "mobile.user.sign");
        on(r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject o : newestFirst(Store.all("orders", "_owner", gs(me(r), "userNo")))) l.add(o);
            return page(r, l);
        }, "mobile.user.my.order.page");

        // classes and tasks
        on(r -> {
            List<JsonObject> l = new ArrayList<>();
            for (String id : Store.ids("join", gs(me(r), "userNo"), "classes")) l.add(classView(r, need("classes", id), true));
            return page(r, l);
        }, "mobile.my.classes.page");
        on(r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject c : Store.t("classes")) if (gi(c, "isOfficial") == 1) l.add(classView(r, c, false));
            return page(r, l);
        }, "mobile.classes.gf.page");
        on(r -> classView(r, need("classes", i(r, "tcId")), false), "mobile.user.classes.detail");
        on(r -> join(r, Store.find("classes", "classNo", s(r, "classNo").trim())), "mobile.user.add.classes");
        on(r -> join(r, need("classes", i(r, "tcId"))), "mobile.user.add.gf.classes");
        on(CourseOps::works, "mobile.user.classes.time.work.list");
        on(CourseOps::taskQuestions, "mobile.user.classes.work.client.questions.list");
        on(r -> {
            JsonObject cls = cls(r), sub = submission(r, cls, false);
            return PracticeOps.tkList(r, gi(cls, "clsId"), sub == null ? new JsonObject() : go(sub, "answers"));
        }, "mobile.user.classes.work.tk.questions.list");
        on(CourseOps::taskAnswer, "mobile.user.classes.work.answer.client.question");
        on(r -> {
            JsonObject cls = cls(r), sub = submission(r, cls, true), a = go(r.e, "answer");
            JsonObject graded = PracticeOps.gradeTk(gi(a, "bodyId"), gs(a, "quId"), ga(a, "result"));
            graded.add("result", ga(a, "result"));
            save(sub, gs(a, "quId"), graded);
            return obj("twScsId", gs(sub, "twScsId"));
        }, "mobile.user.classes.work.answer.tk.question");
        on(r -> taskScore(r, false), "mobile.user.classes.work.cls.cal.score");
        on(r -> taskScore(r, true), "mobile.user.classes.work.cls.cal.le.score");
        on(r -> {
            JsonObject sub = mySubmission(r);
            if (go(sub, "answers").size() == 0) throw fail("请先完成作业再提交");
            sub.addProperty("isSubmit", 1);
            sub.addProperty("subTime", Store.now());
            return null;
        }, "mobile.user.classes.work.cls.submit");
        on(CourseOps::report, "mobile.user.classes.work.cls.report");
        on(r -> {
            JsonObject sub = mySubmission(r);
            sub.add("answers", new JsonObject());
            sub.addProperty("isSubmit", 0);
            sub.addProperty("subTime", "");
            sub.addProperty("rightQuNum", 0);
            return null;
        }, "mobile.user.classes.work.cls.repeat");
    }

    // ---- course home and theory lessons ----

    static Object home(Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject cat : Store.t("courseCategories")) {
            JsonObject c = cat.deepCopy();
            for (JsonElement d : ga(c, "detail")) {
                JsonArray kids = new JsonArray();
                for (JsonElement k : ga(d.getAsJsonObject(), "children")) {
                    JsonObject ref = k.getAsJsonObject();
                    int type = gi(ref, "assoType"), id = gi(ref, "assoId");
                    JsonObject item = type == 0 ? live(r, need("lives", id), false) : type == 1 ? series(r, need("series", id)) : ref.deepCopy();
                    item.remove("outline");
                    item.remove("groups");
                    if (item.has("isEnd")) item.addProperty("isEnd", item.get("isEnd").getAsBoolean() ? 1 : 0); // course entries carry int flags
                    item.addProperty("assoType", type);
                    item.addProperty("assoId", id);
                    kids.add(item);
                }
                d.getAsJsonObject().add("children", kids);
            }
            out.add(c);
        }
        return out;
    }

    static Object lessons(Req r) {
        Map<String, JsonArray> sections = new LinkedHashMap<>();
        for (JsonObject l : Store.t("lessons")) {
            if (i(r, "cType") != 0 && gi(l, "cType") != i(r, "cType")) continue;
            JsonObject v = l.deepCopy();
            v.remove("content");
            v.addProperty("id", gi(l, "lessonId"));
            v.addProperty("status", Store.has("read", uno(r), "lessons", gi(l, "lessonId")) ? 1 : 0);
            if (!sections.containsKey(gs(l, "section"))) sections.put(gs(l, "section"), new JsonArray());
            sections.get(gs(l, "section")).add(v);
        }
        List<JsonObject> l = new ArrayList<>();
        for (Map.Entry<String, JsonArray> en : sections.entrySet())
            l.add(obj("id", l.size() + 1, "title", en.getKey(), "dList", en.getValue()));
        return page(r, l);
    }

    static Object lesson(Req r) {
        JsonObject l = Store.find("lessons", "lessonId", i(r, "lessonId"));
        if (l == null) throw fail("课程不存在");
        if (gi(l, "isVip") == 1 && !isVip(r.user)) throw new Fail(3, "VIP 会员专享课程");
        if (r.user != null) Store.set("read", uno(r), "lessons", gi(l, "lessonId"), true);
        JsonObject v = l.deepCopy();
        v.addProperty("id", gi(l, "lessonId"));
        return v;
    }

    // ---- live and series ----

    static JsonObject live(Req r, JsonObject l, boolean mine) {
        JsonObject c = l.deepCopy();
        int id = gi(l, "bId");
        boolean signed = Store.has("sign", uno(r), "lives", id);
        c.addProperty("isSign", signed ? 1 : 0);
        c.addProperty("signNum", gi(l, "signNum") + Store.holders("sign", "lives", id).size());
        c.addProperty("cNum", coupons(r, 0, -1).size());
        c.addProperty("uNum", coupons(r, 0, price(r, l)).size());
        JsonArray outline = new JsonArray();
        for (JsonElement e : ga(l, "outline")) {
            JsonObject lc = e.getAsJsonObject().deepCopy();
            int st = gi(lc, "status");
            boolean open = gi(lc, "isTry") == 1 || (mine && signed);
            if (open && st == 4) lc.addProperty("video", Store.aes(r.base + "media/live-" + id + "-" + gi(lc, "boId") + ".mp4"));
            if (mine && signed && st == 2) {
                c.add("playUrl", obj("boId", gi(lc, "boId"), "txPlayUrl", "", "pmPlayUrl", Store.aes(r.base + "media/stream-" + id + ".flv")));
                c.add("currOnline", obj("boId", gi(lc, "boId"), "status", lc.get("status")));
            }
            outline.add(lc);
        }
        c.add("outline", outline);
        return c;
    }

    static Object intro(JsonObject x, String kind) {
        JsonObject c = x.deepCopy();
        c.remove("outline");
        c.addProperty("content", "{base}intro/" + kind + "-" + (kind.equals("live") ? gi(x, "bId") : gi(x, "mscId")) + ".html");
        if (!c.has("name")) c.addProperty("name", gs(x, "title"));
        return c;
    }

    /** The price the caller pays before coupons: the VIP price for VIP members when there is one. */
    static float price(Req r, JsonObject x) {
        JsonObject p = go(x, "price");
        float vip = gf(p, "vipPrice");
        return isVip(r.user) && vip > 0 ? vip : gf(p, "currPrice");
    }

    static Object liveSign(Req r) {
        JsonObject u = me(r), l = need("lives", i(r, "bId"));
        int id = gi(l, "bId");
        if (gi(l, "vType") == 0 || price(r, l) <= 0) {
            if (Store.has("sign", gs(u, "userNo"), "lives", id)) throw fail("您已报名该课程");
            if (gi(l, "limBmNum") > 0 && gi(l, "signNum") + Store.holders("sign", "lives", id).size() >= gi(l, "limBmNum")) throw fail("报名人数已满");
            if (!gs(l, "deadLine").isEmpty() && gs(l, "deadLine").compareTo(Store.now()) < 0) throw fail("报名已截止");
            Store.set("sign", gs(u, "userNo"), "lives", id, true);
        }
        return live(r, l, false);
    }

    static Object liveOrder(Req r) {
        JsonObject u = me(r), l = need("lives", i(r, "bId"));
        if (Store.has("sign", gs(u, "userNo"), "lives", gi(l, "bId"))) throw fail("您已报名该课程");
        JsonObject o = order(u, 3, gi(l, "bId"), gs(l, "name"), gs(l, "coverImg"), discounted(r, price(r, l), ga(r.e, "cids"), 0), i(r, "type"));
        o.addProperty("bId", gi(l, "bId"));
        return o;
    }

    static Object myCourses(Req r) {
        JsonObject u = me(r);
        List<JsonObject> l = new ArrayList<>();
        for (String id : Store.ids("sign", gs(u, "userNo"), "lives")) {
            JsonObject x = need("lives", id);
            int st = 1, given = 0;
            for (JsonElement e : ga(x, "outline")) {
                st = Math.max(st, gi(e.getAsJsonObject(), "status"));
                if (gi(e.getAsJsonObject(), "status") > 1) given++; // "no": lessons given (on air or ended)
            }
            for (JsonElement e : ga(x, "outline")) if (gi(e.getAsJsonObject(), "status") == 2) st = 2; // a lesson live now makes the course live
            l.add(obj("assoId", gi(x, "bId"), "assoType", 1, "no", given, "name", gs(x, "name"), "coverImg", gs(x, "coverImg"),
                    "classHour", gs(x, "classHour"), "teachers", ga(x, "teachers"), "classStartTime", gs(x, "startTime"), "summary", gs(x, "summary"), "status", st));
        }
        for (JsonObject x : Store.t("series"))
            if (paid(r, 6, gi(x, "mscId"))) l.add(obj("assoId", gi(x, "mscId"), "assoType", 3, "no", ga(x, "outline").size(), "name", gs(x, "name"),
                    "coverImg", gs(x, "imgIdxName"), "classHour", gs(x, "classHour"), "teachers", ga(x, "teachers"), "summary", gs(x, "summary")));
        return page(r, l);
    }

    /** Whether the caller has a paid order (payStatus 1) of the type for the item; the stand-in marks none paid. */
    static boolean paid(Req r, int type, int id) {
        for (JsonObject o : Store.all("orders", "_owner", uno(r)))
            if (gi(o, "type") == type && gi(o, "assoId") == id && gi(o, "payStatus") == 1) return true;
        return false;
    }

    static JsonObject series(Req r, JsonObject s) {
        JsonObject c = s.deepCopy();
        boolean open = gi(s, "vType") == 0 || (gi(s, "vType") == 1 && isVip(r.user)) || paid(r, 6, gi(s, "mscId"));
        c.addProperty("isBuy", open ? 1 : 0);
        c.addProperty("isVip", gi(s, "vType") == 1 ? 1 : 0);
        JsonArray outline = new JsonArray();
        for (JsonElement e : ga(s, "outline")) {
            JsonObject lc = e.getAsJsonObject().deepCopy();
            if (!open && gi(lc, "isFree") != 1) lc.remove("vUrl");
            outline.add(lc);
        }
        c.add("outline", outline);
        JsonObject play = r.user == null ? null : go(r.user, "_play3_" + gi(s, "mscId"));
        c.addProperty("currTime", gi(play, "time"));
        c.addProperty("currMscvId", gi(play, "mscvId"));
        return c;
    }

    // ---- coupons, VIP, orders ----

    /** The caller's coupons; type 0 course / 1 VIP, usable for the amount (-1: any amount). */
    static List<JsonObject> coupons(Req r, int type, float amount) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject c : myCoupons(r))
            if (gi(c, "type") == type && gi(c, "isCanUse") == 1 && (amount < 0 || gf(go(c, "useCondition"), "minCash") <= amount)) l.add(c);
        return l;
    }

    static List<JsonObject> myCoupons(Req r) {
        List<JsonObject> l = new ArrayList<>();
        if (r.user == null) return l;
        for (JsonObject c : newestFirst(Store.all("userCoupons", "_owner", uno(r)))) {
            JsonObject v = c.deepCopy();
            int expire = gs(c, "endTime").compareTo(Store.now()) < 0 ? 1 : 0;
            v.addProperty("expire", expire);
            v.addProperty("isCanUse", expire == 0 && gi(c, "isUse") == 0 ? 1 : 0);
            l.add(v);
        }
        return l;
    }

    static float vipType(int ovId) {
        JsonObject vt = Store.find("vipTypes", "ovId", ovId);
        return vt == null ? 0 : gf(go(vt, "priceDetail"), "curr");
    }

    /** The catalogue price less the caller's chosen coupons (checked: owned, unused, unexpired, right kind). */
    static float discounted(Req r, float price, JsonArray oucIds, int type) {
        for (JsonElement id : oucIds) {
            JsonObject c = null;
            for (JsonObject x : coupons(r, type, price)) if (gs(x, "oucId").equals(id.getAsString())) c = x;
            if (c == null) throw fail("优惠券不可用");
            price = gi(c, "assoType") == 1 ? price * gf(c, "discountNum") : price - gf(c, "price");
        }
        return Math.max(0.01f, Math.round(price * 100) / 100f);
    }

    /** Stores an unpaid order (payStatus 3). The stand-in takes no payment: Alipay gets no signed pay data; WeChat (payType 2) gets a prepay request that no payment ever answers. */
    static JsonObject order(JsonObject u, int assoType, int assoId, String title, String ico, float price, int payType) {
        int id = Store.next();
        String bill = "B" + Store.fmt(new Date(), "yyyyMMddHHmmss") + id;
        JsonObject o = obj("billNum", bill, "orderId", String.valueOf(id), "_owner", gs(u, "userNo"), "type", assoType, "assoId", assoId,
                "title", title, "ico", ico, "payPrice", price, "payType", payType, "createTime", Store.now(), "payStatus", 3);
        Store.t("orders").add(o);
        System.out.println("[stub-server] order " + bill + " for " + title + " (" + price + ") stored unpaid: the stand-in takes no payments");
        String wx = payType == 2 ? wechatPay(o) : ""; // the VIP screen reads it from payResult, the others from result
        return obj("billNum", bill, "orderId", String.valueOf(id), "payResult", wx, "result", wx);
    }

    /** The WeChat app-pay fields (WechatPayInfo) for an order: its prepay id (kept with the order), signed with the configured merchant key over the sorted fields. */
    static String wechatPay(JsonObject o) {
        JsonObject w = go(Store.cfg, "wechatPay");
        java.util.TreeMap<String, String> p = new java.util.TreeMap<>();
        p.put("appid", gs(w, "appId"));
        p.put("partnerid", gs(w, "mchId"));
        // The prepay id is built here from the bill number. WeChat Pay only recognises prepay ids
        // that its own order API has issued, so the signed fields hand the WeChat app an id its
        // service never created.
        p.put("prepayid", "wx" + gs(o, "billNum"));
        p.put("package", "Sign=WXPay");
        p.put("noncestr", hex("MD5", gs(o, "billNum") + gs(o, "_owner") + gs(o, "payPrice")).substring(0, 16));
        p.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        StringBuilder s = new StringBuilder();
        for (Map.Entry<String, String> e : p.entrySet()) s.append(e.getKey()).append('=').append(e.getValue()).append('&');
        o.addProperty("prepayId", p.get("prepayid"));
        return Store.G.toJson(obj("appId", p.get("appid"), "partnerId", p.get("partnerid"), "prepayId", p.get("prepayid"), "packageValue", p.get("package"),
                "nonceStr", p.get("noncestr"), "timeStamp", p.get("timestamp"), "sign", hex("MD5", s + "key=" + gs(w, "key")).toUpperCase()));
    }

    static String hex(String algorithm, String text) {
        StringBuilder h = new StringBuilder();
        for (byte b : digest(algorithm, text.getBytes(java.nio.charset.StandardCharsets.UTF_8))) h.append(String.format("%02x", b));
        return h.toString();
    }

    static Object createOrder(Req r) {
        JsonObject u = me(r), x;
        int type = i(r, "assoType"), id = i(r, "assoId");
        if (type == 7) {
            x = need("classes", id);
        } else if (type == 14) {
            x = Store.find("examPapers", "epId", id);
        } else if (type == 8 && gi(go(r.e, "extends"), "scene") < 2) { // a sing (0) or ear (1) category; the theory tab sends scene 2
            x = null;
            for (JsonObject c : Store.all("singEarCategories", "qcsId", id)) if (gi(c, "scene") == gi(go(r.e, "extends"), "scene")) x = c;
        } else if (type == 8) {
            x = Store.find("theoryCategories", "yqcId", id);
        } else {
            throw fail("不支持的订单类型");
        }
        if (x == null || gf(x, "price") <= 0) throw fail("该内容无需购买");
        String title = first(x, "name", "title", "category");
        return order(u, type, id, title, first(x, "ico", "imgIdxName", "icon"), gf(x, "price"), i(r, "type"));
    }

    static Object vipIndex(Req r) {
        JsonObject u = me(r);
        List<JsonObject> types = new ArrayList<>();
        for (JsonObject vt : Store.t("vipTypes")) {
            JsonObject c = vt.deepCopy();
            List<JsonObject> cs = coupons(r, 1, gf(go(vt, "priceDetail"), "curr"));
            c.add("couponDetail", obj("count", cs.size(), "list", cs));
            types.add(c);
        }
        String end = gs(u, "vipEndTime");
        return obj("isVip", isVip(u) ? 1 : 0, "headerInfo", obj("vipEndTime", end, "isAuto", 0, "isEnd", !end.isEmpty() && !isVip(u)), "list", types);
    }

    // ---- classes ----

    static String joinedAt(Req r, JsonObject c) {
        String key = "join|" + uno(r) + "|classes|" + gi(c, "tcId");
        return Store.rel.get(key);
    }

    /** A class for the caller: status 1 to join (in "my" lists: on trial), 2 joined, 3 trial over and unpaid. */
    static JsonObject classView(Req r, JsonObject c, boolean mine) {
        JsonObject v = c.deepCopy();
        String joined = r.user == null ? null : joinedAt(r, c);
        int status = joined == null ? 1 : mine && gi(c, "isTry") == 1 ? 1 : 2;
        if (joined != null && gi(c, "isTry") == 1 && trialEnd(joined, toInt(gs(c, "tryNum"))).before(new Date())) status = 3;
        v.addProperty("status", status);
        v.addProperty("isJoin", joined == null ? 0 : 1);
        v.addProperty("stuNum", gi(c, "stuNum") + Store.holders("join", "classes", gi(c, "tcId")).size());
        v.addProperty("userType", 1);
        int total = 0, done = 0;
        boolean today = false, todayDone = true;
        for (JsonObject w : Store.all("works", "tcId", gi(c, "tcId"))) {
            for (JsonElement ce : ga(w, "clses")) {
                JsonObject sub = Store.find("submissions", "_key", uno(r) + "|" + gi(ce.getAsJsonObject(), "twClsId"));
                boolean ok = sub != null && gi(sub, "isSubmit") == 1;
                total++;
                if (ok) done++;
                if (gs(w, "day").equals(Store.today())) {
                    today = true;
                    todayDone &= ok;
                }
            }
        }
        v.addProperty("workNum", done);
        v.addProperty("totalWorkNum", String.valueOf(total));
        v.add("todayWork", obj("isExists", today ? 1 : 0, "isFinish", today && todayDone ? 1 : 0));
        v.addProperty("ranking", rank(c, uno(r)));
        return v;
    }

    /** The end of a trial of days that began at joined ("yyyy-MM-dd HH:mm:ss"). */
    static Date trialEnd(String joined, int days) {
        try {
            return new Date(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(joined).getTime() + days * 86400000L);
        } catch (Exception e) {
            return new Date(Long.MAX_VALUE);
        }
    }

    /** The caller's place among the class members by right answers (0 when not a member). */
    static int rank(JsonObject c, String userNo) {
        if (userNo == null || !Store.holders("join", "classes", gi(c, "tcId")).containsKey(userNo)) return 0;
        int mine = rights(c, userNo), place = 1;
        for (String other : Store.holders("join", "classes", gi(c, "tcId")).keySet()) if (rights(c, other) > mine) place++;
        return place;
    }

    static int rights(JsonObject c, String userNo) {
        int n = 0;
        for (JsonObject s : Store.all("submissions", "_owner", userNo)) if (gi(s, "tcId") == gi(c, "tcId")) n += gi(s, "rightQuNum");
        return n;
    }

    static Object join(Req r, JsonObject c) {
        JsonObject u = me(r);
        if (c == null || c.has("_deleted")) throw fail("班级不存在，请检查邀请码");
        if (!Store.set("join", gs(u, "userNo"), "classes", gi(c, "tcId"), true)) throw fail("您已加入该班级");
        return null;
    }

    static Object works(Req r) {
        JsonObject u = me(r), c = need("classes", i(r, "tcId"));
        String day = s(r, "time");
        try {
            day = Store.fmt(new SimpleDateFormat("yyyy-M-d").parse(day), "yyyy-MM-dd");
        } catch (Exception ignored) {
        }
        JsonArray wks = new JsonArray(), attachments = new JsonArray();
        List<Integer> qcs = new ArrayList<>();
        for (JsonObject w : Store.all("works", "tcId", gi(c, "tcId"))) {
            if (!gs(w, "day").equals(day)) continue;
            JsonObject wv = w.deepCopy();
            wv.addProperty("twIsStart", gs(w, "twStartTime").compareTo(Store.now()) <= 0 ? 1 : 0);
            wv.addProperty("twIsEnd", gs(w, "twEndTime").compareTo(Store.now()) < 0 ? 1 : 0);
            JsonArray clses = new JsonArray();
            for (JsonElement ce : ga(w, "clses")) {
                JsonObject cv = ce.getAsJsonObject().deepCopy(), sub = Store.find("submissions", "_key", gs(u, "userNo") + "|" + gi(cv, "twClsId"));
                cv.remove("questions");
                cv.addProperty("twScsId", sub == null ? 0 : gi(sub, "twScsId"));
                cv.addProperty("isSubmit", sub == null ? 0 : gi(sub, "isSubmit"));
                cv.addProperty("subTime", sub == null ? "" : gs(sub, "subTime"));
                cv.addProperty("rightQuNum", sub == null ? 0 : gi(sub, "rightQuNum"));
                clses.add(cv);
                if (!qcs.contains(gi(cv, "qcsId"))) qcs.add(gi(cv, "qcsId"));
            }
            wv.add("clses", clses);
            wks.add(wv);
        }
        for (JsonObject p : Store.t("packages")) if (qcs.contains(gi(p, "qcsId"))) attachments.add(Packages.attachment(p));
        int finished = 0;
        for (String member : Store.holders("join", "classes", gi(c, "tcId")).keySet()) {
            boolean all = wks.size() > 0;
            for (JsonElement w : wks)
                for (JsonElement ce : ga(w.getAsJsonObject(), "clses")) {
                    JsonObject sub = Store.find("submissions", "_key", member + "|" + gi(ce.getAsJsonObject(), "twClsId"));
                    all &= sub != null && gi(sub, "isSubmit") == 1;
                }
            if (all) finished++;
        }
        return obj("classes", classView(r, c, true), "wks", wks, "attachments", attachments, "finishWorkStuNum", finished);
    }

    /** The task category of the request: by twClsId, else by twId + clsId. */
    static JsonObject cls(Req r) {
        for (JsonObject w : Store.t("works"))
            for (JsonElement ce : ga(w, "clses")) {
                JsonObject c = ce.getAsJsonObject();
                if (i(r, "twClsId") != 0 ? gi(c, "twClsId") == i(r, "twClsId") : gi(w, "twId") == i(r, "twId") && gi(c, "clsId") == i(r, "clsId")) {
                    JsonObject x = c.deepCopy();
                    x.addProperty("twId", gi(w, "twId"));
                    x.addProperty("tcId", gi(w, "tcId"));
                    return x;
                }
            }
        throw fail("作业不存在");
    }

    static JsonObject submission(Req r, JsonObject cls, boolean create) {
        String key = gs(me(r), "userNo") + "|" + gi(cls, "twClsId");
        JsonObject sub = Store.find("submissions", "_key", key);
        if (sub == null && create) {
            sub = obj("_key", key, "_owner", uno(r), "twScsId", Store.next(), "twClsId", gi(cls, "twClsId"), "tcId", gi(cls, "tcId"),
                    "twId", gi(cls, "twId"), "isSubmit", 0, "subTime", "", "uploadTime", Store.now(), "answers", new JsonObject(), "rightQuNum", 0);
            Store.t("submissions").add(sub);
        }
        return sub;
    }

    static JsonObject mySubmission(Req r) {
        JsonObject sub = Store.find("submissions", "twScsId", i(r, "twScsId"));
        if (sub == null || !gs(sub, "_owner").equals(gs(me(r), "userNo"))) throw fail("作业记录不存在");
        return sub;
    }

    static void save(JsonObject sub, String quId, JsonObject answer) {
        answer.addProperty("twSaId", Store.next());
        go(sub, "answers").add(quId, answer);
        int right = 0;
        for (Map.Entry<String, JsonElement> en : go(sub, "answers").entrySet()) if (gi(en.getValue().getAsJsonObject(), "isRight") == 1) right++;
        sub.addProperty("rightQuNum", right);
        sub.addProperty("uploadTime", Store.now());
        HonorOps.log(gs(sub, "_owner"), "task", gi(sub, "twClsId"), gi(answer, "isRight") == 1, gi(answer, "score"));
    }

    static Object taskQuestions(Req r) {
        JsonObject cls = cls(r), sub = submission(r, cls, false);
        List<JsonObject> l = new ArrayList<>();
        int quType = gi(go(cls, "extend"), "type");
        for (JsonElement q : ga(cls, "questions")) {
            String id = q.getAsString();
            JsonObject a = sub == null ? null : go(go(sub, "answers"), id);
            // a combined question ("qcsId_qccId_msqId_msqId...") is rdm 1; a teacher's own question (source 4) is fetched from midiKey and xmlKey
            l.add(obj("quId", id, "quType", dic(quType, ""), "rdm", id.contains("_") ? 1 : 0, "midiKey", "{base}files/audios/" + id + ".mid", "xmlKey", "{base}files/xmls/" + id + ".xml",
                    "isAnswer", a != null && a.size() > 0 ? "1" : "0", "answer", a != null && a.size() > 0 ? a : null));
        }
        return page(r, l);
    }

    static Object taskAnswer(Req r) {
        JsonObject cls = cls(r), sub = submission(r, cls, true), a = go(r.e, "answer").deepCopy();
        if (gs(a, "quId").isEmpty()) throw fail("缺少题目");
        save(sub, gs(a, "quId"), a);
        JsonObject saved = go(go(sub, "answers"), gs(a, "quId"));
        return obj("twScsId", gs(sub, "twScsId"), "twSaId", gi(saved, "twSaId"), "tlwSaId", gi(saved, "twSaId"));
    }

    static Object taskScore(Req r, boolean dictation) {
        JsonObject cls = cls(r), sub = submission(r, cls, true);
        JsonObject q = Packages.question(i(r, "msqId"), s(r, "xmlPath"));
        int min = i(r, "minScore") > 0 ? i(r, "minScore") : gi(cls, "minScore") > 0 ? gi(cls, "minScore") : 60;
        JsonObject score = dictation ? PracticeOps.dictationScore(r, q) : PracticeOps.singScore(r, q);
        JsonObject a = go(r.e, "answer").deepCopy();
        String quId = gs(a, "quId").isEmpty() ? String.valueOf(i(r, "msqId")) : gs(a, "quId");
        a.addProperty("quId", quId);
        a.addProperty("score", gi(score, "score"));
        a.addProperty("isRight", gi(score, "score") >= min ? 1 : 0);
        a.add("composeScore", score);
        save(sub, quId, a);
        score.addProperty("twScsId", gs(sub, "twScsId"));
        return score;
    }

    static Object report(Req r) {
        JsonObject cls = cls(r), sub = submission(r, cls, false);
        if (sub == null) throw fail("还没有作答记录");
        JsonObject c = need("classes", gi(cls, "tcId"));
        JsonArray result = new JsonArray();
        for (Map.Entry<String, JsonElement> en : go(sub, "answers").entrySet()) {
            JsonObject a = en.getValue().getAsJsonObject();
            result.add(obj("quId", en.getKey(), "score", gi(a, "score"), "isRight", gi(a, "isRight")));
        }
        int total = Math.max(Math.max(gi(cls, "quNum"), ga(cls, "questions").size()), result.size()), right = gi(sub, "rightQuNum");
        int place = 1;
        for (JsonObject other : Store.t("submissions"))
            if (gi(other, "twClsId") == gi(cls, "twClsId") && gi(other, "rightQuNum") > right) place++;
        return obj("twScsId", gi(sub, "twScsId"), "name", gs(cls, "name"), "type", cls.get("type"), "level", gi(go(cls, "extend"), "level"),
                "submitTime", gs(sub, "subTime"), "uploadTime", gs(sub, "uploadTime"), "clsId", gi(cls, "clsId"),
                "stuNum", gi(c, "stuNum") + Store.holders("join", "classes", gi(c, "tcId")).size(), "rank", place,
                "rightRate", String.valueOf(total == 0 ? 0 : right * 100 / total), "totalQuNum", total, "rightQuNum", right, "code", gs(cls, "code"),
                "kcmType", gi(cls, "kcmType"), "extend", go(cls, "extend"), "source", gi(cls, "source"), "result", result);
    }
}
