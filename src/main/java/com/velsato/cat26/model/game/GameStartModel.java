/*
 * Pairs a game id with its ordered GameModel list; the list order is the play order, so keep that
 * order when editing the list.
 */
package com.velsato.cat26.model.game;

import java.util.List;

/**
 * 开始游戏：按顺序排列的关卡
 */
public class GameStartModel {
    private int gameId;
    private List<GameModel> gameLevels;

    public int getGameId() { return gameId; }
    public void setGameId(int gameId) { this.gameId = gameId; }
    public List<GameModel> getGameLevels() { return gameLevels; }
    public void setGameLevels(List<GameModel> gameLevels) { this.gameLevels = gameLevels; }
}
