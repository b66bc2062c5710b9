/*
 * Builds every endpoint address by appending a fixed path to BaseApplication.PROXY_SERVER_URL, and
 * offers two helpers for request maps. URL is not a compile-time constant, so all the address
 * fields are computed once, when the class is first initialised, from whatever PROXY_SERVER_URL
 * holds at that moment. PROXY_SERVER_URL therefore has to be set before any code touches
 * BaseService. A later change to it leaves these addresses unchanged.
 */
package com.velsato.frame.base;

import com.velsato.cat26.F;

import java.util.HashMap;
import java.util.Map;

/**
 * The backend's addresses, built on PROXY_SERVER_URL, and the parameters every call carries.
 */
public class BaseService {
    /**
     * Copied once at class initialisation. If PROXY_SERVER_URL is still null then, string
     * concatenation yields the text "null", so LOGIN becomes "null/api/user/login".
     */
    private static final String URL = BaseApplication.PROXY_SERVER_URL;
    public static final String LOGIN = URL + "/api/user/login";
    public static final String UPDATE_VERSION = URL + "/api/app/version";
    public static final String GREEN_SWITCH = URL + "/api/app/green";
    public static final String VERIFY_SIGN = URL + "/api/user/verifySign";
    public static final String USER_RELATE = URL + "/api/user/relate";
    public static final String USER_ATTEN = URL + "/api/user/atten";
    public static final String USER_ALBUM_LIST = URL + "/api/user/albums";
    public static final String USER_SIGN_INFO = URL + "/api/sign/info";
    public static final String USER_SIGN = URL + "/api/sign/sign";
    public static final String ALBUM_BUY = URL + "/api/album/buy";
    public static final String ALBUM_COLLECT = URL + "/api/album/collect";
    public static final String THUMB_ALBUM = URL + "/api/album/thumb";
    public static final String ALBUM_BROWSE = URL + "/api/album/browse";
    public static final String ALBUM_DOWNLOAD = URL + "/api/album/download";
    public static final String ALBUM_USER = URL + "/api/album/user";
    public static final String ALBUM_RECOMMEND = URL + "/api/album/recommend";
    public static final String NEXT_ALBUM = URL + "/api/album/next";
    public static final String HOME_TAG_ALBUM = URL + "/api/home/tags";
    public static final String HOME_LIST_ALBUM = URL + "/api/home/list";
    public static final String DYNAMIC_LIST = URL + "/api/dynamic/list";
    public static final String DYNAMIC_USER_LIST = URL + "/api/dynamic/user";
    public static final String DYNAMIC_ATTEN_LIST = URL + "/api/dynamic/atten";
    public static final String DYNAMIC_THUMB = URL + "/api/dynamic/thumb";
    public static final String GAME_LIST = URL + "/api/game/list";
    public static final String GAME_DESC = URL + "/api/game/desc";
    public static final String GAME_START = URL + "/api/game/start";
    public static final String GAME_LEVEL_CHOICE = URL + "/api/game/level";
    public static final String GAME_CHOICE = URL + "/api/game/choice";
    public static final String SEARCH_CONFIG_DEFAULT = URL + "/api/search/default";
    public static final String SEARCH_HOT_TAG = URL + "/api/search/hot";
    public static final String SEARCH_OPTION = URL + "/api/search/option";
    public static final String SEARCH_LIST = URL + "/api/search/list";
    // dynamic
    public static final String DYNAMIC_BUY = URL + "/api/dynamic/buy";
    public static final String DYNAMIC_BROWSE = URL + "/api/dynamic/browse";
    public static final String DYNAMIC_CHECK = URL + "/api/dynamic/check";
    public static final String DYNAMIC_POST = URL + "/api/dynamic/post";
    public static final String USER_INFO_TOP = URL + "/api/user/top";
    public static final String ATTEN_ALBUM_LIST = URL + "/api/user/attenAlbums";
    public static final String FRIST_ATTEN_LIST = URL + "/api/user/firstAtten";
    public static final String FRIST_ATTEN = URL + "/api/user/firstAttenAll";

    /** A new map for the keys of the "req" JSON. */
    public static Map<String, String> commonReq() {
        // Each call returns a new, mutable map, so keys one caller adds never show up in another
        // request.
        return new HashMap<>();
    }

    /** userId and token of the logged-in user, sent as form fields; empty when nobody is logged in. */
    public static Map<String, String> commonParam() {
        // The map is new on every call, so a caller can add its own fields to it.
        Map<String, String> map = new HashMap<>();
        if (F.user() != null) {
            // The long id is written as decimal text, for example 42 becomes "42".
            map.put("userId", String.valueOf(F.user().getUserId()));
            // The token is stored as it is; HashMap accepts a null value, so a user without a
            // token yields a "token" key mapped to null.
            map.put("token", F.user().getToken());
        }
        return map;
    }

    // albums
    public static final String COMMENT_LIST = URL + "/api/comment/list";
    public static final String COMMENT_ADD = URL + "/api/comment/add";
    public static final String PAY_POINT = URL + "/api/pay/point";
    public static final String USER_ALBUM_BOUGHT = URL + "/api/album/mine";

    // accounts
    public static final String USER_SMS_CODE = URL + "/api/user/smsCode";
    public static final String USER_CHECK_CODE = URL + "/api/user/checkCode";
    public static final String USER_REGISTER = URL + "/api/user/register";
    public static final String USER_INFO = URL + "/api/user/info";
    public static final String USER_BANNER = URL + "/api/user/banner";
    public static final String USER_UPDATE_INFO = URL + "/api/user/updateInfo";
    public static final String RECHARGE_LIST = URL + "/api/recharge/list";
    public static final String RECHARGE_COMMIT = URL + "/api/recharge/commit";
}
