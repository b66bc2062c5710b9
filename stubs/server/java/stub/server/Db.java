// Part of the backend replacement: its state, in memory, started from the data files in stubs/server/data.
package stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

public class Db {
    /** The data folder: stubs/server/data under the project (the working directory of builds and starts). */
    public static final File DATA = new File(System.getProperty("backend.data", "stubs/server/data"));
    /** This server's own address, set when it starts; data files name media as "/media/...". */
    public static String BASE = "http://127.0.0.1:18626";
    private static final AtomicLong ids = new AtomicLong(100000);
    public static final Map<Long, JSONObject> users = new LinkedHashMap<>();
    public static final Map<Integer, JSONObject> albums = new LinkedHashMap<>();

    static {
        for (Object o : array("users")) {
            JSONObject u = (JSONObject) o;
            users.put(u.getLongValue("userId"), u);
        }
        for (Object o : array("albums")) {
            JSONObject a = (JSONObject) o;
            albums.put(a.getIntValue("id"), a);
        }
    }

    /** An absolute address for a path of this server ("/media/x.png"); other values pass unchanged. */
    public static String url(String path) {
        return path != null && path.startsWith("/") ? BASE + path : path;
    }

    public static long nextId() {
        return ids.incrementAndGet();
    }

    /** The parsed data file data/name.json, or null when there is none. */
    public static Object load(String name) {
        File file = new File(DATA, name + ".json");
        if (!file.isFile()) return null;
        try {
            return JSON.parse(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static JSONArray array(String name) {
        Object o = load(name);
        return o instanceof JSONArray ? (JSONArray) o : new JSONArray();
    }

    /** A new account: no coins, no VIP. passwd is what the app sends (the MD5 of the password). */
    public static synchronized JSONObject newUser(String phone, String passwd, String nick, int sex) {
        JSONObject u = new JSONObject(true);
        long id = nextId();
        u.put("userId", id);
        u.put("phone", phone);
        u.put("passwd", passwd == null ? null : md5(passwd + "@cat26"));
        u.put("nick", nick == null ? "用户" + id : nick);
        u.put("face", "/media/face.png");
        u.put("sex", sex == 0 ? 1 : sex);
        u.put("gold", 0);
        u.put("vipEndTime", 0);
        u.put("hasCertification", false);
        users.put(id, u);
        return u;
    }

    public static JSONObject userByPhone(String phone) {
        for (JSONObject u : users.values()) if (phone != null && phone.equals(u.getString("phone"))) return u;
        return null;
    }

    /** Server-side check of the hash the app sent. */
    public static boolean passwordMatches(JSONObject user, String passwd) {
        return passwd != null && md5(passwd + "@cat26").equals(user.getString("passwd"));
    }

    /** A fresh session: token and IM signature. */
    public static void newSession(JSONObject user) {
        user.put("token", UUID.randomUUID().toString().replace("-", ""));
        user.put("usersig", md5(user.getString("token") + user.getLongValue("userId")));
    }

    /** What the app's UserModel reads of an account (no phone, no password). */
    public static JSONObject view(JSONObject user) {
        JSONObject v = new JSONObject(true);
        for (String key : new String[]{"userId", "nick", "face", "sex", "birth", "gold", "vipEndTime", "token",
                "usersig", "hasCertification"}) {
            if (user.containsKey(key)) v.put(key, "face".equals(key) ? url(user.getString(key)) : user.get(key));
        }
        return v;
    }

    public static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
