/*
 * RecyclerView adapter that shows search results (UserAlbumModel) in adapter_hplayer_item rows;
 * MyHolder's views are bound through ButterKnife. setDatas replaces the list and addDataLists
 * extends it, and both redraw everything with notifyDataSetChanged. Each bind shows the first url
 * as the photo, a count or size label, the nickname, the description and the play count.
 */
package com.velsato.cat26.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.velsato.cat26.R;
import com.velsato.cat26.model.UserAlbumModel;
import com.velsato.cat26.util.glide.GlideUtil;
import com.velsato.frame.base.BaseActivity;

import java.util.List;

public class SearchResultTabAdapter extends RecyclerView.Adapter {

    private BaseActivity activity;
    /**
     * Holds the caller's list by reference, so later changes the caller makes to that list appear
     * after the next refresh.
     */
    private List<UserAlbumModel> datas;
    private LayoutInflater mLayoutInflater;

    public SearchResultTabAdapter(BaseActivity activity) {
        this.activity = activity;
        mLayoutInflater = LayoutInflater.from(activity);
    }

    public void setDatas(List<UserAlbumModel> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    public void addDataLists(List<UserAlbumModel> datas) {
        // setDatas must have supplied a non-null list first, since addAll is called on it
        // directly. The redraw happens only when addAll reports a change, so an empty batch
        // redraws nothing.
        if (this.datas.addAll(datas)) {
            notifyDataSetChanged();
        }
    }

    private byte type;

    public void setType(byte type) {
        this.type = type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyHolder(mLayoutInflater.inflate(R.layout.adapter_hplayer_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        UserAlbumModel model = datas.get(position);
        MyHolder mHolder = (MyHolder) holder;
        // Photo and size come from the urls when the item has at least one, and the photo always
        // uses the first url. Otherwise both are cleared.
        if (model.getUrls() != null && model.getUrls().length > 0) {
            GlideUtil.getInstance().loadImage(activity, mHolder.photo, model.getUrls()[0], false, R.drawable.bg_default);
            // Type 1 shows the number of urls as a photo count, so 3 urls give "3张"; any other
            // type shows getSize() as text.
            if (model.getType() == 1) {
                mHolder.size.setText(model.getUrls().length + "张");
            } else {
                mHolder.size.setText(model.getSize() + "");
            }
        } else {
            GlideUtil.getInstance().loadImage(activity, mHolder.photo, null, false, R.drawable.bg_default);
            mHolder.size.setText("");
        }
        // Appending "" turns a null nick or description into the text "null".
        mHolder.name.setText(model.getNick() + "");
        mHolder.content.setText(model.getDsc() + "");
        // Reads "played N times", with N from getBrowseCount().
        mHolder.tv_play_count.setText("已播放" + model.getBrowseCount() + "次");
    }

    @Override
    public int getItemCount() {
        // Reports zero rows until setDatas supplies a list.
        return datas == null ? 0 : datas.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.photo)
        ImageView photo;
        @Bind(R.id.size)
        TextView size;
        @Bind(R.id.name)
        TextView name;
        @Bind(R.id.content)
        TextView content;
        @Bind(R.id.tv_play_count)
        TextView tv_play_count;

        public MyHolder(View itemView) {
            super(itemView);
            // Fills the @Bind fields from this row's view.
            ButterKnife.bind(this, itemView);
        }
    }
}
