// Backend replacement, comments shared by albums (type 1), games (type 2) and posts (type 3): paged list and posting.
package stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommentApi {
    /** "type:id" -> comments, newest first */
    public static final Map<String, List<JSONObject>> comments = new HashMap<>();

    static void register() {
        Server.route("/api/comment/list", r -> {
            List<JSONObject> list = of(r.req.getIntValue("type"), r.req.getIntValue("id"));
            int page = Math.max(1, r.req.getIntValue("page")), size = r.req.getIntValue("pageSize");
            JSONArray out = new JSONArray();
            for (int i = (page - 1) * size; i < Math.min(list.size(), page * size); i++) out.add(list.get(i));
            return Reply.ok(new JSONObject().fluentPut("count", list.size()).fluentPut("comments", out));
        });
        Server.route("/api/comment/add", r -> {
            JSONObject u = r.needUser();
            String content = r.req.getString("content");
            if (content == null || content.trim().isEmpty()) return Reply.fail("评论内容不能为空");
            JSONObject c = new JSONObject();
            c.put("commentId", (int) Db.nextId());
            c.put("userId", u.getLongValue("userId"));
            c.put("nick", u.getString("nick"));
            c.put("face", Db.url(u.getString("face")));
            c.put("hasCertification", u.getBooleanValue("hasCertification"));
            c.put("content", content.trim());
            c.put("type", r.req.containsKey("toUserId") ? 2 : 1);
            c.put("toUserId", r.req.getLongValue("toUserId"));
            c.put("toNick", r.req.getString("toNick"));
            of(r.req.getIntValue("type"), r.req.getIntValue("id")).add(0, c);
            return Reply.ok(c, "评论成功");
        });
    }

    static List<JSONObject> of(int type, int id) {
        return comments.computeIfAbsent(type + ":" + id, k -> new ArrayList<>());
    }

    /** Number of comments on one album (1), game (2) or post (3). */
    public static int count(int type, int id) {
        return of(type, id).size();
    }
}
