/*
 * Wraps one shared okhttp3 client. post() or get() start a RequestBuilder, which is filled with a
 * url, a tag and parameters. build() turns it into a Call on the singleton's client, and the
 * caller enqueues or executes that Call. cancelTag uses the tag to cancel every queued or running
 * call that was made with an equal tag.
 */
package com.velsato.frame.net.okhttp;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The app's HTTP client over okhttp3: post() sends the parameters as form fields, get() as query
 * parameters.
 */
public class OkHttpUtils {
    private static OkHttpUtils instance;
    /**
     * The 15 s connect timeout and 30 s read timeout apply to every Call built here.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();

    public static synchronized OkHttpUtils getInstance() {
        if (instance == null) instance = new OkHttpUtils();
        return instance;
    }

    public OkHttpClient getOkHttpClient() {
        return client;
    }

    public static RequestBuilder post() {
        return new RequestBuilder(true);
    }

    public static RequestBuilder get() {
        return new RequestBuilder(false);
    }

    public void cancelTag(Object tag) {
        // tag must not be null. The queue and the running set are both scanned, so a matching call
        // stops whether or not it has started.
        for (Call call : client.dispatcher().queuedCalls()) if (tag.equals(call.request().tag())) call.cancel();
        for (Call call : client.dispatcher().runningCalls()) if (tag.equals(call.request().tag())) call.cancel();
    }

    public static class RequestBuilder {
        private final boolean post;
        private String url;
        private Object tag;
        private Map<String, String> params;

        RequestBuilder(boolean post) {
            this.post = post;
        }

        public RequestBuilder url(String url) {
            this.url = url;
            return this;
        }

        public RequestBuilder tag(Object tag) {
            this.tag = tag;
            return this;
        }

        public RequestBuilder params(Map<String, String> params) {
            this.params = params;
            return this;
        }

        /**
         * url and params must be set before building. Entries with a null value are skipped, e.g.
         * {a=1, b=null} sends only a=1.
         */
        public Call build() {
            Request.Builder request = new Request.Builder().tag(tag);
            if (post) {
                FormBody.Builder form = new FormBody.Builder();
                for (Map.Entry<String, String> e : params.entrySet()) {
                    if (e.getValue() != null) form.add(e.getKey(), e.getValue());
                }
                request.url(url).post(form.build());
            } else {
                // HttpUrl.parse needs an absolute http or https URL. Each parameter is appended as
                // an encoded query parameter.
                HttpUrl.Builder http = HttpUrl.parse(url).newBuilder();
                for (Map.Entry<String, String> e : params.entrySet()) {
                    if (e.getValue() != null) http.addQueryParameter(e.getKey(), e.getValue());
                }
                request.url(http.build());
            }
            // Built on the singleton's client, so every request shares its dispatcher, which is
            // what cancelTag searches.
            return getInstance().client.newCall(request.build());
        }
    }
}
