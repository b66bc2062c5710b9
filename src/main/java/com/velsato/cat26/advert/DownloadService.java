/*
 * Downloads an advert's package file on the service's worker thread, then asks the system to open
 * it for install. downNewFile runs in the caller: it shows a toast, puts the link and a file name
 * in the intent and starts the service. onHandleIntent fetches the link with the shared OkHttp
 * client and writes the body to a file under F.USER_APK_LOCAL. It then fires an install view
 * intent and posts the result toast to the main looper, because it runs off the UI thread.
 */
package com.velsato.cat26.advert;

import android.app.Activity;
import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.velsato.cat26.F;
import com.velsato.cat26.advert.model.AdvertsModel;
import com.velsato.frame.net.okhttp.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads an advert's app from its link into F.USER_APK_LOCAL, then offers to install it.
 */
public class DownloadService extends IntentService {

    public DownloadService() {
        super("DownloadService");
    }

    public static void downNewFile(AdvertsModel advert, Activity activity) {
        Toast.makeText(activity, "开始下载" + (advert.getAppName() == null ? "" : advert.getAppName()), Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(activity, DownloadService.class);
        intent.putExtra("url", advert.getLinkUrl());
        // The file name is the package name plus .apk, or "advert" plus the id when there is no
        // package name; id 42 gives advert42.apk. A repeat download writes over the earlier file.
        intent.putExtra("name", (advert.getPackName() == null ? "advert" + advert.getId() : advert.getPackName()) + ".apk");
        activity.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        File file = new File(F.USER_APK_LOCAL, intent.getStringExtra("name"));
        String tips;
        try {
            Response response = OkHttpUtils.getInstance().getOkHttpClient()
                    .newCall(new Request.Builder().url(intent.getStringExtra("url")).build()).execute();
            // A non-2xx answer is turned into an exception, so it ends in the same failure toast
            // as a network error.
            if (!response.isSuccessful()) throw new java.io.IOException("HTTP " + response.code());
            file.getParentFile().mkdirs();
            InputStream in = response.body().byteStream();
            FileOutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read reports the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            out.close();
            in.close();
            tips = "下载完成";
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            // NEW_TASK is needed because a service has no activity task to start into.
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(install);
        } catch (Exception e) {
            tips = "下载失败";
        }
        final String text = tips;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
