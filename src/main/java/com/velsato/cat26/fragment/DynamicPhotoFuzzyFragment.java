/*
 * Shows one resource of a dynamic post, an image or a video, as a page of the browse activity.
 * When the post is unbought and the resource is flagged fuzzy, the page shows a blurred thumbnail
 * and an unlock overlay instead. initView reads the resource from the arguments and the type,
 * price and bought state from the hosting activity's model. initData then chooses which view is
 * visible and how the content loads. Click either replays the video or runs the unlock flow: a
 * pay-point request, a confirm dialog, a check of the user's coin balance, then a buy task that
 * records the purchase and tells the activity. onPause and onResume keep the video position across
 * a pause.
 */
package com.velsato.cat26.fragment;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.velsato.cat26.F;
import com.velsato.cat26.R;
import com.velsato.cat26.activity.DynamicPhotoBrowseActivity;
import com.velsato.cat26.activity.view.DynamicView;
import com.velsato.cat26.dialog.RechargeDialog;
import com.velsato.cat26.dialog.VipDialog;
import com.velsato.cat26.model.dynamic.DynamicResources;
import com.velsato.cat26.task.DynamicBuyTask;
import com.velsato.cat26.util.PayPointUtil;
import com.velsato.cat26.util.glide.GlideUtil;
import com.velsato.frame.base.BaseFragment;

import java.util.HashMap;
import java.util.Map;

public class DynamicPhotoFuzzyFragment extends BaseFragment implements MediaPlayer.OnErrorListener,
        MediaPlayer.OnCompletionListener {


    /**
     * Argument key under which the caller must store the serializable DynamicResources; initView
     * reads it with no null check.
     */
    public static final String DYNAMIC_RESOURCES_TAG = "DYNAMIC_RESOURCES_TAG";//动态资源

    @Bind(R.id.image_view)
    ImageView image_view;

    @Bind(R.id.layout_video)
    RelativeLayout layout_video;

    @Bind(R.id.video_view)
    VideoView mVideoView;

    @Bind(R.id.iv_play)
    ImageView iv_play;

    @Bind(R.id.layout_fuzzy)
    LinearLayout layout_fuzzy;

    @Bind(R.id.btn_fuzzy)
    TextView btn_fuzzy;

    private MediaController mMediaController;
    private int type;//1为图片，2为视频

    /**
     * -1 means no position is saved; a value of zero or more is a saved playback position in
     * milliseconds.
     */
    private int mPositionWhenPaused = -1;

    /**
     * Read once in initView; initData dereferences it without a check, so the arguments must carry
     * a resource.
     */
    private DynamicResources dynamicResources = null;//动态资源文件

    /**
     * initView overwrites this value, so a setFuzzy call made before initView is lost. A later
     * call changes what Click, onPause and onResume do, but it does not redraw the page.
     */
    private boolean fuzzy = false;//是否模糊  默认不模糊


    public DynamicPhotoFuzzyFragment() {
        super(R.layout.fragment_dynamic_photo);
    }

    @OnClick({R.id.iv_play, R.id.btn_fuzzy})
    public void Click(View v) {
        // Only the two ids wired by the view binder reach this switch.
        switch (v.getId()) {
            case R.id.iv_play:
                // The play icon is only made visible by onCompletion, so this call replays a
                // finished video and hides the icon until the next completion.
                mVideoView.start();
                iv_play.setVisibility(View.GONE);
                break;

            case R.id.btn_fuzzy:
                // When fuzzy is false, the button only hides the overlay and no purchase is made.
                if (!fuzzy) {
                    layout_fuzzy.setVisibility(View.GONE);
                } else {
                    // The pay-point request goes out as soon as the button is tapped, before the
                    // user confirms or cancels the dialog.
                    PayPointUtil.getInstance().request(getDynamicPhotoDeleteActivity().getDynamicModel().getId(), (byte) 4);

                    new VipDialog(activity, "这个动态包含付费内容\n解锁需要" + getDynamicPhotoDeleteActivity().getDynamicModel().getGold() + "猫币", "我要解锁", getDynamicPhotoDeleteActivity().getDynamicModel().getGold(), new VipDialog.OkCallBack() {
                        @Override
                        public void ok() {

                            // The purchase runs only when the price is not above the balance. A
                            // price of 30 with a balance of 30 goes on to the buy task; with a
                            // balance of 29 it opens the recharge dialog instead.
                            if (getDynamicPhotoDeleteActivity().getDynamicModel().getGold() > F.user().getGold()) {
                                new RechargeDialog(activity).setTitle("猫币不足\n花点小钱，解锁私密动态吧", "我要充值").showDialog();
                            } else {
                                new DynamicBuyTask(activity).setCallBack(new DynamicBuyTask.CallBack() {
                                    @Override
                                    public void result(boolean isOk, String msg) {
                                        // Runs for both outcomes, so the loading dialog is closed
                                        // whether the buy succeeds or fails.
                                        activity.dismissLoadingDialog();
                                        if (isOk) {
                                            // Adds a one-entry map of post id to buyer id to the
                                            // shared DynamicView.mapList. The (int) cast keeps
                                            // only the low 32 bits of the user id.
                                            Map<Integer, Integer> map = new HashMap<>();
                                            map.put(getDynamicPhotoDeleteActivity().getDynamicModel().getId(), (int) F.user().getUserId());
                                            DynamicView.mapList.add(map);
                                            getDynamicPhotoDeleteActivity().buySuccess();
                                            activity.showShortToast("购买成功");
                                        } else {
                                            activity.showShortToast(msg);
                                        }
                                    }
                                }).request(getDynamicPhotoDeleteActivity().getDynamicModel().getId());
                            }

                        }
                    }).showDialog();
                }
                break;

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void initView() {
        // getArguments must be non-null here; the fragment has to be created with arguments.
        dynamicResources = (DynamicResources) getArguments().getSerializable(DYNAMIC_RESOURCES_TAG);//获取资源文件
        type = getDynamicPhotoDeleteActivity().getType();//1为图片 2为视频
        // A bought post is never blurred. If the post is unbought, the resource's own flag
        // decides. For example, isBuy true gives false; isBuy false with a fuzzy resource gives
        // true.
        fuzzy = getDynamicPhotoDeleteActivity().getDynamicModel().isBuy() ? false : dynamicResources.isFuzzy();
        btn_fuzzy.setText(getDynamicPhotoDeleteActivity().getDynamicModel().getGold() + "猫币");
    }

    @Override
    public void initData() {
        // A type other than 1 or 2 matches neither branch, so both views keep their layout
        // visibility, while the overlay and media controller below are still set up.
        if (type == 1) {//1为图片 2为视频
            layout_video.setVisibility(View.GONE);
            image_view.setVisibility(View.VISIBLE);
            if (!fuzzy) {
                // Loads the full image, caching the source data on disk and skipping the memory
                // cache.
                Glide.with(activity).load(dynamicResources.getUrl()).error(R.drawable.ic_gf_default_photo).diskCacheStrategy(DiskCacheStrategy.SOURCE).skipMemoryCache(true).into(image_view);
            } else {
                // A locked image shows only the blurred thumbnail URL; the full URL is never
                // requested.
                GlideUtil.getInstance().loadBlurImage(activity, image_view, dynamicResources.getThumbnailUrl());
            }
        } else if (type == 2) {//1为图片 2为视频
            if (!fuzzy) {
                layout_video.setVisibility(View.VISIBLE);
                image_view.setVisibility(View.GONE);
                // post defers setting the path and starting playback to a later main-thread
                // message, after initData returns.
                mVideoView.post(new Runnable() {
                    @Override
                    public void run() {
                        mVideoView.setVideoPath(dynamicResources.getUrl());
                        mVideoView.start();
                    }
                });
            } else {
                // A locked video keeps its video layout hidden and is never started; the page
                // shows the blurred thumbnail instead.
                layout_video.setVisibility(View.GONE);
                image_view.setVisibility(View.VISIBLE);
                GlideUtil.getInstance().loadBlurImage(activity, image_view, dynamicResources.getThumbnailUrl());
            }
        }

        // The overlay with the price button is shown exactly when the page is blurred.
        layout_fuzzy.setVisibility(fuzzy ? View.VISIBLE : View.GONE);

        // The controller and completion listener are attached for every type, including image
        // pages and locked videos.
        mMediaController = new MediaController(activity);
        mVideoView.setOnCompletionListener(this);
        mVideoView.setMediaController(mMediaController);

    }

    @Override
    public void isGone() {

    }

    @Override
    public void isShow() {

    }

    @Override
    public void onPause() {
        // The position is saved and playback stopped only for a video that plays (not fuzzy);
        // onResume uses the same condition.
        if (type == 2) {
            if (!fuzzy) {
                mPositionWhenPaused = mVideoView.getCurrentPosition();
                mVideoView.stopPlayback();
            }
        }
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        if (type == 2) {
            if (!fuzzy) {
                // The saved position is applied once and then reset to -1, so a later resume
                // without a new pause does not seek again.
                if (mPositionWhenPaused >= 0) {
                    mVideoView.seekTo(mPositionWhenPaused);
                    mPositionWhenPaused = -1;
                }
            }
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        return false;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Showing the icon again lets the user replay through Click.
        iv_play.setVisibility(View.VISIBLE);
    }

    /**
     * Casts the host to DynamicPhotoBrowseActivity, which throws ClassCastException under any
     * other activity. getActivity is null while the fragment is detached, so the dialog and buy
     * callbacks need the fragment to still be attached.
     */
    public DynamicPhotoBrowseActivity getDynamicPhotoDeleteActivity() {
        return (DynamicPhotoBrowseActivity) getActivity();
    }

    public void setFuzzy(boolean fuzzy) {
        this.fuzzy = fuzzy;
    }
}
