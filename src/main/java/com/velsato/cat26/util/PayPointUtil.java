/*
 * Reports a paywall hit. It fills the shared request map with the item id and type, and adds the
 * user id only when someone is logged in. The map goes as JSON under the key "req" to a
 * SendExposureTask built with BaseService.PAY_POINT.
 */
package com.velsato.cat26.util;

import com.velsato.cat26.F;
import com.velsato.cat26.advert.task.SendExposureTask;
import com.velsato.frame.base.BaseService;
import com.velsato.frame.util.JsonUtil;

import java.util.Map;

/**
 * 付费点统计：用户碰到付费墙时上报（type 1 专辑 2 视频 4 动态）
 */
public class PayPointUtil {
    private static PayPointUtil instance;

    public static PayPointUtil getInstance() {
        if (instance == null) instance = new PayPointUtil();
        return instance;
    }

    public void request(int id, byte type) {
        Map<String, String> map = BaseService.commonReq();
        map.put("id", id + "");
        map.put("type", type + "");
        if (F.user() != null) map.put("userId", F.user().getUserId() + "");
        new SendExposureTask(BaseService.PAY_POINT).send("req", JsonUtil.Object2Json(map));
    }
}
