/*
 * A plain mutable holder with one getter and one setter per field and no validation. Each field
 * stays null, or 0 for sex, until it is set, so a caller can fill just the fields that one way of
 * logging in needs.
 */
package com.velsato.frame.dao;

/**
 * What a user types or a third party hands over to log in or register.
 */
public class UserDo {
    private String phone;
    private String password;
    private String qq;
    private String wechat;
    private String face;
    private String nick;
    /**
     * An int code with no range check here; it is 0 when never set.
     */
    private int sex;
    /**
     * Kept as text, exactly as given.
     */
    private String checkedCode;

    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
    public String getQq() { return qq; }
    public void setQq(String qq) { this.qq = qq; }
    public String getWechat() { return wechat; }
    public void setWechat(String wechat) { this.wechat = wechat; }
    public String getFace() { return face; }
    public void setFace(String face) { this.face = face; }
    public String getNick() { return nick; }
    public void setNick(String nick) { this.nick = nick; }
    public int getSex() { return sex; }
    public void setSex(int sex) { this.sex = sex; }
    public String getCheckedCode() { return checkedCode; }
    public void setCheckedCode(String checkedCode) { this.checkedCode = checkedCode; }
}
