// Part of the backend stand-in: the home tab and the lists it opens (banner, course types, courses, classes, campuses,
// teachers, student works, news; paged and filtered as the app asks) and trial-lesson bookings (/course/aud/reserve).
package tlh.onlineeducation.student.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

final class HomeApi {
    private HomeApi() {
    }

    static void install(Map<String, StubBackend.Api> a) {
        a.put("/carousel/list", r -> r.where("carousels", o -> true));
        a.put("/campus/list", r -> r.where("campuses", o -> true));
        a.put("/other/teacher/style", r -> r.where("teachers", o -> true));
        // Top-level types, disabled ones too (isDisable 1: the app leaves them out); sub-types of one type.
        a.put("/course/type/list", r -> r.where("courseTypes", o -> "0".equals(text(o, "pid"))));
        a.put("/course/sub-type/list", r -> {
            String pid = r.need("pid", "请选择课程类型");
            return r.where("courseTypes", o -> pid.equals(text(o, "pid")));
        });
        // Enabled types, each with its enabled sub-types as list:[{id,name}].
        a.put("/course/all-type/list", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : r.where("courseTypes", o -> "0".equals(text(o, "pid")) && "0".equals(text(o, "isDisable")))) {
                JsonObject t = e.getAsJsonObject(), c = new JsonObject();
                JsonArray list = new JsonArray();
                for (JsonElement s : r.where("courseTypes", o -> text(t, "id").equals(text(o, "pid")) && "0".equals(text(o, "isDisable")))) {
                    JsonObject sub = new JsonObject();
                    sub.add("id", s.getAsJsonObject().get("id"));
                    sub.add("name", s.getAsJsonObject().get("name"));
                    list.add(sub);
                }
                for (String k : new String[]{"id", "name", "icon"}) c.add(k, t.get(k));
                c.add("list", list);
                out.add(c);
            }
            return out;
        });
        // Recommended courses; the trial ones are those of spec 5 (试听课).
        a.put("/course/rec/list/v2", r -> r.where("courses", o -> "1".equals(text(o, "rec")) && !"5".equals(text(o, "spec"))));
        a.put("/course/rec/aud/list/v2", r -> r.where("courses", o -> "1".equals(text(o, "rec")) && "5".equals(text(o, "spec"))));
        // data: type, subType, specs:[int], keyword (in the name), minAge/maxAge ("3".."17": the course's age range must reach them).
        a.put("/course/page/v2", r -> {
            JsonObject d = r.data();
            String type = s(d, "type"), sub = s(d, "subType"), kw = s(d, "keyword"), min = s(d, "minAge"), max = s(d, "maxAge");
            Set<String> specs = set(d.get("specs"));
            return r.page(r.where("courses", o -> eq(type, o, "type") && eq(sub, o, "subType") && in(specs, o, "spec")
                    && has(kw, o, "name") && (blank(min) || o.get("maxAge").getAsInt() >= Integer.parseInt(min))
                    && (blank(max) || o.get("minAge").getAsInt() <= Integer.parseInt(max))));
        });
        // data: courseId, keyword (class or teacher name), campusIds, classroomNops, weeks (1..7 = Mon..Sun, any shared day),
        // beginTime/endTime "yyyy-MM-dd HH:mm:ss" (the class runs within them). Per class the reply adds rmngPlace (seats
        // left) and isSignUp (1 if the caller is among its students), and drops the student list.
        a.put("/clazz/page/v2", r -> {
            JsonObject d = r.data(), u = r.b.userOf(r.token);
            String course = s(d, "courseId"), kw = s(d, "keyword"), bt = s(d, "beginTime"), et = s(d, "endTime");
            Set<String> campus = set(d.get("campusIds")), nops = set(d.get("classroomNops")), weeks = set(d.get("weeks"));
            JsonArray list = r.where("classes", o -> eq(course, o, "courseId") && in(campus, o, "campusId") && in(nops, o, "classroomNop")
                    && (weeks == null || !disjoint(weeks, o.getAsJsonArray("weeks")))
                    && (has(kw, o, "name") || has(kw, o.getAsJsonObject("mainTchInfo"), "realname"))
                    && (blank(bt) || text(o, "beginTime").compareTo(bt) >= 0) && (blank(et) || text(o, "endTime").compareTo(et) <= 0));
            for (JsonElement e : list) {
                JsonObject o = e.getAsJsonObject();
                JsonArray stu = o.getAsJsonArray("stuIds");
                o.remove("stuIds");
                o.addProperty("rmngPlace", Math.max(0, o.get("classroomNop").getAsInt() - stu.size()));
                o.addProperty("isSignUp", u != null && set(stu) != null && set(stu).contains(text(u, "id")) ? 1 : 0);
            }
            return r.page(list);
        });
        // data: courseType, courseSubType ("" = any); newest first.
        a.put("/other/student/style/v2", r -> {
            JsonObject d = r.data();
            String type = s(d, "courseType"), sub = s(d, "courseSubType");
            return r.page(Req.newest(r.where("studentStyles", o -> eq(type, o, "courseType") && eq(sub, o, "courseSubType"))));
        });
        a.put("/other/news/page", r -> r.page(Req.newest(r.where("news", o -> true))));
        // A trial-lesson booking, kept in table "auditions" with the caller's user id (null without a token). The app
        // checks day, noon, type and subject itself; the server refuses an offline booking without a campus and unknown ids.
        a.put("/course/aud/reserve", r -> {
            JsonObject u = blank(r.token) ? null : r.user();
            String type = r.need("type", "请选择试听类型"), campus = r.str("campus") == null ? "" : r.str("campus").trim();
            if (!type.matches("1|2|1,2")) throw new Req.Fail(1, "试听类型错误");
            if (type.contains("2") && campus.isEmpty()) throw new Req.Fail(1, "请选择试听校区");
            known(r, campus, "campuses", "试听校区不存在");
            known(r, r.str("subject"), "courseTypes", "试听科目不存在");
            JsonObject b = new JsonObject();
            b.addProperty("id", r.b.nextId("auditions"));
            b.add("userId", u == null ? JsonNull.INSTANCE : u.get("id"));
            for (String k : new String[]{"day", "type", "campus", "subject", "remarks"}) b.add(k, r.in.get(k) == null ? JsonNull.INSTANCE : r.in.get(k));
            b.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            r.b.rows("auditions").add(b);
            r.msg = "预约成功";
            return null;
        });
    }




    /** Each id of a comma list must be in the table. */
    private static void known(Req r, String ids, String table, String msg) {
        for (String id : ids == null ? new String[0] : ids.split(",")) {
            if (!id.trim().isEmpty() && r.b.find(table, "id", id.trim()) == null) throw new Req.Fail(1, msg);
        }
    }


    private static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : (e.isJsonPrimitive() ? e.getAsString() : e.toString()).trim();
    }

    private static String text(JsonObject o, String key) {
        return UserApi.text(o, key);
    }

    /** The values of a JSON array as text, or null for no array or an empty one (no filter). */
    private static Set<String> set(JsonElement e) {
        if (e == null || !e.isJsonArray() || e.getAsJsonArray().size() == 0) return null;
        Set<String> out = new HashSet<>();
        for (JsonElement v : e.getAsJsonArray()) out.add(v.getAsString());
        return out;
    }

    private static boolean disjoint(Set<String> s, JsonArray a) {
        for (JsonElement v : a) if (s.contains(v.getAsString())) return false;
        return true;
    }

    private static boolean blank(String v) {
        return v == null || v.trim().isEmpty();
    }

    private static boolean eq(String want, JsonObject o, String key) {
        return blank(want) || want.equals(text(o, key));
    }

    private static boolean in(Set<String> want, JsonObject o, String key) {
        return want == null || want.contains(text(o, key));
    }

    private static boolean has(String kw, JsonObject o, String key) {
        return blank(kw) || (text(o, key) != null && text(o, key).contains(kw.trim()));
    }
}
