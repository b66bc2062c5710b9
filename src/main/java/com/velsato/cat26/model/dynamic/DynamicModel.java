/*
 * Holds one feed post: the author's profile, timing, counters, a gold amount with buyCount and
 * buyTotalGold, and the list of media. It carries no logic, and because the list is an ArrayList
 * of Serializable DynamicResources, the whole post can be passed as one serialized object.
 */
package com.velsato.cat26.model.dynamic;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One post of the feed, with the viewer's thumb and buy state.
 */
public class DynamicModel implements Serializable {
    private int id;
    private int userId;
    private String face;
    private String nick;
    private int sex;
    /**
     * birth is a primitive long, unlike the boxed Long in GamerModel, so an absent value reads as
     * 0 rather than null.
     */
    private long birth;
    private boolean hasCertification;
    /**
     * updateTime is a raw long, and this class fixes no unit for it.
     */
    private long updateTime;
    private int commentCount;
    /**
     * thumb and buy describe only the current viewer, while thumbCount, buyCount and buyTotalGold
     * are totals; this class does not keep the flags and totals in step.
     */
    private boolean thumb;
    private int thumbCount;
    private int browseCount;
    private String desc;
    private int gold;
    private int buyCount;
    private int buyTotalGold;
    private boolean buy;
    private int type;//1为图片，2为视频
    /**
     * The field is the concrete ArrayList type, which keeps the model Serializable. It is null
     * until set, and the getter returns the stored list itself, so editing that list changes the
     * post.
     */
    private ArrayList<DynamicResources> dynamicResources;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public int getUserId() { return userId; }
    public void setUserId(int userId) { this.userId = userId; }
    public String getFace() { return face; }
    public void setFace(String face) { this.face = face; }
    public String getNick() { return nick; }
    public void setNick(String nick) { this.nick = nick; }
    /**
     * sex is a raw int, and no values for it are defined here.
     */
    public int getSex() { return sex; }
    public void setSex(int sex) { this.sex = sex; }
    public long getBirth() { return birth; }
    public void setBirth(long birth) { this.birth = birth; }
    public boolean isHasCertification() { return hasCertification; }
    public void setHasCertification(boolean hasCertification) { this.hasCertification = hasCertification; }
    public long getUpdateTime() { return updateTime; }
    public void setUpdateTime(long updateTime) { this.updateTime = updateTime; }
    public int getCommentCount() { return commentCount; }
    public void setCommentCount(int commentCount) { this.commentCount = commentCount; }
    public boolean isThumb() { return thumb; }
    public void setThumb(boolean thumb) { this.thumb = thumb; }
    public int getThumbCount() { return thumbCount; }
    public void setThumbCount(int thumbCount) { this.thumbCount = thumbCount; }
    public int getBrowseCount() { return browseCount; }
    public void setBrowseCount(int browseCount) { this.browseCount = browseCount; }
    public String getDesc() { return desc; }
    public void setDesc(String desc) { this.desc = desc; }
    public int getGold() { return gold; }
    public void setGold(int gold) { this.gold = gold; }
    public int getBuyCount() { return buyCount; }
    public void setBuyCount(int buyCount) { this.buyCount = buyCount; }
    public int getBuyTotalGold() { return buyTotalGold; }
    public void setBuyTotalGold(int buyTotalGold) { this.buyTotalGold = buyTotalGold; }
    public boolean isBuy() { return buy; }
    public void setBuy(boolean buy) { this.buy = buy; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public ArrayList<DynamicResources> getDynamicResources() { return dynamicResources; }
    public void setDynamicResources(ArrayList<DynamicResources> dynamicResources) { this.dynamicResources = dynamicResources; }
}
