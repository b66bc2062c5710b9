/*
 * Receives push-service callbacks for shown notifications, clicked or cleared notifications,
 * registration, unregistration, tag set and delete, and pass-through text messages. Most callbacks
 * only build a status string from the error code, log it and pass it to show. The click path does
 * the navigation: on a tap it loads the app logo as a bitmap through Glide, and once that load
 * completes, setNotifycation parses the custom content into a CustomContent and starts
 * MainActivity or WebviewActivity according to jumpType. Click and text callbacks also parse the
 * custom content as JSON to log its "key" entry when present.
 */
package com.velsato.cat26.receiver;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.velsato.cat26.R;
import com.velsato.cat26.activity.MainActivity;
import com.velsato.cat26.activity.WebviewActivity;
import com.velsato.cat26.model.CustomContent;
import com.velsato.cat26.model.enums.NotifyJump;
import com.velsato.cat26.util.JsonUtil;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageReceiver extends XGPushBaseReceiver {
    private Intent intent = new Intent("com.qq.xgdemo.activity.UPDATE_LISTVIEW");
    /**
     * Tag for status logs; notification details and jump choices are logged under a separate tag.
     */
    public static final String LogTag = "TPushReceiver";

    private void show(Context context, String text) {
    }

    // 通知展示
    @Override
    public void onNotifactionShowedResult(Context context,
                                          XGPushShowedResult notifiShowedRlt) {
        // Returns early on a null context or result; otherwise the callback only logs the
        // notification's fields.
        if (context == null || notifiShowedRlt == null) {
            return;
        }

    	Log.d("PUSHaaaaa","====================="+notifiShowedRlt.toString());

    	Log.d("PUSHaaaaa","CustomContent======"+notifiShowedRlt.getNotificationActionType());
    	Log.d("PUSHaaaaa","CustomContent======"+notifiShowedRlt.getNotifactionId());
    	Log.d("PUSHaaaaa","CustomContent======"+notifiShowedRlt.getMsgId());
    	Log.d("PUSHaaaaa","CustomContent======"+notifiShowedRlt.getTitle());
    	Log.d("PUSHaaaaa","CustomContent======"+notifiShowedRlt.getContent());
    	Log.d("PUSHaaaaa","CustomContent======"+notifiShowedRlt.getCustomContent());

		Log.d("PUSHaaaaa","============================================================");

    }


    /**
     * Opens the screen for a tapped notification. The jumpType parsed from the custom content
     * picks the target. Album and video codes open MainActivity with jumpType and album extras.
     * URL opens WebviewActivity with the url and title. Text opens MainActivity with no extras.
     */
    private void setNotifycation(final Context context,final XGPushClickedResult clickedResult,Bitmap resource){
		Intent jumpIntent = new Intent();
		CustomContent content = JsonUtil.Json2T(clickedResult.getCustomContent(),CustomContent.class);
		switch (content.getJumpType()){
			case NotifyJump.ALBUM://调转专辑
				jumpIntent.setClass(context, MainActivity.class);
				jumpIntent.putExtra("jumpType", NotifyJump.ALBUM);
				Log.d("PUSHaaaaa","jumpType======"+content.getJumpType());
				// Album id and title are attached only for a positive id. Otherwise a toast
				// reports the bad id, yet MainActivity still opens carrying only jumpType.
				if(content.getAlbumId() > 0){
					jumpIntent.putExtra("albumId", content.getAlbumId());
					jumpIntent.putExtra("title", clickedResult.getTitle());
				}else {
					Toast.makeText(context,"专辑ID无效",Toast.LENGTH_SHORT).show();
				}
				break;
			case NotifyJump.VIDEO:
				jumpIntent.setClass(context, MainActivity.class);
				jumpIntent.putExtra("jumpType", NotifyJump.VIDEO);
				Log.d("PUSHaaaaa","jumpType======"+content.getJumpType());
				// Video extras are passed without checks, and the key is spelled albumurl in
				// lowercase, so a reader must use that exact key.
				jumpIntent.putExtra("albumurl", content.getAlbumUrl());
				jumpIntent.putExtra("albumId", content.getAlbumId());
				jumpIntent.putExtra("title", clickedResult.getTitle());
				break;
			case NotifyJump.TEXT:
				jumpIntent.setClass(context, MainActivity.class);
				break;
			case NotifyJump.URL:
				Log.d("PUSHaaaaa","jumpType======"+content.getJumpType());
				jumpIntent.setClass(context, WebviewActivity.class);
				jumpIntent.putExtra("url", content.getUrl());
				jumpIntent.putExtra("title", clickedResult.getTitle());
				break;
			// Any code outside NotifyJump, for example 0, opens MainActivity with no extras.
			default:
				jumpIntent.setClass(context, MainActivity.class);
				break;
		}
		// The receiver's context is not an activity, and starting an activity from such a context
		// needs FLAG_ACTIVITY_NEW_TASK or the platform throws.
		jumpIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(jumpIntent);
	}

    // 反注册
    @Override
    public void onUnregisterResult(Context context, int errorCode) {
        if (context == null) {
            return;
        }
        String text = "";
        // Code 0 means success; any other code is appended to the failure text, e.g. 10 gives the
        // failure text followed by 10.
        if (errorCode == 0) {
            text = "反注册成功";
        } else {
            text = "反注册失败" + errorCode;
        }
        Log.d(LogTag, text);
        show(context, text);

    }

    // 设置标签
    @Override
    public void onSetTagResult(Context context, int errorCode, String tagName) {
        if (context == null) {
            return;
        }
        String text = "";
        if (errorCode == 0) {
            // The tag name is wrapped in double quotes ahead of the result text, and a nonzero
            // code is appended after the failure text.
            text = "\"" + tagName + "\"设置成功";
        } else {
            text = "\"" + tagName + "\"设置失败,错误码：" + errorCode;
        }
        Log.d(LogTag, text);
        show(context, text);
    }

    // 删除标签
    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tagName) {
        if (context == null) {
            return;
        }
        String text = "";
        if (errorCode == 0) {
            text = "\"" + tagName + "\"删除成功";
        } else {
            text = "\"" + tagName + "\"删除失败,错误码：" + errorCode;
        }
        Log.d(LogTag, text);
        show(context, text);

    }

    // 通知点击回调 actionType=2为该消息被清除，actionType=0为该消息被点击
    @Override
    public void onNotifactionClickedResult(final Context context, final XGPushClickedResult message) {
        if (context == null || message == null) {
            return;
        }
        String text = "";
        // Action type 0 is a tap and 2 a dismissal. Any other value leaves text empty, so only the
        // custom content is examined and an empty status is logged.
        if (message.getActionType() == 0L) {
            // 通知在通知栏被点击
            text = "通知被打开 :" + message;
			Log.d("PUSHaaaaa","message======"+message);
			// Navigation waits for Glide to deliver the logo bitmap, so the activity starts later
			// from onResourceReady, after this method has returned. If the load never delivers a
			// resource, no activity starts.
			Glide.with(context).load(R.drawable.logo).asBitmap().into(new SimpleTarget<Bitmap>() {
				@Override
				public void onResourceReady(Bitmap resource,
											GlideAnimation<? super Bitmap> glideAnimation) {
					setNotifycation(context,message,resource);

				}
			});
        } else if (message.getActionType() == 2L) {
            // 通知被清除
            text = "通知被清除 :" + message;
        }
        // 获取自定义key-value
        String customContent = message.getCustomContent();
        // Null or empty content skips parsing, and malformed JSON is caught and printed so the
        // callback still logs its status.
        if (customContent != null && customContent.length() != 0) {
            try {
                JSONObject obj = new JSONObject(customContent);
                // isNull is true for a missing key and for an explicit JSON null alike, so either
                // case skips the lookup.
                if (!obj.isNull("key")) {
                    String value = obj.getString("key");
                    Log.d(LogTag, "get custom value:" + value);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Log.d(LogTag, text);
        show(context, text);
    }

    @Override
    public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message) {
        // Nothing is logged or shown when the context or the result is null.
        if (context == null || message == null) {
            return;
        }
        String text = "";
        if (errorCode == 0) {
            text = message + "注册成功";
            // 在这里拿token
            String token = message.getToken();
        } else {
            text = message + "注册失败，错误码：" + errorCode;
        }
        Log.d(LogTag, text);
        show(context, text);
    }

    // 消息透传
    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {
		// Uses message without a null check, so the SDK must pass one. As in the click callback,
		// any "key" entry of the custom JSON is logged alongside the message text.
		Log.d("PUSHaaaaa","收到透传消息");
        String text = "收到消息:" + message.toString();
        // 获取自定义key-value
        String customContent = message.getCustomContent();
        if (customContent != null && customContent.length() != 0) {
            try {
                JSONObject obj = new JSONObject(customContent);
                if (!obj.isNull("key")) {
                    String value = obj.getString("key");
                    Log.d(LogTag, "get custom value:" + value);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Log.d(LogTag, text);
        show(context, text);
    }

}
