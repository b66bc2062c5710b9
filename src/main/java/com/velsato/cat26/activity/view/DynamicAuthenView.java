/*
 * Shows a certification check inside a DynamicFragment. When a check reports the user as
 * certified, it asks the fragment to switch to its dynamic view. The constructor inflates and
 * binds the layout, marks layout_load as idle and calls onResume, which runs a DynamicCheckTask.
 * The Boolean tag on layout_load is the in-flight flag that prevents overlapping checks. Click
 * either acts on the last result or, from the loading view, retries the check.
 */
package com.velsato.cat26.activity.view;

import android.content.Intent;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velsato.cat26.F;
import com.velsato.cat26.R;
import com.velsato.cat26.activity.WebviewActivity;
import com.velsato.cat26.dialog.FinishAutherDialog;
import com.velsato.cat26.fragment.DynamicFragment;
import com.velsato.cat26.model.dynamic.DynamicCertification;
import com.velsato.cat26.task.DynamicCheckTask;
import com.velsato.frame.base.BaseActivity;
import com.velsato.frame.util.JsonUtil;

public class DynamicAuthenView extends FrameLayout {

	/**
	 * Stays null until a check succeeds; while it is null, tapping tv_authen does nothing.
	 */
	private DynamicCertification certification = null;// 认证结果

	private BaseActivity activity;
	/**
	 * True only when the latest successful check reported certification; any failure or
	 * uncertified result sets it false.
	 */
	public boolean isSetHas = false;

	@Bind(R.id.tv_authen)
	TextView tv_authen;

	@Bind(R.id.layout_load)
	TextView layout_load;// 加载页面

	private DynamicFragment dynamicFragment;

	public DynamicAuthenView(DynamicFragment fragment) {
		super(fragment.getActivity());
		this.activity = (BaseActivity) fragment.getActivity();
		dynamicFragment = fragment;
		LayoutInflater.from(this.activity).inflate(R.layout.view_dynamic_autten, this);
		ButterKnife.bind(this, DynamicAuthenView.this);
		this.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		initView();
		initData();
		onResume();
	}

	@OnClick({ R.id.tv_authen, R.id.layout_load })
	public void Click(View v) {
		Intent go_Intent;
		switch (v.getId()) {
		// Three outcomes: certified switches the fragment's view, submitted but not yet certified
		// shows FinishAutherDialog, and otherwise the certification web page opens.
		case R.id.tv_authen:// 去认证按钮点击事件
			if (certification != null) {
				if (certification.isHasCertification()) {// 已认证
					dynamicFragment.changeDynamicView();
				} else {
					if (certification.isSubmitCertification()) {
						new FinishAutherDialog(activity).builder().show();
					} else {
						go_Intent = new Intent(activity, WebviewActivity.class);
						go_Intent.putExtra("url", WebviewActivity.UrlAddUser(WebviewActivity.H5_UU_REVIEWED));
						go_Intent.putExtra("title", "认证");
						activity.startActivity(go_Intent);
					}
				}
			}
			break;
		case R.id.layout_load:

			// Retries only when no check is running. The tag is always a Boolean, because initView
			// sets it before any click can arrive.
			if (!(Boolean) v.getTag()) {
				onResume();
			}
			break;
		default:
			break;
		}
	}

	private void initView() {
		tv_authen.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
		tv_authen.getPaint().setAntiAlias(true);// 抗锯齿

		layout_load.setTag(false);// 标记：未在加载
	}

	/**
	 * The flag is set before the request and cleared first thing in the callback, so either
	 * outcome allows a later retry. Nothing runs when F.user() returns null.
	 */
	public void onResume() {
		// 保证未加载完之前不会去刷新。
		if (!(Boolean) layout_load.getTag() && F.user() != null) {
			layout_load.setTag(true);
			new DynamicCheckTask(activity).setCallBack(new DynamicCheckTask.CallBack() {

				@Override
				public void result(boolean isOk, String msg) {
					layout_load.setTag(false);
					if (isOk) {
						// If the reply cannot be parsed, a default DynamicCertification is used so
						// that later clicks never see null.
						certification = JsonUtil.Json2T(msg, DynamicCertification.class);
						if (certification == null) {
							certification = new DynamicCertification();
						}
						layout_load.setVisibility(View.GONE);
						if (certification != null) {
							if (certification.isHasCertification()) {
								dynamicFragment.changeDynamicView();
								isSetHas = true;
							} else {
								isSetHas = false;
							}
						} else {
							isSetHas = false;
						}

					} else {
						isSetHas = false;
						// On failure the loading view stays visible with retry text, so tapping it
						// calls onResume again.
						layout_load.setText("请点击屏幕重试");
						Log.e("动态认证", msg + "");
					}
				}
			}).request();
		}
	}

	private void initData() {

	}

	public BaseActivity getActivity() {
		return activity;
	}
}
