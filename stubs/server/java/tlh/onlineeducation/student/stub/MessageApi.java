// Part of the backend stand-in: the student's system messages (/my/message/latest, /my/message/page) and the
// school's announcements with each student's read marks (/my/notice/page, /my/notice/read).
package tlh.onlineeducation.student.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

final class MessageApi {
    private MessageApi() {
    }

    static void install(Map<String, StubBackend.Api> a) {
        // The caller's newest system message {id,title,content,createTime}, or null when there is none.
        a.put("/my/message/latest", r -> {
            JsonArray mine = messages(r, r.user());
            return mine.size() == 0 ? null : mine.get(0);
        });
        // The caller's system messages, newest first; data is null or a JSON text {"type":"LIVE_BEGIN","clazzId":..}
        // or {"type":"ASSIGN_WORK"|"CORRECT_WORK","id":taskId}.
        a.put("/my/message/page", r -> r.page(messages(r, r.user())));
        // Announcements for everyone, newest first, each with isRead (1 once the caller opened it).
        a.put("/my/notice/page", r -> {
            String uid = UserApi.text(r.user(), "id");
            JsonArray list = newest(r, "notices", o -> true);
            for (JsonElement e : list) {
                JsonObject o = e.getAsJsonObject();
                o.addProperty("isRead", read(r, uid, UserApi.text(o, "id")) ? 1 : 0);
            }
            return r.page(list);
        });
        a.put("/my/notice/read", r -> {
            String uid = UserApi.text(r.user(), "id"), id = r.need("id", "公告id不能为空");
            if (r.b.find("notices", "id", id) == null) throw new Req.Fail(1, "公告不存在");
            if (!read(r, uid, id)) {
                JsonObject mark = new JsonObject();
                mark.addProperty("userId", Long.parseLong(uid));
                mark.addProperty("noticeId", Long.parseLong(id));
                r.b.rows("noticeReads").add(mark);
            }
            return null;
        });
    }

    private static JsonArray messages(Req r, JsonObject user) {
        String uid = UserApi.text(user, "id");
        JsonArray list = newest(r, "systemMessages", o -> uid.equals(UserApi.text(o, "userId")));
        for (JsonElement e : list) e.getAsJsonObject().remove("userId");
        return list;
    }

    private static boolean read(Req r, String uid, String noticeId) {
        for (JsonElement e : r.b.rows("noticeReads")) {
            JsonObject o = e.getAsJsonObject();
            if (uid.equals(UserApi.text(o, "userId")) && noticeId.equals(UserApi.text(o, "noticeId"))) return true;
        }
        return false;
    }

    /** Copies of the table's records that pass the test, newest createTime (then highest id) first. */
    private static JsonArray newest(Req r, String table, Predicate<JsonObject> test) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : r.b.rows(table)) if (test.test(e.getAsJsonObject())) l.add(e.getAsJsonObject().deepCopy());
        l.sort(Comparator.comparing((JsonObject o) -> UserApi.text(o, "createTime"))
                .thenComparing(o -> o.get("id").getAsLong()).reversed());
        JsonArray out = new JsonArray();
        l.forEach(out::add);
        return out;
    }

}
