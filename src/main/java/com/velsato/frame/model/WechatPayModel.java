package com.velsato.frame.model;

import com.tencent.mm.sdk.modelpay.PayReq;

/**
 * A WeChat order: the pay request handed to the WeChat SDK.
 */
public class WechatPayModel {
    private PayReq wepay;

    public PayReq getWepay() { return wepay; }
    public void setWepay(PayReq wepay) { this.wepay = wepay; }
}
