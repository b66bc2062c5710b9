/*
 * Robolectric tests for instant messaging and push: IM login and logout tied to the app's own
 * login, loss of the session, the conversation list, chat history, background notifications, and
 * push taps. ImApi, DynamicApi and Db are stub server classes. The tests both call them directly
 * and, through post, send them HTTP requests as if from another device. imLogin stores the new
 * account in the field me and returns its id. The @After method logs the IM SDK out so no session
 * carries into the next test. row forces a measure and layout on a list, so holders exist without
 * a window ever drawing.
 */
package com.velsato.cat26;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushManager;
import com.velsato.cat26.IM.IMHelper;
import com.velsato.cat26.IM.listener.MCTIMMessageListener;
import com.velsato.cat26.activity.AlbumImageActivity;
import com.velsato.cat26.activity.AttenActivity;
import com.velsato.cat26.activity.HPlayerActivity;
import com.velsato.cat26.activity.LoginActivity;
import com.velsato.cat26.activity.MainActivity;
import com.velsato.cat26.activity.MessageActivity;
import com.velsato.cat26.activity.MessageDetailActivity;
import com.velsato.cat26.activity.OtherUserInfoActivity;
import com.velsato.cat26.activity.StartActivity;
import com.velsato.cat26.activity.WebviewActivity;
import com.velsato.cat26.advert.AppAdvertActivity;
import com.velsato.cat26.receiver.MessageReceiver;
import com.velsato.cat26.util.YGUtil;
import com.velsato.frame.dao.UserDao;
import com.velsato.frame.util.PropertiesUtil;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

import stub.server.Db;
import stub.server.DynamicApi;
import stub.server.ImApi;

public class ImTest extends AppTest {
    /**
     * Set by each imLogin call and replaced by a second call, as the logout test does before
     * reading me again. It is null in tests that never call imLogin.
     */
    private JSONObject me;

    @After
    public void leaveIm() {
        // Passes a null callback, so the test does not wait on the logout's outcome.
        TIMManager.getInstance().logout(null);
    }

    /** A new account logged in on this device, IM included. */
    private long imLogin() {
        me = newUser("secret1");
        loginAs(me);
        // The IM login uses the logged-in user's id as a string together with its stored
        // signature.
        IMHelper.getInstance().login("" + F.user().getUserId(), F.user().getUsersig());
        // The login counts as done only when the server's sessions map holds this user id.
        idleUntil(() -> ImApi.sessions.containsKey(me.getLongValue("userId")));
        return me.getLongValue("userId");
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // Checking the target first means a wrong screen fails here, with its name, rather than
        // somewhere inside setup.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Intent next() {
        // Reads the application-wide queue, so it catches starts made from any context, including
        // receivers and pending intents.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** A row of the list, scrolled to and laid out. */
    private static View row(RecyclerView list, int position) {
        // Scrolls, then measures at exactly 480×800 and lays out, because no window drives layout
        // in these tests. A position that is still unbound gives null, which callers' wait
        // conditions treat as not yet ready.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private static String text(View row, int id) {
        // Returning null for a missing row lets a wait condition be checked before the row exists,
        // without throwing.
        return row == null ? null : ((TextView) row.findViewById(id)).getText().toString();
    }

    /** A request from another device: form fields given as name, value, ...; the answer's body. */
    private static String post(String path, String... form) throws Exception {
        StringBuilder body = new StringBuilder();
        // Arguments come in name/value pairs, and only the values are URL-encoded. For example,
        // ("a", "x y", "b", "1") becomes a=x+y&b=1. An odd number of arguments throws
        // ArrayIndexOutOfBoundsException at form[i + 1].
        for (int i = 0; i < form.length; i += 2) body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
        HttpURLConnection c = (HttpURLConnection) new URL(Db.BASE + path).openConnection();
        // Turning on output makes HttpURLConnection send the body as a POST.
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        // Any status other than 200 fails the test before the body is read.
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            return new String(DynamicTest.readAll(in), "UTF-8");
        }
    }

    @Test
    public void theAppsLoginLogsIntoImAndLogoutLeavesIt() {
        JSONObject account = newUser("secret1");
        long id = account.getLongValue("userId");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText(account.getString("phone"));
        ((EditText) login.findViewById(R.id.et_password)).setText("secret1");
        // Logs in through the login screen itself. The wait that follows checks that the app's
        // login also logged into IM.
        login.findViewById(R.id.btn_login).performClick();
        idleUntil(() -> ImApi.sessions.containsKey(id));
        ImApi.systemText(id, "欢迎");
        // One system text gives exactly one conversation, which the logout must then remove.
        idleUntil(() -> TIMManager.getInstance().getConversationCount() == 1);

        YGUtil.doLogout(login);
        idleUntil(() -> !ImApi.sessions.containsKey(id));
        // After the app logs out, the server has dropped the session and no conversations are left
        // on the device.
        assertEquals(0, TIMManager.getInstance().getConversationCount());

        // a later start with the stored account logs in again
        loginAs(account);
        // Starting the app with a stored account must log into IM again without the login screen.
        Robolectric.buildActivity(StartActivity.class).setup();
        idleUntil(() -> ImApi.sessions.containsKey(id));
    }

    @Test
    public void losingTheImLoginLogsTheAppOut() throws Exception {
        long id = imLogin();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the account logs in to IM on another device
        post("/im/login", "req", new JSONObject().fluentPut("identifier", "" + id).fluentPut("usersig", me.getString("usersig")).toJSONString());
        idleUntil(() -> F.user() == null);
        assertEquals("您的账号已在其他设备登录，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // the account logs in to the app elsewhere: this device's IM signature is no longer valid
        imLogin();
        // A fresh app session for the account leaves this device's IM signature out of date, and
        // the app logs out with a different toast.
        Db.newSession(me);
        idleUntil(() -> F.user() == null);
        assertEquals("登录已过期，请重新登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theConversationListShowsSystemAndUserChats() {
        long id = imLogin();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The wait ends once the advert entry stored in preferences is non-empty, so the advert
        // row checked below is visible.
        idleUntil(() -> !PropertiesUtil.getInstance().getString(PropertiesUtil.SpKey.ADVERT, "").isEmpty());
        main.findViewById(R.id.btn_message).performClick();
        MessageActivity screen = open(MessageActivity.class, shadowOf(main).getNextStartedActivity());
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerview_list);
        assertEquals("消息", ((TextView) screen.findViewById(R.id.title_name)).getText().toString());

        // the header: the follow entry and the message advert
        screen.findViewById(R.id.rl_attend).performClick();
        assertEquals(AttenActivity.class.getName(), next().getComponent().getClassName());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_ad).getVisibility());
        screen.findViewById(R.id.rl_ad).performClick();
        assertEquals(AppAdvertActivity.class.getName(), next().getComponent().getClassName());

        // new messages arrive and the list refreshes: newest first, with unread badges
        ImApi.systemText(id, "欢迎来到猫咪相册");
        ImApi.systemMessage(id, 10001, ImApi.TEXT, new JSONObject().fluentPut("text", "你好呀"));
        // The user's message arrived last, so it is at row 0 and the system message at row 1.
        idleUntil(() -> "你好呀".equals(text(row(list, 0), R.id.text_content)) && "欢迎来到猫咪相册".equals(text(row(list, 1), R.id.text_content)));
        // Arriving messages also send a broadcast with the private-message action.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "com.velsato.xgm.RECEIVE_PRIVATE_MESSAGE".equals(i.getAction())));
        View user = row(list, 0);
        View system = row(list, 1);
        assertEquals("小喵摄影", text(user, R.id.text_nick));
        assertEquals("1", text(user, R.id.text_unread_num));
        // text_system is shown only on the system chat's row.
        assertEquals(View.GONE, user.findViewById(R.id.text_system).getVisibility());
        assertEquals("系统消息", text(system, R.id.text_nick));
        assertEquals(View.VISIBLE, system.findViewById(R.id.text_system).getVisibility());

        // delete with confirm; the long press opens no chat
        user.performLongClick();
        // Confirming the long-press dialog deletes the conversation. Checking next() afterwards
        // shows that the long press started no chat screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        idleUntil(() -> list.getAdapter().getItemCount() == 1);
        assertNull(next());
        // the server forgot it too: a new IM login lists the system chat alone
        TIMManager.getInstance().logout(null);
        IMHelper.getInstance().login("" + id, F.user().getUsersig());
        idleUntil(() -> TIMManager.getInstance().getConversationCount() == 1);
        // Logging into IM again fetches conversations from the server. Only peer "1", the system
        // chat, comes back, so the deletion reached the server.
        assertEquals("1", TIMManager.getInstance().getConversationByIndex(0).getPeer());
    }

    /** Runs held io work on a thread of its own and forgets it. */
    private static void runOffMain(List<Runnable> held) throws InterruptedException {
        // Each held task runs in order on a single new thread. join waits for all of them, so
        // everything they posted to the main looper is queued by the time this returns.
        Thread t = new Thread(() -> held.forEach(Runnable::run));
        t.start();
        t.join();
        // Clearing a subList removes those entries from the list it was cut from.
        held.clear();
    }

    @Test
    public void conversationRowsAreFilledOffTheMainThreadAndOnlyIntoTheirOwnRow() throws Exception {
        long id = imLogin();
        ImApi.systemText(id, "欢迎来到猫咪相册");
        ImApi.systemMessage(id, 10001, ImApi.TEXT, new JSONObject().fluentPut("text", "你好呀"));
        idleUntil(() -> TIMManager.getInstance().getConversationCount() == 2);
        List<Runnable> held = new ArrayList<>();
        // Each scheduler passed in is replaced by one that only queues tasks into held. No IO work
        // runs until runOffMain is called.
        RxJavaHooks.setOnIOScheduler(s -> Schedulers.from(held::add));
        try {
            RecyclerView list = (RecyclerView) Robolectric.buildActivity(MessageActivity.class).setup().get().findViewById(R.id.recyclerview_list);
            // The first batch comes from the screen's setup. Running it lets the rows be bound,
            // and binding queues the rows' own fetches.
            runOffMain(held);
            idleUntil(() -> row(list, 1) != null);
            // the rows' fetches store the sender without the main thread
            assertNull(UserDao.getInstance(RuntimeEnvironment.getApplication()).getUser(10001));
            runOffMain(held);
            assertNotNull(UserDao.getInstance(RuntimeEnvironment.getApplication()).getUser(10001));
            idleUntil(() -> "你好呀".equals(text(row(list, 0), R.id.text_content)));

            // a holder bound to the other chat and then back: the other chat's result comes late
            RecyclerView.ViewHolder holder = list.getChildViewHolder(row(list, 0));
            // The list is emptied, so the two binds below queue exactly two tasks: index 0 from
            // binding position 1, and index 1 from binding position 0.
            held.clear();
            ((RecyclerView.Adapter) list.getAdapter()).onBindViewHolder(holder, 1);
            ((RecyclerView.Adapter) list.getAdapter()).onBindViewHolder(holder, 0);
            // The fetch for position 0 runs first, and the main looper posts its result. Clearing
            // that subList then leaves the position 1 fetch alone at index 0.
            runOffMain(held.subList(1, 2));
            shadowOf(Looper.getMainLooper()).idle();
            runOffMain(held.subList(0, 1));
            shadowOf(Looper.getMainLooper()).idle();
            // The position 1 fetch finished last, yet the holder still shows position 0's text, so
            // a late result must not overwrite a row now bound elsewhere.
            assertEquals("你好呀", text(holder.itemView, R.id.text_content));
        } finally {
            // The default IO scheduler is restored even if an assertion failed, so later tests do
            // not queue work that never runs.
            RxJavaHooks.setOnIOScheduler(null);
        }
    }

    @Test
    public void aFollowedUsersNewPostReachesTheFollowerAsADynamicNotice() throws Exception {
        long id = imLogin();
        // The test account follows 10001 before that author posts. The post is sent with the
        // author's session token and carries one three-byte image encoded as Base64.
        DynamicApi.following(id).add(10001L);
        JSONObject author = Db.users.get(10001L);
        Db.newSession(author);
        post("/api/dynamic/post", "userId", "10001", "token", author.getString("token"), "req", "{\"type\":1,\"desc\":\"今天的猫\"}",
                "file0", Base64.getEncoder().encodeToString(new byte[]{1, 2, 3}), "name0", "a.png");
        RecyclerView list = (RecyclerView) Robolectric.buildActivity(MessageActivity.class).setup().get().findViewById(R.id.recyclerview_list);
        idleUntil(() -> "动态通知".equals(text(row(list, 0), R.id.text_nick)));
        // The dynamic notice joins the author's name and the post's text.
        assertEquals("小喵摄影发布了新动态：今天的猫", text(row(list, 0), R.id.text_content));
    }

    @Test
    public void aChatShowsItsHistoryPageByPageAndOpensItsCards() {
        long id = imLogin();
        // 22 text messages plus an album card and a dynamic card give the 24 unread messages the
        // row asserts.
        for (int i = 1; i <= 22; i++) {
            ImApi.systemMessage(id, 10001, ImApi.TEXT, new JSONObject().fluentPut("text", "第" + i + "条"));
        }
        ImApi.systemMessage(id, 10001, ImApi.IMAGE_ALBUM, new JSONObject().fluentPut("albumId", 3).fluentPut("dsc", "新专辑").fluentPut("url", "/media/face.png"));
        ImApi.systemMessage(id, 10001, ImApi.IMAGE_DYNAMIC, new JSONObject().fluentPut("userId", 10001).fluentPut("dynamicId", 9).fluentPut("dsc", "新动态"));
        MessageActivity screen = Robolectric.buildActivity(MessageActivity.class).setup().get();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerview_list);
        idleUntil(() -> "新动态".equals(text(row(list, 0), R.id.text_content)));
        assertEquals("24", text(row(list, 0), R.id.text_unread_num));

        row(list, 0).performClick();
        MessageDetailActivity chat = open(MessageDetailActivity.class, shadowOf(screen).getNextStartedActivity());
        assertEquals("小喵摄影", ((TextView) chat.findViewById(R.id.title_name)).getText().toString());
        // Opening the chat marks the conversation read, bringing its unread count to 0.
        assertEquals(0, TIMManager.getInstance().getConversation(TIMConversationType.C2C, "10001").getUnreadMessageNum());
        RecyclerView history = (RecyclerView) chat.findViewById(R.id.recyclerview_list);
        idleUntil(() -> "新动态".equals(text(row(history, 0), R.id.text_dsc)));
        assertEquals("新专辑", text(row(history, 1), R.id.text_dsc));
        assertEquals("第22条", text(row(history, 2), R.id.text_dsc));
        // History loads 20 messages per page, so the first page ends at the 20th-newest message.
        assertEquals(20, history.getAdapter().getItemCount());

        // the cards open the album and the post's author
        row(history, 1).findViewById(R.id.layout_album_picture).performClick();
        Intent album = shadowOf(chat).getNextStartedActivity();
        assertEquals(AlbumImageActivity.class.getName(), album.getComponent().getClassName());
        assertEquals(3, album.getIntExtra(AlbumImageActivity.KEY_DATA, 0));
        row(history, 0).findViewById(R.id.layout_album_picture).performClick();
        assertEquals(OtherUserInfoActivity.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());

        // scrolling on at the end fetches the older page once
        history.scrollBy(0, 100000);
        history.scrollBy(0, -10);
        history.scrollBy(0, 100000);
        idleUntil(() -> history.getAdapter().getItemCount() >= 24);
        // A condition that is already true gives one more pass, so a duplicate fetch that arrives
        // late would still change the count before it is checked.
        idleUntil(() -> true);
        assertEquals(24, history.getAdapter().getItemCount());
        assertEquals("第1条", text(row(history, 23), R.id.text_dsc));

        // a message arriving while the chat is open goes on top and stays read
        ImApi.systemMessage(id, 10001, ImApi.TEXT, new JSONObject().fluentPut("text", "还在吗"));
        idleUntil(() -> "还在吗".equals(text(row(history, 0), R.id.text_dsc)));
        // and one with blank content shows none of another message's and opens nothing, not the card tapped before
        TIMMessage blank = new TIMMessage();
        blank.addElement(new TIMCustomElem());
        chat.showMessage(blank);
        assertEquals("", text(row(history, 0), R.id.text_dsc));
        row(history, 0).findViewById(R.id.layout_album_picture).performClick();
        assertNull(shadowOf(chat).getNextStartedActivity());
        // the read marks are the server's too
        TIMManager.getInstance().logout(null);
        IMHelper.getInstance().login("" + id, F.user().getUsersig());
        idleUntil(() -> TIMManager.getInstance().getConversationCount() == 1);
        // After logging into IM again the unread count is still 0, so the read marks were stored
        // on the server as well.
        assertEquals(0, TIMManager.getInstance().getConversationByIndex(0).getUnreadMessageNum());
    }

    @Test
    public void aMessageInTheBackgroundPostsANotification() throws Exception {
        long id = imLogin();
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        ImApi.systemText(id, "后台消息");
        // A message with no screen showing posts notification 1000.
        idleUntil(() -> shadowOf(manager).getNotification(1000) != null);
        Notification n = shadowOf(manager).getNotification(1000);
        assertEquals("猫咪相册", shadowOf(n).getContentTitle().toString());
        assertEquals("你收到了一条新消息", shadowOf(n).getContentText().toString());
        // Sending the notification's pending intent must open the main screen.
        n.contentIntent.send();
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());

        // with a screen showing, nothing is posted
        manager.cancelAll();
        Robolectric.buildActivity(MessageActivity.class).setup();
        ImApi.systemText(id, "前台消息");
        // Waiting for peer "1" to reach 2 unread, the background message plus this one, confirms
        // the second message arrived before checking that no notification was posted.
        idleUntil(() -> TIMManager.getInstance().getConversation(TIMConversationType.C2C, "1").getUnreadMessageNum() == 2);
        assertNull(shadowOf(manager).getNotification(1000));
    }

    @Test
    public void theFeedTabsChatNoticeShowsTheNewestUnreadSenderAndOpensTheChat() throws Exception {
        long id = imLogin();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> main.findViewById(R.id.ll_notice_dynamic_message) != null);
        View notice = main.findViewById(R.id.ll_notice_dynamic_message);
        assertEquals(View.GONE, notice.getVisibility());
        ImApi.systemMessage(id, 10001, ImApi.TEXT, new JSONObject().fluentPut("text", "早"));
        // The sleep keeps the two messages more than a second apart, so the notice must pick the
        // later sender, 10002.
        Thread.sleep(1100);
        ImApi.systemMessage(id, 10002, ImApi.TEXT, new JSONObject().fluentPut("text", "晚"));
        idleUntil(() -> TIMManager.getInstance().getConversationCount() == 2 && notice.getVisibility() == View.VISIBLE);
        notice.performClick();
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals("10002", chat.getStringExtra("peer"));
        assertEquals("橘猫工作室", ((TextView) open(MessageDetailActivity.class, chat).findViewById(R.id.title_name)).getText().toString());
        assertEquals(0, TIMManager.getInstance().getConversation(TIMConversationType.C2C, "10002").getUnreadMessageNum());
    }

    @Test
    public void theChatNoticeTakesAMessageWithoutAChatCardAndAClearedListenerHandsOver() throws Exception {
        long id = imLogin();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View notice = main.findViewById(R.id.ll_notice_dynamic_message);
        // another user sends a face, which carries no chat card
        JSONObject other = newUser("secret1");
        Db.newSession(other);
        JSONObject im = new JSONObject().fluentPut("identifier", other.getString("userId")).fluentPut("usersig", other.getString("usersig"));
        // Another account logs into IM over HTTP, and the session taken from the response's data
        // is sent with its message.
        im.put("session", JSONObject.parseObject(post("/im/login", "req", im.toJSONString())).getJSONObject("data").getString("session"));
        post("/im/send", "req", im.fluentPut("type", "C2C").fluentPut("peer", "" + id).fluentPut("elems",
                new JSONArray().fluentAdd(new JSONObject().fluentPut("type", "Face").fluentPut("index", 10).fluentPut("data", ""))).toJSONString());
        idleUntil(() -> notice.getVisibility() == View.VISIBLE);
        notice.performClick();
        assertEquals(other.getString("userId"), shadowOf(main).getNextStartedActivity().getStringExtra("peer"));

        // after clear, the next listener gets the messages
        MCTIMMessageListener.getInstance().clear();
        List<Object> seen = new ArrayList<>();
        MCTIMMessageListener.getInstance().addObserver((o, message) -> seen.add(message));
        ImApi.systemText(id, "还在");
        idleUntil(() -> !seen.isEmpty());
    }

    @Test
    public void pushIsRegisteredForEachUserThatStartsIt() {
        loginAs(newUser("secret1"));
        MCApplication.getInstance().startXGpush();
        // The wait ends when the application's success field is 1 after startXGpush.
        idleUntil(() -> MCApplication.getInstance().success == 1);
        // another user logs in and push starts again
        JSONObject next = newUser("secret1");
        loginAs(next);
        MCApplication.getInstance().startXGpush();
        // Starting push again after a different user logs in must register that user's id as the
        // push manager's account.
        idleUntil(() -> next.getString("userId").equals(XGPushManager.account));
    }

    private static Intent tapPush(String customContent) {
        Context app = RuntimeEnvironment.getApplication();
        // Sends the feedback action straight to MessageReceiver, with the custom JSON and action
        // type 0.
        app.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_FEEDBACK).setClass(app, MessageReceiver.class)
                .putExtra("title", "推送标题").putExtra("customContent", customContent).putExtra("actionType", 0L));
        // A one-element array lets the lambda store the intent it finds, since a captured local
        // cannot be reassigned.
        Intent[] started = new Intent[1];
        idleUntil(() -> (started[0] = next()) != null);
        return started[0];
    }

    @Test
    public void aTappedPushOpensWhatItsJumpTypeNames() {
        loginAs(newUser("secret1"));
        Intent main = tapPush("{\"jumpType\":1,\"albumId\":3}");
        // jumpType 1 opens the main screen, which then starts the album given by albumId 3.
        open(MainActivity.class, main);
        assertEquals(3, next().getIntExtra(AlbumImageActivity.KEY_DATA, 0));

        open(MainActivity.class, tapPush("{\"jumpType\":2,\"albumId\":4,\"albumUrl\":\"/media/v.mp4\"}"));
        // jumpType 2 leads, through the main screen, to the video player.
        assertEquals(HPlayerActivity.class.getName(), next().getComponent().getClassName());

        Intent web = tapPush("{\"jumpType\":3,\"url\":\"http://127.0.0.1/h5/a.html\"}");
        assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
        // jumpType 3 opens the web view directly, with the url from the custom content.
        assertEquals("http://127.0.0.1/h5/a.html", web.getStringExtra("url"));

        Intent text = tapPush("{\"jumpType\":4}");
        assertEquals(MainActivity.class.getName(), text.getComponent().getClassName());
        // jumpType 4 opens only the main screen, and the intent carries no jumpType extra.
        assertTrue(text.getExtras() == null || !text.hasExtra("jumpType"));
    }
}
