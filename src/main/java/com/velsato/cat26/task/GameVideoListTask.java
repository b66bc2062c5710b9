/*
 * Requests one page of games of a given type and hands the list to a GameVideoView, appending or
 * refreshing according to isLoadMore from the constructor. It sends no user id, token or common
 * params, only the req JSON with type, page and pageSize. A failure shows its tips as a short
 * toast on the view's activity, and doAfter tells the view the request completed.
 */
package com.velsato.cat26.task;

import com.velsato.cat26.activity.view.GameVideoView;
import com.velsato.cat26.model.game.GameListModel;
import com.velsato.frame.base.BaseService;
import com.velsato.frame.net.BaseTask;
import com.velsato.frame.net.ViewResult;
import com.velsato.frame.net.okhttp.OkHttpUtils;
import com.velsato.frame.util.JsonUtil;

import java.util.List;
import java.util.Map;

/**
 * 获取游戏列表
 */
public class GameVideoListTask extends BaseTask {
    private GameVideoView gameVideoView;
    private boolean isLoadMore;

    public GameVideoListTask(GameVideoView gameVideoView, boolean isLoadMore) {
        this.gameVideoView = gameVideoView;
        this.isLoadMore = isLoadMore;
    }

    public void request(byte type, int page, int pageSize) {
        Map<String, String> map = BaseService.commonReq();
        map.put("type", "" + type);
        map.put("page", "" + page);
        map.put("pageSize", "" + pageSize);
        putParam("req", JsonUtil.Object2Json(map));
        request(OkHttpUtils.post());
    }

    @Override
    public String getUrl() {
        return BaseService.GAME_LIST;
    }

    @Override
    public void doSuccess(ViewResult mViewResult, String tips) throws Exception {
        if (mViewResult.getData() != null) {
            List<GameListModel> games = JsonUtil.Json2List(mViewResult.getData().toString(), GameListModel.class);
            // A null list is skipped, so the view is neither appended to nor refreshed.
            if (games != null) {
                if (isLoadMore) {//加载更多
                    gameVideoView.requestMore(games);
                } else {//刷新
                    gameVideoView.requestRefresh(games);
                }
            }
        }
    }

    @Override
    public void doFail(ViewResult mViewResult, String tips) {
        // Concatenating with "" turns a null tips into the text "null" instead of passing null to
        // the toast.
        gameVideoView.getActivity().showShortToast( ""+ tips);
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
        gameVideoView.completeRequest();
    }
}
