// Stand-in for the Tencent IM SDK's TIMElemType.
package com.tencent;

public enum TIMElemType {
    Invalid, Text, Image, Face, Custom, GroupSystem
}
