/*
 * Reports one view of a post through SendExposureTask's send, bound to the DYNAMIC_BROWSE url.
 * userId is added only when F.user() is non-null, so views are still sent without it.
 */
package com.velsato.cat26.task;

import com.velsato.cat26.F;
import com.velsato.cat26.advert.task.SendExposureTask;
import com.velsato.frame.base.BaseService;
import com.velsato.frame.util.JsonUtil;

import java.util.Map;

/**
 * 记录动态浏览次数，不处理结果
 */
public class DynamicBrowseTask extends SendExposureTask {

    public DynamicBrowseTask() {
        super(BaseService.DYNAMIC_BROWSE);
    }

    public void request(int dynamicId) {
        Map<String, String> map = BaseService.commonReq();
        if (F.user() != null) {
            map.put("userId", "" + F.user().getUserId());
        }
        map.put("dynamicId", "" + dynamicId);
        send("req", JsonUtil.Object2Json(map));
    }
}
