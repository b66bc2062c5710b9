/*
 * Loads the first page of hot search tags, twelve per page, caches the raw JSON under the
 * SEARCH_HOT preference key, and hands the parsed SearchTagModel list to a CallBack. request
 * builds the body from BaseService.commonReq plus the paging fields and sends it as a single JSON
 * string in the req parameter. doSuccess and doFail route the outcome to the callback when one is
 * set.
 */
package com.velsato.cat26.task;

import com.velsato.cat26.model.SearchTagModel;
import com.velsato.frame.base.BaseService;
import com.velsato.frame.net.BaseTask;
import com.velsato.frame.net.ViewResult;
import com.velsato.frame.net.okhttp.OkHttpUtils;
import com.velsato.frame.util.JsonUtil;
import com.velsato.frame.util.PropertiesUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SearchHotTagTask extends BaseTask{
	private CallBack callBack;
	public SearchHotTagTask(CallBack callBack){
		this.callBack = callBack;
	}
	
	public interface CallBack{
		void result(List<SearchTagModel> data);
		
		void fail(String msg);
	}

	public void request() {
		Map<String, String> map = BaseService.commonReq();
		map.put("page", "1");
		map.put("pageSize", "12");
		
		putParam("req", JsonUtil.Object2Json(map));
		request(OkHttpUtils.post());
	}
 
	@Override
	public String getUrl() {
		return BaseService.SEARCH_HOT_TAG;
	}

	@Override
	public void doSuccess(ViewResult mViewResult, String tips) throws Exception {
		if(mViewResult.getData()!=null){
			PropertiesUtil.getInstance().setString(PropertiesUtil.SpKey.SEARCH_HOT, mViewResult.getData().toString());
			if(callBack!=null){
				callBack.result(JsonUtil.Json2List(mViewResult.getData().toString(), SearchTagModel.class));
			}
		}else{
			// An absent payload is reported as an empty list rather than null, so callers can
			// iterate over the result without a null check.
			if(callBack!=null){
				callBack.result(new ArrayList<SearchTagModel>());
			}
		}
	}

	@Override
	public void doFail(ViewResult result, String msg) {
		if(callBack!=null){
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
