/*
 * Runs one backend request and routes its answer. A subclass puts its parameters, then calls
 * request with a GET or POST builder. The okhttp callback parses the body into a ViewResult and
 * posts it to the main thread. There, answer takes one path (login expired, success or failure),
 * calling the subclass hook first and the optional listener second. Both doAfter calls run
 * afterwards, whichever path was taken.
 */
package com.velsato.frame.net;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velsato.frame.net.okhttp.OkHttpUtils;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * One call to the backend: the parameters are kept in a map, the call runs off the main thread,
 * and the answer is handed to doSuccess / doFail / doLogin, then doAfter, on the main thread.
 */
public abstract class BaseTask {
    /**
     * Bound to the main looper, so every hook and listener call runs on the UI thread rather than
     * on okhttp's callback thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * Insertion order is kept, so fields go out in the order they were put, and putting a key
     * again replaces its value. The map itself is handed to the builder.
     */
    private final Map<String, String> params = new LinkedHashMap<>();
    private TaskListener taskListener;

    public interface TaskListener {
        void doSuccess(ViewResult result, String tips);

        void doFial(ViewResult result, String msg);

        void doAfter();

        void doLogin();
    }

    public void setTaskListener(TaskListener taskListener) {
        this.taskListener = taskListener;
    }

    protected void putParam(String key, String value) {
        params.put(key, value);
    }

    protected void putParam(Map<String, String> map) {
        params.putAll(map);
    }

    protected void request(OkHttpUtils.RequestBuilder builder) {
        builder.url(getUrl()).params(params).build().enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ViewResult result = new ViewResult();
                // The code stays ERROR, so answer takes the failure path with this tip.
                result.setTips("网络连接失败，请稍后重试");
                deliver(result);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                deliver(parse(response.body().string()));
            }
        });
    }

    static ViewResult parse(String body) {
        ViewResult result;
        try {
            JSONObject json = JSON.parseObject(body);
            result = new ViewResult();
            // getIntValue yields 0 when code is missing, so a body without a code counts as OK.
            result.setCode(json.getIntValue("code"));
            result.setTips(json.getString("tips"));
            result.setData(json.get("data"));
        } catch (Exception e) {
            // A body that is null or is not a JSON object lands here, with the code left at ERROR.
            result = new ViewResult();
        }
        // After this, tips is never null: an ERROR result gets the data-error text, and any other
        // code gets an empty string.
        if (result.getTips() == null) result.setTips(result.getCode() == ViewResult.ERROR ? "数据异常" : "");
        return result;
    }

    private void deliver(final ViewResult result) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                answer(result);
            }
        });
    }

    private void answer(ViewResult result) {
        try {
            if (result.isLoginExpired()) {
                doLogin();
                if (taskListener != null) taskListener.doLogin();
            } else if (result.isOk()) {
                // If the subclass's doSuccess or the listener's throws, the call becomes a failure
                // with a fresh ERROR result, so both get the fail hooks after a partial success.
                try {
                    doSuccess(result, result.getTips());
                    if (taskListener != null) taskListener.doSuccess(result, result.getTips());
                } catch (Exception e) {
                    e.printStackTrace();
                    ViewResult error = new ViewResult();
                    error.setTips("数据异常");
                    fail(error);
                }
            } else {
                fail(result);
            }
        } finally {
            // Runs after whichever path was taken, even when a hook throws.
            doAfter();
            if (taskListener != null) taskListener.doAfter();
        }
    }

    /**
     * Shared by the refused case and the error case: the subclass doFail runs first, then the
     * listener's doFial, both with the result's tips.
     */
    private void fail(ViewResult result) {
        doFail(result, result.getTips());
        if (taskListener != null) taskListener.doFial(result, result.getTips());
    }

    public abstract String getUrl();

    public abstract Object getEntity();

    public abstract void doSuccess(ViewResult result, String tips) throws Exception;

    public abstract void doFail(ViewResult result, String msg);

    public abstract void doLogin();

    public abstract void doAfter();
}
