/*
 * Robolectric tests of the account screens against the stub server: registering by SMS code,
 * registering after phone verification, refused registrations, third-party sign-in, the myself
 * tab's display and entries, editing user info and logging out. Helpers type into views, tap and
 * then idle the main looper, and read the started-activity queue. open and started both drain that
 * queue completely, so a test calls started(Activity.class) just to empty it before checking what
 * a later tap starts. Screens are built from the intents they were started with, and results are
 * passed back with receiveResult.
 */
package com.velsato.cat26;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.velsato.cat26.activity.AlbumBoughtActivity;
import com.velsato.cat26.activity.AlbumCollectionActivity;
import com.velsato.cat26.activity.EditUserInfoActivity;
import com.velsato.cat26.activity.LoginActivity;
import com.velsato.cat26.activity.MainActivity;
import com.velsato.cat26.activity.NewPhoneRegisterActivity;
import com.velsato.cat26.activity.RechargeCoinActivity;
import com.velsato.cat26.activity.RechargeVipActivity;
import com.velsato.cat26.activity.RegisterActivity;
import com.velsato.cat26.activity.RegisterInfoActivity;
import com.velsato.cat26.activity.SettingActivity;
import com.velsato.cat26.activity.SignActivity;
import com.velsato.cat26.activity.VerifyPhoneActivity;
import com.velsato.cat26.activity.VipAreaActivity;
import com.velsato.cat26.activity.WebviewActivity;
import com.velsato.cat26.fragment.MyselfFragment;
import com.velsato.frame.dao.UserDao;
import com.velsato.frame.util.encrypt.MD5;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import stub.server.Db;
import stub.server.UserApi;

public class AccountsTest extends AppTest {

    static String toast() {
        // This may be an earlier step's toast if no new one has been shown since.
        return ShadowToast.getTextOfLatestToast();
    }

    /** A tap; ButterKnife's once-per-frame guard is opened first, as a frame would have passed. */
    static void click(View v) {
        openTapGuard();
        v.performClick();
        // Idling the main looper runs what the click posted, so toasts and started screens can be
        // seen by the next assertion.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The latest screen of this class that was asked for, built from its intent. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Class<T> type) {
        Intent found = null;
        // Pulls every started intent off the queue and keeps the first matching one, so intents
        // for other screens are dropped too.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (found == null && type.getName().equals(i.getComponent().getClassName())) found = i;
        }
        assertTrue("not started: " + type.getSimpleName(), found != null);
        // setup() takes the screen through create, start, resume and visible before it is
        // returned.
        return Robolectric.buildActivity(type, found).setup().get();
    }

    /** Whether a screen of this class was asked for since the last look. */
    static boolean started(Class<?> type) {
        boolean found = false;
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            // The |= keeps draining after a match, so each call leaves the queue empty for the
            // next check.
            found |= type.getName().equals(i.getComponent().getClassName());
        }
        return found;
    }

    /** The "myself" tab of a new main screen. */
    static View myselfTab() {
        // Builds a new MainActivity on each call, which is why tests call this again after
        // changing the login.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (Object f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyselfFragment) return ((MyselfFragment) f).getView();
        }
        throw new AssertionError("no myself tab");
    }

    static boolean loggedInLayout(View tab) {
        // Logged in means the info row is shown and the logged-out row is gone.
        return tab.findViewById(R.id.layout_info_setting).getVisibility() == View.VISIBLE
                && tab.findViewById(R.id.layout_unlogin).getVisibility() == View.GONE;
    }

    @Test
    public void registerWithPhoneAndSmsCode() {
        View tab = myselfTab();
        // Waits for the logged-out row before tapping it.
        idleUntil(() -> tab.findViewById(R.id.layout_unlogin).getVisibility() == View.VISIBLE);
        click(tab.findViewById(R.id.layout_unlogin));
        LoginActivity login = open(LoginActivity.class);
        click(login.findViewById(R.id.tv_register));
        RegisterActivity register = open(RegisterActivity.class);

        // A seven-digit number: the toast is read without waiting, so this check happens on the
        // device before any request.
        type(register, R.id.ed_phone, "1380013");
        click(register.findViewById(R.id.tv_get_code));
        assertEquals("请输入正确的手机号码", toast());
        String phone = "13800138001";
        type(register, R.id.ed_phone, phone);
        click(register.findViewById(R.id.tv_get_code));
        idleUntil(() -> "发送成功".equals(toast()));
        // After a send, the get-code button stays disabled.
        assertFalse(register.findViewById(R.id.tv_get_code).isEnabled());
        // The first code the stub server issued for this phone.
        String code = UserApi.codes.get(phone)[0];

        // A wrong code, chosen so it differs from the real one whatever that is.
        type(register, R.id.ed_code, code.equals("123456") ? "654321" : "123456");
        type(register, R.id.ed_password, "abc123");
        // A mismatching confirmation, rejected without waiting.
        type(register, R.id.ed_sure_password, "abc124");
        ((CheckBox) register.findViewById(R.id.checkbox_agree)).setChecked(true);
        click(register.findViewById(R.id.text_register_next));
        assertEquals("两次输入密码不一致", toast());
        type(register, R.id.ed_sure_password, "abc123");
        click(register.findViewById(R.id.text_register_next));
        // This time the server refuses the wrong code.
        idleUntil(() -> "验证码错误".equals(toast()));
        type(register, R.id.ed_code, code);
        click(register.findViewById(R.id.text_register_next));
        // Waits until some screen has been started, then opens the info screen.
        idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        RegisterInfoActivity info = open(RegisterInfoActivity.class);

        // Chooses female; the check below expects sex 2 in the stored account.
        click(info.findViewById(R.id.radio_girl));
        click(info.findViewById(R.id.text_register_commit));
        idleUntil(info::isFinishing);
        JSONObject account = Db.userByPhone(phone);
        assertEquals(2, account.getIntValue("sex"));
        // The stub account's password matches MD5.md5Password of the typed text.
        assertTrue(Db.passwordMatches(account, MD5.md5Password("abc123")));
        // read back from the device's store, as after a restart: still the logged-in user
        F.setUser(null);
        assertEquals(account.getLongValue("userId"), F.user().getUserId());
        assertTrue(F.user().isMe());
        // each step hands the finished registration back to the one before
        shadowOf(register).receiveResult(info.getIntent(), Activity.RESULT_OK, null);
        assertTrue(register.isFinishing());
        shadowOf(login).receiveResult(register.getIntent(), Activity.RESULT_OK, null);
        assertTrue(login.isFinishing());
        // The tab built at the start refreshes to the logged-in layout with the new account's
        // nick.
        idleUntil(() -> loggedInLayout(tab) && text(tab, R.id.text_user_nick).equals(account.getString("nick")));
    }

    @Test
    public void registerThroughAVerifiedPhone() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login.findViewById(R.id.tv_phone_register));
        VerifyPhoneActivity verify = open(VerifyPhoneActivity.class);
        String phone = "13700137001";
        type(verify, R.id.ed_phone, phone);
        click(verify.findViewById(R.id.tv_get_code));
        idleUntil(() -> "发送成功".equals(toast()));
        String code = UserApi.codes.get(phone)[0];
        type(verify, R.id.ed_code, code.equals("123456") ? "654321" : "123456");
        // The server refuses the wrong code before the right one is tried.
        click(verify.findViewById(R.id.tv_next));
        idleUntil(() -> "验证码错误".equals(toast()));
        type(verify, R.id.ed_code, code);
        click(verify.findViewById(R.id.tv_next));
        idleUntil(verify::isFinishing);
        NewPhoneRegisterActivity password = open(NewPhoneRegisterActivity.class);
        // The verified phone is carried to the password screen.
        assertEquals(phone, text(password.getWindow().getDecorView(), R.id.tv_phone));

        // A three-character password is rejected without waiting.
        type(password, R.id.et_pwd, "abc");
        click(password.findViewById(R.id.tv_next));
        assertEquals("密码为6-16位数字、字母", toast());
        type(password, R.id.et_pwd, "abc123");
        type(password, R.id.et_pwd_affirm, "abc123");
        click(password.findViewById(R.id.tv_next));
        RegisterInfoActivity info = open(RegisterInfoActivity.class);
        // the result of the last step goes to the login screen that started the first
        assertTrue((info.getIntent().getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
        // No sex is chosen here, and the commit still succeeds.
        click(info.findViewById(R.id.text_register_commit));
        idleUntil(info::isFinishing);
        JSONObject account = Db.userByPhone(phone);
        assertTrue(Db.passwordMatches(account, MD5.md5Password("abc123")));
        assertEquals(account.getLongValue("userId"), F.user().getUserId());
    }

    @Test
    public void registrationIsRefusedWhatTheServerCannotVouchFor() {
        JSONObject existing = newUser("abc123");
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.ed_phone, existing.getString("phone"));
        click(register.findViewById(R.id.tv_get_code));
        // newUser's phone is already registered, so the code request is refused.
        idleUntil(() -> "该手机号已注册".equals(toast()));

        type(register, R.id.ed_phone, "13600136001");
        click(register.findViewById(R.id.tv_get_code));
        idleUntil(() -> "发送成功".equals(toast()));
        // A second request right after a successful one is refused while the code is pending.
        click(register.findViewById(R.id.tv_get_code));
        idleUntil(() -> "验证码已发送，请稍后再试".equals(toast()));

        // a sign the server never handed out
        Intent forged = new Intent(RuntimeEnvironment.getApplication(), NewPhoneRegisterActivity.class)
                .putExtra("phone", "13600136002").putExtra("sign", "forged");
        // Built straight from this intent, skipping the verification screen.
        NewPhoneRegisterActivity password = Robolectric.buildActivity(NewPhoneRegisterActivity.class, forged).setup().get();
        type(password, R.id.et_pwd, "abc123");
        type(password, R.id.et_pwd_affirm, "abc123");
        click(password.findViewById(R.id.tv_next));
        RegisterInfoActivity info = open(RegisterInfoActivity.class);
        click(info.findViewById(R.id.text_register_commit));
        // Only the final commit reaches the server, which refuses it: no account is created and no
        // one is logged in.
        idleUntil(() -> "手机验证已失效，请重新验证".equals(toast()));
        assertNull(Db.userByPhone("13600136002"));
        assertNull(F.user());
    }

    @Test
    public void thirdPartySignInIsRefused() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login.findViewById(R.id.login_qq));
        // The QQ tap ends with the failure toast, and the login screen stays open.
        idleUntil(() -> "授权失败".equals(toast()));
        assertFalse(login.isFinishing());
        assertNull(F.user());
    }

    @Test
    public void theMyselfTabShowsTheAccountAndOpensItsEntries() {
        JSONObject account = newUser("abc123");
        Calendar birth = Calendar.getInstance();
        birth.add(Calendar.YEAR, -25);
        // Born 25 years and 3 days ago, so this year's birthday has passed and the expected age is
        // 25.
        birth.add(Calendar.DAY_OF_YEAR, -3);
        account.fluentPut("nick", "小猫").fluentPut("sex", 2).fluentPut("gold", 120).fluentPut("hasCertification", true)
                .fluentPut("birth", birth.getTimeInMillis()).fluentPut("vipEndTime", System.currentTimeMillis() + 3 * 86400000L - 60000);
        loginAs(account);
        View tab = myselfTab();
        idleUntil(() -> text(tab, R.id.text_balance).equals("120猫币"));
        assertEquals("小猫", text(tab, R.id.text_user_nick));
        assertEquals("ID " + account.getLongValue("userId"), text(tab, R.id.text_user_id));
        assertEquals("3天", text(tab, R.id.text_vip_surplus));
        assertEquals("25", text(tab, R.id.text_user_age));
        // Sex 2 is expected to show the female icon.
        assertEquals(R.drawable.img_female, shadowOf(((ImageView) tab.findViewById(R.id.text_user_sex_icon)).getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.v).getVisibility());
        // The more entry appears only when logged in; the logged-out test expects it GONE.
        idleUntil(() -> tab.findViewById(R.id.more).getVisibility() == View.VISIBLE);

        // the banner pages its two images; the first leads to the coin recharge
        idleUntil(() -> tab.findViewById(R.id.banner).getVisibility() == View.VISIBLE);
        // The banner's first child is its pager; the test waits until the pager has pages.
        android.view.ViewGroup pager = (android.view.ViewGroup) ((android.view.ViewGroup) tab.findViewById(R.id.banner)).getChildAt(0);
        idleUntil(() -> pager.getChildCount() > 0);
        // Empties the started queue so that only the banner tap's screen is seen.
        started(Activity.class);
        click(pager.getChildAt(0));
        assertTrue(started(RechargeCoinActivity.class));

        // Each row pairs an entry view with the screen it must start. Because started drains the
        // queue, each check sees only its own tap.
        Object[][] entries = {{R.id.more, SignActivity.class}, {R.id.layout_info_setting, EditUserInfoActivity.class},
                {R.id.layout_vip, RechargeVipActivity.class}, {R.id.layout_recharge, RechargeCoinActivity.class},
                {R.id.layout_doll, WebviewActivity.class}, {R.id.layout_collection, AlbumCollectionActivity.class},
                {R.id.layout_bought, AlbumBoughtActivity.class}, {R.id.layout_vip_area, VipAreaActivity.class},
                {R.id.layout_setting, SettingActivity.class}};
        for (Object[] entry : entries) {
            click(tab.findViewById((Integer) entry[0]));
            assertTrue(((Class<?>) entry[1]).getSimpleName(), started((Class<?>) entry[1]));
        }
    }

    @Test
    public void loggedOutOrNotVipTheEntriesAskFirst() {
        View tab = myselfTab();
        idleUntil(() -> tab.findViewById(R.id.layout_unlogin).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, tab.findViewById(R.id.more).getVisibility());
        started(Activity.class);
        // With nobody logged in, each of these entries leads to the login screen.
        for (int id : new int[]{R.id.layout_vip, R.id.layout_recharge, R.id.layout_doll, R.id.layout_collection, R.id.layout_bought}) {
            click(tab.findViewById(id));
            assertTrue(started(LoginActivity.class));
        }
        loginAs(newUser("abc123"));
        View again = myselfTab();
        // A new account with no VIP time shows 0天.
        idleUntil(() -> loggedInLayout(again) && text(again, R.id.text_vip_surplus).equals("0天"));
        click(again.findViewById(R.id.layout_collection));
        // A tap on collection by a non-VIP user shows a dialog instead of starting the screen.
        assertFalse(started(AlbumCollectionActivity.class));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void editUserInfoIsStoredAndShownOnTheTab() {
        JSONObject account = newUser("abc123");
        loginAs(account);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View tab = null;
        // Keeps the view of the last MyselfFragment found.
        for (Object f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyselfFragment) tab = ((MyselfFragment) f).getView();
        }
        // An effectively final copy, so the lambdas can use it.
        View shown = tab;
        idleUntil(() -> text(shown, R.id.text_user_nick).equals(account.getString("nick")));
        click(tab.findViewById(R.id.layout_info_setting));
        EditUserInfoActivity edit = open(EditUserInfoActivity.class);
        type(edit, R.id.ed_nick, "新名字");
        click(edit.findViewById(R.id.radio_girl));
        click(edit.findViewById(R.id.text_age));
        // Accepting the age dialog as it opens gives 16.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.ok));
        assertEquals("年龄：16岁", text(edit.getWindow().getDecorView(), R.id.text_age));
        click(edit.findViewById(R.id.text_save));
        idleUntil(edit::isFinishing);
        // The same account object is expected to carry the new nick and sex after the save.
        assertEquals("新名字", account.getString("nick"));
        assertEquals(2, account.getIntValue("sex"));
        // This result code is the one the main screen is handed below.
        assertEquals(MyselfFragment.RESULT_CODE_CHANGE_USERINFO_SUCCESS, shadowOf(edit).getResultCode());

        // Handing that result to the main screen makes the tab show the edited nick and age.
        shadowOf(main).receiveResult(edit.getIntent(), MyselfFragment.RESULT_CODE_CHANGE_USERINFO_SUCCESS, null);
        idleUntil(() -> text(shown, R.id.text_user_nick).equals("新名字") && text(shown, R.id.text_user_age).equals("16"));
    }

    @Test
    public void logoutForgetsTheStoredUserAndTheTabShowsLoggedOut() {
        loginAs(newUser("abc123"));
        View tab = myselfTab();
        idleUntil(() -> loggedInLayout(tab) && !text(tab, R.id.text_balance).isEmpty());
        click(tab.findViewById(R.id.layout_setting));
        SettingActivity setting = open(SettingActivity.class);
        click(setting.findViewById(R.id.text_logout));
        // Logout finishes the settings screen without waiting and removes the user from UserDao.
        assertTrue(setting.isFinishing());
        assertNull(UserDao.getInstance(MCApplication.getInstance()).getUser());
        assertNull(F.user());
        idleUntil(() -> tab.findViewById(R.id.layout_unlogin).getVisibility() == View.VISIBLE
                && tab.findViewById(R.id.layout_info_setting).getVisibility() == View.GONE);
        // The balance text is emptied once the tab shows logged out.
        assertEquals("", text(tab, R.id.text_balance));
    }
}
