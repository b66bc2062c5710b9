/*
 * Offers an update when the backend's UpdateDo reports a newer version code than the running
 * build. showDialog compares the codes, builds a standard AlertDialog titled with the version name
 * and showing the change text, and on confirmation starts DownloadService with the package URL and
 * a file name. "Later" simply closes the dialog.
 */
package com.velsato.cat26.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;

import com.velsato.cat26.advert.DownloadService;
import com.velsato.frame.base.BaseActivity;
import com.velsato.frame.base.BaseApplication;
import com.velsato.frame.model.UpdateDo;

/**
 * Offers the newer version the backend reports; "立即更新" downloads its package.
 */
public class UpdateDialog {
    private final BaseActivity activity;
    private final UpdateDo update;

    public UpdateDialog(BaseActivity activity, Handler handler, UpdateDo update) {
        this.activity = activity;
        this.update = update;
    }

    /** Shows nothing when this build is already the newest. */
    public void showDialog() {
        // For an installed code of 12, a reported 12 or lower shows nothing and 13 shows the
        // dialog. A finishing activity is skipped because its window is going away.
        if (update.getVersionCode() <= BaseApplication.versionCode || activity.isFinishing()) return;
        // The negative button has no listener, so AlertDialog's default dismiss is all it does.
        new android.app.AlertDialog.Builder(activity)
                .setTitle("发现新版本 " + update.getVersion())
                .setMessage(update.getContent())
                .setNegativeButton("以后再说", null)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // DownloadService reads the package location from "url" and the file name
                        // from "name".
                        Intent intent = new Intent(activity, DownloadService.class);
                        intent.putExtra("url", update.getUrl());
                        // For version "2.1" the file is named cat26-2.1.apk.
                        intent.putExtra("name", "cat26-" + update.getVersion() + ".apk");
                        activity.startService(intent);
                    }
                }).show();
    }
}
