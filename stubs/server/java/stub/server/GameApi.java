// Part of the backend replacement: the games ("互动视频"), their levels, choices and short videos, from data/games.json.
package stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Game lists, description with players, start, level choices and choice results. */
class GameApi {
    static final List<JSONObject> games = new ArrayList<>();
    /** "userId:choiceId" of the priced choices each user has paid for */
    static final Set<String> bought = new HashSet<>();

    static void register() {
        games.clear();
        bought.clear();
        for (Object o : Db.array("games")) games.add((JSONObject) o);
        Server.route("/api/game/list", GameApi::list);
        Server.route("/api/game/desc", GameApi::desc);
        Server.route("/api/game/start", GameApi::start);
        Server.route("/api/game/level", GameApi::level);
        Server.route("/api/game/choice", GameApi::choice);
    }

    /** type 1: newest first, 2: most played first; page from 1 */
    static Object list(Req r) {
        String key = r.req.getIntValue("type") == 2 ? "browseCount" : "releaseTime";
        int size = Math.max(1, r.req.getIntValue("pageSize")), from = (Math.max(1, r.req.getIntValue("page")) - 1) * size;
        List<JSONObject> sorted = new ArrayList<>(games);
        sorted.sort(Comparator.comparingLong((JSONObject g) -> g.getLongValue(key)).reversed());
        JSONArray out = new JSONArray();
        for (JSONObject g : sorted.subList(Math.min(from, sorted.size()), Math.min(from + size, sorted.size()))) {
            JSONObject author = Db.users.get(g.getLong("userId"));
            out.add(new JSONObject().fluentPut("id", g.get("id")).fluentPut("title", g.get("title"))
                    .fluentPut("url", Db.url(g.getString("cover"))).fluentPut("userId", g.get("userId"))
                    .fluentPut("nick", author.get("nick")).fluentPut("face", Db.url(author.getString("face")))
                    .fluentPut("hasCertification", author.getBooleanValue("hasCertification"))
                    .fluentPut("browseCount", g.get("browseCount")));
        }
        return Reply.ok(out);
    }

    static Object desc(Req r) {
        JSONObject me = r.needUser(), g = game(r);
        if (g == null) return Reply.fail("游戏不存在");
        JSONArray players = new JSONArray();
        for (Object id : g.getJSONArray("players")) {
            JSONObject u = Db.users.get(((Number) id).longValue());
            if (u != null) players.add(gamer(u, me));
        }
        return Reply.ok(new JSONObject().fluentPut("id", g.get("id")).fluentPut("title", g.get("title"))
                .fluentPut("desc", g.get("desc")).fluentPut("url", Db.url(g.getString("cover")))
                .fluentPut("size", g.getJSONArray("levels").size()).fluentPut("gameCount", g.get("gameCount"))
                .fluentPut("releaseTime", g.get("releaseTime")).fluentPut("gameModels", players));
    }

    static JSONObject gamer(JSONObject u, JSONObject me) {
        long uid = u.getLongValue("userId");
        int img = 0, video = 0;
        for (JSONObject a : Db.albums.values()) {
            if (a.getLongValue("userId") != uid) continue;
            if (a.getIntValue("type") == 2) video++;
            else img++;
        }
        return new JSONObject().fluentPut("userId", uid).fluentPut("face", Db.url(u.getString("face"))).fluentPut("nick", u.get("nick"))
                .fluentPut("sex", u.get("sex")).fluentPut("birth", u.get("birth"))
                .fluentPut("hasCertification", u.getBooleanValue("hasCertification"))
                .fluentPut("imgAlbumSize", img).fluentPut("videoAlbumSize", video)
                .fluentPut("focus", DynamicApi.follows(me.getLongValue("userId"), uid));
    }

    /** counts a play and puts the player first among the game's players */
    static Object start(Req r) {
        JSONObject me = r.needUser(), g = game(r);
        if (g == null) return Reply.fail("游戏不存在");
        long uid = me.getLongValue("userId");
        g.put("gameCount", g.getIntValue("gameCount") + 1);
        g.put("browseCount", g.getIntValue("browseCount") + 1);
        JSONArray players = g.getJSONArray("players");
        players.removeIf(o -> ((Number) o).longValue() == uid);
        players.add(0, uid);
        JSONArray levels = new JSONArray();
        for (Object o : g.getJSONArray("levels")) {
            JSONObject l = (JSONObject) o;
            levels.add(new JSONObject().fluentPut("id", l.get("id")).fluentPut("title", l.get("title"))
                    .fluentPut("url", Db.url(l.getString("video"))));
        }
        return Reply.ok(new JSONObject().fluentPut("gameId", g.get("id")).fluentPut("gameLevels", levels));
    }

    static Object level(Req r) {
        JSONObject me = r.needUser(), l = level(game(r), r.req.getIntValue("gameLevelId"));
        if (l == null) return Reply.fail("关卡不存在");
        JSONArray choices = new JSONArray();
        for (Object o : l.getJSONArray("choices")) {
            JSONObject c = (JSONObject) o;
            choices.add(new JSONObject().fluentPut("id", c.get("id")).fluentPut("desc", c.get("desc"))
                    .fluentPut("gold", c.getIntValue("gold"))
                    .fluentPut("hasChoose", bought.contains(me.getLongValue("userId") + ":" + c.get("id"))));
        }
        return Reply.ok(new JSONObject().fluentPut("gameLevelId", l.get("id")).fluentPut("title", l.get("question"))
                .fluentPut("choices", choices));
    }

    /** a priced choice is paid once from the user's coins; answers the branch video */
    static Object choice(Req r) {
        JSONObject me = r.needUser(), l = level(game(r), r.req.getIntValue("gameLevelId")), c = null;
        for (Object o : l == null ? new JSONArray() : l.getJSONArray("choices"))
            if (((JSONObject) o).getIntValue("id") == r.req.getIntValue("gameLevelChoiceId")) c = (JSONObject) o;
        if (c == null) return Reply.fail("选项不存在");
        int price = c.getIntValue("gold");
        String key = me.getLongValue("userId") + ":" + c.get("id");
        if (price > 0 && !bought.contains(key)) {
            if (me.getIntValue("gold") < price) return Reply.fail("猫币不足，请先充值");
            me.put("gold", me.getIntValue("gold") - price);
            bought.add(key);
        }
        return Reply.ok(new JSONObject().fluentPut("id", c.get("id")).fluentPut("title", c.get("desc"))
                .fluentPut("url", Db.url(c.getString("video"))).fluentPut("over", c.getBooleanValue("over")));
    }

    static JSONObject game(Req r) {
        for (JSONObject g : games) if (g.getIntValue("id") == r.req.getIntValue("gameId")) return g;
        return null;
    }

    static JSONObject level(JSONObject game, int levelId) {
        if (game != null) for (Object o : game.getJSONArray("levels"))
            if (((JSONObject) o).getIntValue("id") == levelId) return (JSONObject) o;
        return null;
    }
}
