/*
 * Toggles a follow relation between the logged-in user and another user and restyles the given
 * TextView button to match. request shows a progress dialog and sends fuid, tuid and a type of 2
 * or 1, depending on the is flag. Without a user, or when F.user().isMe() is false, it opens
 * LoginActivity for a result instead. On an ok response doSuccess switches the background, icon,
 * label, tag and text colour to the opposite state, and any non-blank tips appear as a toast.
 */
package com.velsato.cat26.task;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.velsato.cat26.F;
import com.velsato.cat26.R;
import com.velsato.cat26.activity.LoginActivity;
import com.velsato.cat26.util.StringUtil;
import com.velsato.frame.base.BaseActivity;
import com.velsato.frame.base.BaseService;
import com.velsato.frame.net.BaseTask;
import com.velsato.frame.net.ViewResult;
import com.velsato.frame.net.okhttp.OkHttpUtils;
import com.velsato.frame.util.JsonUtil;

import java.util.Map;

public class UserRelateTask extends BaseTask {
	private TextView textView;
	/**
	 * True selects type 2 in the request and the unfollowed styling on success; false selects type
	 * 1 and the followed styling.
	 */
	private boolean is;

	private BaseActivity activity;

	public UserRelateTask(BaseActivity activity, TextView textView, boolean is) {
		this.activity = activity;
		this.is = is;
		this.textView = textView;
	}

	public void request(int tuid) {
		if (F.user() != null && F.user().isMe()) {
			putParam(BaseService.commonParam());
			activity.showProgressDialog("加载中", activity, true); // 显示等待框

			Map<String, String> map = BaseService.commonReq();
			map.put("fuid", F.user().getUserId() + "");
			map.put("tuid", tuid + "");
			map.put("type", is ? 2 + "" : 1 + "");
			putParam("req", JsonUtil.Object2Json(map));
			request(OkHttpUtils.post());
		} else {
			Intent intent = new Intent(activity, LoginActivity.class);
			activity.startActivityForResult(intent, 0);
		}
	}

	@Override
	public String getUrl() {
		return BaseService.USER_ATTEN;
	}

	@Override
	public void doSuccess(ViewResult mViewResult, String tips) throws Exception {
		if (mViewResult.isOk()) {

			textView.setBackgroundResource(!is ? R.drawable.btn_video_buy_h
					: R.drawable.bg_video_focus_p);
			textView.setText(is ? "关注" : "已关注");
			// The tag stores the inverse of is, which is the state the button now shows.
			textView.setTag(!is);
			Drawable drawable_focus = activity.getResources().getDrawable(
					!is ? R.drawable.icon_video_dleft_attention
							: R.drawable.icon_video_dleft_attention_p);
			// Compound drawables need explicit bounds, set here to the drawable's minimum size, or
			// they are not drawn.
			drawable_focus.setBounds(0, 0,
					drawable_focus.getMinimumWidth(),
					drawable_focus.getMinimumHeight());
			textView.setCompoundDrawables(drawable_focus, null, null, null);  
			textView.setText(!is ? "已关注" : "关注TA");
			textView.setTextColor(Color.parseColor(!is ? "#ffffff" : "#666666"));
		}
		if (StringUtil.isNotBlank(tips)) {
			// The toast shows mViewResult.getTips(), while the blank check tests the tips
			// argument.
			activity.showShortToast(mViewResult.getTips());
		}
	}

	@Override
	public void doFail(ViewResult result, String msg) {
		activity.showShortToast(msg);
	}

	@Override
	public void doLogin() {
		 
	}

	@Override
	public Object getEntity() {
		return null;
	}

	@Override
	public void doAfter() {
		activity.dismissProgressDialog();
	}

}
