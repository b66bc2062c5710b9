// Stand-in for the WeChat SDK's answer (com.tencent.mm.sdk), which no registry serves.
package com.tencent.mm.sdk.modelbase;

/** errCode 0 is done, -1 failed, -2 cancelled. */
public class BaseResp {
    public int errCode;
}
