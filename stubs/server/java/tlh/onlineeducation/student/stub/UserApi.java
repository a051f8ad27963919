// Part of the backend stand-in: accounts, SMS codes, login tokens, password reset and the student's own profile
// (/stu-user/is-register, /sms/*, /register, /login, /stu-user/token, /stu-user/info*, /stu-user/pass/forget ...).
package tlh.onlineeducation.student.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

final class UserApi {
    private UserApi() {
    }

    static void install(Map<String, StubBackend.Api> a) {
        a.put("/stu-user/is-register", r -> r.b.find("users", "phone", phone(r)) != null);
        a.put("/sms/login", r -> sms(r, account(r)));
        a.put("/sms/forget-pass", r -> sms(r, account(r)));
        a.put("/sms/register", r -> {
            String phone = phone(r);
            if (r.b.find("users", "phone", phone) != null) throw new Req.Fail(1, "该手机号已注册，请直接登录");
            return sms(r, null);
        });
        a.put("/register", r -> {
            String phone = phone(r);
            if (r.b.find("users", "phone", phone) != null) throw new Req.Fail(1, "该手机号已注册，请直接登录");
            r.b.checkSms(phone, r.need("code", "验证码不能为空"));
            JsonObject u = new JsonObject();
            u.addProperty("id", r.b.nextId("users"));
            u.addProperty("phone", phone);
            for (String k : new String[]{"password", "realname", "birthday", "headPortrait"}) u.add(k, JsonNull.INSTANCE);
            u.addProperty("gender", 0);
            r.b.rows("users").add(u);
            r.login(u);
            r.msg = "注册成功";
            return null;
        });
        a.put("/login", r -> {
            JsonObject u = account(r);
            String mode = r.need("loginMode", "请选择登录方式");
            if ("1".equals(mode)) {
                if (!r.need("password", "密码不能为空").equals(text(u, "password"))) throw new Req.Fail(1, "账号或密码错误");
            } else if ("2".equals(mode)) {
                r.b.checkSms(text(u, "phone"), r.need("code", "验证码不能为空"));
            } else {
                throw new Req.Fail(1, "不支持的登录方式");
            }
            r.login(u);
            r.msg = "登录成功";
            return null;
        });
        a.put("/stu-user/token", r -> {
            JsonObject u = r.user(), d = new JsonObject();
            d.add("id", u.get("id"));
            d.addProperty("userSig", "sig-" + text(u, "id") + "-" + Long.toHexString(r.b.random.nextLong()));
            return d;
        });
        a.put("/stu-user/pass/forget", r -> {
            JsonObject u = account(r);
            r.b.checkSms(text(u, "phone"), r.need("code", "验证码不能为空"));
            u.addProperty("password", r.need("password", "请输入新密码"));
            r.msg = "密码重置成功";
            return null;
        });
        a.put("/stu-user/info", r -> {
            JsonObject d = r.user().deepCopy();
            d.remove("password");
            return d;
        });
        a.put("/stu-user/info/is-perfect", r -> isPerfect(r.user()));
        a.put("/stu-user/info/perfect", r -> {
            JsonObject u = r.user();
            String name = r.need("realname", "请输入姓名"), birthday = birthday(r), password = r.need("password", "请设置密码");
            int gender = gender(r);
            u.addProperty("realname", name);
            u.addProperty("gender", gender);
            u.addProperty("birthday", birthday);
            u.addProperty("password", password);
            r.msg = "保存成功";
            return null;
        });
        a.put("/stu-user/info/update", r -> {
            JsonObject u = r.user();
            String name = r.str("realname") == null ? null : r.need("realname", "请输入姓名");
            String birthday = r.str("birthday") == null ? null : birthday(r);
            Integer gender = r.str("gender") == null ? null : gender(r);
            if (name != null) u.addProperty("realname", name);
            if (birthday != null) u.addProperty("birthday", birthday);
            if (gender != null) u.addProperty("gender", gender);
            if (r.str("headPortrait") != null) u.addProperty("headPortrait", r.str("headPortrait"));
            r.msg = "修改成功";
            return null;
        });
        // The reply is the stored path relative to the media host; the profile keeps it only after /info/update.
        a.put("/stu-user/head-portrait/update", r -> {
            JsonObject u = r.user();
            List<String> paths = r.upload("file", "head/" + text(u, "id"));
            if (paths.isEmpty()) throw new Req.Fail(1, "请选择头像");
            r.msg = "上传成功";
            return paths.get(0);
        });
    }

    private static String phone(Req r) {
        String phone = r.need("number", "手机号不能为空");
        if (!phone.matches("1\\d{10}")) throw new Req.Fail(1, "手机号不合法");
        return phone;
    }

    /** The account of the request's "number"; an unknown number is refused. */
    private static JsonObject account(Req r) {
        JsonObject u = r.b.find("users", "phone", phone(r));
        if (u == null) throw new Req.Fail(1, "该手机号未注册");
        return u;
    }

    private static Object sms(Req r, JsonObject account) {
        r.b.sendSms(account == null ? phone(r) : text(account, "phone"));
        r.msg = "验证码已发送";
        return null;
    }

    private static String birthday(Req r) {
        String b = r.need("birthday", "请选择出生日期");
        if (!b.matches("\\d{4}-\\d{2}-\\d{2}")) throw new Req.Fail(1, "出生日期格式错误");
        return b;
    }

    private static int gender(Req r) {
        String g = r.need("gender", "请选择性别");
        if (!g.equals("1") && !g.equals("2")) throw new Req.Fail(1, "性别只能是1(男)或2(女)");
        return Integer.parseInt(g);
    }

    static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static boolean isPerfect(JsonObject u) {
        String g = text(u, "gender");
        return text(u, "realname") != null && !text(u, "realname").isEmpty() && text(u, "birthday") != null
                && text(u, "password") != null && !text(u, "password").isEmpty() && ("1".equals(g) || "2".equals(g));
    }
}
