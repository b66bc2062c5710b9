// Stand-in for the MD360 VR renderer's direction enum.
package com.asha.vrlib.common;

public enum MDDirection {
    HORIZONTAL, VERTICAL
}
