/*
 * Serves a fixed list of ready-built views as ViewPager pages. Each page object is the view
 * itself, so isViewFromObject compares by identity, instantiateItem attaches the view to the
 * container and destroyItem detaches it. Both lists are held by reference, so the caller's later
 * changes take effect after notifyDataSetChanged.
 */
package com.velsato.cat26.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 以 View 为页的 PagerAdapter，titles 可为空
 */
public class ViewPagerAdapter extends PagerAdapter {
    private List<View> views;
    private List<String> titles;

    public ViewPagerAdapter(List<View> views, List<String> titles) {
        this.views = views;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // When a titles list is given, it needs an entry for every view index, or get throws.
        return titles == null ? null : titles.get(position);
    }
}
