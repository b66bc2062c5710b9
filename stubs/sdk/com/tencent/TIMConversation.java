// Stand-in for the Tencent IM SDK's TIMConversation: one peer's messages, kept in step with the backend replacement.
package com.tencent;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;
    /** Oldest first. */
    final List<TIMMessage> messages = new ArrayList<>();

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public String getPeer() {
        return peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public void sendMessage(final TIMMessage msg, final TIMValueCallBack<TIMMessage> cb) {
        msg.conversation = this;
        msg.self = true;
        msg.time = System.currentTimeMillis() / 1000;
        JSONObject req = new JSONObject().fluentPut("peer", peer).fluentPut("type", type.name()).fluentPut("elems", msg.elemsJson());
        TIMManager.getInstance().call("/im/send", req, new TIMManager.Reply() {
            @Override
            public void ok(JSONObject data) {
                msg.seq = data.getLongValue("seq");
                msg.time = data.getLongValue("time");
                msg.status = TIMMessageStatus.SendSucc;
                add(msg);
                cb.onSuccess(msg);
            }

            @Override
            public void fail(int code, String desc) {
                msg.status = TIMMessageStatus.SendFail;
                cb.onError(code, desc);
            }
        });
    }

    /** Messages held on this device: the count before last (newest of all when last is null), newest first. */
    public void getLocalMessage(int count, TIMMessage last, final TIMValueCallBack<List<TIMMessage>> cb) {
        int end = last == null ? messages.size() : Math.max(0, messages.indexOf(last));
        final List<TIMMessage> page = new ArrayList<>(messages.subList(Math.max(0, end - count), end));
        Collections.reverse(page);
        TIMManager.main(new Runnable() {
            @Override
            public void run() {
                cb.onSuccess(page);
            }
        });
    }

    /** The history kept by the server: the count before last (newest of all when last is null), newest first. */
    public void getMessage(int count, TIMMessage last, final TIMValueCallBack<List<TIMMessage>> cb) {
        JSONObject req = new JSONObject().fluentPut("peer", peer).fluentPut("count", count).fluentPut("before", last == null ? 0 : last.seq);
        TIMManager.getInstance().call("/im/history", req, new TIMManager.Reply() {
            @Override
            public void ok(JSONObject data) {
                List<TIMMessage> page = new ArrayList<>();
                for (Object o : data.getJSONArray("messages")) {
                    TIMMessage m = TIMMessage.fromJson((JSONObject) o, TIMConversation.this);
                    TIMMessage held = find(m.seq);
                    page.add(held != null ? held : m);
                }
                cb.onSuccess(page);
            }

            @Override
            public void fail(int code, String desc) {
                cb.onError(code, desc);
            }
        });
    }

    /** The newest count messages held on this device, newest first; like the SDK's, callable off the main thread. */
    public synchronized List<TIMMessage> getLastMsgs(long count) {
        List<TIMMessage> page = new ArrayList<>(messages.subList((int) Math.max(0, messages.size() - count), messages.size()));
        Collections.reverse(page);
        return page;
    }

    public void setReadMessage() {
        if (getUnreadMessageNum() == 0) return;
        for (TIMMessage m : messages) m.read = true;
        TIMManager.getInstance().call("/im/read", new JSONObject().fluentPut("peer", peer), null);
    }

    public long getUnreadMessageNum() {
        long n = 0;
        for (TIMMessage m : messages) if (!m.read) n++;
        return n;
    }

    TIMMessage find(long seq) {
        for (TIMMessage m : messages) if (m.seq == seq) return m;
        return null;
    }

    /** Adds a message unless it is already held; false for one already held. */
    synchronized boolean add(TIMMessage m) {
        if (find(m.seq) != null) return false;
        m.conversation = this;
        int i = messages.size();
        while (i > 0 && messages.get(i - 1).seq > m.seq) i--;
        messages.add(i, m);
        return true;
    }

    long lastSeq() {
        return messages.isEmpty() ? 0 : messages.get(messages.size() - 1).seq;
    }
}
