/*
 * Loads a game's description for GameIntroduceActivity and passes the parsed GameDescModel to
 * initDesc. A progress dialog with a loading tip is shown in request and dismissed in doAfter.
 * Empty data or a failure shows a DataToastDialog whose single button finishes the activity, so
 * the page is left rather than retried.
 */
package com.velsato.cat26.task;

import android.view.View;

import com.velsato.cat26.F;
import com.velsato.cat26.dialog.DataToastDialog;
import com.velsato.cat26.gamevideo.GameIntroduceActivity;
import com.velsato.cat26.model.game.GameDescModel;
import com.velsato.cat26.util.StringUtil;
import com.velsato.frame.base.BaseService;
import com.velsato.frame.net.BaseTask;
import com.velsato.frame.net.ViewResult;
import com.velsato.frame.net.okhttp.OkHttpUtils;
import com.velsato.frame.util.JsonUtil;

import java.util.Map;

public class GameIntroduceTask extends BaseTask {
    private GameIntroduceActivity activity;

    public GameIntroduceTask(GameIntroduceActivity activity) {
        this.activity = activity;
    }

    public void request(long gameId) {
        activity.showProgressDialog("加载中", activity, true);
        // userId and token go as top-level params, with userId repeated inside the req JSON beside
        // gameId.
        putParam("userId",String.valueOf(F.user().getUserId()));
        putParam("token",F.user().getToken());
        Map<String, String> map = BaseService.commonReq();
        map.put("userId", ""+F.user().getUserId());
        map.put("gameId", String.valueOf(gameId));
        putParam("req", JsonUtil.Object2Json(map));
        request(OkHttpUtils.post());
    }

    @Override
    public String getUrl() {
        return BaseService.GAME_DESC;
    }

    @Override
    public void doSuccess(ViewResult mViewResult, String tips) throws Exception {
        if(mViewResult == null || mViewResult.getData() == null){
            requestFail("请求失败");
            return;
        }
        GameDescModel gameDescModel = JsonUtil.Json2T(mViewResult.getData().toString(),GameDescModel.class);
        activity.initDesc(gameDescModel);
    }

    @Override
    public void doFail(ViewResult mViewResult, String tips) {
        requestFail(tips);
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
        activity.dismissProgressDialog();
    }

    private void requestFail(String tips){
        // A blank tips string is replaced by a generic retry message, so the dialog text is never
        // blank.
        tips = StringUtil.isBlank(tips)?"请求失败，请重试":tips;
        new DataToastDialog(activity).showTips("提示", tips, true,false, "确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing the activity is the only action the dialog offers; there is no retry
                // from this task.
                activity.finish();
            }
        });
    }
}
