/*
 * Shows up to four recommended albums in a two-column grid and can move on by itself after a
 * countdown. The constructor inflates and binds the layout, builds the adapter and starts a
 * RecommendAlbumListTask for the album id. requestSuccess fills the adapter. startCountDown shows
 * the progress bar and posts a delayed message to the main-thread handler; when that message
 * arrives, the first grid item is opened. stopCountDown cancels it. Opening an item, whether by
 * the countdown or by a tap, starts the player for type 2 or the image viewer for type 1, then
 * finishes the host activity.
 */
package com.velsato.cat26.activity.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;
import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.velsato.cat26.R;
import com.velsato.cat26.activity.AlbumImageActivity;
import com.velsato.cat26.activity.HPlayerActivity;
import com.velsato.cat26.adapter.decoration.SpacesItemDecoration;
import com.velsato.cat26.model.AlbumModel;
import com.velsato.cat26.task.RecommendAlbumListTask;
import com.velsato.cat26.util.ScreenUtil;
import com.velsato.cat26.util.glide.GlideUtil;
import com.velsato.cat26.view.CountDownProgress;
import com.velsato.frame.base.BaseActivity;
import com.velsato.frame.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片播放完，播放的推荐列表
 *
 */
public class AlbumImageRecommendView extends FrameLayout {

    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.countdownProgress)
    CountDownProgress countdownProgress;

    private BaseActivity activity;

    public BaseActivity getActivity() {
        return activity;
    }

    private AlbumRecommendAdapter adapter;
    private int albumId;

    /**
     * The order matters: inflate before bind so the annotated views exist, and initView before
     * initData so the adapter exists before any results are delivered to requestSuccess.
     */
    public AlbumImageRecommendView(BaseActivity activity, int albumId) {
        super(activity);
        this.activity = activity;
        this.albumId = albumId;
        LayoutInflater.from(activity).inflate(R.layout.view_album_recommend, this);
        ButterKnife.bind(this, this);
        initView();
        initData();
    }

    private void initView() {
        // Two columns with 15 dp spacing on each axis, converted to pixels for the current screen
        // density.
        GridLayoutManager mgr = new GridLayoutManager(activity, 2);
        recyclerView.setLayoutManager(mgr);
        adapter = new AlbumRecommendAdapter(recyclerView, activity);
        int leftRight = ScreenUtil.dip2px(activity, 15);
        int topBottom = ScreenUtil.dip2px(activity, 15);
        recyclerView.addItemDecoration(new SpacesItemDecoration(leftRight, topBottom));
        recyclerView.setAdapter(adapter);
        //关闭越界滚动效果
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    private void initData() {
        RecommendAlbumListTask task = new RecommendAlbumListTask(this);
        task.request(albumId);
    }

    /**
     * Lists longer than four are cut to their first four items; for example, seven models give
     * indexes 0 to 3. A null or short list goes to the adapter unchanged.
     */
    public void requestSuccess(List<AlbumModel> albumModels) {
        //只显示4条数据
        if (albumModels != null && albumModels.size() > 4){
            List<AlbumModel> newList = new ArrayList<>();
            for (int i = 0;i < 4;i++){
                newList.add(albumModels.get(i));
            }
            adapter.setDatas(newList);
        }
        else {
            adapter.setDatas(albumModels);
        }
    }

    /**
     * The bar runs for 4000 ms, but the play-next message is due after 4300 ms, so the switch
     * happens about 300 ms after the bar finishes. The finish listener is empty, so only the
     * handler message triggers navigation.
     */
    public void startCountDown() {
        countdownProgress.setVisibility(VISIBLE);
        countdownProgress.setCountdownTime(4000);
        countdownProgress.startCountDownTime(new CountDownProgress.OnCountdownFinishListener() {
            @Override
            public void countdownFinished() {
            }
        });
        mHandler.sendEmptyMessageDelayed(MESSAGE_PLAY_NEXT,4300);
    }

    private static final int MESSAGE_PLAY_NEXT = 1003;

    /**
     * Bound to the main looper, so handleMessage can change views and start activities safely from
     * the delayed message.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_PLAY_NEXT: {
                    countdownProgress.setVisibility(GONE);
                    // With no recommendations, the countdown only hides the bar and the current
                    // screen stays.
                    if (adapter.getItemCount() == 0) {
                        break;
                    }
                    // Always the first recommendation. An item with id 0, or a type other than 1
                    // or 2, leads to no navigation and the activity is not finished.
                    AlbumModel albumModel = adapter.getItem(0);
                    if (albumModel != null && albumModel.getId() != 0) {
                        if (albumModel.getType() == 2) {
                            HPlayerActivity.startActivity(activity, albumModel);
                            activity.finish();
                        } else if (albumModel.getType() == 1) {
                            AlbumImageActivity.startActivity(activity, albumModel.getId(),albumModel.getIsVr());
                            activity.finish();
                        }
                    }

                    break;
                }
            }
        }
    };

    /**
     * Removing the pending message is what stops the automatic switch; hiding the bar alone would
     * not.
     */
    public void stopCountDown(){
        countdownProgress.setVisibility(GONE);
        mHandler.removeMessages(MESSAGE_PLAY_NEXT);
    }

    /**
     * Fills each grid cell from an AlbumModel and acts as its own item click listener, set in the
     * constructor.
     */
    class AlbumRecommendAdapter extends BGARecyclerViewAdapter<AlbumModel> implements BGAOnRVItemClickListener {

        private BaseActivity activity;

        @Override
        protected void setItemChildListener(BGAViewHolderHelper helper) {
            super.setItemChildListener(helper);
        }

        public AlbumRecommendAdapter(RecyclerView recyclerView, BaseActivity activity) {
            super(recyclerView, R.layout.adapter_album_recommend);
            this.activity = activity;
            setOnRVItemClickListener(this);
        }

        @Override
        protected void fillData(final BGAViewHolderHelper helper, int position, AlbumModel model) {
            if (model != null) {
                TextView tv_size = helper.getTextView(R.id.tv_size);
                ImageView btn_play = helper.getImageView(R.id.btn_play);
                if (StringUtil.isBlank(model.getSize())){
                    tv_size.setVisibility(GONE);
                } else {
                    tv_size.setVisibility(VISIBLE);
                }
                tv_size.setText(model.getSize() + (model.getType() == 1 ? "张" : ""));


                if (StringUtil.isNotBlank(model.getUrl())) {
                    GlideUtil.getInstance().loadImage(activity, helper.getImageView(R.id.photo), model.getUrl(),false, R.drawable.bg_default);
                }

                //修改文件大小的背景样式
                if (model.getType() == 1){
                    tv_size.setBackgroundResource(R.drawable.shape_bg_album_recommed);
                    btn_play.setVisibility(GONE);
                }
                else {
                    tv_size.setBackgroundColor(getResources().getColor(R.color.transparent));
                    btn_play.setVisibility(VISIBLE);
                }
            }
        }

        @Override
        public void onRVItemClick(ViewGroup viewGroup, View view, int position) {
            AlbumModel albumModel = getItem(position);
            if (albumModel != null && albumModel.getId() != 0) {
                if (albumModel.getType() == 2) {
                    HPlayerActivity.startActivity(activity, albumModel);
                    activity.finish();
                } else if (albumModel.getType() == 1) {
                    AlbumImageActivity.startActivity(activity, albumModel.getId(),albumModel.getIsVr());
                    activity.finish();
                }
            }
        }
    }
}
