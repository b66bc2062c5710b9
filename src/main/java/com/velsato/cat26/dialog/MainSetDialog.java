/*
 * Shows a bottom sheet of actions for one album: download, collect, buy and follow. showDialog
 * builds a new sheet from the model's current flags and routes every row to onClick. onClick
 * dismisses the sheet, then either opens another dialog (CollectDialog, VipDialog, RechargeDialog)
 * or starts a server task. Task results reach the caller only through ClickBack, and downloads
 * only through DownLoadCallBack. The optional settings (showDownLoadView, loginCallBack,
 * setClickBack) return this and are read when the sheet is built or a row is tapped, so chain them
 * before showDialog.
 */
package com.velsato.cat26.dialog;

import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.velsato.cat26.F;
import com.velsato.cat26.R;
import com.velsato.cat26.model.AlbumModel;
import com.velsato.cat26.task.ActionBuyTask;
import com.velsato.cat26.task.ActionCollectTask;
import com.velsato.cat26.task.ActionFollowTask;
import com.velsato.cat26.util.PayPointUtil;
import com.velsato.cat26.util.YGUtil;
import com.velsato.frame.base.BaseActivity;

/**
 * 专辑操作：下载、收藏、购买、关注，结果经 ClickBack 回传给列表
 */
public class MainSetDialog implements View.OnClickListener {
    /**
     * Inflates the layout, hosts every dialog opened from here, shows toasts, and is handed to
     * each task.
     */
    private BaseActivity activity;
    private AlbumModel model;
    /**
     * False unless showDownLoadView(true) is chained; it is only read while showDialog builds the
     * view, so later changes do not affect an open sheet.
     */
    private boolean showDownLoad;
    private DownLoadCallBack downLoadCallBack;
    /**
     * Optional: every result path null-checks it, so without it the server actions still run but
     * no list is told of the outcome.
     */
    private ClickBack clickBack;
    /**
     * Assigned by showDialog; onClick can dismiss it safely because the click listeners are only
     * attached there, after it exists.
     */
    private Dialog dialog;

    public MainSetDialog(BaseActivity activity, AlbumModel model) {
        this.activity = activity;
        this.model = model;
    }

    public MainSetDialog showDownLoadView(boolean show) {
        this.showDownLoad = show;
        return this;
    }

    /**
     * Registers the download-row handler in downLoadCallBack; without it, tapping download only
     * closes the sheet.
     */
    public MainSetDialog loginCallBack(DownLoadCallBack downLoadCallBack) {
        this.downLoadCallBack = downLoadCallBack;
        return this;
    }

    public MainSetDialog setClickBack(ClickBack clickBack) {
        this.clickBack = clickBack;
        return this;
    }

    /**
     * Each call inflates a new view, so the collect, buy and follow labels reflect isCollect,
     * isBuy and isFocus at that moment; show a new sheet after the model changes.
     */
    public void showDialog() {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_main_set, null);
        view.findViewById(R.id.tv_download).setVisibility(showDownLoad ? View.VISIBLE : View.GONE);
        ((TextView) view.findViewById(R.id.tv_collect)).setText(model.isCollect() ? "取消收藏" : "收藏");
        ((TextView) view.findViewById(R.id.tv_buy)).setText(model.isBuy() ? "已购买" : "购买");
        ((TextView) view.findViewById(R.id.tv_attend)).setText(model.isFocus() ? "取消关注" : "关注");
        // Cancel is also wired here; onClick dismisses first and the switch has no case for it, so
        // closing is all it does.
        for (int id : new int[]{R.id.tv_download, R.id.tv_collect, R.id.tv_buy, R.id.tv_attend, R.id.btn_cancel}) {
            view.findViewById(id).setOnClickListener(this);
        }
        dialog = new Dialog(activity, R.style.DialogStyle);
        dialog.setContentView(view);
        // Anchored to the bottom and stretched to full width, with height following the content.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // Dismissing before the switch closes the sheet for every row, including rows that open
        // another dialog on top.
        dialog.dismiss();
        switch (v.getId()) {
            case R.id.tv_download:
                if (downLoadCallBack != null) downLoadCallBack.downLoad();
                break;
            case R.id.tv_collect:
                // Non-VIP users get the CollectDialog for the album's type instead, and no collect
                // request is sent.
                if (!YGUtil.isVip()) {
                    new CollectDialog(activity).builder(model.getType()).show();
                    break;
                }
                // Sends the current collect state so the server can toggle it; success delivers
                // the new state. The model is not changed here, only forwarded through clickBack.
                new ActionCollectTask(activity).setCallBack(new ActionCollectTask.CallBack() {
                    @Override
                    public void success(boolean collected) {
                        if (clickBack != null) clickBack.collect(collected);
                    }

                    @Override
                    public void fail() {
                    }
                }).request(model.getId(), F.user().getUserId(), model.isCollect());
                break;
            case R.id.tv_buy:
                // An album that is already bought only shows a toast: no pay-point call and no
                // price prompt.
                if (model.isBuy()) {
                    activity.showShortToast("该专辑已购买");
                    break;
                }
                // Runs with the album id and its type cast to byte (1 or 2 fit) before the prompt
                // appears, whether or not the user then confirms.
                PayPointUtil.getInstance().request(model.getId(), (byte) model.getType());
                final double price = YGUtil.isVip() ? model.getGold() * 0.8 : model.getGold();
                new VipDialog(activity, "您还未购买私密" + (model.getType() == 2 ? "视频" : "专辑") + "\n花点小钱，解锁完整套图吧",
                        "立即购买", (int) price, new VipDialog.OkCallBack() {
                    @Override
                    public void ok() {
                        // Balance is read when OK is tapped, not when the prompt opened. With a
                        // balance of 30 against a price of 40, the recharge dialog opens with the
                        // album's type, so type 2 gets the video wording.
                        if (F.user().getGold() < price) {
                            new RechargeDialog(activity).setType(model.getType()).showDialog();
                            return;
                        }
                        new ActionBuyTask(activity).setCallBack(new ActionBuyTask.CallBack() {
                            @Override
                            public void success() {
                                if (clickBack != null) clickBack.buy();
                            }

                            @Override
                            public void fail() {
                            }
                        }).request(model.getId(), F.user().getUserId());
                    }
                }).showDialog();
                break;
            case R.id.tv_attend:
                // Follows or unfollows the album's author (userId, not album id) based on the
                // current focus flag. focus(is) forwards the new state; result is ignored.
                new ActionFollowTask(activity).setCallBack(new ActionFollowTask.CallBack() {
                    @Override
                    public void focus(boolean is) {
                        if (clickBack != null) clickBack.attend(is);
                    }

                    @Override
                    public void result(boolean isOk, String msg) {
                    }
                }).request(model.getUserId(), model.isFocus());
                break;
        }
    }

    public interface DownLoadCallBack {
        void downLoad();
    }

    /**
     * Outcomes of the server actions: collect and attend carry the new on/off state, while buy
     * carries nothing because a purchase cannot be undone here.
     */
    public interface ClickBack {
        void collect(boolean collect);

        void buy();

        void attend(boolean is);
    }
}
