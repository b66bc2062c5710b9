/*
 * Posts a new comment or a reply. request shows a loading dialog, builds the req JSON with type,
 * id and content, adds toUserId and toNick from replyModel when replying, and posts it. On success
 * the data is parsed into a CommentModel; on failure null is passed instead. Both cases go to
 * replyAfter with the tips or the message. doAfter closes the dialog that request opened, and a
 * login demand starts LoginActivity for a result with request code 0.
 */
package com.velsato.cat26.task;

import android.content.Intent;

import com.velsato.cat26.activity.LoginActivity;
import com.velsato.cat26.model.comment.CommentModel;
import com.velsato.frame.base.BaseActivity;
import com.velsato.frame.base.BaseService;
import com.velsato.frame.net.BaseTask;
import com.velsato.frame.net.ViewResult;
import com.velsato.frame.net.okhttp.OkHttpUtils;
import com.velsato.frame.util.JsonUtil;

import java.util.Map;

/**
 * 发表评论或回复（replyModel 不为空时为回复），回传新评论
 */
public class CommentsTask extends BaseTask {
    private BaseActivity activity;
    private CommentListener listener;
    private byte type = 1;

    public CommentsTask(BaseActivity activity, CommentListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public CommentsTask setType(byte type) {
        this.type = type;
        return this;
    }

    public void request(int id, String content, CommentModel replyModel) {
        activity.showLoadingDialog(activity);
        Map<String, String> map = BaseService.commonReq();
        map.put("type", type + "");
        map.put("id", id + "");
        map.put("content", content);
        // Only userId and nick are taken from replyModel; its commentId is not sent, so the
        // request names the user being answered, not the comment.
        if (replyModel != null) {
            map.put("toUserId", replyModel.getUserId() + "");
            map.put("toNick", replyModel.getNick());
        }
        putParam("req", JsonUtil.Object2Json(map));
        putParam(BaseService.commonParam());
        request(OkHttpUtils.post());
    }

    @Override
    public String getUrl() {
        return BaseService.COMMENT_ADD;
    }

    @Override
    public void doSuccess(ViewResult result, String tips) throws Exception {
        listener.replyAfter(true, JsonUtil.Json2T(String.valueOf(result.getData()), CommentModel.class), tips);
    }

    @Override
    public void doFail(ViewResult result, String msg) {
        listener.replyAfter(false, null, msg);
    }

    @Override
    public void doLogin() {
        // The calling activity must check request code 0 in onActivityResult to react to this
        // login.
        activity.startActivityForResult(new Intent(activity, LoginActivity.class), 0);
    }

    @Override
    public Object getEntity() {
        return null;
    }

    @Override
    public void doAfter() {
        activity.dismissLoadingDialog();
    }

    public interface CommentListener {
        void replyAfter(boolean isOk, CommentModel replyModel, String msg);
    }
}
