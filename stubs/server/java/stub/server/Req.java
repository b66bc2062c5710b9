// Part of the backend replacement: one request, its "req" JSON, its form fields and its user.
package stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public class Req {
    public final JSONObject req;
    private final Map<String, String> params;

    Req(Map<String, String> params) {
        this.params = params;
        String json = params.get("req");
        JSONObject parsed = json == null || json.isEmpty() ? null : JSON.parseObject(json);
        this.req = parsed == null ? new JSONObject() : parsed;
    }

    public String param(String name) {
        return params.get(name);
    }

    /** The account named by the userId + token fields, or by req.userId when no token is sent. */
    public JSONObject user() {
        String id = param("userId");
        String token = param("token");
        if (token == null) {
            id = req.getString("userId");
            return id == null ? null : Db.users.get(parseId(id));
        }
        JSONObject user = id == null ? null : Db.users.get(parseId(id));
        return user != null && token.equals(user.getString("token")) ? user : null;
    }

    /** The logged-in caller; a missing or stale token answers "login expired". */
    public JSONObject needUser() {
        if (param("token") == null) throw new Reply.Expired();
        JSONObject user = user();
        if (user == null) throw new Reply.Expired();
        return user;
    }

    private static long parseId(String id) {
        try {
            return Long.parseLong(id);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
