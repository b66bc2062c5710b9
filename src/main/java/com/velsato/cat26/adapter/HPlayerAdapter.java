/*
 * Binds album rows for a RecyclerView. Each row shows a cover from the album's first URL, a size
 * label, the nick, the description and the play count. When the host activity is HPlayerActivity,
 * the first row alone also shows an extra layout.
 */
package com.velsato.cat26.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.velsato.cat26.R;
import com.velsato.cat26.activity.HPlayerActivity;
import com.velsato.cat26.model.UserAlbumModel;
import com.velsato.cat26.util.glide.GlideUtil;
import com.velsato.frame.base.BaseActivity;

public class HPlayerAdapter extends BGARecyclerViewAdapter<UserAlbumModel> {
    private BaseActivity activity;

    public HPlayerAdapter(RecyclerView recyclerView, BaseActivity context) {
        super(recyclerView, R.layout.adapter_hplayer_item);
        this.activity = context;
    }

    /**
     * Returns the same adapter and changes no state, so the call can be chained after
     * construction.
     */
    public HPlayerAdapter setRich() {
        return this;
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, UserAlbumModel model) {
        // Inside HPlayerActivity the extra layout is set both ways, visible at position 0 and
        // hidden elsewhere, because holders are reused across positions. Other hosts never touch
        // it.
        if (activity instanceof HPlayerActivity) {
            helper.getView(R.id.layout_first).setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        }
        if (model != null) {
            // Cover and size come from the URLs when at least one exists, else both are cleared.
            // Type 1 counts URLs, so 3 URLs show "3张". Other types show getSize().
            if (model.getUrls() != null && model.getUrls().length > 0) {
                GlideUtil.getInstance().loadImage(activity, helper.getImageView(R.id.photo), model.getUrls()[0], false, R.drawable.bg_default);
                //type为1时是图片专辑,显示张数
                if (model.getType() == 1) {
                    helper.getTextView(R.id.size).setText(model.getUrls().length + "张");
                } else {
                    // Concatenating with "" turns the size into text for setText.
                    helper.getTextView(R.id.size).setText(model.getSize() + "");
                }

            } else {
                GlideUtil.getInstance().loadImage(activity, helper.getImageView(R.id.photo), null, false, R.drawable.bg_default);
                helper.getTextView(R.id.size).setText("");
            }
            helper.getTextView(R.id.name).setText(model.getNick() + "");
            helper.getTextView(R.id.content).setText(model.getDsc() + "");
            helper.getTextView(R.id.tv_play_count).setText("已播放" + model.getBrowseCount() + "次");
        }

    }


}
