/*
 * Wires AttenActivity's views to its fields and its clicks to its onClick. bind finds each
 * required view by id in source and casts it into the matching target field. The sign and back
 * buttons each get a debouncing listener that forwards to target.onClick. unbind nulls the fields
 * again.
 */
package com.velsato.cat26.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velsato.cat26.R;

public class AttenActivity$$ViewBinder<T extends AttenActivity> implements ButterKnife.ViewBinder<T>{

	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.title_name, "field 'title_name'");
		target.title_name = finder.castView(view, R.id.title_name, "field 'title_name'");
		// btn_sign is both kept in a field and given the click listener, so one lookup serves
		// both.
		view = finder.findRequiredView(source,  R.id.btn_sign, "field 'btn_sign' and method 'onClick'");
		target.btn_sign = finder.castView(view,  R.id.btn_sign, "field 'btn_sign'");
		((View) view).setOnClickListener(new DebouncingOnClickListener(){
			@Override
			public void doClick(View v){
				target.onClick(v);
			}
		});
		view = finder.findRequiredView(source, R.id.tabLayout, "field 'tabLayout'");
		target.tabLayout = finder.castView(view, R.id.tabLayout, "field 'tabLayout'");
		view = finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
		target.viewpager = finder.castView(view, R.id.viewpager, "field 'viewpager'");
		// The back view only gets a listener and no field, which is why unbind has nothing to
		// clear for it.
		view = finder.findRequiredView(source, R.id.back, "method 'onClick'");
		((View) view).setOnClickListener(new DebouncingOnClickListener(){
			@Override
			public void doClick(View v){
				target.onClick(v);
			}
		});
	}

	@Override
	public void unbind(T target) {
		target.title_name = null;
		target.btn_sign = null;
		target.tabLayout = null;
		target.viewpager = null;
	}
}
