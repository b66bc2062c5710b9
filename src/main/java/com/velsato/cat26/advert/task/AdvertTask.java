/*
 * Fetches the advert config from the config endpoint with a GET that carries common parameters
 * plus app, device and package identifiers. On success it saves the returned data as the ADVERT
 * string and drops the cached AdvertUtil so that the next instance parses that string again. It
 * then saves the filtered feed adverts as FEED_AD. On failure it shows the message as a short
 * toast, and the after-request and login hooks do nothing.
 */
package com.velsato.cat26.advert.task;

import android.util.Log;

import com.velsato.cat26.MCApplication;
import com.velsato.cat26.advert.model.ADService;
import com.velsato.cat26.advert.utils.AdvertUtil;
import com.velsato.cat26.util.JsonUtil;
import com.velsato.cat26.util.SystemUtil;
import com.velsato.frame.base.BaseActivity;
import com.velsato.frame.base.BaseService;
import com.velsato.frame.net.BaseTask;
import com.velsato.frame.net.ViewResult;
import com.velsato.frame.net.okhttp.OkHttpUtils;
import com.velsato.frame.util.PropertiesUtil;

public class AdvertTask extends BaseTask {

    private BaseActivity activity;

    public AdvertTask(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * All parameters must be added before request(OkHttpUtils.get()) sends them; appId is always
     * the fixed value 5.
     */
    public void request() {
        putParam(BaseService.commonParam());
        putParam("appId", Integer.toString(5));
        putParam("deviceId", SystemUtil.getUDID(MCApplication.getInstance()));
        putParam("packName", activity.getPackageName());

        request(OkHttpUtils.get());
    }

    @Override
    public Object getEntity() {
        return null;
    }

    @Override
    public String getUrl() {
        return ADService.newADList;
    }

    @Override
    public void doSuccess(ViewResult mViewResult, String tips) throws Exception {
        Log.d("ADVERT", "" + mViewResult.getData().toString());
        PropertiesUtil.getInstance().setString(PropertiesUtil.SpKey.ADVERT, mViewResult.getData().toString());
        // The slots read the new config through a fresh AdvertUtil; the feed list serves its
        // adverts from FEED_AD, two at a time.
        AdvertUtil.dstoryInstance();
        PropertiesUtil.getInstance().setString(PropertiesUtil.SpKey.FEED_AD, JsonUtil.Object2Json(AdvertUtil.getInstance().getFeedAD()));
    }

    @Override
    public void doFail(ViewResult result, String msg) {
        activity.showShortToast(msg);
    }

    @Override
    public void doAfter() {
    }

    @Override
    public void doLogin() {
    }

    public interface CallBack {
        void result(boolean success, String msg);
        void focus(boolean focus);
    }
}
