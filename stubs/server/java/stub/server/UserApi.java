// Backend replacement, accounts area: SMS codes (printed to the console), the phone-verification sign, registration, user info and its update, the "myself" banner.
package stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Accounts beside login: SMS codes (the "SMS" is printed to the console), verified-phone signs,
 * registration, the user's profile and its update, the banner of the "myself" tab.
 */
public class UserApi {
    static final long CODE_LIFE = 10 * 60 * 1000L, CODE_GAP = 60 * 1000L, SIGN_AGE = 5 * 60 * 1000L;
    /** phone -> {code, sent at (ms)} */
    public static final Map<String, String[]> codes = new ConcurrentHashMap<>();
    /** phone -> the sign handed out by verifySign, good for one registration */
    static final Map<String, String> signs = new ConcurrentHashMap<>();
    static final Set<String> usedRandStrs = ConcurrentHashMap.newKeySet();
    static final Random random = new Random();

    static void register() {
        Server.route("/api/user/smsCode", UserApi::smsCode);
        Server.route("/api/user/checkCode", r -> codeOk(r.req.getString("phone"), r.req.getString("code"))
                ? Reply.ok(null) : Reply.fail("验证码错误"));
        Server.route("/api/user/verifySign", UserApi::verifySign);
        Server.route("/api/user/register", UserApi::registerUser);
        Server.route("/api/user/info", r -> Reply.ok(Db.view(r.needUser())));
        Server.route("/api/user/banner", r -> {
            JSONArray banners = Db.array("banners");
            for (int i = 0; i < banners.size(); i++) {
                banners.getJSONObject(i).put("imgUrl", Db.url(banners.getJSONObject(i).getString("imgUrl")));
            }
            return Reply.ok(banners);
        });
        Server.route("/api/user/updateInfo", UserApi::updateInfo);
    }

    static Object smsCode(Req r) {
        String phone = r.req.getString("phone");
        if (phone == null || !phone.matches("1[3-9]\\d{9}")) return Reply.fail("请输入正确的手机号码");
        if (r.req.getBooleanValue("reg") && Db.userByPhone(phone) != null) return Reply.fail("该手机号已注册");
        String[] old = codes.get(phone);
        long now = System.currentTimeMillis();
        if (old != null && now - Long.parseLong(old[1]) < CODE_GAP) return Reply.fail("验证码已发送，请稍后再试");
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, new String[]{code, String.valueOf(now)});
        System.out.println("[SMS] " + phone + ": 您的验证码是 " + code);
        return Reply.ok(null, "发送成功");
    }

    static boolean codeOk(String phone, String code) {
        String[] c = phone == null ? null : codes.get(phone);
        return c != null && c[0].equals(code) && System.currentTimeMillis() - Long.parseLong(c[1]) < CODE_LIFE;
    }

    /** The app signs phone, randStr, time and ccode (the SMS code); a good request earns a sign. */
    static Object verifySign(Req r) {
        JSONObject q = r.req;
        String phone = q.getString("phone"), randStr = q.getString("randStr");
        long time = q.getLongValue("time");
        int ccode = q.getIntValue("ccode");
        String text = "phone=" + phone + "&randStr=" + randStr + "&time=" + time + "&ccode=" + ccode;
        if (!Db.md5(text).equalsIgnoreCase(q.getString("sign"))) return Reply.fail("签名错误");
        if (Math.abs(System.currentTimeMillis() - time) > SIGN_AGE || !usedRandStrs.add(randStr)) return Reply.fail("请求已失效，请重试");
        if (q.getBooleanValue("reg") && Db.userByPhone(phone) != null) return Reply.fail("该手机号已注册");
        String[] c = codes.get(phone);
        if (c == null || Integer.parseInt(c[0]) != ccode || !codeOk(phone, c[0])) return Reply.fail("验证码错误");
        codes.remove(phone);
        String sign = Db.md5(phone + randStr + random.nextLong());
        signs.put(phone, sign);
        return Reply.ok(sign);
    }

    static Object registerUser(Req r) {
        JSONObject q = r.req;
        String phone = q.getString("phone"), qq = q.getString("qq"), wechat = q.getString("wechat");
        JSONObject user;
        if (phone != null) {
            if (q.getString("passwd") == null || q.getString("passwd").isEmpty()) return Reply.fail("请输入密码");
            if (Db.userByPhone(phone) != null) return Reply.fail("该手机号已注册");
            String code = q.getString("checkedCode");
            if (q.getBooleanValue("locationRegister")) {
                String sign = signs.get(phone);
                if (sign == null || !Db.md5(phone + "@" + sign).equalsIgnoreCase(code)) return Reply.fail("手机验证已失效，请重新验证");
                signs.remove(phone);
            } else {
                if (!codeOk(phone, code)) return Reply.fail("验证码错误");
                codes.remove(phone);
            }
            user = Db.newUser(phone, q.getString("passwd"), q.getString("nick"), q.getIntValue("sex"));
        } else if (qq != null || wechat != null) {
            for (JSONObject u : Db.users.values()) {
                if (qq != null && qq.equals(u.getString("qq")) || wechat != null && wechat.equals(u.getString("wechat"))) return Reply.fail("该账号已注册");
            }
            user = Db.newUser(null, null, q.getString("nick"), q.getIntValue("sex"));
            user.put("qq", qq);
            user.put("wechat", wechat);
            if (q.getString("face") != null) user.put("face", q.getString("face"));
        } else {
            return Reply.fail("注册信息不完整");
        }
        return Reply.ok(Db.view(user));
    }

    static Object updateInfo(Req r) {
        JSONObject user = r.needUser();
        String nick = r.req.getString("nick");
        if (nick == null || nick.trim().isEmpty() || nick.trim().length() > 16) return Reply.fail("昵称为1-16个字");
        user.put("nick", nick.trim());
        user.put("sex", r.req.getIntValue("sex") == 2 ? 2 : 1);
        Long birth = r.req.getLong("birth");
        if (birth != null && birth < System.currentTimeMillis()) user.put("birth", birth);
        return Reply.ok(Db.view(user), "保存成功");
    }

}
