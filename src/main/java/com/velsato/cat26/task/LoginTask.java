/*
 * Logs a user in either by phone and password or by a third-party account, and passes the result
 * to LoginActivity. request records which mode it used and the UserDo it sent, then posts one JSON
 * "req" parameter to LOGIN. On success the data is parsed into a UserModel for setUserInfo. When a
 * failed result reports isRegister, the same UserDo is handed to goThridRegister instead of a
 * toast.
 */
package com.velsato.cat26.task;

import com.velsato.cat26.activity.LoginActivity;
import com.velsato.frame.base.BaseService;
import com.velsato.frame.dao.UserDo;
import com.velsato.frame.model.UserModel;
import com.velsato.frame.net.BaseTask;
import com.velsato.frame.net.ViewResult;
import com.velsato.frame.net.okhttp.OkHttpUtils;
import com.velsato.frame.util.JsonUtil;
import com.velsato.frame.util.encrypt.MD5;

import java.util.Map;

/**
 * @desc 用户登录接口
 */
public class LoginTask extends BaseTask {
    private LoginActivity activity;
    private boolean isThridLogin;
    /**
     * Kept from request so doFail can pass the same account data to goThridRegister.
     */
    private UserDo userDo;

    public LoginTask(LoginActivity activity) {
        this.activity = activity;
    }

    public void request(boolean isThridLogin, UserDo userDo) {
        this.isThridLogin = isThridLogin;
        this.userDo = userDo;
        Map<String, String> map = BaseService.commonReq();
        if (isThridLogin) {
            // A null or empty wechat id means the QQ id is sent. Otherwise only wechat goes, so an
            // account holding both is sent as wechat.
            if (userDo.getWechat() == null || userDo.getWechat().equals("")) {
                map.put("qq", userDo.getQq());
            } else {
                map.put("wechat", userDo.getWechat());
            }
        } else {
            map.put("phone", userDo.getPhone());
            // The password goes through MD5.md5Password; the plain value is not placed in the map.
            map.put("passwd", MD5.md5Password(userDo.getPassword()));
        }
        putParam("req", JsonUtil.Object2Json(map));
        request(OkHttpUtils.post());
    }

    @Override
    public String getUrl() {
        return BaseService.LOGIN;
    }

    @Override
    public void doSuccess(ViewResult result, String tips) throws Exception {
        if (result == null) {
            activity.showShortToast(tips);
        } else {
            UserModel userModel = JsonUtil.Json2T(result.getData().toString(), UserModel.class);
            activity.setUserInfo(userModel);
        }
    }

    @Override
    public void doFail(ViewResult result, String msg) {
        if (result != null && result.isRegister())
            activity.goThridRegister(userDo);
        else
            activity.showShortToast(msg);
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
        // Closes the activity's progress dialog; request itself does not open one.
        activity.dismissProgressDialog();
    }
}
