/*
 * A full-screen page that shows one album as swipeable images, with a seek bar mirroring the
 * current page and buttons for follow, thumb-up, collect, download, comment and HD mode. The
 * constructor inflates the layout, binds views and installs a seek-bar listener against a
 * placeholder model. The host activity then calls initAlbum with the real model, which fills the
 * URL list, installs the pager adapter and listeners, and refreshes counts and icons.
 * onPageSelected, the seek bar and set() block paging past the last loaded URL on unbought albums
 * and offer a purchase dialog instead. The curPosition field, the model, and Boolean tags on the
 * follow and thumb icons carry state between calls.
 */
package com.velsato.cat26.activity.view;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velsato.cat26.F;
import com.velsato.cat26.R;
import com.velsato.cat26.activity.AlbumImageActivity;
import com.velsato.cat26.activity.OtherUserInfoActivity;
import com.velsato.cat26.activity.PlayImageActivity;
import com.velsato.cat26.adapter.PhotoFlowAdapter;
import com.velsato.cat26.dialog.CollectDialog;
import com.velsato.cat26.dialog.CommentDialog;
import com.velsato.cat26.dialog.RechargeDialog;
import com.velsato.cat26.dialog.VipDialog;
import com.velsato.cat26.model.UserAlbumModel;
import com.velsato.cat26.task.ActionBuyTask;
import com.velsato.cat26.task.ActionCollectTask;
import com.velsato.cat26.task.ActionFollowTask;
import com.velsato.cat26.task.ActionThumbTask;
import com.velsato.cat26.task.AlbumDownloadImgTask;
import com.velsato.cat26.util.PayPointUtil;
import com.velsato.cat26.util.YGUtil;
import com.velsato.cat26.util.glide.GlideUtil;
import com.velsato.cat26.view.CanotSlidingViewpager;
import com.tikou.mylibrary.UiSeeKBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个用于详情多页显示的pager加载的view
 */
public class AlbumImageView extends FrameLayout implements ViewPager.OnPageChangeListener, CanotSlidingViewpager.OnPageSelectListener {
    @Bind(R.id.photo_detail_pic)
    CanotSlidingViewpager photo_detail_pic;

    @Bind(R.id.ui_seekbar)
    UiSeeKBar ui_seekbar;

    @Bind(R.id.round_left)
    TextView round_left;

    @Bind(R.id.round_right)
    TextView round_right;

    private List<String> data = new ArrayList<String>();
    private AlbumImageActivity activity;
    private PhotoFlowAdapter adapter;
    private int curPosition;

    @Bind(R.id.bg_top)
    View bg_top;
    @Bind(R.id.bg_bottom)
    View bg_bottom;
    @Bind(R.id.layout_center)
    View layout_center;

    @Bind(R.id.tv_collection)
    TextView tv_collection;

    @Bind(R.id.face)
    ImageView face;
    @Bind(R.id.tv_dianzan)
    TextView tv_dianzan;
    @Bind(R.id.icon_dianzan)
    ImageView icon_dianzan;
    private UserAlbumModel userAlbumModel ;
    private int isVr;
    private int albumId;
    @Bind(R.id.icon_att)
    ImageView icon_att;
    @Bind(R.id.layout_look_hd)
    TextView layout_look_hd;
    @Bind(R.id.layout_comment)
    TextView layout_comment;

    /**
     * isVr == 1 selects VR mode: paging is disabled in initAlbum and the overlay stays visible,
     * because disLookView does nothing in that mode.
     */
    public AlbumImageView(AlbumImageActivity activity, int albumId, int isVr) {
        super(activity);
        this.activity = activity;
        this.isVr = isVr;
        this.albumId = albumId;
        LayoutInflater.from(activity).inflate(R.layout.view_album_image, this);
        // The view binds itself as both target and source, so binding must follow inflation or the
        // required lookups fail.
        ButterKnife.bind(this, this);
        initView();
        initData();
        // Hides the overlay at start for non-VR pages. setLookView later toggles it.
        disLookView();
    }

    /**
     * One handler serves all eight clickable views and branches on the view id.
     */
    @OnClick({R.id.face, R.id.back_img, R.id.tv_download, R.id.tv_collection,
            R.id.icon_att, R.id.icon_dianzan, R.id.layout_comment, R.id.layout_look_hd})
    public void Click(final View v) {
        switch (v.getId()) {
            case R.id.face:
                if (userAlbumModel != null) {
                    OtherUserInfoActivity.startActivity(activity, userAlbumModel.getUserId());
                    // Opening the uploader's profile also closes this activity instead of stacking
                    // the profile on top of it.
                    activity.finish();
                }
                break;
            case R.id.back_img:
                activity.onBackPressed();
                break;
            case R.id.tv_download:
                //下载
                boolean hasLink = YGUtil.hasVipAndIsBuy(activity, userAlbumModel.getId(), userAlbumModel.getGold(), userAlbumModel.isBuy(),
                        userAlbumModel.getType(), "您还不是VIP\n不能下载高清大图噢");

                // hasVipAndIsBuy receives the album's id, price, purchase state and type and
                // returns whether downloading may proceed. Only the image at curPosition is
                // requested, through setDownloadOne.
                if (hasLink) {
                    new AlbumDownloadImgTask(activity, null, null).setId(YGUtil.U2AlbumModel(userAlbumModel)).setDownloadOne(true, curPosition).request(albumId);
                    activity.sendBroadcast(new Intent("com.velsato.xgm.RELOAD_LAYOUT"));

                }
                break;
            case R.id.tv_collection:
                if (YGUtil.isVip()) {
                    // Collecting requires VIP status and a bought album. A VIP who has not bought
                    // the album gets the purchase dialog instead. The task receives the current
                    // collect state, presumably to toggle it.
                    if (userAlbumModel.isBuy()) {
                        new ActionCollectTask(activity)
                                .setCollect(userAlbumModel.isCollect())
                                .request(albumId, F.user().getUserId(), userAlbumModel.isCollect());
                    } else {
                        final String typeTitle = "专辑";
                        // VIPs are shown 80% of the price, truncated to an int. For example, a
                        // price of 33 gold displays as 26 (26.4 cut down).
                        VipDialog vipDialog = new VipDialog(activity,
                                "您还未购买私密" + typeTitle + "\n花点小钱，解锁完整套图吧",
                                "立即购买", YGUtil.isVip() ? (int) (userAlbumModel.getGold() * 0.8) : userAlbumModel.getGold(),
                                new VipDialog.OkCallBack() {
                                    @Override
                                    public void ok() {
                                        // The balance is compared with the unrounded product, 26.4
                                        // in the example above, rather than the displayed 26. A
                                        // short balance opens recharge for the album's type
                                        // instead of buying.
                                        if (F.user().getGold() < (YGUtil.isVip() ? userAlbumModel.getGold() * 0.8 : userAlbumModel.getGold())) {
                                            new RechargeDialog(activity).setType(userAlbumModel.getType()).showDialog();
                                        } else {
                                            new ActionBuyTask(activity).request(userAlbumModel.getId(), F.user().getUserId());
                                        }
                                    }
                                });
                        vipDialog.showDialog();


                    }
                } else {
                    // Non-VIPs get the collect dialog for this album type instead of the collect
                    // task.
                    new CollectDialog(activity).builder(userAlbumModel.getType())
                            .show();
                    activity.sendBroadcast(new Intent("com.velsato.xgm.RELOAD_LAYOUT"));
                }


                break;

            case R.id.icon_att:
                // The icon's tag is a Boolean set from isFocus in setAtt. It turns true when the
                // animation starts in animSet, so an already-followed or in-progress follow is not
                // sent twice.
                if (userAlbumModel != null && !((Boolean) v.getTag())) {
                    new ActionFollowTask(null).setCallBack(new ActionFollowTask.CallBack() {
                        @Override
                        public void result(boolean isOk, String msg) {
                            // The follow is shown optimistically. Only a failure result rolls the
                            // tag and icon back to the unfollowed first frame and shows the server
                            // message.
                            if (!isOk) {
                                v.setTag(false);
                                activity.showShortToast(msg);
                                ((ImageView) v).setImageResource(R.drawable.icon_anim_att_1);
                                activity.sendBroadcast(new Intent("com.velsato.xgm.RELOAD_LAYOUT"));
                            }
                        }

                        @Override
                        public void focus(boolean is) {
                        }
                    }).request(userAlbumModel.getUserId(), userAlbumModel.isFocus());
                    animSet(icon_att, R.drawable.anim_att);

                }
                break;
            case R.id.icon_dianzan:
                // Same guard as follow, using isThumb as the tag. The count shown comes from the
                // number_tag stored in initUser.
                if (userAlbumModel != null && !((Boolean) v.getTag())) {
                    new ActionThumbTask(null).setCallBack(new ActionThumbTask.CallBack() {
                        @Override
                        public void result(boolean isOk) {
                            if (!isOk) {
                                v.setTag(false);
                                activity.showShortToast("点赞失败");
                                ((ImageView) v).setImageResource(R.drawable.icon_anim_up_1);
                                tv_dianzan.setText(String.valueOf(v.getTag(R.id.number_tag)));

                            }
                        }
                    }).request(userAlbumModel.getId());
                    // The tag is still false here because animSet has not run yet, so the count is
                    // raised at once. For example, 12 shows 13. A failure callback restores the
                    // stored 12.
                    if (!((Boolean) v.getTag())){
                        tv_dianzan.setText(String.valueOf(((Integer) v.getTag(R.id.number_tag))+1));
                    }

                    animSet(icon_dianzan, R.drawable.anim_thumb_up);
                    activity.sendBroadcast(new Intent("com.velsato.xgm.RELOAD_LAYOUT"));
                }
                break;

            case R.id.layout_comment:
                // The byte 1 matches the kind value passed to PayPointUtil for albums elsewhere in
                // this class. Comments are opened for the model's id.
                new CommentDialog(activity, userAlbumModel.getId(), (byte) 1, null)
                        .setBackgroundColor(R.color.bg_comment_album).showDialog();
                activity.sendBroadcast(new Intent("com.velsato.xgm.RELOAD_LAYOUT"));
                break;
            case R.id.layout_look_hd:
                boolean hasLinkHd = YGUtil.hasVip(activity, "您还不是VIP\n不能开启高清大图模式噢");

                if (hasLinkHd) {
                    // HD mode is handed to the activity's post() once the VIP check passes.
                    activity.post();
                }
                break;
        }

    }

    /**
     * Plays a frame animation once per tag cycle and marks the icon as done by setting its tag to
     * true. Clearing the image first forces a fresh AnimationDrawable from res, so the cast and
     * start apply to the new drawable.
     */
    private void animSet(ImageView v, int res) {
        boolean is = (boolean) v.getTag();
        if (!is) {
            v.setTag(true);
            v.setImageResource(0);
            v.setImageResource(res);
            AnimationDrawable animationDrawable = (AnimationDrawable) v.getDrawable();
            animationDrawable.start();
        }
    }

    /**
     * The view is created in code, not from XML, so it sets its own fill-parent layout parameters.
     */
    private void initView() {
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
    //初始化点赞关注等
    private void initUser(){
        // Does nothing until a real model has been set, since the placeholder only replaces it in
        // initAlbum.
        if (userAlbumModel != null) {
            GlideUtil.getInstance().loadCircleBorderImage(activity, face, userAlbumModel.getFace(), 2, activity.getResources().getColor(R.color.white));
            tv_dianzan.setText(String.valueOf(userAlbumModel.getThumbCount()));
            layout_comment.setText(String.valueOf(userAlbumModel.getCommentCount()));
            icon_dianzan.setImageResource(userAlbumModel.isThumb() ? R.drawable.icon_anim_up_20 : R.drawable.icon_anim_up_1);
            // Keeps the server thumb count on the icon so the optimistic +1 in Click can be undone
            // on failure.
            icon_dianzan.setTag(R.id.number_tag,userAlbumModel.getThumbCount());
            icon_dianzan.setTag(userAlbumModel.isThumb());
            setAtt(userAlbumModel.isFocus());
            // The HD-mode button is shown only to non-VIPs and hidden, but keeps its space, for
            // VIPs.
            if (!YGUtil.isVip()) {

                layout_look_hd.setVisibility(View.VISIBLE);
            } else {
                layout_look_hd.setVisibility(View.INVISIBLE);
            }
        }

    }

    /**
     * Called from outside to sync follow state. It stores the value in the model and resets both
     * the click guard tag and the icon frame.
     */
    public void setAtt(boolean isHasFocus) {
        if (userAlbumModel != null ) {
            userAlbumModel.setFocus(isHasFocus);
        }
        icon_att.setTag(userAlbumModel.isFocus());
        icon_att.setImageResource(userAlbumModel.isFocus() ? R.drawable.icon_anim_att_20 :
                R.drawable.icon_anim_att_1);

    }

    private void initData() {
        // A placeholder model until initAlbum supplies the real one. The seek-bar listener reads
        // whichever model is current when it fires.
        userAlbumModel = new UserAlbumModel();

        ui_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {


            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                // Acts only when the drag ends on a different page. For example, with 5 loaded
                // URLs and 20 images, dropping at 10 gives 11 > 5. That case prompts purchase
                // through set() and snaps the bar back to 4.
                if (seekBar.getProgress() != curPosition) {
                    if (userAlbumModel.getUrls() != null && userAlbumModel.getUrls().length > 0) {
                        if (seekBar.getProgress() + 1 > userAlbumModel.getUrls().length) {
                            set();
                            ui_seekbar.setProgress(userAlbumModel.getUrls().length - 1);
                        } else {
                            // Moving the pager fires onPageSelected, which updates curPosition and
                            // the swipe rules.
                            photo_detail_pic.setCurrentItem(seekBar.getProgress());
                        }
                    }


                }
            }
        });
    }

    /**
     * May be called more than once. The data list is reused and overwritten in place, so reloading
     * does not duplicate entries.
     */
    public void initAlbum(UserAlbumModel userAlbumModel) {
        this.userAlbumModel = userAlbumModel;
        initUser();
        // size is a numeric string of the full album length. For example, "20" allows progress 0
        // to 19, even when fewer URLs are loaded.
        ui_seekbar.setMax(Integer.parseInt(userAlbumModel.getSize()) - 1);
        // Progress resets to 0 only when it disagrees with the pager. setCurrentItem(curPosition)
        // below then moves both back to the remembered page.
        if (photo_detail_pic.getCurrentItem() != ui_seekbar.getProgress()) {
            ui_seekbar.setProgress(0);
        }
        round_right.setText(userAlbumModel.getSize() + "");
        // Pads the list to the album size. For example, size 20 with 5 URLs gives 5 URLs followed
        // by 15 empty strings. A later call with all 20 URLs replaces those slots.
        for (int i = 0; i < Integer.parseInt(userAlbumModel.getSize()); i++) {
            if (userAlbumModel.getUrls().length > i) {
                if (data.size() >i) {//如果有值则替换为真实url，否则追加
                    data.set(i, userAlbumModel.getUrls()[i]);
                } else {
                    data.add(userAlbumModel.getUrls()[i]);
                }

            } else if (data.size() <= i) {//如果尺寸不够则用空值填充（重新加载时不再追加）

                data.add("");
            }
        }
        activity.setDesContent(userAlbumModel.getDsc());
        tv_collection.setText(userAlbumModel.isCollect() ? "已收藏" : "收藏");
        // A fresh adapter is built over the shared data list on every call, and listeners are
        // reattached to the pager each time.
        adapter = new PhotoFlowAdapter(data, activity);
        photo_detail_pic.setAdapter(adapter);
        photo_detail_pic.setOnPageChangeListener(this);
        photo_detail_pic.setSelectListener(this);
        photo_detail_pic.setCurrentItem(curPosition);
        adapter.notifyDataSetChanged();
        if (isVr == 1) {//如果是vr从vr打开进行操作值显示title
            photo_detail_pic.setScrollble(false);//vr模式禁止滑动
            showLookView();
        }
        // When at most one URL is loaded, page 0 is already the last loaded page, so a bought
        // album unlocks recommend scrolling here.
        if (userAlbumModel.isBuy() && userAlbumModel.getUrls().length<=1) {//买了直接可以滑动到推荐
            activity.setCanScrollRecommend(true);
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        Log.d("o2nPageChange", "position=" + position + ":positionOffsetPixels" + positionOffsetPixels + "——positionOffset" + positionOffset);

    }


    /**
     * curPosition is reused by the seek-bar comparison, by initAlbum on reload and by single-image
     * download.
     */
    @Override
    public void onPageSelected(int position) {
        curPosition = position;
        ui_seekbar.setProgress(position);
        // The last loaded page is where position + 1 >= URL count (with 5 URLs, position 4).
        // There, swiping stops if the album is not bought, and the recommend scroll opens if it
        // is. VR mode keeps swiping off on every page.
        if ((position + 1) >= userAlbumModel.getUrls().length && !userAlbumModel.isBuy()) {
            photo_detail_pic.setScrollble(false);
        } else {
            // Pages before the end stay swipeable except in VR mode. In VR mode, swiping stays off
            // even after purchase.
            photo_detail_pic.setScrollble(isVr != 1);
        }
        if ((position + 1) >= userAlbumModel.getUrls().length && userAlbumModel.isBuy()) {//买了直接可以滑动到推荐
            activity.setCanScrollRecommend(true);
        } else {
            activity.setCanScrollRecommend(false);
        }

        Log.d("onPageChange", "onPageSelected");
    }


    @Override
    public void onPageScrollStateChanged(int state) {
        Log.d("onPageChange", "onPageScrollStateChanged" + state);
    }


    /**
     * Invoked by the pager through OnPageSelectListener, and by the seek bar when a drag goes past
     * the loaded images. It reports a pay point for this album, then offers the purchase.
     */
    @Override
    public void set() {//滑到末页时，未购买则提示购买
        Log.d("onPageChange", "set");
        if (!userAlbumModel.isBuy()) {
            PayPointUtil.getInstance().request(albumId, (byte) 1);
            VipDialog vipDialog = new VipDialog(activity,
                    "您还未购买私密专辑\n花点小钱，解锁完整套图吧",
                    "立即购买", YGUtil.isVip() ? (int) (userAlbumModel.getGold() * 0.8) : userAlbumModel.getGold(),
                    new VipDialog.OkCallBack() {
                        @Override
                        public void ok() {
                            if (F.user().getGold() < (YGUtil.isVip() ? userAlbumModel.getGold() * 0.8 : userAlbumModel.getGold())) {
                                new RechargeDialog(activity).setType(userAlbumModel.getType()).showDialog();
                            } else {
                                // This path buys by the constructor's albumId. The dialogs in
                                // Click and click3dDialog buy by the model's id.
                                new ActionBuyTask(activity).request(albumId, F.user().getUserId());
                            }
                        }
                    });
            vipDialog.showDialog();

        }
    }

    /**
     * Toggles the overlay. If any of its three parts is visible, all are hidden; otherwise all are
     * shown.
     */
    public void setLookView() {
        if (bg_bottom.getVisibility() == VISIBLE || bg_top.getVisibility() == VISIBLE || layout_center.getVisibility() == VISIBLE) {
            disLookView();
        } else {
            showLookView();
        }
    }

    public void showLookView() {
        bg_top.setVisibility(VISIBLE);
        bg_bottom.setVisibility(VISIBLE);
        layout_center.setVisibility(VISIBLE);

    }

    /**
     * In VR mode the overlay cannot be hidden, so setLookView keeps showing it.
     */
    public void disLookView() {
        if (isVr != 1) {
            bg_top.setVisibility(GONE);
            bg_bottom.setVisibility(GONE);
            layout_center.setVisibility(GONE);
        }
    }

    public void setCollectView(boolean isCollect) {
        userAlbumModel.setCollect(isCollect);
        tv_collection.setText(isCollect ? "已收藏" : "收藏");
    }

    /**
     * Updates the model only. The swipe and recommend rules use the new value at the next
     * onPageSelected.
     */
    public void setIsBuy(boolean isBuy) {
        userAlbumModel.setBuy(isBuy);

    }

    /**
     * Bought albums open the 3D player with the model and the guide flag set to 1. Unbought ones
     * report a pay point and show the same purchase dialog used in Click.
     */
    public void click3dDialog() {
        if (userAlbumModel != null) {
            if (userAlbumModel.isBuy()) {
                Intent intent = new Intent(activity, PlayImageActivity.class);
                intent.putExtra("userAlbumModel", userAlbumModel);
                intent.putExtra("isShowGuide", 1);
                activity.startActivity(intent);
            } else {
                PayPointUtil.getInstance().request(albumId, (byte) 1);

                final String typeTitle = "专辑";
                VipDialog vipDialog = new VipDialog(activity,
                        "您还未购买私密" + typeTitle + "\n花点小钱，解锁完整套图吧",
                        "立即购买", YGUtil.isVip() ? (int) (userAlbumModel.getGold() * 0.8) : userAlbumModel.getGold(),
                        new VipDialog.OkCallBack() {
                            @Override
                            public void ok() {
                                if (F.user().getGold() < (YGUtil.isVip() ? userAlbumModel.getGold() * 0.8 : userAlbumModel.getGold())) {
                                    new RechargeDialog(activity).setType(userAlbumModel.getType()).showDialog();
                                } else {
                                    new ActionBuyTask(activity).request(userAlbumModel.getId(), F.user().getUserId());
                                }
                            }
                        });
                vipDialog.showDialog();
            }
        }
    }
}
