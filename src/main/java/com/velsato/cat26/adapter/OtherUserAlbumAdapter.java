/*
 * Binds another user's album posts to list rows: author details, time, view count, description,
 * like and comment counts, and collect and buy buttons whose text and background follow the
 * model's flags. Media appears as one or two image thumbnails when the type is 1, and as a blurred
 * video cover otherwise. A hasResult flag, set through the chainable setHasResult, lets the first
 * row show a no-result layout. Clicks on the buttons, media, avatar and comment count are passed
 * to the item-child click listener of the base adapter.
 */
package com.velsato.cat26.adapter;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.velsato.cat26.R;
import com.velsato.cat26.util.DateUtil;
import com.velsato.cat26.util.YGUtil;
import com.velsato.cat26.util.glide.GlideUtil;
import com.velsato.frame.base.BaseActivity;
import com.velsato.frame.model.OtherUserAlbumModel;

public class OtherUserAlbumAdapter extends BGARecyclerViewAdapter<OtherUserAlbumModel> {

    BaseActivity activity;
    private boolean hasResult = true;

    public OtherUserAlbumAdapter(RecyclerView recyclerView, BaseActivity activity) {
        super(recyclerView, R.layout.adapter_other_album_item);
        this.activity = activity;
    }

    /**
     * Registering these child views makes a click on any of them reach the adapter's item-child
     * click listener, which receives the clicked child view.
     */
    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper) {
        super.setItemChildListener(helper);
        helper.setItemChildClickListener(R.id.tv_collected);
        helper.setItemChildClickListener(R.id.tv_bought);
        helper.setItemChildClickListener(R.id.text_favour);
        helper.setItemChildClickListener(R.id.layout_picture);
        helper.setItemChildClickListener(R.id.layout_video);
        helper.setItemChildClickListener(R.id.image_user_face);
        helper.setItemChildClickListener(R.id.tv_comment);
    }

    /**
     * The flag is only stored here. Rows already bound keep their layout_hasResult visibility
     * until they are bound again, so the list has to be refreshed after a change.
     */
    public OtherUserAlbumAdapter setHasResult(boolean hasResult) {
        this.hasResult = hasResult;
        return this;
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, OtherUserAlbumModel
            model) {
        // The no-result layout shows only on position 0, and only while hasResult is false. With
        // hasResult false it shows on row 0 and is hidden on row 1; with hasResult true it is
        // hidden everywhere. It is set on every bind so a recycled holder does not keep it.
        helper.getView(R.id.layout_hasResult).setVisibility((hasResult || position
                != 0) ? View.GONE : View.VISIBLE);
        if (model != null) {
            helper.getTextView(R.id.tv_user_nick).setText(model.getNick());
            helper.getTextView(R.id.tv_album_time).setText(DateUtil.formatMMddHHmm(model
                    .getUpdateTime()));
            helper.getTextView(R.id.tv_read_count).setText("已被" + model.getBrowseCount() + "人浏览");
            helper.getTextView(R.id.tv_user_sign).setText(model.getDsc());

            TextView text_thumb = helper.getTextView(R.id.text_favour);
            helper.getImageView(R.id.v).setVisibility(model.isHasCertification() ? View.VISIBLE :
                    View.GONE);
            helper.getTextView(R.id.tv_comment).setText(String.valueOf(model.getCommentCount()));
            // Liked posts get icon_fahaved and others get icon_thumbs_n. setBounds with the
            // drawable's minimum size is needed because setCompoundDrawables expects drawables
            // whose bounds are already set.
            Drawable drawable = activity.getResources().getDrawable(model
                    .isThumb() ? R.drawable.icon_fahaved : R.drawable.icon_thumbs_n);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable
                    .getMinimumHeight());
            text_thumb.setCompoundDrawables(drawable, null, null, null);
            text_thumb.setText("" + model.getThumbCount());
            TextView text_collection = helper.getTextView(R.id.tv_collected);
            text_collection.setText(model.isCollect() ? activity.getResources().getString(R.string
                    .colleted_success) : activity.getResources().getString(R.string.colleted_album));
            text_collection.setBackgroundResource(model.isCollect() ? R.drawable
                    .bg_userinfo_collected : R.drawable.bg_userinfo_collection);
            TextView text_bought = helper.getTextView(R.id.tv_bought);
            text_bought.setBackgroundResource(model.isBuy() ? R.drawable.bg_userinfo_collected :
                    R.drawable.bg_userinfo_bought);
            // When the album is not bought, VIP users see 80% of the gold, truncated by the int
            // cast: 25 becomes 20, and 13 becomes 10 (from 10.4). Other users see the full gold.
            // Both prices are followed by the coin_bug string, and a bought album shows
            // bug_album_success instead.
            text_bought.setText(model.isBuy() ? activity.getResources()
                    .getString(R.string.bug_album_success) : (YGUtil.isVip() ?
                    (int) (model.getGold() * 0.8) +
                            activity.getResources().getString(R.string.coin_bug) : model.getGold()
                            + activity
                            .getResources().getString(R.string.coin_bug)));
            GlideUtil.getInstance().loadCircleImage(activity, helper.getImageView(R.id.image_user_face),
                    model.getFace());
            YGUtil.setUserSexAndAge((LinearLayout) helper.getView(R.id.layout_sex), model
                    .getBirth(), model.getSex());

            LinearLayout pic_layout = helper.getView(R.id.layout_picture);
            RelativeLayout video_layout = helper.getView(R.id.layout_video);
            // Type 1 is shown as pictures and any other value as video. Both branches read
            // getUrls().get(0), so each model needs at least one URL. The second image view is
            // hidden first and shown only when a second URL exists, so a recycled row never keeps
            // an old second picture.
            if (model.getType() == 1) {//图片
                pic_layout.setVisibility(View.VISIBLE);
                video_layout.setVisibility(View.GONE);
                helper.getImageView(R.id.album_image_02).setVisibility(View.GONE);
                GlideUtil.getInstance().loadImage(activity, helper.getImageView(R.id.album_image_01),
                        model.getUrls().get(0), true, R.drawable.bg_default);

                if (model.getUrls().size() > 1) {
                    helper.getImageView(R.id.album_image_02).setVisibility(View.VISIBLE);
                    GlideUtil.getInstance().loadImage(activity, helper.getImageView(R.id.album_image_02),
                            model.getUrls().get(1), true, R.drawable.bg_default);
                }
            } else {
                pic_layout.setVisibility(View.GONE);
                video_layout.setVisibility(View.VISIBLE);
                GlideUtil.getInstance().loadBlurImage(activity, helper.getImageView(R.id.image_video),
                        model.getUrls().get(0));
            }
        }
    }
}
