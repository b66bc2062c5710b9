/*
 * Single-method callback: implementers receive show() with no arguments and return nothing.
 */
package com.velsato.cat26.listener;

public interface OnShowChoseViewListener {
     void show();
}
