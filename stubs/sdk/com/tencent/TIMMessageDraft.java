// Stand-in for the Tencent IM SDK's TIMMessageDraft (a conversation draft; no draft is kept here).
package com.tencent;

public class TIMMessageDraft {
}
