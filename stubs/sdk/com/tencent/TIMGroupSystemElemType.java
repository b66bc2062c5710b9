// Stand-in for the Tencent IM SDK's TIMGroupSystemElemType.
package com.tencent;

public enum TIMGroupSystemElemType {
    INVALID, TIM_GROUP_SYSTEM_KICK_OFF_FROM_GROUP_TYPE
}
