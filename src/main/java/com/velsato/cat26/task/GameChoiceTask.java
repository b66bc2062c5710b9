/*
 * Submits the choice made at one game level and, on success, starts playback of the returned model
 * in GameVideoScreenActivity at the saved position. request stores all four arguments in fields
 * before sending, so the retry dialog can resend exactly the same choice. A loading dialog is
 * shown in request and dismissed in doAfter. Empty data or a failure opens a DataToastScreenDialog
 * whose retry button calls request again with the stored values.
 */
package com.velsato.cat26.task;

import android.view.View;

import com.velsato.cat26.F;
import com.velsato.cat26.dialog.DataToastScreenDialog;
import com.velsato.cat26.gamevideo.GameVideoScreenActivity;
import com.velsato.cat26.model.game.GameModel;
import com.velsato.frame.base.BaseService;
import com.velsato.frame.net.BaseTask;
import com.velsato.frame.net.ViewResult;
import com.velsato.frame.net.okhttp.OkHttpUtils;
import com.velsato.frame.util.JsonUtil;

import java.util.Map;

/**
 * 提交游戏关卡选项
 */
public class GameChoiceTask extends BaseTask {
    private GameVideoScreenActivity activity;

    public GameChoiceTask(GameVideoScreenActivity activity) {
        this.activity = activity;
    }

    /**
     * Saved by request for the retry path; position is also handed to startPlayer.
     */
    private int position;
    private int gameId;
    private int gameLevelId;
    private int gameLevelChoiceId;

    public void request(int gameId, int gameLevelId, int gameLevelChoiceId, int position) {
        this.position = position;
        this.gameId = gameId;
        this.gameLevelId = gameLevelId;
        this.gameLevelChoiceId = gameLevelChoiceId;
        // Each retry goes through request again, so the loading dialog is shown again for it.
        activity.showLoadingDialog(activity);
        // userId and token go as top-level params, and userId is repeated inside the req JSON.
        putParam("userId", String.valueOf(F.user().getUserId()));
        putParam("token", F.user().getToken());
        Map<String, String> map = BaseService.commonReq();
        map.put("userId", "" + F.user().getUserId());
        map.put("gameId", String.valueOf(gameId));
        map.put("gameLevelId", String.valueOf(gameLevelId));
        map.put("gameLevelChoiceId", String.valueOf(gameLevelChoiceId));
        putParam("req", JsonUtil.Object2Json(map));
        request(OkHttpUtils.post());
    }

    @Override
    public String getUrl() {
        return BaseService.GAME_CHOICE;
    }

    @Override
    public void doSuccess(ViewResult mViewResult, String tips) throws Exception {
        if (mViewResult == null || mViewResult.getData() == null) {
            showDataFailDialog("数据异常");
            return;
        }
        GameModel fenZhiModel = JsonUtil.Json2T(mViewResult.getData().toString(), GameModel.class);
        // The parsed model is flagged with setFenZhi(true) before startPlayer receives it together
        // with the stored position.
        fenZhiModel.setFenZhi(true);
        activity.startPlayer(fenZhiModel, position);
    }

    @Override
    public void doFail(ViewResult mViewResult, String tips) {
        showDataFailDialog(tips);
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

    private void showDataFailDialog(String tips) {
        new DataToastScreenDialog(activity).showTips("提示", tips, true, false, "重试", new DataToastScreenDialog.CallBack() {
            @Override
            public void click(View v) {
                // Retry reuses this same task object and the field values saved by the previous
                // call.
                GameChoiceTask.this.request(gameId, gameLevelId, gameLevelChoiceId, position);
            }
        });
    }
}
