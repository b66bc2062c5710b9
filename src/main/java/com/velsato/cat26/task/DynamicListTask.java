/*
 * Fetches one page of dynamic items and hands it to a DynamicView, appending it on load more or
 * replacing on refresh, as chosen in the constructor. The type byte picks the endpoint in getUrl
 * and also how doSuccess parses the data: the attention list arrives wrapped in a DynamicTotal,
 * the others as a plain list. Callers set type and, if needed, toUserId through the chained
 * setters before calling request, because request, getUrl and doSuccess all read them. doAfter
 * tells the view the request has completed.
 */
package com.velsato.cat26.task;

import com.velsato.cat26.F;
import com.velsato.cat26.activity.view.DynamicView;
import com.velsato.cat26.model.dynamic.DynamicModel;
import com.velsato.cat26.model.dynamic.DynamicTotal;
import com.velsato.frame.base.BaseService;
import com.velsato.frame.net.BaseTask;
import com.velsato.frame.net.ViewResult;
import com.velsato.frame.net.okhttp.OkHttpUtils;
import com.velsato.frame.util.JsonUtil;

import java.util.List;
import java.util.Map;

public class DynamicListTask extends BaseTask {
    private DynamicView view;
    private boolean isLoadMore;
    /**
     * Compared against DynamicView.DYNAMIC_USER_LIST and DYNAMIC_ATTEN_LIST; any other value
     * selects BaseService.DYNAMIC_LIST.
     */
    private byte type;
    private long toUserId;

    public DynamicListTask(DynamicView view, boolean isLoadMore) {
        this.view = view;
        this.isLoadMore = isLoadMore;
    }

    public DynamicListTask setType(byte type) {
        this.type = type;
        return this;
    }


    public void request(int page, int pageSize) {
        // When F.user() returns null nothing is queued, so neither requestMore nor requestRefresh
        // is reached from this call.
        if (F.user() == null) {
            return;
        }
        // Only the attention list adds the common params; the other types send just the req JSON.
        if (type == DynamicView.DYNAMIC_ATTEN_LIST) {
            putParam(BaseService.commonParam());
        }
        Map<String, String> map = BaseService.commonReq();
        map.put("page", "" + page);
        map.put("userId", "" + F.user().getUserId());
        map.put("pageSize", "" + pageSize);
        // Zero means unset, so toUserId is left out of the req JSON.
        if (toUserId != 0) {
            map.put("toUserId", String.valueOf(toUserId));
        }
        putParam("req", JsonUtil.Object2Json(map));
        request(OkHttpUtils.post());
    }

    public DynamicListTask setToUserId(long toUserId) {
        this.toUserId = toUserId;
        return this;
    }

    @Override
    public String getUrl() {
        return type == DynamicView.DYNAMIC_USER_LIST ? BaseService.DYNAMIC_USER_LIST : (type == DynamicView.DYNAMIC_ATTEN_LIST) ? BaseService.DYNAMIC_ATTEN_LIST : BaseService.DYNAMIC_LIST;
    }

    @Override
    public void doSuccess(ViewResult mViewResult, String tips) throws Exception {
        if (mViewResult.getData() != null) {
            List<DynamicModel> dynamicModels = null;
            if (type == DynamicView.DYNAMIC_ATTEN_LIST) {
                DynamicTotal dynamicTotal = JsonUtil.Json2T(mViewResult.getData().toString(), DynamicTotal.class);
                // When parsing gives null or hasResult is false, dynamicModels stays null and that
                // null is what the view receives.
                if (dynamicTotal != null && dynamicTotal.isHasResult()) {
                    dynamicModels = dynamicTotal.getDynamics();
                }
            } else {
                dynamicModels = JsonUtil.Json2List(mViewResult.getData().toString(), DynamicModel.class);
            }
            if (isLoadMore) {//加载更多
                view.requestMore(dynamicModels);
            } else {//刷新
                view.requestRefresh(dynamicModels);
            }
        }
    }

    @Override
    public void doFail(ViewResult mViewResult, String tips) {
    }

    @Override
    public Object getEntity() {
        return null;
    }

    @Override
    public void doLogin() {

    }

    @Override
    public void doAfter() {
        view.completeRequest();
    }
}
