/*
 * Loads the album tag list for the mall tab and passes it to TabMallFragment. The constructor
 * takes the hosting activity from the fragment at that moment, so the fragment must already be
 * attached. request shows that activity's loading dialog and posts the type byte as JSON, and
 * doAfter dismisses the dialog. Missing data and failed requests both lead to showLoadTagFailView.
 */
package com.velsato.cat26.task;

import com.velsato.cat26.fragment.TabMallFragment;
import com.velsato.cat26.model.HomeTagModel;
import com.velsato.frame.base.BaseActivity;
import com.velsato.frame.base.BaseService;
import com.velsato.frame.net.BaseTask;
import com.velsato.frame.net.ViewResult;
import com.velsato.frame.net.okhttp.OkHttpUtils;
import com.velsato.frame.util.JsonUtil;

import java.util.List;
import java.util.Map;

public class MainTagTask extends BaseTask {
    private TabMallFragment fragment;
    private BaseActivity activity;


    public MainTagTask(TabMallFragment fragment) {
        this.fragment = fragment;
        // getActivity() is read once here, and the cast requires the host to be a BaseActivity.
        activity = (BaseActivity) fragment.getActivity();

    }

    public void request(byte type) {
        activity.showLoadingDialog(activity);
        Map<String, String> map = BaseService.commonReq();
        map.put("type", type + "");
        putParam("req", JsonUtil.Object2Json(map));
        request(OkHttpUtils.post());
    }

    @Override
    public String getUrl() {
        return BaseService.HOME_TAG_ALBUM;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void doSuccess(ViewResult mViewResult, String tips) throws Exception {
        if (mViewResult.getData() != null) {
            List<HomeTagModel> homeTagModels = JsonUtil.Json2List(mViewResult.getData().toString(), HomeTagModel.class);
            // The parsed list is passed to initTagList without a null check.
            fragment.initTagList(homeTagModels);
        } else fragment.showLoadTagFailView();
    }

    @Override
    public void doFail(ViewResult result, String msg) {
        fragment.showLoadTagFailView();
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
        activity.dismissLoadingDialog();
    }
}
