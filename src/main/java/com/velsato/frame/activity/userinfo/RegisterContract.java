/*
 * Actions and callbacks for registration: commitRegister is answered by registerSuccess, and
 * startAutoLogin reuses the credentials commitRegister kept, so it must come after it.
 */
package com.velsato.frame.activity.userinfo;

import com.velsato.frame.activity.BaseView;
import com.velsato.frame.dao.UserDo;
import com.velsato.frame.model.UserModel;

/**
 * 注册，注册后自动登录
 */
public interface RegisterContract {

    interface View extends BaseView {
        void setPresenter(Presenter presenter);

        void taskStart();

        void registerSuccess(UserModel userModel);

        void autoLoginSuccess(UserModel userModel);

        void autoLoginFail();
    }

    interface Presenter {
        void setLocationRegister(boolean locationRegister);

        void commitRegister(boolean isThridRegister, UserDo userDo);

        void startAutoLogin(UserModel registered);
    }
}
