// Stand-in for the Tencent IM SDK's TIMElem: one part of a message; here also its JSON form on the backend replacement.
package com.tencent;

import com.alibaba.fastjson.JSONObject;

public class TIMElem {
    protected TIMElemType type = TIMElemType.Invalid;

    public TIMElemType getType() {
        return type;
    }

    JSONObject toJson() {
        return new JSONObject().fluentPut("type", type.name());
    }

    static TIMElem fromJson(JSONObject o) {
        TIMElemType t = TIMElemType.valueOf(o.getString("type"));
        TIMElem e;
        if (t == TIMElemType.Custom) {
            e = new TIMCustomElem();
        } else if (t == TIMElemType.Image) {
            e = new TIMImageElem();
        } else if (t == TIMElemType.Face) {
            e = new TIMFaceElem();
        } else if (t == TIMElemType.GroupSystem) {
            e = new TIMGroupSystemElem();
        } else {
            e = new TIMElem();
        }
        e.read(o);
        return e;
    }

    void read(JSONObject o) {
    }
}
