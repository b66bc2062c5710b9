/*
 * Callbacks and actions for the user centre: startUserInfoDetailTask refreshes the given user's
 * profile and startMyselfBannerTask loads the banner list, each answered by its own view method.
 */
package com.velsato.frame.activity.userinfo;

import com.velsato.frame.activity.BaseView;
import com.velsato.frame.model.MyselfBannerModel;
import com.velsato.frame.model.UserModel;

import java.util.List;

/**
 * 我的：用户资料与横幅
 */
public interface UserInfoDetailContract {

    interface View extends BaseView {
        void setPresenter(Presenter presenter);

        void onUserInfoDetailTaskStart();

        void UserInfoDetailTaskFinish(UserModel userModel);

        void BannerSuccess(List<MyselfBannerModel> list);
    }

    interface Presenter {
        void startUserInfoDetailTask(UserModel me);

        void startMyselfBannerTask();
    }
}
