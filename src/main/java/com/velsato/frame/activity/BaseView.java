package com.velsato.frame.activity;

/**
 * What every presenter's view offers: end of a request, a message, and an expired login.
 */
public interface BaseView {
    void finishTask();

    void showTips(String msg);

    void relogin();
}
