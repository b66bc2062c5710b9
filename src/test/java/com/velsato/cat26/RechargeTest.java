/*
 * Drives the coin recharge, VIP purchase, paid-album and daily sign-in screens under Robolectric
 * against the stub backend, checking both the UI and the account JSON the backend keeps. Whether a
 * payment succeeds is switched by the static flags PayTask.paid and WXAPIFactory.paid: a test sets
 * one before its paid attempt, and unpaid() resets both after each test. Sign-in history is seeded
 * straight into PayApi.signs, keyed by userId. The static helpers read list sizes, pick the
 * payment way and read the sign bar and button.
 */
package com.velsato.cat26;

import static com.velsato.cat26.AccountsTest.click;
import static com.velsato.cat26.AccountsTest.open;
import static com.velsato.cat26.AccountsTest.started;
import static com.velsato.cat26.AccountsTest.text;
import static com.velsato.cat26.AccountsTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.velsato.cat26.activity.AlbumImageActivity;
import com.velsato.cat26.activity.RechargeCoinActivity;
import com.velsato.cat26.activity.RechargeVipActivity;
import com.velsato.cat26.activity.SignActivity;
import com.velsato.cat26.activity.WebviewActivity;
import com.velsato.cat26.dialog.ToastDialog;
import com.velsato.cat26.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.LocalDate;

import stub.server.PayApi;

public class RechargeTest extends AppTest {

    /**
     * Runs after every test, so a flag set to true in one test cannot make the next test's first
     * payment succeed.
     */
    @After
    public void unpaid() {
        PayTask.paid = false;
        WXAPIFactory.paid = false;
    }

    /**
     * Counts adapter items rather than laid-out child views, so it works before any layout pass;
     * it throws if the view has no such list or the list has no adapter yet.
     */
    static int rows(View root) {
        return ((RecyclerView) root.findViewById(R.id.recyclerview_list)).getAdapter().getItemCount();
    }

    /**
     * Opens the pay-style picker, then taps the option with the given id inside the latest dialog.
     * The first click must come first, or getLatestDialog would return an older dialog.
     */
    static void payWith(android.app.Activity screen, int way) {
        click(screen.findViewById(R.id.text_pay_style));
        click(ShadowDialog.getLatestDialog().findViewById(way));
    }

    @Test
    public void rechargeCoinsPaidOnlyWhenThePaymentIsMade() {
        JSONObject account = newUser("abc123");
        loginAs(account);
        View tab = AccountsTest.myselfTab();
        // The tab's balance loads asynchronously, so the test waits for a new user's 0 balance
        // before opening the recharge screen.
        idleUntil(() -> text(tab, R.id.text_balance).equals("0猫币"));
        click(tab.findViewById(R.id.layout_recharge));
        RechargeCoinActivity screen = open(RechargeCoinActivity.class);
        View root = screen.getWindow().getDecorView();
        assertEquals("0猫币", text(root, R.id.text_user_coin_balance));
        // The list first shows one row. Tapping the more/less toggle expands it to all three rows
        // and changes the toggle's label.
        idleUntil(() -> rows(root) == 1);
        click(screen.findViewById(R.id.text_reload_more_or_less));
        assertEquals(3, rows(root));
        assertEquals("没有更多了", text(root, R.id.text_reload_more_or_less));
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerview_list);
        // A RecyclerView creates its child views only in a layout pass; without measure and
        // layout, getChildAt would return null. Child 1 is the second row, the one priced at 300
        // coins.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        click(list.getChildAt(1));
        assertEquals("300猫币", ((TextView) list.getChildAt(1).findViewById(R.id.text_coin)).getText().toString());

        // Alipay, not paid: the coins stay
        click(screen.findViewById(R.id.text_commit_recharge));
        // PayTask.paid is still false, so the pay call reports failure, and the account JSON held
        // by the stub backend keeps 0 gold.
        idleUntil(() -> "支付失败".equals(toast()));
        assertEquals(0, account.getIntValue("gold"));

        PayTask.paid = true;
        click(screen.findViewById(R.id.text_commit_recharge));
        idleUntil(() -> "支付成功".equals(toast()));
        // Paying for the selected 300-coin row moves the new account from 0 to 330 gold. The
        // screen then finishes and the myself tab refreshes to the same figure.
        assertEquals(330, account.getIntValue("gold"));
        idleUntil(screen::isFinishing);
        idleUntil(() -> text(tab, R.id.text_balance).equals("330猫币"));

        // WeChat, not paid, then paid: the first charge of a new account brings its bonus only once
        RechargeCoinActivity again = Robolectric.buildActivity(RechargeCoinActivity.class).setup().get();
        // A fresh screen starts from the default single row; payWith switches the payment way to
        // WeChat, and the pay-style label must then read 微信.
        payWith(again, R.id.layout_wechat);
        assertEquals("微信", text(again.getWindow().getDecorView(), R.id.text_pay_style));
        idleUntil(() -> rows(again.getWindow().getDecorView()) == 1);
        click(again.findViewById(R.id.text_commit_recharge));
        // The WeChat path reports back through WXPayEntryActivity, so the test waits until an
        // activity start is queued, then opens that entry screen, whose toast gives the outcome.
        idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        open(WXPayEntryActivity.class);
        assertEquals("支付失败", toast());
        // WXAPIFactory.paid was false, so gold stays at 330.
        assertEquals(330, account.getIntValue("gold"));
        WXAPIFactory.paid = true;
        click(again.findViewById(R.id.text_commit_recharge));
        idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        open(WXPayEntryActivity.class);
        assertEquals("支付成功", toast());
        // The paid WeChat charge of the default row raises gold by 60, from 330 to 390.
        assertEquals(390, account.getIntValue("gold"));
        idleUntil(again::isFinishing);
    }

    @Test
    public void buyVipFromTheBecomeVipDialog() {
        JSONObject account = newUser("abc123");
        loginAs(account);
        View tab = AccountsTest.myselfTab();
        // Waits until the tab shows 0 VIP days. The collection entry then opens a dialog whose
        // positive button leads to RechargeVipActivity.
        idleUntil(() -> text(tab, R.id.text_vip_surplus).equals("0天"));
        click(tab.findViewById(R.id.layout_collection));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos));
        RechargeVipActivity screen = open(RechargeVipActivity.class);
        // The VIP screen reuses the coin-balance view id to show the remaining VIP days.
        assertEquals("0天", text(screen.getWindow().getDecorView(), R.id.text_user_coin_balance));
        idleUntil(() -> rows(screen.getWindow().getDecorView()) == 1);
        click(screen.findViewById(R.id.text_commit_recharge));
        idleUntil(() -> "支付失败".equals(toast()));
        // An unpaid attempt leaves vipEndTime at 0.
        assertEquals(0, account.getLongValue("vipEndTime"));

        PayTask.paid = true;
        click(screen.findViewById(R.id.text_commit_recharge));
        idleUntil(screen::isFinishing);
        // Whole days left, by integer division. An end time a little short of 30 days from now,
        // such as 2591999000 ms, gives 2591999000 / 86400000 = 29.
        long days = (account.getLongValue("vipEndTime") - System.currentTimeMillis()) / 86400000L;
        assertEquals(29, days);
        // The screen returns result code 2001 and a VIP_OK_TAG extra of true to its caller. The
        // myself tab then shows 30 days.
        assertEquals(2001, shadowOf(screen).getResultCode());
        assertTrue(shadowOf(screen).getResultIntent().getBooleanExtra("VIP_OK_TAG", false));
        idleUntil(() -> text(tab, R.id.text_vip_surplus).equals("30天"));
    }

    @Test
    public void theMoreToggleTappedBeforeTheListArrivesWaitsForIt() {
        loginAs(newUser("abc123"));
        RechargeVipActivity screen;
        synchronized (stub.server.Db.class) {   // the backend answers nothing meanwhile
            screen = Robolectric.buildActivity(RechargeVipActivity.class).setup().get();
            // The toggle is tapped while the list request is held back. Once the lock is released,
            // the list arrives with one row and the toggle still shows its collapsed label.
            click(screen.findViewById(R.id.text_reload_more_or_less));
        }
        idleUntil(() -> rows(screen.getWindow().getDecorView()) == 1);
        assertEquals("更多套餐服务", text(screen.getWindow().getDecorView(), R.id.text_reload_more_or_less));
    }

    @Test
    public void tooFewCoinsForAPaidAlbumLeadToTheRecharge() {
        JSONObject account = newUser("abc123");
        // A VIP end one day ahead goes with 0 coins, so the 20-coin album cannot be paid for.
        account.put("vipEndTime", System.currentTimeMillis() + 86400000L);
        loginAs(account);
        AlbumImageActivity album = Robolectric.buildActivity(AlbumImageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AlbumImageActivity.class).putExtra(AlbumImageActivity.KEY_DATA, 2))
                .setup().get();
        // Waits until the not-logged-in layout is gone before tapping download.
        idleUntil(() -> album.findViewById(R.id.layout_no_login).getVisibility() == View.GONE);
        click(album.findViewById(R.id.tv_download));
        Dialog buy = ShadowDialog.getLatestDialog();
        assertEquals("20猫币", ((TextView) buy.findViewById(R.id.tv_price)).getText().toString());
        // Confirming the purchase with too few coins opens a second dialog, a different instance
        // from the price dialog. Its confirm button starts RechargeCoinActivity.
        click(buy.findViewById(R.id.btn_ok));
        Dialog recharge = ShadowDialog.getLatestDialog();
        assertFalse(recharge == buy);
        started(android.app.Activity.class);
        click(recharge.findViewById(R.id.btn_ok));
        assertTrue(started(RechargeCoinActivity.class));
    }

    static TextView signButton(SignActivity screen) {
        return (TextView) screen.findViewById(R.id.btn_sign);
    }

    /**
     * Counts the children of the sign bar that are selected, so the result runs from 0 up to the
     * bar's child count.
     */
    static int signedCells(SignActivity screen) {
        android.view.ViewGroup bar = (android.view.ViewGroup) screen.findViewById(R.id.view_sign_bar);
        int n = 0;
        for (int i = 0; i < bar.getChildCount(); i++) if (bar.getChildAt(i).isSelected()) n++;
        return n;
    }

    /** The sign info has arrived: the button is unlocked. */
    static void signInfoLoaded(SignActivity screen) {
        // The screen keeps a Boolean under the R.id.lock tag on the button. Boolean.FALSE.equals
        // stays false while the tag is null or TRUE, so this waits for an explicit unlock.
        idleUntil(() -> Boolean.FALSE.equals(signButton(screen).getTag(R.id.lock)));
    }

    @Test
    public void dailySignInMovesTheBarAndTheSeventhDayOffersTheClawMachine() {
        JSONObject account = newUser("abc123");
        loginAs(account);
        SignActivity screen = Robolectric.buildActivity(SignActivity.class).setup().get();
        signInfoLoaded(screen);
        assertEquals("今日签到", signButton(screen).getText().toString());
        assertEquals(0, signedCells(screen));
        click(signButton(screen));
        idleUntil(() -> "今日已签到".equals(signButton(screen).getText().toString()));
        assertEquals(1, signedCells(screen));
        // Advances the main looper clock by 1600 ms so a delayed task posted by the sign-in can
        // run; a WebviewActivity start must then be queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertTrue(started(WebviewActivity.class));
        // A second tap on the same day only shows the already-signed message in the screen's toast
        // layout.
        click(signButton(screen));
        assertEquals("今日已签到", text(screen.getWindow().getDecorView(), R.id.layout_toast));

        // six days signed up to yesterday: today is the seventh
        PayApi.signs.put(account.getLongValue("userId"),
                new JSONObject().fluentPut("last", LocalDate.now().minusDays(1).toString()).fluentPut("count", 6));
        // The seeded record says six days up to yesterday. A new screen therefore shows six cells
        // selected, and the button still offers today's sign-in.
        SignActivity seventh = Robolectric.buildActivity(SignActivity.class).setup().get();
        signInfoLoaded(seventh);
        assertEquals("今日签到", signButton(seventh).getText().toString());
        assertEquals(6, signedCells(seventh));
        click(signButton(seventh));
        // The seventh sign-in fills the bar and opens a prize dialog. Its positive button opens
        // the web page with the userId query and the page title.
        idleUntil(() -> signedCells(seventh) == 7);
        Dialog prize = ShadowDialog.getLatestDialog();
        assertEquals("马上去试试手气", ((TextView) prize.findViewById(R.id.btn_pos)).getText().toString());
        click(prize.findViewById(R.id.btn_pos));
        WebviewActivity page = open(WebviewActivity.class);
        // startsWith allows more query parameters after the userId.
        assertTrue(page.getIntent().getStringExtra("url").startsWith(WebviewActivity.H5_UU_DOLL + "?userId=" + account.getLongValue("userId")));
        assertEquals("抓娃娃", page.getIntent().getStringExtra("title"));
    }

    @Test
    public void aSecondSignInTheSameDayIsRefusedByTheServer() {
        JSONObject account = newUser("abc123");
        loginAs(account);
        SignActivity screen = Robolectric.buildActivity(SignActivity.class).setup().get();
        signInfoLoaded(screen);
        assertEquals("今日签到", signButton(screen).getText().toString());
        // signed meanwhile on another device
        PayApi.signs.put(account.getLongValue("userId"),
                new JSONObject().fluentPut("last", LocalDate.now().toString()).fluentPut("count", 1));
        // The screen loaded its info before the seed, so the button still offers sign-in and the
        // click reaches the server, which refuses it.
        click(signButton(screen));
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("今日已签到", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals("今日签到", signButton(screen).getText().toString());
        // The server keeps the seeded count of 1, so the refused call added nothing.
        assertEquals(1, PayApi.signs.get(account.getLongValue("userId")).getIntValue("count"));

        // a sign-in that did not succeed marks nothing and shows no success
        Dialog shown = ShadowDialog.getLatestDialog();
        // Calls the screen's post-sign handler directly with false. The bar must stay empty and no
        // new dialog may appear, so the latest dialog is still the one captured just before.
        screen.signAfter(false);
        assertEquals(0, signedCells(screen));
        assertEquals(shown, ShadowDialog.getLatestDialog());
    }
}
