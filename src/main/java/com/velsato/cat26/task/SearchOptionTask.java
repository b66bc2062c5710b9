/*
 * Requests the first ten tag suggestions for a keyword and returns them as a SearchTagModel list
 * through a CallBack, together with the sign integer given at construction. Because each task
 * carries its own sign and echoes it back, one callback shared by several tasks can tell their
 * results apart.
 */
package com.velsato.cat26.task;

import com.velsato.cat26.model.SearchTagModel;
import com.velsato.frame.base.BaseService;
import com.velsato.frame.net.BaseTask;
import com.velsato.frame.net.ViewResult;
import com.velsato.frame.net.okhttp.OkHttpUtils;
import com.velsato.frame.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SearchOptionTask extends BaseTask {
	private CallBack callBack;
	/**
	 * Passed unchanged to every result call; the task never reads or alters it otherwise.
	 */
	private int sign;

	public SearchOptionTask(CallBack callBack, int sign) {
		this.callBack = callBack;
		this.sign = sign;
	}

	public interface CallBack {
		void result(List<SearchTagModel> data, int sign);

		void fail(String msg);
	}

	public void request(String keyWord) {
		Map<String, String> map = BaseService.commonReq();
		map.put("keyWord", keyWord + "");
		map.put("page", "1");
		map.put("pageSize", "10");

		putParam("req", JsonUtil.Object2Json(map));
		request(OkHttpUtils.post());
	}

	@Override
	public String getUrl() {
		return BaseService.SEARCH_OPTION;
	}

	@Override
	public void doSuccess(ViewResult mViewResult, String tips) throws Exception {
		if (mViewResult.getData() != null) {
			if (callBack != null) {
				callBack.result(JsonUtil.Json2List(mViewResult.getData()
						.toString(), SearchTagModel.class), sign);
			}
		} else {
			// A null payload yields an empty list with the same sign, not a fail call.
			if (callBack != null) {
				callBack.result(new ArrayList<SearchTagModel>(), sign);
			}
		}

	}

	@Override
	public void doFail(ViewResult result, String msg) {
		if (callBack != null) {
			callBack.fail(msg);
		}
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
