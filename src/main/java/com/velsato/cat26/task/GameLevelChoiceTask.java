/*
 * Fetches the choices available at one game level and passes them to
 * GameVideoScreenActivity.setChoiceTotal along with the stored position and the show flag. The
 * show flag, fixed in the constructor, controls every visible piece of UI: the loading dialog in
 * request and doAfter, and the retry dialog on empty data or failure. With show false the request
 * runs with no dialogs and errors produce no visible message. request saves its arguments in
 * fields so the retry dialog can resend them.
 */
package com.velsato.cat26.task;

import android.view.View;

import com.velsato.cat26.F;
import com.velsato.cat26.dialog.DataToastScreenDialog;
import com.velsato.cat26.gamevideo.GameVideoScreenActivity;
import com.velsato.cat26.model.game.GameChoiceTotalModel;
import com.velsato.frame.base.BaseService;
import com.velsato.frame.net.BaseTask;
import com.velsato.frame.net.ViewResult;
import com.velsato.frame.net.okhttp.OkHttpUtils;
import com.velsato.frame.util.JsonUtil;

import java.util.Map;

public class GameLevelChoiceTask extends BaseTask {
    private GameVideoScreenActivity activity;

    public GameLevelChoiceTask(GameVideoScreenActivity activity,boolean show) {
        this.activity = activity;
        this.show = show;
    }

    private int position;
    private int gameId;
    private int gameLevelId;
    /**
     * Set in the constructor and never changed, so request, doAfter and the error path all see the
     * same value.
     */
    private boolean show;

    public void request(int gameId, int gameLevelId, int position) {
        this.position = position;
        this.gameId = gameId;
        this.gameLevelId = gameLevelId;
        // doAfter checks the same flag, so the dialog is only dismissed when it was shown.
        if(show) {
            activity.showLoadingDialog(activity);
        }
        putParam("userId", String.valueOf(F.user().getUserId()));
        putParam("token", F.user().getToken());
        Map<String, String> map = BaseService.commonReq();
        map.put("userId", "" + F.user().getUserId());
        map.put("gameId", String.valueOf(gameId));
        map.put("gameLevelId", String.valueOf(gameLevelId));
        putParam("req", JsonUtil.Object2Json(map));
        request(OkHttpUtils.post());
    }

    @Override
    public String getUrl() {
        return BaseService.GAME_LEVEL_CHOICE;
    }

    @Override
    public void doSuccess(ViewResult mViewResult, String tips) throws Exception {
        if (mViewResult == null || mViewResult.getData() == null) {
            showDataFailDialog("数据异常");
            return;
        }
        GameChoiceTotalModel choiceTotal = JsonUtil.Json2T(mViewResult.getData().toString(), GameChoiceTotalModel.class);
        // show is passed on to the activity as well as the stored position.
        activity.setChoiceTotal(choiceTotal,position,show);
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
        if(show) {
            activity.dismissLoadingDialog();
        }
    }

    private void showDataFailDialog(String tips) {
        // With show false the error is dropped and no retry is offered.
        if(show) {
            new DataToastScreenDialog(activity).showTips("提示", tips, true, false, "重试", new DataToastScreenDialog.CallBack() {
                @Override
                public void click(View v) {
                    GameLevelChoiceTask.this.request(gameId, gameLevelId, position);
                }
            });
        }
    }
}
