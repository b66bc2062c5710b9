// Part of the backend replacement: the answer shapes the app's ViewResult reads.
package stub.server;

import com.alibaba.fastjson.JSONObject;

public class Reply {
    public static class Expired extends RuntimeException {
    }

    public static Object ok(Object data) {
        return ok(data, "");
    }

    public static Object ok(Object data, String tips) {
        JSONObject o = new JSONObject(true);
        o.put("code", 0);
        o.put("tips", tips);
        if (data != null) o.put("data", data);
        return o;
    }

    public static Object fail(String tips) {
        return answer(1, tips);
    }

    public static Object expired() {
        return answer(2, "用户信息已过期，请重新登录");
    }

    public static Object notRegistered(String tips) {
        return answer(3, tips);
    }

    private static Object answer(int code, String tips) {
        JSONObject o = new JSONObject(true);
        o.put("code", code);
        o.put("tips", tips);
        return o;
    }
}
