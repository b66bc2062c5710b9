/*
 * Holds the single binding id constant _all, which is set to zero.
 */
package com.velsato.cat26;

public class BR {
  public static final int _all = 0;
}
