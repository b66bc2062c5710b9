/*
 * Holds one row of the game list: the game's id, url and title, the publisher's nick, face, userId
 * and certification flag, and a view counter. It is Serializable so the whole row can be passed as
 * one object.
 */
package com.velsato.cat26.model.game;

import java.io.Serializable;

/**
 * 游戏列表项，也作为 GAME_INFO 传给游戏简介
 */
public class GameListModel implements Serializable {
    private int id;
    private String url;
    private String title;
    private String nick;
    private String face;
    /**
     * userId is an int here while GamerModel uses a long, so convert explicitly when comparing the
     * two.
     */
    private int userId;
    private boolean hasCertification;
    private int browseCount;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getNick() { return nick; }
    public void setNick(String nick) { this.nick = nick; }
    public String getFace() { return face; }
    public void setFace(String face) { this.face = face; }
    public int getUserId() { return userId; }
    public void setUserId(int userId) { this.userId = userId; }
    public boolean isHasCertification() { return hasCertification; }
    public void setHasCertification(boolean hasCertification) { this.hasCertification = hasCertification; }
    public int getBrowseCount() { return browseCount; }
    public void setBrowseCount(int browseCount) { this.browseCount = browseCount; }
}
