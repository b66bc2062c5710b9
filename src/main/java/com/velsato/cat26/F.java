/*
 * Holds process-wide static state and constants shared across the app: database file names, paging
 * request codes, package and channel ids, the current user, room and coin count, and download
 * folders on external storage. The user is cached in a private field that is filled either by
 * setUser or lazily by user() from UserDao, so callers go through user() rather than the field.
 */
package com.velsato.cat26;

import android.os.Environment;

import com.velsato.frame.dao.UserDao;
import com.velsato.frame.model.TagModel;
import com.velsato.frame.model.UserModel;
import com.velsato.frame.model.room.RoomModel;

import java.util.ArrayList;
import java.util.List;

public class F {
    public static final String DB_NAME="aiai.db";
    public static final String LOCATIN_DB_SQL = "location.sql";


    public static final int REQUEST_REFRESH=1;
    public static final int REQUEST_MORE=2;
    public static final int REQUEST_TYPE_BOUGHT=1;//拥有的
    public static final int REQUEST_TYPE_COLLECTION=2;//收藏的

    /**
     * isSystemUid compares against this value: with 10000, uid 9999 counts as a system uid and
     * 10000 does not.
     */
    public static int MAX_SYS_UID = 10000; //系统开始的UID
    public static List<TagModel> tags = new ArrayList<TagModel>();


    //微信的appID
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    //产品包id
    public static String PACKAGE_ID = "24";
    public static String CHANNEL_ID = "null";//渠道id

    //用户实体
    private static UserModel user = null;
    // 房间
    public static RoomModel room = null;
    //旅游 2
    public static final int WEB_TYPE = 2;
    //选择用户身份信息时的索引
    public static final int Chose_NULL = -1;
    //金币数量
    public static long GOLD_COIN = 0;
    //金币折扣
    public static final double discount = 0.8;

    public static MCApplication APPLICATION = null;

    /**
     * These paths are built once, when the class loads, from the external storage directory at
     * that moment.
     */
    public static final String USER_PIC_LOCAL = Environment.getExternalStorageDirectory() + "/youguo/Downloader/pic/";
    public static final String USER_APK_LOCAL = Environment.getExternalStorageDirectory() + "/youguo/";
    public static final String USER_VOICE_LOCAL = Environment.getExternalStorageDirectory() + "/youguo/Downloader/voice/";


    public static void setUser(UserModel u) {
        user = u;
    }

    public static UserModel user() {
        // Queries UserDao only while the cache is empty; a null result leaves it empty, so the
        // next call queries again.
        if (user == null) user =  UserDao.getInstance(MCApplication.getInstance()).getUser();
        return user;
    }

    public static void setTags(List<TagModel> tag) {
        if (tags == null) tags =  new ArrayList<>();
        tags = tag;
    }

    //标记登录
    public static boolean iS_LOGIN = false;


    public static boolean isSystemUid(long uid) {
        if (uid < MAX_SYS_UID) return true;
        return false;
    }
}
