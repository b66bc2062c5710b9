/*
 * Fetches the app's switch settings and turns the answer into a plain success or fail callback.
 * request adds the common parameters, then a JSON "req" holding the Android os type, the app
 * version code, the package id and, when present, the channel read from app metadata, and posts it
 * to GREEN_SWITCH. A response that is not isOk and a failed request both end in callBack.fail, so
 * each handled response reaches exactly one of the two methods.
 */
package com.velsato.cat26.task;

import com.velsato.frame.base.BaseApplication;
import com.velsato.frame.base.BaseService;
import com.velsato.frame.enums.OsEnum;
import com.velsato.frame.net.BaseTask;
import com.velsato.frame.net.ViewResult;
import com.velsato.frame.net.okhttp.OkHttpUtils;
import com.velsato.frame.util.JsonUtil;
import com.velsato.frame.util.StringUtil;
import com.velsato.frame.util.SystemUtil;

import java.util.Map;

/**
 * @Desccription: 获取开关限制
 */
public class GreenSwitchTask extends BaseTask {
    private CallBack callBack;

    public GreenSwitchTask(CallBack callBack) {
        this.callBack = callBack;
    }

    public void request() {
        putParam(BaseService.commonParam());
        Map<String, String> map = BaseService.commonReq();
        map.put("os", String.valueOf(OsEnum.ANDROID.getType()));
        map.put("version", String.valueOf(BaseApplication.versionCode));
        map.put("packId", BaseApplication.PACKAGE_ID);
        String appChannel = SystemUtil.getAppMetaData(BaseApplication.getInstance());
        // A blank channel is left out of the map rather than sent empty.
        if (!StringUtil.isBlank(appChannel)) map.put("channel", appChannel);
        putParam("req", JsonUtil.Object2Json(map));
        request(OkHttpUtils.post());
    }

    public interface CallBack {
        void success();

        void fail();
    }

    @Override
    public String getUrl() {
        return BaseService.GREEN_SWITCH;

    }

    @Override
    public void doSuccess(ViewResult mViewResult, String tips) throws Exception {
        if (mViewResult.isOk()) callBack.success();
        else callBack.fail();
    }

    @Override
    public void doFail(ViewResult result, String msg) {
        callBack.fail();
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
