/*
 * Wraps one POST request for a presenter: subclasses supply ok() for the success body, while
 * failures, login expiry and completion go to the shared BaseView. start() either stops early when
 * there is no user or fills in the request parameters and sends it.
 */
package com.velsato.frame.activity;

import com.velsato.frame.base.BaseService;
import com.velsato.frame.model.UserModel;
import com.velsato.frame.net.BaseTask;
import com.velsato.frame.net.ViewResult;
import com.velsato.frame.net.okhttp.OkHttpUtils;
import com.velsato.frame.util.JsonUtil;

import java.util.Map;

/**
 * One request of a presenter: the key/value pairs go into req, the user's common params beside
 * it; failures are shown on the view, an expired login asks it to log in again.
 */
public abstract class PresenterTask extends BaseTask {
    private BaseView view;
    private String url;
    private String[] keyValues;

    public PresenterTask(BaseView view, String url, String... keyValues) {
        this.view = view;
        this.url = url;
        this.keyValues = keyValues;
    }

    /**
     * A null user skips the request: the view is asked to log in again and then told the task has
     * finished, so its loading state still ends.
     */
    public void start(UserModel user) {
        if (user == null) {
            view.relogin();
            view.finishTask();
            return;
        }
        putParam(BaseService.commonParam());
        Map<String, String> map = BaseService.commonReq();
        // keyValues is read in pairs, key then value; a trailing unpaired key is dropped, e.g.
        // ("a","1","b") adds only a=1.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            map.put(keyValues[i], keyValues[i + 1]);
        }
        // The merged map travels as one JSON string under the key req.
        putParam("req", JsonUtil.Object2Json(map));
        request(OkHttpUtils.post());
    }

    protected abstract void ok(ViewResult result, String tips);

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public void doSuccess(ViewResult result, String tips) throws Exception {
        ok(result, tips);
    }

    @Override
    public void doFail(ViewResult result, String msg) {
        view.showTips(msg);
    }

    @Override
    public void doLogin() {
        view.relogin();
    }

    @Override
    public Object getEntity() {
        return null;
    }

    @Override
    public void doAfter() {
        // Ends the view's loading state whenever the base task calls it.
        view.finishTask();
    }
}
