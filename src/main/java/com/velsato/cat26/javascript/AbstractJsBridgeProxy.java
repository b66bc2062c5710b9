/*
 * Holds the behavior shared by the bridge objects a WebView page calls into: toasts, the app
 * version code, the current user's access token and closing the hosting activity. The two-argument
 * constructor stores the activity and WebView and caches the user from F.user(). The subclasses in
 * this package override the public methods only to add or leave out the JavascriptInterface
 * annotation, then delegate here. jsToast and showToast use the activity without a null check, so
 * they need the two-argument constructor; the no-argument one leaves it unset.
 */
package com.velsato.cat26.javascript;

import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;

import com.velsato.cat26.F;
import com.velsato.frame.base.BaseActivity;
import com.velsato.frame.base.BaseApplication;
import com.velsato.frame.model.UserModel;
import com.velsato.frame.util.StringUtil;

/**
 * JS与Java交互接口的抽象类，子类按需实现不同版本的接口
 */
public abstract class AbstractJsBridgeProxy {

    private static final int CANCEL = 3;
    private static final int COMPLETE = 1;
    private static final int ERROR = 2;
    private static final int IMG_TYPE = 1;
    private static final int LINK_TYPE = 2;
    private static final int TO_QQ = 3;
    private static final int TO_QZNONE = 4;
    private static final int TO_WX = 1;
    private static final int TO_WechatMoments = 2;

    BaseActivity baseActivity;

    WebView webView;
    /**
     * Taken at construction and taken again on every getUserAccessToken call.
     */
    UserModel user = null;

    private     String  userModel;
    private Platform plat = null;
    private int sourceType = 0;
    private int shareType = 0;
    private int gameType = 0;
    private byte behaviorType = 0;

    public AbstractJsBridgeProxy(){
       // 不做任何实现
    }

    public AbstractJsBridgeProxy(BaseActivity baseActivity, WebView webView){
        this.baseActivity = baseActivity;
        this.webView = webView;
        user = F.user();
    }

    public void setUserModel(String userModel){
        this.userModel = userModel;
    }

    /**
     * Unlike showToast, this shows any text, including empty text, through the platform Toast.
     */
    public void jsToast(String msg){
        Toast.makeText(baseActivity, msg,
                Toast.LENGTH_SHORT).show();
    }


    public void ajaxPostRequest(String pageUrl,
                                String jsonObject,
                                String successCallbackName,
                                String failureCallbackName){
    }

    public void directPage(String activityUrl, String webViewUrl){
        // The emptiness check also keeps null out of the string switch below, which would throw on
        // null.
        if (!TextUtils.isEmpty(activityUrl)) {
            checkUrlForResult(activityUrl);
        }
    }

    private void checkUrlForResult(String activityUrl) {
        switch (activityUrl) {
            case "MyAssetsActivity":
                break;
            case "BindBankCardActivity":
                break;
            default:
                break;
        }
    }

    public String getAppVersion(){
        // The version code is returned as decimal text, e.g. 26 becomes "26".
        return String.valueOf(BaseApplication.versionCode);
    }

    public String getUserAccessToken(){
        // Read again on each call, so the token belongs to whoever is signed in now rather than at
        // construction.
        user = F.user();
        String accessToken = user == null ? null : user.getToken();
        // A null user, a null token and an empty token all become "", so the page never receives
        // null.
        return TextUtils.isEmpty(accessToken)?"":accessToken;
    }



    /**
     * 显示提示信息
     *
     * @param content
     */
    public void showToast( String content) {
        if (StringUtil.isNotBlank(content)) {
            baseActivity.showShortToast(content);
        }
    }



    /**
     * H5 退出页面
     */
    public void finish() {
        // Does nothing when no activity is attached or it is already finishing, so repeated calls
        // from the page do nothing more.
        if (baseActivity != null && !baseActivity.isFinishing()) {
            baseActivity.finish();
        }
    }
}
