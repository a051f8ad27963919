// Part of the backend stand-in: the student's orders (list, detail, cancel), favourites, vouchers, bought lesson
// packages, recharge cards and each card's log (/order-form/*, /my/collect/page/v2, /my/coupon/page, /my/set-meal/page,
// /recharge/my/page, /recharge/card/log/page). Nothing here pays: an order stays unpaid until cancelled.
package tlh.onlineeducation.student.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

final class OrdersApi {
    private OrdersApi() {
    }

    static void install(Map<String, StubBackend.Api> a) {
        // The caller's orders, newest first: {id, price, status, course}.
        a.put("/order-form/page", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : Req.newest(mine(r, "orders"), "createTime")) {
                JsonObject o = e.getAsJsonObject(), row = new JsonObject();
                for (String k : new String[]{"id", "price", "status"}) row.add(k, o.get(k));
                row.add("course", course(r, o));
                out.add(row);
            }
            return r.page(out);
        });
        a.put("/order-form/detail", r -> {
            JsonObject o = order(r).deepCopy();
            for (String k : new String[]{"userId", "courseId", "clazzId", "setMealName", "setLessonNumber", "setValidPeriod"}) o.remove(k);
            o.add("course", course(r, order(r)));
            return o;
        });
        // Only an unpaid order (status 1) can be cancelled: it becomes -1 with its cancel time, and a voucher it held
        // (status -3) is usable again.
        a.put("/order-form/cancel", r -> {
            JsonObject o = order(r);
            if (o.get("status").getAsInt() != 1) throw new Req.Fail(1, "该订单不能取消");
            o.addProperty("status", -1);
            o.addProperty("cancelTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            JsonObject c = r.b.find("coupons", "id", UserApi.text(o, "couponId"));
            if (c != null && c.get("status").getAsInt() == -3) c.addProperty("status", 1);
            r.msg = "订单取消成功";
            return null;
        });
        // Favourite courses, newest first; each record is the course (id = course id).
        a.put("/my/collect/page/v2", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : Req.newest(mine(r, "collections"), "createTime")) {
                JsonObject c = r.b.find("courses", "id", UserApi.text(e.getAsJsonObject(), "courseId"));
                if (c != null) out.add(c.deepCopy());
            }
            return r.page(out);
        });
        // data.status: only vouchers of that status (1 usable, -1 used, -2 overdue, -3 held by an unpaid order).
        a.put("/my/coupon/page", r -> {
            String st = UserApi.text(r.data(), "status");
            JsonArray out = new JsonArray();
            for (JsonElement e : mine(r, "coupons")) {
                if (st == null || st.equals(UserApi.text(e.getAsJsonObject(), "status"))) out.add(e);
            }
            return r.page(out);
        });
        // Bought packages, newest first, with course and class names and isExpire (1 once expireTime has passed).
        a.put("/my/set-meal/page", r -> {
            String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            JsonArray out = Req.newest(mine(r, "myPackages"), "buyTime");
            for (JsonElement e : out) {
                JsonObject p = e.getAsJsonObject();
                JsonObject course = r.b.find("courses", "id", UserApi.text(p, "courseId"));
                JsonObject clazz = r.b.find("classes", "id", UserApi.text(p, "clazzId"));
                p.add("courseName", course == null ? JsonNull.INSTANCE : course.get("name"));
                p.add("clazzName", clazz == null ? JsonNull.INSTANCE : clazz.get("name"));
                p.addProperty("isExpire", UserApi.text(p, "expireTime").compareTo(now) < 0 ? 1 : 0);
            }
            return r.page(out);
        });
        a.put("/recharge/my/page", r -> r.page(mine(r, "myCards")));
        // data.id: one of the caller's cards; its log, newest first.
        a.put("/recharge/card/log/page", r -> {
            String id = UserApi.text(r.data(), "id");
            JsonObject card = id == null ? null : r.b.find("myCards", "id", id);
            if (card == null || !UserApi.text(card, "userId").equals(UserApi.text(r.user(), "id"))) throw new Req.Fail(1, "充值卡不存在");
            JsonArray out = new JsonArray();
            for (JsonElement e : r.b.rows("cardLogs")) {
                if (id.equals(UserApi.text(e.getAsJsonObject(), "cardId"))) out.add(e.deepCopy());
            }
            return r.page(Req.newest(out, "createTime"));
        });
    }

    /** The caller's order named by the request's id (a number or a text). */
    private static JsonObject order(Req r) {
        JsonObject o = r.b.find("orders", "id", r.need("id", "订单不存在"));
        if (o == null || !UserApi.text(o, "userId").equals(UserApi.text(r.user(), "id"))) throw new Req.Fail(1, "订单不存在");
        return o;
    }

    /** An order's course part, from its course, its class (and the class's teacher) and its package; null without a course. */
    private static JsonElement course(Req r, JsonObject o) {
        JsonObject course = r.b.find("courses", "id", UserApi.text(o, "courseId"));
        if (course == null) return JsonNull.INSTANCE;
        JsonObject clazz = r.b.find("classes", "id", UserApi.text(o, "clazzId")), c = new JsonObject();
        JsonObject tch = clazz == null ? null : clazz.getAsJsonObject("mainTchInfo");
        c.add("courseName", course.get("name"));
        c.add("courseSpec", course.get("spec"));
        c.add("clazzName", clazz == null ? JsonNull.INSTANCE : clazz.get("name"));
        c.add("clazzIntroduce", clazz == null ? JsonNull.INSTANCE : clazz.get("introduce"));
        c.add("teacherName", tch == null ? JsonNull.INSTANCE : tch.get("realname"));
        c.add("teacherHeadPortrait", tch == null ? JsonNull.INSTANCE : tch.get("headPortrait"));
        for (String k : new String[]{"setMealName", "setLessonNumber", "setValidPeriod"}) c.add(k, o.get(k));
        return c;
    }

    /** Copies of the table's records whose userId is the caller's. */
    private static JsonArray mine(Req r, String table) {
        String uid = UserApi.text(r.user(), "id");
        JsonArray out = new JsonArray();
        for (JsonElement e : r.b.rows(table)) if (uid.equals(UserApi.text(e.getAsJsonObject(), "userId"))) out.add(e.deepCopy());
        return out;
    }



}
