/*
 * Actions and callbacks for SMS codes; the presenter holds the phone number, so getCode and
 * checkCode take none.
 */
package com.velsato.frame.activity.userinfo;

import com.velsato.frame.activity.BaseView;

/**
 * 手机验证码：发送与校验
 */
public interface GetPhoneCodeContract {

    interface View extends BaseView {
        void setPresenter(Presenter presenter);

        void getCodeSuccess();

        void checkCodeSuccess();
    }

    interface Presenter {
        void getCode(boolean isRegister);

        void checkCode(String code);
    }
}
