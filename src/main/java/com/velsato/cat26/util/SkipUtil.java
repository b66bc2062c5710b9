/*
 * Builds an HTML anchor whose href is ContentParse.USER_LINK followed by the user id, around the
 * given text.
 */
package com.velsato.cat26.util;

import com.velsato.cat26.ContentParse;

/**
 * 富文本中指向用户主页的链接（由 ContentParse 解析）
 */
public class SkipUtil {

    public static String AtUser(long toUserId, String text) {
        return "<a href=\"" + ContentParse.USER_LINK + toUserId + "\">" + text + "</a>";
    }
}
