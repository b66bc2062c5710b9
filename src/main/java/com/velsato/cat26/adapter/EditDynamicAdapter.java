/*
 * Shows the materials picked for a new post as a grid. Its last cell, a null entry, acts as the
 * add button while fewer than max items are held. The post type kept by EditDynamicActivity drives
 * the behavior: it chooses how thumbnails load, whether the play overlay shows and which picker
 * the add cell opens. setPhotoDatas resets that type to 0 when the list empties. Picker results
 * come back through the activity's onSelectResultCallback, and tapping a real item opens
 * DynamicPhotoDeleteActivity with the whole list. setMax needs to be called before data arrives,
 * because both data setters compare against it.
 */
package com.velsato.cat26.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;
import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.velsato.cat26.R;
import com.velsato.cat26.activity.DynamicPhotoDeleteActivity;
import com.velsato.cat26.activity.EditDynamicActivity;
import com.velsato.cat26.activity.PostVideoActivity;
import com.velsato.cat26.dialog.ActionSheetDialog;
import com.velsato.cat26.dialog.AlertDialog;
import com.velsato.cat26.model.dynamic.DynamicMaterial;
import com.velsato.cat26.util.PictureSelectorUtil;
import com.velsato.cat26.util.glide.GlideUtil;
import com.velsato.cat26.view.cameralibrary.FileUtil;

import java.util.List;

/**
 * Acts as its own row click listener, registered in the constructor.
 */
public class EditDynamicAdapter extends BGARecyclerViewAdapter<DynamicMaterial> implements BGAOnRVItemClickListener {

    private EditDynamicActivity activity;

    public EditDynamicAdapter(EditDynamicActivity context, RecyclerView recyclerView) {
        super(recyclerView, R.layout.adapter_dynamic_edit_item);
        activity = context;
        // A trailing null item is shown as the "add" button
        mDatas.add(null);
        setOnRVItemClickListener(this);
        notifyDataSetChanged();
    }

    /**
     * Upper bound on real items. It stays 0 until setMax is called, and while it is 0 neither
     * setter appends an add cell.
     */
    private int max;

    public EditDynamicAdapter setMax(int max) {
        this.max = max;
        return this;
    }

    public void addPhotoMoreDatas(List<DynamicMaterial> datas) {
        // Strips the placeholder first, so new items land after the existing ones rather than
        // after the add cell.
        if (mDatas.size() > 0 && mDatas.get(mDatas.size() - 1) == null) {
            mDatas.remove(mDatas.size() - 1);
        }
        if (datas != null) {
            mDatas.addAll(mDatas.size(), datas);
            // Example with max 9: three items plus the placeholder, then adding four, gives seven
            // items and a new placeholder (eight cells). Adding six instead gives nine items and
            // no add cell.
            if (mDatas.size() < max){
                mDatas.add(null);
            }
            notifyDataSetChanged();
        }
    }

    public void setPhotoDatas(List<DynamicMaterial> datas) {
        // Empty or null input sets the post type back to 0, so the next add offers both pictures
        // and video again.
        if (datas == null || datas.size() <= 0) {
            activity.setPostType(0);
        }

        if (datas != null) {
            // The caller's list becomes the adapter's list, so the placeholder appended below is
            // added to that same list object.
            mDatas = datas;
            if (mDatas.size() < max){
                mDatas.add(null);
            }
        } else {
            // Null input keeps the current list object, empties it and leaves only the add cell.
            mDatas.clear();
            mDatas.add(null);
        }
        notifyDataSetChanged();
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, DynamicMaterial model) {
        if (model != null) {
            // Type 2 items load a frame taken from the video file at the local path. Type 1 loads
            // the path directly as an image.
            if (activity.getPostType() == 2) {
                GlideUtil.getInstance().loadImage(activity, helper.getImageView(R.id.image), FileUtil.getBitmapsFromVideo(model.getLocaUrl()), false);
            } else if (activity.getPostType() == 1) {
                GlideUtil.getInstance().loadImage(activity, helper.getImageView(R.id.image), model.getLocaUrl(), false);
            }
        } else {
            // A null entry is the add cell.
            helper.getImageView(R.id.image).setImageResource(R.drawable.btn_photo_add_seletor);
        }

        // The play overlay depends only on the post type, so it also appears on the add cell when
        // the type is 2.
        if (activity.getPostType() == 2) {
            helper.getImageView(R.id.player).setVisibility(View.VISIBLE);
        } else {
            helper.getImageView(R.id.player).setVisibility(View.GONE);
        }
    }

    @Override
    public void onRVItemClick(ViewGroup parent, View itemView, int position) {
        // A null entry means the add cell was tapped.
        if (getItem(position) == null) {
            // In type 0, the state setPhotoDatas sets when the list empties, the sheet offers the
            // camera screen or a local pick. The local pick then lets the user choose up to 9
            // pictures or one video.
            if (activity.getPostType() == 0) {
                new ActionSheetDialog(activity)
                        .builder()
                        .addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        Intent intent = new Intent(activity, PostVideoActivity.class);
                                        activity.startActivity(intent);
                                    }
                                })
                        .addSheetItem("从本地文件中选择", ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        new AlertDialog(activity)
                                                .builder()
                                                .setMsg("从本地文件中选择")
                                                .setNegativeButton("图片", new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        PictureSelectorUtil.showPictureSelector(activity,
                                                                2,
                                                                0,
                                                                9,
                                                                activity.onSelectResultCallback);
                                                    }
                                                })
                                                .setPositiveButton("视频", new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        PictureSelectorUtil.showVideoSelector(activity,
                                                                1,
                                                                activity.onSelectResultCallback);
                                                    }
                                                })
                                                .show();
                                    }
                                })
                        .show();
            } else if (activity.getPostType() == 1) {
                // With photos already chosen, both sheet items open the picture selector; they
                // differ only in the mode argument. The new selection is capped at the free slots.
                // For example, max 9 with four photos gives five cells counting the add cell, so 9
                // - 5 + 1 = 4 more can be picked.
                new ActionSheetDialog(activity)
                        .builder()
                        .addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        PictureSelectorUtil.showPictureSelector(activity, 1,
                                                0,
                                                max - getItemCount() + 1,
                                                activity.onSelectResultCallback);
                                    }
                                })
                        .addSheetItem("从相册中选择", ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        PictureSelectorUtil.showPictureSelector(activity, 2,
                                                0,
                                                max - getItemCount() + 1,
                                                activity.onSelectResultCallback);
                                    }
                                })
                        .show();
            }
        } else {
            // A real item opens the delete screen with the full list, the post type and the tapped
            // index.
            DynamicPhotoDeleteActivity.startActivity(activity, mDatas, activity.getPostType(), position);
        }
    }
}
