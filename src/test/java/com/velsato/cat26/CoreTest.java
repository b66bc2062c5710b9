/*
 * Tests the app's core paths under Robolectric against the stub server: the splash's timed move to
 * the main screen and its cancelling by back, the adverts the main screen stores for the next
 * splash, password login and its storage on the device, checks on empty input, the new-version
 * prompt, and how BaseTask routes each kind of server answer to its callbacks. Recorder subclasses
 * BaseTask and logs the callback names in call order, and answer() runs one request through it and
 * returns that log once doAfter has run.
 */
package com.velsato.cat26;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.velsato.cat26.activity.LoginActivity;
import com.velsato.cat26.activity.MainActivity;
import com.velsato.cat26.activity.StartActivity;
import com.velsato.frame.dao.UserDao;
import com.velsato.frame.util.PropertiesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stub.server.AccountApi;
import stub.server.AdvertApi;
import stub.server.Reply;
import stub.server.Server;

public class CoreTest extends AppTest {

    /**
     * Each started intent is handed out once, so a second call gives null when nothing else was
     * started.
     */
    private static Intent next(android.app.Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void coldStartGoesThroughTheSplashToTheMainScreen() {
        StartActivity splash = Robolectric.buildActivity(StartActivity.class).setup().get();
        // No advert is stored at a cold start, so the advert layout stays hidden and 2.1 s of
        // looper time bring the main screen.
        assertEquals(View.GONE, splash.findViewById(R.id.rl_bg_advert).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals(MainActivity.class.getName(), next(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // back before then leaves the splash, and its timer opens nothing later
        StartActivity left = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Back finishes the splash; the 2.1 s after it prove that its pending timer starts
        // nothing.
        left.onBackPressed();
        assertTrue(left.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertNull(next(left));
    }

    @Test
    public void theMainScreenFetchesTheAdvertsThatTheNextSplashShows() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // The main screen stores the advert config under SpKey.ADVERT; the exposure count of
        // advert 1 is read before the splash so one new exposure can be checked.
        idleUntil(() -> !PropertiesUtil.getInstance().getString(PropertiesUtil.SpKey.ADVERT, "").isEmpty());
        int shown = AdvertApi.exposures.getOrDefault(1, 0);

        StartActivity splash = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.image_advert_bg).getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.rl_imagelogo).getVisibility());
        idleUntil(() -> AdvertApi.exposures.getOrDefault(1, 0) == shown + 1);
        // the advert has a link: the countdown runs
        idleUntil(() -> !((android.widget.TextView) splash.findViewById(R.id.text_number)).getText().toString().isEmpty());
        // the advert config is used once
        assertEquals("", PropertiesUtil.getInstance().getString(PropertiesUtil.SpKey.ADVERT, "x"));

        // a touch on the countdown corner with nobody logged in leads to the login, and the splash's timer opens nothing more
        View corner = splash.findViewById(R.id.text_number);
        // The tap is aimed at the centre of the countdown view, from its window position, and sent
        // to the decor view so normal hit-testing delivers the DOWN and UP.
        int[] at = new int[2];
        corner.getLocationInWindow(at);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            splash.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action,
                    at[0] + corner.getWidth() / 2f, at[1] + corner.getHeight() / 2f, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(), next(splash).getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertNull(next(splash));
    }

    /**
     * The login is only started: no looper work runs here, so checks on empty fields can be read
     * at once, while a server answer needs idleUntil.
     */
    static LoginActivity login(String phone, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
        return activity;
    }

    @Test
    public void logInWithPhoneAndPassword() {
        JSONObject account = newUser("secret1");
        LoginActivity activity = login(account.getString("phone"), "secret1");
        idleUntil(activity::isFinishing);
        assertEquals(account.getLongValue("userId"), F.user().getUserId());
        assertEquals(account.getString("token"), F.user().getToken());
        // A broadcast with the action com.velsato.xgm.CHANGE_LOGIN_LAYOUT is expected after the
        // login.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "com.velsato.xgm.CHANGE_LOGIN_LAYOUT".equals(i.getAction())));
        // read back from the device's store, as after a restart
        F.setUser(null);
        // With the cached user cleared, the stored user comes back from UserDao, and F.user() is
        // then expected to return the same account again.
        assertEquals(account.getLongValue("userId"), UserDao.getInstance(MCApplication.getInstance()).getUser().getUserId());
        assertEquals(account.getLongValue("userId"), F.user().getUserId());
    }

    @Test
    public void aWrongOrMissingPasswordIsRefused() {
        JSONObject account = newUser("secret1");
        LoginActivity activity = login(account.getString("phone"), "wrong");
        // A wrong password leaves the login screen open and stores no user.
        idleUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertNull(F.user());

        // Empty phone or password is refused before any request, with a toast for the missing
        // field.
        login("", "secret1");
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        login(account.getString("phone"), "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNewerVersionOnTheServerIsOffered() {
        // AccountApi.latest is server state shared by all tests, so the finally block puts
        // versionCode back to 1 even when the check fails.
        AccountApi.latest.put("versionCode", 2);
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
            idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        } finally {
            AccountApi.latest.put("versionCode", 1);
        }
        // Reset so the null check below sees only dialogs from the second start.
        ShadowAlertDialog.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        // The stored version proves the check finished; one more idle lets any dialog appear
        // before none is asserted.
        idleUntil(() -> "1.0.0".equals(PropertiesUtil.getInstance().getString(PropertiesUtil.SpKey.APP_Version, "")));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /** Records which of its answers BaseTask called, in order. */
    static class Recorder extends com.velsato.frame.net.BaseTask {
        final List<String> calls = new ArrayList<>();
        final String url;
        final boolean throwInSuccess;

        Recorder(String url, boolean throwInSuccess) {
            this.url = url;
            this.throwInSuccess = throwInSuccess;
        }

        void go(int code) {
            // The route reads "code" from the req param and picks the answer by it.
            putParam("req", "{\"code\":" + code + "}");
            request(com.velsato.frame.net.okhttp.OkHttpUtils.post());
        }

        public String getUrl() { return url; }
        public Object getEntity() { return null; }
        public void doSuccess(com.velsato.frame.net.ViewResult r, String tips) throws Exception {
            calls.add("success:" + r.getData() + ":" + tips);
            // Throwing here makes BaseTask follow the success with doFail(-1, 数据异常), as the last
            // case of the test shows.
            if (throwInSuccess) throw new Exception("bad data");
        }
        public void doFail(com.velsato.frame.net.ViewResult r, String msg) { calls.add("fail:" + r.getCode() + ":" + msg); }
        public void doLogin() { calls.add("login"); }
        public void doAfter() { calls.add("after"); }
    }

    private List<String> answer(String url, int code, boolean throwInSuccess) {
        Recorder task = new Recorder(url, throwInSuccess);
        task.go(code);
        // doAfter is the last callback in every case, so its name in the log means the routing is
        // complete.
        idleUntil(() -> task.calls.contains("after"));
        return task.calls;
    }

    @Test
    public void baseTaskRoutesEachAnswerAndAlwaysEndsWithDoAfter() {
        // Code 0 answers success with data and tips, code 2 an expired session, and any other code
        // a failure with a message.
        Server.route("/test/answer", r -> {
            int code = r.req.getIntValue("code");
            if (code == 0) return Reply.ok(new JSONObject().fluentPut("a", 1), "好");
            if (code == 2) return Reply.expired();
            return Reply.fail("不行");
        });
        String url = com.velsato.frame.base.BaseApplication.PROXY_SERVER_URL + "/test/answer";
        // Each case gives exactly its own callback followed by doAfter: success, fail with code 1,
        // or login.
        assertEquals(List.of("success:{\"a\":1}:好", "after"), answer(url, 0, false));
        assertEquals(List.of("fail:1:不行", "after"), answer(url, 1, false));
        assertEquals(List.of("login", "after"), answer(url, 2, false));
        assertEquals(List.of("success:{\"a\":1}:好", "fail:-1:数据异常", "after"), answer(url, 0, true));
        // nothing listens on port 1: a network error
        List<String> calls = answer("http://127.0.0.1:1/api", 0, false);
        assertEquals(2, calls.size());
        assertTrue(calls.get(0).startsWith("fail:-1:"));
        assertEquals("after", calls.get(1));
    }
}
