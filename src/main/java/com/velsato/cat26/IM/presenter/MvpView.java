/*
 * Empty marker interface that both chat view interfaces extend.
 */
package com.velsato.cat26.IM.presenter;

public interface MvpView {
}
