// Part of the backend stand-in: the 我的 tab and its account screens (wallet and points, points history, invitations,
// linked students and switching, phone and password change, complaints with pictures, recharge cards and orders).
package tlh.onlineeducation.student.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

final class MineApi {
    private MineApi() {
    }

    static void install(Map<String, StubBackend.Api> a) {
        // Wallet: 优币 balance and points; a student without a wallet row has 0 of each.
        a.put("/stu-user/account", r -> balance(r, "balance"));
        a.put("/my/integral", r -> balance(r, "integral"));
        // Old student (1): enrolled in at least one class; else 0.
        a.put("/stu-user/is-old", r -> {
            String me = text(r.user(), "id");
            for (JsonElement c : r.b.rows("classes")) {
                for (JsonElement s : c.getAsJsonObject().getAsJsonArray("stuIds")) if (s.getAsString().equals(me)) return 1;
            }
            return 0;
        });
        // data: begin/end "yyyy-MM-dd" (inclusive days of createTime); newest first.
        a.put("/my/integral/record/page", r -> {
            String me = text(r.user(), "id");
            JsonObject d = r.data();
            String begin = text(d, "begin"), end = text(d, "end");
            return r.page(Req.newest(r.where("integralRecords", o -> me.equals(text(o, "userId"))
                    && (blank(begin) || text(o, "createTime").substring(0, 10).compareTo(begin.trim()) >= 0)
                    && (blank(end) || text(o, "createTime").substring(0, 10).compareTo(end.trim()) <= 0))));
        });
        // Invitations: the caller's invitees; couponNumber = coupons earned by them in all.
        a.put("/my/promote/count", r -> {
            String me = text(r.user(), "id");
            int coupons = 0, people = 0;
            for (JsonElement e : r.where("promotes", o -> me.equals(text(o, "inviterId")))) {
                people++;
                coupons += e.getAsJsonObject().get("couponNumber").getAsInt();
            }
            JsonObject o = new JsonObject();
            o.addProperty("couponNumber", coupons);
            o.addProperty("promoteNumber", people);
            return o;
        });
        a.put("/my/promote/page", r -> {
            String me = text(r.user(), "id");
            return r.page(Req.newest(r.where("promotes", o -> me.equals(text(o, "inviterId")))));
        });
        // Students linked with the caller (one family in table stuRelations), the caller first with isMe 1, others 2.
        a.put("/stu-user/list-relation-stu", r -> {
            JsonObject u = r.user();
            JsonArray out = new JsonArray();
            for (String id : family(r, u)) {
                JsonObject s = r.b.find("users", "id", id);
                if (s == null) continue;
                JsonObject o = new JsonObject();
                o.add("id", s.get("id"));
                o.addProperty("isMe", s == u ? 1 : 2);
                for (String k : new String[]{"realname", "headPortrait"}) o.add(k, s.has(k) ? s.get(k) : JsonNull.INSTANCE);
                out.add(o);
            }
            return out;
        });
        // Switches to a linked student: the reply's Authorization header carries that student's token (one device
        // each, so an older token of that student stops working).
        a.put("/stu-user/change-stu", r -> {
            JsonObject u = r.user();
            String id = r.need("id", "请选择学员");
            if (!family(r, u).contains(id)) throw new Req.Fail(1, "该学员未与当前账号关联");
            r.login(r.b.find("users", "id", id));
            r.msg = "切换成功";
            return null;
        });
        // Phone change: the code goes to the new number, which no account may hold yet.
        a.put("/sms/number-update", r -> {
            newNumber(r, r.user());
            r.b.sendSms(r.str("number").trim());
            r.msg = "验证码已发送";
            return null;
        });
        a.put("/my/number/update", r -> {
            JsonObject u = r.user();
            if (!r.need("oldNumber", "请输入原手机号").equals(text(u, "phone"))) throw new Req.Fail(1, "原手机号不正确");
            String phone = newNumber(r, u);
            r.b.checkSms(phone, r.need("code", "验证码不能为空"));
            u.addProperty("phone", phone);
            r.msg = "手机号修改成功";
            return null;
        });
        a.put("/stu-user/pass/update", r -> {
            JsonObject u = r.user();
            String old = r.need("oldPassword", "请输入原密码"), pass = r.need("password", "请输入新密码");
            if (!old.equals(text(u, "password"))) throw new Req.Fail(1, "原密码错误");
            if (pass.length() < 6) throw new Req.Fail(1, "新密码至少6位");
            u.addProperty("password", pass);
            r.msg = "密码修改成功";
            return null;
        });
        // Complaint pictures: multipart "files"; the reply is their stored paths.
        a.put("/stu-complaint/add/imgs", r -> {
            JsonObject u = r.user();
            List<String> paths = r.upload("files", "complaint/" + text(u, "id"));
            if (paths.isEmpty()) throw new Req.Fail(1, "请选择图片");
            r.msg = "上传成功";
            return paths;
        });
        // A complaint: type 1 教学服务 / 2 功能问题 / 3 其他, content, img = JSON text of a list of stored paths.
        a.put("/stu-complaint/add", r -> {
            JsonObject u = r.user();
            String type = r.need("type", "请选择投诉类型"), content = r.need("content", "请输入问题和意见");
            if (!type.matches("[123]")) throw new Req.Fail(1, "投诉类型错误");
            JsonArray imgs;
            try {
                imgs = blank(r.str("img")) ? new JsonArray() : JsonParser.parseString(r.str("img")).getAsJsonArray();
            } catch (RuntimeException e) {
                throw new Req.Fail(1, "图片格式错误");
            }
            if (imgs.size() > 9) throw new Req.Fail(1, "最多上传9张图片");
            JsonObject c = new JsonObject();
            c.addProperty("id", r.b.nextId("complaints"));
            c.add("userId", u.get("id"));
            c.addProperty("type", Integer.parseInt(type));
            c.addProperty("content", content);
            c.add("imgs", imgs);
            c.addProperty("createTime", now());
            r.b.rows("complaints").add(c);
            r.msg = "提交成功";
            return null;
        });
        // Recharge cards on sale (enabled ones).
        a.put("/recharge/card/list", r -> r.where("rechargeCards", o -> !"1".equals(text(o, "isDisable"))));
        // A recharge order for a card, unpaid (status 0) until the pay page is paid; no payment happens here.
        a.put("/recharge/order/add", r -> {
            JsonObject u = r.user();
            JsonObject card = r.b.find("rechargeCards", "id", r.need("id", "请选择充值卡"));
            if (card == null || "1".equals(text(card, "isDisable"))) throw new Req.Fail(1, "充值卡不存在");
            JsonObject o = new JsonObject();
            o.addProperty("id", r.b.nextId("rechargeOrders"));
            o.add("userId", u.get("id"));
            o.add("cardId", card.get("id"));
            for (String k : new String[]{"title", "amount", "price"}) o.add(k, card.get(k));
            o.addProperty("status", 0);
            o.addProperty("createTime", now());
            r.b.rows("rechargeOrders").add(o);
            r.msg = "下单成功";
            return o.deepCopy();
        });
        a.put("/recharge/order/detail", r -> {
            JsonObject u = r.user(), o = r.b.find("rechargeOrders", "id", r.need("id", "订单不存在"));
            if (o == null || !text(o, "userId").equals(text(u, "id"))) throw new Req.Fail(1, "订单不存在");
            return o.deepCopy();
        });
        // The caller's paid recharges, newest first.
        a.put("/recharge/record/page", r -> {
            String me = text(r.user(), "id");
            return r.page(Req.newest(r.where("rechargeOrders", o -> me.equals(text(o, "userId")) && "1".equals(text(o, "status")))));
        });
    }

    /** {balance: the wallet's field} of the caller. */
    private static Object balance(Req r, String field) {
        JsonObject w = r.b.find("wallets", "userId", text(r.user(), "id")), o = new JsonObject();
        o.add("balance", w != null && w.has(field) ? w.get(field) : new JsonPrimitive(0));
        return o;
    }

    /** Ids of the students linked with u, u included. */
    private static List<String> family(Req r, JsonObject u) {
        String me = text(u, "id");
        List<String> ids = new ArrayList<>();
        ids.add(me);
        for (JsonElement e : r.b.rows("stuRelations")) {
            List<String> group = new ArrayList<>();
            for (JsonElement s : e.getAsJsonObject().getAsJsonArray("stuIds")) group.add(s.getAsString());
            if (group.contains(me)) for (String id : group) if (!ids.contains(id)) ids.add(id);
        }
        return ids;
    }

    /** The request's "number" as a new phone for u: well formed, not u's own, held by no account. */
    private static String newNumber(Req r, JsonObject u) {
        String phone = r.need("number", "请输入新手机号");
        if (!phone.matches("1\\d{10}")) throw new Req.Fail(1, "手机号不合法");
        if (phone.equals(text(u, "phone"))) throw new Req.Fail(1, "新手机号不能与原手机号相同");
        if (r.b.find("users", "phone", phone) != null) throw new Req.Fail(1, "该手机号已注册");
        return phone;
    }





    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static boolean blank(String v) {
        return v == null || v.trim().isEmpty();
    }

    private static String text(JsonObject o, String key) {
        return UserApi.text(o, key);
    }
}
