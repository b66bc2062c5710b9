/*
 * Loads the "url" extra in a WebView with JavaScript on and a bridge object registered under
 * JS_NAME. The title comes from the "title" extra, or from the page when the extra is absent. The
 * static helpers add the logged-in user's id and token, and optionally the nick, to a URL as query
 * parameters, and leave the URL as it is when no one is logged in.
 */
package com.velsato.cat26.activity;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.velsato.cat26.F;
import com.velsato.cat26.R;
import com.velsato.cat26.javascript.JsBridgeProxy;
import com.velsato.cat26.javascript.JsBridgeProxy_14;
import com.velsato.frame.base.BaseActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * A web page (extras "url" and "title") with the app's JS bridge.
 */
public class WebviewActivity extends BaseActivity {
    /** The name the pages call the bridge by. */
    public static final String JS_NAME = "android";
    public static String H5_UU;
    public static String H5_UU_REVIEWED;
    public static String H5_UU_DOLL;
    WebView webView;
    TextView title_name;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        webView = (WebView) findViewById(R.id.webview);
        title_name = (TextView) findViewById(R.id.title_name);
        // If the extra is null the title starts empty and onReceivedTitle fills it.
        title_name.setText(getIntent().getStringExtra("title"));
        findViewById(R.id.back).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                finish();
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        // Setting a plain WebViewClient keeps link navigation inside this WebView instead of
        // passing it to a browser app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // The page title is used only when no title extra was given, so an explicit title
                // is never overwritten.
                if (getIntent().getStringExtra("title") == null) title_name.setText(title);
            }
        });
        // The bridge class is picked by API level: JsBridgeProxy on 17 and above, JsBridgeProxy_14
        // below.
        webView.addJavascriptInterface(Build.VERSION.SDK_INT >= 17 ? new JsBridgeProxy(this, webView)
                : new JsBridgeProxy_14(this, webView), JS_NAME);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    /** The address with the logged-in user's id and token added. */
    public static String UrlAddUser(String url) {
        if (F.user() == null) return url;
        // Example: for userId 5 and token t, "a.html" becomes "a.html?userId=5&token=t", and
        // "a.html?x=1" becomes "a.html?x=1&userId=5&token=t".
        return url + (url.contains("?") ? "&" : "?") + "userId=" + F.user().getUserId() + "&token=" + F.user().getToken();
    }

    /** UrlAddUser plus the user's nick, encoded as UTF-8. */
    public static String UrlAddUserUTF8(String url) {
        if (F.user() == null) return url;
        try {
            // A null nick becomes empty so encode gets a string.
            String nick = F.user().getNick() == null ? "" : F.user().getNick();
            return UrlAddUser(url) + "&nick=" + URLEncoder.encode(nick, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this branch drops only the
            // nick.
            return UrlAddUser(url);
        }
    }
}
