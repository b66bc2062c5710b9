/*
 * Loads another user's page header and toggles following through PresenterTask, sending the
 * viewer's id, empty when null, with the other user's id. A null user stops either request in
 * PresenterTask.start before anything is sent.
 */
package com.velsato.frame.activity.userinfodetail;

import com.velsato.frame.activity.PresenterTask;
import com.velsato.frame.base.BaseService;
import com.velsato.frame.model.OtherUserInfoTopModel;
import com.velsato.frame.model.UserModel;
import com.velsato.frame.net.ViewResult;
import com.velsato.frame.util.JsonUtil;

/**
 * Loads a user's page header and follows or unfollows that user.
 */
public class OtherUserInfoPresenter implements OtherUserInfoContract.Presenter {
    private OtherUserInfoContract.View view;

    public OtherUserInfoPresenter(OtherUserInfoContract.View view) {
        this.view = view;
        view.setPresenter(this);
    }

    public void startUserInfoTopTask(UserModel user, int otherUserId) {
        // Unlike the follow call, this request calls no start hook on the view.
        new PresenterTask(view, BaseService.USER_INFO_TOP, "userId", user == null ? "" : "" + user.getUserId(), "toUserId", "" + otherUserId) {
            @Override
            protected void ok(ViewResult result, String tips) {
                OtherUserInfoTopModel model = result.getData() == null ? null : JsonUtil.Json2T(result.getData().toString(), OtherUserInfoTopModel.class);
                // A missing body is dropped without a callback; the view then only hears
                // finishTask.
                if (model != null) view.getUserInfoTopSuccess(model);
            }
        }.start(user);
    }

    /** hasFocusNow true unfollows (type 2), false follows (type 1), as ActionFollowTask does. */
    public void startAttenTask(UserModel user, long toUserId, boolean hasFocusNow) {
        view.onAttenTaskStart();
        // The keys here are fuid and tuid, not userId and toUserId as in the header request.
        new PresenterTask(view, BaseService.USER_RELATE, "fuid", user == null ? "" : "" + user.getUserId(), "tuid", "" + toUserId, "type", hasFocusNow ? "2" : "1") {
            @Override
            protected void ok(ViewResult result, String tips) {
                view.attenSuccess();
            }
        }.start(user);
    }
}
