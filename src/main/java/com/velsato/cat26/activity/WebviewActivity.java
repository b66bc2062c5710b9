package com.velsato.cat26.activity;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.velsato.cat26.F;
import com.velsato.cat26.R;
import com.velsato.cat26.javascript.JsBridgeProxy;
import com.velsato.cat26.javascript.JsBridgeProxy_14;
import com.velsato.cat26.util.StringUtil;
import com.velsato.frame.base.BaseActivity;
import com.velsato.frame.model.UserModel;

import java.net.URLEncoder;

/**
 * Shows an H5 page: extras "url" and "title"; the page reaches the app through the JS bridge
 * registered under JS_NAME.
 */
public class WebviewActivity extends BaseActivity {

    public static String H5_UU, H5_UU_REVIEWED, H5_UU_DOLL;
    public static final String JS_NAME = "JsBridge";

    private WebView webView;
    private TextView title_name;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        title_name = (TextView) findViewById(R.id.title_name);
        webView = (WebView) findViewById(R.id.webView);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        final String title = getIntent().getStringExtra("title");
        title_name.setText(StringUtil.isBlank(title) ? "" : title);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                // the page's own title is shown only when the caller gave none
                if (StringUtil.isBlank(title)) title_name.setText(pageTitle);
            }
        });
        webView.addJavascriptInterface(Build.VERSION.SDK_INT >= 17 ? new JsBridgeProxy(this, webView)
                : new JsBridgeProxy_14(this, webView), JS_NAME);
        String url = getIntent().getStringExtra("url");
        if (StringUtil.isNotBlank(url)) webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) webView.goBack();
        else super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }

    /** Adds the logged-in user's id and token to the address (unchanged when nobody is logged in). */
    public static String UrlAddUser(String url) {
        return addUser(url, false);
    }

    /** As UrlAddUser, plus the nick; every value URL-encoded in UTF-8. */
    public static String UrlAddUserUTF8(String url) {
        return addUser(url, true);
    }

    private static String addUser(String url, boolean utf8) {
        UserModel user = F.user();
        if (url == null || user == null) return url;
        StringBuilder sb = new StringBuilder(url).append(url.contains("?") ? "&" : "?")
                .append("userId=").append(user.getUserId())
                .append("&token=").append(enc(user.getToken(), utf8));
        if (utf8) sb.append("&nick=").append(enc(user.getNick(), true));
        return sb.toString();
    }

    private static String enc(String s, boolean utf8) {
        if (s == null) return "";
        try {
            return utf8 ? URLEncoder.encode(s, "UTF-8") : s;
        } catch (Exception e) {
            return s;
        }
    }
}
