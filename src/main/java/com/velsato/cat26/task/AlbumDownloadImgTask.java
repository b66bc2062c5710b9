/*
 * Asks BaseService.ALBUM_DOWNLOAD for an album's image URLs and hands them to
 * PortraitDownloadUtil, which gets the progress ring and text view passed in at construction.
 * Callers set up the task with setId and, if needed, setDownloadOne before calling request. The
 * AlbumModel is passed through to the download, while the posted album id comes from request's
 * argument. doSuccess parses the data as a list of strings and downloads either all of them or
 * only the one at index.
 */
package com.velsato.cat26.task;

import android.content.Intent;
import android.widget.TextView;

import com.velsato.cat26.F;
import com.velsato.cat26.activity.LoginActivity;
import com.velsato.cat26.model.AlbumModel;
import com.velsato.cat26.util.PortraitDownloadUtil;
import com.velsato.cat26.widget.CircleProgressBar;
import com.velsato.frame.base.BaseActivity;
import com.velsato.frame.base.BaseService;
import com.velsato.frame.net.BaseTask;
import com.velsato.frame.net.ViewResult;
import com.velsato.frame.net.okhttp.OkHttpUtils;
import com.velsato.frame.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AlbumDownloadImgTask extends BaseTask {

    /**
     * Passed unchanged to PortraitDownloadUtil together with tv_progress; this task never updates
     * either view itself.
     */
    private CircleProgressBar circleProgressBar;
    private TextView tv_progress;
    private BaseActivity activity;
    private AlbumModel albumModel;
    /**
     * 是否只下载1张图
     */
    private boolean downloadOne = false;
    /**
     * Zero-based position in the returned URL list, read only when downloadOne is true.
     */
    private int index;

    public AlbumDownloadImgTask(BaseActivity activity, CircleProgressBar circleProgressBar, TextView tv_progress) {
        this.activity = activity;
        this.circleProgressBar = circleProgressBar;
        this.tv_progress = tv_progress;
    }

    /**
     * Despite the name, this only stores the model given to the download utility; the id sent to
     * the server is request's argument.
     */
    public AlbumDownloadImgTask setId(AlbumModel albumModel) {
        this.albumModel = albumModel;
        return this;
    }

    public AlbumDownloadImgTask setDownloadOne(boolean downloadOne, int index) {
        this.index = index;
        this.downloadOne = downloadOne;
        return this;
    }

    public void request(int albumId) {
        activity.showLoadingDialog(activity);
        Map<String, String> map = BaseService.commonReq();
        map.put("albumId", "" + albumId);
        // Needs a signed-in user, because F.user() is used here with no null or login check.
        map.put("userId", "" + F.user().getUserId());
        putParam("req", JsonUtil.Object2Json(map));
        putParam(BaseService.commonParam());
        request(OkHttpUtils.post());
    }

    @Override
    public String getUrl() {
        return BaseService.ALBUM_DOWNLOAD;
    }

    @Override
    public void doSuccess(ViewResult mViewResult, String tips) throws Exception {
        if (mViewResult.getData() != null) {
            List<String> url = JsonUtil.Json2List(mViewResult.getData().toString(), String.class);
            if (downloadOne) {
                List<String> oneUrl = new ArrayList<>();
                // Example: with 3 URLs and index 3 nothing is added, so the utility receives an
                // empty list.
                if (index < url.size()) {
                    oneUrl.add(url.get(index));
                }
                PortraitDownloadUtil.startDownLoadingView(activity, albumModel, tv_progress, circleProgressBar, oneUrl);
            } else {
                PortraitDownloadUtil.startDownLoadingView(activity, albumModel, tv_progress, circleProgressBar, url);
            }
        } else {
            // Missing data gives a fixed toast and the download utility is not called.
            activity.showShortToast("下载失败");
        }
    }

    @Override
    public void doFail(ViewResult result, String msg) {
        activity.showShortToast("" + msg);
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
        activity.dismissLoadingDialog();
    }
}
