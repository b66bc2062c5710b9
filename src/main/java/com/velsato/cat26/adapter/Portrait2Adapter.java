/*
 * Shows user albums (UserAlbumModel) in adapter_portrait_item rows and handles taps on three child
 * views of each row. setItemChildListener registers the more, photo and avatar views for child
 * clicks and stores the row's progress bar and progress text as tags on the more view. fillData
 * binds the nickname, certification badge, avatar and first photo. onItemChildClick opens the
 * album viewer or the owner's profile, or for the more button opens MainSetDialog when F.user() is
 * non-null and isMe() is true, and the login screen otherwise. Dialog callbacks write into the
 * same list item and then redraw only its row.
 */
package com.velsato.cat26.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.velsato.cat26.F;
import com.velsato.cat26.R;
import com.velsato.cat26.activity.AlbumImageActivity;
import com.velsato.cat26.activity.LoginActivity;
import com.velsato.cat26.activity.OtherUserInfoActivity;
import com.velsato.cat26.dialog.MainSetDialog;
import com.velsato.cat26.model.UserAlbumModel;
import com.velsato.cat26.task.AlbumDownloadImgTask;
import com.velsato.cat26.util.YGUtil;
import com.velsato.cat26.util.glide.GlideUtil;
import com.velsato.cat26.widget.CircleProgressBar;
import com.velsato.frame.base.BaseActivity;

public class Portrait2Adapter extends BGARecyclerViewAdapter<UserAlbumModel> implements BGAOnItemChildClickListener {
    /**
     * Context for image loading, the dialog and starting activities; it also hosts the login
     * screen, so it receives that screen's result.
     */
    private BaseActivity activity;

    public Portrait2Adapter(RecyclerView recyclerView, BaseActivity activity) {
        super(recyclerView, R.layout.adapter_portrait_item);
        this.activity = activity;
        // The adapter is its own child-click listener, so the views registered in
        // setItemChildListener report their taps to onItemChildClick below.
        setOnItemChildClickListener(this);
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper) {
        super.setItemChildListener(helper);
        // A child view reaches onItemChildClick only after it is registered here, so a new
        // clickable view needs both a line here and a case in the switch.
        helper.setItemChildClickListener(R.id.more);
        helper.setItemChildClickListener(R.id.photo);
        helper.setItemChildClickListener(R.id.iv_head);
        // the "more" button carries the progress views used by the download callback
        helper.setTag(R.id.more, R.id.image_tag, helper.getView(R.id.circleProgressBar));
        helper.setTag(R.id.more, R.id.text_tag, helper.getView(R.id.tv_progress));
    }

    @Override
    protected void fillData(final BGAViewHolderHelper bgaViewHolderHelper, final int position, UserAlbumModel model) {
        // A null item binds nothing, so a recycled row keeps whatever the previous binding put
        // into its views.
        if (model != null) {
            bgaViewHolderHelper.getTextView(R.id.name).setText(model.getNick());
            // GONE rather than INVISIBLE, so the badge takes no space when the user has no
            // certification.
            bgaViewHolderHelper.getImageView(R.id.v).setVisibility(model.isHasCertification() ? View.VISIBLE : View.GONE);
            GlideUtil.getInstance().loadCircleImage(activity, bgaViewHolderHelper.getImageView(R.id.iv_head), model.getFace());
            // The photo loads only when the item has at least one url, and it is always the first
            // one. Otherwise the default photo replaces the previous item's.
            if (model.getUrls() != null && model.getUrls().length > 0) {
                GlideUtil.getInstance().loadImage(activity, bgaViewHolderHelper.getImageView(R.id.photo), model.getUrls()[0], false, R.drawable.bg_default);
            } else {
                GlideUtil.getInstance().loadImage(activity, bgaViewHolderHelper.getImageView(R.id.photo), null, false, R.drawable.bg_default);
            }
        }
    }

    @Override
    public void onItemChildClick(final ViewGroup parent, final View itemView, final int position) {
        // The dialog callbacks below capture this position and look the item up only when they
        // run, so they act on whatever item sits at that index at that time.
        switch (itemView.getId()) {
            case R.id.more:
                if (F.user() != null && F.user().isMe()) {
                    // The dialog works on AlbumModel, so the row's UserAlbumModel is converted by
                    // YGUtil.U2AlbumModel; the download callback converts it again when it runs.
                    MainSetDialog dialog = new MainSetDialog(activity, YGUtil.U2AlbumModel(getItem(position)));
                    dialog.showDownLoadView(true)
                            .loginCallBack(new MainSetDialog.DownLoadCallBack() {
                                @Override
                                public void downLoad() {
                                    // itemView is the tapped more view, which is where
                                    // setItemChildListener stored the progress bar and progress
                                    // text under image_tag and text_tag.
                                    CircleProgressBar circleProgressBar = (CircleProgressBar) itemView.getTag(R.id.image_tag);
                                    TextView tv_progress = (TextView) itemView.getTag(R.id.text_tag);
                                    // The task gets this row's two progress views to show progress
                                    // in, and it requests the album by the item's id.
                                    new AlbumDownloadImgTask(activity, circleProgressBar, tv_progress)
                                            .setId(YGUtil.U2AlbumModel(getItem(position)))
                                            .request(getItem(position).getId());
                                }
                            })
                            .setClickBack(new MainSetDialog.ClickBack() {
                                @Override
                                public void collect(boolean iscollect) {
                                    // Each ClickBack method changes the model in place and then
                                    // calls notifyItemChanged, so only this row is redrawn.
                                    getItem(position).setCollect(iscollect);
                                    notifyItemChanged(position);
                                }

                                @Override
                                public void buy() {
                                    // buy() takes no argument, so a purchase can only set the flag
                                    // to true here.
                                    getItem(position).setBuy(true);
                                    notifyItemChanged(position);
                                }

                                @Override
                                public void attend(boolean is) {
                                    getItem(position).setFocus(is);
                                    notifyItemChanged(position);
                                }
                            })
                            .showDialog();

                } else {
                    Intent intent = new Intent(activity, LoginActivity.class);
                    // Request code 0; the result goes to the hosting activity, not to this
                    // adapter.
                    activity.startActivityForResult(intent, 0);
                }
                break;
            case R.id.photo:
                // Passes the album id and the VR flag to the viewer.
                AlbumImageActivity.startActivity(activity, getItem(position).getId(), getItem(position).getIsVr());
                break;
            case R.id.iv_head:
                // The profile is opened by the album owner's user id.
                OtherUserInfoActivity.startActivity(activity, getItem(position).getUserId());
                break;
        }
    }
}
