/*
 * Shows the image URLs of the album passed in the intent as swipeable pages. The title reads the
 * album title plus the current page over the total. Tapping a photo shows or hides the top bar. An
 * optional guide overlay stays until it is tapped.
 */
package com.velsato.cat26.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.velsato.cat26.R;
import com.velsato.cat26.adapter.PlayImageAdapter;
import com.velsato.cat26.model.UserAlbumModel;
import com.velsato.frame.base.BaseActivity;

import java.util.Arrays;

/**
 * VR/3D 图集浏览（已购买的专辑），首次进入显示操作引导
 */
public class PlayImageActivity extends BaseActivity implements View.OnClickListener {
    private View layout_top;
    private View layout_guide;
    private TextView title_name;
    private UserAlbumModel model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_image);
        layout_top = findViewById(R.id.layout_top);
        layout_guide = findViewById(R.id.layout_guide);
        title_name = (TextView) findViewById(R.id.title_name);
        findViewById(R.id.back).setOnClickListener(this);
        layout_guide.setOnClickListener(this);
        // The extra "userAlbumModel" must be present: the adapter is built from its URLs right
        // away, and showTitle reads it on every page change.
        model = (UserAlbumModel) getIntent().getSerializableExtra("userAlbumModel");
        // The guide shows only when "isShowGuide" is exactly 1; a missing extra defaults to 0 and
        // keeps it hidden.
        layout_guide.setVisibility(getIntent().getIntExtra("isShowGuide", 0) == 1 ? View.VISIBLE : View.GONE);
        PlayImageAdapter adapter = new PlayImageAdapter(Arrays.asList(model.getUrls()), this);
        adapter.setOnPhotoTapBack(new PlayImageAdapter.PhotoTapBack() {
            @Override
            public void onPhotoTapBack() {
                // Each photo tap flips the bar, so a first tap hides a visible bar and a second
                // tap brings it back.
                layout_top.setVisibility(layout_top.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        ViewPager viewpager = (ViewPager) findViewById(R.id.viewpager);
        viewpager.setAdapter(adapter);
        viewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTitle(position);
            }
        });
        // onPageSelected does not fire for the page shown first, so the title for page 0 is set by
        // hand.
        showTitle(0);
    }

    private void showTitle(int position) {
        // Example: title "Trip" with 3 URLs at position 0 gives "Trip 1/3"; the position is
        // zero-based, hence the +1.
        title_name.setText(model.getTitle() + " " + (position + 1) + "/" + model.getUrls().length);
    }

    @Override
    public void onClick(View v) {
        // Only the back button and the guide layout have this listener, so any other click is the
        // guide and hides it.
        if (v.getId() == R.id.back) finish();
        else layout_guide.setVisibility(View.GONE);
    }
}
