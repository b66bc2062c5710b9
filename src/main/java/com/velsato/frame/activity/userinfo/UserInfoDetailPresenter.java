package com.velsato.frame.activity.userinfo;

import com.velsato.frame.activity.PresenterTask;
import com.velsato.frame.base.BaseService;
import com.velsato.frame.model.MyselfBannerModel;
import com.velsato.frame.model.UserModel;
import com.velsato.frame.net.ViewResult;
import com.velsato.frame.util.JsonUtil;

import java.util.List;

/**
 * Loads the logged-in user's fresh profile (wallet and VIP) and the banner of the "myself" tab.
 */
public class UserInfoDetailPresenter implements UserInfoDetailContract.Presenter {
    private UserInfoDetailContract.View view;

    public UserInfoDetailPresenter(UserInfoDetailContract.View view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void startUserInfoDetailTask(UserModel me) {
        view.onUserInfoDetailTaskStart();
        new PresenterTask(view, BaseService.USER_INFO, "userId", me == null ? "" : "" + me.getUserId()) {
            @Override
            protected void ok(ViewResult result, String tips) {
                view.UserInfoDetailTaskFinish(JsonUtil.Json2T(result.getData().toString(), UserModel.class));
            }
        }.start(me);
    }

    /** The banner is the same for everyone, logged in or not; its list is never null. */
    @Override
    public void startMyselfBannerTask() {
        new PresenterTask(view, BaseService.USER_BANNER) {
            @Override
            protected void ok(ViewResult result, String tips) {
                List<MyselfBannerModel> list = JsonUtil.Json2List(result.getData().toString(), MyselfBannerModel.class);
                if (list != null) view.BannerSuccess(list);
            }
        }.start(new UserModel());
    }
}
