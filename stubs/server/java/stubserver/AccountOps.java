/*
 * Stand-in for the app's backend (a test and run helper, not the real service): accounts - SMS
 * codes (logged to stdout, never sent), register, login (the sId response header), passwords,
 * profile edits, avatar and file uploads, email verification, global parameters.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

/**
 * Answers account requests by operation name: register() binds each handler to one or more names
 * through on(), and the handlers read and write Store tables. Sign-up and password reset pass
 * through SMS records that sendCode puts in Store.sms and code() checks. startSession stores a
 * random session id against the user number and hands it back through r.newSid, after which me(r)
 * resolves the caller. Codes and verification links are printed to stdout instead of being sent.
 */
final class AccountOps extends Ops {
    static final Random RND = new Random();
    static final Set<String> EDITABLE = new HashSet<>(Arrays.asList("sign", "nick", "sex", "voice", "birthday", "email",
            "role1", "province", "city", "county", "school", "schoolCode", "schoolName"));
    static final Set<String> DICT_KEYS = new HashSet<>(Arrays.asList("sex", "voice", "role1", "province", "city", "county", "school"));

    static void register() {
        on(AccountOps::sendCode, "laoshibang.mobile.teacher.send.validate.code");
        on(r -> {
            code(r, 1);
            return null;
        }, "laoshibang.mobile.teacher.check.validate.code");
        on(AccountOps::regist, "laoshibang.mobile.teacher.register");
        on(AccountOps::login, "laoshibang.mobile.teacher.login", "mobile.user.login");
        on(AccountOps::reset, "laoshibang.mobile.teacher.update.password");
        on(AccountOps::modify, "laoshibang.mobile.teacher.password.update", "mobile.user.password.update");
        on(r -> pub(me(r)), "laoshibang.mobile.teacher.query.detail", "mobile.user.info.detail");
        on(AccountOps::update, "laoshibang.mobile.teacher.update");
        on(AccountOps::edit, "mobile.user.info.edit");
        on(AccountOps::avatar, "mobile.user.header.img.edit");
        on(AccountOps::bind, "laoshibang.mobile.teacher.bd.ts.user.bind", "laoshibang.mobile.teacher.bd.ts.user.ubind", "mobile.user.ts.bind");
        on(AccountOps::checkEmail, "mobile.user.my.email.check");
        on(AccountOps::upload, "music.mobile.upload.file", "laoshibang.mobile.teacher.upload.file");
        on(r -> {
            JsonArray l = new JsonArray();
            for (JsonObject d : Store.all("dicts", "dict", s(r, "attrName").isEmpty() ? "lang" : s(r, "attrName"))) {
                JsonObject c = d.deepCopy();
                c.remove("dict");
                l.add(c);
            }
            return obj("count", l.size(), "list", l);
        }, "mobile.item.list");
        on(r -> obj("hasPraised", r.user == null ? 0 : gi(r.user, "hasPraised"), "gblConf", go(Store.cfg, "gblConf")),
                "mobile.system.global.params");
        on(r -> {
            if (r.user != null) r.user.addProperty("_lastOpen", Store.now());
            return null;
        }, "mobile.user.log.open.app");
        on(r -> {
            JsonObject rec = r.e.deepCopy();
            rec.addProperty("_op", r.op);
            rec.addProperty("createTime", Store.now());
            rec.addProperty("userNo", uno(r));
            Store.t("reports").add(rec);
            return null;
        }, "laoshibang.mobile.teacher.feedback.save", "mobile.user.error.correction");
        on(r -> {
            JsonObject u = me(r);
            if (gi(u, "hasPraised") == 1) throw fail("已领取过好评奖励");
            u.addProperty("hasPraised", 1);
            u.addProperty("vipEndTime", Store.plusDays(gs(u, "vipEndTime"), gi(go(Store.cfg, "gblConf"), "vipDaysOfPraise")));
            return null;
        }, "mobile.user.activity.praise.getvip.save");
    }

    static Object sendCode(Req r) {
        String mobile = s(r, "mobile").trim();
        int type = i(r, "type");
        if (!mobile.matches("1\\d{10}")) throw fail("手机号格式不正确");
        boolean known = Store.find("users", "mobile", mobile) != null;
        if (type == 0 && known) throw fail("该手机号已注册");
        if (type != 0 && !known) throw fail("该手机号未注册");
        String smsId = "S" + Store.next(), code = String.format("%06d", RND.nextInt(1000000));
        // 600000 ms makes the code expire ten minutes after it is issued; %06d pads the random
        // number, so 4821 becomes 004821.
        Store.sms.put(smsId, obj("mobile", mobile, "type", type, "code", code, "_exp", Store.fmt(new Date(System.currentTimeMillis() + 600000L), "yyyy-MM-dd HH:mm:ss")));
        System.out.println("[stub-server] SMS code for " + mobile + " (type " + type + ", smsId " + smsId + "): " + code);
        return obj("smsId", smsId);
    }

    /** Checks smsId + mobile + code; type 0 codes only register, the others only reset or bind. */
    static JsonObject code(Req r, int type) {
        JsonObject c = Store.sms.get(s(r, "smsId"));
        if (c == null || !gs(c, "mobile").equals(s(r, "mobile").trim()) || !gs(c, "code").equals(s(r, "validateNo").trim()))
            throw fail("验证码错误");
        if ((type == 0) != (gi(c, "type") == 0)) throw fail("验证码类型不符");
        if (gs(c, "_exp").compareTo(Store.now()) < 0) throw fail("验证码已过期");
        return c;
    }

    static String md5(Req r, String field) {
        String p = s(r, field).trim();
        if (!p.matches("(?i)[0-9a-f]{32}")) throw fail("密码格式不正确");
        return p.toLowerCase();
    }

    static Object regist(Req r) {
        String mobile = s(r, "mobile").trim();
        code(r, 0);
        if (Store.find("users", "mobile", mobile) != null) throw fail("该手机号已注册");
        String pwd = md5(r, "password"), inCode = s(r, "inCode").trim();
        JsonObject inviter = inCode.isEmpty() ? null : Store.find("users", "inCode", inCode);
        if (!inCode.isEmpty() && inviter == null) throw fail("邀请码不存在");
        int voice = r.e.has("voice") ? i(r, "voice") : -1;
        JsonObject u = obj("userNo", "U" + Store.next(), "mobile", mobile, "nick", "用户" + mobile.substring(7),
                "imgIdxName", "{base}files/img/avatar0.png", "_pwd", pwd, "createTime", Store.now(), "status", 1,
                "inCode", newInCode(), "role1", dicOf("role1", 1), "voice", voice >= 0 ? dicOf("voice", voice) : null,
                "isInvited", inviter == null ? 0 : 1, "isTeacher", 0, "hasPraised", 0, "vipEndTime", "", "mediaSource", 2,
                "equipId", s(r, "equipId"));
        Store.t("users").add(u);
        if (inviter != null) Store.t("invitations").add(obj("from", gs(inviter, "userNo"), "to", gs(u, "userNo"), "createTime", Store.now()));
        Store.sms.remove(s(r, "smsId"));
        return startSession(r, u);
    }

    static String newInCode() {
        String c;
        do c = String.format("%06d", RND.nextInt(1000000)); while (Store.find("users", "inCode", c) != null);
        return c;
    }

    static Object login(Req r) {
        String name = s(r, "loginName").trim();
        JsonObject u = Store.find("users", "mobile", name);
        for (JsonObject x : Store.t("users")) if (u == null && !name.isEmpty() && gs(x, "email").equalsIgnoreCase(name)) u = x;
        if (u == null || !gs(u, "_pwd").equalsIgnoreCase(s(r, "password").trim())) throw fail("账号或密码错误");
        return startSession(r, u);
    }

    static JsonObject startSession(Req r, JsonObject u) {
        String sid = UUID.randomUUID().toString().replace("-", "");
        Store.sessions.put(sid, gs(u, "userNo"));
        if (r.e.has("tsUserId")) u.addProperty("_tsUserId", s(r, "tsUserId"));
        r.newSid = sid;
        r.user = u;
        JsonObject p = pub(u);
        p.addProperty("sId", sid);
        // userSign here is a fixed text built from the user number, not a computed signature.
        p.addProperty("userSign", "stub-sign-" + gs(u, "userNo"));
        return p;
    }

    static Object reset(Req r) {
        JsonObject u = Store.find("users", "mobile", s(r, "mobile").trim());
        code(r, 1);
        if (u == null) throw fail("该手机号未注册");
        u.addProperty("_pwd", md5(r, "password"));
        Store.sms.remove(s(r, "smsId"));
        // Dropping every session of this user makes all logged-in devices sign in again with the
        // new password.
        Store.sessions.values().removeIf(no -> no.equals(gs(u, "userNo")));
        return new JsonObject();
    }

    static Object modify(Req r) {
        JsonObject u = me(r);
        if (!gs(u, "_pwd").equalsIgnoreCase(s(r, "oldPassword").trim())) throw fail("原密码错误");
        u.addProperty("_pwd", md5(r, "newPassword"));
        return null;
    }

    /** teacher.update: {key, value} or {key[], value[]}; DicMap values take their text from the dictionaries. */
    static Object update(Req r) {
        JsonObject u = me(r);
        JsonElement k = r.e.get("key"), v = r.e.get("value");
        if (k == null) throw fail("缺少 key");
        if (k.isJsonArray()) {
            JsonArray ks = k.getAsJsonArray(), vs = v == null || !v.isJsonArray() ? new JsonArray() : v.getAsJsonArray();
            for (int n = 0; n < ks.size(); n++) put(u, ks.get(n).getAsString(), n < vs.size() ? vs.get(n) : null);
        } else {
            put(u, k.getAsString(), v);
        }
        return null;
    }

    static void put(JsonObject u, String key, JsonElement v) {
        if (!EDITABLE.contains(key)) throw fail("不能修改 " + key);
        if (v == null || v.isJsonNull()) {
            u.remove(key);
        } else if (DICT_KEYS.contains(key)) {
            JsonObject d = v.isJsonObject() ? v.getAsJsonObject() : null;
            int n = d != null ? gi(d, "key") : toInt(v.getAsString());
            u.add(key, d != null && !gs(d, "text").isEmpty() ? dic(n, gs(d, "text")) : dicOf(key, n));
        } else {
            String text = v.isJsonPrimitive() ? v.getAsString() : v.toString();
            if (key.equals("email")) {
                if (!text.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw fail("邮箱格式不正确");
                // A new address sets status to 1; verifyEmail sets it back to 0, and checkEmail
                // refuses only when status is 0 for the same address.
                if (!text.equalsIgnoreCase(gs(u, "email"))) u.addProperty("status", 1);
            }
            if (key.equals("nick") && text.trim().isEmpty()) throw fail("昵称不能为空");
            u.addProperty(key, text);
        }
    }

    /** mobile.user.info.edit: the entity carries userNo plus the one field changed (nick, email, birthday, role1, voice or sex). */
    static Object edit(Req r) {
        JsonObject u = me(r);
        for (Map.Entry<String, JsonElement> en : r.e.entrySet())
            if (EDITABLE.contains(en.getKey())) put(u, en.getKey(), en.getValue());
        return pub(u);
    }

    static Object avatar(Req r) {
        JsonObject u = me(r);
        if (r.files.isEmpty()) throw fail("没有上传文件");
        u.addProperty("imgIdxName", saveUpload(r, "uploadFile", 1));
        return pub(u);
    }

    static Object upload(Req r) {
        me(r);
        if (r.files.isEmpty()) throw fail("没有上传文件");
        int type = i(r, "fileType") == 0 ? 1 : i(r, "fileType");
        String url = saveUpload(r, "upload", type);
        JsonObject rec = Store.t("uploads").get(Store.t("uploads").size() - 1);
        return obj("qnPicId", gs(rec, "qnPicId"), "fileKey", url, "fileType", type);
    }

    /** Keeps an uploaded file in memory under files/uploads/ and records it; returns its URL. */
    static String saveUpload(Req r, String part, int fileType) {
        String p = r.files.containsKey(part) ? part : r.files.keySet().iterator().next();
        String name = r.fileNames.get(p).replaceAll(".*[/\\\\]", "").replaceAll("[^A-Za-z0-9._-]", "_");
        int id = Store.next();
        String path = "files/uploads/" + id + "-" + (name.isEmpty() ? "file" : name);
        Store.mem.put(path, r.files.get(p));
        Store.t("uploads").add(obj("qnPicId", String.valueOf(id), "url", "{base}" + path, "fileType", fileType,
                "lenTime", i(r, "lenTime"), "userNo", uno(r)));
        return "{base}" + path;
    }

    static Object bind(Req r) {
        if (r.user != null) {
            r.user.addProperty("_tsUserId", r.op.endsWith("ubind") ? "" : s(r, "tsUserId"));
            if (!s(r, "lang").isEmpty()) r.user.addProperty("_lang", s(r, "lang"));
        }
        return null;
    }

    static Object checkEmail(Req r) {
        JsonObject u = me(r);
        String email = s(r, "email").isEmpty() ? gs(u, "email") : s(r, "email");
        if (email.isEmpty()) throw fail("请先设置邮箱");
        if (gi(u, "status") == 0 && email.equalsIgnoreCase(gs(u, "email"))) throw fail("邮箱已验证");
        String code = UUID.randomUUID().toString().substring(0, 8);
        u.addProperty("email", email);
        u.addProperty("_emailCode", code);
        System.out.println("[stub-server] verification mail for " + email + " (not sent): " + r.base
                + "verify-email?userNo=" + gs(u, "userNo") + "&code=" + code);
        return null;
    }

    static String verifyEmail(Map<String, String> q) {
        JsonObject u = Store.find("users", "userNo", q.get("userNo"));
        // The code must be non-empty and match exactly; a used link fails because the code is
        // removed once verified.
        boolean ok = u != null && !gs(u, "_emailCode").isEmpty() && gs(u, "_emailCode").equals(q.get("code"));
        if (ok) {
            u.addProperty("status", 0);
            u.remove("_emailCode");
        }
        String t = ok ? "邮箱已验证 · Email verified" : "链接无效 · Invalid link";
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + t + "</title></head><body><h1>" + t + "</h1></body></html>";
    }
}
