/*
 * Shows another user's profile: a header filled from a presenter request, a follow toggle, and a
 * two-page pager holding an album list and the user's posts. The static starters send a logged-out
 * user to LoginActivity and refuse id 0; otherwise they pass the id and optional extras that
 * onCreate reads. The presenter calls back getUserInfoTopSuccess, which stores the model that the
 * follow click, attenSuccess and goBackResultFinish depend on. A follow change is broadcast as
 * RELOAD_LAYOUT, which this screen also receives to refresh its album page. On leaving, the screen
 * returns the updated model to its caller.
 */
package com.velsato.cat26.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velsato.cat26.F;
import com.velsato.cat26.R;
import com.velsato.cat26.activity.view.AttenUserView;
import com.velsato.cat26.activity.view.DynamicView;
import com.velsato.cat26.adapter.ViewPagerAdapter;
import com.velsato.cat26.util.glide.GlideUtil;
import com.velsato.frame.activity.userinfodetail.OtherUserInfoContract;
import com.velsato.frame.activity.userinfodetail.OtherUserInfoPresenter;
import com.velsato.frame.base.BaseActivity;
import com.velsato.frame.model.OtherUserInfoTopModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户中心
 */
public class OtherUserInfoActivity extends BaseActivity implements OtherUserInfoContract.View{

    private OtherUserInfoPresenter presenter;
    @Bind(R.id.tabLayout)
    TabLayout tabLayout;
    @Bind(R.id.viewpager)
    ViewPager viewpager;
    @Bind(R.id.ivImage)
    ImageView ivImage;
    @Bind(R.id.image_user_info_head)
    ImageView image_user_info_head;
    @Bind(R.id.v)
    ImageView _v;
    @Bind(R.id.title_name)
    TextView title_name;
    @Bind(R.id.tv_atten)
    TextView textView_atten;
    /**
     * Id of the profile's owner, read from KEY_DATA; it is 0 when the extra is missing.
     */
    private int otherUserId;
    @Bind(R.id.tv_city)
    TextView textView_city;
    @Bind(R.id.tv_bwh)
    TextView textView_bwh;
    @Bind(R.id.tv_height)
    TextView textView_height;
    public final static String KEY_DATA = "KD";
    private OtherUserInfoTopModel userInfoTopModel;
    /**
     * Result code that goBackResultFinish sets once a profile has loaded; the model travels with
     * it under USER_RELATIONSHIP_TAG.
     */
    public final static int USER_RELATIONSHIP = 2;
    public final static String USER_RELATIONSHIP_TAG="USER_RELATIONSHIP_TAG";
    /**
     * Sent back in the result as refreshPosition. It stays -1 unless the fragment overload
     * supplied clickPosition.
     */
    private int refreshPosition=-1;


    /**
     * Needs a logged-in user; otherwise LoginActivity starts instead and the id is dropped. Id 0
     * only shows a toast. Both screens are started for a result with request code 0.
     */
    public static void startActivity(BaseActivity activity,  int otherUserId) {
        if(F.user()==null){
            Intent intent = new Intent(activity, LoginActivity.class);
            activity.startActivityForResult(intent,0);
        }else{
            if(otherUserId==0){
                activity.showShortToast("无效用户id");
                return;
            }
            Intent intent = new Intent(activity, OtherUserInfoActivity.class);
            intent.putExtra(KEY_DATA, otherUserId);
            activity.startActivityForResult(intent,0);

        }
    }

    /**
     * Same checks, but the profile is started through the fragment, so its result goes to that
     * fragment. The login screen is still started from the activity.
     */
    public static void startActivity(BaseActivity activity, Fragment fragment,  int otherUserId,int clickPosition) {
        if(F.user()==null){
            Intent intent = new Intent(activity, LoginActivity.class);
            activity.startActivityForResult(intent,0);
        }else{
            if(otherUserId==0){
                activity.showShortToast("无效用户id");
                return;
            }
            Intent intent = new Intent(activity, OtherUserInfoActivity.class);
            intent.putExtra(KEY_DATA, otherUserId);
            intent.putExtra("clickPosition",clickPosition);
            fragment.startActivityForResult(intent,0);

        }
    }

    /**
     * 跳转用户主页
     * @param activity
     * @param otherUserId
     * @param currentItem 展示哪个界面
     */
    public static void startActivity(BaseActivity activity,int otherUserId,int currentItem,int dynamicId) {
        // Also picks the opening page (0 for albums, 1 for posts) and passes dynamicId, which
        // onCreate keeps in the public dynamicId field.
        if(F.user()==null){
            Intent intent = new Intent(activity, LoginActivity.class);
            activity.startActivityForResult(intent,0);
        }else{
            if(otherUserId==0){
                activity.showShortToast("无效用户id");
                return;
            }
            Intent intent = new Intent(activity, OtherUserInfoActivity.class);
            intent.putExtra(KEY_DATA, otherUserId);
            intent.putExtra("currentItem", currentItem);
            intent.putExtra("dynamicId", dynamicId);
            activity.startActivityForResult(intent,0);

        }
    }


    /**
     * Pages and tab titles are kept in the same order, so page 0 is the album view, titled by
     * strings[0].
     */
    List<View> views = new ArrayList<>();
    List<String> stringList = new ArrayList<>();
    private ViewPagerAdapter adapter;
    String[] strings = {"专辑","动态"};
    private AttenUserView attenView;
    private DynamicView dynamicView;
    @OnClick({R.id.back,R.id.tv_atten})
    public void onClick(View v){
        switch(v.getId()){
            case R.id.back:
                goBackResultFinish();
                break;
            case R.id.tv_atten:
                // Clicks before the profile loads do nothing. The current hasFocus goes with the
                // request, and attenSuccess flips it afterwards, so each click toggles from the
                // latest state.
                if(userInfoTopModel!=null){
                    if(userInfoTopModel.getUserId()==F.user().getUserId()){
                        showShortToast("不能关注自己");
                        return;
                    }
                    presenter.startAttenTask(F.user(),userInfoTopModel.getUserId(),userInfoTopModel.isHasFocus());
                }
                break;
        }
    }
    private boolean isAtten = false;
    private boolean isThumb = false;
    private boolean isCollected = false;
    private int currentItem = 0;
    public int dynamicId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_details_info);
        ButterKnife.bind(this);
        // Missing extras fall back to defaults: user 0, page 0, dynamicId 0 and refreshPosition
        // -1.
        otherUserId = getIntent().getIntExtra(KEY_DATA,0);
        currentItem = getIntent().getIntExtra("currentItem", 0);
        dynamicId = getIntent().getIntExtra("dynamicId", 0);
        refreshPosition=getIntent().getIntExtra("clickPosition",-1);
        presenter = new OtherUserInfoPresenter(this);
        // The header request starts before the pager is built. Its result touches only header
        // views, which are already bound above.
        presenter.startUserInfoTopTask(F.user(),otherUserId);
        initView();
        initData();
    }

    private void initData() {
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction("com.velsato.xgm.RELOAD_LAYOUT");
        // The receiver is registered after initView, so attenView already exists when a broadcast
        // arrives. onDestroy unregisters it.
        registerReceiver(receiver,intentFilter);
    }

    BroadcastReceiver receiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any follow change sent with this action, including this screen's own attenSuccess,
            // reloads the album page.
            switch (intent.getAction()){
                case "com.velsato.xgm.RELOAD_LAYOUT":
                    attenView.refreshView();//专辑页面
                    break;
            }
        }
    };
    private void initView() {
        attenView = new AttenUserView(this,otherUserId,false);
        dynamicView = new DynamicView(this,DynamicView.DYNAMIC_USER_LIST,otherUserId,false,0);
        views.add(attenView);
        views.add(dynamicView);

        for (String itemNavModel : strings) {
            stringList.add(itemNavModel);
        }

        adapter = new ViewPagerAdapter(views, stringList);
        viewpager.setAdapter(adapter);
        //默认limit缓存左右两个页面  tabLayout和viewpager联合
        tabLayout.setupWithViewPager(viewpager);
        tabLayout.setTabsFromPagerAdapter(adapter);

        viewpager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // With two pages, a limit of 2 keeps both views alive, so switching tabs never rebuilds
        // them.
        viewpager.setOffscreenPageLimit(views.size());
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        viewpager.addOnPageChangeListener(onPageChangeListener);
        // Runs after the listener is added, so opening on page 1 triggers onPageSelected(1) and
        // resumes dynamicView. Opening on page 0 leaves the item unchanged, so no onPageSelected
        // call is made.
        viewpager.setCurrentItem(currentItem);
    }

    private int tempPosition;
    private int tempCount;
    private TextView tempTextView;

    ViewPager.OnPageChangeListener onPageChangeListener=new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Resumes the page that became visible; the other page is not paused here.
            if(position==0){
                if(attenView!=null)
                    attenView.onResume();
            }else if(position==1){
                if(dynamicView!=null)
                    dynamicView.onResume();
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    } ;
    private int page = 1;
    @Override
    public void setPresenter(OtherUserInfoContract.Presenter presenter) {

    }

    @Override
    public void finishTask() {
        dismissProgressDialog();
    }

    @Override
    public void showTips(String msg) {
        showShortToast(msg);
    }

    @Override
    public void relogin() {

    }

    @Override
    public void getUserInfoTopSuccess(OtherUserInfoTopModel userInfoTopModel) {
        // Stored first, because the follow click and goBackResultFinish only act on a loaded
        // model.
        this.userInfoTopModel = userInfoTopModel;
        GlideUtil.getInstance().loadBlurImage(this,ivImage,userInfoTopModel.getFace());
        GlideUtil.getInstance().loadCircleImage(this,image_user_info_head,userInfoTopModel.getFace());
        title_name.setText(userInfoTopModel.getNick());
        _v.setVisibility(userInfoTopModel.isHasCertification()?View.VISIBLE:View.GONE);
        // isAtten starts false and is set only here, when the user already follows, so it mirrors
        // hasFocus until attenSuccess toggles both.
        if(userInfoTopModel.isHasFocus()){
            Drawable drawable = getResources().getDrawable(R.drawable.icon_attened);
            // setCompoundDrawables draws nothing without bounds, so the bounds are taken from the
            // drawable's minimum size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textView_atten.setCompoundDrawables(drawable, null, null, null);
            isAtten = true;
        }
        textView_atten.setText(userInfoTopModel.getFocus() + "人已关注");
        if(userInfoTopModel.getCity()!=null)
            textView_city.setText(userInfoTopModel.getCity());
        if(userInfoTopModel.getBwh()!=null)
            textView_bwh.setText(userInfoTopModel.getBwh());
        // A height of 0 counts as unknown and leaves the text as laid out; a null city or bwh does
        // the same.
        if(userInfoTopModel.getHeight()!=0)
            textView_height.setText(userInfoTopModel.getHeight()+"cm");
    }

    @Override
    public void onAttenTaskStart() {
        showProgressDialog(getResources().getString(R.string.request_tasking), this, false);
    }

    /**
     * 取消或关注
     */
    @Override
    public void attenSuccess() {
        dismissProgressDialog();
        sendBroadcast(new Intent("com.velsato.xgm.RELOAD_LAYOUT"));
        // Flips the local state. For example, following with a count of 10 becomes not following
        // with 9 and the plain icon; otherwise the count rises by one and the followed icon shows.
        if (isAtten) {
            Drawable drawable = getResources().getDrawable(R.drawable.icon_atten);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textView_atten.setCompoundDrawables(drawable, null, null, null);
            userInfoTopModel.setFocus(userInfoTopModel.getFocus() - 1);
            textView_atten.setText(userInfoTopModel.getFocus() + "人已关注");
            isAtten = false;
        } else {
            Drawable drawable = getResources().getDrawable(R.drawable.icon_attened);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textView_atten.setCompoundDrawables(drawable, null, null, null);
            userInfoTopModel.setFocus(userInfoTopModel.getFocus() + 1);
            textView_atten.setText(userInfoTopModel.getFocus() + "人已关注");
            isAtten = true;
        }
        // Writing hasFocus back keeps the next request and the model returned on exit in step with
        // the icon.
        userInfoTopModel.setHasFocus(isAtten);
    }

    @Override
    public void goBackResultFinish(){
        // Without a loaded profile, the screen closes with no result data. Otherwise the caller
        // gets code USER_RELATIONSHIP with the clicked position and the updated model.
        if(userInfoTopModel==null){
            finish();
        }else{
            Intent it=new Intent();
            it.putExtra("refreshPosition",refreshPosition);
            it.putExtra(USER_RELATIONSHIP_TAG, userInfoTopModel);
            setResult(USER_RELATIONSHIP,it);
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode==KeyEvent.KEYCODE_BACK){
            // The result is set before the key goes to the superclass, so it is in place however
            // the screen then closes.
            goBackResultFinish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super, pairing with the registration in initData.
        unregisterReceiver(receiver);
        super.onDestroy();
    }
}
