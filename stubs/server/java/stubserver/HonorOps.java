/*
 * Stand-in for the app's backend (a test and run helper, not the real service): achievement data
 * aggregated from the answer logs - points, levels, ranks, medals, honor reports - plus the task
 * centre, daily sign-in, the K-coin ledger and exchange, invitations and the teacher page.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class HonorOps extends Ops {
    static void register() {
        on(HonorOps::profile, "mobile.user.my.index");
        on(HonorOps::header, "mobile.user.honor.index.header");
        on(r -> obj("ylReportInfo", theoryReport(r)), "mobile.user.honor.report.yl");
        on(r -> obj("scReportInfo", chartReport(r, 0, "sc")), "mobile.user.honor.report.sc");
        on(r -> obj("leReportInfo", chartReport(r, 1, "le")), "mobile.user.honor.report.le");
        on(r -> {
            List<JsonObject> l = medals(gs(me(r), "userNo"));
            int got = 0;
            for (JsonObject m : l) got += gi(m, "status");
            return obj("count", l.size(), "medalNum", got, "list", l);
        }, "mobile.user.honor.my.medal.list");
        on(r -> rankHeader(r, false), "mobile.user.honor.my.rank.list.header");
        on(r -> page(r, ranked(false)), "mobile.user.honor.my.rank.list.page");
        on(r -> rankHeader(r, true), "mobile.user.my.kb.rank.list.header");
        on(r -> page(r, ranked(true)), "mobile.user.my.kb.rank.list.page");
        on(HonorOps::levelHistory, "mobile.user.my.level.history");
        on(HonorOps::checkLevel, "mobile.user.lx.end.check.level");
        on(r -> {
            tasks(me(r));
            return obj("userNo", uno(r), "levelEx", 0);
        }, "mobile.user.my.task.check.lx");

        // task centre and sign-in
        on(HonorOps::taskIndex, "mobile.user.my.task.center.task.index");
        on(r -> {
            JsonObject u = me(r), t = task(r);
            JsonObject st = state(u, t);
            st.addProperty("cRate", Math.max(gi(st, "cRate"), gi(t, "tRate")));
            return null;
        }, "mobile.user.my.task.center.task.complete");
        on(r -> {
            JsonObject u = me(r), t = task(r);
            tasks(u);
            JsonObject st = state(u, t);
            if (gi(st, "cRate") < gi(t, "tRate")) throw fail("任务还没有完成");
            if (gi(st, "received") == 1) throw fail("奖励已领取");
            st.addProperty("received", 1);
            credit(gs(u, "userNo"), gi(t, "kNum"), "完成任务：" + gs(t, "name"));
            return null;
        }, "mobile.user.my.task.center.receive.kb");
        on(r -> {
            JsonObject u = me(r);
            JsonArray days = ga(u, "_signs");
            if (days.contains(tree(Store.today()))) throw fail("今天已经签到过了");
            days.add(Store.today());
            u.add("_signs", days);
            int streak = streak(u), reward = signReward(streak);
            credit(gs(u, "userNo"), reward, "第" + streak + "天签到");
            return obj("kNum", reward, "signedDay", streak);
        }, "mobile.user.my.task.center.sign");

        // K-coins
        on(r -> {
            JsonObject u = me(r);
            return obj("headerInfo", obj("kNum", coins(gs(u, "userNo")), "accKNum", earned(gs(u, "userNo")), "rank", place(ranked(true), gs(u, "userNo"))),
                    "list", Store.t("coinItems"));
        }, "mobile.user.my.kb.index");
        on(r -> coinItem(r), "mobile.user.my.kb.detail");
        on(HonorOps::exchange, "mobile.user.my.kb.exchange");
        on(r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject c : newestFirst(Store.all("coinLog", "_owner", gs(me(r), "userNo"))))
                l.add(obj("des", gs(c, "des"), "kNum", Math.abs(gi(c, "kNum")), "type", gi(c, "kNum") >= 0 ? 0 : 1, "createTime", gs(c, "createTime")));
            return page(r, l);
        }, "mobile.user.my.kb.ex.history.page");

        // invitations and teachers
        on(HonorOps::inviteIndex, "mobile.user.my.invitation.index");
        on(r -> {
            JsonArray l = new JsonArray();
            for (JsonObject in : newestFirst(Store.t("invitations"))) {
                JsonObject u = Store.find("users", "userNo", gs(in, "to"));
                String m = gs(u, "mobile");
                if (m.length() == 11) l.add(obj("mobile", m.substring(0, 3) + "****" + m.substring(7), "giveNum", gs(go(Store.cfg, "invite"), "giveNum")));
            }
            return l;
        }, "mobile.invitation.get.vip.scroll.list");
        on(r -> {
            JsonObject u = me(r), from = Store.find("users", "inCode", s(r, "inCode").trim());
            if (gi(u, "isInvited") == 1) throw fail("您已填写过邀请码");
            if (from == null) throw fail("邀请码不存在");
            if (from == u) throw fail("不能填写自己的邀请码");
            Store.t("invitations").add(obj("from", gs(from, "userNo"), "to", gs(u, "userNo"), "createTime", Store.now()));
            u.addProperty("isInvited", 1);
            return null;
        }, "mobile.user.my.invitation.code.record");
        on(r -> {
            JsonObject u = me(r);
            if (gi(u, "isTeacher") != 2) throw fail("尚未通过老师认证");
            float income = 0, paid = 0;
            for (JsonObject w : Store.all("rewards", "_owner", gs(u, "userNo"))) {
                income += gf(w, "money");
                if (gi(w, "_withdrawn") == 1) paid += gf(w, "money");
            }
            return obj("inCode", gs(u, "inCode"), "shareUrl", "{base}share/teacher.html?inCode=" + gs(u, "inCode"),
                    "reportInfo", obj("inVipUserNum", invitees(u, true).size(), "accIncomeMoney", income, "canPutMoney", income - paid),
                    "teaCertMsg", go(Store.cfg, "teacherMsg"));
        }, "mobile.user.my.teacher.index");
        on(r -> page(r, newestFirst(Store.all("rewards", "_owner", gs(me(r), "userNo")))), "mobile.user.my.teacher.reward.page");
    }

    /** The profile hub: the user with coins, sign-in, task, coupon, collection, post and message counts. */
    static Object profile(Req r) {
        JsonObject u = me(r), p = pub(u);
        String no = gs(u, "userNo");
        tasks(u);
        int wait = 0, todo = 0, collects = 0, posts = 0, unread = 0, coupons = 0;
        for (JsonObject t : Store.t("tasks")) {
            JsonObject st = state(u, t);
            boolean done = gi(st, "cRate") >= gi(t, "tRate");
            if (done && gi(st, "received") == 0) wait += gi(t, "kNum");
            if (!done) todo++;
        }
        for (String k : Store.rel.keySet()) if (k.startsWith("collect|" + no + "|")) collects++;
        for (JsonObject x : Store.all("posts", "_owner", no)) if (!x.has("_deleted")) posts++;
        for (JsonObject m : Store.t("messages")) if (!Store.has("read", no, "messages", gi(m, "sysMesId"))) unread++;
        for (JsonObject c : CourseOps.myCoupons(r)) coupons += gi(c, "isCanUse");
        boolean signed = ga(u, "_signs").contains(tree(Store.today()));
        p.addProperty("isSign", signed ? 1 : 0);
        p.addProperty("signKNum", signReward(streak(u) + (signed ? 0 : 1)));
        p.addProperty("waitReKNum", wait);
        p.addProperty("toDoTaskNum", todo);
        p.addProperty("collectNum", collects);
        p.addProperty("tucaoNum", posts);
        p.addProperty("sysMsgNum", unread);
        p.addProperty("sysMesUReadNum", unread);
        p.addProperty("cNum", coupons);
        p.addProperty("rank", place(ranked(false), no));
        return p;
    }

    // ---- aggregates ----

    static void log(String userNo, String kind, int key, boolean right, int score) {
        if (userNo == null) return;
        Store.t("answerLogs").add(obj("_owner", userNo, "kind", kind, "key", key, "isRight", right ? 1 : 0, "score", score,
                "day", Store.today(), "time", Store.now()));
    }

    static int points(String userNo) {
        JsonObject u = Store.find("users", "userNo", userNo);
        int n = gi(u, "_points");
        for (JsonObject l : Store.all("answerLogs", "_owner", userNo)) n += gi(l, "isRight");
        return n;
    }

    static JsonObject level(int points) {
        JsonObject best = null;
        for (JsonObject l : Store.t("levelRules")) if (gi(l, "min") <= points) best = l;
        return best == null ? dic(1, "Lv.1") : dic(gi(best, "level"), gs(best, "text"));
    }

    static int coins(String userNo) {
        int n = 0;
        for (JsonObject c : Store.all("coinLog", "_owner", userNo)) n += gi(c, "kNum");
        return n;
    }

    static int earned(String userNo) {
        int n = 0;
        for (JsonObject c : Store.all("coinLog", "_owner", userNo)) n += Math.max(0, gi(c, "kNum"));
        return n;
    }

    static void credit(String userNo, int kNum, String des) {
        Store.t("coinLog").add(obj("_owner", userNo, "kNum", kNum, "des", des, "createTime", Store.now()));
    }

    /** Users by points (or by coins earned), best first, each with rank and point. */
    static List<JsonObject> ranked(boolean byCoins) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject u : Store.t("users")) {
            JsonObject b = brief(gs(u, "userNo"));
            b.addProperty("point", byCoins ? earned(gs(u, "userNo")) : points(gs(u, "userNo")));
            l.add(b);
        }
        l.sort((a, b) -> gi(b, "point") - gi(a, "point"));
        for (int k = 0; k < l.size(); k++) l.get(k).addProperty("rank", k + 1);
        return l;
    }

    static int place(List<JsonObject> ranked, String userNo) {
        for (JsonObject u : ranked) if (gs(u, "userNo").equals(userNo)) return gi(u, "point") > 0 ? gi(u, "rank") : -1;
        return -1;
    }

    static Object rankHeader(Req r, boolean byCoins) {
        JsonObject u = me(r);
        List<JsonObject> l = ranked(byCoins);
        JsonObject mine = null;
        for (JsonObject x : l) if (gs(x, "userNo").equals(gs(u, "userNo"))) mine = x;
        if (mine != null && gi(mine, "point") == 0) mine.addProperty("rank", -1);
        return obj("topUserInfo", l.isEmpty() ? null : l.get(0), "loginUserInfo", mine);
    }

    /** Today's (or yesterday's) place by right answers that day; -1 (not ranked) when nothing was practised. */
    static int dayRank(String userNo, String day) {
        Map<String, Integer> n = new HashMap<>();
        for (JsonObject l : Store.all("answerLogs", "day", day)) n.merge(gs(l, "_owner"), gi(l, "isRight"), Integer::sum);
        if (!n.containsKey(userNo)) return -1;
        int place = 1;
        for (int v : n.values()) if (v > n.get(userNo)) place++;
        return place;
    }

    static Object header(Req r) {
        JsonObject u = me(r);
        String no = gs(u, "userNo");
        Set<String> days = new HashSet<>();
        int today = 0, medals = 0;
        for (JsonObject l : Store.all("answerLogs", "_owner", no)) {
            days.add(gs(l, "day"));
            if (gs(l, "day").equals(Store.today())) today++;
        }
        for (JsonObject m : medals(no)) medals += gi(m, "status");
        String yesterday = Store.fmt(new Date(System.currentTimeMillis() - 86400000L), "yyyy-MM-dd");
        return obj("userInfo", honorUser(u), "basicReportInfo", obj("levelPoint", points(no), "todayRank", dayRank(no, Store.today()),
                "yestodayRank", dayRank(no, yesterday), "medalNum", medals, "doQuNum", today, "studyDays", days.size()));
    }

    static JsonObject honorUser(JsonObject u) {
        return obj("headerImgUrl", gs(u, "imgIdxName"), "levelInfo", level(points(gs(u, "userNo"))),
                "isVip", isVip(u) ? dic(1, "VIP会员") : dic(0, "普通用户"), "nick", gs(u, "nick"), "kNum", coins(gs(u, "userNo")));
    }

    /** Right answers per user for the given kinds (and keys, when given). */
    static Map<String, double[]> perUser(Set<String> kinds, Set<Integer> keys) {
        Map<String, double[]> m = new HashMap<>();
        for (JsonObject u : Store.t("users")) m.put(gs(u, "userNo"), new double[3]);
        for (JsonObject l : Store.t("answerLogs")) {
            if (!kinds.contains(gs(l, "kind")) || keys != null && !keys.contains(gi(l, "key"))) continue;
            double[] v = m.get(gs(l, "_owner"));
            if (v == null) continue;
            v[0] += gi(l, "isRight");
            v[1] += gi(l, "score");
            v[2]++;
        }
        return m;
    }

    static float beaten(Map<String, double[]> m, String me, int field) {
        double mine = m.containsKey(me) ? m.get(me)[field] : 0;
        int below = 0;
        for (double[] v : m.values()) if (v[field] < mine) below++;
        return m.size() <= 1 ? 0 : below * 100f / (m.size() - 1);
    }

    static JsonObject theoryReport(Req r) {
        String no = gs(me(r), "userNo");
        Set<String> kinds = new HashSet<>(java.util.Arrays.asList("yl", "tk"));
        Map<String, double[]> m = perUser(kinds, null);
        double sum = 0, max = 0;
        for (double[] v : m.values()) {
            sum += v[0];
            max = Math.max(max, v[0]);
        }
        int mine = (int) m.get(no)[0];
        return obj("learnPoint", mine, "upUserRet", beaten(m, no, 0),
                "chartData", obj("myScore", mine, "avgScore", m.isEmpty() ? 0 : (float) (sum / m.size()), "maxScore", (int) max));
    }

    /** Per category of the scene: my average score, everyone's average and the best average. */
    static JsonObject chartReport(Req r, int scene, String kind) {
        String no = gs(me(r), "userNo");
        Set<String> kinds = new HashSet<>(java.util.Collections.singletonList(kind));
        JsonArray chart = new JsonArray();
        for (JsonObject c : Store.all("singEarCategories", "scene", scene)) {
            Set<Integer> keys = new HashSet<>();
            for (JsonElement s : ga(c, "dList")) keys.add(gi(s.getAsJsonObject(), "qccId"));
            Map<String, double[]> m = perUser(kinds, keys);
            double sum = 0, max = 0;
            int n = 0;
            for (double[] v : m.values())
                if (v[2] > 0) {
                    sum += v[1] / v[2];
                    max = Math.max(max, v[1] / v[2]);
                    n++;
                }
            if (max == 0) max = 100; // the app divides by maxScore: a category with no score yet gets the full mark
            double[] mine = m.get(no);
            chart.add(obj("category", gs(c, "title"), "code", gs(c, "code"), "score", mine[2] == 0 ? 0 : (float) (mine[1] / mine[2]),
                    "avgScore", n == 0 ? 0 : (float) (sum / n), "maxScore", (float) max));
        }
        Map<String, double[]> all = perUser(kinds, null);
        return obj("learnPoint", (int) all.get(no)[0], "upUserRet", beaten(all, no, 0), "chartData", chart);
    }

    /** The medals with status 1 where the user meets the rule ("right:10", "sign:3", "post:1", "level:3", "days:2"). */
    static List<JsonObject> medals(String userNo) {
        JsonObject u = Store.find("users", "userNo", userNo);
        Set<String> days = new HashSet<>();
        for (JsonObject l : Store.all("answerLogs", "_owner", userNo)) days.add(gs(l, "day"));
        int posts = 0;
        for (JsonObject p : Store.all("posts", "_owner", userNo)) if (!p.has("_deleted")) posts++;
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject m : Store.t("medals")) {
            String[] rule = gs(m, "_rule").split(":");
            int need = toInt(rule.length > 1 ? rule[1] : "0");
            int have = rule[0].equals("right") ? points(userNo) - gi(u, "_points") : rule[0].equals("sign") ? ga(u, "_signs").size()
                    : rule[0].equals("post") ? posts : rule[0].equals("level") ? gi(level(points(userNo)), "key") : days.size();
            JsonObject v = m.deepCopy();
            v.addProperty("status", have >= need ? 1 : 0);
            l.add(v);
        }
        return l;
    }

    static Object levelHistory(Req r) {
        JsonObject u = me(r);
        int p = points(gs(u, "userNo"));
        List<JsonObject> rules = Store.t("levelRules");
        JsonArray list = new JsonArray();
        int up = 0;
        for (int k = 0; k < rules.size(); k++) {
            JsonObject l = rules.get(k);
            int max = k + 1 < rules.size() ? gi(rules.get(k + 1), "min") - 1 : gi(l, "min");
            if (up == 0 && gi(l, "min") > p) up = gi(l, "min") - p;
            JsonObject lv = dic(gi(l, "level"), gs(l, "text"));
            list.add(obj("achievType", lv, "type", lv, "dotNum", gi(l, "min"), "minDotNum", gi(l, "min"), "maxDotNum", max,
                    "getTime", gi(l, "min") <= p ? gs(go(u, "_levelTimes"), gs(l, "level")) : "", "isGet", gi(l, "min") <= p ? 1 : 0, "kNum", gi(l, "kNum")));
        }
        return obj("headerInfo", obj("level", level(p), "curDotNum", p, "upPoint", up), "list", list);
    }

    /** Level-up check after practice: reports a new level (crediting its coins) and newly earned medals once. */
    static Object checkLevel(Req r) {
        JsonObject u = me(r);
        String no = gs(u, "userNo");
        JsonObject now = level(points(no)), times = go(u, "_levelTimes");
        int old = u.has("_level") ? gi(u, "_level") : gi(now, "key");
        u.addProperty("_level", gi(now, "key"));
        JsonArray newMedals = new JsonArray(), seen = ga(u, "_medals");
        for (JsonObject m : medals(no))
            if (gi(m, "status") == 1 && !seen.contains(tree(gs(m, "name")))) {
                seen.add(gs(m, "name"));
                newMedals.add(m);
            }
        u.add("_medals", seen);
        int reward = 0;
        if (gi(now, "key") > old) {
            for (JsonObject l : Store.t("levelRules"))
                if (gi(l, "level") > old && gi(l, "level") <= gi(now, "key")) {
                    reward += gi(l, "kNum");
                    times.addProperty(gs(l, "level"), Store.now());
                }
            u.add("_levelTimes", times);
            if (reward > 0) credit(no, reward, "升级到 " + gs(now, "text"));
        }
        return obj("userNo", no, "levelEx", gi(now, "key") > old ? 1 : 0, "kNum", reward, "oldLevel", levelDic(old),
                "newLevel", now, "achievType", now, "medalList", newMedals.size() > 0 ? newMedals : null);
    }

    static JsonObject levelDic(int level) {
        for (JsonObject l : Store.t("levelRules")) if (gi(l, "level") == level) return dic(level, gs(l, "text"));
        return dic(level, "Lv." + level);
    }

    // ---- tasks and sign-in ----

    static JsonObject task(Req r) {
        for (JsonObject t : Store.t("tasks"))
            if (i(r, "otId") != 0 ? gi(t, "otId") == i(r, "otId") : gs(t, "code").equals(s(r, "code"))) return t;
        throw fail("任务不存在");
    }

    /** The user's progress on a task: daily tasks restart each day. */
    static JsonObject state(JsonObject u, JsonObject t) {
        String key = "_task" + gi(t, "otId") + (gi(t, "daily") == 1 ? "_" + Store.today() : "");
        if (!u.has(key)) u.add(key, obj("cRate", 0, "received", 0));
        return u.getAsJsonObject(key);
    }

    /** Moves the progress of the tasks the server can see: practice counts today, posts today, email, profile. */
    static void tasks(JsonObject u) {
        String no = gs(u, "userNo");
        Map<String, Integer> today = new HashMap<>();
        for (JsonObject l : Store.all("answerLogs", "_owner", no)) if (gs(l, "day").equals(Store.today())) today.merge(gs(l, "kind"), 1, Integer::sum);
        int posts = 0;
        for (JsonObject p : Store.all("posts", "_owner", no)) if (gs(p, "createTime").startsWith(Store.today())) posts++;
        for (JsonObject t : Store.t("tasks")) {
            String c = gs(t, "code");
            int n = c.equals("yllx") ? today.getOrDefault("yl", 0) + today.getOrDefault("tk", 0) : c.equals("sclx") ? today.getOrDefault("sc", 0)
                    : c.equals("lelx") ? today.getOrDefault("le", 0) : c.equals("tcdz") ? posts : c.equals("yzyx") ? (gi(u, "status") == 0 && !gs(u, "email").isEmpty() ? 1 : 0)
                    : c.equals("wszl") ? (u.has("sex") && u.has("birthday") && u.has("voice") ? 1 : 0) : -1;
            if (n >= 0) {
                JsonObject st = state(u, t);
                st.addProperty("cRate", Math.max(gi(st, "cRate"), Math.min(n, gi(t, "tRate"))));
            }
        }
    }

    static int streak(JsonObject u) {
        JsonArray days = ga(u, "_signs");
        int n = 0;
        long t = System.currentTimeMillis();
        if (!days.contains(tree(Store.today()))) t -= 86400000L;
        while (days.contains(tree(Store.fmt(new Date(t - n * 86400000L), "yyyy-MM-dd")))) n++;
        return n;
    }

    static int signReward(int day) {
        JsonArray r = ga(Store.cfg, "signKNum");
        return r.size() == 0 ? 5 : r.get(Math.max(0, Math.min(r.size(), ((day - 1) % 7) + 1) - 1)).getAsInt();
    }

    static Object taskIndex(Req r) {
        JsonObject u = me(r);
        tasks(u);
        Map<Integer, JsonObject> types = new java.util.LinkedHashMap<>();
        for (JsonObject t : Store.t("tasks")) {
            JsonObject st = state(u, t), v = t.deepCopy();
            v.addProperty("cRate", gi(st, "cRate"));
            v.addProperty("isFinished", gi(st, "cRate") >= gi(t, "tRate") ? 1 : 0);
            v.addProperty("isReceived", gi(st, "received"));
            int type = gi(t, "type");
            if (!types.containsKey(type)) types.put(type, obj("type", t.get("type"), "revKNum", 0, "typeKNum", 0, "waitKNum", 0, "dList", new JsonArray()));
            JsonObject g = types.get(type);
            g.getAsJsonArray("dList").add(v);
            g.addProperty("typeKNum", gi(g, "typeKNum") + gi(t, "kNum"));
            if (gi(v, "isReceived") == 1) g.addProperty("revKNum", gi(g, "revKNum") + gi(t, "kNum"));
            else if (gi(v, "isFinished") == 1) g.addProperty("waitKNum", gi(g, "waitKNum") + gi(t, "kNum"));
        }
        int streak = streak(u), first = Math.max(0, (streak == 0 ? 0 : streak - 1) / 7 * 7);
        boolean signedToday = ga(u, "_signs").contains(tree(Store.today()));
        JsonArray signs = new JsonArray();
        for (int d = first + 1; d <= first + 7; d++)
            signs.add(obj("title", "第" + d + "天", "day", d, "isSign", d <= streak ? 1 : 0, "kNum", signReward(d)));
        JsonObject user = honorUser(u);
        user.addProperty("isSign", signedToday ? 1 : 0);
        return obj("userInfo", user, "taskTypeCount", types.size(), "taskTypeList", new ArrayList<>(types.values()), "signList", signs, "signedDay", streak);
    }

    // ---- coins ----

    static JsonObject coinItem(Req r) {
        JsonObject c = Store.find("coinItems", "okerId", i(r, "okerId"));
        if (c == null) throw fail("兑换项不存在");
        return c;
    }

    static Object exchange(Req r) {
        JsonObject u = me(r), c = coinItem(r);
        int cost = isVip(u) && gi(c, "vipKNum") > 0 ? gi(c, "vipKNum") : gi(c, "kNum");
        if (coins(gs(u, "userNo")) < cost) throw fail("K币不足");
        credit(gs(u, "userNo"), -cost, "兑换：" + gs(c, "title"));
        Store.t("userCoupons").add(obj("oucId", Store.next(), "_owner", gs(u, "userNo"), "title", gs(c, "title"), "summary", gs(c, "summary"),
                "desc", gs(c, "des"), "price", gf(c, "price"), "discountNum", gf(c, "disCountNum"), "assoType", gi(c, "assoType"), "type", gi(c, "type"),
                "isUse", 0, "startTime", Store.now(), "endTime", Store.plusDays(null, 30), "useCondition", obj("minCash", gi(c, "minCash"), "maxCash", 0),
                "cashMsg", gs(c, "summary")));
        return null;
    }

    // ---- invitations ----

    static List<JsonObject> invitees(JsonObject u, boolean vipOnly) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject in : Store.all("invitations", "from", gs(u, "userNo"))) {
            JsonObject x = Store.find("users", "userNo", gs(in, "to"));
            if (x != null && (!vipOnly || isVip(x))) l.add(brief(gs(x, "userNo")));
        }
        return l;
    }

    static Object inviteIndex(Req r) {
        JsonObject u = me(r), cfg = go(Store.cfg, "invite");
        List<JsonObject> all = invitees(u, false);
        int vip = invitees(u, true).size();
        return obj("shareUrl", "{base}share/invite.html?inCode=" + gs(u, "inCode"), "inCode", gs(u, "inCode"),
                "reportInfo", obj("inUserNum", all.size(), "inVipUserNum", vip, "giveVipNum", vip * gi(cfg, "giveNum")),
                "inUserDetail", obj("count", all.size(), "list", all), "ivtgFedMsg", obj("rule", ga(cfg, "rule"), "share", ga(cfg, "share")));
    }
}
