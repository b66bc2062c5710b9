/*
 * Callbacks a recharge screen implements for RechargePresenter: a start hook and a result for each
 * request, with one result method per pay way so the view receives an order already parsed for the
 * chosen SDK.
 */
package com.velsato.frame.activity.recharge;

import com.velsato.frame.activity.BaseView;
import com.velsato.frame.model.AlipayModel;
import com.velsato.frame.model.PayItemModel;
import com.velsato.frame.model.WechatPayModel;

import java.util.List;

/**
 * 充值：套餐列表与下单
 */
public interface RechargeContract {

    interface View extends BaseView {
        void setPresenter(Presenter presenter);

        void onRechargeListTaskStart();

        void rechargeListTaskFinish(List<PayItemModel> itemModels);

        void onRechargeCommitTaskStart();

        void AlipayTaskFinish(AlipayModel alipayModel);

        void WxpayTaskFinish(WechatPayModel wechatPayModel);
    }

    interface Presenter {
    }
}
