// Backend replacement, albums area: home tags and lists, album browse (free preview until bought), buy with coins
// (VIP pays 80%), collect, thumb, download, recommend, next album, uploader's albums, bought/collected lists, pay points.
package stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AlbumApi {
    /** userId -> album ids, in the order they were bought / collected / liked */
    public static final Map<Long, Set<Integer>> bought = new HashMap<>(), collected = new HashMap<>(), thumbs = new HashMap<>();
    /** "type:id" -> times a paywall was met */
    public static final Map<String, Integer> payPoints = new HashMap<>();
    static JSONArray tags;

    static void register() {
        tags = Db.array("tags");
        route("/api/home/tags", r -> {
            JSONArray out = new JSONArray();
            for (Object o : tags) {
                JSONObject t = (JSONObject) o;
                if (t.getIntValue("type") == r.req.getIntValue("type")) out.add(t);
            }
            return Reply.ok(out);
        });
        route("/api/home/list", r -> {
            int tagId = r.req.getIntValue("tagId");
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject a : Db.albums.values())
                if (a.getIntValue("type") == r.req.getIntValue("type") && (tagId == 0 || a.getJSONArray("tagIds").contains(tagId))) list.add(a);
            return Reply.ok(page(list, r.req.getIntValue("page"), r.req.getIntValue("size"), r.user()));
        });
        route("/api/album/browse", r -> {
            JSONObject a = album(r);
            a.put("browseCount", a.getIntValue("browseCount") + 1);
            return Reply.ok(view(a, r.user()));
        });
        route("/api/album/buy", AlbumApi::buy);
        route("/api/album/collect", r -> {
            JSONObject u = r.needUser(), a = album(r);
            if (!isVip(u)) return Reply.fail("您还不是会员，不能收藏");
            boolean add = !"2".equals(r.req.getString("type"));
            Set<Integer> s = of(collected, u);
            if (add) s.add(a.getInteger("id"));
            else s.remove(a.getInteger("id"));
            return Reply.ok(null, add ? "收藏成功" : "已取消收藏");
        });
        route("/api/album/thumb", r -> {
            JSONObject u = r.needUser(), a = album(r);
            boolean add = !"2".equals(r.req.getString("type"));
            if (add ? of(thumbs, u).add(a.getInteger("id")) : of(thumbs, u).remove(a.getInteger("id")))
                a.put("thumbCount", a.getIntValue("thumbCount") + (add ? 1 : -1));
            return Reply.ok(null, add ? "点赞成功" : "已取消点赞");
        });
        route("/api/album/download", r -> {
            JSONObject u = r.needUser(), a = album(r);
            if (!isVip(u) && !of(bought, u).contains(a.getInteger("id"))) return Reply.fail("您还不是VIP，购买后才能下载");
            JSONArray urls = new JSONArray();
            for (Object url : a.getJSONArray("urls")) urls.add(Db.url((String) url));
            return Reply.ok(urls);
        });
        route("/api/album/recommend", r -> {
            JSONObject a = album(r);
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject b : Db.albums.values())      // albums sharing a tag first, then the rest
                if (b != a && !java.util.Collections.disjoint(b.getJSONArray("tagIds"), a.getJSONArray("tagIds"))) list.add(b);
            for (JSONObject b : Db.albums.values()) if (b != a && !list.contains(b)) list.add(b);
            return Reply.ok(page(list, 1, 4, r.user()));
        });
        route("/api/album/next", r -> {
            JSONObject a = album(r), first = null, next = null;
            for (JSONObject b : Db.albums.values()) {   // the next album of the same type by id, wrapping round
                if (b.getIntValue("type") != a.getIntValue("type")) continue;
                if (first == null || b.getIntValue("id") < first.getIntValue("id")) first = b;
                if (b.getIntValue("id") > a.getIntValue("id") && (next == null || b.getIntValue("id") < next.getIntValue("id"))) next = b;
            }
            return Reply.ok(view(next != null ? next : first, r.user()));
        });
        Server.Handler byUser = r -> {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject a : Db.albums.values()) if (a.getLongValue("userId") == r.req.getLongValue("toUserId")) list.add(a);
            int page = Math.max(1, r.req.getIntValue("page"));
            return Reply.ok(page(list, page, r.req.containsKey("size") ? r.req.getIntValue("size") : 20, Db.users.get(r.req.getLong("fromUserId"))));
        };
        route("/api/album/user", byUser);
        route("/api/user/albums", byUser);
        route("/api/album/mine", r -> {
            JSONObject u = r.needUser();
            List<JSONObject> list = new ArrayList<>();
            for (int id : of(r.req.getIntValue("requestType") == 2 ? collected : bought, u)) {
                JSONObject a = Db.albums.get(id);
                if (a.getIntValue("type") == r.req.getIntValue("type")) list.add(0, a);   // newest first
            }
            return Reply.ok(page(list, r.req.getIntValue("page"), r.req.getIntValue("size"), u));
        });
        route("/api/pay/point", r -> {
            payPoints.merge(r.req.getString("type") + ":" + r.req.getString("id"), 1, Integer::sum);
            return Reply.ok(null);
        });
    }

    /** A route whose unknown album id answers a refusal. */
    static void route(String path, Server.Handler h) {
        Server.route(path, r -> {
            try {
                return h.handle(r);
            } catch (java.util.NoSuchElementException e) {
                return Reply.fail("专辑不存在");
            }
        });
    }

    static Object buy(Req r) {
        JSONObject u = r.needUser(), a = album(r);
        if (of(bought, u).contains(a.getInteger("id"))) return Reply.fail("您已购买过该专辑");
        int price = price(a, u);
        if (u.getIntValue("gold") < price) return Reply.fail("猫币不足，请先充值");
        u.put("gold", u.getIntValue("gold") - price);
        of(bought, u).add(a.getInteger("id"));
        return Reply.ok(null, "购买成功");
    }

    /** The album's price for this user: VIPs pay 80%, as the app shows it. */
    static int price(JSONObject a, JSONObject u) {
        return isVip(u) ? (int) (a.getIntValue("gold") * 0.8) : a.getIntValue("gold");
    }

    static boolean isVip(JSONObject u) {
        return u != null && u.getLongValue("vipEndTime") > System.currentTimeMillis();
    }

    static JSONObject album(Req r) {
        JSONObject a = Db.albums.get(r.req.getInteger("albumId"));
        if (a == null) throw new java.util.NoSuchElementException();
        return a;
    }

    public static Set<Integer> of(Map<Long, Set<Integer>> m, JSONObject u) {
        return u == null ? new LinkedHashSet<>() : m.computeIfAbsent(u.getLong("userId"), k -> new LinkedHashSet<>());
    }

    static JSONArray page(List<JSONObject> list, int page, int size, JSONObject viewer) {
        JSONArray out = new JSONArray();
        for (int i = Math.max(0, (page - 1) * size); i < Math.min(list.size(), page * size); i++) out.add(view(list.get(i), viewer));
        return out;
    }

    /**
     * The album as the viewer may see it (fields of the app's AlbumModel and UserAlbumModel): a picture album
     * shows only its first "free" images until bought; a video album gives its video only once bought.
     */
    public static JSONObject view(JSONObject a, JSONObject viewer) {
        JSONObject o = new JSONObject(), up = Db.users.get(a.getLong("userId"));
        for (String k : new String[]{"id", "userId", "type", "isVr", "gold", "title", "dsc", "browseCount", "thumbCount",
                "updateTime"})
            o.put(k, a.get(k));
        if (up != null) {
            o.put("nick", up.getString("nick"));
            o.put("face", Db.url(up.getString("face")));
            o.put("hasCertification", up.getBooleanValue("hasCertification"));
        }
        int id = a.getIntValue("id");
        boolean buy = of(bought, viewer).contains(id);
        o.put("buy", buy);
        o.put("collect", of(collected, viewer).contains(id));
        o.put("thumb", of(thumbs, viewer).contains(id));
        o.put("focus", viewer != null && DynamicApi.follows(viewer.getLongValue("userId"), a.getLongValue("userId")));
        o.put("commentCount", CommentApi.count(1, id));
        JSONArray all = a.getJSONArray("urls"), urls = new JSONArray();
        int shown = a.getIntValue("type") == 1 && !buy ? Math.min(all.size(), a.getIntValue("free")) : all.size();
        for (int i = 0; i < shown; i++) urls.add(Db.url(all.getString(i)));
        o.put("urls", urls);
        o.put("url", Db.url(all.getString(0)));
        o.put("size", a.getIntValue("type") == 1 ? String.valueOf(all.size()) : a.getString("size"));
        if (buy && a.containsKey("video")) o.put("videoUrl", Db.url(a.getString("video")));
        return o;
    }

}
