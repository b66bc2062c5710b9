/*
 * Shows one album's images on the first page of a two-page pager, with a recommendation page
 * second. Callers start it through startActivity with an album id and, optionally, a VR flag. If
 * the flag is missing, onCreate first fetches album detail to learn it. initView then builds both
 * pages, and initData either sends logged-out users to login or calls post to request the images.
 * Public methods such as initAlbum, requestFail, buySuccess and setCollectView are entry points
 * for other objects; most of them forward to the album image view.
 */
package com.velsato.cat26.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velsato.cat26.F;
import com.velsato.cat26.R;
import com.velsato.cat26.activity.view.AlbumImageRecommendView;
import com.velsato.cat26.activity.view.AlbumImageView;
import com.velsato.cat26.adapter.ViewPagerAdapter;
import com.velsato.cat26.dialog.DataToastDialog;
import com.velsato.cat26.model.UserAlbumModel;
import com.velsato.cat26.task.AlbumBrowseImgTask;
import com.velsato.cat26.task.GetAlbumDetailTask;
import com.velsato.cat26.util.StringUtil;
import com.velsato.cat26.view.CtrViewPager;
import com.velsato.frame.base.BaseActivity;
import com.velsato.frame.model.OtherUserInfoTopModel;
import com.velsato.frame.net.okhttp.OkHttpUtils;
import com.jaeger.library.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: AlbumImageActivity
 * @Description: 图集详情
 */
public class AlbumImageActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    /**
     * Intent extra keys: KEY_DATA carries the album id and KEY_ISVR carries the VR flag.
     */
    public static final String KEY_DATA = "KD";
    public static final String KEY_ISVR = "isVr";


    @Bind(R.id.viewPager)
    CtrViewPager viewPager;

    /**
     * Page order is fixed by initView: index 0 is the album image view and index 1 is the
     * recommend view. onPageSelected and selectAlbumImageRecommendView rely on this order.
     */
    private List<View> viewList = new ArrayList<>();
    private AlbumImageView albumImageView;
    private AlbumImageRecommendView albumImageRecommendView;

    /**
     * 专辑信息加载完成前显示，加载完成后隐藏
     */
    @Bind(R.id.layout_no_login)
    View layout_no_login;
    /**
     * 点击返回按钮时从相册跳过来的位置
     */
    private int clickPosition;

    /**
     * 图集id
     */
    private int albumId;
    /**
     * 1为vr图片 0为普通图片
     */
    private int isVr;

    /**
     * vr描述
     */
    @Bind(R.id.layout_des)
    RelativeLayout layout_des;
    @Bind(R.id.tv_des_content)
    TextView tv_des_content;

    /**
     * vr
     * 立即体验开始3d展示按钮
     */
    @Bind(R.id.ll_start_3d)
    LinearLayout ll_start_3d;

    @OnClick({
            R.id.layout_des,
            R.id.ll_start_3d
    })
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.layout_des://描述
                // In VR mode, tapping the description panel does nothing. Otherwise it hides the
                // panel and asks the image view to show its look view, if that view has been
                // built.
                if (isVr != 1) {
                    layout_des.setVisibility(View.GONE);
                    if (albumImageView != null) {
                        albumImageView.showLookView();
                    }
                }
                break;
            case R.id.ll_start_3d:
                albumImageView.click3dDialog();
                break;

        }
    }

    /* 从列表页进行调用图集展示
     * @param activity
     * @param albumId
     */

    public static void startActivity(BaseActivity activity, int albumId) {
        // Ids of 0 or below are rejected with a toast before any intent is built.
        if (albumId <= 0) {
            activity.showShortToast("专辑ID无效");
            return;
        }
        Intent intent = new Intent(activity, AlbumImageActivity.class);
        intent.putExtra(AlbumImageActivity.KEY_DATA, albumId);
        activity.startActivity(intent);
    }

    /* 从列表页进行调用图集展示
     * @param activity
     * @param albumId
     * @param isVr 1为vr图集 0为普通图集
     */

    public static void startActivity(BaseActivity activity, int albumId, int isVr) {
        if (albumId <= 0) {
            activity.showShortToast("专辑ID无效");
            return;
        }
        Intent intent = new Intent(activity, AlbumImageActivity.class);
        intent.putExtra(AlbumImageActivity.KEY_DATA, albumId);
        // Passing isVr lets onCreate skip the detail request, but only when the value is nonzero.
        intent.putExtra(AlbumImageActivity.KEY_ISVR, isVr);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imagepage);
        StatusBarUtil.setTransparent(this);
        ButterKnife.bind(this);

        albumId = getIntent().getIntExtra(KEY_DATA, 0);
        // -1 means no list position was passed, and onBackPressed then sets no result.
        clickPosition = getIntent().getIntExtra("clickPosition", -1);
        //未传入isVr时从专辑详情中获取
        isVr = getIntent().getIntExtra(KEY_ISVR, 0);
        // 0 is both the default and the normal-image value, so it cannot tell a normal album from
        // a missing extra. For example, the two-argument startActivity gives 0, so album detail is
        // fetched and its isVr is used; passing 1 builds the views at once.
        if (isVr != 0) {
            initView();
            initData();
        } else {
            new GetAlbumDetailTask(new GetAlbumDetailTask.GetBackListener() {
                @Override
                public void getBackSuccess(UserAlbumModel userAlbumModel) {
                    // The request may finish after the user has left, so no views or dialogs are
                    // built for an activity that is closing.
                    if (isFinishing()) return;
                    isVr = userAlbumModel.getIsVr();
                    initView();
                    initData();
                }

                @Override
                public void getBackFail(String tip) {
                    if (isFinishing()) return;
                    requestFail(tip);
                }
            }).request(albumId);
        }
        // Assigned after setup starts; on a successful VIP callback, the images are requested
        // again through post.
        vipCallBack = new VipCallBack() {
            @Override
            public void vipSuccess() {
                post();
            }
        };
    }


    private void initView() {
        albumImageView = new AlbumImageView(this, albumId, isVr);
        albumImageRecommendView = new AlbumImageRecommendView(this, albumId);

        viewList.add(albumImageView);
        viewList.add(albumImageRecommendView);

        // Titles are null, since this pager has no tab strip.
        ViewPagerAdapter adapter = new ViewPagerAdapter(viewList, null);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(this);

        // The 3D start button is shown only for VR albums; its click goes to
        // albumImageView.click3dDialog.
        if (isVr == 1) {//3d的时候才会展示
            ll_start_3d.setVisibility(View.VISIBLE);
        }
    }

    public void setCanScrollRecommend(boolean can) {
        viewPager.setIsCanScroll(can);
    }

    private void initData() {
        // Requires a user for whom isMe is true. Otherwise login is opened and this activity
        // finishes at once, so no image request is sent.
        if (F.user() == null || !F.user().isMe()) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivityForResult(intent, 0);
            finish();
        } else {
            post();
        }
    }

    /**
     * 设置vr展示是的描述
     *
     * @param desContent
     */
    public void setDesContent(String desContent) {
        if (StringUtil.isNotBlank(desContent)) {
            tv_des_content.setText(desContent);
        }
    }

    /**
     * Each call sends a fresh image request for albumId; initData and the VIP callback use this
     * method, and buySuccess sends the same request directly.
     */
    public void post() {
        new AlbumBrowseImgTask(this).request(albumId);
    }

    /**
     * 专辑相关信息赋值
     *
     * @param userAlbumModel
     */

    public void initAlbum(UserAlbumModel userAlbumModel) {
        //隐藏layout_no_login
        layout_no_login.setVisibility(View.GONE);
        //直接调用initAlbum
        albumImageView.initAlbum(userAlbumModel);
    }


    /**
     * 请求失败时弹出提示，确认后关闭页面
     */
    public void requestFail(String tips) {
        // Blank or null tips fall back to a default message; the confirm button closes the
        // activity.
        String tip = StringUtil.isBlank(tips) ? "请求失败，请重试" : tips;
        new DataToastDialog(this).showTips("提示", tip, false, false, "确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    public void setLookView() {
        albumImageView.setLookView();
    }

    public void buySuccess(String tips) {
        // Sends a broadcast with the wealth refresh action, marks the image view as bought, then
        // requests the images again so the bought content can load.
        sendBroadcast(new Intent("com.velsato.xgm.WEALTH_REFRESH"));
        albumImageView.setIsBuy(true);
        new AlbumBrowseImgTask(this).request(albumId);
    }

    @Override
    public void onBackPressed() {
        Log.d("refreshPosition", "返回刷新");
        // The caller gets result code 1, with the position under refreshPosition, only when a list
        // position was passed.
        if (clickPosition != -1) {
            Intent intent = new Intent();
            intent.putExtra("refreshPosition", clickPosition);
            setResult(1, intent);
        }
        finish();
    }

    public void setCollectView(boolean isCollect) {
        albumImageView.setCollectView(isCollect);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both steps run only if initView has built the recommend view: the countdown is stopped
        // and requests tagged with this activity are cancelled.
        if (null != albumImageRecommendView) {
            albumImageRecommendView.stopCountDown();//退出时停止倒计时
            OkHttpUtils.getInstance().cancelTag(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Switches on the result code, not the request code. A relationship result carries the
        // other user's data, and its focus flag updates the follow state on the image view.
        switch (resultCode) {
            case OtherUserInfoActivity.USER_RELATIONSHIP://关注回调
                OtherUserInfoTopModel otherUserInfoTopModel = (OtherUserInfoTopModel) data.getExtras().getSerializable(OtherUserInfoActivity.USER_RELATIONSHIP_TAG);
                if (otherUserInfoTopModel != null && albumImageView != null) {
                    albumImageView.setAtt(otherUserInfoTopModel.isHasFocus());
                }
                break;
        }
    }

    public void selectAlbumImageRecommendView() {
        viewPager.setCurrentItem(1);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Entering the recommend page (index 1) starts its countdown and any other page stops it,
        // so the countdown runs only while that page is showing.
        if (position == 1) {
            // 推荐
            albumImageRecommendView.startCountDown();
        } else {
            albumImageRecommendView.stopCountDown();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
