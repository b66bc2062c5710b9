/*
 * Holds app-wide constants. Action names are built by appending a suffix to PACKAGE, and integer
 * command codes cover live-room messages. The file also defines an error-code base, a close code,
 * and two role names. The command values form separate groups: 0 to 5 for basic commands, 2049 to
 * 2059 for multi-user commands, -1 for text, and 1000 for VIDEO_CLOSE. No two integer constants
 * share a value.
 */
package com.velsato.frame;

public class Constant {

	/**
	 * Each action name is PACKAGE plus a dotted suffix. For example, LOGIN_FAIL becomes
	 * "com.velsato.xgm.LOGIN_FAIL".
	 */
	public static final String PACKAGE = "com.velsato.xgm";
	public static final String LOGIN_SUCCES = PACKAGE + ".LOGIN_SUCCES";
	public static final String LOGIN_FAIL = PACKAGE + ".LOGIN_FAIL";
	public static final String LOGOUT_SUCCES = PACKAGE + ".LOGOUT_SUCCES";
	public static final String FORCEOFFLINE = PACKAGE + ".FORCEOFFLINE";

	public static final String ROOM_DISCONNECT = PACKAGE + ".ROOM_DISCONNECT";


	public static final String ENTER_ROOM_SUCCES = PACKAGE + ".ENTER_ROOM_SUCCES";
	public static final String ENTER_ROOM_FAIL = PACKAGE + ".ENTER_ROOM_FAIL";
	public static final String QUITE_ROOM_SUCCES = PACKAGE + ".QUITE_ROOM_SUCCES";
	public static final String RECEIVE_PRIVATE_MESSAGE = PACKAGE + ".RECEIVE_PRIVATE_MESSAGE";
	/**
	 * Its value ends in ".RECEIVE_MESSAGE", so it is a different string from
	 * RECEIVE_PRIVATE_MESSAGE.
	 */
	public static final String REFRESH_PRIVATE_MESSAGE = PACKAGE + ".RECEIVE_MESSAGE";
	public static final String RECEIVE_GROUP_MESSAGE_KICK = PACKAGE + ".RECEIVE_GROUP_MESSAGE_KICK";
	public static final String RECEIVE_GROUP_MESSAGE = PACKAGE + ".RECEIVE_GROUP_MESSAGE";
	public static final String ATTEN_SUCCESS = PACKAGE + ".ATTEN_SUCCESS";
	public static final String USERSIGEXPIRED = PACKAGE + ".USERSIGEXPIRED";
	public static final String LOAD_APK_SQITE = PACKAGE + ".LOAD_APK_SQITE";
	public static final String SOMEONE_VOICE = PACKAGE + ".SOMEONE_VOICE";
	public static final String SOMEONE_SILENCE = PACKAGE + ".SOMEONE_SILENCE";
	public static final String WEALTH_REFRESH = PACKAGE + ".WEALTH_REFRESH";
	public static final String FRIST_REGISTER = PACKAGE + ".FRIST_REGISTER";
	public static final String RECHARGE_SUCCESS = PACKAGE + ".RECHARGE_SUCCESS";
	/**
	 * The suffix drops the "RE" that the field name has, giving ".CHANGE_LOGIN_LAYOUT"; the same
	 * holds for RECHANGE_UNLOGIN_LAYOUT.
	 */
	public static final String RECHANGE_LOGIN_LAYOUT = PACKAGE + ".CHANGE_LOGIN_LAYOUT";
	public static final String RECHANGE_UNLOGIN_LAYOUT = PACKAGE + ".CHANGE_UNLOGIN_LAYOUT";
	public static final String RELOAD_LAYOUT = PACKAGE + ".RELOAD_LAYOUT";
	public static final String ACTION_CAMERA_OPEN_IN_LIVE = PACKAGE + ".ACTION_CAMERA_OPEN_IN_LIVE";
	public static final String ACTION_CAMERA_CLOSE_IN_LIVE = PACKAGE + ".ACTION_CAMERA_CLOSE_IN_LIVE";
	public static final String ACTION_SCREEN_SHARE_IN_LIVE = PACKAGE + ".ACTION_SCREEN_SHARE_IN_LIVE";
	public static final String REFRESH_SEAT_HOLD = PACKAGE + ".REFRESH_SEAT_HOLD";

	/**
	 * Basic live-room commands use 0 to 5, and 0 means no command.
	 */
	public static final int AVIMCMD_None = 0;

	// 进入直播
	public static final int AVIMCMD_EnterLive = 1;
	// 退出直播
	public static final int AVIMCMD_ExitLive = 2;
	// 赞
	public static final int AVIMCMD_Praise = 3;
	// 主播离开
	public static final int AVIMCMD_Host_Leave = 4;
	// 主播回来
	public static final int AVIMCMD_Host_Back = 5;

	// 连麦消息类型
	public static final int AVIMCMD_MULTI = 2048;
	// 主播邀请非主播连麦
	public static final int AVIMCMD_MUlTI_HOST_INVITE = AVIMCMD_MULTI + 1;
	// 非主播取消连麦请求
	public static final int AVIMCMD_MULTI_CANCEL_INTERACT = AVIMCMD_MULTI + 2;

	// 非主播加入连麦
	public static final int AVIMCMD_MUlTI_JOIN = AVIMCMD_MULTI + 3;
	// 非主播拒绝连麦
	public static final int AVIMCMD_MUlTI_REFUSE = AVIMCMD_MULTI + 4;
	// 主播操作非主播禁言、取消禁言
	public static final int AVIMCMD_Multi_Host_DisableInteractMic = AVIMCMD_MULTI + 6;
	/**
	 * Enable is 2048 + 5 = 2053, and disable above it is 2054.
	 */
	public static final int AVIMCMD_Multi_Host_EnableInteractMic = AVIMCMD_MULTI + 5;

	// 主播操作非主播摄像头
	public static final int AVIMCMD_Multi_Host_EnableInteractCamera = AVIMCMD_MULTI + 7;
	/**
	 * Enable camera is 2055 and disable camera is 2056.
	 */
	public static final int AVIMCMD_Multi_Host_DisableInteractCamera = AVIMCMD_MULTI + 8;
	/**
	 * Cancelling an invite is 2057.
	 */
	public static final int AVIMCMD_MULTI_HOST_CANCELINVITE = AVIMCMD_MULTI + 9;
	
	// 主播控制摄像头、麦克风
	public static final int AVIMCMD_MULTI_HOST_CONTROLL_CAMERA = AVIMCMD_MULTI + 10;
	/**
	 * Camera control is 2058 and mic control is 2059. The value 2048 itself serves only as the
	 * base of the multi-user group.
	 */
	public static final int AVIMCMD_MULTI_HOST_CONTROLL_MIC = AVIMCMD_MULTI + 11;

	// Demo error code
	public static final int DEMO_ERROR_BASE = -99999999;
	// 空指针异常
	public static final int DEMO_ERROR_NULL_POINTER = DEMO_ERROR_BASE + 1;

	/**
	 * -1 lies outside every other command group. DEMO_ERROR_NULL_POINTER above works out to
	 * -99999998.
	 */
	public static final int AVIMCMD_Text = -1;
	
	public static final int VIDEO_CLOSE = 1000;

	/**
	 * Role names are kept as plain strings, so compare them by value.
	 */
	public static final String NORMAL_MEMBER_ROLE = "NormalMember";

	public static final String HOST_ROLE = "Host";
	
}
