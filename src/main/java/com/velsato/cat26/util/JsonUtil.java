package com.velsato.cat26.util;

/**
 * Second name of frame's JsonUtil.
 */
public class JsonUtil extends com.velsato.frame.util.JsonUtil {
}
