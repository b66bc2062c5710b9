package com.velsato.cat26.advert.utils;

import android.content.Intent;

import com.velsato.cat26.activity.WebviewActivity;
import com.velsato.cat26.util.StringUtil;
import com.velsato.frame.base.BaseActivity;

/**
 * Opens a web advert's link in the app's own web page.
 */
public class JumpWebUtil {

    public static void goWebView(BaseActivity activity, String url) {
        if (StringUtil.isBlank(url)) {
            activity.showShortToast("链接无效");
            return;
        }
        activity.startActivity(new Intent(activity, WebviewActivity.class).putExtra("url", url));
    }
}
