package com.velsato.cat26;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.velsato.frame.dao.UserDao;
import com.velsato.frame.model.UserModel;
import com.velsato.frame.util.JsonUtil;
import com.velsato.frame.util.encrypt.MD5;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.function.BooleanSupplier;

import stub.server.Db;
import stub.server.Server;

/**
 * Base of the app's tests: the backend replacement runs in this JVM on the manifest's port, and
 * each test starts with a fresh app (singletons that held the previous test's app are dropped).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void startBackend() throws Exception {
        String url = com.velsato.frame.util.SystemUtil.getMetaDataString("URL");
        Server.start(Integer.parseInt(url.substring(url.lastIndexOf(':') + 1)));
        for (String name : new String[]{"com.velsato.frame.dao.UserDao", "com.velsato.frame.util.PropertiesUtil",
                "com.velsato.cat26.advert.utils.AdvertUtil", "com.velsato.frame.dao.LocationDao"}) {
            for (Field f : Class.forName(name).getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())
                        && !f.getType().isPrimitive()) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        F.setUser(null);
        // ButterKnife's tap guard is static: a tap on a view that left the window before the next frame keeps it shut
        openTapGuard();
        // the IM stand-in is one per JVM: the previous test's login stops polling
        com.tencent.TIMManager.getInstance().logout(null);
    }

    /** Opens ButterKnife's once-per-frame tap guard, as a frame would have passed. */
    public static void openTapGuard() {
        try {
            Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.set(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper (and waits a little for the server) until the condition holds. */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        fail("condition not met within 10 s");
    }

    /** A new account in the server's state, with this password. */
    public static JSONObject newUser(String password) {
        return Db.newUser("139" + (10000000 + Db.nextId() % 90000000), MD5.md5Password(password), null, 1);
    }

    /** Logs the account in the way the app does after LoginTask: a session, stored as the device's user. */
    public static UserModel loginAs(JSONObject account) {
        Db.newSession(account);
        UserModel user = JsonUtil.Json2T(Db.view(account).toJSONString(), UserModel.class);
        user.setIsMe(true);
        F.setUser(UserDao.getInstance(MCApplication.getInstance()).saveOrUpdateUser(user));
        return F.user();
    }
}
