/*
 * Groups a level's question title with its list of choices, tied to the level by gameLevelId.
 * choices stays null until set, so check it before iterating.
 */
package com.velsato.cat26.model.game;

import java.util.List;

/**
 * 一个关卡的提问和它的选项
 */
public class GameChoiceTotalModel {
    private int gameLevelId;
    private String title;
    private List<GameChoiceModel> choices;

    public int getGameLevelId() { return gameLevelId; }
    public void setGameLevelId(int gameLevelId) { this.gameLevelId = gameLevelId; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public List<GameChoiceModel> getChoices() { return choices; }
    public void setChoices(List<GameChoiceModel> choices) { this.choices = choices; }
}
