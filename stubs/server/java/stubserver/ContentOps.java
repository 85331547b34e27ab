/*
 * Stand-in for the app's backend (a test and run helper, not the real service): community posts,
 * comments, likes and groups; activities and sign-ups; news; weike videos; documents; adverts;
 * system messages; praise, collect, view and play counters.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Serves community, group, activity, news, course, document, advert and message requests from
 * Store tables, each handler bound to operation names in register(). Lists pass through filter and
 * page, and the group, comment and message views are built on deep copies, so stored rows keep
 * their own fields. Likes, collections, memberships, reads and sign-ups are Store.set relations
 * per user and item, and a false result from Store.set is treated as nothing changed. Posts and
 * comments are deleted only by setting _deleted.
 */
final class ContentOps extends Ops {
    static void register() {
        on(r -> listAds(r, "activities", 1), "laoshibang.mobile.teacher.activity.query.list");
        on(r -> listAds(r, "news", 2), "laoshibang.mobile.teacher.news.query.list");
        on(r -> listAds(r, "weikes", 3), "laoshibang.mobile.teacher.course.query.list");
        on(r -> listAds(r, "documents", 4), "laoshibang.mobile.teacher.document.query.list");
        on(ContentOps::activity, "laoshibang.mobile.teacher.activity.query.detail");
        on(r -> deco(r, "news", need("news", i(r, "newsId"))), "laoshibang.mobile.teacher.news.query.detail");
        on(r -> deco(r, "weikes", need("weikes", i(r, "coseId"))), "laoshibang.mobile.teacher.course.query.detail");
        on(r -> deco(r, "documents", need("documents", i(r, "docId"))), "laoshibang.mobile.teacher.document.query.detail");
        on(ContentOps::apply, "laoshibang.mobile.teacher.activity.baoming.save");
        on(r -> {
            JsonArray a = new JsonArray();
            for (JsonObject d : Store.all("dicts", "dict", "activityClassify")) a.add(obj("code", gs(d, "key"), "name", gs(d, "text")));
            return a;
        }, "laoshibang.mobile.teacher.activity.classify.query.list");
        on(ContentOps::baseData, "laoshibang.mobile.base.data.list");
        on(r -> tree(Store.all("adverts", "busType", i(r, "busType"))), "mobile.user.advert.list");
        on(r -> {
            JsonObject ad = need("adverts", s(r, "maId"));
            // Type 1 counts a click; any other type counts a view in _views.
            String f = i(r, "type") == 1 ? "click" : "_views";
            ad.addProperty(f, gi(ad, f) + 1);
            return null;
        }, "mobile.user.advert.saveLog");

        // likes, collections, views, plays
        on(ContentOps::praise, "laoshibang.mobile.teacher.praise.save");
        on(r -> {
            String t = table(COLLECT, i(r, "assoType"));
            need(t, i(r, "assoId"));
            Store.set("collect", gs(me(r), "userNo"), t, i(r, "assoId"), i(r, "isCollection") == 1);
            return null;
        }, "laoshibang.mobile.teacher.collection");
        on(r -> {
            String t = table(COLLECT, i(r, "assoType"));
            List<JsonObject> l = new ArrayList<>();
            for (String id : Store.ids("collect", gs(me(r), "userNo"), t)) {
                JsonObject o = Store.find(t, ID.get(t), id);
                if (o != null && !o.has("_deleted")) l.add(deco(r, t, o));
            }
            return page(r, filter(r, l));
        }, "laoshibang.mobile.teacher.collection.query.list");
        on(r -> bump(table(ACCESS, i(r, "assoType")), i(r, "assoId"), "accessNum"), "laoshibang.mobile.teacher.access.save");
        on(r -> bump(i(r, "assoType") == 0 ? "weikes" : i(r, "assoType") == 1 ? "series" : "lessons", i(r, "assoId"), "playNum"),
                "laoshibang.mobile.teacher.play.save");

        // community
        on(r -> tree(Store.t("groups")), "mobile.user.tucao.group.tab.list");
        on(ContentOps::posts, "laoshibang.mobile.teacher.tucao.query.list");
        on(r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject p : filter(r, newestFirst(Store.t("posts")))) if (gi(p, "isTop") == 1) l.add(obj("tcId", gi(p, "tcId"), "title", gs(p, "title")));
            return page(r, l);
        }, "laoshibang.mobile.teacher.tucao.top.list");
        on(ContentOps::post, "laoshibang.mobile.teacher.tucao.detail");
        on(ContentOps::userPosts, "laoshibang.mobile.teacher.my.tucao.query.list");
        on(ContentOps::createPost, "laoshibang.mobile.teacher.my.tucao.save");
        on(r -> {
            JsonObject p = need("posts", i(r, "tcId"));
            if (!gs(p, "_owner").equals(gs(me(r), "userNo"))) throw fail("只能删除自己的帖子");
            p.addProperty("_deleted", true);
            return null;
        }, "laoshibang.mobile.teacher.my.tucao.del");
        on(r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject c : Store.all("comments", "tcId", i(r, "tcId"))) if (!c.has("_deleted")) l.add(comment(r, c));
            return page(r, l);
        }, "laoshibang.mobile.teacher.comment.query.list");
        on(ContentOps::createComment, "music.mobile.tucao.comment.with.attach.save");
        on(r -> {
            JsonObject c = need("comments", i(r, "tcComId")), u = me(r);
            JsonObject p = Store.find("posts", "tcId", gi(c, "tcId"));
            if (!gs(c, "_owner").equals(gs(u, "userNo")) && !gs(p, "_owner").equals(gs(u, "userNo"))) throw fail("只能删除自己的评论");
            c.addProperty("_deleted", true);
            return null;
        }, "laoshibang.mobile.teacher.comment.del");
        on(r -> {
            List<JsonObject> l = new ArrayList<>();
            for (Map.Entry<String, String> en : Store.holders("praise", "posts", i(r, "tcId")).entrySet()) {
                JsonObject b = brief(en.getKey());
                // Inserting at index 0 reverses the order Store.holders gives.
                l.add(0, obj("userNo", en.getKey(), "imgIdxName", gs(b, "imgIdxName"), "nick", gs(b, "nick"), "age", gs(b, "age"),
                        "sex", b.get("sex"), "createTime", en.getValue()));
            }
            return page(r, l);
        }, "laoshibang.mobile.teacher.tucao.praise.list");
        on(r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject m : newestFirst(Store.all("tcMessages", "_to", gs(me(r), "userNo")))) {
                JsonObject c = m.deepCopy();
                c.add("user", brief(gs(m, "_from")));
                c.addProperty("createTime", ms(gs(m, "createTime")));
                l.add(c);
            }
            return page(r, l);
        }, "laoshibang.mobile.teacher.my.comment.query.list");
        on(r -> {
            for (JsonObject m : Store.all("tcMessages", "_to", gs(me(r), "userNo"))) m.addProperty("hasRead", 1);
            return obj("count", 0, "list", new JsonArray());
        }, "laoshibang.mobile.teacher.my.tucao.read");

        // groups
        on(r -> page(r, groups(r, null)), "laoshibang.mobile.teacher.group.list");
        on(r -> page(r, groups(r, true)), "laoshibang.mobile.teacher.join.group.list");
        on(r -> page(r, groups(r, false)), "laoshibang.mobile.teacher.tj.group.list");
        on(r -> tree(groups(r, false)), "laoshibang.mobile.teacher.recommend.group");
        on(r -> group(r, need("groups", s(r, "groupId"))), "laoshibang.mobile.teacher.group.detail");
        on(r -> {
            JsonObject g = need("groups", s(r, "groupId"));
            if (!Store.set("member", gs(me(r), "userNo"), "groups", gs(g, "groupId"), true)) throw fail("已加入该圈子");
            return null;
        }, "laoshibang.mobile.teacher.group.apply");
        on(r -> {
            Store.set("member", gs(me(r), "userNo"), "groups", s(r, "groupId"), false);
            return null;
        }, "laoshibang.mobile.teacher.group.exit");
        on(r -> tree(official(r)), "laoshibang.mobile.teacher.group.gf");
        on(r -> obj("gf", official(r), "joins", groups(r, true), "tjs", groups(r, false)), "laoshibang.mobile.teacher.select.group.list");
        on(r -> {
            JsonArray a = new JsonArray();
            for (JsonObject d : Store.all("dicts", "dict", "groupTag")) a.add(obj("tagId", gs(d, "key"), "tagName", gs(d, "text")));
            return a;
        }, "laoshibang.mobile.teacher.group.tag.list");
        on(r -> {
            List<JsonObject> l = new ArrayList<>();
            for (Map.Entry<String, String> en : Store.holders("member", "groups", s(r, "groupId")).entrySet()) {
                JsonObject b = brief(en.getKey());
                l.add(obj("userNo", en.getKey(), "imgIdxName", gs(b, "imgIdxName"), "nick", gs(b, "nick"), "createTime", en.getValue(), "role", 0));
            }
            return page(r, filter(r, l));
        }, "laoshibang.mobile.teacher.groupmembers.list");

        // system messages
        on(r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject m : newestFirst(Store.t("messages"))) l.add(message(r, m));
            return page(r, filter(r, l));
        }, "laoshibang.mobile.teacher.sysmsg.query.list");
        on(r -> {
            need("messages", i(r, "sysMId"));
            if (r.user != null) Store.set("read", uno(r), "messages", i(r, "sysMId"), true);
            return null;
        }, "laoshibang.mobile.teacher.sysmsg.read");
        on(r -> message(r, need("messages", i(r, "sysMId"))), "laoshibang.mobile.teacher.sysmsg.detail");
    }

    static JsonObject listAds(Req r, String table, int busType) {
        JsonObject p = page(r, decoAll(r, table, filter(r, Store.t(table))));
        p.add("adverts", i(r, "isAdt") == 1 ? adverts(busType) : new JsonArray());
        return p;
    }

    static Object bump(String table, int id, String field) {
        JsonObject o = need(table, id);
        o.addProperty(field, gi(o, field) + 1);
        return null;
    }

    static Object baseData(Req r) {
        List<JsonObject> l = new ArrayList<>();
        int parent = i(r, "key");
        for (JsonObject d : Store.all("dicts", "dict", s(r, "modelName") + "." + s(r, "attrName")))
            if (parent == 0 || gi(d, "parent") == parent) l.add(obj("key", gi(d, "key"), "text", gs(d, "text")));
        return obj("list", l);
    }

    static Object activity(Req r) {
        int id = r.e.has("actId") ? i(r, "actId") : i(r, "assoId");
        JsonObject a = deco(r, "activities", need("activities", id));
        if (Store.has("apply", uno(r), "activities", id)) a.addProperty("isBaoming", 2);
        return a;
    }

    static Object apply(Req r) {
        JsonObject u = me(r), a = need("activities", i(r, "actId"));
        if (gi(a, "isBaoming") != 1) throw fail("该活动不在报名时间");
        if (s(r, "userName").trim().isEmpty()) throw fail("请填写姓名");
        if (!s(r, "mobile").trim().matches("1\\d{10}")) throw fail("手机号格式不正确");
        if (!s(r, "email").isEmpty() && !s(r, "email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw fail("邮箱格式不正确");
        if (!Store.set("apply", gs(u, "userNo"), "activities", gi(a, "actId"), true)) throw fail("您已报名该活动");
        Store.t("applications").add(obj("actId", gi(a, "actId"), "userNo", gs(u, "userNo"), "userName", s(r, "userName"),
                "mobile", s(r, "mobile"), "email", s(r, "email"), "createTime", Store.now()));
        return obj("sucesMsg", "报名成功！「" + gs(a, "title") + "」的主办方会通过 " + s(r, "mobile") + " 与您联系。");
    }

    static Object praise(Req r) {
        String t = table(PRAISE, i(r, "assoType"));
        JsonObject o = need(t, i(r, "assoId"));
        if (Store.set("praise", gs(me(r), "userNo"), t, i(r, "assoId"), i(r, "isPraise") == 1))
            o.addProperty("praiseNum", Math.max(0, gi(o, "praiseNum") + (i(r, "isPraise") == 1 ? 1 : -1)));
        return null;
    }

    /** A post as the app reads it: author, counts, likes, and isDel=1 when the caller may delete it. */
    static JsonObject postView(Req r, JsonObject p) {
        JsonObject c = deco(r, "posts", p);
        c.add("user", gi(p, "isAnous") == 1 ? obj("userNo", "", "nick", "匿名用户", "imgIdxName", "{base}files/img/avatar0.png") : brief(gs(p, "_owner")));
        int n = 0;
        for (JsonObject x : Store.all("comments", "tcId", gi(p, "tcId"))) if (!x.has("_deleted")) n++;
        c.addProperty("evalNum", n);
        // isDel is 1 only for the post's owner; anonymous posts still compare against the real
        // _owner.
        c.addProperty("isDel", r.user != null && gs(p, "_owner").equals(uno(r)) ? 1 : 0);
        JsonArray praises = new JsonArray();
        for (String no : Store.holders("praise", "posts", gi(p, "tcId")).keySet()) praises.add(obj("userNo", no, "nick", gs(brief(no), "nick")));
        c.add("praises", praises);
        c.addProperty("createTime", ms(gs(p, "createTime")));
        return c;
    }

    /** The app reads post, comment and message times as epoch milliseconds. */
    static String ms(String time) {
        try {
            return String.valueOf(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime());
        } catch (java.text.ParseException e) {
            // A time that does not parse is returned unchanged, so the app may get text instead of
            // milliseconds.
            return time;
        }
    }

    static Object posts(Req r) {
        List<JsonObject> top = new ArrayList<>(), rest = new ArrayList<>();
        for (JsonObject p : filter(r, newestFirst(Store.t("posts")))) (gi(p, "isTop") == 1 ? top : rest).add(postView(r, p));
        JsonObject res = page(r, rest);
        if (i(r, "isTop") == 1) res.add("top", tree(top));
        return res;
    }

    static Object post(Req r) {
        JsonObject p = postView(r, need("posts", i(r, "tcId")));
        List<JsonObject> l = new ArrayList<>();
        // At most ten live comments are embedded; the full list comes from comment.query.list.
        for (JsonObject c : Store.all("comments", "tcId", gi(p, "tcId"))) if (!c.has("_deleted") && l.size() < 10) l.add(comment(r, c));
        p.add("comments", tree(l));
        return p;
    }

    static Object userPosts(Req r) throws Exception {
        String who = s(r, "toUserNo").isEmpty() ? gs(me(r), "userNo") : s(r, "toUserNo");
        JsonObject target = Store.find("users", "userNo", who);
        if (target == null) throw fail("用户不存在");
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject p : filter(r, newestFirst(Store.all("posts", "_owner", who))))
            if (gi(p, "isAnous") == 0 || who.equals(uno(r))) mine.add(p);
        JsonObject pg = page(r, mine);
        Map<String, JsonArray> days = new LinkedHashMap<>();
        for (JsonElement e : pg.getAsJsonArray("list")) {
            // Posts on the current page are grouped by the first ten characters of createTime, the
            // date part, keeping newest-first order.
            String day = gs(e.getAsJsonObject(), "createTime").substring(0, 10);
            if (!days.containsKey(day)) days.put(day, new JsonArray());
            days.get(day).add(postView(r, e.getAsJsonObject()));
        }
        List<JsonObject> groups = new ArrayList<>();
        for (Map.Entry<String, JsonArray> en : days.entrySet())
            groups.add(obj("createTime", String.valueOf(new java.text.SimpleDateFormat("yyyy-MM-dd").parse(en.getKey()).getTime()), "records", en.getValue()));
        JsonObject user = brief(who);
        user.addProperty("isSameUser", who.equals(uno(r)) ? 1 : 0);
        return obj("user", user, "count", mine.size(), "list", groups);
    }

    static Object createPost(Req r) {
        JsonObject u = me(r);
        String content = s(r, "content").trim(), group = "";
        for (JsonElement g : ga(r.e, "groupIds")) if (group.isEmpty() && !g.isJsonNull()) group = g.getAsString();
        if (group.isEmpty() || Store.find("groups", "groupId", group) == null) throw fail("请选择要发布的圈子");
        JsonArray idxes = new JsonArray();
        for (JsonElement q : ga(r.e, "qnIds")) {
            JsonObject up = Store.find("uploads", "qnPicId", q.getAsString());
            if (up == null) throw fail("上传的文件不存在");
            idxes.add(obj("type", gi(up, "fileType") == 3 ? 3 : 1, "imgIdxName", gs(up, "url"), "idxName", gs(up, "url"), "lenTime", gi(up, "lenTime")));
        }
        if (content.isEmpty() && idxes.size() == 0) throw fail("内容不能为空");
        JsonObject addr = go(r.e, "address");
        int id = Store.next();
        Store.t("posts").add(obj("tcId", id, "groupId", group, "_owner", gs(u, "userNo"), "title", "", "content", content, "summary", content,
                "idxes", idxes, "createTime", Store.now(), "praiseNum", 0, "isTop", 0, "type", dic(0, "用户"),
                "isAnous", dic(i(r, "isAnous"), i(r, "isAnous") == 1 ? "是" : "否"), "provinceName", gs(addr, "provinceName"),
                "cityName", gs(addr, "cityName"), "shareUrl", "{base}share/post.html?tcId=" + id));
        return null;
    }

    static JsonObject comment(Req r, JsonObject c) {
        JsonObject v = c.deepCopy();
        v.add("fromUser", brief(gs(c, "_owner")));
        v.addProperty("createTime", ms(gs(c, "createTime")));
        if (!gs(c, "_to").isEmpty()) v.add("toUser", brief(gs(c, "_to")));
        JsonObject p = Store.find("posts", "tcId", gi(c, "tcId"));
        v.addProperty("isDel", r.user != null && (gs(c, "_owner").equals(uno(r)) || gs(p, "_owner").equals(uno(r))) ? 1 : 0);
        return v;
    }

    static Object createComment(Req r) {
        JsonObject u = me(r), p = need("posts", i(r, "tcId"));
        String content = s(r, "content").trim(), to = s(r, "toUserNo");
        if (i(r, "tcComId") > 0) to = gs(need("comments", i(r, "tcComId")), "_owner");
        JsonArray pics = new JsonArray();
        JsonObject audio = null;
        for (JsonElement a : ga(r.e, "attachList")) {
            JsonObject at = a.getAsJsonObject();
            if (gi(at, "fileType") == 3) audio = at;
            else pics.add(at);
        }
        if (content.isEmpty() && pics.size() == 0 && audio == null) throw fail("评论内容不能为空");
        JsonObject c = obj("tcComId", Store.next(), "tcId", gi(p, "tcId"), "_owner", gs(u, "userNo"), "_to", to, "content", content,
                "createTime", Store.now(), "attachList", pics, "audio", audio);
        Store.t("comments").add(c);
        // The post owner and the reply target are each notified once; an empty target and the
        // commenter are removed, so replying on one's own post to another user notifies only that
        // user.
        Set<String> notify = new LinkedHashSet<>(Arrays.asList(gs(p, "_owner"), to));
        notify.remove("");
        notify.remove(gs(u, "userNo"));
        for (String who : notify) {
            Store.t("tcMessages").add(obj("_to", who, "_from", gs(u, "userNo"), "tcComId", gi(c, "tcComId"), "tcId", gi(p, "tcId"),
                    "groupId", gs(p, "groupId"), "tcType", p.get("type"), "tcTitle", gs(p, "title"), "tcContent", gs(p, "content"),
                    "comContent", content, "idxes", ga(p, "idxes"), "createTime", Store.now(), "hasRead", 0, "tcUreadNum", 1));
        }
        return comment(r, c);
    }

    static List<JsonObject> groups(Req r, Boolean joined) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject g : filter(r, Store.t("groups")))
            if (joined == null || joined == Store.has("member", uno(r), "groups", gs(g, "groupId"))) l.add(group(r, g));
        return l;
    }

    static List<JsonObject> official(Req r) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject g : Store.t("groups")) if (gi(g, "isOfficial") == 1) l.add(group(r, g));
        return l;
    }

    static JsonObject group(Req r, JsonObject g) {
        JsonObject c = g.deepCopy();
        // memberCn adds live memberships to the stored base count.
        c.addProperty("memberCn", gi(g, "memberCn") + Store.holders("member", "groups", gs(g, "groupId")).size());
        c.addProperty("isJoin", Store.has("member", uno(r), "groups", gs(g, "groupId")) ? 1 : 0);
        return c;
    }

    static JsonObject message(Req r, JsonObject m) {
        JsonObject c = m.deepCopy();
        c.addProperty("isRead", Store.has("read", uno(r), "messages", gi(m, "sysMesId")) ? 1 : 0);
        return c;
    }
}
