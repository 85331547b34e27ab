/*
 * Stand-in for the app's backend (a test and run helper, not the real service): practice - theory
 * levels and categories, questions and answer logs, the question bank (tk) graded against stored
 * answers, sight-singing and ear-training categories with their lock progress, collections,
 * scores computed from what the app sends (sung frames, dictation answers), past papers, exams,
 * upload tokens and the storage's form upload they sign, resource-package descriptors (AES test
 * encoding).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class PracticeOps extends Ops {
    static void register() {
        on(r -> {
            JsonArray ch = new JsonArray(), kp = new JsonArray();
            for (JsonObject l : Store.t("theoryLevels")) (gs(l, "list").equals("kp") ? kp : ch).add(l);
            return obj("chList", ch, "kpList", kp, "sectionId", gi(Store.cfg, "sectionId"));
        }, "mobile.user.tk.press.list");
        on(PracticeOps::theoryCategories, "mobile.lx.yl.qu.type.count.list");
        on(r -> page(r, theoryQuestions(r, "yqcId", i(r, "yqcId"))), "mobile.user.lx.yl.qu.list");
        on(r -> page(r, theoryQuestions(r, "lessonId", i(r, "lessonSourceId"))), "mobile.user.music.lesson.qu.list");
        on(r -> {
            JsonObject u = me(r), q = Store.find("theoryQuestions", "yqId", i(r, "yqId"));
            if (q == null) throw fail("题目不存在");
            u.add("_yl" + gi(q, "yqId"), obj("answer", s(r, "answer"), "isRight", i(r, "isRight")));
            theoryAnswer(u, gi(q, "yqcId"), gs(q, "yqId"), i(r, "isRight") == 1);
            return null;
        }, "mobile.user.lx.yl.answer.log.record");
        on(r -> {
            if (Store.find("theoryQuestions", "yqId", i(r, "yqId")) == null) throw fail("题目不存在");
            Store.set("collect", gs(me(r), "userNo"), "theoryQuestions", i(r, "yqId"), i(r, "type") == 1);
            return null;
        }, "mobile.user.my.collect.yl.qu");
        on(r -> {
            List<JsonObject> l = new ArrayList<>();
            for (String id : Store.ids("collect", gs(me(r), "userNo"), "theoryQuestions")) {
                JsonObject q = Store.find("theoryQuestions", "yqId", id);
                if (q != null && (i(r, "yqcId") <= 0 || gi(q, "yqcId") == i(r, "yqcId"))) l.add(theoryQuestion(r, q));
            }
            return page(r, l);
        }, "mobile.user.collect.yl.qu.list");

        // sight-singing and ear training
        on(PracticeOps::singEarCategories, "mobile.user.lx.scle.qu.type.list");
        on(r -> {
            Object[] f = findSub(i(r, "qccId"));
            String key = "scle" + i(r, "qccId");
            return obj("lock", lock(r, "scle", (JsonArray) f[1], (Integer) f[2]), "totalNum", total(f), "quNum", Math.min(total(f), Store.ids("right", uno(r), key).size()));
        }, "mobile.user.music.category.qu.pass.summary");
        on(PracticeOps::lockSubmit, "mobile.user.music.category.qu.pass.submit");
        on(r -> {
            JsonObject u = me(r);
            String id = !s(r, "clientRandomQuId").isEmpty() ? s(r, "clientRandomQuId") : String.valueOf(i(r, "msqId"));
            if (i(r, "scene") == 2) {
                theoryAnswer(u, i(r, "qccId"), id, i(r, "isRight") == 1);
                return obj("saqId", 0, "uaqrId", 0, "rdm", 0);
            }
            JsonObject rec = r.e.deepCopy();
            rec.addProperty("uaqrId", Store.next());
            u.add("_scle" + i(r, "scene") + "_" + id, rec);
            HonorOps.log(gs(u, "userNo"), i(r, "scene") == 0 ? "sc" : "le", i(r, "qccId"), i(r, "isRight") == 1, gi(go(r.e, "composeScore"), "score"));
            return obj("saqId", gi(rec, "uaqrId"), "uaqrId", gi(rec, "uaqrId"), "rdm", i(r, "rdm"));
        }, "mobile.user.lx.scle.answer.log.record");
        on(r -> scored(r, dictationScore(r, question(r)), "le"), "mobile.user.le.score");
        on(r -> scored(r, singScore(r, question(r)), "sc"), "mobile.user.sc.score");
        on(PracticeOps::status, "mobile.user.my.qu.status");
        on(r -> {
            boolean random = !s(r, "clientRandomQuId").isEmpty();
            String id = random ? s(r, "clientRandomQuId") : String.valueOf(i(r, "msqId"));
            boolean on = (r.e.has("status") ? i(r, "status") : i(r, "type")) == 1;
            // a single-note question (qcsId 1) comes from the package the app bundles, which the stand-in does not hold;
            // taking one out of the collection, the app sends no qccId
            if (on && !random && Packages.question(i(r, "msqId"), "") == null && gi((JsonObject) findSub(i(r, "qccId"))[0], "qcsId") != 1) throw fail("题目不存在");
            String table = "scle" + i(r, "scene");
            Store.set("collect", gs(me(r), "userNo"), table, id, on);
            if (on) me(r).add("_c" + table + "_" + id, obj("qccId", i(r, "qccId"), "extend", s(r, "clientRandomQuExtend")));
            return null;
        }, "mobile.user.my.collect.scle.qu", "mobile.user.qu.status.opt");
        on(PracticeOps::collectCategories, "mobile.my.collect.scle.qu.category.list");
        on(PracticeOps::collectList, "mobile.my.collect.scle.qu.list");

        // question bank
        on(r -> tkList(r, i(r, "clsId"), go(meOrEmpty(r), "_tk")), "mobile.user.tk.cls.question.list");
        on(r -> {
            Object[] f = findTk(i(r, "clsId"));
            String key = "tk" + i(r, "clsId");
            return obj("lock", lock(r, "tk", (JsonArray) f[1], (Integer) f[2]), "totalNum", total(f), "quNum", Math.min(total(f), Store.ids("right", uno(r), key).size()));
        }, "mobile.user.tk.cls.pass.summary");
        on(PracticeOps::tkAnswer, "mobile.user.tk.cls.question.answer");
        on(r -> {
            for (JsonObject b : Store.t("tkQuestions"))
                for (JsonElement sub : ga(b, "subs"))
                    if (gi(sub.getAsJsonObject(), "quId") == i(r, "quId")) return obj("qaId", i(r, "quId"), "quId", i(r, "quId"), "analysis", gs(b, "analysis"));
            throw fail("题目不存在");
        }, "mobile.user.tk.cls.question.analysis");
        on(r -> {
            Map<String, JsonArray> groups = new LinkedHashMap<>();
            for (JsonObject z : filter(r, Store.t("zhenti"))) {
                if (!groups.containsKey(gs(z, "classify"))) groups.put(gs(z, "classify"), new JsonArray());
                groups.get(gs(z, "classify")).add(z);
            }
            List<JsonObject> l = new ArrayList<>();
            for (Map.Entry<String, JsonArray> en : groups.entrySet()) l.add(obj("classify", en.getKey(), "dList", en.getValue()));
            return page(r, l);
        }, "mobile.user.lx.yl.tt.page");
        on(r -> {
            JsonObject z = Store.find("zhenti", "dlId", i(r, "dlId"));
            if (z == null) throw fail("真题不存在");
            if (gi(z, "isVip") == 1 && !isVip(me(r))) throw fail("VIP 会员专享");
            return z;
        }, "mobile.user.lx.yl.tt.detail");
        on(r -> {
            JsonArray l = new JsonArray();
            for (JsonObject c : Store.t("singEarCategories"))
                if (gf(c, "price") > 0) l.add(obj("qcsId", gi(c, "qcsId"), "isBuy", 0));
            return obj("list", l);
        }, "mobile.user.music.old.buy.pkg.check");
        on(r -> {
            JsonObject u = me(r);
            String key = "uploads/" + gs(u, "userNo") + "/" + Store.next() + (i(r, "assoType") == 1 ? ".jpg" : ".wav");
            String policy = Base64.getUrlEncoder().encodeToString(Store.G.toJson(obj("scope", "stub-bucket:" + key,
                    "deadline", System.currentTimeMillis() / 1000 + 3600, "callbackBody", go(r.e, "callbackBody"))).getBytes(StandardCharsets.UTF_8));
            return obj("key", key, "token", Store.aes("stub-ak:" + sign(policy) + ":" + policy));
        }, "mobile.user.qiniu.uptoken.query");
        on(r -> {
            JsonObject p = Store.find("packages", "attachId", i(r, "attachId"));
            if (p == null) throw fail("资源包不存在");
            JsonObject a = Packages.attachment(p);
            JsonObject desc = obj("attachId", gi(p, "attachId"), "title", gs(p, "title"), "fileKey", gs(p, "fileKey"),
                    "downloadUrl", gs(a, "downUrl").replace("{base}", r.base), "updateTime", gs(p, "updateTime"));
            return new Raw(obj("err", 0, "errMsg", "", "data", Store.aes(Store.G.toJson(desc))));
        }, "mobile.source.package.download");
        on(r -> {
            if (r.user != null) r.user.addProperty("_earLevel" + s(r, "qcsId"), s(r, "level"));
            return null;
        }, "mobile.user.report.sync");

        // exams
        on(r -> {
            JsonObject paper;
            try {
                paper = paper(r);
            } catch (Fail f) { // this reply's data is an encrypted string, also on errors
                return new Raw(obj("err", f.err, "errMsg", f.getMessage(), "data", ""));
            }
            JsonArray l = new JsonArray();
            List<Integer> qcs = new ArrayList<>();
            for (JsonElement q : ga(paper, "questions")) qcs.add(gi(q.getAsJsonObject(), "qcsId"));
            for (JsonObject p : Store.t("packages")) if (qcs.contains(gi(p, "qcsId"))) l.add(Packages.attachment(p));
            return new Raw(obj("err", 0, "errMsg", "", "data", Store.aes(Store.G.toJson(l).replace("{base}", r.base))));
        }, "mobile.user.exam.page.download.pkg");
        on(PracticeOps::examQuestions, "mobile.user.exam.page.paper.question");
        on(r -> {
            JsonObject a = go(r.e, "answer").deepCopy();
            if (ga(a, "result").size() > 0 && examQuestion(r).has("tkQuLocation")) {
                JsonObject g = gradeTk(0, s(r, "quId"), ga(a, "result"));
                a.addProperty("isRight", gi(g, "isRight"));
                a.addProperty("score", gi(g, "isRight") * 100);
            }
            if (gf(a, "score") == 0 && a.has("composeScore")) a.addProperty("score", gi(go(a, "composeScore"), "score")); // a sung answer's score comes only in its composeScore
            examSave(r, a);
            return null;
        }, "mobile.user.exam.page.answer.paper.question");
        on(r -> examScore(r, singScore(r, question(r))), "mobile.user.exam.page.cal.score");
        on(r -> examScore(r, dictationScore(r, question(r))), "mobile.user.exam.page.cal.le.score");
        on(PracticeOps::submitExam, "mobile.user.exam.page.submit.paper");
    }

    private static final String SECRET = "stub-secret-key";

    /** Signature of an upload token's policy: SHA-1 of the stand-in's secret key and the policy, URL-safe Base64. */
    static String sign(String policy) {
        // Qiniu signs an upload policy with HMAC-SHA1 keyed by the secret key, taken over the
        // Base64-encoded policy. This stub instead takes plain SHA-1 of the secret text and the
        // policy joined together, so a token signed here and one signed by Qiniu's scheme do not
        // verify against each other.
        return Base64.getUrlEncoder().encodeToString(digest("SHA-1", (SECRET + policy).getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * The storage's form upload (fields token, key, file): a token whose signature, scope and
     * deadline hold keeps the file under files/KEY and answers {key, hash}; else {error}.
     */
    static JsonObject storagePut(Req r) {
        String[] t = r.form.get("token").split(":");
        if (t.length != 3 || !sign(t[2]).equals(t[1])) return obj("error", "bad token");
        JsonObject policy = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(t[2]), StandardCharsets.UTF_8)).getAsJsonObject();
        String key = r.form.containsKey("key") ? r.form.get("key") : "";
        // Qiniu also accepts a scope that names only the bucket, and then any key may be chosen.
        // This stub accepts only a scope of exactly "stub-bucket:" followed by the key. A request
        // without a key field is matched as the empty key.
        if (!gs(policy, "scope").equals("stub-bucket:" + key)) return obj("error", "key doesn't match with scope");
        if (policy.get("deadline").getAsLong() < System.currentTimeMillis() / 1000) return obj("error", "token out of date");
        byte[] file = r.files.get("file");
        if (file == null) return obj("error", "file is empty");
        Store.mem.put("files/" + key, file);
        // Qiniu's hash is its etag: for a file of up to 4 MB it is URL-safe Base64 of a 0x16 byte
        // followed by the file's SHA-1. This stub returns URL-safe Base64 of the SHA-1 alone,
        // without that leading byte, so its hash never equals Qiniu's for the same file.
        return obj("key", key, "hash", Base64.getUrlEncoder().encodeToString(digest("SHA-1", file)));
    }

    static JsonObject meOrEmpty(Req r) {
        return r.user == null ? new JsonObject() : r.user;
    }

    // ---- theory ----

    static Object theoryCategories(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : Store.t("theoryCategories")) {
            JsonObject v = c.deepCopy();
            JsonArray subs = ga(c, "detail"), views = new JsonArray();
            float sum = 0;
            for (int k = 0; k < subs.size(); k++) {
                JsonObject s = subs.get(k).getAsJsonObject().deepCopy();
                String key = (gi(c, "kpcType") > 0 ? "tk" : "yl") + gi(s, "yqcId");
                int right = Store.ids("right", uno(r), key).size(), n = gi(c, "kpcType") > 0 ? tkCount(gi(s, "yqcId")) : Store.all("theoryQuestions", "yqcId", gi(s, "yqcId")).size();
                s.addProperty("answerRightNum", right);
                s.addProperty("yqcNum", n);
                float pct = n == 0 ? 0 : Math.round(1000f * Math.min(1f, right / (float) n)) / 10f; // a percentage, as the list shows it
                s.addProperty("ret", pct);
                s.addProperty("lock", lock(r, "tk", subs, k));
                sum += pct;
                views.add(s);
            }
            v.add("detail", views);
            v.addProperty("ret", subs.size() == 0 ? 0 : Math.round(10 * sum / subs.size()) / 10f);
            out.add(v);
        }
        return obj("count", out.size(), "list", out, "ttInfo", obj("cStr", "历年真题", "cNum", Store.t("zhenti").size()));
    }

    /** A theory answer (native or web quiz): logged, and enough distinct right answers unlock the sub-category. */
    static void theoryAnswer(JsonObject u, int yqcId, String quId, boolean right) {
        String no = gs(u, "userNo");
        HonorOps.log(no, "yl", yqcId, right, right ? 100 : 0);
        if (!right) return;
        Store.set("right", no, "yl" + yqcId, quId, true);
        try {
            if (Store.ids("right", no, "yl" + yqcId).size() >= total(findTk(yqcId))) Store.set("pass", no, "tk", yqcId, true);
        } catch (Fail ignored) {
        }
    }

    static List<JsonObject> theoryQuestions(Req r, String field, int id) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject q : Store.all("theoryQuestions", field, id)) l.add(theoryQuestion(r, q));
        return l;
    }

    static JsonObject theoryQuestion(Req r, JsonObject q) {
        JsonObject v = q.deepCopy();
        JsonObject last = go(meOrEmpty(r), "_yl" + gi(q, "yqId"));
        v.addProperty("answerResult", last.size() == 0 ? -1 : gi(last, "isRight"));
        v.addProperty("collectStatus", Store.has("collect", uno(r), "theoryQuestions", gi(q, "yqId")) ? 1 : 0);
        return v;
    }

    // ---- locks: 1 open, 2 being unlocked by practice, 3 locked (the one before is not passed yet, or expired) ----

    static int lock(Req r, String kind, JsonArray subs, int k) {
        JsonObject s = subs.get(k).getAsJsonObject();
        String id = gs(s, s.has("qccId") ? "qccId" : "yqcId");
        if (gi(s, "lock") == 1 || Store.has("pass", uno(r), kind, id)) return 1;
        if (gi(s, "lock") == 3) return 3;
        return k == 0 || lock(r, kind, subs, k - 1) == 1 ? 2 : 3;
    }

    static int total(Object[] f) {
        return Math.max(1, gi(((JsonArray) f[1]).get((Integer) f[2]).getAsJsonObject(), "lockNum"));
    }

    /** {category, its sub-category array, index} of a sing/ear sub-category. */
    static Object[] findSub(int qccId) {
        for (JsonObject c : Store.t("singEarCategories")) {
            JsonArray d = ga(c, "dList");
            for (int k = 0; k < d.size(); k++) if (gi(d.get(k).getAsJsonObject(), "qccId") == qccId) return new Object[]{c, d, k};
        }
        throw fail("分类不存在");
    }

    /** The same for a question-bank sub-category (theory yqcId, or a sing/ear sub-category with source 2). */
    static Object[] findTk(int clsId) {
        for (JsonObject c : Store.t("theoryCategories")) {
            JsonArray d = ga(c, "detail");
            for (int k = 0; k < d.size(); k++) if (gi(d.get(k).getAsJsonObject(), "yqcId") == clsId) return new Object[]{c, d, k};
        }
        return findSub(clsId);
    }

    static Object lockSubmit(Req r) {
        JsonObject u = me(r);
        Object[] f = findSub(i(r, "qccId"));
        JsonArray subs = (JsonArray) f[1];
        int k = (Integer) f[2];
        String key = "scle" + i(r, "qccId");
        if (i(r, "isRight") == 1) Store.set("right", gs(u, "userNo"), key, s(r, "msqId").isEmpty() ? String.valueOf(i(r, "rdm")) : s(r, "msqId"), true);
        int quNum = Store.ids("right", gs(u, "userNo"), key).size(), total = total(f);
        if (quNum >= total) Store.set("pass", gs(u, "userNo"), "scle", i(r, "qccId"), true);
        JsonObject next = k + 1 < subs.size() ? subs.get(k + 1).getAsJsonObject() : null;
        return obj("lock", lock(r, "scle", subs, k), "quNum", Math.min(quNum, total), "totalNum", total, "hasNext", next == null ? 0 : 1,
                "qcsId", gi((JsonObject) f[0], "qcsId"), "qccId", next == null ? i(r, "qccId") : gi(next, "qccId"),
                "extend", next == null ? null : go(next, "extend"), "errMsg", "");
    }

    static Object singEarCategories(Req r) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject c : Store.all("singEarCategories", "scene", i(r, "scene"))) {
            JsonObject v = c.deepCopy();
            JsonArray subs = ga(c, "dList"), views = new JsonArray();
            int passed = 0;
            for (int k = 0; k < subs.size(); k++) {
                JsonObject s = subs.get(k).getAsJsonObject().deepCopy();
                s.addProperty("lock", lock(r, gi(c, "source") == 2 ? "tk" : "scle", subs, k));
                if (Store.has("pass", uno(r), gi(c, "source") == 2 ? "tk" : "scle", gi(s, "qccId"))) passed++;
                views.add(s);
            }
            v.add("dList", views);
            v.addProperty("comRet", subs.size() == 0 ? 0 : Math.round(1000f * passed / subs.size()) / 10f);
            JsonObject p = Store.find("packages", "qcsId", gi(c, "qcsId"));
            v.addProperty("isNeedDownLoad", p == null ? 0 : 1);
            if (p != null) {
                v.addProperty("attachId", gi(p, "attachId"));
                v.addProperty("fileKey", gs(p, "fileKey"));
                v.addProperty("downloadUrl", "{base}files/pkg/" + gs(p, "fileKey") + ".zip");
                v.addProperty("attachUpTime", gs(p, "updateTime"));
            }
            l.add(v);
        }
        return page(r, l);
    }

    static JsonObject question(Req r) {
        int id = i(r, "msqId") != 0 ? i(r, "msqId") : toInt(s(r, "quId"));
        JsonObject q = Packages.question(id, s(r, "xmlPath"));
        if (q == null) throw fail("题目不存在");
        return q;
    }

    static JsonObject scored(Req r, JsonObject score, String kind) {
        JsonObject u = me(r);
        int min = i(r, "minScore") > 0 ? i(r, "minScore") : 60;
        HonorOps.log(gs(u, "userNo"), kind, i(r, "qccId"), gi(score, "score") >= min, gi(score, "score"));
        JsonObject rec = r.e.deepCopy();
        rec.add("composeScore", score);
        rec.addProperty("isRight", gi(score, "score") >= min ? 1 : 0);
        u.add("_scle" + (kind.equals("sc") ? 0 : 1) + "_" + gi(r.e, "msqId"), rec);
        return score;
    }

    static Object status(Req r) {
        int scene = i(r, "scene");
        if (scene == 2) {
            JsonObject last = go(meOrEmpty(r), "_yl" + i(r, "yqId"));
            return obj("yqId", i(r, "yqId"), "answerResult", last.size() == 0 ? -1 : gi(last, "isRight"), "answer", gs(last, "answer"),
                    "collectStatus", Store.has("collect", uno(r), "theoryQuestions", i(r, "yqId")) ? 1 : 0);
        }
        String id = !s(r, "clientRandomQuId").isEmpty() ? s(r, "clientRandomQuId") : String.valueOf(i(r, "msqId"));
        JsonObject rec = go(meOrEmpty(r), "_scle" + scene + "_" + id);
        JsonObject voice = go(meOrEmpty(r), "voice");
        return obj("msqId", i(r, "msqId"), "clientRandomQuId", s(r, "clientRandomQuId"),
                "collectStatus", Store.has("collect", uno(r), "scle" + scene, id) ? 1 : 0,
                "answerResult", rec.size() == 0 ? -1 : gi(rec, "isRight"), "answer", rec.has("answers") ? rec.get("answers") : rec.get("answer"),
                "audio", gs(rec, "audio"), "voice", rec.has("voice") ? gi(rec, "voice") : gi(voice, "key"), "singHeight", gi(rec, "singHeight"),
                "composeScore", rec.has("composeScore") ? go(rec, "composeScore") : null);
    }

    static Object collectCategories(Req r) {
        String table = "scle" + i(r, "scene"), u = gs(me(r), "userNo");
        Map<Integer, JsonObject> cats = new LinkedHashMap<>();
        for (String id : Store.ids("collect", u, table)) {
            int qcc = gi(go(r.user, "_c" + table + "_" + id), "qccId");
            Object[] f;
            try {
                f = findSub(qcc);
            } catch (Fail e) {
                continue;
            }
            JsonObject c = (JsonObject) f[0], s = ((JsonArray) f[1]).get((Integer) f[2]).getAsJsonObject();
            if (!cats.containsKey(gi(c, "qcsId"))) cats.put(gi(c, "qcsId"), obj("qcsId", gi(c, "qcsId"), "parentCategory", gs(c, "title"), "childList", new JsonArray()));
            JsonArray kids = cats.get(gi(c, "qcsId")).getAsJsonArray("childList");
            boolean seen = false;
            for (JsonElement x : kids) seen |= gi(x.getAsJsonObject(), "qccId") == qcc;
            if (!seen) kids.add(obj("qccId", qcc, "category", gs(s, "title"), "minScore", gi(s, "minScore")));
        }
        return obj("count", cats.size(), "list", new ArrayList<>(cats.values()));
    }

    static Object collectList(Req r) {
        String table = "scle" + i(r, "scene"), u = gs(me(r), "userNo");
        List<JsonObject> l = new ArrayList<>();
        for (String id : Store.ids("collect", u, table)) {
            JsonObject meta = go(r.user, "_c" + table + "_" + id);
            int qcc = gi(meta, "qccId");
            if (i(r, "qccId") != 0 && qcc != i(r, "qccId")) continue;
            JsonObject q = Packages.question(toInt(id), "");
            int qcs = q != null ? gi(q, "qcsId") : 0;
            if (q == null) {
                try {
                    qcs = gi((JsonObject) findSub(qcc)[0], "qcsId");
                } catch (Fail ignored) {
                }
            }
            if (i(r, "qcsId") != 0 && qcs != i(r, "qcsId")) continue;
            JsonElement detail = q != null ? Packages.node(q) : gs(meta, "extend").startsWith("{") ? JsonParser.parseString(gs(meta, "extend")) : new JsonObject();
            // bussType 0: one question (bussId its msqId); else a combined question ("qcsId_qccId_msqId...")
            l.add(obj("qcsId", qcs, "bussId", id, "bussType", id.contains("_") ? 2 : 0, "name", q != null ? gs(q, "title") : "", "detail", detail));
        }
        return page(r, l);
    }

    // ---- question bank ----

    static int tkCount(int clsId) {
        int n = 0;
        for (JsonObject b : Store.all("tkQuestions", "clsId", clsId)) n += ga(b, "subs").size();
        return n;
    }

    /** The bank questions of a sub-category; answers already given (quId -> {result,...}) go into tkAnswer. */
    static JsonObject tkList(Req r, int clsId, JsonObject answers) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject b : Store.all("tkQuestions", "clsId", clsId)) l.add(tkView(b, answers));
        return obj("count", l.size(), "list", l);
    }

    static JsonObject tkView(JsonObject b, JsonObject answers) {
        JsonObject v = b.deepCopy();
        JsonArray given = new JsonArray();
        for (JsonElement sub : ga(b, "subs")) {
            JsonObject a = go(answers, gs(sub.getAsJsonObject(), "quId"));
            if (a.size() > 0) given.add(obj("quId", gi(sub.getAsJsonObject(), "quId"), "result", ga(a, "result")));
        }
        v.add("tkAnswer", given);
        return v;
    }

    /** Grades a bank answer against the stored one: choices by letter set, blanks by text. */
    static JsonObject gradeTk(int bodyId, String quId, JsonArray result) {
        for (JsonObject b : Store.t("tkQuestions")) {
            if (bodyId != 0 && gi(b, "bodyId") != bodyId) continue;
            JsonArray correct = ga(go(b, "_answers"), quId);
            if (correct.size() == 0 && !go(b, "_answers").has(quId)) continue;
            List<String> want = new ArrayList<>(), got = new ArrayList<>();
            for (JsonElement e : correct) want.add(e.getAsString().trim().toUpperCase());
            for (JsonElement e : result) got.add(e.isJsonNull() ? "" : e.getAsString().trim().toUpperCase());
            boolean right = gi(b, "type") == 3 ? want.equals(got) : want.size() == got.size() && want.containsAll(got);
            return obj("answer", String.join(",", want), "isRight", right ? 1 : 0, "msg", right ? "回答正确" : "回答错误", "bodyId", gi(b, "bodyId"), "clsId", gi(b, "clsId"));
        }
        throw fail("题目不存在");
    }

    static Object tkAnswer(Req r) {
        JsonObject u = me(r);
        JsonArray result = ga(r.e, "result");
        JsonObject g = gradeTk(i(r, "bodyId"), String.valueOf(i(r, "quId")), result);
        int clsId = i(r, "clsId") != 0 ? i(r, "clsId") : gi(g, "clsId");
        JsonObject tk = go(u, "_tk");
        tk.add(String.valueOf(i(r, "quId")), obj("result", result, "isRight", gi(g, "isRight")));
        u.add("_tk", tk);
        HonorOps.log(gs(u, "userNo"), "tk", clsId, gi(g, "isRight") == 1, gi(g, "isRight") * 100);
        Object[] f;
        try {
            f = findTk(clsId);
        } catch (Fail e) {
            return g;
        }
        JsonArray subs = (JsonArray) f[1];
        int k = (Integer) f[2], before = lock(r, "tk", subs, k), total = total(f);
        if (gi(g, "isRight") == 1) Store.set("right", gs(u, "userNo"), "tk" + clsId, i(r, "quId"), true);
        int quNum = Store.ids("right", gs(u, "userNo"), "tk" + clsId).size();
        if (quNum >= total) Store.set("pass", gs(u, "userNo"), "tk", clsId, true);
        if (before == 2) {
            JsonObject s = subs.get(k).getAsJsonObject(), next = k + 1 < subs.size() ? subs.get(k + 1).getAsJsonObject() : null;
            JsonObject target = next == null ? s : next;
            g.add("cg", obj("code", 0, "msg", "", "data", obj("code", gs(target, "code"), "title", first(target, "name", "title"),
                    "qccId", gi(target, target.has("qccId") ? "qccId" : "yqcId"), "hasNext", next == null ? 0 : 1,
                    "lock", lock(r, "tk", subs, k), "totalNum", total, "quNum", Math.min(quNum, total))));
        }
        return g;
    }

    // ---- scores ----

    /**
     * Sight-singing score from the frames the app measured: decFreq "dB,Hz&dB,Hz..." (qcsId 5: "dB&dB..."),
     * one frame every timeInterval ms, sung at speed bpm against the question's notes. Per note: melody =
     * share of voiced frames within half a semitone (octave-free), rhythm = voiced share and onset on time.
     * A rhythm note (qcsId 5) counts by an onset (a frame at or above minDecibel after one below it) on
     * time, however short the sound; its frames begin 150 ms (the least tolerance) before it, so that a
     * clap a little early counts too. A rhythm rest counts when no sound starts in it.
     */
    static JsonObject singScore(Req r, JsonObject q) {
        List<double[]> notes = Packages.notes(q);
        boolean rhythmOnly = gi(q, "qcsId") == 5;
        String[] frames = s(r, "decFreq").isEmpty() ? new String[0] : s(r, "decFreq").split("&");
        double step = toInt(s(r, "timeInterval")) > 0 ? toInt(s(r, "timeInterval")) : 23, bpm = toInt(s(r, "speed")) > 0 ? toInt(s(r, "speed")) : 60;
        int minDb = gi(go(go(Store.cfg, "gblConf"), "clientScoreRule"), "minDecibel");
        double[] db = new double[frames.length], hz = new double[frames.length];
        for (int k = 0; k < frames.length; k++) {
            String[] p = frames[k].split(",");
            db[k] = toInt(p[0]);
            hz[k] = p.length > 1 ? toInt(p[1]) : 0;
        }
        JsonArray list = new JsonArray(), codes = new JsonArray(), onsets = new JsonArray(), pitches = new JsonArray();
        double t = 0, melodySum = 0, rhythmSum = 0, total = 0;
        int counted = 0;
        for (double[] n : notes) {
            double dur = n[1] * 60000 / bpm, start = t;
            t += dur;
            double lead = rhythmOnly ? 150 : 0;
            int from = (int) Math.max(0, (start - lead) / step), to = (int) Math.min(frames.length, (t - lead) / step);
            int all = Math.max(1, to - from), voiced = 0, inTune = 0, first = -1;
            double diffSum = 0;
            for (int k = from; k < to; k++) {
                if (db[k] < minDb || (!rhythmOnly && hz[k] <= 0) || rhythmOnly && k > 0 && db[k - 1] >= minDb) continue;
                voiced++;
                if (first < 0) first = k;
                if (rhythmOnly || n[0] == 0) continue;
                double d = 12 * Math.log(hz[k] / (440 * Math.pow(2, (n[0] - 69) / 12))) / Math.log(2);
                d = d - 12 * Math.round(d / 12);
                diffSum += d;
                if (Math.abs(d) <= 0.5) inTune++;
            }
            double ratio = rhythmOnly ? Math.min(1, voiced) : voiced / (double) all, melody, rhythm;
            if (n[0] == 0) {
                rhythm = melody = 1 - ratio;
            } else {
                boolean onTime = first >= 0 && Math.abs(first * step - start) <= Math.max(150, dur / 4);
                rhythm = Math.min(1, ratio * 1.25) * (onTime ? 1 : rhythmOnly ? 0 : 0.5);
                melody = rhythmOnly ? rhythm : voiced == 0 ? 0 : inTune / (double) voiced;
            }
            double score = rhythmOnly ? rhythm : (melody + rhythm) / 2;
            int code = n[0] == 0 ? (ratio < 0.5 ? 1 : 0) : ratio < 0.2 ? 4 : melody >= 0.6 ? 1 : diffSum > 0 ? 2 : diffSum < 0 ? 3 : 0;
            list.add(obj("score", Math.round(score * 1000) / 10.0, "star", (int) Math.round(score * 5), "rhythmScore", Math.round(rhythm * 1000) / 10.0,
                    "melodyScore", Math.round(melody * 1000) / 10.0, "duration", (int) dur, "midi", (int) n[0], "code", code, "tieNumber", 0));
            codes.add(code);
            onsets.add(first < 0 ? -1 : (int) (first * step));
            pitches.add(voiced == 0 || n[0] == 0 ? 0 : Math.round((n[0] + diffSum / voiced) * 10) / 10.0);
            melodySum += melody;
            rhythmSum += rhythm;
            total += score;
            counted++;
        }
        int score = counted == 0 ? 0 : (int) Math.round(total * 100 / counted);
        return obj("score", score, "melodyScore", counted == 0 ? 0 : (int) Math.round(melodySum * 100 / counted),
                "rhythmScore", counted == 0 ? 0 : (int) Math.round(rhythmSum * 100 / counted), "star", Math.round(score / 10.0) / 2f,
                "list", list, "codelist", codes, "rhythm", onsets, "pitch", pitches);
    }

    /**
     * Dictation score: the notes written on the score page ("answers", or the answer's "result") are
     * compared in order with the question's notes - duration (and pitch, except for rhythm questions).
     */
    static JsonObject dictationScore(Req r, JsonObject q) {
        List<String[]> want = Packages.tokens(q);
        List<double[]> notes = Packages.notes(q);
        List<String[]> got = new ArrayList<>();
        JsonElement given = r.e.has("answers") ? r.e.get("answers") : go(r.e, "answer").has("result") ? go(r.e, "answer").get("result") : r.e.get("result");
        flatten(given, got);
        boolean rhythmOnly = gi(q, "qcsId") == 5;
        JsonArray codes = new JsonArray(), list = new JsonArray();
        int right = 0;
        for (int k = 0; k < want.size(); k++) {
            String[] w = want.get(k), g = k < got.size() ? got.get(k) : null;
            boolean ok = g != null && w[0].equals(g[0]) && (rhythmOnly || w[0].endsWith("r") || w[1].equals(g[1]));
            if (ok) right++;
            codes.add(ok ? 1 : 0);
            // duration (ms at the question's speed) and midi are numbers, as in the sight-singing list
            double[] n = notes.get(k);
            list.add(obj("code", ok ? 1 : 0, "duration", (int) (n[1] * 60000 / (gi(q, "speed") > 0 ? gi(q, "speed") : 60)), "midi", (int) n[0],
                    "type", w[0], "key", w[1], "answer", g == null ? "" : g[0] + (g[1].isEmpty() ? "" : " " + g[1])));
        }
        int score = (int) Math.round(100.0 * right / Math.max(1, Math.max(want.size(), got.size())));
        return obj("score", score, "star", score / 20, "codelist", codes, "list", list, "rightNum", right, "totalNum", want.size());
    }

    /** Collects {duration[, keys]} notes from nested answer arrays or objects as [duration code, key]. */
    static void flatten(JsonElement e, List<String[]> out) {
        if (e == null || e.isJsonNull()) return;
        if (e.isJsonPrimitive()) {
            String s = e.getAsString().trim();
            if (s.startsWith("[") || s.startsWith("{")) flatten(JsonParser.parseString(s), out);
            else if (!s.isEmpty()) out.add(new String[]{s.toLowerCase(), ""});
        } else if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) flatten(x, out);
        } else {
            JsonObject o = e.getAsJsonObject();
            if (!o.has("duration")) {
                for (Map.Entry<String, JsonElement> en : o.entrySet()) if (en.getValue().isJsonArray() || en.getValue().isJsonObject()) flatten(en.getValue(), out);
                return;
            }
            String d = gs(o, "duration").toLowerCase();
            boolean rest = d.endsWith("r") || "true".equals(gs(o, "isRest"));
            d = d.replace("r", "");
            if ("true".equals(gs(o, "isDot")) && !d.endsWith("d")) d += "d";
            JsonArray keys = ga(o, "keys");
            out.add(new String[]{d + (rest ? "r" : ""), rest || keys.size() == 0 ? "" : keys.get(0).getAsString().toLowerCase()});
        }
    }

    // ---- exams ----

    static JsonObject paper(Req r) {
        JsonObject p = Store.find("examPapers", "epId", i(r, "epId"));
        if (p == null) throw fail("试卷不存在");
        JsonObject u = me(r);
        // a paid or VIP paper stays locked: the stand-in takes no payments, so only VIP members open VIP papers
        if (!(gf(p, "price") <= 0 && gi(p, "isVip") == 0 || gi(p, "isVip") == 1 && isVip(u))) throw fail("试卷未解锁");
        return p;
    }

    static JsonObject examQuestion(Req r) {
        for (JsonElement q : ga(paper(r), "questions")) if (gi(q.getAsJsonObject(), "epcqId") == i(r, "epcqId")) return q.getAsJsonObject();
        throw fail("题目不存在");
    }

    static Object examQuestions(Req r) {
        JsonObject p = paper(r), mine = go(r.user, "_exam" + gi(p, "epId"));
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : ga(p, "questions")) {
            JsonObject q = e.getAsJsonObject().deepCopy(), a = go(mine, gs(q, "epcqId"));
            q.addProperty("epId", gi(p, "epId"));
            q.addProperty("isAnswer", a.size() > 0 ? 1 : 0);
            if (a.size() > 0 && q.has("tkQuLocation")) q.add("tkAnswer", tree(java.util.Collections.singletonList(obj("quId", toInt(gs(q, "quId")), "result", ga(a, "result")))));
            else if (a.size() > 0) q.add("loAnswer", a);
            l.add(q);
        }
        JsonArray tk = new JsonArray();
        for (JsonElement b : ga(p, "tkBodies")) {
            JsonObject body = Store.find("tkQuestions", "bodyId", b.getAsInt());
            if (body != null) tk.add(tkView(body, new JsonObject()));
        }
        JsonObject res = page(r, l);
        res.add("tkQuestions", tk);
        res.add("rules", ga(p, "rules"));
        return res;
    }

    static void examSave(Req r, JsonObject answer) {
        JsonObject u = me(r), p = paper(r), q = examQuestion(r);
        String key = "_exam" + gi(p, "epId");
        JsonObject mine = go(u, key);
        answer.addProperty("quId", gs(q, "quId"));
        mine.add(gs(q, "epcqId"), answer);
        u.add(key, mine);
        HonorOps.log(gs(u, "userNo"), "exam", gi(p, "epId"), gi(answer, "isRight") == 1, gi(answer, "score"));
    }

    static Object examScore(Req r, JsonObject score) {
        int min = i(r, "minScore") > 0 ? i(r, "minScore") : i(r, "miniScore") > 0 ? i(r, "miniScore") : 60;
        JsonObject a = go(r.e, "answer").deepCopy();
        a.addProperty("score", gi(score, "score"));
        a.addProperty("isRight", gi(score, "score") >= min ? 1 : 0);
        a.add("composeScore", score);
        examSave(r, a);
        return score;
    }

    static Object submitExam(Req r) {
        JsonObject u = me(r), p = paper(r), mine = go(u, "_exam" + gi(p, "epId"));
        double got = 0, full = 0;
        for (JsonElement e : ga(p, "questions")) {
            JsonObject q = e.getAsJsonObject(), a = go(mine, gs(q, "epcqId"));
            int worth = gi(q, "score") > 0 ? gi(q, "score") : 10;
            full += worth;
            got += a.size() == 0 ? 0 : a.has("composeScore") ? worth * Math.min(100, gi(go(a, "composeScore"), "score")) / 100.0 : worth * gi(a, "isRight");
        }
        int score = (int) Math.round(got);
        u.add("_examResult" + gi(p, "epId"), obj("score", score, "full", (int) full, "totalTime", i(r, "totalTime"), "time", Store.now()));
        return obj("url", "{base}exam/report.html?epId=" + gi(p, "epId") + "&score=" + score + "&full=" + (int) full, "score", score);
    }
}
