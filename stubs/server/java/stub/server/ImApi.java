// IM service of the backend replacement: each user's message box for the Tencent IM stand-in (send, deliver, unread,
// read marks, delete, history pages), and the messages the system accounts send.
package stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class ImApi {
    /** System senders (the app's SystemUid) and chat types (the app's ChatType codes). */
    public static final long SYSTEM = 1, DYNAMIC = 2;
    public static final int IMAGE = 1, TEXT = 2, SUPERTEXT = 3, IMAGE_ALBUM = 4, VIDEO_ALBUM = 5, IMAGE_DYNAMIC = 6, VIDEO_DYNAMIC = 7;
    /** Per user, copies of the messages sent and received, oldest first: seq, type, peer, self, read, time, elems. */
    private static final Map<Long, List<JSONObject>> boxes = new HashMap<>();
    /** Per user, the IM session of the latest IM login (none after an IM logout). */
    public static final Map<Long, String> sessions = new ConcurrentHashMap<>();

    static void register() {
        Server.route("/im/login", ImApi::login);
        Server.route("/im/logout", ImApi::logout);
        Server.route("/im/sync", ImApi::sync);
        Server.route("/im/send", ImApi::send);
        Server.route("/im/history", ImApi::history);
        Server.route("/im/read", ImApi::read);
        Server.route("/im/delete", ImApi::delete);
    }

    /** The IM identity of the request: a user id with that user's current usersig, else login expired. */
    private static long identity(Req r) {
        String id = r.req.getString("identifier");
        JSONObject u = id == null || !id.matches("\\d+") ? null : Db.users.get(Long.parseLong(id));
        if (u == null || u.getString("usersig") == null || !u.getString("usersig").equals(r.req.getString("usersig"))) {
            throw new Reply.Expired();
        }
        return u.getLongValue("userId");
    }

    /** The identity of a logged-in IM session; null for a session that a later IM login replaced. */
    private static Long session(Req r) {
        long me = identity(r);
        return String.valueOf(sessions.get(me)).equals(r.req.getString("session")) ? me : null;
    }

    private static final Object KICKED = Reply.fail("您的账号已在其他设备登录");

    private static Object login(Req r) {
        long me = identity(r);
        String session = UUID.randomUUID().toString();
        sessions.put(me, session);
        return Reply.ok(new JSONObject().fluentPut("session", session).fluentPut("messages", box(me)));
    }

    private static Object logout(Req r) {
        Long me = session(r);
        if (me == null) return KICKED;
        sessions.remove(me);
        return Reply.ok(null);
    }

    private static Object sync(Req r) {
        Long me = session(r);
        if (me == null) return KICKED;
        long since = r.req.getLongValue("since");
        JSONArray list = new JSONArray();
        for (JSONObject m : box(me)) if (m.getLongValue("seq") > since) list.add(m);
        return Reply.ok(new JSONObject().fluentPut("messages", list));
    }

    private static Object send(Req r) {
        Long me = session(r);
        if (me == null) return KICKED;
        String peer = r.req.getString("peer");
        if (!"C2C".equals(r.req.getString("type"))) return Reply.fail("群组不存在");
        if (peer == null || !peer.matches("\\d+") || !Db.users.containsKey(Long.parseLong(peer))) return Reply.fail("用户不存在");
        JSONObject mine = deliver(me, Long.parseLong(peer), r.req.getJSONArray("elems"));
        return Reply.ok(new JSONObject().fluentPut("seq", mine.get("seq")).fluentPut("time", mine.get("time")));
    }

    /** One page of the conversation with peer: count messages older than seq before (0: the newest), newest first. */
    private static Object history(Req r) {
        Long me = session(r);
        if (me == null) return KICKED;
        String peer = r.req.getString("peer");
        long before = r.req.getLongValue("before");
        JSONArray page = new JSONArray();
        List<JSONObject> box = box(me);
        for (int i = box.size() - 1; i >= 0 && page.size() < r.req.getIntValue("count"); i--) {
            JSONObject m = box.get(i);
            if (m.getString("peer").equals(peer) && (before == 0 || m.getLongValue("seq") < before)) page.add(m);
        }
        return Reply.ok(new JSONObject().fluentPut("messages", page));
    }

    private static Object read(Req r) {
        Long me = session(r);
        if (me == null) return KICKED;
        for (JSONObject m : box(me)) {
            if (m.getString("peer").equals(r.req.getString("peer"))) m.put("read", true);
        }
        return Reply.ok(null);
    }

    private static Object delete(Req r) {
        Long me = session(r);
        if (me == null) return KICKED;
        for (Iterator<JSONObject> i = box(me).iterator(); i.hasNext(); ) {
            if (i.next().getString("peer").equals(r.req.getString("peer"))) i.remove();
        }
        return Reply.ok(null);
    }

    private static List<JSONObject> box(long userId) {
        List<JSONObject> box = boxes.get(userId);
        if (box == null) boxes.put(userId, box = new ArrayList<>());
        return box;
    }

    /** Files a C2C message in the receiver's box (unread) and, for a user sender, in the sender's; returns the sender's copy. */
    private static JSONObject deliver(long from, long to, JSONArray elems) {
        long time = System.currentTimeMillis() / 1000;
        JSONObject in = new JSONObject().fluentPut("seq", Db.nextId()).fluentPut("type", "C2C").fluentPut("peer", "" + from)
                .fluentPut("self", false).fluentPut("read", false).fluentPut("time", time).fluentPut("elems", elems);
        JSONObject out = new JSONObject(new HashMap<>(in)).fluentPut("seq", Db.nextId()).fluentPut("peer", "" + to).fluentPut("self", true).fluentPut("read", true);
        if (Db.users.containsKey(from)) box(from).add(out);
        box(to).add(in);
        return out;
    }

    /**
     * Sends toUserId a chat message from a system account (SYSTEM or DYNAMIC): a custom element holding the app's
     * ChatDo JSON of the given chat type and body (TEXT/SUPERTEXT {text}; albums {albumId, isVr, dsc, url};
     * dynamics {userId, dynamicId, dsc, url}).
     */
    public static void systemMessage(long toUserId, long fromUid, int chatType, JSONObject body) {
        JSONObject chat = new JSONObject().fluentPut("type", chatType).fluentPut("body", body).fluentPut("user", profile(fromUid))
                .fluentPut("toUser", profile(toUserId)).fluentPut("timestamp", System.currentTimeMillis());
        JSONArray elems = new JSONArray();
        elems.add(new JSONObject().fluentPut("type", "Custom").fluentPut("data", chat.toJSONString()));
        synchronized (Db.class) {
            deliver(fromUid, toUserId, elems);
        }
    }

    /** A text from the SYSTEM account. */
    public static void systemText(long toUserId, String text) {
        systemMessage(toUserId, SYSTEM, TEXT, new JSONObject().fluentPut("text", text));
    }

    /** The public profile the app shows for a sender or receiver. */
    private static JSONObject profile(long uid) {
        JSONObject u = Db.users.get(uid);
        JSONObject p = new JSONObject().fluentPut("userId", uid);
        if (u == null) return p.fluentPut("nick", uid == SYSTEM ? "系统消息" : "动态通知").fluentPut("sex", 1);
        for (String k : new String[]{"nick", "face", "sex"}) p.put(k, u.get(k));
        return p;
    }
}
