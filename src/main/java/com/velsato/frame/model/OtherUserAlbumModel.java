/*
 * A plain bean with one getter and setter per field and no logic. The viewer's state flags and the
 * counters beside them are independent fields. Updating one, such as thumb, never changes another,
 * such as thumbCount. Numeric fields are primitives, so an absent value reads as 0 or false, never
 * null.
 */
package com.velsato.frame.model;

import java.util.List;

/**
 * An album row of a user's page or of the followed-albums list, with the viewer's thumb, buy and
 * collect state.
 */
public class OtherUserAlbumModel {
    /**
     * The album id, an int, whereas UserModel keeps user ids as long.
     */
    private int id;
    private int userId;
    /**
     * An int flag rather than a boolean; the value is kept exactly as it was set.
     */
    private int isVr;
    /**
     * May be null when never set; callers should check before indexing.
     */
    private List<String> urls;
    private String face;
    private String nick;
    private int gold;
    /**
     * This code value decides which media the album holds.
     */
    private int type;//1为图片，2为视频
    /**
     * thumb and thumbCount are separate fields; toggling the flag must be paired with adjusting
     * the count by hand, for example true with 10 becomes false with 9.
     */
    private boolean thumb;
    private int thumbCount;
    private boolean buy;
    private boolean collect;
    /**
     * A long timestamp, left unconverted here.
     */
    private long updateTime;
    private int browseCount;
    private String dsc;
    private boolean hasCertification;
    private int commentCount;
    /**
     * A primitive long, so a missing birth reads as 0, unlike UserModel's nullable Long.
     */
    private long birth;
    private int sex;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public int getUserId() { return userId; }
    public void setUserId(int userId) { this.userId = userId; }
    public int getIsVr() { return isVr; }
    public void setIsVr(int isVr) { this.isVr = isVr; }
    public List<String> getUrls() { return urls; }
    public void setUrls(List<String> urls) { this.urls = urls; }
    public String getFace() { return face; }
    public void setFace(String face) { this.face = face; }
    public String getNick() { return nick; }
    public void setNick(String nick) { this.nick = nick; }
    public int getGold() { return gold; }
    public void setGold(int gold) { this.gold = gold; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public boolean isThumb() { return thumb; }
    public void setThumb(boolean thumb) { this.thumb = thumb; }
    public int getThumbCount() { return thumbCount; }
    public void setThumbCount(int thumbCount) { this.thumbCount = thumbCount; }
    public boolean isBuy() { return buy; }
    public void setBuy(boolean buy) { this.buy = buy; }
    public boolean isCollect() { return collect; }
    public void setCollect(boolean collect) { this.collect = collect; }
    public long getUpdateTime() { return updateTime; }
    public void setUpdateTime(long updateTime) { this.updateTime = updateTime; }
    public int getBrowseCount() { return browseCount; }
    public void setBrowseCount(int browseCount) { this.browseCount = browseCount; }
    public String getDsc() { return dsc; }
    public void setDsc(String dsc) { this.dsc = dsc; }
    public boolean isHasCertification() { return hasCertification; }
    public void setHasCertification(boolean hasCertification) { this.hasCertification = hasCertification; }
    public int getCommentCount() { return commentCount; }
    public void setCommentCount(int commentCount) { this.commentCount = commentCount; }
    public long getBirth() { return birth; }
    public void setBirth(long birth) { this.birth = birth; }
    public int getSex() { return sex; }
    public void setSex(int sex) { this.sex = sex; }
}
