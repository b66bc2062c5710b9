/*
 * Runs the two recharge requests for a RechargeContract.View: the list of items for a recharge
 * way, and the order for one item. Both send the user's id, empty when the user is null, through
 * PresenterTask, and both parse the data body with JsonUtil before calling the view.
 */
package com.velsato.frame.activity.recharge;

import com.velsato.frame.activity.PresenterTask;
import com.velsato.frame.base.BaseService;
import com.velsato.frame.enums.PayWay;
import com.velsato.frame.model.AlipayModel;
import com.velsato.frame.model.PayItemModel;
import com.velsato.frame.model.UserModel;
import com.velsato.frame.model.WechatPayModel;
import com.velsato.frame.net.ViewResult;
import com.velsato.frame.util.JsonUtil;

import java.util.List;

/**
 * Loads the coin packs or VIP plans (RechargeWay tag), and orders one to be paid by Alipay or
 * WeChat (PayWay tag); the backend answers the order in the form that pay way's SDK takes.
 */
public class RechargePresenter implements RechargeContract.Presenter {
    private RechargeContract.View view;

    public RechargePresenter(RechargeContract.View view) {
        this.view = view;
        view.setPresenter(this);
    }

    public void startRechargeListTask(UserModel user, int rechargeWay) {
        view.onRechargeListTaskStart();
        // The empty userId only shapes the key list; start(user) with a null user returns before
        // anything is sent.
        new PresenterTask(view, BaseService.RECHARGE_LIST, "userId", user == null ? "" : "" + user.getUserId(),
                "way", "" + rechargeWay) {
            @Override
            protected void ok(ViewResult result, String tips) {
                List<PayItemModel> items = JsonUtil.Json2List(result.getData().toString(), PayItemModel.class);
                // A null or empty list shows a tip instead of calling rechargeListTaskFinish.
                if (items == null || items.isEmpty()) view.showTips("暂无可充值的套餐");
                else view.rechargeListTaskFinish(items);
            }
        }.start(user);
    }

    public void startRechargeCommitTask(UserModel user, int itemId, final int payWay) {
        view.onRechargeCommitTaskStart();
        new PresenterTask(view, BaseService.RECHARGE_COMMIT, "userId", user == null ? "" : "" + user.getUserId(),
                "itemId", "" + itemId, "payWay", "" + payWay) {
            @Override
            protected void ok(ViewResult result, String tips) {
                String data = result.getData().toString();
                // payWay is final so the anonymous task can read it; only the WeChat tag selects
                // WechatPayModel, and every other value is parsed as AlipayModel.
                if (payWay == PayWay.WX_PAY.getTag()) {
                    view.WxpayTaskFinish(JsonUtil.Json2T(data, WechatPayModel.class));
                } else {
                    view.AlipayTaskFinish(JsonUtil.Json2T(data, AlipayModel.class));
                }
            }
        }.start(user);
    }
}
