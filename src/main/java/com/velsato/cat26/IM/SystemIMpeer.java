/*
 * Holds the fixed IM peer id constant, which is set to 1.
 */
package com.velsato.cat26.IM;

public class SystemIMpeer {
    public static final int peerId = 1;//目标ID
}
