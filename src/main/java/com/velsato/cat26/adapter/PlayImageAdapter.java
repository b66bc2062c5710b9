/*
 * Pages through a list of photo URLs as zoomable PhotoViews, loading each with Glide or showing a
 * default image when the URL is blank. Each position's page is built once, cached in a map and
 * re-attached on later visits. setData swaps the list, clears the cache and makes the ViewPager
 * rebuild all pages. A tap on any photo is forwarded to the PhotoTapBack callback, which the host
 * sets with setOnPhotoTapBack.
 */
package com.velsato.cat26.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.velsato.cat26.R;
import com.velsato.cat26.util.StringUtil;
import com.velsato.cat26.view.photoview.PhotoView;
import com.velsato.cat26.view.photoview.PhotoViewAttacher;
import com.velsato.frame.base.BaseActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 显示图片列表的适配器。<br>
 */
public class PlayImageAdapter extends PagerAdapter implements View.OnClickListener {
    /**
     * These fields are scratch state overwritten by each new page built in instantiateItem, so
     * they track only the latest page.
     */
    private View convertView;
    private Item item;
    private BaseActivity activity;
    /**
     * Pages are cached by position and removed from the map only by setData. destroyItem only
     * detaches them from the container, and instantiateItem re-attaches the same View.
     */
    private Map<Integer, View> views;
    private List<String> data;
    /**
     * This callback receives every photo tap. It has to be set before any page can be tapped,
     * because onPhotoTap invokes it directly.
     */
    public PhotoTapBack photoTapBack;

    public void setOnPhotoTapBack(PhotoTapBack photoTapBack) {
        this.photoTapBack = photoTapBack;
    }

    public PlayImageAdapter(List<String> data, BaseActivity activity) {
        this.data = data;
        this.activity = activity;
        views = new HashMap<Integer, View>();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        System.out.println("destroyItem:" + position);
        container.removeView((View) object);
    }

    public void setData(List<String> data) {
        this.data = data;
        // The cached pages show the old list's photos.
        views.clear();
        notifyDataSetChanged();

    }

    @Override
    public int getItemPosition(Object object) {
        // Pages shown when setData is called are built again from the new list.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // On a cache hit, the page that destroyItem removed is added back unchanged, and that same
        // View serves as the key.
        if (views.get(position) != null) {
            container.addView(views.get(position));
            return views.get(position);
        } else {
            System.out.println("instantiateItem:" + position);
            convertView = LayoutInflater.from(activity).inflate(R.layout.photo_flow_item, null);
            item = new Item();
            item.image_view = (PhotoView) convertView.findViewById(R.id.image_view);
            item.progress = (ProgressBar) convertView.findViewById(R.id.progress);
            item.place = convertView.findViewById(R.id.place);
            item.progress.setVisibility(View.GONE);
            item.progress.setMax(100);

            // The position must be below data.size(), as reported by getCount. A blank URL gets
            // the default photo without a load; otherwise Glide shows the placeholder while
            // loading and the error drawable on failure, and bypasses its memory cache.
            String photo = data.get(position);
            if (StringUtil.isNotBlank(photo)) {
                Glide.with(activity)
                        .load(photo)
                        .error(R.drawable.ic_gf_default_photo)
                        .placeholder(R.drawable.bg_default_big)
                        .skipMemoryCache(true)
                        .into(item.image_view);
            } else {
                item.image_view.setImageResource(R.drawable.ic_gf_default_photo);
            }

            item.image_view.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    photoTapBack.onPhotoTapBack();

                }
            });

            views.put(position, convertView);
            container.addView(convertView);
            return convertView;
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public int getCount() {
        // A null list gives a pager with no pages.
        return data != null ? data.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // The key that instantiateItem returns is the page View, so identity decides the match.
        return view == o;
    }

    public class Item {
        public PhotoView image_view;
        public ProgressBar progress;
        private View place;
    }

    /**
     * The callback gets no position or tap coordinates, only the fact that a page was tapped.
     */
    public interface PhotoTapBack {
        void onPhotoTapBack();
    }
}
