/*
 * Publishes a post with its media. request reads each chosen file into memory and adds its base64
 * text and file name under indexed fields. It records a 0 or 1 fuzzy flag per file in the same
 * order, then shows a progress dialog and posts. The callback gets every outcome, including a
 * local read failure, which returns before any dialog or network call; doAfter closes the dialog.
 */
package com.velsato.cat26.task;

import android.util.Base64;

import com.velsato.cat26.F;
import com.velsato.cat26.model.dynamic.DynamicMaterial;
import com.velsato.frame.base.BaseActivity;
import com.velsato.frame.base.BaseService;
import com.velsato.frame.net.BaseTask;
import com.velsato.frame.net.ViewResult;
import com.velsato.frame.net.okhttp.OkHttpUtils;
import com.velsato.frame.util.JsonUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 发布动态：文字、价格、类型（1图片 2视频），每个文件以 base64 表单字段 file0..n 上传，
 * req 中的 fuzzy 列表标出付费（模糊）文件。
 */
public class DynamicPostTask extends BaseTask {
    private BaseActivity activity;
    private CallBack callBack;

    public DynamicPostTask(BaseActivity activity, CallBack callBack) {
        this.activity = activity;
        this.callBack = callBack;
    }

    public void request(String desc, int gold, int type, List<DynamicMaterial> materials) {
        putParam(BaseService.commonParam());
        Map<String, String> map = BaseService.commonReq();
        map.put("userId", "" + F.user().getUserId());
        map.put("desc", desc);
        map.put("gold", "" + gold);
        map.put("type", "" + type);
        // fuzzy entry i lines up with fields file i and name i, so no index may be skipped.
        List<Integer> fuzzy = new ArrayList<>();
        try {
            for (int i = 0; i < materials.size(); i++) {
                File file = new File(materials.get(i).getLocaUrl());
                // Each file is held whole in one array sized by file.length() cast to int, so it
                // must fit in memory; base64 then makes the text about a third larger.
                byte[] bytes = new byte[(int) file.length()];
                FileInputStream in = new FileInputStream(file);
                try {
                    int n = 0;
                    while (n < bytes.length) n += in.read(bytes, n, bytes.length - n);
                } finally {
                    in.close();
                }
                putParam("file" + i, Base64.encodeToString(bytes, Base64.NO_WRAP));
                putParam("name" + i, file.getName());
                // Only material state 2 becomes 1; any other state, including the default 1,
                // becomes 0.
                fuzzy.add(materials.get(i).getState() == 2 ? 1 : 0);
            }
        } catch (IOException e) {
            callBack.result(false, "读取文件失败");
            return;
        }
        map.put("fuzzy", JsonUtil.Object2Json(fuzzy));
        putParam("req", JsonUtil.Object2Json(map));
        // The dialog is shown only after all files are read, so a read failure leaves no dialog to
        // close.
        activity.showProgressDialog("发布中", activity, false);
        request(OkHttpUtils.post());
    }

    @Override
    public String getUrl() {
        return BaseService.DYNAMIC_POST;
    }

    @Override
    public void doSuccess(ViewResult result, String tips) throws Exception {
        callBack.result(true, tips);
    }

    @Override
    public void doFail(ViewResult result, String msg) {
        callBack.result(false, msg);
    }

    @Override
    public void doLogin() {
        callBack.result(false, "用户信息已过期，请重新登录");
    }

    @Override
    public Object getEntity() {
        return null;
    }

    @Override
    public void doAfter() {
        activity.dismissProgressDialog();
    }

    public interface CallBack {
        void result(boolean isOk, String msg);
    }
}
