/*
 * Exposes the shared bridge behavior to page JavaScript by overriding the public methods of
 * AbstractJsBridgeProxy, marking them with JavascriptInterface and delegating straight to the
 * superclass. On API 17 and later, WebView exposes only methods that carry this annotation to
 * JavaScript, which is the level TargetApi names. setUserModel is overridden without the
 * annotation.
 */
package com.velsato.cat26.javascript;

import android.annotation.TargetApi;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.velsato.frame.base.BaseActivity;

@TargetApi(17)
public class JsBridgeProxy extends AbstractJsBridgeProxy {

    public JsBridgeProxy(BaseActivity baseActivity, WebView webView) {
        super(baseActivity, webView);
    }

    @JavascriptInterface
    @Override
    public void jsToast(String msg) {
        super.jsToast(msg);
    }

    @JavascriptInterface
    @Override
    public void ajaxPostRequest(String msg, String jsonObject, String successCallbackName, String failureCallbackName) {
        super.ajaxPostRequest(msg, jsonObject, successCallbackName, failureCallbackName);
    }

    @Override
    @JavascriptInterface
    public void directPage(String activityUrl, String webViewUrl) {
        super.directPage(activityUrl, webViewUrl);
    }

    @Override
    @JavascriptInterface
    public String getAppVersion() {
        return super.getAppVersion();
    }

    @Override
    @JavascriptInterface
    public String getUserAccessToken() {
        return super.getUserAccessToken();
    }

    /**
     * Left unannotated, so only Java code can call it where the annotation is enforced.
     */
    @Override
    public void setUserModel(String userModel) {
        super.setUserModel(userModel);
    }

    @Override
    @JavascriptInterface
    public void showToast(String msg) {
        super.showToast(msg);
    }

    @Override
    @JavascriptInterface
    public void finish() {
        super.finish();
    }
}
