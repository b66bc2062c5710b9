// Search service of the backend replacement: default word, hot keywords with their trend,
// suggestions for a keyword and the result list over Db.albums (with recommendations when nothing matches).
package stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SearchApi {
    static String defaultWord;
    /** keyword -> {searches this period, searches last period}; the trend compares the two. */
    public static final Map<String, int[]> counters = new LinkedHashMap<>();

    static void register() {
        JSONObject cfg = (JSONObject) Db.load("search");
        defaultWord = cfg.getString("defaultWord");
        for (Object o : cfg.getJSONArray("keywords")) {
            JSONObject k = (JSONObject) o;
            counters.put(k.getString("title"), new int[]{k.getIntValue("count"), k.getIntValue("prev")});
        }
        Server.route("/api/search/default", r -> Reply.ok(defaultWord));
        Server.route("/api/search/hot", SearchApi::hot);
        Server.route("/api/search/option", SearchApi::option);
        Server.route("/api/search/list", SearchApi::list);
    }

    private static synchronized Object hot(Req r) {
        List<String> words = new ArrayList<>(counters.keySet());
        words.sort(Comparator.comparingInt((String w) -> -counters.get(w)[0]));
        return Reply.ok(tags(page(words, r)));
    }

    /** Known keywords and album titles that contain the keyword, the most searched first. */
    private static synchronized Object option(Req r) {
        String kw = keyword(r.req.getString("keyWord"));
        Set<String> words = new LinkedHashSet<>();
        if (kw != null) {
            List<String> known = new ArrayList<>(counters.keySet());
            known.sort(Comparator.comparingInt((String w) -> -counters.get(w)[0]));
            for (String w : known) if (has(w, kw)) words.add(w);
            for (JSONObject a : Db.albums.values()) if (has(a.getString("title"), kw)) words.add(a.getString("title"));
        }
        return Reply.ok(tags(page(new ArrayList<>(words), r)));
    }

    /**
     * Albums whose title, description or uploader's nick contain the keyword (the default keyword when
     * it is blank), of the type asked, other than albumId. None: hasResult false and the most
     * browsed albums instead.
     */
    private static synchronized Object list(Req r) {
        String kw = keyword(r.req.getString("keyWord"));
        if (kw == null) kw = keyword(r.req.getString("defaultKeyWord"));
        int type = r.req.getIntValue("type"), albumId = r.req.getIntValue("albumId");
        List<JSONObject> all = new ArrayList<>(), hits = new ArrayList<>();
        for (JSONObject a : Db.albums.values()) {
            if ((type != 0 && a.getIntValue("type") != type) || a.getIntValue("id") == albumId) continue;
            all.add(a);
            if (kw != null && matches(a, kw)) hits.add(a);
        }
        boolean hasResult = !hits.isEmpty();
        if (hasResult && type == 0 && r.req.getIntValue("page") <= 1) {
            counters.computeIfAbsent(kw, k -> new int[2])[0]++;
        }
        if (!hasResult) {
            hits = all;
            hits.sort(Comparator.comparingInt((JSONObject a) -> -a.getIntValue("browseCount")));
        }
        JSONArray albums = new JSONArray();
        JSONObject viewer = r.user();
        for (JSONObject a : page(hits, r)) albums.add(AlbumApi.view(a, viewer));
        return Reply.ok(new JSONObject().fluentPut("albums", albums).fluentPut("hasResult", hasResult));
    }

    /** The keyword without spaces; null when blank or the text "null" the app sends for none. */
    private static String keyword(String s) {
        s = s == null ? "" : s.replaceAll("\\s+", "");
        return s.isEmpty() || s.equals("null") ? null : s;
    }

    private static boolean has(String text, String kw) {
        return text != null && text.toLowerCase().contains(kw.toLowerCase());
    }

    private static boolean matches(JSONObject a, String kw) {
        JSONObject u = Db.users.get(a.getLongValue("userId"));
        return has(a.getString("title"), kw) || has(a.getString("dsc"), kw)
                || (u != null && has(u.getString("nick"), kw));
    }

    private static JSONArray tags(List<String> words) {
        JSONArray out = new JSONArray();
        for (String w : words) {
            int[] c = counters.get(w);
            out.add(new JSONObject().fluentPut("title", w).fluentPut("state", c == null ? 0 : Integer.signum(c[0] - c[1])));
        }
        return out;
    }

    private static <T> List<T> page(List<T> list, Req r) {
        int size = Math.max(1, r.req.getIntValue("pageSize")), page = Math.max(1, r.req.getIntValue("page"));
        int from = Math.min(list.size(), (page - 1) * size);
        return list.subList(from, Math.min(list.size(), from + size));
    }
}
