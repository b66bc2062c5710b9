package com.velsato.cat26.model;

/**
 * Sign-in state: count days signed in the current 7-day cycle, sign whether today is done.
 */
public class SignModel {
    private int count;
    private boolean sign;

    public int getCount() { return count; }
    public void setCount(int count) { this.count = count; }
    public boolean isSign() { return sign; }
    public void setSign(boolean sign) { this.sign = sign; }
}
