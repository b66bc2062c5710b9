/*
 * Loads one page of albums for a home tag and feeds them to a PortraitView. request posts the tag
 * id, type, page, size and, when F.user() is non-null, its user id, all as strings in one JSON
 * "req" parameter. The isLoadMore flag fixed at construction decides whether parsed albums are
 * appended with requestMore or replace the list with requestRefresh. doAfter calls completeRequest
 * on the view.
 */
package com.velsato.cat26.task;

import com.velsato.cat26.F;
import com.velsato.cat26.activity.view.PortraitView;
import com.velsato.cat26.model.AlbumModel;
import com.velsato.frame.base.BaseService;
import com.velsato.frame.net.BaseTask;
import com.velsato.frame.net.ViewResult;
import com.velsato.frame.net.okhttp.OkHttpUtils;
import com.velsato.frame.util.JsonUtil;

import java.util.List;
import java.util.Map;

public class MainListTask extends BaseTask {
    private PortraitView portraitView;
    private boolean isLoadMore;

    public MainListTask(PortraitView portraitView, boolean isLoadMore) {
        this.portraitView = portraitView;
        this.isLoadMore = isLoadMore;
    }

    public void request(int tagId, byte type, int page, int size) {
        Map<String, String> map = BaseService.commonReq();
        map.put("tagId", tagId + "");
        map.put("type", type + "");
        if (F.user() != null)
            map.put("userId", F.user().getUserId() + "");
        map.put("page", page + "");
        map.put("size", size + "");
        putParam("req", JsonUtil.Object2Json(map));
        request(OkHttpUtils.post());
    }

    @Override
    public String getUrl() {
        return BaseService.HOME_LIST_ALBUM;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void doSuccess(ViewResult mViewResult, String tips) throws Exception {
        // Null data or a null parsed list reaches neither requestMore nor requestRefresh, leaving
        // the view's list untouched.
        if (mViewResult.getData() != null) {
            List<AlbumModel> albumModels = JsonUtil.Json2List(mViewResult.getData().toString(), AlbumModel.class);
            if (albumModels != null) {
                if (isLoadMore) portraitView.requestMore(albumModels);
                else portraitView.requestRefresh(albumModels);
            }
        }
    }

    @Override
    public void doFail(ViewResult result, String msg) {
        // Concatenating with "" turns a null msg into the text "null" before it is shown.
        portraitView.getActivity().showShortToast("" + msg);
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
        portraitView.completeRequest();
    }
}
