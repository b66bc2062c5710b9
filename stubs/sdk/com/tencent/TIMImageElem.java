// Stand-in for the Tencent IM SDK's TIMImageElem: an image message part, kept as its path.
package com.tencent;

import com.alibaba.fastjson.JSONObject;

public class TIMImageElem extends TIMElem {
    private String path;

    public TIMImageElem() {
        type = TIMElemType.Image;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    JSONObject toJson() {
        return super.toJson().fluentPut("path", path);
    }

    @Override
    void read(JSONObject o) {
        path = o.getString("path");
    }
}
