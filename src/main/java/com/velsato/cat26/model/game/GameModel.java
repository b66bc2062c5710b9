/*
 * Holds one video step with id, title and url. fenZhi and over are separate booleans, both false
 * by default, so a default instance is a plain level that does not end the game.
 */
package com.velsato.cat26.model.game;

/**
 * 一段视频：关卡视频，或选项之后的分支视频（fenZhi）；over 为分支之后游戏结束
 */
public class GameModel {
    private int id;
    private String title;
    private String url;
    private boolean fenZhi;
    private boolean over;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public boolean isFenZhi() { return fenZhi; }
    public void setFenZhi(boolean fenZhi) { this.fenZhi = fenZhi; }
    public boolean isOver() { return over; }
    public void setOver(boolean over) { this.over = over; }
}
