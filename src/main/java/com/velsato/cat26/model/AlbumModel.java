/*
 * Holds one album entry as parsed for lists: identity, author, type, price, cover and counters,
 * plus the current user's follow, purchase and collection flags. It is Serializable so it can
 * travel in Intent extras or a Bundle. MainSetDialog reads these flags to label its actions and
 * uses getId, getUserId, getType and getGold for its requests.
 */
package com.velsato.cat26.model;

import java.io.Serializable;

/**
 * 列表中的专辑（封面为单个url）
 */
public class AlbumModel implements Serializable {
    private int id;
    /**
     * The album author's user id; following in MainSetDialog targets this id, not the album id.
     */
    private int userId;
    /** 1 图片 2 视频 */
    private int type;
    private int isVr;
    /**
     * Price in coins; MainSetDialog charges VIPs 80 percent of it, for example 50 becomes 40.
     */
    private int gold;
    private String url;
    private String size;
    private String nick;
    private String face;
    private String title;
    private String dsc;
    private int browseCount;
    private boolean hasCertification;
    /**
     * Whether the current user follows the author; MainSetDialog uses it to choose between follow
     * and unfollow.
     */
    private boolean focus;
    /**
     * When true, MainSetDialog only shows a toast instead of the price prompt.
     */
    private boolean buy;
    /**
     * Sent as the current state when collecting, so the server can toggle it.
     */
    private boolean collect;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public int getUserId() { return userId; }
    public void setUserId(int userId) { this.userId = userId; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public int getIsVr() { return isVr; }
    public void setIsVr(int isVr) { this.isVr = isVr; }
    public int getGold() { return gold; }
    public void setGold(int gold) { this.gold = gold; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getSize() { return size; }
    public void setSize(String size) { this.size = size; }
    public String getNick() { return nick; }
    public void setNick(String nick) { this.nick = nick; }
    public String getFace() { return face; }
    public void setFace(String face) { this.face = face; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getDsc() { return dsc; }
    public void setDsc(String dsc) { this.dsc = dsc; }
    public int getBrowseCount() { return browseCount; }
    public void setBrowseCount(int browseCount) { this.browseCount = browseCount; }
    public boolean isHasCertification() { return hasCertification; }
    public void setHasCertification(boolean hasCertification) { this.hasCertification = hasCertification; }
    public boolean isFocus() { return focus; }
    public void setFocus(boolean focus) { this.focus = focus; }
    public boolean isBuy() { return buy; }
    public void setBuy(boolean buy) { this.buy = buy; }
    public boolean isCollect() { return collect; }
    public void setCollect(boolean collect) { this.collect = collect; }
}
