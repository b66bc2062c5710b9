package com.velsato.cat26;

import android.content.Intent;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;

import com.velsato.cat26.activity.OtherUserInfoActivity;
import com.velsato.cat26.activity.WebviewActivity;
import com.velsato.frame.base.BaseActivity;

/**
 * Renders the markup of rich texts (dynamics, super-text messages): HTML, where a link to
 * "user:ID" names a user and any other link a web page.
 */
public class ContentParse {
    public static final String USER_LINK = "user:";

    /** The plain text, without links. */
    public static CharSequence getSimpleText(String text) {
        return Html.fromHtml(text == null ? "" : text).toString();
    }

    /** The text with its links opening the user's page or the web page. */
    public static CharSequence getRichText(String text, final BaseActivity activity) {
        SpannableStringBuilder s = new SpannableStringBuilder(Html.fromHtml(text == null ? "" : text));
        for (URLSpan link : s.getSpans(0, s.length(), URLSpan.class)) {
            final String url = link.getURL();
            s.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (url.startsWith(USER_LINK)) {
                        OtherUserInfoActivity.startActivity(activity, Integer.parseInt(url.substring(USER_LINK.length())));
                    } else {
                        activity.startActivity(new Intent(activity, WebviewActivity.class).putExtra("url", url));
                    }
                }
            }, s.getSpanStart(link), s.getSpanEnd(link), s.getSpanFlags(link));
            s.removeSpan(link);
        }
        return s;
    }
}
