package com.velsato.cat26.task;

import android.os.Handler;

import com.velsato.cat26.dialog.UpdateDialog;
import com.velsato.frame.base.BaseActivity;
import com.velsato.frame.base.BaseService;
import com.velsato.frame.model.UpdateDo;
import com.velsato.frame.net.BaseTask;
import com.velsato.frame.net.ViewResult;
import com.velsato.frame.net.okhttp.OkHttpUtils;
import com.velsato.frame.util.JsonUtil;
import com.velsato.frame.util.PropertiesUtil;

/**
 * Checks for a new version, caches the reported version under APP_Version and shows UpdateDialog.
 */
public class UpdateTask extends BaseTask {

	BaseActivity activity;
	Handler handler;

	public UpdateTask(BaseActivity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	public void request() {
		putParam("req", JsonUtil.Object2Json(BaseService.commonReq()));
		request(OkHttpUtils.post());
	}

	@Override
	public String getUrl() {
		return BaseService.UPDATE_VERSION;
	}

	@Override
	public void doSuccess(ViewResult mViewResult, String tips) throws Exception {
		if (mViewResult.getData() != null) {
			final UpdateDo update = JsonUtil.Json2T(mViewResult.getData()
							.toString(), UpdateDo.class);
			// The version is cached before the dialog is posted, whether or not the dialog later
			// shows.
			PropertiesUtil.getInstance().setString(
					PropertiesUtil.SpKey.APP_Version, update.getVersion());
			// The dialog is built and shown on the handler's thread, and any exception while
			// showing it is discarded.
			handler.post(new Runnable() {
				public void run() {
					UpdateDialog dialog = new UpdateDialog(activity, handler,
							update);
					try {
						dialog.showDialog();
					} catch (Exception e) {
					}
				}
			});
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

	}

}
