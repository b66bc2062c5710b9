/*
 * Files are copied one after another on a new background thread. Each step posts its progress
 * through a Handler on the main looper, so the views are touched only there. A last post hides the
 * views and shows a toast.
 */
package com.velsato.cat26.util;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.velsato.cat26.F;
import com.velsato.cat26.model.AlbumModel;
import com.velsato.cat26.widget.CircleProgressBar;
import com.velsato.frame.base.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.List;

/**
 * 下载专辑图片到 F.USER_PIC_LOCAL/<专辑id>/，进度显示在列表行的圆形进度条（可为空）
 */
public class PortraitDownloadUtil {

    public static void startDownLoadingView(final BaseActivity activity, final AlbumModel model, final TextView tvProgress,
                                            final CircleProgressBar progressBar, final List<String> urls) {
        // An empty or null list starts no thread and only shows the toast.
        if (urls == null || urls.isEmpty()) {
            activity.showShortToast("没有可下载的图片");
            return;
        }
        final Handler handler = new Handler(Looper.getMainLooper());
        // Shows 0% at once on the calling thread, which must be the main thread because it touches
        // views.
        show(tvProgress, progressBar, 0);
        new Thread(new Runnable() {
            @Override
            public void run() {
                File dir = new File(F.USER_PIC_LOCAL, String.valueOf(model.getId()));
                // If the folder cannot be made, each open below fails and is logged, so the run
                // ends with the failure toast.
                dir.mkdirs();
                int done = 0;
                for (String url : urls) {
                    try (InputStream in = new URL(url).openStream();
                         OutputStream out = new FileOutputStream(new File(dir, url.substring(url.lastIndexOf('/') + 1)))) {
                        byte[] buf = new byte[8192];
                        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                        // Counts only files copied to the end; a failed URL is logged and the loop
                        // moves on.
                        done++;
                    } catch (Exception e) {
                        com.velsato.frame.util.LogUtil.d("download " + url + ": " + e);
                    }
                    // Progress counts successes, not attempts. With 3 URLs where the first fails,
                    // the bar shows 0, then 33, then 66, and never reaches 100.
                    final int progress = done * 100 / urls.size();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            show(tvProgress, progressBar, progress);
                        }
                    });
                }
                final int ok = done;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (tvProgress != null) tvProgress.setVisibility(View.GONE);
                        if (progressBar != null) progressBar.setVisibility(View.GONE);
                        // The success toast needs every URL copied; any failure gives the other
                        // toast.
                        activity.showShortToast(ok == urls.size() ? "下载完成" : "下载失败");
                    }
                });
            }
        }).start();
    }

    /**
     * Sets both views visible on every call, so they reappear even if they were hidden; a null
     * view is skipped.
     */
    private static void show(TextView tvProgress, CircleProgressBar progressBar, int progress) {
        if (tvProgress != null) {
            tvProgress.setVisibility(View.VISIBLE);
            tvProgress.setText(progress + "%");
        }
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(progress);
        }
    }
}
