/*
 * Fetches a game's start data and, when it contains at least one level, opens
 * GameVideoScreenActivity with the raw JSON string and the position set via setVPosition. With no
 * levels, empty data or a failure, a short toast is shown instead. A loading dialog is shown in
 * request and dismissed in doAfter.
 */
package com.velsato.cat26.task;

import com.velsato.cat26.F;
import com.velsato.cat26.gamevideo.GameVideoScreenActivity;
import com.velsato.cat26.model.game.GameStartModel;
import com.velsato.frame.base.BaseActivity;
import com.velsato.frame.base.BaseService;
import com.velsato.frame.net.BaseTask;
import com.velsato.frame.net.ViewResult;
import com.velsato.frame.net.okhttp.OkHttpUtils;
import com.velsato.frame.util.JsonUtil;

import java.util.Map;

/**
 * 获取游戏开始页
 */
public class GameStartTask extends BaseTask {
    private BaseActivity activity;

    public GameStartTask(BaseActivity activity) {
        this.activity = activity;
    }

    public void request(long gameId) {
        activity.showLoadingDialog(activity);
        putParam("userId", String.valueOf(F.user().getUserId()));
        putParam("token", F.user().getToken());
        Map<String, String> map = BaseService.commonReq();
        map.put("userId", "" + F.user().getUserId());
        map.put("gameId", String.valueOf(gameId));
        putParam("req", JsonUtil.Object2Json(map));
        request(OkHttpUtils.post());
    }

    /**
     * Stays 0 if setVPosition is not called before the response is handled.
     */
    private int v_position;

    public GameStartTask setVPosition(int vPosition) {
        this.v_position = vPosition;
        return this;
    }

    @Override
    public String getUrl() {
        return BaseService.GAME_START;
    }

    @Override
    public void doSuccess(ViewResult mViewResult, String tips) throws Exception {
        if (mViewResult == null || mViewResult.getData() == null) {
            activity.showShortToast("数据异常");
            return;
        }
        GameStartModel startModel = JsonUtil.Json2T(mViewResult.getData().toString(), GameStartModel.class);
        // A null model, a null level list and an empty level list all lead to the no-levels toast.
        if (startModel != null && startModel.getGameLevels() != null && startModel.getGameLevels().size() > 0) {
            // The raw data string is passed rather than startModel, so the started activity
            // receives the JSON itself.
            GameVideoScreenActivity.startActivity(activity, mViewResult.getData().toString(),v_position);
        } else {
            activity.showShortToast("游戏无关卡");
        }

    }

    @Override
    public void doFail(ViewResult mViewResult, String tips) {
        activity.showShortToast(tips);
    }

    @Override
    public Object getEntity() {
        return null;
    }

    @Override
    public void doLogin() {

    }

    @Override
    public void doAfter() {
        activity.dismissLoadingDialog();
    }
}
