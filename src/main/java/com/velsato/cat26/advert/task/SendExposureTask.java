package com.velsato.cat26.advert.task;

import android.app.Activity;

import com.velsato.cat26.advert.model.ADService;
import com.velsato.frame.base.BaseService;
import com.velsato.frame.net.BaseTask;
import com.velsato.frame.net.ViewResult;
import com.velsato.frame.net.okhttp.OkHttpUtils;

/**
 * Records that adverts were shown: the ids go to the advert service as one JSON array.
 * Also sends other one-field reports whose answer nothing reads (see PayPointUtil).
 */
public class SendExposureTask extends BaseTask {
    private String url = ADService.newExposeRecord;

    public SendExposureTask(Activity activity) {
    }

    public SendExposureTask(String url) {
        this.url = url;
    }

    public void request(String ids) {
        send("ids", ids);
    }

    public void send(String key, String value) {
        putParam(BaseService.commonParam());
        putParam(key, value);
        request(OkHttpUtils.post());
    }

    @Override
    public String getUrl() {
        return url;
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
