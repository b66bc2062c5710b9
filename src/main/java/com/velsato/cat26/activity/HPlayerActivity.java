/*
 * Plays one album's video and lists the uploader's other albums beneath it. onCreate requires a
 * logged-in user and then starts AlbumBrowseVideoTask for the album from the intent. The public
 * methods take the loaded data: setBuyView stores model and sets the buttons and playback,
 * setUserInfo fills the header and loads page 1, and refreshSuccess and loadMoreSuccess fill the
 * list. The buttons that need model do nothing until setBuyView has run.
 */
package com.velsato.cat26.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;

import com.velsato.cat26.F;
import com.velsato.cat26.R;
import com.velsato.cat26.adapter.HPlayerAdapter;
import com.velsato.cat26.dialog.RechargeDialog;
import com.velsato.cat26.dialog.VipDialog;
import com.velsato.cat26.model.AlbumModel;
import com.velsato.cat26.model.UserAlbumModel;
import com.velsato.cat26.task.AlbumBrowseVideoTask;
import com.velsato.cat26.task.AlbumUserListTask;
import com.velsato.cat26.task.GetNextAlbumTask;
import com.velsato.cat26.task.HplayerAlbumCTask;
import com.velsato.cat26.util.PayPointUtil;
import com.velsato.cat26.util.StringUtil;
import com.velsato.cat26.util.YGUtil;
import com.velsato.cat26.util.glide.GlideUtil;
import com.velsato.frame.base.BaseActivity;

import java.util.List;

/**
 * 视频播放：购买后播放视频，收藏、购买、下一个，下方为上传者的其他专辑
 */
public class HPlayerActivity extends BaseActivity implements View.OnClickListener, BGAOnRVItemClickListener {
    /**
     * Page size for both the first page and each page loaded on scroll.
     */
    private static final int PAGE_SIZE = 20;
    private VideoView video_view;
    private ImageView iv_cover;
    private TextView tv_title, tv_nick, tv_dsc, tv_buy, tv_collect, tv_tip;
    private ImageView face;
    private HPlayerAdapter adapter;
    private AlbumModel albumModel;
    private UserAlbumModel model;
    /**
     * Next page to request. refreshSuccess sets it to 2, and loadMoreSuccess advances it only when
     * a page brought items, so an empty page is requested again on the next scroll.
     */
    private int page = 1;

    public static void startActivity(BaseActivity activity, AlbumModel albumModel) {
        Intent intent = new Intent(activity, HPlayerActivity.class);
        intent.putExtra("albumModel", albumModel);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hplayer);
        video_view = (VideoView) findViewById(R.id.video_view);
        iv_cover = (ImageView) findViewById(R.id.iv_cover);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_nick = (TextView) findViewById(R.id.tv_nick);
        tv_dsc = (TextView) findViewById(R.id.tv_dsc);
        tv_buy = (TextView) findViewById(R.id.tv_buy);
        tv_collect = (TextView) findViewById(R.id.tv_collect);
        tv_tip = (TextView) findViewById(R.id.tv_tip);
        face = (ImageView) findViewById(R.id.face);
        for (int id : new int[]{R.id.back, R.id.tv_buy, R.id.tv_collect, R.id.tv_next, R.id.face}) {
            findViewById(id).setOnClickListener(this);
        }
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerview_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new HPlayerAdapter(recyclerView, this);
        adapter.setOnRVItemClickListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // More albums load only while scrolling down at the bottom of the list, and only
                // once model has been set.
                if (dy > 0 && !rv.canScrollVertically(1) && model != null)
                    new AlbumUserListTask(HPlayerActivity.this, true).request(model.getUserId(), page, PAGE_SIZE);
            }
        });
        albumModel = (AlbumModel) getIntent().getSerializableExtra("albumModel");
        // 播放需要登录（AlbumBrowseVideoTask 取当前用户）
        if (F.user() == null || !F.user().isMe()) {
            startActivityForResult(new Intent(this, LoginActivity.class), 0);
            finish();
            return;
        }
        tv_title.setText(albumModel.getTitle());
        // The cover stays visible until setBuyView gets a non-blank video URL.
        GlideUtil.getInstance().loadImage(this, iv_cover, albumModel.getUrl(), false, R.drawable.bg_default);
        new AlbumBrowseVideoTask(this, 1).request(albumModel.getId());
    }

    /**
     * 重新读取当前视频（购买后）
     */
    public void requestVideo(boolean reload, int type) {
        // reload picks the task's mode 2, and otherwise mode 1, always for the current albumModel.
        new AlbumBrowseVideoTask(this, reload ? 2 : 1).request(albumModel.getId());
    }

    public void setBuyView(UserAlbumModel m) {
        model = m;
        tv_title.setText(m.getTitle());
        tv_buy.setText(m.isBuy() ? "已购买" : "购买");
        // The tag holds the bought flag as a Boolean alongside the label.
        tv_buy.setTag(m.isBuy());
        tv_collect.setText(m.isCollect() ? "已收藏" : "收藏");
        // A non-blank video URL hides the tip and cover and starts playback. A blank one shows
        // them and stops any playback.
        if (StringUtil.isNotBlank(m.getVideoUrl())) {
            tv_tip.setVisibility(View.GONE);
            iv_cover.setVisibility(View.GONE);
            video_view.setVideoPath(m.getVideoUrl());
            video_view.start();
        } else {
            tv_tip.setVisibility(View.VISIBLE);
            iv_cover.setVisibility(View.VISIBLE);
            video_view.stopPlayback();
        }
    }

    public void setUserInfo(UserAlbumModel m) {
        initHeadViewData(m);
        // The uploader's page 1 loads with false, which differs from the true that the scroll
        // listener passes for later pages.
        new AlbumUserListTask(this, false).request(m.getUserId(), 1, PAGE_SIZE);
    }

    public void initHeadViewData(UserAlbumModel m) {
        tv_nick.setText(m.getNick());
        tv_dsc.setText(m.getDsc());
        GlideUtil.getInstance().loadCircleImage(this, face, m.getFace());
    }

    public void refreshSuccess(List<UserAlbumModel> list) {
        adapter.setDatas(list);
        // Page 1 has just loaded, so the next request is page 2.
        page = 2;
    }

    public void loadMoreSuccess(List<UserAlbumModel> list) {
        if (list.size() > 0) page++;
        adapter.addMoreDatas(list);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.face:
                if (model != null) OtherUserInfoActivity.startActivity(this, model.getUserId());
                break;
            case R.id.tv_collect:
                if (model != null)
                    new HplayerAlbumCTask(this, HplayerAlbumCTask.TYPE_COLLECT, tv_collect, model.isCollect()).setModel(model).request(model.getId());
                break;
            case R.id.tv_buy:
                // Nothing happens if the album is not loaded yet or is already bought.
                if (model == null || model.isBuy()) break;
                PayPointUtil.getInstance().request(model.getId(), (byte) 2);
                // VIP users pay 80 percent. For example, gold 100 gives 80.0, and gold 13 gives
                // 10.4, shown in the dialog as 10.
                final double price = YGUtil.isVip() ? model.getGold() * 0.8 : model.getGold();
                new VipDialog(this, "您还未购买私密视频\n花点小钱，解锁完整视频吧", "立即购买", (int) price, new VipDialog.OkCallBack() {
                    @Override
                    public void ok() {
                        // The balance is compared with the unrounded price, so 10 gold does not
                        // cover 10.4. Too little opens the recharge dialog, and enough starts the
                        // buy task.
                        if (F.user().getGold() < price) {
                            new RechargeDialog(HPlayerActivity.this).setType(model.getType()).showDialog();
                        } else {
                            new HplayerAlbumCTask(HPlayerActivity.this, HplayerAlbumCTask.TYPE_BUY, tv_buy, false).setModel(model).request(model.getId());
                        }
                    }
                }).showDialog();
                break;
            case R.id.tv_next:
                // The next album is looked up from the current albumModel's id, and a success
                // plays it on this same screen.
                new GetNextAlbumTask(new GetNextAlbumTask.RequestBack() {
                    @Override
                    public void success(UserAlbumModel album) {
                        play(YGUtil.U2AlbumModel(album));
                    }

                    @Override
                    public void fail(String msg) {
                        showShortToast(msg);
                    }

                    @Override
                    public void after() {
                    }
                }).request(albumModel.getId());
                break;
        }
    }

    @Override
    public void onRVItemClick(ViewGroup parent, View itemView, int position) {
        UserAlbumModel item = adapter.getItem(position);
        // Items of type 2 play here. Every other type opens the image album screen with the item's
        // VR flag.
        if (item.getType() == 2) play(YGUtil.U2AlbumModel(item));
        else AlbumImageActivity.startActivity(this, item.getId(), item.getIsVr());
    }

    private void play(AlbumModel next) {
        // albumModel switches at once, so next and reload use the new id. model keeps the old
        // album until setBuyView runs again.
        albumModel = next;
        tv_title.setText(next.getTitle());
        new AlbumBrowseVideoTask(this, 1).request(next.getId());
    }

    @Override
    protected void onDestroy() {
        // Playback is stopped before the activity is torn down.
        video_view.stopPlayback();
        super.onDestroy();
    }
}
