/*
 * Hosts the home video tab: initData places a single TypeVideoView, unfiltered by tag, into
 * layout_content. onResume asks that view to refresh the position it tracks, so a row opened from
 * the list is updated on return.
 */
package com.velsato.cat26.fragment;

import android.widget.FrameLayout;

import butterknife.Bind;

import com.velsato.cat26.R;
import com.velsato.cat26.activity.view.TypeVideoView;
import com.velsato.frame.base.BaseFragment;

/**
 * 首页视频：全部视频专辑列表，从播放页返回时刷新打开过的那一行
 */
public class VideoFragment extends BaseFragment {
    @Bind(R.id.layout_content)
    FrameLayout layout_content;

    /**
     * Created in initData, so it stays null until then.
     */
    private TypeVideoView typeVideoView;

    public VideoFragment() {
        super(R.layout.fragment_tab_video);
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
        // tagId 0: 不按标签筛选
        typeVideoView = new TypeVideoView(activity, 0, this);
        // Added in code rather than in the layout because the view needs the activity, tag and
        // fragment at construction.
        layout_content.addView(typeVideoView);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped while typeVideoView is still null, that is, before initData has built it.
        if (typeVideoView != null) typeVideoView.notifyPosition();
    }

    @Override
    public void isShow() {
    }

    @Override
    public void isGone() {
    }
}
