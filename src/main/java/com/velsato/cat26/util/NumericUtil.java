/*
 * Tells whether a number is present and nonzero, compared as a double.
 */
package com.velsato.cat26.util;

public class NumericUtil {

    public static boolean isNotNullOr0(Number n) {
        return n != null && n.doubleValue() != 0;
    }
}
