/*
 * Shows the pictures of one dynamic as swipeable pages, one DynamicPhotoFuzzyFragment per
 * resource. startActivity checks that the DynamicModel has resources and launches this screen for
 * a result. onCreate then reads the model and start page in initIntent, sets up the toolbar in
 * initView and builds the pages in initData, and each step depends on the one before. The title
 * shows page/total, buySuccess clears the blur on the pages, and leaving by back returns the
 * resource list.
 */
package com.velsato.cat26.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.devspark.appmsg.AppMsg;
import com.velsato.cat26.R;
import com.velsato.cat26.adapter.pager.DynamicPhotoPagerAdapter;
import com.velsato.cat26.fragment.DynamicPhotoFuzzyFragment;
import com.velsato.cat26.model.dynamic.DynamicModel;
import com.velsato.cat26.model.dynamic.DynamicResources;
import com.velsato.cat26.task.DynamicBrowseTask;
import com.velsato.cat26.util.ScreenUtil;
import com.velsato.cat26.util.StatusBarCompat;
import com.velsato.cat26.view.FixedViewPager;
import com.velsato.frame.base.BaseActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DynamicPhotoBrowseActivity extends BaseActivity {
public static final String DYNAMIC_TAG = "DYNAMIC_TAG";
/**
 * Result code that goBackResultFinish passes to setResult.
 */
public static final int CALLBACK_CODE = 12;
public static final String CALLBACK_URLS = "CALLBACK_URLS";
@Bind(R.id.mPager)
FixedViewPager mPager;
@Bind(R.id.toolbar)
Toolbar toolbar;
@Bind(R.id.more)
TextView more;
@Bind(R.id.title_name)
TextView title_name;
private DynamicPhotoPagerAdapter mAdapter;
private List<Fragment> fragments = new ArrayList<>();
private DynamicModel dynamicModel = null;
private List<DynamicResources> dynamicMaterials = new ArrayList<>();
private int dynamic_type = 0;
private int pager_position = 0;
private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the shown index and sets a one-based title, e.g. position 2 of 5 pages reads 3/5.
        pager_position = position;

        title_name.setText((position + 1) + "/" + fragments.size());
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
};

public static void startActivity(BaseActivity activity, DynamicModel dynamicModel, int position) {
    // Only a model with at least one resource starts the screen; a null or empty one shows an
    // alert instead.
    if (dynamicModel != null && dynamicModel.getDynamicResources() != null && dynamicModel.getDynamicResources().size() > 0) {
        Intent intent = new Intent(activity, DynamicPhotoBrowseActivity.class);
        intent.putExtra(DYNAMIC_TAG, dynamicModel);
        intent.putExtra("position", position);
        activity.startActivityForResult(intent, 0);
    } else {
        AppMsg.makeText(activity, "动态信息内容无效", AppMsg.STYLE_ALERT).show();
    }

}

/**
 * Only back is handled here; a click on more falls through the switch and does nothing.
 */
@OnClick({R.id.back, R.id.more})
public void Click(View v) {
    switch (v.getId()) {
        case R.id.back:
            goBackResultFinish();
            break;
    }
}

@Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    StatusBarCompat.setStatusBarColor(DynamicPhotoBrowseActivity.this, Color.parseColor("#F4A100"));
    StatusBarCompat.translucentStatusBar(this);
    setContentView(R.layout.activity_edit_dynamic_photo);
    ButterKnife.bind(this);
    initIntent();
    initView();
    initData();
}

private void initIntent() {
    // Reads the model that startActivity put under DYNAMIC_TAG after checking it has resources.
    dynamicModel = (DynamicModel) getIntent().getSerializableExtra(DYNAMIC_TAG);
    dynamicMaterials = dynamicModel.getDynamicResources();
    dynamic_type = dynamicModel.getType();
    pager_position = getIntent().getIntExtra("position", 0);
    // Sends a DynamicBrowseTask request with the dynamic's id as soon as the screen opens.
    new DynamicBrowseTask().request(dynamicModel.getId());
}

private void initView() {
    toolbar.setBackgroundColor(Color.parseColor("#62000000"));
    // The title starts as 1/n. If pager_position is not 0, the setCurrentItem call in initData
    // selects that page and the listener rewrites the title.
    title_name.setText("1/" + dynamicMaterials.size());
    findViewById(R.id.back).setVisibility(View.VISIBLE);
    mPager.addOnPageChangeListener(onPageChangeListener);
    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) more.getLayoutParams();
    lp.setMargins(0, 0, ScreenUtil.dip2px(this, 10), 0);
}

private void initData() {
    // Builds one fragment per resource in list order, so page index i shows
    // dynamicMaterials.get(i).
    for (int i = 0; i < dynamicMaterials.size(); i++) {
        fragments.add(getFragment(dynamicMaterials.get(i), i));
    }
    mAdapter = new DynamicPhotoPagerAdapter(getSupportFragmentManager(), fragments);
    mPager.setAdapter(mAdapter);
    // Runs after the adapter is set, so the start page exists to be selected.
    mPager.setCurrentItem(pager_position);
}

private void removeCurrentItem() {
    int position = mPager.getCurrentItem();
    if (fragments.size() > 0) {
        fragments.remove(position);
        mAdapter.notifyDataSetChanged();
    }
    if (dynamicMaterials.size() > 0) {
        dynamicMaterials.remove(position);
    }
    if (dynamicMaterials.size() > 0) {
        title_name.setText((mPager.getCurrentItem() + 1) + "/" + fragments.size());
    }
}

/**
 * Passes the page index and the resource to the fragment as arguments, under position and
 * DYNAMIC_RESOURCES_TAG.
 */
private DynamicPhotoFuzzyFragment getFragment(DynamicResources material, int position) {
    DynamicPhotoFuzzyFragment fragment = new DynamicPhotoFuzzyFragment();
    Bundle bundle = new Bundle();
    bundle.putInt("position", position);
    bundle.putSerializable("DYNAMIC_RESOURCES_TAG", material);
    fragment.setArguments(bundle);
    return fragment;
}

public void buySuccess() {
    // Marks the model bought before posting the page updates to the UI thread, so this can be
    // called off the main thread.
    dynamicModel.setBuy(true);
    runOnUiThread(new Runnable() {
        @Override
        public void run() {
            // The cast holds because getFragment only ever creates DynamicPhotoFuzzyFragment.
            // Pages not created yet read the bought state when they are made.
            for (Fragment fragment : fragments) {
                ((DynamicPhotoFuzzyFragment) fragment).setFuzzy(false);
                if (fragment.getView() != null)
                    ((DynamicPhotoFuzzyFragment) fragment).initData();
            }
        }
    });
}

@Override
public void goBackResultFinish() {
    Intent it = new Intent();
    it.putExtra(CALLBACK_URLS, (Serializable) dynamicMaterials);
    setResult(CALLBACK_CODE, it);
    finish();
}

public int getType() {
    return dynamic_type;
}

@Override
public boolean onKeyDown(int keyCode, KeyEvent event) {
    // The back key goes through goBackResultFinish so the caller gets the list; the key is still
    // passed on to the base class.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
        goBackResultFinish();
    }
    return super.onKeyDown(keyCode, event);
}

public DynamicModel getDynamicModel() {
    return dynamicModel;
}

public boolean isBuy() {
    // Reads the bought flag from the model, which buySuccess sets.
    return dynamicModel.isBuy();
}

}
