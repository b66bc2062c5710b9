// Part of the backend replacement: accounts (login) and the app's version.
package stub.server;

import com.alibaba.fastjson.JSONObject;

public class AccountApi {
    /** The newest version offered to the app (data/app.json). */
    public static JSONObject latest = (JSONObject) Db.load("app");

    static void register() {
        Server.route("/api/user/login", AccountApi::login);
        UserApi.register();
        Server.route("/api/app/version", r -> {
            JSONObject v = (JSONObject) latest.clone();
            v.put("url", Db.url(v.getString("url")));
            return Reply.ok(v);
        });
    }

    static Object login(Req r) {
        JSONObject user;
        String wechat = r.req.getString("wechat"), qq = r.req.getString("qq");
        if (r.req.containsKey("phone")) {
            user = Db.userByPhone(r.req.getString("phone"));
            if (user == null) return Reply.fail("该手机号尚未注册");
            if (!Db.passwordMatches(user, r.req.getString("passwd"))) return Reply.fail("密码错误");
        } else {
            String key = wechat != null ? "wechat" : "qq";
            String id = wechat != null ? wechat : qq;
            user = null;
            for (JSONObject u : Db.users.values()) if (id != null && id.equals(u.getString(key))) user = u;
            if (user == null) return Reply.notRegistered("该账号尚未注册");
        }
        Db.newSession(user);
        return Reply.ok(Db.view(user), "登录成功");
    }
}
