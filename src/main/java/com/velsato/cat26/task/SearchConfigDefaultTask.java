/*
 * Fetches the default search word by posting to the SEARCH_CONFIG_DEFAULT URL with no extra
 * parameters. It caches the string form of the returned data under the SEARCH_WORD preference key
 * and passes it to the caller's CallBack. A null payload reaches the callback as null and is not
 * cached.
 */
package com.velsato.cat26.task;

import com.velsato.frame.base.BaseService;
import com.velsato.frame.net.BaseTask;
import com.velsato.frame.net.ViewResult;
import com.velsato.frame.net.okhttp.OkHttpUtils;
import com.velsato.frame.util.PropertiesUtil;

public class SearchConfigDefaultTask extends BaseTask{
	private CallBack callBack;
	public SearchConfigDefaultTask(CallBack callBack){
		this.callBack = callBack;
	}
	
	public interface CallBack{
		void result(String name);
		
		void fail(String msg);
	}

	public void request() {
		request(OkHttpUtils.post());
	}

	@Override
	public String getUrl() {
		return BaseService.SEARCH_CONFIG_DEFAULT;
	}

	@Override
	public void doSuccess(ViewResult mViewResult, String tips) throws Exception {
		// The value is cached before the callback runs, so a listener that reads SEARCH_WORD
		// already sees the new value.
		if(mViewResult.getData()!=null){
			PropertiesUtil.getInstance().setString(PropertiesUtil.SpKey.SEARCH_WORD, mViewResult.getData().toString());
			if(callBack!=null){
				callBack.result(mViewResult.getData().toString());
			}
		}else{
			if(callBack!=null){
				callBack.result(null);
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
