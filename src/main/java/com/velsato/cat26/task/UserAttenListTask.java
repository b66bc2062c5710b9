/*
 * Loads one page of another user's album list for AttenUserView, sending the current user as
 * fromUserId and the viewed user as toUserId. doSuccess parses the data into OtherUserAlbumModel
 * objects and either appends them to the view's list or replaces it, according to isLoadMore.
 * doFail does nothing, doLogin opens LoginActivity for a result, and doAfter completes the view's
 * request.
 */
package com.velsato.cat26.task;

import android.content.Intent;

import com.velsato.cat26.F;
import com.velsato.cat26.activity.LoginActivity;
import com.velsato.cat26.activity.view.AttenUserView;
import com.velsato.frame.base.BaseActivity;
import com.velsato.frame.base.BaseService;
import com.velsato.frame.model.OtherUserAlbumModel;
import com.velsato.frame.net.BaseTask;
import com.velsato.frame.net.ViewResult;
import com.velsato.frame.net.okhttp.OkHttpUtils;
import com.velsato.frame.util.JsonUtil;

import java.util.List;
import java.util.Map;

public class UserAttenListTask extends BaseTask{
	private AttenUserView attenUserView;
	private BaseActivity activity;
	private boolean isLoadMore;
	 
	public UserAttenListTask(AttenUserView attenUserView,boolean isLoadMore) {
		this.attenUserView = attenUserView;
		this.isLoadMore = isLoadMore;
		// Captured once from the view so that doLogin can start LoginActivity without going back
		// through the view.
		activity = attenUserView.activity();
	}

	public void request(long userId,int page,int size) { 
		Map<String, String> map = BaseService.commonReq();
		// F.user() is dereferenced without a check, so a current user must exist before request is
		// called.
		map.put("fromUserId", F.user().getUserId() + "");
		map.put("toUserId", userId + "");
		map.put("page", page + "");
		map.put("size",  size+"");
		
		putParam("req", JsonUtil.Object2Json(map));
		putParam(BaseService.commonParam());
		 
		request(OkHttpUtils.post());
	}

	@Override
	public String getUrl() {    
		return BaseService.ALBUM_USER;
	}
 
	@Override
	public void doSuccess(ViewResult mViewResult, String tips) throws Exception {
		// Without a payload, neither list method on the view is called.
		if(mViewResult.getData()!=null){
			List<OtherUserAlbumModel> albumModels = JsonUtil.Json2List(mViewResult.getData().toString(),OtherUserAlbumModel.class);
			if(isLoadMore){
				attenUserView.loadMoreAttenList(albumModels,true);
			}else{
				attenUserView.refreshAttenList(albumModels, true);
			}
		} 
	}

	@Override
	public void doFail(ViewResult result, String msg) { 
	}

	@Override
	public void doLogin() {
		Intent intent = new Intent(activity, LoginActivity.class);
		activity.startActivityForResult(intent, 0);
	}

	@Override
	public Object getEntity() {
		return null;
	}

	@Override
	public void doAfter() { 
		attenUserView.completeRequest();
	}

}
