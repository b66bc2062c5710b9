/*
 * Fetches one page of comments for an item. request builds a map with type, id, page and pageSize,
 * serializes it into a single req field and posts it; on success the reply is split into a comment
 * list and a total count. The isLoadMore flag is fixed at construction and decides whether the
 * listener gets refreshDatas or loadMoreDatas, so each mode needs its own task. type defaults to
 * 1, and setType must be called before request.
 */
package com.velsato.cat26.task;

import com.alibaba.fastjson.JSONObject;
import com.velsato.cat26.model.comment.CommentModel;
import com.velsato.frame.base.BaseActivity;
import com.velsato.frame.base.BaseService;
import com.velsato.frame.net.BaseTask;
import com.velsato.frame.net.ViewResult;
import com.velsato.frame.net.okhttp.OkHttpUtils;
import com.velsato.frame.util.JsonUtil;

import java.util.List;
import java.util.Map;

/**
 * 评论列表：type 1 专辑 2 游戏 3 动态；回传本页评论和评论总数
 */
public class CommentsListTask extends BaseTask {
    private BaseActivity activity;
    private boolean isLoadMore;
    private RequestListListener listener;
    private byte type = 1;

    public CommentsListTask(BaseActivity activity, boolean isLoadMore, RequestListListener listener) {
        this.activity = activity;
        this.isLoadMore = isLoadMore;
        this.listener = listener;
    }

    public CommentsListTask setType(byte type) {
        this.type = type;
        return this;
    }

    /**
     * page and pageSize are sent as given, with no range check.
     */
    public void request(int id, int page, int pageSize) {
        Map<String, String> map = BaseService.commonReq();
        map.put("type", type + "");
        map.put("id", id + "");
        map.put("page", page + "");
        map.put("pageSize", pageSize + "");
        // The whole map travels as one JSON string under req, and the common params are then added
        // as separate fields.
        putParam("req", JsonUtil.Object2Json(map));
        putParam(BaseService.commonParam());
        request(OkHttpUtils.post());
    }

    @Override
    public String getUrl() {
        return BaseService.COMMENT_LIST;
    }

    @Override
    public void doSuccess(ViewResult result, String tips) throws Exception {
        // The data must be a JSON object with comments and count; if count is missing, fastjson's
        // getIntValue yields 0.
        JSONObject data = JsonUtil.Json2T(String.valueOf(result.getData()), JSONObject.class);
        List<CommentModel> comments = JsonUtil.Json2List(data.getString("comments"), CommentModel.class);
        if (isLoadMore) listener.loadMoreDatas(comments, data.getIntValue("count"));
        else listener.refreshDatas(comments, data.getIntValue("count"));
    }

    @Override
    public void doFail(ViewResult result, String msg) {
        // On failure the message is shown, and the listener is told which mode failed.
        activity.showShortToast(msg);
        listener.fail(isLoadMore);
    }

    @Override
    public void doLogin() {
    }

    @Override
    public Object getEntity() {
        return null;
    }

    @Override
    public void doAfter() {
        listener.doAfter();
    }

    public interface RequestListListener {
        void refreshDatas(List<CommentModel> comments, int count);

        void loadMoreDatas(List<CommentModel> comments, int count);

        void fail(boolean isLoadMore);

        void doAfter();
    }
}
