/*
 * Callbacks for another user's page: the header model once loaded, and a start hook and success
 * for follow or unfollow.
 */
package com.velsato.frame.activity.userinfodetail;

import com.velsato.frame.activity.BaseView;
import com.velsato.frame.model.OtherUserInfoTopModel;

/**
 * 用户主页：头部信息与关注
 */
public interface OtherUserInfoContract {

    interface View extends BaseView {
        void setPresenter(Presenter presenter);

        void getUserInfoTopSuccess(OtherUserInfoTopModel model);

        void onAttenTaskStart();

        void attenSuccess();
    }

    interface Presenter {
    }
}
