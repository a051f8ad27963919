// Part of the backend stand-in: the study centre (homework: /study/work/*; the caller's courses: /study/course/page,
// /my/course/buy/page), class-attendance records (/my/course/*), and a class's outline and a course's reviews (/clazz/*).
package tlh.onlineeducation.student.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

final class StudyApi {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private StudyApi() {
    }

    static void install(Map<String, StubBackend.Api> a) {
        // data.status: 1 to submit, 2 to grade, 3 graded, 0 all; the caller's homework, newest first.
        a.put("/study/work/page", r -> {
            JsonObject u = r.user();
            String st = s(r.data(), "status");
            List<JsonObject> l = rows(r, "studyWorks", o -> same(o, "stuId", u, "id") && (blank(st) || "0".equals(st) || st.equals(text(o, "status"))));
            l.sort(Comparator.comparing((JsonObject o) -> text(o, "createTime")).reversed());
            JsonArray out = new JsonArray();
            for (JsonObject o : l) out.add(work(r, o));
            return r.page(out);
        });
        a.put("/study/work/detail", r -> work(r, myWork(r, r.user())));
        // A file (multipart "file") for a lesson of the caller's homework (clId); the reply is its stored path.
        a.put("/study/work/upload", r -> {
            JsonObject u = r.user();
            String cl = r.need("clId", "课节不存在");
            if (rows(r, "studyWorks", o -> same(o, "stuId", u, "id") && cl.equals(text(o, "clId"))).isEmpty()) throw new Req.Fail(1, "课节不存在");
            List<String> paths = r.upload("file", "work");
            if (paths.isEmpty()) throw new Req.Fail(1, "请选择文件");
            r.msg = "上传成功";
            return paths.get(0);
        });
        // Hands in or changes homework before its deadline and before it is graded: it then waits for grading (status 2).
        a.put("/study/work/commit", r -> {
            JsonObject w = myWork(r, r.user());
            if ("3".equals(text(w, "status"))) throw new Req.Fail(1, "作业已批改，不能再修改");
            String cut = text(w, "cutOffTime");
            if (cut != null && !cut.isEmpty() && LocalDateTime.parse(cut, TIME).isBefore(LocalDateTime.now())) throw new Req.Fail(1, "作业已超过最后提交时间");
            String text = r.str("text") == null ? "" : r.str("text").trim();
            int files = 0;
            for (String k : new String[]{"image", "video", "audio"}) {
                String v = r.str(k) == null || r.str(k).trim().isEmpty() ? "[]" : r.str(k).trim();
                JsonElement arr;
                try {
                    arr = JsonParser.parseString(v);
                } catch (RuntimeException e) {
                    arr = null;
                }
                if (arr == null || !arr.isJsonArray()) throw new Req.Fail(1, "附件格式错误");
                files += arr.getAsJsonArray().size();
                w.addProperty(k, arr.toString());
            }
            if (text.isEmpty() && files == 0) throw new Req.Fail(1, "作业不能为空");
            w.addProperty("text", text);
            w.addProperty("status", 2);
            w.addProperty("updateTime", LocalDateTime.now().format(TIME));
            r.msg = "提交成功";
            return null;
        });
        // The caller's courses: classes they are in (stuIds) that they bought lessons of; soonest expiry first, or
        // newest purchase first.
        a.put("/study/course/page", r -> r.page(courses(r, r.user(), "expireTime", false)));
        a.put("/my/course/buy/page", r -> r.page(courses(r, r.user(), "buyTime", true)));
        // Course types of the classes the caller has attendance records in, each with those sub-types as list:[{id,name}].
        a.put("/my/course/type/list", r -> {
            JsonObject u = r.user();
            Map<String, JsonObject> types = new LinkedHashMap<>();
            for (JsonObject rec : rows(r, "classRecords", o -> same(o, "stuId", u, "id"))) {
                JsonObject course = course(r, clazz(r, rec));
                JsonObject t = r.b.find("courseTypes", "id", text(course, "type")), st = r.b.find("courseTypes", "id", text(course, "subType"));
                JsonObject e = types.computeIfAbsent(text(t, "id"), k -> pick(t, "id", "name"));
                if (!e.has("list")) e.add("list", new JsonArray());
                if (!e.getAsJsonArray("list").contains(pick(st, "id", "name"))) e.getAsJsonArray("list").add(pick(st, "id", "name"));
            }
            JsonArray out = new JsonArray();
            types.values().forEach(out::add);
            return out;
        });
        // subType (+ begin/end "yyyy-MM-dd"): how many of the caller's records are normal, late, on leave, absent.
        a.put("/my/course/record/count", r -> {
            JsonObject d = new JsonObject();
            int[] n = new int[5];
            for (JsonObject o : records(r, r.in)) n[kind(o)]++;
            String[] keys = {"", "normal", "late", "leave", "absence"};
            for (int i = 1; i < 5; i++) d.addProperty(keys[i], n[i]);
            return d;
        });
        // data: subType, begin, end, status (1 normal, 2 late, 3 leave, 4 absent); newest first.
        a.put("/my/course/record/page", r -> {
            JsonObject d = r.data();
            String st = s(d, "status");
            JsonArray out = new JsonArray();
            for (JsonObject o : records(r, d)) {
                if (!blank(st) && !st.equals(String.valueOf(kind(o)))) continue;
                JsonObject c = clazz(r, o), x = pick(o, "lessonName", "beginTime", "endTime", "period", "isSignIn", "isLate", "isLeave", "isMakeUp");
                x.add("courseName", course(r, c).get("name"));
                x.add("clazzName", c.get("name"));
                x.add("mainTeacher", c.getAsJsonObject("mainTchInfo").get("realname"));
                out.add(x);
            }
            return r.page(out);
        });
        // data.id: a class; its lessons, earliest first, unscheduled ones (beginTime null) last.
        a.put("/clazz/lesson/page", r -> {
            String id = s(r.data(), "id");
            JsonObject c = id == null ? null : r.b.find("classes", "id", id);
            if (c == null) throw new Req.Fail(1, "班级不存在");
            List<JsonObject> l = rows(r, "clazzOutlines", o -> id.equals(text(o, "clazzId")));
            l.sort(Comparator.comparing((JsonObject o) -> text(o, "beginTime") == null ? "~" : text(o, "beginTime"))
                    .thenComparing(o -> o.get("id").getAsLong()));
            JsonArray out = new JsonArray();
            for (JsonObject o : l) {
                JsonObject x = pick(o, "id", "lessonName", "lessonType", "beginTime", "endTime");
                x.add("mainTeacher", c.getAsJsonObject("mainTchInfo").get("realname"));
                out.add(x);
            }
            return r.page(out);
        });
        // data.id: a course; its reviews, newest first, each with the reviewer's name and head portrait.
        a.put("/clazz/evaluate/page", r -> {
            String id = s(r.data(), "id");
            if (id == null || r.b.find("courses", "id", id) == null) throw new Req.Fail(1, "课程不存在");
            List<JsonObject> l = rows(r, "courseEvaluations", o -> id.equals(text(o, "courseId")));
            l.sort(Comparator.comparing((JsonObject o) -> text(o, "createTime")).reversed());
            JsonArray out = new JsonArray();
            for (JsonObject o : l) {
                JsonObject x = pick(o, "id", "content", "level", "createTime"), u = r.b.find("users", "id", text(o, "stuId"));
                x.add("stuInfo", u == null ? o.get("stuInfo").deepCopy() : pick(u, "realname", "headPortrait"));
                out.add(x);
            }
            return r.page(out);
        });
    }

    // ---- homework ----

    private static JsonObject myWork(Req r, JsonObject u) {
        JsonObject w = r.b.find("studyWorks", "id", r.need("id", "作业不存在"));
        if (w == null || !same(w, "stuId", u, "id")) throw new Req.Fail(1, "作业不存在");
        return timed(w);
    }

    /** One homework as the app reads it: every key present (null when unset), names of its course, class and teacher. */
    private static JsonObject work(Req r, JsonObject w) {
        JsonObject c = clazz(r, w), o = pick(w, "id", "clId", "clazzId", "lessonName", "content", "imageUrl", "videoUrl", "cutOffTime",
                "createTime", "updateTime", "status", "level", "evaluate", "feedback", "text", "image", "video", "audio");
        o.add("courseName", course(r, c).get("name"));
        o.add("clazzName", c.get("name"));
        o.add("mainTeacher", c.getAsJsonObject("mainTchInfo").get("realname"));
        return o;
    }

    // ---- courses and records ----

    private static JsonArray courses(Req r, JsonObject u, String by, boolean newest) {
        List<JsonObject> l = rows(r, "studyCourses", o -> same(o, "stuId", u, "id") && enrolled(clazz(r, o), u));
        Comparator<JsonObject> cmp = Comparator.comparing((JsonObject o) -> text(o, by));
        l.sort(newest ? cmp.reversed() : cmp);
        JsonArray out = new JsonArray();
        for (JsonObject o : l) {
            JsonObject c = clazz(r, o), course = course(r, c), x = pick(o, "clazzId", "lessonTotal", "lessonBal", "expireTime", "buyTime");
            x.add("courseId", course.get("id"));
            x.add("courseName", course.get("name"));
            x.add("clazzName", c.get("name"));
            x.add("introduce", c.get("introduce"));
            x.add("mainTchInfo", c.get("mainTchInfo").deepCopy());
            out.add(x);
        }
        return out;
    }

    private static boolean enrolled(JsonObject c, JsonObject u) {
        return c != null && c.getAsJsonArray("stuIds").contains(u.get("id"));
    }

    /** The caller's records of f.subType between f.begin and f.end (days, both included), newest first. */
    private static List<JsonObject> records(Req r, JsonObject f) {
        JsonObject u = r.user();
        String subType = s(f, "subType"), begin = s(f, "begin"), end = s(f, "end");
        if (blank(subType)) throw new Req.Fail(1, "请选择课程类型");
        List<JsonObject> l = rows(r, "classRecords", o -> same(o, "stuId", u, "id") && subType.equals(text(course(r, clazz(r, o)), "subType"))
                && (blank(begin) || text(o, "beginTime").substring(0, 10).compareTo(begin) >= 0)
                && (blank(end) || text(o, "beginTime").substring(0, 10).compareTo(end) <= 0));
        l.sort(Comparator.comparing((JsonObject o) -> text(o, "beginTime")).reversed());
        return l;
    }

    /** 1 normal, 2 late, 3 on leave, 4 absent. */
    private static int kind(JsonObject o) {
        if ("1".equals(text(o, "isLeave"))) return 3;
        if (!"1".equals(text(o, "isSignIn"))) return 4;
        return "1".equals(text(o, "isLate")) ? 2 : 1;
    }

    private static JsonObject clazz(Req r, JsonObject o) {
        return r.b.find("classes", "id", text(o, "clazzId"));
    }

    private static JsonObject course(Req r, JsonObject c) {
        return r.b.find("courses", "id", text(c, "courseId"));
    }

    // ---- rows ----

    /** The table's records that pass the test (live, not copies), their relative times set. */
    private static List<JsonObject> rows(Req r, String table, Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : r.b.rows(table)) if (test.test(timed(e.getAsJsonObject()))) out.add(e.getAsJsonObject());
        return out;
    }

    /**
     * Seed times relative to the first read after a (re)start: "<x>In" hours from now becomes "<x>Time" (x: create,
     * update, cutOff, buy, expire, begin)
     * ("yyyy-MM-dd HH:mm:ss"), e.g. cutOffIn 48 gives cutOffTime two days ahead; with beginIn, "minutes" gives endTime.
     */
    private static JsonObject timed(JsonObject o) {
        LocalDateTime now = LocalDateTime.now().withSecond(0).withNano(0);
        for (String f : new String[]{"create", "update", "cutOff", "buy", "expire", "begin"}) {
            String k = f + "In";
            if (!o.has(k)) continue;
            LocalDateTime t = now.plusMinutes(Math.round(o.get(k).getAsDouble() * 60));
            o.addProperty(f + "Time", t.format(TIME));
            if (f.equals("begin") && o.has("minutes")) o.addProperty("endTime", t.plusMinutes(o.get("minutes").getAsLong()).format(TIME));
            o.remove(k);
        }
        return o;
    }

    /** A copy of the named fields (JSON null for absent ones). */
    private static JsonObject pick(JsonObject o, String... keys) {
        JsonObject x = new JsonObject();
        for (String k : keys) x.add(k, o == null || o.get(k) == null ? JsonNull.INSTANCE : o.get(k).deepCopy());
        return x;
    }



    private static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : (e.isJsonPrimitive() ? e.getAsString() : e.toString()).trim();
    }

    private static boolean same(JsonObject a, String ka, JsonObject b, String kb) {
        return text(a, ka) != null && text(a, ka).equals(text(b, kb));
    }

    private static boolean blank(String v) {
        return v == null || v.isEmpty();
    }

    private static String text(JsonObject o, String key) {
        return o == null ? null : UserApi.text(o, key);
    }
}
