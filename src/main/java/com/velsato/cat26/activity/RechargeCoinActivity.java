/*
 * Shows the coin recharge screen: it loads recharge packages through RechargePresenter, lists them
 * with one selectable row, lets the user pick ALI_PAY or WX_PAY in a bottom dialog, and commits
 * the chosen package id with the pay tag. The presenter answers through the RechargeContract.View
 * callbacks. An ALI_PAY result comes back through mHandler, which on success sends the
 * WEALTH_REFRESH broadcast that receiver turns into finish(). itemModels holds every package,
 * tempItems the rows shown (one when collapsed, all when expanded), and itemId the selected
 * package.
 */
package com.velsato.cat26.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;

import com.velsato.cat26.F;
import com.velsato.cat26.R;
import com.velsato.cat26.adapter.RechargeItemAdapter;
import com.velsato.cat26.adapter.decoration.SpacesItemDecoration;
import com.velsato.cat26.util.ScreenUtil;
import com.velsato.cat26.util.alipay.AlipayUtil;
import com.velsato.cat26.util.alipay.PayResult;
import com.velsato.cat26.wxapi.WXPayUtils;
import com.velsato.frame.activity.recharge.RechargeContract;
import com.velsato.frame.activity.recharge.RechargePresenter;
import com.velsato.frame.base.BaseActivity;
import com.velsato.frame.enums.PayWay;
import com.velsato.frame.enums.RechargeWay;
import com.velsato.frame.model.AlipayModel;
import com.velsato.frame.model.PayItemModel;
import com.velsato.frame.model.WechatPayModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值
 */

public class RechargeCoinActivity extends BaseActivity implements RechargeContract.View, BGAOnRVItemClickListener {

    @Bind(R.id.recyclerview_list)
    RecyclerView        recyclerView;//recyclerView列表
    @Bind(R.id.text_user_coin_balance)
    TextView            text_balance;//当前余额
    @Bind(R.id.text_pay_style)
    TextView            text_payway;//当前支付方式
    @Bind(R.id.text_reload_more_or_less)
    TextView            text_reload_more_or_less;
    @Bind(R.id.back)
    TextView            back;
    @Bind(R.id.title_name)
    TextView            title_name;

    /**
     * 支付方式相关
     */
    PayWay              payWay = PayWay.ALI_PAY;
    /**
     * rechargeWay's tag goes with the list request in initView, while payWay's tag goes with the
     * commit request.
     */
    RechargeWay         rechargeWay = RechargeWay.RECHARGE_COIN;
    private Dialog                  dialog;
    private RelativeLayout          layout_alipay;
    private RelativeLayout          layout_wechat;
    private TextView                text_alipay;
    private TextView                text_wechat;
    private TextView                text_back;

    private RechargePresenter       presenter;
    private RechargeItemAdapter     adapter;
    /**
     * Stays null until rechargeListTaskFinish runs, so the more/less toggle and row clicks depend
     * on the list having arrived.
     */
    private List<PayItemModel>      itemModels;
    /**
     * Rows handed to the adapter; starts empty and receives the first package when the list
     * arrives.
     */
    private List<PayItemModel>      tempItems = new ArrayList<>();
    /**
     * Id of the selected package sent on commit; stays 0 until the list arrives.
     */
    private int                     itemId = 0;

    /**
     * When F.user() returns null this opens the login screen for a result with request code 0,
     * otherwise this screen; initView reads F.user() without a null check, so a user must exist
     * before this screen starts.
     */
    public static void startActivity(BaseActivity activity){
        if (F.user()==null){
            Intent intent = new Intent(activity, LoginActivity.class);
            activity.startActivityForResult(intent, 0);
        }else{
            Intent intent = new Intent(activity, RechargeCoinActivity.class);
            activity.startActivity(intent);
        }

    }

    /**
     * Single handler for the four bound IDs; the generated binder routes the same clicks here
     * through debounced listeners.
     */
    @OnClick({R.id.text_pay_style, R.id.text_reload_more_or_less,R.id.back,R.id.text_commit_recharge})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.text_pay_style://更换支付方式
                showPaywayDialog();
                break;
            case R.id.text_reload_more_or_less://更多充值项目
                // Label and icon are chosen from the size before the list changes: a size above 1
                // means the list is expanded and about to collapse, so the label then invites the
                // user to see more.
                text_reload_more_or_less.setText(tempItems.size()>1? "更多套餐服务": "没有更多了");
                Drawable drawable = getResources().getDrawable(tempItems.size()>1? R.drawable.icon_recharge_more : R.drawable.icon_recharge_less);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                text_reload_more_or_less.setCompoundDrawables(null,null,drawable,null);
                // Collapsing resets the selection to the first package and itemId follows it.
                // Example: with 4 packages expanded and the third chosen, after this branch only
                // the first shows, marked chosen, and itemId is its id.
                if (tempItems.size()>1){
                    tempItems.clear();
                    for (int i = 0;i<itemModels.size();i++){
                        itemModels.get(i).setChose(i==0);
                    }
                    tempItems.add(itemModels.get(0));
                    itemId = tempItems.get(0).getId();
                    adapter.notifyDataSetChanged();
                }else{
                    // Expanding copies itemModels in order, so adapter positions match itemModels
                    // indexes for onRVItemClick.
                    tempItems.clear();
                    tempItems.addAll(itemModels);
                    adapter.notifyDataSetChanged();

                }
                break;
            case R.id.text_commit_recharge:
                // Commits whichever package itemId names, with the tag of the pay way last picked
                // in the dialog (ALI_PAY until changed).
                presenter.startRechargeCommitTask(F.user(),itemId,payWay.getTag());
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_coin);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {

        title_name.setText("充值");

        /**
         * 注册充值成功的广播
         */
        IntentFilter filter = new IntentFilter();
        // Registered here and unregistered in onDestroy; mHandler sends this action after a
        // successful payment, which closes this screen.
        filter.addAction("com.velsato.xgm.WEALTH_REFRESH");
        registerReceiver(receiver, filter);

        // The balance is read once from the cached user; after a payment the screen closes rather
        // than updating this text.
        text_balance.setText(F.user().getGold()+"猫币");
        presenter = new RechargePresenter(this);
        presenter.startRechargeListTask(F.user(),rechargeWay.getTag());

        adapter = new RechargeItemAdapter(this,recyclerView);
        adapter.setOnRVItemClickListener(this);

        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // The decoration receives 0 px and 8 dp converted to pixels; SpacesItemDecoration decides
        // which sides they pad.
        int dip_0 = ScreenUtil.dip2px(this, 0);
        int dip_8 = ScreenUtil.dip2px(this, 8);
        recyclerView.addItemDecoration(new SpacesItemDecoration(dip_0,dip_8));
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);

    }


    /**
     * A new dialog view is inflated on every open, so the marker views are fetched again and set
     * from the current payWay before showing.
     */
    private void showPaywayDialog() {
        //初始化选中dialog
        View contentView = LayoutInflater.from(mBaseContext).inflate(R.layout.dialog_pay_mode, null);
        layout_alipay = (RelativeLayout) contentView .findViewById(R.id.layout_alipay);
        layout_alipay.setOnClickListener(onClickListener);
        layout_wechat = (RelativeLayout) contentView .findViewById(R.id.layout_wechat);
        layout_wechat.setOnClickListener(onClickListener);

        text_alipay = (TextView) contentView .findViewById(R.id.text_arrow_alipay);
        text_wechat = (TextView) contentView .findViewById(R.id.text_arrow_wechat);
        text_back = (TextView)contentView.findViewById(R.id.text_back);
        text_back.setOnClickListener(onClickListener);
        setCheckBoxByPayType(payWay);

        dialog = new Dialog(mBaseContext, R.style.ActionSheetDialogStyle3);
        dialog.setContentView(contentView );
        dialog.show();

        // Full screen width and bottom gravity make the dialog sit along the bottom edge, sized to
        // its content height.
        WindowManager.LayoutParams dialogParams = dialog.getWindow().getAttributes();
        dialogParams.width = mScreenWidth;
        dialogParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(dialogParams);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
    }

    /**
     * Any pay way other than WX_PAY marks the first row.
     */
    private void setCheckBoxByPayType(PayWay payType) {
        switch (payType) {
            case ALI_PAY: //支付宝
                setCheckBoxByIndex(0);
                break;
            case WX_PAY: //微信
                setCheckBoxByIndex(1);
                break;
            default:
                setCheckBoxByIndex(0);
                break;
        }
    }

    /**
     * Index 0 shows the ALI_PAY marker and 1 the WX_PAY marker; any other index hides both.
     */
    public void setCheckBoxByIndex(int index) {
        text_alipay.setVisibility(index == 0 ? View.VISIBLE: View.GONE);
        text_wechat.setVisibility(index == 1 ? View.VISIBLE: View.GONE);
    }

    /**
     * 监听选择对话框的点击事件
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Picking a row changes payWay and the label on the main screen; the back text only
            // closes the dialog.
            switch (v.getId()) {
                case R.id.layout_alipay: //支付宝
                    payWay = PayWay.ALI_PAY;
                    text_payway.setText("支付宝");
                    break;
                case R.id.layout_wechat: //微信
                    payWay = PayWay.WX_PAY;
                    text_payway.setText("微信");
                    break;
                case R.id.text_back:
                    if (dialog!=null){
                        dialog.dismiss();
                    }
                    break;
            }
            // Runs after every branch, so each tap inside the dialog also closes it.
            setCheckBoxByPayType(payWay);
            dialog.dismiss();
        }
    };

    /**
     * 接收支付成功的广播
     */
    BroadcastReceiver  receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action){
                case "com.velsato.xgm.WEALTH_REFRESH":
                    finish();
                    break;
            }
        }
    };

    @Override
    public void onRechargeListTaskStart() {

    }

    /**
     * Expects a non-empty list: the first package is marked chosen, its id becomes itemId, and
     * only it is shown, so the screen starts collapsed.
     */
    @Override
    public void rechargeListTaskFinish(List<PayItemModel> itemModels) {
        this.itemModels = itemModels;
        this.itemModels.get(0).setChose(true);
        itemId = itemModels.get(0).getId();
        tempItems.add(itemModels.get(0));
        adapter.setDatas(tempItems);
    }

    @Override
    public void onRechargeCommitTaskStart() {
        // Shows a non-cancelable progress dialog for the commit; finishTask and AlipayTaskFinish
        // dismiss it.
        showProgressDialog(getString(R.string.request_tasking),this,false);
    }

    @Override
    public void AlipayTaskFinish(AlipayModel alipayModel) {
        dismissProgressDialog();
        // Starts the ALI_PAY flow only when both the model and its payload exist; mHandler
        // receives the outcome.
        if (alipayModel!=null&&alipayModel.getAlipay()!=null){
            new AlipayUtil(this,mHandler).start(alipayModel.getAlipay().getRequestUrl());
        }
    }

    @Override
    public void WxpayTaskFinish(WechatPayModel wechatPayModel) {
        // The WX_PAY payload goes to WXPayUtils; no handler is passed, so its outcome does not
        // come through mHandler.
        WXPayUtils wxPayUtils = new WXPayUtils(this,wechatPayModel.getWepay());
        wxPayUtils.execute();
    }

    @Override
    public void setPresenter(RechargeContract.Presenter presenter) {

    }

    @Override
    public void finishTask() {
        dismissProgressDialog();
    }

    @Override
    public void showTips(String msg) {
        showShortToast(msg);
    }

    @Override
    public void relogin() {

    }

    @Override
    public void onRVItemClick(ViewGroup parent, View itemView, int position) {
        // Position indexes itemModels directly. This holds in both modes, because the collapsed
        // list shows only index 0 and the expanded one copies itemModels in order. Example:
        // tapping position 2 chooses the third package and sets itemId to its id.
        for (int i = 0 ;i<itemModels.size();i++){
            if (i==position){
                itemModels.get(i).setChose(true);
                itemId = itemModels.get(i).getId();
            }else{
                itemModels.get(i).setChose(false);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 创建一个Handler 用于接收异步支付结果
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(){
        // Handles only messages whose what is 1, treating obj as the raw result string for
        // PayResult; any other what is ignored.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(RechargeCoinActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        /**
                         *  发送broadcast，让改变余额的地方刷新
                         */
                        Intent intent = new Intent("com.velsato.xgm.WEALTH_REFRESH");
                        // receiver in this same activity listens for this action and calls finish,
                        // so a successful payment both shows a toast and closes the screen.
                        sendBroadcast(intent);
                    } else {
                        // "8000"代表支付结果确认中
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(RechargeCoinActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(RechargeCoinActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                }
                default:break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in initView.
        unregisterReceiver(receiver);
    }
}
