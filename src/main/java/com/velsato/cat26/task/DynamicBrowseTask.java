package com.velsato.cat26.task;

import com.velsato.cat26.F;
import com.velsato.frame.base.BaseService;
import com.velsato.frame.net.BaseTask;
import com.velsato.frame.net.ViewResult;
import com.velsato.frame.net.okhttp.OkHttpUtils;
import com.velsato.frame.util.JsonUtil;

import java.util.Map;

/**
 * 记录动态浏览次数，不处理结果
 */
public class DynamicBrowseTask extends BaseTask {

    public void request(int dynamicId) {
        Map<String, String> map = BaseService.commonReq();
        if (F.user() != null) {
            map.put("userId", "" + F.user().getUserId());
        }
        map.put("dynamicId", "" + dynamicId);
        putParam("req", JsonUtil.Object2Json(map));
        request(OkHttpUtils.post());
    }

    @Override
    public String getUrl() {
        return BaseService.DYNAMIC_BROWSE;
    }

    @Override
    public void doSuccess(ViewResult result, String tips) throws Exception {
    }

    @Override
    public void doFail(ViewResult result, String msg) {
    }

    @Override
    public void doLogin() {
    }

    @Override
    public Object getEntity() {
        return null;
    }

    @Override
    public void doAfter() {
    }
}
