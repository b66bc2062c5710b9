// Stand-in for the Tencent IM SDK's TIMMessage: a list of elements plus sender side, time and state.
package com.tencent;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * getRecvFlag always gives ReceiveAndNotify in this stub, whatever the group's setting, while the
 * SDK reports the receive option set for the message's group.
 */
public class TIMMessage {
    private final List<TIMElem> elems = new ArrayList<>();
    TIMConversation conversation;
    boolean self = true;
    boolean read = true;
    long time;
    long seq;
    TIMMessageStatus status = TIMMessageStatus.Sending;
    TIMMessageOfflinePushSettings push;

    public void setOfflinePushSettings(TIMMessageOfflinePushSettings settings) {
        push = settings;
    }

    public int addElement(TIMElem elem) {
        if (elem == null) return 1;
        elems.add(elem);
        return 0;
    }

    public long getElementCount() {
        return elems.size();
    }

    public TIMElem getElement(int i) {
        return i < elems.size() ? elems.get(i) : null;
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    public boolean isSelf() {
        return self;
    }

    public TIMGroupReceiveMessageOpt getRecvFlag() {
        return TIMGroupReceiveMessageOpt.ReceiveAndNotify;
    }

    public TIMMessageStatus status() {
        return status;
    }

    /** Seconds since the epoch. */
    public long timestamp() {
        return time;
    }

    JSONArray elemsJson() {
        JSONArray a = new JSONArray();
        for (TIMElem e : elems) a.add(e.toJson());
        return a;
    }

    /** A message as the backend replacement lists it: seq, peer, self, read, time, elems. */
    static TIMMessage fromJson(JSONObject o, TIMConversation conversation) {
        TIMMessage m = new TIMMessage();
        m.conversation = conversation;
        m.seq = o.getLongValue("seq");
        m.self = o.getBooleanValue("self");
        m.read = m.self || o.getBooleanValue("read");
        m.time = o.getLongValue("time");
        m.status = TIMMessageStatus.SendSucc;
        for (Object e : o.getJSONArray("elems")) m.elems.add(TIMElem.fromJson((JSONObject) e));
        return m;
    }
}
