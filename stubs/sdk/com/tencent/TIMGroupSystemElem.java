// Stand-in for the Tencent IM SDK's TIMGroupSystemElem: a group event notice (the backend replacement keeps no groups, so none arrive).
package com.tencent;

import com.alibaba.fastjson.JSONObject;

public class TIMGroupSystemElem extends TIMElem {
    private TIMGroupSystemElemType subtype = TIMGroupSystemElemType.INVALID;
    private String groupId;

    public TIMGroupSystemElem() {
        type = TIMElemType.GroupSystem;
    }

    public TIMGroupSystemElemType getSubtype() {
        return subtype;
    }

    public String getGroupId() {
        return groupId;
    }

    @Override
    void read(JSONObject o) {
        subtype = TIMGroupSystemElemType.valueOf(o.getString("subtype"));
        groupId = o.getString("groupId");
    }
}
