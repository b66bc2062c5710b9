/*
 * Plain holder of one option, as listed in GameChoiceTotalModel.choices. An instance made with the
 * default constructor starts with gold 0 and both hasChoose and loca false.
 */
package com.velsato.cat26.model.game;

/**
 * 关卡选项；gold 为价格（猫币），hasChoose 为已买过，loca 为播放器自己加的选项
 */
public class GameChoiceModel {
    private int id;
    private String desc;
    private int gold;
    private boolean hasChoose;
    private boolean loca;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getDesc() { return desc; }
    public void setDesc(String desc) { this.desc = desc; }
    public int getGold() { return gold; }
    public void setGold(int gold) { this.gold = gold; }
    public boolean isHasChoose() { return hasChoose; }
    public void setHasChoose(boolean hasChoose) { this.hasChoose = hasChoose; }
    public boolean isLoca() { return loca; }
    public void setLoca(boolean loca) { this.loca = loca; }
}
