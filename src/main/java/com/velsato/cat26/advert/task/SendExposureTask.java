package com.velsato.cat26.advert.task;

import android.app.Activity;

import com.velsato.cat26.advert.model.ADService;
import com.velsato.frame.base.BaseService;
import com.velsato.frame.net.BaseTask;
import com.velsato.frame.net.ViewResult;
import com.velsato.frame.net.okhttp.OkHttpUtils;

/**
 * Records that adverts were shown: the ids go to the advert service as one JSON array.
 */
public class SendExposureTask extends BaseTask {

    public SendExposureTask(Activity activity) {
    }

    public void request(String ids) {
        putParam(BaseService.commonParam());
        putParam("ids", ids);
        request(OkHttpUtils.post());
    }

    @Override
    public String getUrl() {
        return ADService.newExposeRecord;
    }

    @Override
    public Object getEntity() {
        return null;
    }

    @Override
    public void doSuccess(ViewResult result, String tips) {
    }

    @Override
    public void doFail(ViewResult result, String msg) {
    }

    @Override
    public void doLogin() {
    }

    @Override
    public void doAfter() {
    }
}
