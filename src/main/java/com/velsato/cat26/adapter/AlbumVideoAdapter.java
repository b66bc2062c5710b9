/*
 * Fills video-album rows with the author's nick, the title as a tag, a play-count line, a cover, a
 * VR badge and a follow button whose text and background follow the album's follow flag. Taps on
 * the follow button, the photo and the play button are reported to the item-child click listener.
 */
package com.velsato.cat26.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.velsato.cat26.R;
import com.velsato.cat26.model.UserAlbumModel;
import com.velsato.cat26.util.glide.GlideUtil;
import com.velsato.frame.base.BaseActivity;

public class AlbumVideoAdapter extends BGARecyclerViewAdapter<UserAlbumModel> {

    private BaseActivity activity;

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper) {
        super.setItemChildListener(helper);
        helper.setItemChildClickListener(R.id.tv_focus);
        helper.setItemChildClickListener(R.id.photo);
        helper.setItemChildClickListener(R.id.tv_play);
    }

    public AlbumVideoAdapter(RecyclerView recyclerView, BaseActivity activity) {
        super(recyclerView, R.layout.adapter_type_video_item);
        this.activity = activity;
    }

    @Override
    protected void fillData(final BGAViewHolderHelper bgaViewHolderHelper, final int position, final UserAlbumModel model) {
        // Null rows are left as they are, so a reused holder keeps the previous album's content.
        if(model == null){
            return;
        }
        bgaViewHolderHelper.getTextView(R.id.name).setText(model.getNick());
        bgaViewHolderHelper.getTextView(R.id.tv_tag).setText(model.getTitle());
        // E.g. a browse count of 12 shows 已播放12次, that is "played 12 times".
        bgaViewHolderHelper.getTextView(R.id.tv_play_count).setText("已播放"+model.getBrowseCount()+"次");
        if (model.getUrls()!=null&&model.getUrls().length > 0) {

            GlideUtil.getInstance().loadImage(activity,bgaViewHolderHelper.getImageView(R.id.photo),model.getUrls()[0],false,R.drawable.bg_default);
        } else {
            // A null url shows the default photo in place of the previous video's thumbnail.
            GlideUtil.getInstance().loadImage(activity,bgaViewHolderHelper.getImageView(R.id.photo),null,false,R.drawable.bg_default);
        }

        // The VR badge shows only when getIsVr() is exactly 1; any other value hides it.
        bgaViewHolderHelper.getView(R.id.ll_vr_tag).setVisibility(model.getIsVr()==1?View.VISIBLE:View.GONE);
        // Followed albums show 已关注 on the gray round background, others 关注 on the theme one; both
        // are set on every bind so reused holders never mix them.
        bgaViewHolderHelper.getTextView(R.id.tv_focus).setText(model.isFocus()?"已关注":"关注");
        bgaViewHolderHelper.getTextView(R.id.tv_focus).setBackgroundResource(model.isFocus()?R.drawable.bg_round_theme_gray:R.drawable.bg_round_theme);
    }

}
