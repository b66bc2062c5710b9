// Backend replacement, dynamic area: posts feed, thumbs, paid posts, browse, certification, posting with upload, follows, followed albums, user page header, first-follow suggestions.
package stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.nio.file.Files;
import java.util.*;

public class DynamicApi {
    /** id -> post {id, userId, desc, gold, type (1 images, 2 video), time, browseCount, resources:[{file, thumb, fuzzy}]} */
    public static final Map<Integer, JSONObject> posts = new LinkedHashMap<>();
    public static final Set<String> thumbs = new HashSet<>(), buys = new HashSet<>();
    /** follower -> followed user ids */
    static final Map<Long, Set<Long>> follows = new HashMap<>();
    /** uploaded files: name -> bytes */
    static final Map<String, byte[]> uploads = new HashMap<>();
    /** paid resource urls handed to a viewer: key -> {viewer, post, index}; served only once unlocked */
    static final Map<String, long[]> keys = new HashMap<>();

    static void register() {
        JSONArray data = (JSONArray) Db.load("posts");
        for (int i = 0; i < data.size(); i++) {
            JSONObject p = data.getJSONObject(i);
            posts.put(p.getInteger("id"), p);
        }
        Server.route("/api/dynamic/list", r -> Reply.ok(page(r, all(p -> true), r.user())));
        Server.route("/api/dynamic/user", r -> Reply.ok(page(r, all(p -> p.getLongValue("userId") == r.req.getLongValue("toUserId")), r.user())));
        Server.route("/api/dynamic/atten", r -> {
            JSONObject u = r.needUser();
            Set<Long> f = following(u.getLongValue("userId"));
            JSONObject out = new JSONObject();
            out.put("hasResult", !f.isEmpty());
            out.put("dynamics", page(r, all(p -> f.contains(p.getLong("userId"))), u));
            return Reply.ok(out);
        });
        Server.route("/api/dynamic/thumb", r -> {
            JSONObject u = r.needUser(), p = post(r);
            if (p == null) return Reply.fail("动态不存在");
            String key = u.getLongValue("userId") + ":" + p.getInteger("id");
            boolean add = !"2".equals(r.req.getString("type"));
            if (add) thumbs.add(key); else thumbs.remove(key);
            return Reply.ok(null, add ? "点赞成功" : "取消点赞成功");
        });
        Server.route("/api/dynamic/buy", r -> {
            JSONObject u = r.needUser(), p = post(r);
            if (p == null) return Reply.fail("动态不存在");
            if (unlocked(u, p)) return Reply.ok(null, "您已解锁该动态");
            int gold = p.getIntValue("gold");
            if (u.getIntValue("gold") < gold) return Reply.fail("猫币不足");
            u.put("gold", u.getIntValue("gold") - gold);
            JSONObject owner = Db.users.get(p.getLong("userId"));
            if (owner != null) owner.put("gold", owner.getIntValue("gold") + gold);
            buys.add(u.getLongValue("userId") + ":" + p.getInteger("id"));
            return Reply.ok(null, "解锁成功");
        });
        Server.route("/api/dynamic/browse", r -> {
            JSONObject p = post(r);
            if (p == null) return Reply.fail("动态不存在");
            p.put("browseCount", p.getIntValue("browseCount") + 1);
            return Reply.ok(null);
        });
        Server.route("/api/dynamic/check", r -> {
            JSONObject u = r.needUser(), out = new JSONObject();
            out.put("hasCertification", u.getBooleanValue("hasCertification"));
            out.put("submitCertification", u.getBooleanValue("submitCertification"));
            return Reply.ok(out);
        });
        Server.route("/api/dynamic/certify", r -> {
            r.needUser().put("submitCertification", true);   // waits for review; data marks who passed
            return Reply.ok(null, "已提交认证申请");
        });
        Server.route("/api/dynamic/post", DynamicApi::publish);
        Server.route("/api/dynamic/res", r -> {
            long[] k = keys.get(r.param("key"));
            JSONObject p = k == null ? null : posts.get((int) k[1]);
            JSONObject s = p == null ? null : p.getJSONArray("resources").getJSONObject((int) k[2]);
            if (s == null || (s.getBooleanValue("fuzzy") && !unlocked(Db.users.get(k[0]), p))) return Reply.fail("未解锁");
            return s.containsKey("upload") ? uploads.get(s.getString("upload")) : Files.readAllBytes(new File(Db.DATA, s.getString("file").substring(1)).toPath());
        });
        Server.route("/api/user/relate", DynamicApi::relate);
        Server.route("/api/user/atten", DynamicApi::relate);
        Server.route("/api/user/top", r -> {
            JSONObject t = Db.users.get(r.req.getLongValue("toUserId"));
            if (t == null) return Reply.fail("用户不存在");
            JSONObject u = r.user(), out = new JSONObject();
            for (String k : new String[]{"userId", "nick", "hasCertification", "city", "bwh", "height"}) out.put(k, t.get(k));
            out.put("face", Db.url(t.getString("face")));
            out.put("hasFocus", u != null && following(u.getLongValue("userId")).contains(t.getLong("userId")));
            out.put("focus", followers(t.getLongValue("userId")));
            return Reply.ok(out);
        });
        Server.route("/api/user/attenAlbums", r -> {
            JSONObject u = r.needUser();
            Set<Long> f = following(u.getLongValue("userId"));
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject a : Db.albums.values()) if (f.contains(a.getLong("userId"))) list.add(a);
            boolean hasResult = !list.isEmpty();
            if (!hasResult) list.addAll(Db.albums.values());
            int page = Math.max(1, r.req.getIntValue("page")), size = Math.max(1, r.req.getIntValue("size"));
            JSONArray albums = new JSONArray();
            for (int i = (page - 1) * size; i < Math.min(list.size(), page * size); i++) albums.add(AlbumApi.view(list.get(i), u));
            JSONObject out = new JSONObject();
            out.put("albums", albums);
            out.put("hasResult", hasResult);
            return Reply.ok(out);
        });
        Server.route("/api/user/firstAtten", r -> {
            JSONObject u = r.needUser();
            Set<Long> f = following(u.getLongValue("userId")), uploaders = new LinkedHashSet<>();
            for (JSONObject p : posts.values()) uploaders.add(p.getLong("userId"));
            for (JSONObject a : Db.albums.values()) uploaders.add(a.getLong("userId"));
            JSONArray out = new JSONArray();
            for (Long id : uploaders) {
                JSONObject t = Db.users.get(id);
                if (t == null || f.contains(id) || id == u.getLongValue("userId")) continue;
                JSONObject m = new JSONObject();
                m.put("userId", id);
                m.put("face", Db.url(t.getString("face")));
                out.add(m);
            }
            return Reply.ok(out);
        });
        Server.route("/api/user/firstAttenAll", r -> {
            JSONObject u = r.needUser();
            int n = 0;
            for (Object t : JSON.parseArray(r.req.getString("tuids"))) {
                long id = Long.parseLong(t.toString());
                if (id != u.getLongValue("userId") && Db.users.containsKey(id) && following(u.getLongValue("userId")).add(id)) n++;
            }
            return Reply.ok(null, "已关注" + n + "人");
        });
    }

    /** Whether fuid follows tuid (the albums' "focus" flag reads this). */
    public static boolean follows(long fuid, long tuid) {
        return following(fuid).contains(tuid);
    }

    public static Set<Long> following(long fuid) {
        return follows.computeIfAbsent(fuid, k -> new LinkedHashSet<>());
    }

    static int followers(long tuid) {
        int n = 0;
        for (Set<Long> s : follows.values()) if (s.contains(tuid)) n++;
        return n;
    }

    static Object relate(Req r) {
        JSONObject u = r.needUser();
        long fuid = u.getLongValue("userId"), tuid = r.req.getLongValue("tuid");
        if (r.req.getLongValue("fuid") != fuid) return Reply.fail("用户信息不符");
        if (tuid == fuid) return Reply.fail("不可关注自己");
        if (!Db.users.containsKey(tuid)) return Reply.fail("用户不存在");
        if ("2".equals(r.req.getString("type"))) {
            following(fuid).remove(tuid);
            return Reply.ok(null, "取消关注成功");
        }
        following(fuid).add(tuid);
        return Reply.ok(null, "关注成功");
    }

    static Object publish(Req r) {
        JSONObject u = r.needUser();
        if (!u.getBooleanValue("hasCertification")) return Reply.fail("请先完成认证");
        int type = r.req.getIntValue("type"), gold = Math.max(0, r.req.getIntValue("gold"));
        JSONArray fuzzy = JSON.parseArray(r.req.getString("fuzzy") == null ? "[]" : r.req.getString("fuzzy"));
        JSONArray resources = new JSONArray();
        for (int i = 0; r.param("file" + i) != null; i++) {
            String name = Db.nextId() + "_" + r.param("name" + i).replaceAll("[^A-Za-z0-9._-]", "");
            uploads.put(name, Base64.getDecoder().decode(r.param("file" + i)));
            JSONObject res = new JSONObject();
            res.put("upload", name);
            res.put("fuzzy", i < fuzzy.size() && fuzzy.getIntValue(i) == 1);
            resources.add(res);
        }
        if (resources.isEmpty() || (type == 2 && resources.size() > 1) || resources.size() > 9) return Reply.fail("请选择9张以内的图片或一个视频");
        JSONObject p = new JSONObject();
        p.put("id", (int) Db.nextId());
        p.put("userId", u.getLongValue("userId"));
        p.put("desc", r.req.getString("desc") == null ? "" : r.req.getString("desc"));
        p.put("gold", gold);
        p.put("type", type);
        p.put("time", System.currentTimeMillis());
        p.put("resources", resources);
        posts.put(p.getInteger("id"), p);
        for (Map.Entry<Long, Set<Long>> f : follows.entrySet()) {
            if (f.getValue().contains(u.getLongValue("userId"))) ImApi.dynamicNotice(f.getKey(), u, p);
        }
        return Reply.ok(null, "发布成功");
    }

    static JSONObject post(Req r) {
        return posts.get(r.req.getIntValue("dynamicId"));
    }

    static boolean unlocked(JSONObject u, JSONObject p) {
        return p.getIntValue("gold") <= 0 || (u != null && (u.getLongValue("userId") == p.getLongValue("userId")
                || buys.contains(u.getLongValue("userId") + ":" + p.getInteger("id"))));
    }

    interface Filter {
        boolean ok(JSONObject p);
    }

    static List<JSONObject> all(Filter f) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject p : posts.values()) if (f.ok(p)) list.add(p);
        list.sort((a, b) -> Long.compare(b.getLongValue("time"), a.getLongValue("time")));
        return list;
    }

    static JSONArray page(Req r, List<JSONObject> list, JSONObject viewer) {
        int page = Math.max(1, r.req.getIntValue("page")), size = Math.max(1, r.req.getIntValue("pageSize"));
        JSONArray out = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(list.size(), page * size); i++) out.add(view(list.get(i), viewer));
        return out;
    }

    /** A post as the viewer sees it: a paid resource's full url only once unlocked. */
    static JSONObject view(JSONObject p, JSONObject viewer) {
        int id = p.getInteger("id");
        long vid = viewer == null ? 0 : viewer.getLongValue("userId");
        JSONObject o = new JSONObject(), owner = Db.users.get(p.getLong("userId"));
        for (String k : new String[]{"id", "userId", "desc", "gold", "type", "browseCount"}) o.put(k, p.get(k));
        for (String k : new String[]{"nick", "sex", "birth", "hasCertification"}) o.put(k, owner == null ? null : owner.get(k));
        o.put("face", owner == null ? null : Db.url(owner.getString("face")));
        o.put("updateTime", p.getLongValue("time"));
        o.put("commentCount", CommentApi.count(3, id));
        int thumbCount = 0, buyCount = 0;
        for (String t : thumbs) if (t.endsWith(":" + id)) thumbCount++;
        for (String b : buys) if (b.endsWith(":" + id)) buyCount++;
        o.put("thumbCount", thumbCount);
        o.put("thumb", thumbs.contains(vid + ":" + id));
        o.put("buyCount", buyCount);
        o.put("buyTotalGold", buyCount * p.getIntValue("gold"));
        boolean unlocked = unlocked(viewer, p);
        o.put("buy", unlocked);
        JSONArray res = new JSONArray();
        JSONArray src = p.getJSONArray("resources");
        for (int i = 0; i < src.size(); i++) {
            JSONObject s = src.getJSONObject(i), v = new JSONObject();
            String url = Db.url(s.getString("file"));
            if (s.containsKey("upload") || (s.getBooleanValue("fuzzy") && !unlocked)) {
                // a url of the viewer's own, that gives a paid file only once the viewer unlocked the post
                String key = vid + "-" + id + "-" + i + "-" + Integer.toHexString(new Random().nextInt());
                keys.put(key, new long[]{vid, id, i});
                url = Db.BASE + "/api/dynamic/res?key=" + key;
            }
            v.put("fuzzy", s.getBooleanValue("fuzzy"));
            v.put("thumbnailUrl", s.containsKey("thumb") ? Db.url(s.getString("thumb")) : url);
            v.put("url", url);
            res.add(v);
        }
        o.put("dynamicResources", res);
        return o;
    }
}
