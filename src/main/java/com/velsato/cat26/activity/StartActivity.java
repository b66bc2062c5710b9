/*
 * Splash screen. onCreate shows the first screen advert from AdvertUtil, if there is one, and
 * reports that impression. For adverts with a link, a background thread counts down in text_number
 * through myHandler. It then clears the advert cache, sets the channel id, DAOs and analytics,
 * registers push for a logged-in user, and after 2 s opens MainActivity unless an advert tap set
 * status to "click" or the activity is finishing. A tap on the advert background routes to Main or
 * Login, a tap on the image downloads the advert when it has a link, and every resume starts
 * location.
 */
package com.velsato.cat26.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velsato.cat26.F;
import com.velsato.cat26.MCApplication;
import com.velsato.cat26.R;
import com.velsato.cat26.advert.DownloadService;
import com.velsato.cat26.advert.model.AdvertsModel;
import com.velsato.cat26.advert.utils.AdvertUtil;
import com.velsato.cat26.util.StringUtil;
import com.velsato.cat26.util.SystemUtil;
import com.velsato.cat26.util.YGUtil;
import com.velsato.cat26.util.glide.GlideImageUtil;
import com.velsato.frame.base.BaseActivity;
import com.velsato.frame.dao.LocationDao;
import com.velsato.frame.dao.UserDao;
import com.velsato.frame.util.PropertiesUtil;
import com.jaeger.library.StatusBarUtil;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;

public class StartActivity extends BaseActivity {

    RelativeLayout ll_splash;
    @Bind(R.id.rl_imagelogo)
    RelativeLayout rl_imagelogo;
    @Bind(R.id.rl_bg_advert)
    RelativeLayout rl_bg_advert;
    @Bind(R.id.image_advert_bg)
    ImageView image_advert_bg;
    @Bind(R.id.text_number)
    TextView text_number;

    private UserDao userDao;
    private LocationDao locationDao;
    private String ext = null;
    private String status = "notonclick";
    List<AdvertsModel> screenAD;

    @OnClick({R.id.rl_bg_advert, R.id.image_advert_bg})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_bg_advert:
                status = "click";
                checkIsGoLogin();
                break;
            case R.id.image_advert_bg:
                // Uses the first advert captured in onCreate. It does nothing when that advert's
                // link is blank.
                if (StringUtil.isNotBlank(screenAD.get(0).getLinkUrl())) {
                    DownloadService.downNewFile(screenAD.get(0), StartActivity.this);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        ButterKnife.bind(this);
        StatusBarUtil.setTransparent(this);
        ext = getIntent().getStringExtra("ext");
        //启动图
        screenAD = AdvertUtil.getInstance().getScreenAD();
        //如果不等于空,就展示广告
        if (screenAD != null && screenAD.size() > 0) {
            String image_url = screenAD.get(0).getImageUrl();
            // 广告计数
            List<AdvertsModel> showList = new ArrayList<>();
            showList.add(screenAD.get(0));
            // Only the advert actually shown is reported, wrapped in a one-element list.
            AdvertUtil.getInstance().sendAdExport(StartActivity.this, showList);
            //如果图片不为空,就展示图片
            if (image_url != null && !image_url.equals("")) {
                GlideImageUtil.setPhotoFast(StartActivity.this, null, image_url, image_advert_bg, R.drawable.ic_gf_default_photo);
            }
            rl_bg_advert.setVisibility(View.VISIBLE);
            image_advert_bg.setVisibility(View.VISIBLE);
            // The advert views take the place of the logo.
            rl_imagelogo.setVisibility(View.GONE);
            // 有链接时倒计时3s
            if (!StringUtil.isBlank(screenAD.get(0).getLinkUrl())) {
                new Thread() {
                    @Override
                    public void run() {
                        Message msg;
                        // This posts 3, 2, 1, 0 to the countdown text, one per second: i runs from
                        // 0 to 3 and arg1 = 3 - i. It stops once the splash is finishing.
                        int totalTime = 3;
                        for (int i = 0; i <= totalTime && !isFinishing(); i++) {
                            // Message code 1 matches the only case in myHandler, which updates
                            // text_number on the main thread, not on this worker thread.
                            msg = myHandler.obtainMessage(1);
                            msg.arg1 = totalTime - i;
                            myHandler.sendMessage(msg);
                            try {
                                sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }.start();
            }
        }

        // 清除广告缓存数据
        PropertiesUtil.getInstance().setString(PropertiesUtil.SpKey.ADVERT, "");
        // screenAD was read above before the instance is torn down, so the click handlers keep
        // using that list.
        AdvertUtil.dstoryInstance();

        ll_splash = (RelativeLayout) this.findViewById(R.id.ll_splash);
        // The channel id comes from the app's meta data.
        F.CHANNEL_ID = SystemUtil.getAppMetaData(this);
        userDao = UserDao.getInstance(StartActivity.this);
        locationDao = LocationDao.getInstance(StartActivity.this);

        // Analytics setup failures are caught and printed so startup continues.
        try {
            // 初始化统计SDK
            TCAgent.init(this);
            TCAgent.setReportUncaughtExceptions(true);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        //注册信鸽推送
        RegisterXG();

        // Example: with a linked advert, the countdown shows 3, 2 and 1 by about 2 s. This
        // runnable then finishes the splash, and the thread sees isFinishing on its next check and
        // posts no 0.
        ll_splash.postDelayed(new Runnable() {

            @Override
            public void run() {
                // A tap on the advert or a back press has already left the splash.
                if ("click".equals(status) || isFinishing()) return;
                startActivity(new Intent(StartActivity.this, MainActivity.class));
                finish();
            }
        }, 2000);
    }

    private void RegisterXG() {
        // Push and IM login run only for a logged-in user.
        if (F.user() != null) {
            MCApplication.getInstance().startXGpush();
            YGUtil.loginIMSDK(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 显式调用垃圾回收
        System.gc();
    }

    @Override
    protected void onResume() {
        // 启动定位
        locationDao.initData(StartActivity.this);
        super.onResume();
    }

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there
     * and may touch views.
     */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    text_number.setText(msg.arg1 + "");
                    break;
            }
        }
    };

    /**
     * 登陆跳转
     */
    private void checkIsGoLogin() {
        //需要登陆的，先跳登陆页面。
        if (F.user() != null) {
            // The advert tap sends logged-in users to MainActivity and everyone else to
            // LoginActivity. finish() then removes the splash, so back does not return to it.
            startActivity(new Intent(StartActivity.this, MainActivity.class));
        } else {
            startActivity(new Intent(StartActivity.this, LoginActivity.class));
        }
        finish();
    }
}
