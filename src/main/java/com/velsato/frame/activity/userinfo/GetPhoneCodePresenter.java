package com.velsato.frame.activity.userinfo;

import com.velsato.frame.activity.PresenterTask;
import com.velsato.frame.base.BaseService;
import com.velsato.frame.model.UserModel;
import com.velsato.frame.net.ViewResult;

/**
 * Asks the backend to send an SMS code to the phone, and checks a code typed for it.
 */
public class GetPhoneCodePresenter implements GetPhoneCodeContract.Presenter {
    private GetPhoneCodeContract.View view;
    private String phone;

    public GetPhoneCodePresenter(GetPhoneCodeContract.View view, String phone) {
        this.view = view;
        this.phone = phone;
        view.setPresenter(this);
    }

    /** isRegister: the code is for a new account, so a registered number is refused. */
    @Override
    public void getCode(boolean isRegister) {
        new PresenterTask(view, BaseService.USER_SMS_CODE, "phone", phone, "reg", String.valueOf(isRegister)) {
            @Override
            protected void ok(ViewResult result, String tips) {
                view.getCodeSuccess();
            }
        }.start(new UserModel()); // no login needed: nobody is logged in while registering
    }

    @Override
    public void checkCode(String code) {
        new PresenterTask(view, BaseService.USER_CHECK_CODE, "phone", phone, "code", code) {
            @Override
            protected void ok(ViewResult result, String tips) {
                view.checkCodeSuccess();
            }
        }.start(new UserModel());
    }
}
