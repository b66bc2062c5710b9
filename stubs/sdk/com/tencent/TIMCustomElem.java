// Stand-in for the Tencent IM SDK's TIMCustomElem: application-defined bytes (UTF-8 text on the wire).
package com.tencent;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;

public class TIMCustomElem extends TIMElem {
    private byte[] data = new byte[0];

    public TIMCustomElem() {
        type = TIMElemType.Custom;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    @Override
    JSONObject toJson() {
        return super.toJson().fluentPut("data", new String(data, StandardCharsets.UTF_8));
    }

    @Override
    void read(JSONObject o) {
        data = o.getString("data").getBytes(StandardCharsets.UTF_8);
    }
}
