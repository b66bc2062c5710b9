/*
 * Application subclass that boots the app. onCreate publishes itself as the static instance, loads
 * server and H5 URLs from manifest meta-data, and starts analytics, logging, foreground tracking
 * and the IM SDK before initialising the database layer. It also tracks the current activity and
 * registers and unregisters the user with the XG push service. Background audio plays as one
 * looping stream through a reused MusicPlayer.
 */
package com.velsato.cat26;

import android.content.Intent;
import android.media.MediaPlayer;
import android.util.Log;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.velsato.cat26.IM.Foreground;
import com.velsato.cat26.IM.IMHelper;
import com.velsato.cat26.activity.WebviewActivity;
import com.velsato.cat26.util.SystemUtil;
import com.velsato.cat26.util.music.MusicPlayer;
import com.velsato.frame.base.BaseActivity;
import com.velsato.frame.base.BaseApplication;
import com.velsato.frame.dao.BaseDao;
import com.velsato.frame.util.LogUtil;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.service.XGPushService;
import com.tendcloud.tenddata.TCAgent;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 实现MobApp的全局应用
 */
public class MCApplication extends BaseApplication {
    private static MCApplication mInstance = null;
    private static final String TAG = "Zenfer";
    /**
     * 当前Activity堆栈中巅峰的一个实例
     */
    private BaseActivity curActivity;
    public LocationClient mLocationClient = null;
    public BDLocationListener myListener = null;
    private Timer timer;
    private Intent xGservice;
    int success = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else, because IMHelper reaches the application through getInstance
        // during the calls below.
        mInstance = this;
        PROXY_SERVER_URL = SystemUtil.getMetaDataString("URL");
        ADVERT_URL = SystemUtil.getMetaDataString("ADVERT_URL");
        WebviewActivity.H5_UU = SystemUtil.getMetaDataString("H5_UU");
        WebviewActivity.H5_UU_REVIEWED = SystemUtil.getMetaDataString("H5_UU_REVIEWED");
        WebviewActivity.H5_UU_DOLL = SystemUtil.getMetaDataString("H5_UU_DOLL");
        F.APPLICATION = this;
        TCAgent.init(this);//腾云sdk
        TCAgent.setReportUncaughtExceptions(true);
        LogUtil.initLogger(SystemUtil.getMetaDataBoolean("ISDEBUG"));
        // Initialised before the IM SDK, since PushUtil.PushNotify reads Foreground.get() to
        // decide whether to notify.
        Foreground.init(this);
        IMHelper.getInstance().initTencentIM();

        new BaseDao(this).init();
    }



    /**
     * 获取当前模块的Application实例
     */
    public static MCApplication getInstance() {
        return mInstance;
    }

    /**
     * 设置当前的Activity实例
     */
    public void setCurrentActivity(BaseActivity a) {
        curActivity = a;
    }


    /**
     * 获取当前的Activity实例
     */
    public BaseActivity getCurrentActivity() {
        return curActivity;
    }


    /**
     * 开启信鸽推送服务
     */
    public void startXGpush() {
        // A registration of an earlier user does not count for the one starting push now.
        success = 0;
        //timer开启注册信鸽
        timer = new Timer();
        // Starts after 500 ms and repeats every 5000 ms. A tick does nothing until F.user()
        // returns a user, then registers that user's id. Only a success value of 1 cancels the
        // timer, so a failure (value 2) is retried on the next tick.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (success == 1) {
                    timer.cancel();
                    return;
                }
                if (F.user() != null) {
                    Log.d("PUSHaaaaa", "信鸽开始注册");
                    XGPushManager.registerPush(mInstance, "" + F.user().getUserId(), new XGIOperateCallback() {
                        @Override
                        public void onSuccess(Object data, int flag) {
                            Log.d("PUSHaaaaa", "信鸽注册成功");
                            success = 1;
                        }

                        @Override
                        public void onFail(Object data, int errCode, String msg) {
                            Log.d("PUSHaaaaa", "信鸽注册失败---" + errCode + "---" + msg);
                            success = 2;
                        }
                    });
                }
            }
        }, 500, 5000);
        // The push service is started right away, whether or not registration has succeeded yet.
        xGservice = new Intent(mInstance, XGPushService.class);
        mInstance.startService(xGservice);
    }

    /**
     * 注销信鸽推送服务
     */
    public void stopXGpush() {
        XGPushManager.unregisterPush(mInstance, new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                Log.d("PUSHaaaaa", "信鸽注销成功");
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
                Log.d("PUSHaaaaa", "信鸽注销失败");
            }
        });
    }

    // 后台循环播放音频
    MusicPlayer mp = null;

    public void startPlayMusic(String mp3Url) {
        // A second call stops the current playback and reuses the same player with a fresh
        // listener.
        if (mp != null) {
            mp.stop();
        } else {
            mp = new MusicPlayer(this, null);
        }
        mp.setOnMusicListener(new MusicPlayer.OnMusicListener() {
            @Override
            public void onPrepared(MediaPlayer p) {
                Log.d("MPPPPPPPPPPP", "==============start");
                // Playback begins only after the player reports that it is prepared.
                p.start();
            }

            @Override
            public void onCompletion(MediaPlayer p) {
                Log.d("MPPPPPPP", "==============onCompletion");
            }

            @Override
            public void onBufferingUpdate(MediaPlayer p, int arg1) {
                Log.d("MPPPPPPP", "==============onBufferingUpdate");
            }

            @Override
            public void stoped() {
                Log.d("MPPPPPPP", "==============STOP");
            }
        });
        // With a null or empty URL nothing new is played, so the call only stops what was already
        // playing.
        if (mp3Url != null && !mp3Url.equals("")) {
            mp.playUrl(mp3Url);
            mp.setLooperPlay(true);
        }
    }

    public void stopMusic() {
        // Does nothing if startPlayMusic was never called.
        if (mp != null) mp.stop();
    }
}
