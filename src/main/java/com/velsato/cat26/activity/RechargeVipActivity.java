/*
 * Shows the VIP recharge screen: the days left on the user's VIP, a list of paid items to pick
 * from, and a choice between Alipay and WeChat Pay. onCreate binds the views, and initView
 * registers a broadcast receiver and asks a RechargePresenter for the item list;
 * rechargeListTaskFinish then shows the first item preselected. Tapping commit sends the chosen
 * itemId and the pay way tag to the presenter, which answers through AlipayTaskFinish or
 * WxpayTaskFinish. A successful Alipay result sends a refresh broadcast, and the receiver turns it
 * into a result for the caller and closes the screen.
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
import com.velsato.cat26.util.DateUtil;
import com.velsato.cat26.util.ScreenUtil;
import com.velsato.cat26.util.YGUtil;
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

public class RechargeVipActivity extends BaseActivity
        implements RechargeContract.View, BGAOnRVItemClickListener{
    @Bind(R.id.recyclerview_list)
    RecyclerView recyclerView;
    @Bind(R.id.text_user_coin_balance)
    TextView text_balance;
    @Bind(R.id.text_pay_style)
    TextView text_payway;
    @Bind(R.id.text_reload_more_or_less)
    TextView text_reload_more_or_less;
    @Bind(R.id.back)
    TextView back; //返回
    @Bind(R.id.title_name)
    TextView title_name; //标题

    /**
     * Full item list from the presenter; it stays null until rechargeListTaskFinish runs, which
     * the more/less toggle checks before doing anything.
     */
    private List<PayItemModel> itemModels;
    private RechargeItemAdapter adapter;
    /**
     * Current pay way, Alipay by default; the pay way dialog changes it, and its tag is sent on
     * commit.
     */
    PayWay payWay = PayWay.ALI_PAY;
    RechargeWay rechargeWay = RechargeWay.RECHARGE_VIP;
    private RechargePresenter presenter;
    /**
     * Id of the chosen item that is sent on commit; it stays 0 until the item list arrives, then
     * follows item clicks and the collapse toggle.
     */
    private int itemId = 0; //支付项的id
    /**
     * Receives the refresh broadcast, which this screen sends after a successful Alipay payment,
     * and closes the screen with a result; initView registers it and onDestroy unregisters it.
     */
    BroadcastReceiver receiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()){
                case "com.velsato.xgm.WEALTH_REFRESH":
                    goBackResultFinish();
                    break;
            }
        }
    };

    @OnClick({R.id.back, R.id.text_reload_more_or_less, R.id.text_commit_recharge, R.id.text_pay_style})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.text_reload_more_or_less:
                if (itemModels == null){ //套餐列表还未返回
                    break;
                }
                // The label and arrow show what the next tap will do. With more than one item
                // shown, the list collapses and the label offers more; with one item shown, the
                // list expands and the label says there is no more. For example, with three items
                // and one shown, a tap shows all three, and the next tap collapses back to the
                // first.
                text_reload_more_or_less.setText(tempItems.size() > 1 ? "更多套餐服务" : "没有更多了");
                Drawable drawable = getResources().getDrawable(tempItems.size() > 1
                        ? R.drawable.icon_recharge_more : R.drawable.icon_recharge_less);
                // setCompoundDrawables draws nothing unless the drawable has bounds, so they are
                // set to its minimum size first.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                text_reload_more_or_less.setCompoundDrawables(null, null, drawable, null);
                if (tempItems.size() > 1){
                    // Collapsing also moves the selection back to the first item, so itemId
                    // matches the one row left visible.
                    tempItems.clear();
                    for (int i = 0; i < itemModels.size(); i++){
                        itemModels.get(i).setChose(i == 0);
                    }
                    tempItems.add(itemModels.get(0));
                    itemId = tempItems.get(0).getId();
                }else {
                    tempItems.clear();
                    tempItems.addAll(itemModels);
                }
                adapter.notifyDataSetChanged();
                break;
            case R.id.text_commit_recharge:
                // Sends the logged-in user, the chosen item id and the pay way tag; replies arrive
                // through the RechargeContract.View methods below.
                presenter.startRechargeCommitTask(F.user(), itemId, payWay.getTag());
                break;
            case R.id.text_pay_style: //选择支付方式
                showPaywayDialog();
                break;
        }
    }
    /**
     * Opens this screen only for a logged-in user. Without one, it opens LoginActivity for a
     * result with request code 0 instead, because initView reads the user's VIP end time.
     */
    public static void startActivity(BaseActivity context){
        if (F.user() == null){
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivityForResult(intent, 0);
        }else{
            Intent intent = new Intent(context, RechargeVipActivity.class);
            context.startActivity(intent);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_vip);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        title_name.setText("VIP");
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction("com.velsato.xgm.WEALTH_REFRESH");
        registerReceiver(receiver,intentFilter);
        // Shows the day count from now until the VIP end time, so F.user() must be non-null here.
        text_balance.setText(DateUtil.getDaySub(System.currentTimeMillis(), F.user().getVipEndTime())+"天");
        presenter = new RechargePresenter(this);
        presenter.startRechargeListTask(F.user(), rechargeWay.getTag());
        adapter = new RechargeItemAdapter(this, recyclerView);
        adapter.setOnRVItemClickListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // Items get 8dp of vertical spacing and no horizontal spacing, converted to pixels for
        // this screen.
        int left = ScreenUtil.dip2px(this, 0f); //左右间距
        int top = ScreenUtil.dip2px(this, 8f); //上下间距
        recyclerView.addItemDecoration(new SpacesItemDecoration(left, top));
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
    }
    private Dialog dialog;
    private RelativeLayout layout_alipay,layout_wechat;
    private TextView text_alipay, text_wechat, text_back;
    /**
     * Builds a new bottom sheet on every call, replacing the dialog and view fields, then marks
     * the current pay way with its arrow.
     */
    private void showPaywayDialog() {
        View view = LayoutInflater.from(mBaseContext).inflate(R.layout.dialog_pay_mode, null);
        // 初始化控件
        layout_alipay = (RelativeLayout) view.findViewById(R.id.layout_alipay);
        layout_alipay.setOnClickListener(onClickListener);
        layout_wechat = (RelativeLayout) view.findViewById(R.id.layout_wechat);
        layout_wechat.setOnClickListener(onClickListener);
        text_alipay = (TextView) view.findViewById(R.id.text_arrow_alipay);
        text_wechat = (TextView) view.findViewById(R.id.text_arrow_wechat);
        text_back = (TextView) view.findViewById(R.id.text_back);
        text_back.setOnClickListener(onClickListener);

        setCheckBoxByPayType(payWay);

        dialog = new Dialog(mBaseContext,
                R.style.ActionSheetDialogStyle3);
        dialog.setContentView(view);
        dialog.show();
        // 设置Dialog的宽度
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = mScreenWidth;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
    }

    /**
     * Shared by both rows and the back button of the pay way dialog. Every tap, including back,
     * refreshes the arrows and closes the dialog, so a single pick closes the sheet.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.layout_alipay:
                    payWay = PayWay.ALI_PAY;
                    text_payway.setText("支付宝");
                    break;
                case R.id.layout_wechat:
                    payWay = PayWay.WX_PAY;
                    text_payway.setText("微信");
                    break;
                case R.id.text_back:
                    if(dialog != null){
                        dialog.dismiss();
                    }
                    break;
                default:
                    break;
            }
            setCheckBoxByPayType(payWay);
            dialog.dismiss();
        }
    };

    /**
     * 根据支付方式设置选中状态
     *
     * @param payType
     */
    private void setCheckBoxByPayType(PayWay payType) {
        // Any other pay way falls back to showing the Alipay arrow.
        switch (payType){
            case ALI_PAY:
                setCheckBoxByIndex(0);
                break;
            case WX_PAY:
                setCheckBoxByIndex(1);
                break;
            default:
                setCheckBoxByIndex(0);
                break;
        }
    }

    /**
     * Index 0 shows only the Alipay arrow and index 1 only the WeChat arrow; any other index hides
     * both.
     */
    public void setCheckBoxByIndex(int index) {
        text_alipay.setVisibility(index == 0 ? View.VISIBLE : View.GONE);
        text_wechat.setVisibility(index == 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onRechargeListTaskStart() {

    }

    /**
     * Rows given to the adapter: either the first item alone or all items, switched by the
     * more/less toggle.
     */
    private List<PayItemModel> tempItems = new ArrayList<PayItemModel>();
    @Override
    public void rechargeListTaskFinish(List<PayItemModel> itemModels) {
        this.itemModels = itemModels;
        // Preselects the first item and starts the list collapsed to it, which needs a non-empty
        // list.
        this.itemModels.get(0).setChose(true);
        itemId = itemModels.get(0).getId();
        tempItems.add(itemModels.get(0));
        adapter.setDatas(tempItems);
    }

    @Override
    public void onRechargeCommitTaskStart() {
        showProgressDialog(getString(R.string.request_tasking), this, false);
    }

    @Override
    public void AlipayTaskFinish(AlipayModel alipayModel) {
        dismissProgressDialog();
        // Progress is dismissed first, so it closes even when no Alipay payload came back. Alipay
        // starts only when a payload is present, and its outcome returns through mHandler.
        if ((alipayModel != null) && (alipayModel.getAlipay() != null)) {
            AlipayUtil mAlipayUtil = new AlipayUtil(this, mHandler); //支付宝工具类
            mAlipayUtil.start(alipayModel.getAlipay().getRequestUrl());
        }
    }
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() { //接收支付宝支付结果
        public void handleMessage(Message msg) {
            PayResult result;
            // Only messages with what equal to 1 are handled as Alipay results. The status string
            // picks one of three toasts, and only success sends the refresh broadcast that ends
            // the screen.
            switch (msg.what) {
                case 1: //支付宝支付结果
                    result = new PayResult((String) msg.obj);
                    result.getResult();
                    String resultStatus = result.getResultStatus();

                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(RechargeVipActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        //发送成功广播
                        sendBroadcast(new Intent("com.velsato.xgm.WEALTH_REFRESH"));
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        // "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(RechargeVipActivity.this, "支付结果确认中", Toast.LENGTH_SHORT)
                                    .show();

                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            Toast.makeText(RechargeVipActivity.this, "支付失败", Toast.LENGTH_SHORT).show();

                        }
                    }
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    public void WxpayTaskFinish(WechatPayModel wechatPayModel) {
        // Hands the WeChat payload to WXPayUtils; this path does not report back through mHandler.
        WXPayUtils mWXPayUtils = new WXPayUtils(this, wechatPayModel.getWepay());
        mWXPayUtils.execute();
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
        // Reached through the contract; logs the user out via YGUtil.
        YGUtil.doLogout(this);
    }

    /**
     * 选择充值项的点击事件
     * @param viewGroup
     * @param view
     * @param position
     */
    @Override
    public void onRVItemClick(ViewGroup viewGroup, View view, int position) {
        // position indexes itemModels directly; while the list is collapsed only row 0 is shown,
        // and that row is item 0. Exactly one item ends up chosen, and itemId takes its id.
        for (int i = 0; i < itemModels.size(); i++){
            if (i == position){
                itemModels.get(i).setChose(true);
                itemId = itemModels.get(i).getId();
            }else{
                itemModels.get(i).setChose(false);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in initView so the receiver does not outlive the activity.
        unregisterReceiver(receiver);
    }

    @Override
    public void goBackResultFinish() {
        // Returns result code 2001 with VIP_OK_TAG set to true, which the caller can read in
        // onActivityResult.
        Intent it=new Intent();
        it.putExtra("VIP_OK_TAG",true);
        setResult(2001,it);
        finish();
    }
}
