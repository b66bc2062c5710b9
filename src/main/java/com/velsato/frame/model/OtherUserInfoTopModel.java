/*
 * Header data kept in a Serializable bean, so a whole instance can be passed as an Intent or
 * Bundle extra. Each field has a plain getter and setter with no logic.
 */
package com.velsato.frame.model;

import java.io.Serializable;

/**
 * Header of a user's page; hasFocus tells whether the viewer follows the user, focus counts the
 * followers.
 */
public class OtherUserInfoTopModel implements Serializable {
    /**
     * A long id, the same type UserModel uses.
     */
    private long userId;
    private String face;
    private String nick;
    private boolean hasCertification;
    /**
     * Kept apart from focus; following or unfollowing should flip this flag and change focus by
     * one, for example false and 20 becomes true and 21.
     */
    private boolean hasFocus;
    private int focus;
    private String city;
    /**
     * Free text, stored and returned unparsed.
     */
    private String bwh;
    /**
     * An int; 0 when the value was never set.
     */
    private int height;

    public long getUserId() { return userId; }
    public void setUserId(long userId) { this.userId = userId; }
    public String getFace() { return face; }
    public void setFace(String face) { this.face = face; }
    public String getNick() { return nick; }
    public void setNick(String nick) { this.nick = nick; }
    public boolean isHasCertification() { return hasCertification; }
    public void setHasCertification(boolean hasCertification) { this.hasCertification = hasCertification; }
    public boolean isHasFocus() { return hasFocus; }
    public void setHasFocus(boolean hasFocus) { this.hasFocus = hasFocus; }
    public int getFocus() { return focus; }
    public void setFocus(int focus) { this.focus = focus; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getBwh() { return bwh; }
    public void setBwh(String bwh) { this.bwh = bwh; }
    public int getHeight() { return height; }
    public void setHeight(int height) { this.height = height; }
}
