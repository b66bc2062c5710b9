/*
 * Binds bought albums, as UserAlbumModel rows, to the portrait item layout: each row gets the
 * nick, a round avatar from the face URL and a cover photo loaded through GlideUtil. Taps on the
 * more button, the photo and the avatar are passed to the item-child click listener.
 */
package com.velsato.cat26.adapter;

import android.support.v7.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.velsato.cat26.R;
import com.velsato.cat26.model.UserAlbumModel;
import com.velsato.cat26.util.glide.GlideUtil;
import com.velsato.frame.base.BaseActivity;

public class AlbumBoughtAdapter extends BGARecyclerViewAdapter<UserAlbumModel> {

    private BaseActivity activity;

    public AlbumBoughtAdapter(RecyclerView recyclerView, BaseActivity activity) {
        // Every row uses the one adapter_portrait_item layout.
        super(recyclerView, R.layout.adapter_portrait_item);
        this.activity = activity;
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper) {
        super.setItemChildListener(helper);
        helper.setItemChildClickListener(R.id.more);
        helper.setItemChildClickListener(R.id.photo);
        helper.setItemChildClickListener(R.id.iv_head);
    }

    @Override
    protected void fillData(final BGAViewHolderHelper helper, final int position, final UserAlbumModel model) {
        // A null model leaves the row untouched, so a reused holder keeps whatever it last showed.
        if(model!=null){
            helper.getTextView(R.id.name).setText(model.getNick());
            GlideUtil.getInstance().loadCircleImage(activity,helper.getImageView(R.id.iv_head),model.getFace());
            // Only the first URL is used as the cover. With null or empty urls the photo view shows
            // the default photo, not the previous row's cover.
            if (model.getUrls()!=null&&model.getUrls().length > 0) {
                GlideUtil.getInstance().loadImage(activity,helper.getImageView(R.id.photo),model.getUrls()[0],false,R.drawable.bg_default);

            } else {
                GlideUtil.getInstance().loadImage(activity,helper.getImageView(R.id.photo),null,false,R.drawable.bg_default);
            }
        }

    }



}
