package com.velsato.cat26.fragment;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.velsato.cat26.R;
import com.velsato.cat26.activity.DynamicPhotoDeleteActivity;
import com.velsato.cat26.model.dynamic.DynamicMaterial;
import com.velsato.frame.base.BaseFragment;

/**
 * Shows one DynamicMaterial either as an image (type 1) or a video (type 2). The type comes from
 * the hosting activity.
 */
public class DynamicPhotoFragment extends BaseFragment implements MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener {
    @Bind(R.id.image_view)
    ImageView image_view;
    @Bind(R.id.layout_video)
    RelativeLayout layout_video;
    @Bind(R.id.video_view)
    VideoView mVideoView;
    @Bind(R.id.iv_play)
    ImageView iv_play;
    private MediaController mMediaController;
    /**
     * -1 means no saved playback position.
     */
    private int mPositionWhenPaused = -1;

    private int type;
    private DynamicMaterial dynamicMaterial = null;

    @OnClick(R.id.iv_play)
    public void Click(View v) {
        switch (v.getId()) {
            case R.id.iv_play:
                // Calling onStart again reloads the path and starts playback from the beginning.
                onStart();
                break;
        }
    }

    public DynamicPhotoFragment() {
        super(R.layout.fragment_dynamic_photo);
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
        // Needs a "DYNAMIC_URLS" argument and a DynamicPhotoDeleteActivity host. The cast below
        // fails in any other activity.
        dynamicMaterial = (DynamicMaterial) getArguments().getSerializable("DYNAMIC_URLS");
        type = getDynamicPhotoDeleteActivity().getType();
    }

    @Override
    public void initData() {
        if (type == 1) {
            layout_video.setVisibility(View.GONE);
            image_view.setVisibility(View.VISIBLE);
            Glide.with(activity).load(dynamicMaterial.getLocaUrl()).error(R.drawable.ic_gf_default_photo).diskCacheStrategy(DiskCacheStrategy.SOURCE).skipMemoryCache(true).into(image_view);
        } else if (type == 2) {
            layout_video.setVisibility(View.VISIBLE);
            image_view.setVisibility(View.GONE);
        }
        // The controller and completion listener are attached for images too. They are simply
        // unused while the video layout is hidden.
        mMediaController = new MediaController(activity);
        mVideoView.setOnCompletionListener(this);
        mVideoView.setMediaController(mMediaController);
    }

    @Override
    public void isShow() {

    }

    @Override
    public void isGone() {

    }

    @Override
    public void onPause() {
        if (type == 2) {
            // The position is read before stopPlayback so onResume can seek back to it.
            mPositionWhenPaused = mVideoView.getCurrentPosition();
            mVideoView.stopPlayback();
        }
        super.onPause();
    }

    @Override
    public void onStart() {
        if (type == 2) {
            // Posting defers loading until the view has processed its pending layout work.
            mVideoView.post(new Runnable() {
                @Override
                public void run() {
                    mVideoView.setVideoPath(dynamicMaterial.getLocaUrl());
                    mVideoView.start();
                }
            });
        }
        super.onStart();
    }

    @Override
    public void onResume() {
        if (type == 2) {
            // A saved position is applied only once and then reset. The seek is posted after
            // onStart's reload, whose setVideoPath would drop an earlier one.
            if (mPositionWhenPaused >= 0) {
                final int position = mPositionWhenPaused;
                mVideoView.post(new Runnable() {
                    @Override
                    public void run() {
                        mVideoView.seekTo(position);
                    }
                });
                mPositionWhenPaused = -1;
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
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return false;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // After playback ends, the play button is shown again so the user can restart.
        iv_play.setVisibility(View.VISIBLE);
    }

    public DynamicPhotoDeleteActivity getDynamicPhotoDeleteActivity() {
        return (DynamicPhotoDeleteActivity) getActivity();
    }
}
