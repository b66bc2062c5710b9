/*
 * Binds albums (AlbumModel) to adapter_type_video_item rows. Each row shows the nickname, title,
 * view count, a rounded photo, a VR tag and a follow button whose text and background follow
 * isFocus(). The follow button, photo and play button are registered as child clicks. No
 * child-click listener is set here, so the owner registers one to handle those taps.
 */
package com.velsato.cat26.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.velsato.cat26.R;
import com.velsato.cat26.model.AlbumModel;
import com.velsato.cat26.util.glide.GlideUtil;
import com.velsato.frame.base.BaseActivity;

public class TypeVideoAdapter extends BGARecyclerViewAdapter<AlbumModel> {
    private BaseActivity activity;

    public TypeVideoAdapter(RecyclerView recyclerView, BaseActivity activity) {
        super(recyclerView, R.layout.adapter_type_video_item);
        this.activity = activity;
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper) {
        super.setItemChildListener(helper);
        // These ids only report item-child clicks; what a tap does is up to the listener passed to
        // setOnItemChildClickListener.
        helper.setItemChildClickListener(R.id.tv_focus);
        helper.setItemChildClickListener(R.id.photo);
        helper.setItemChildClickListener(R.id.tv_play);
    }

    @Override
    protected void fillData(final BGAViewHolderHelper bgaViewHolderHelper, final int position, AlbumModel model) {
        if (model != null) {
            bgaViewHolderHelper.getTextView(R.id.name).setText(model.getNick());
            bgaViewHolderHelper.getTextView(R.id.tv_tag).setText(model.getTitle());
            // Shows the raw count, so 120 gives "120人查看".
            bgaViewHolderHelper.getTextView(R.id.tv_play_count).setText(model.getBrowseCount() + "人查看");
            GlideUtil.getInstance().loadCornerImage(activity, bgaViewHolderHelper.getImageView(R.id.photo), model.getUrl(), 10);
            // The VR tag shows only when getIsVr() == 1; 0 or any other value hides it.
            bgaViewHolderHelper.getView(R.id.ll_vr_tag).setVisibility(model.getIsVr() == 1 ? View.VISIBLE : View.GONE);
            // Text and background are both set on each bind of a non-null item, so a recycled row
            // does not keep the previous item's follow state.
            bgaViewHolderHelper.getTextView(R.id.tv_focus).setText(model.isFocus() ? "已关注" : "关注");
            bgaViewHolderHelper.getTextView(R.id.tv_focus).setBackgroundResource(model.isFocus() ? R.drawable.bg_round_theme_gray : R.drawable.bg_round_theme);
        }
    }

    private int playIndex;

    public void startVideo(int index) {
        this.playIndex = index;
    }

}
