/*
 * Registers an account, then logs it in. commitRegister stores the third-party flag and the
 * UserDo, and startAutoLogin rebuilds the same identifying keys from them through credentials(),
 * so it must run after commitRegister. Both requests start with an empty UserModel so
 * PresenterTask does not stop for a missing login.
 */
package com.velsato.frame.activity.userinfo;

import com.velsato.frame.activity.PresenterTask;
import com.velsato.frame.base.BaseService;
import com.velsato.frame.dao.UserDo;
import com.velsato.frame.model.UserModel;
import com.velsato.frame.net.ViewResult;
import com.velsato.frame.util.JsonUtil;
import com.velsato.frame.util.encrypt.MD5;

/**
 * Registers a phone account (checked by its SMS code, or by the sign of a verified phone when
 * locationRegister) or a third-party one, then logs it in with the same credentials.
 */
public class RegisterPresenter implements RegisterContract.Presenter {
    private RegisterContract.View view;
    /**
     * Set separately through setLocationRegister and sent, as a string, with the next
     * commitRegister.
     */
    private boolean locationRegister;
    /**
     * Makes credentials() send the qq and wechat ids instead of the phone and hashed password.
     */
    private boolean isThridRegister;
    private UserDo userDo;

    public RegisterPresenter(RegisterContract.View view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void setLocationRegister(boolean locationRegister) {
        this.locationRegister = locationRegister;
    }

    @Override
    public void commitRegister(boolean isThridRegister, UserDo userDo) {
        this.isThridRegister = isThridRegister;
        this.userDo = userDo;
        view.taskStart();
        new PresenterTask(view, BaseService.USER_REGISTER, credentials("sex", "" + userDo.getSex(),
                "face", userDo.getFace(), "nick", userDo.getNick(), "checkedCode", userDo.getCheckedCode(),
                "locationRegister", "" + locationRegister)) {
            @Override
            protected void ok(ViewResult result, String tips) {
                // The registered user is handed to the view; logging in is a separate call.
                view.registerSuccess(JsonUtil.Json2T(result.getData().toString(), UserModel.class));
            }
        }.start(new UserModel()); // no login needed: the account does not exist yet
    }

    @Override
    public void startAutoLogin(UserModel registered) {
        // The login keys come from the UserDo stored by commitRegister.
        new PresenterTask(view, BaseService.LOGIN, credentials()) {
            @Override
            protected void ok(ViewResult result, String tips) {
                UserModel user = result.getData() == null ? null : JsonUtil.Json2T(result.getData().toString(), UserModel.class);
                // A missing body counts as a failed login.
                if (user == null) view.autoLoginFail();
                else view.autoLoginSuccess(user);
            }

            @Override
            public void doFail(ViewResult result, String msg) {
                // Replaces the base doFail without calling it, so no message is shown; the view
                // only hears autoLoginFail.
                view.autoLoginFail();
            }
        }.start(new UserModel());
    }

    /** The keys that name the account, as LoginTask sends them, followed by more. */
    private String[] credentials(String... more) {
        // The password is sent as MD5.md5Password of the typed text, not as typed.
        String[] id = isThridRegister
                ? new String[]{"qq", userDo.getQq(), "wechat", userDo.getWechat()}
                : new String[]{"phone", userDo.getPhone(), "passwd", MD5.md5Password(userDo.getPassword())};
        // Example: the four phone-and-password strings plus the ten register strings give a
        // 14-element array, identity first.
        String[] all = new String[id.length + more.length];
        System.arraycopy(id, 0, all, 0, id.length);
        System.arraycopy(more, 0, all, id.length, more.length);
        return all;
    }
}
