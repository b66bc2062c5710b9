/*
 * Bridge variant whose overrides only delegate to AbstractJsBridgeProxy, and only finish carries
 * JavascriptInterface. Below API 17, WebView exposes every public method whether or not it is
 * annotated, so all of them stay callable on such devices. From API 17 on, finish is the only one
 * a page can reach.
 */
package com.velsato.cat26.javascript;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.velsato.frame.base.BaseActivity;

public class JsBridgeProxy_14 extends AbstractJsBridgeProxy {

    public JsBridgeProxy_14(BaseActivity baseActivity, WebView webView) {
        super(baseActivity, webView);
    }

    @Override
    public void jsToast(String msg) {
        super.jsToast(msg);
    }

    @Override
    public void ajaxPostRequest(String msg, String jsonObject, String successCallbackName, String failureCallbackName) {
        super.ajaxPostRequest(msg, jsonObject, successCallbackName, failureCallbackName);
    }

    @Override
    public void directPage(String activityUrl, String webViewUrl) {
        super.directPage(activityUrl, webViewUrl);
    }

    @Override
    public String getAppVersion() {
        return super.getAppVersion();
    }

    @Override
    public String getUserAccessToken() {
        return super.getUserAccessToken();
    }

    @Override
    public void setUserModel(String userModel) {
        super.setUserModel(userModel);
    }

    @Override
    public void showToast(String msg) {
        super.showToast(msg);
    }

    @JavascriptInterface
    @Override
    public void finish() {
        super.finish();
    }
}
