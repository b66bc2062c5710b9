/*
 * A Serializable bean with a getter and setter per field, so it can travel in an Intent. UserDao
 * stores it as JSON text, keyed by userId, with isMe copied into its own column. saveOrUpdateUser
 * reads isMe to decide whether to clear the flag on every other stored user.
 */
package com.velsato.frame.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * A user as the backend describes one; isMe marks the logged-in user on this device.
 */
public class UserModel implements Serializable {
    /**
     * The primary key of UserDao's table; saving two users with the same id replaces the first
     * row.
     */
    private long userId;
    private String nick;
    private String face;
    private int sex;
    /**
     * A boxed Long, the only nullable number here; unboxing a null birth throws
     * NullPointerException.
     */
    private Long birth;
    private long gold;
    /**
     * A long; 0 when never set.
     */
    private long vipEndTime;
    /**
     * Sent with userId as a form field by BaseService.commonParam.
     */
    private String token;
    private String usersig;
    private boolean hasCertification;
    /**
     * Stored both in the JSON and in the isMe column; at most one saved user keeps it set.
     */
    private boolean isMe;

    public long getUserId() { return userId; }
    public void setUserId(long userId) { this.userId = userId; }
    public String getNick() { return nick; }
    public void setNick(String nick) { this.nick = nick; }
    public String getFace() { return face; }
    public void setFace(String face) { this.face = face; }
    public int getSex() { return sex; }
    public void setSex(int sex) { this.sex = sex; }
    public Long getBirth() { return birth; }
    public void setBirth(Long birth) { this.birth = birth; }
    public long getGold() { return gold; }
    public void setGold(long gold) { this.gold = gold; }
    public long getVipEndTime() { return vipEndTime; }
    public void setVipEndTime(long vipEndTime) { this.vipEndTime = vipEndTime; }
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public String getUsersig() { return usersig; }
    public void setUsersig(String usersig) { this.usersig = usersig; }
    public boolean isHasCertification() { return hasCertification; }
    public void setHasCertification(boolean hasCertification) { this.hasCertification = hasCertification; }
    @JSONField(name = "isMe") // stored under the name its setter reads
    public boolean isMe() { return isMe; }
    public void setIsMe(boolean isMe) { this.isMe = isMe; }
}
