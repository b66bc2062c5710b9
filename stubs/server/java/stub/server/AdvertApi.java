// Stand-in for the advert service (ADVERT_URL, an ad service: not rebuilt): serves the advert config of data/adverts.json and keeps exposure counts.
package stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class AdvertApi {
    /** {typeAdverts: [{type, adverts: [...]}]} */
    public static JSONObject config = (JSONObject) Db.load("adverts");
    /** How often each advert id was reported shown. */
    public static final Map<Integer, Integer> exposures = new HashMap<>();

    static void register() {
        Server.route("/api/advert/config", r -> {
            JSONObject c = (JSONObject) JSON.parse(config.toJSONString());
            for (Object t : c.getJSONArray("typeAdverts")) {
                for (Object a : ((JSONObject) t).getJSONArray("adverts")) {
                    JSONObject ad = (JSONObject) a;
                    for (String key : new String[]{"imageUrl", "iconUrl", "linkUrl"}) ad.put(key, Db.url(ad.getString(key)));
                }
            }
            return Reply.ok(c);
        });
        Server.route("/api/advert/expose/record", r -> {
            JSONArray ids = JSON.parseArray(r.param("ids"));
            for (Object id : ids) exposures.merge(((Number) id).intValue(), 1, Integer::sum);
            return Reply.ok(null);
        });
    }
}
