package com.velsato.cat26.wxapi;

/**
 * The sign of a phone verification request, which the backend recomputes.
 */
public class MD5 {

    /** The text that is signed: the request's values joined in a fixed order. */
    public static String getSign(String phone, String randStr, long time, int ccode) {
        return "phone=" + phone + "&randStr=" + randStr + "&time=" + time + "&ccode=" + ccode;
    }

    /** Hex MD5 of the bytes. */
    public static String getMessageDigest(byte[] buffer) {
        return com.velsato.frame.util.encrypt.MD5.md5(buffer);
    }
}
