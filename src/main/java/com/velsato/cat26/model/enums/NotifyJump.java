/*
 * Plain int codes for where a tapped push notification leads, compared against
 * CustomContent.jumpType in MessageReceiver.
 */
package com.velsato.cat26.model.enums;

public class NotifyJump {
    /**
     * 专辑
     */
    public static final int ALBUM = 1;
    /**
     * 视频
     */
    public static final int VIDEO = 2;
    /**
     * url地址跳转
     */
    public static final int URL = 3;
    /**
     * 纯文本
     */
    public static final int TEXT = 4;
}
