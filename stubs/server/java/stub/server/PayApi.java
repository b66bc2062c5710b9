// Backend replacement, payments and sign-in: recharge items for coins and VIP, orders, the paid-order notify that credits them, daily sign-in.
package stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URLEncoder;
import java.time.LocalDate;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Recharge (coin packs and VIP plans from data/recharge.json), orders paid through the payment
 * services' notify call, and the daily sign-in in 7-day cycles.
 */
public class PayApi {
    static final long DAY = 24 * 3600 * 1000L;
    static JSONArray items;
    /** orderId -> {id, userId, itemId, payWay, paid} */
    public static final Map<Long, JSONObject> orders = new ConcurrentHashMap<>();
    /** userId -> {last: the last day signed (yyyy-MM-dd), count: days signed in its cycle} */
    public static final Map<Long, JSONObject> signs = new ConcurrentHashMap<>();

    static void register() {
        items = Db.array("recharge");
        Server.route("/api/recharge/list", PayApi::list);
        Server.route("/api/recharge/commit", PayApi::commit);
        Server.route("/api/pay/notify", PayApi::notifyPaid);
        Server.route("/api/sign/info", r -> Reply.ok(signState(r.needUser())));
        Server.route("/api/sign/sign", PayApi::sign);
    }

    static JSONObject item(int id) {
        for (int i = 0; i < items.size(); i++) {
            if (items.getJSONObject(i).getIntValue("id") == id) return items.getJSONObject(i);
        }
        return null;
    }

    /** The items of one way (1 coins, 2 VIP); a first-charge offer is marked only for users who never paid. */
    static Object list(Req r) {
        JSONObject user = r.needUser();
        JSONArray out = new JSONArray();
        for (int i = 0; i < items.size(); i++) {
            JSONObject item = items.getJSONObject(i);
            if (item.getIntValue("way") != r.req.getIntValue("way")) continue;
            JSONObject row = new JSONObject();
            for (String k : new String[]{"id", "title", "dsc", "price"}) row.put(k, item.get(k));
            row.put("iconUrl", Db.url(item.getString("iconUrl")));
            row.put("firstCharge", item.getIntValue("bonus") > 0 && !user.getBooleanValue("hasPaid") ? 1 : 2);
            out.add(row);
        }
        return Reply.ok(out);
    }

    /** An unpaid order, in the form the chosen pay way's SDK takes; its notify URL credits it once paid. */
    static Object commit(Req r) throws Exception {
        JSONObject user = r.needUser();
        JSONObject item = item(r.req.getIntValue("itemId"));
        if (item == null) return Reply.fail("请选择充值套餐");
        long id = Db.nextId();
        JSONObject order = new JSONObject();
        order.put("id", id);
        order.put("userId", user.getLongValue("userId"));
        order.put("itemId", item.getIntValue("id"));
        order.put("paid", false);
        orders.put(id, order);
        String notify = Db.BASE + "/api/pay/notify";
        JSONObject data = new JSONObject();
        if (r.req.getIntValue("payWay") == 2) {
            JSONObject pay = new JSONObject();
            pay.put("appId", "YOUR_WX_APP_ID");
            pay.put("prepayId", String.valueOf(id));
            pay.put("packageValue", "Sign=WXPay");
            pay.put("nonceStr", Long.toHexString(Double.doubleToLongBits(Math.random())));
            pay.put("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
            pay.put("extData", notify);
            data.put("wepay", pay);
        } else {
            JSONObject pay = new JSONObject();
            pay.put("requestUrl", "out_trade_no=\"" + id + "\"&subject=\"" + item.getString("title") + "\"&total_fee=\""
                    + item.getString("price") + "\"&notify_url=\"" + URLEncoder.encode(notify, "UTF-8") + "\"");
            data.put("alipay", pay);
        }
        return Reply.ok(data);
    }

    /** The payment service's call: the order is paid, its coins or VIP days credited, once. */
    static Object notifyPaid(Req r) {
        JSONObject order = orders.get(Long.parseLong(r.param("out_trade_no")));
        if (order == null) return Reply.fail("订单不存在");
        synchronized (order) {
            if (order.getBooleanValue("paid")) return Reply.ok(null, "success");
            order.put("paid", true);
        }
        JSONObject user = Db.users.get(order.getLong("userId"));
        JSONObject item = item(order.getIntValue("itemId"));
        if (item.getIntValue("way") == 2) {
            long from = Math.max(System.currentTimeMillis(), user.getLongValue("vipEndTime"));
            user.put("vipEndTime", from + item.getIntValue("days") * DAY);
        } else {
            int bonus = user.getBooleanValue("hasPaid") ? 0 : item.getIntValue("bonus");
            user.put("gold", user.getLongValue("gold") + item.getIntValue("coins") + bonus);
        }
        user.put("hasPaid", true);
        return Reply.ok(null, "success");
    }

    /** count: days signed in the running cycle (0 once it broke or was completed before today). */
    static JSONObject signState(JSONObject user) {
        JSONObject s = signs.get(user.getLongValue("userId"));
        LocalDate today = LocalDate.now();
        JSONObject out = new JSONObject();
        boolean signed = s != null && today.toString().equals(s.getString("last"));
        boolean running = s != null && today.minusDays(1).toString().equals(s.getString("last")) && s.getIntValue("count") < 7;
        out.put("sign", signed);
        out.put("count", signed || running ? s.getIntValue("count") : 0);
        return out;
    }

    static Object sign(Req r) {
        JSONObject user = r.needUser();
        JSONObject state = signState(user);
        if (state.getBooleanValue("sign")) return Reply.fail("今日已签到");
        JSONObject s = new JSONObject();
        s.put("last", LocalDate.now().toString());
        s.put("count", state.getIntValue("count") + 1);
        signs.put(user.getLongValue("userId"), s);
        return Reply.ok(s, "签到成功");
    }
}
