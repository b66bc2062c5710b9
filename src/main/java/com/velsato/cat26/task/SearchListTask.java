/*
 * Runs a paged album search for SearchResultTabFragment and feeds the results back into it, either
 * as a fresh first page or as an appended page, chosen by the isRefresh flag set before request.
 * Optional filters (user, album, type, default keyword) join the common request map only when they
 * hold meaningful values, and the whole map travels as JSON in the req parameter. doAfter ends the
 * fragment's request state and dismisses its loading dialog when the fragment is attached.
 */
package com.velsato.cat26.task;

import com.velsato.cat26.F;
import com.velsato.cat26.fragment.SearchResultTabFragment;
import com.velsato.cat26.model.SearchListModel;
import com.velsato.cat26.util.StringUtil;
import com.velsato.frame.base.BaseService;
import com.velsato.frame.net.BaseTask;
import com.velsato.frame.net.ViewResult;
import com.velsato.frame.net.okhttp.OkHttpUtils;
import com.velsato.frame.util.JsonUtil;
import com.velsato.frame.util.LogUtil;

import java.util.ArrayList;
import java.util.Map;

public class SearchListTask extends BaseTask {
	private SearchResultTabFragment fragment;
	/**
	 * Chooses between refreshSuccess and loadMoreSuccess in doSuccess. It defaults to false, so a
	 * task built without iSRefresh(true) appends its results.
	 */
	private boolean isRefresh = false;
	/**
	 * Zero means no album filter: request omits albumId unless setAlbumId stored a nonzero value.
	 */
	private int albumId = 0;

	public SearchListTask(SearchResultTabFragment fragment) {
		this.fragment = fragment;
	}

	public void request(byte type, String keyWord, String defaultKeyWord,
			int page) {
		Map<String, String> map = BaseService.commonReq();
		if (F.user() != null)
			map.put("userId", F.user().getUserId() + "");
		if (albumId != 0) {
			map.put("albumId", albumId + "");
		}
		// A type of 0 is treated as unset and left out, so the server receives no type field.
		if (type != 0) {
			map.put("type", type + "");
		}
		map.put("keyWord", keyWord + "");
		if (StringUtil.isNotBlank(defaultKeyWord)) {
			map.put("defaultKeyWord", defaultKeyWord + "");
		}

		map.put("page", page + "");
		map.put("pageSize", "10");
		putParam("req", JsonUtil.Object2Json(map));
		request(OkHttpUtils.post());
	}

	public SearchListTask iSRefresh(boolean isRefresh) {
		this.isRefresh = isRefresh;
		return this;
	}

	public SearchListTask setAlbumId(int albumId) {
		this.albumId = albumId;
		return this;
	}

	@Override
	public String getUrl() {
		return BaseService.SEARCH_LIST;
	}

	@Override
	public void doSuccess(ViewResult mViewResult, String tips) throws Exception {
		if (mViewResult.getData() != null) {
			SearchListModel searchListModel = JsonUtil.Json2T(mViewResult
					.getData().toString(), SearchListModel.class);
			// A payload that fails to parse falls back to an empty model, so the fragment is still
			// notified.
			if (searchListModel == null)
				searchListModel = new SearchListModel();
			if (isRefresh) {
				fragment.refreshSuccess(searchListModel.getAlbums());
				fragment.setHasResult(searchListModel.isHasResult());
			} else {
				fragment.loadMoreSuccess(searchListModel.getAlbums());
			}

		} else {
			if (isRefresh) {
				// With no payload, a refresh marks the search as having no result and shows an
				// empty list.
				fragment.setHasResult(false);
				fragment.refreshSuccess(new ArrayList<>());
			} else
				fragment.loadMoreSuccess(new ArrayList<>());
		}
	}

	@Override
	public void doFail(ViewResult result, String msg) {
		LogUtil.d("searchList:" + msg);
		if (fragment.getActivity() != null)
			fragment.activity().showShortToast(msg + "");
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
		fragment.completeRequest();
		if (fragment.getActivity() != null)
			fragment.activity().dismissLoadingDialog();
	}

}
