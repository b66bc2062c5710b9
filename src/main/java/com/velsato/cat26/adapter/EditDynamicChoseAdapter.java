/*
 * Shows already-picked materials as a grid where each tap toggles an item between state 1 and
 * state 2, and a shadow overlay marks state 2. Thumbnails and the play overlay follow the post
 * type kept by EditDynamicChoseActivity. The toggled state is written both into the
 * DynamicMaterial itself and into the shadow view's tag.
 */
package com.velsato.cat26.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;
import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.velsato.cat26.R;
import com.velsato.cat26.activity.EditDynamicChoseActivity;
import com.velsato.cat26.model.dynamic.DynamicMaterial;
import com.velsato.cat26.util.glide.GlideUtil;
import com.velsato.cat26.view.cameralibrary.FileUtil;

public class EditDynamicChoseAdapter extends BGARecyclerViewAdapter<DynamicMaterial> implements BGAOnRVItemClickListener {

    private EditDynamicChoseActivity activity;

    public EditDynamicChoseAdapter(EditDynamicChoseActivity context, RecyclerView recyclerView) {
        super(recyclerView, R.layout.adapter_dynamic_edit_item);
        activity = context;
        setOnRVItemClickListener(this);
    }

    private int max;

    public EditDynamicChoseAdapter setMax(int max) {
        this.max = max;
        return this;
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, DynamicMaterial model) {
        // Every item is taken as non-null; unlike the editing grid, there is no add cell.
        if (activity.getPostType() == 2) {
            GlideUtil.getInstance().loadImage(activity, helper.getImageView(R.id.image), FileUtil.getBitmapsFromVideo(model.getLocaUrl()), false);
        } else if (activity.getPostType() == 1) {
            GlideUtil.getInstance().loadImage(activity, helper.getImageView(R.id.image), model.getLocaUrl(), false);
        }

        if (activity.getPostType() == 2) {
            helper.getImageView(R.id.player).setVisibility(View.VISIBLE);
        } else {
            helper.getImageView(R.id.player).setVisibility(View.GONE);
        }

        helper.getView(R.id.view_shadow).setVisibility(model.getState() == 2 ? View.VISIBLE : View.GONE);
        // The state is copied into the tag on each bind, so a recycled view starts from this
        // item's state and not the previous one's.
        helper.getView(R.id.view_shadow).setTag(model.getState());
    }

    @Override
    public void onRVItemClick(ViewGroup parent, View itemView, int position) {
        // Toggle the item's state between 1 and 2; state 2 shows the shadow overlay
        View view_shadow = itemView.findViewById(R.id.view_shadow);
        // The tag holds the byte stored in fillData, and the cast unboxes it. Any state other than
        // 2 flips to 2.
        byte state = (byte) view_shadow.getTag();
        state = state == 2 ? (byte) 1 : (byte) 2;
        view_shadow.setVisibility(state == 2 ? View.VISIBLE : View.GONE);
        getItem(position).setState(state);
        // Writing the tag back lets the next tap flip from the new state without a rebind.
        view_shadow.setTag(state);
    }
}
