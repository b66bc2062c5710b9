// Stand-in for the Tencent IM SDK's TIMManager: logs in to the backend replacement's IM service, keeps the user's
// conversations, polls for new messages and hands them to the message listeners on the main thread.
package com.tencent;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class TIMManager {
    /** How often new messages are fetched while logged in. */
    private static final long POLL_MILLIS = 1000;
    private static final TIMManager instance = new TIMManager();
    private final ScheduledExecutorService io = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "TIM");
            t.setDaemon(true);
            return t;
        }
    });
    private final List<TIMMessageListener> listeners = new ArrayList<>();
    private final Map<String, TIMConversation> conversations = new LinkedHashMap<>();
    private String url;
    private TIMConnListener connListener;
    private TIMRefreshListener refreshListener;
    private TIMUserStatusListener statusListener;
    private volatile String identifier, sig, session;
    /** Raised on each login and logout; a poll of an older login stops. */
    private volatile int generation;
    private volatile long lastSeq;

    interface Reply {
        void ok(JSONObject data);

        void fail(int code, String desc);
    }

    public static TIMManager getInstance() {
        return instance;
    }

    static void main(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** The backend's address is the app's "URL" meta-data. */
    public void init(Context context) {
        try {
            url = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("URL");
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * These three bodies are empty in this stub, so the settings change nothing; in the SDK each
     * call changes what it reports, stores or keeps about groups.
     */
    public void disableAutoReport() {
    }

    public void disableRecentContact() {
    }

    public void enableGroupInfoStorage(boolean enable) {
    }

    public void setOfflinePushListener(TIMOfflinePushListener listener) {
        // messages arrive only while the app runs and polls, so there is no offline notification to hand on
    }

    public void setConnectionListener(TIMConnListener listener) {
        connListener = listener;
    }

    public void addMessageListener(TIMMessageListener listener) {
        listeners.add(listener);
    }

    public void removeMessageListener(TIMMessageListener listener) {
        listeners.remove(listener);
    }

    public void setRefreshListener(TIMRefreshListener listener) {
        refreshListener = listener;
    }

    public void setUserStatusListener(TIMUserStatusListener listener) {
        statusListener = listener;
    }

    /**
     * sdkAppId is ignored here, unlike the SDK, which uses it to choose the app on Tencent's
     * service; the user and sig are only sent along with each later request.
     */
    public void login(int sdkAppId, TIMUser user, String userSig, final TIMCallBack cb) {
        final int gen = ++generation;
        identifier = user.identifier;
        sig = userSig;
        session = null;
        call("/im/login", new JSONObject(), new Reply() {
            @Override
            public void ok(JSONObject data) {
                if (gen != generation) return;
                session = data.getString("session");
                conversations.clear();
                lastSeq = 0;
                receive(data, false);
                cb.onSuccess();
                if (connListener != null) connListener.onConnected();
                if (refreshListener != null) refreshListener.onRefresh();
                // New messages reach this stub only through this task, which polls the server once
                // a second, where the SDK has them pushed over its own connection.
                io.schedule(poll(gen), POLL_MILLIS, TimeUnit.MILLISECONDS);
            }

            @Override
            public void fail(int code, String desc) {
                if (gen == generation) identifier = null;
                cb.onError(code, desc);
            }
        });
    }

    public void logout(final TIMCallBack cb) {
        // Unlike the SDK, this stub sends the logout request without waiting for its reply, and cb
        // succeeds on the main thread whatever the server answers.
        call("/im/logout", new JSONObject(), null);
        generation++;
        identifier = null;
        session = null;
        conversations.clear();
        main(new Runnable() {
            @Override
            public void run() {
                if (cb != null) cb.onSuccess();
            }
        });
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        TIMConversation c = conversations.get(type + ":" + peer);
        if (c == null) {
            c = new TIMConversation(type, peer);
            conversations.put(type + ":" + peer, c);
        }
        return c;
    }

    /** Conversations that hold messages, the one with the oldest last message first. */
    private List<TIMConversation> listed() {
        List<TIMConversation> list = new ArrayList<>();
        for (TIMConversation c : conversations.values()) if (!c.messages.isEmpty()) list.add(c);
        Collections.sort(list, new Comparator<TIMConversation>() {
            @Override
            public int compare(TIMConversation a, TIMConversation b) {
                return Long.compare(a.lastSeq(), b.lastSeq());
            }
        });
        return list;
    }

    public long getConversationCount() {
        return listed().size();
    }

    public TIMConversation getConversationByIndex(long index) {
        return listed().get((int) index);
    }

    public boolean deleteConversationAndLocalMsgs(TIMConversationType type, String peer) {
        conversations.remove(type + ":" + peer);
        call("/im/delete", new JSONObject().fluentPut("peer", peer), null);
        // Always true in this stub, even before the server has answered; the SDK reports whether
        // the deletion succeeded.
        return true;
    }

    private Runnable poll(final int gen) {
        return new Runnable() {
            @Override
            public void run() {
                if (gen != generation) return;
                call("/im/sync", new JSONObject().fluentPut("since", lastSeq), new Reply() {
                    @Override
                    public void ok(JSONObject data) {
                        if (gen == generation) receive(data, true);
                    }

                    @Override
                    public void fail(int code, String desc) {
                        if (gen != generation || code < 0) return;
                        // the server refuses a sig that is no longer the user's (2) or a session another login replaced (1)
                        generation++;
                        session = null;
                        if (statusListener == null) return;
                        if (code == 2) statusListener.onUserSigExpired();
                        else statusListener.onForceOffline();
                    }
                });
                if (gen == generation) io.schedule(this, POLL_MILLIS, TimeUnit.MILLISECONDS);
            }
        };
    }

    /** On the main thread: files the listed messages and, when asked, hands the new ones from others to the listeners. */
    private void receive(JSONObject data, boolean notify) {
        List<TIMMessage> fresh = new ArrayList<>();
        for (Object o : data.getJSONArray("messages")) {
            JSONObject j = (JSONObject) o;
            TIMConversation c = getConversation(TIMConversationType.valueOf(j.getString("type")), j.getString("peer"));
            TIMMessage m = TIMMessage.fromJson(j, c);
            lastSeq = Math.max(lastSeq, m.seq);
            if (c.add(m) && !m.self) fresh.add(m);
        }
        if (!notify || fresh.isEmpty()) return;
        for (TIMMessageListener l : new ArrayList<>(listeners)) {
            if (l.onNewMessages(fresh)) break;
        }
    }

    /** Posts req (plus the login) to the backend off the main thread; the reply, if any, runs on the main thread. */
    void call(final String path, final JSONObject req, final Reply reply) {
        req.put("identifier", identifier);
        req.put("usersig", sig);
        req.put("session", session);
        io.execute(new Runnable() {
            @Override
            public void run() {
                JSONObject answer;
                try {
                    answer = post(path, req);
                } catch (Exception e) {
                    answer = new JSONObject().fluentPut("code", -1).fluentPut("tips", String.valueOf(e));
                }
                final JSONObject a = answer;
                if (reply != null) main(new Runnable() {
                    @Override
                    public void run() {
                        if (a.getIntValue("code") == 0) reply.ok(a.getJSONObject("data"));
                        else reply.fail(a.getIntValue("code"), a.getString("tips"));
                    }
                });
            }
        });
    }

    private JSONObject post(String path, JSONObject req) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url + path).openConnection();
        c.setConnectTimeout(5000);
        c.setReadTimeout(10000);
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        OutputStream out = c.getOutputStream();
        out.write(("req=" + URLEncoder.encode(req.toJSONString(), "UTF-8")).getBytes("UTF-8"));
        out.close();
        InputStream in = c.getInputStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
        in.close();
        return JSON.parseObject(body.toString("UTF-8"));
    }
}
