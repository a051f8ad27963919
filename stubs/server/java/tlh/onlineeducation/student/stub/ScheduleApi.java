// Part of the backend stand-in: the timetable (/study/calendar, /study/lesson/list), a class's lessons and progress
// (/study/course/lesson/page, /study/course/rate), entering a lesson (/study/room-in), leave and lesson evaluation.
package tlh.onlineeducation.student.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class ScheduleApi {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private ScheduleApi() {
    }

    static void install(Map<String, StubBackend.Api> a) {
        // The caller's lesson days in the month of "day": [{day, count}].
        a.put("/study/calendar", r -> {
            JsonObject u = r.user();
            String month = day(r).substring(0, 7);
            TreeMap<String, Integer> days = new TreeMap<>();
            for (JsonObject l : mine(r, u, null)) {
                String t = text(l, "beginTime");
                if (t != null && t.startsWith(month)) days.merge(t.substring(0, 10), 1, Integer::sum);
            }
            JsonArray out = new JsonArray();
            days.forEach((d, n) -> {
                JsonObject o = new JsonObject();
                o.addProperty("day", d);
                o.addProperty("count", n);
                out.add(o);
            });
            return out;
        });
        // The caller's lessons on "day", earliest first.
        a.put("/study/lesson/list", r -> {
            JsonObject u = r.user();
            String day = day(r);
            JsonArray out = new JsonArray();
            for (JsonObject l : mine(r, u, null)) if (String.valueOf(text(l, "beginTime")).startsWith(day)) out.add(row(r, u, l));
            return out;
        });
        // Progress of one of the caller's classes: lessons in all, and those not over yet.
        a.put("/study/course/rate", r -> {
            JsonObject u = r.user(), c = myClass(r, u, r.str("id")), d = new JsonObject();
            int bal = 0;
            List<JsonObject> all = mine(r, u, text(c, "id"));
            for (JsonObject l : all) if (status(l) != 4) bal++;
            d.add("clazzId", c.get("id"));
            d.addProperty("courseName", text(course(r, c), "name"));
            d.addProperty("lessonTotal", all.size());
            d.addProperty("lessonBal", bal);
            return d;
        });
        // data.id: one of the caller's classes; its lessons paged, undecided times last.
        a.put("/study/course/lesson/page", r -> {
            JsonObject u = r.user(), d = r.in.has("data") && r.in.get("data").isJsonObject() ? r.in.getAsJsonObject("data") : new JsonObject();
            JsonObject c = myClass(r, u, text(d, "id"));
            JsonArray out = new JsonArray();
            for (JsonObject l : mine(r, u, text(c, "id"))) out.add(row(r, u, l));
            return r.page(out);
        });
        // Entering a live lesson while it runs, or a recorded one once it started, signs the caller in; the reply
        // names the teachers' IM ids (the assistant's may be null).
        a.put("/study/room-in", r -> {
            JsonObject u = r.user(), l = myLesson(r, u, r.str("id")), at = attendance(r, u, l);
            int type = l.get("lessonType").getAsInt(), st = status(l);
            if ("1".equals(text(at, "isLeave"))) throw new Req.Fail(1, "本节课已请假");
            if (type == 3) throw new Req.Fail(1, "线下课请到校区上课");
            if (st < 3) throw new Req.Fail(1, "课程尚未开始");
            if (type == 1 && st == 4) throw new Req.Fail(1, "课程已结束");
            keep(r, at).addProperty("isSignIn", "1");
            JsonObject c = clazz(r, l), s = settings(r, c), d = new JsonObject();
            d.addProperty("mainTeacher", text(c.getAsJsonObject("mainTchInfo"), "id"));
            d.add("assistantTeacher", s == null || s.get("assistantTeacher") == null ? JsonNull.INSTANCE : s.get("assistantTeacher"));
            return d;
        });
        // id: a class of the caller; leave asked for so far in it, and chances left.
        a.put("/study/leave/query", r -> {
            JsonObject u = r.user(), c = myClass(r, u, r.str("id")), d = new JsonObject();
            int use = leaves(r, u, c);
            d.addProperty("use", use);
            d.addProperty("surplus", Math.max(0, leaveMax(r, c) - use));
            return d;
        });
        // id: a lesson of the caller, not recorded nor a trial, starting more than 3 hours from now, with chances left.
        a.put("/study/leave", r -> {
            JsonObject u = r.user(), l = myLesson(r, u, r.str("id")), at = attendance(r, u, l), c = clazz(r, l);
            if ("1".equals(text(at, "isLeave"))) throw new Req.Fail(1, "本节课已请过假");
            if (l.get("lessonType").getAsInt() == 2 || "5".equals(text(course(r, c), "spec"))) throw new Req.Fail(1, "该课节不支持请假");
            if (status(l) == 1) throw new Req.Fail(1, "上课时间未定，无法请假");
            if (!time(l, "beginTime").isAfter(LocalDateTime.now().plusHours(3))) throw new Req.Fail(1, "距上课不足3小时，无法请假");
            if (leaves(r, u, c) >= leaveMax(r, c)) throw new Req.Fail(1, "您的请假机会已用完");
            keep(r, at).addProperty("isLeave", "1");
            r.msg = "请假成功";
            return null;
        });
        // clId: a lesson the caller attended (live ones may be rated as soon as the teacher closes the room, before its
        // end time) and has not rated yet; both scores 1..5, at most 100 characters.
        a.put("/study/evaluate", r -> {
            JsonObject u = r.user(), l = myLesson(r, u, r.str("clId")), at = attendance(r, u, l);
            if (status(l) < 3) throw new Req.Fail(1, "课程开始后才能评价");
            if (!"1".equals(text(at, "isSignIn"))) throw new Req.Fail(1, "未上课的课节不能评价");
            if (at.get("evaluate") != null && !at.get("evaluate").isJsonNull()) throw new Req.Fail(1, "该课节已评价");
            int course = score(r, "courseEval", "请输入课程内容评分"), tch = score(r, "tchEval", "请输入教学水平评分");
            String content = r.str("evalContent") == null ? "" : r.str("evalContent").trim();
            if (content.length() > 100) throw new Req.Fail(1, "评价内容不能超过100字");
            JsonObject e = new JsonObject();
            e.addProperty("courseEval", course);
            e.addProperty("tchEval", tch);
            e.addProperty("evalContent", content);
            keep(r, at).add("evaluate", e);
            r.msg = "评价完成";
            return null;
        });
    }

    // ---- lessons ----

    /** The caller's lessons (of one class if clazzId is given), earliest first, undecided times last. */
    private static List<JsonObject> mine(Req r, JsonObject u, String clazzId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : r.b.rows("lessons")) {
            JsonObject l = timed(e.getAsJsonObject());
            if ((clazzId == null || clazzId.equals(text(l, "clazzId"))) && enrolled(clazz(r, l), u)) out.add(l);
        }
        out.sort(Comparator.comparing((JsonObject l) -> text(l, "beginTime") == null ? "~" : text(l, "beginTime"))
                .thenComparing(l -> l.get("id").getAsLong()));
        return out;
    }

    /** Gives a lesson its beginTime/endTime the first time it is read after a (re)start (see the seed's note). */
    private static JsonObject timed(JsonObject l) {
        if (l.has("beginTime")) return l;
        LocalDateTime begin = null;
        if (l.has("beginIn")) begin = LocalDateTime.now().withSecond(0).withNano(0).plusMinutes(l.get("beginIn").getAsLong());
        else if (l.has("day")) begin = LocalDate.now().plusDays(l.get("day").getAsLong()).atTime(LocalTime.parse(text(l, "begin")));
        l.add("beginTime", begin == null ? JsonNull.INSTANCE : new JsonPrimitive(begin.format(TIME)));
        l.add("endTime", begin == null ? JsonNull.INSTANCE : new JsonPrimitive(begin.plusMinutes(l.get("minutes").getAsLong()).format(TIME)));
        return l;
    }

    private static LocalDateTime time(JsonObject l, String key) {
        return LocalDateTime.parse(text(l, key), TIME);
    }

    /** 1 time undecided, 2 not started, 3 in progress, 4 over. */
    private static int status(JsonObject l) {
        if (text(timed(l), "beginTime") == null) return 1;
        LocalDateTime now = LocalDateTime.now();
        return now.isBefore(time(l, "beginTime")) ? 2 : now.isBefore(time(l, "endTime")) ? 3 : 4;
    }

    /** One lesson as the app's lists read it, with the caller's sign-in, leave, make-up and evaluation. */
    private static JsonObject row(Req r, JsonObject u, JsonObject l) {
        JsonObject c = clazz(r, l), course = course(r, c), s = settings(r, c), at = attendance(r, u, l), o = new JsonObject();
        for (String k : new String[]{"id", "clazzId", "lessonName", "lessonType", "prepare", "beginTime", "endTime", "courseware", "url", "videoPath"}) {
            o.add(k, l.get(k) == null ? JsonNull.INSTANCE : l.get(k));
        }
        o.addProperty("status", status(l));
        o.add("clazzName", c.get("name"));
        o.add("address", c.get("address"));
        o.add("courseName", course.get("name"));
        o.add("courseSpec", course.get("spec"));
        o.add("mainTeacher", c.get("mainTchInfo").deepCopy());
        o.add("headTeacher", s == null || s.get("headTeacher") == null ? JsonNull.INSTANCE : s.get("headTeacher").deepCopy());
        for (String k : new String[]{"isSignIn", "isLeave", "isMakeUp"}) o.add(k, at.get(k));
        o.add("evaluate", at.get("evaluate") == null ? JsonNull.INSTANCE : at.get("evaluate").deepCopy());
        return o;
    }

    private static JsonObject myLesson(Req r, JsonObject u, String id) {
        JsonObject l = id == null ? null : r.b.find("lessons", "id", id);
        if (l == null || !enrolled(clazz(r, l), u)) throw new Req.Fail(1, "课节不存在");
        return timed(l);
    }

    /** The caller's row for a lesson; without one, a blank row ("0"s, no evaluation) that keep() stores. */
    private static JsonObject attendance(Req r, JsonObject u, JsonObject l) {
        for (JsonElement e : r.b.rows("attendance")) {
            JsonObject a = e.getAsJsonObject();
            if (text(a, "stuId").equals(text(u, "id")) && text(a, "lessonId").equals(text(l, "id"))) return a;
        }
        JsonObject a = new JsonObject();
        a.add("stuId", u.get("id"));
        a.add("lessonId", l.get("id"));
        for (String k : new String[]{"isSignIn", "isLeave", "isMakeUp"}) a.addProperty(k, "0");
        a.add("evaluate", JsonNull.INSTANCE);
        return a;
    }

    private static JsonObject keep(Req r, JsonObject a) {
        if (!r.b.rows("attendance").contains(a)) r.b.rows("attendance").add(a);
        return a;
    }

    // ---- classes ----

    private static JsonObject clazz(Req r, JsonObject l) {
        return r.b.find("classes", "id", text(l, "clazzId"));
    }

    private static JsonObject course(Req r, JsonObject c) {
        return r.b.find("courses", "id", text(c, "courseId"));
    }

    private static JsonObject settings(Req r, JsonObject c) {
        return r.b.find("clazzSettings", "clazzId", text(c, "id"));
    }

    private static boolean enrolled(JsonObject c, JsonObject u) {
        if (c == null) return false;
        for (JsonElement s : c.getAsJsonArray("stuIds")) if (s.getAsString().equals(text(u, "id"))) return true;
        return false;
    }

    private static JsonObject myClass(Req r, JsonObject u, String id) {
        JsonObject c = id == null ? null : r.b.find("classes", "id", id);
        if (c == null) throw new Req.Fail(1, "班级不存在");
        if (!enrolled(c, u)) throw new Req.Fail(1, "您不在该班级");
        return c;
    }

    private static int leaves(Req r, JsonObject u, JsonObject c) {
        int n = 0;
        for (JsonObject l : mine(r, u, text(c, "id"))) if ("1".equals(text(attendance(r, u, l), "isLeave"))) n++;
        return n;
    }

    private static int leaveMax(Req r, JsonObject c) {
        JsonObject s = settings(r, c);
        return s == null ? 0 : s.get("leaveMax").getAsInt();
    }

    // ---- request fields ----

    private static String day(Req r) {
        String d = r.need("day", "请选择日期");
        if (!d.matches("\\d{4}-\\d{2}-\\d{2}")) throw new Req.Fail(1, "日期格式错误");
        return d;
    }

    private static int score(Req r, String key, String msg) {
        String v = r.str(key);
        if (v == null || !v.trim().matches("[1-5]")) throw new Req.Fail(1, msg);
        return Integer.parseInt(v.trim());
    }


    private static String text(JsonObject o, String key) {
        return o == null ? null : UserApi.text(o, key);
    }
}
