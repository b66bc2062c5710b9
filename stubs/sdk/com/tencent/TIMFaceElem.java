// Stand-in for the Tencent IM SDK's TIMFaceElem: a face (emoticon) message part, kept as its index and bytes.
package com.tencent;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;

public class TIMFaceElem extends TIMElem {
    private byte[] data = new byte[0];
    private int index;

    public TIMFaceElem() {
        type = TIMElemType.Face;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    JSONObject toJson() {
        return super.toJson().fluentPut("index", index).fluentPut("data", new String(data, StandardCharsets.UTF_8));
    }

    @Override
    void read(JSONObject o) {
        index = o.getIntValue("index");
        data = o.getString("data").getBytes(StandardCharsets.UTF_8);
    }
}
