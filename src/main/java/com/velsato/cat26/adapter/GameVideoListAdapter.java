/*
 * Binds a RecyclerView of game videos. Each row shows the uploader's nick, avatar and
 * certification mark, the video title, its play count, and a cover loaded from the model's URL.
 * The photo, title, avatar and more views are registered as clickable children. The adapter sets
 * no listener itself, so their taps go to whatever listener its owner registers.
 */
package com.velsato.cat26.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.velsato.cat26.R;
import com.velsato.cat26.model.game.GameListModel;
import com.velsato.cat26.util.glide.GlideUtil;
import com.velsato.frame.base.BaseActivity;

public class GameVideoListAdapter extends BGARecyclerViewAdapter<GameListModel> {
    private BaseActivity activity;

    public GameVideoListAdapter(RecyclerView recyclerView, BaseActivity context) {
        super(recyclerView, R.layout.adapter_game_video_list_item);
        this.activity = context;
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper) {
        super.setItemChildListener(helper);
        helper.setItemChildClickListener(R.id.photo);
        helper.setItemChildClickListener(R.id.tv_name);
        helper.setItemChildClickListener(R.id.iv_head);
        helper.setItemChildClickListener(R.id.more);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, GameListModel model) {
        if (model != null) {
            helper.getTextView(R.id.name).setText(model.getNick());
            helper.getTextView(R.id.tv_name).setText(model.getTitle());
            helper.getImageView(R.id.v).setVisibility(model.isHasCertification() ? View.VISIBLE : View.GONE);
            // A browse count of 12 shows "已播放12次".
            helper.getTextView(R.id.tv_play_count).setText("已播放" + model.getBrowseCount() + "次");

            GlideUtil.getInstance().loadCircleImage(activity, helper.getImageView(R.id.iv_head), model.getFace());
            // The cover is loaded from the model's URL with bg_default passed as the default
            // drawable, in the same call shape the other adapters use.
            GlideUtil.getInstance().loadImage(activity, helper.getImageView(R.id.photo), model.getUrl(), false, R.drawable.bg_default);
        }

    }


}
