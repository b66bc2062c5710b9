/*
 * Fetches one page of albums for a tag and type and pushes them into TypeVideoView, either
 * appending them or replacing the list, as set by the isLoadMore flag given at construction. The
 * request body carries tagId, type, page, size and, when a user is logged in, the userId, all
 * serialized into the req parameter. doAfter calls completeRequest on the view, and failures
 * appear as a short toast.
 */
package com.velsato.cat26.task;

import com.velsato.cat26.F;
import com.velsato.cat26.activity.view.TypeVideoView;
import com.velsato.cat26.model.AlbumModel;
import com.velsato.frame.base.BaseService;
import com.velsato.frame.net.BaseTask;
import com.velsato.frame.net.ViewResult;
import com.velsato.frame.net.okhttp.OkHttpUtils;
import com.velsato.frame.util.JsonUtil;

import java.util.List;
import java.util.Map;

public class TabVideoListTask extends BaseTask {
	private TypeVideoView typeVideoView;
	/**
	 * Set once per task, so a page load and a refresh need separate task instances.
	 */
	private boolean isLoadMore;

	public TabVideoListTask(TypeVideoView typeVideoView, boolean isLoadMore) {
		this.typeVideoView = typeVideoView;
		this.isLoadMore = isLoadMore;
	}

	public void request(int tagId, byte type, int page, int size) {

		Map<String, String> map = BaseService.commonReq();
		map.put("tagId", tagId + "");
		map.put("type", type + "");
		map.put("page", page + "");
		if(F.user()!=null)
			map.put("userId", F.user().getUserId() + "");
		map.put("size", size + "");

		putParam("req", JsonUtil.Object2Json(map));

		request(OkHttpUtils.post());
	}

	@Override
	public String getUrl() {
		return BaseService.HOME_LIST_ALBUM;
	}

	@Override
	public void doSuccess(ViewResult mViewResult, String tips) throws Exception {
		if (mViewResult.getData() != null) {
			List<AlbumModel> albumModels = JsonUtil.Json2List(
					mViewResult.getData().toString(), AlbumModel.class);
			// A missing or unparsable payload leads to neither a requestMore nor a requestRefresh
			// call.
			if (albumModels != null) {
				if (isLoadMore) {
					typeVideoView.requestMore(albumModels);
				} else {
					typeVideoView.requestRefresh(albumModels);
				}
			}
		}
	}

	@Override
	public void doFail(ViewResult result, String msg) {
		typeVideoView.getActivity().showShortToast(msg + "");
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
		typeVideoView.completeRequest();
	}

}
