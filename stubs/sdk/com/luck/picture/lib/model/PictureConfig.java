// Stand-in for the PictureSelector library (no registry serves it): lists the device's images or videos in a multi-choice dialog and hands the chosen ones to the callback.
package com.luck.picture.lib.model;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.widget.Toast;

import com.yalantis.ucrop.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PictureConfig {
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;

    /**
     * Lists the images (type 1) or videos (type 2) of the camera folder (fromCamera) or of the
     * pictures/movies and camera folders, newest first; up to maxCount may be chosen.
     */
    public static void open(Activity activity, final int type, boolean fromCamera, final int maxCount,
                            final boolean compress, final OnSelectResultCallback callback) {
        List<File> dirs = new ArrayList<>();
        dirs.add(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
        if (!fromCamera) {
            dirs.add(Environment.getExternalStoragePublicDirectory(type == TYPE_VIDEO ? Environment.DIRECTORY_MOVIES : Environment.DIRECTORY_PICTURES));
        }
        final List<File> files = new ArrayList<>();
        for (File dir : dirs) {
            // Only files directly inside each folder are listed, not those in its subfolders, and
            // they are offered as names in a plain dialog; the library itself shows the device's
            // whole media store in its own gallery screen.
            File[] list = dir.listFiles();
            if (list == null) continue;
            for (File f : list) {
                String name = f.getName().toLowerCase();
                boolean video = name.endsWith(".mp4") || name.endsWith(".3gp");
                boolean image = name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png");
                if (type == TYPE_VIDEO ? video : image) files.add(f);
            }
        }
        if (files.isEmpty()) {
            Toast.makeText(activity, type == TYPE_VIDEO ? "没有找到视频" : "没有找到图片", Toast.LENGTH_SHORT).show();
            return;
        }
        String[] names = new String[files.size()];
        for (int i = 0; i < names.length; i++) names[i] = files.get(i).getName();
        final boolean[] checked = new boolean[names.length];
        new AlertDialog.Builder(activity)
                .setTitle(type == TYPE_VIDEO ? "选择视频" : "选择图片（最多" + maxCount + "张）")
                .setMultiChoiceItems(names, checked, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        int count = 0;
                        for (boolean c : checked) if (c) count++;
                        if (count > maxCount) {
                            checked[which] = false;
                            ((AlertDialog) dialog).getListView().setItemChecked(which, false);
                        }
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        List<LocalMedia> result = new ArrayList<>();
                        for (int i = 0; i < checked.length; i++) {
                            if (!checked[i]) continue;
                            String path = files.get(i).getPath();
                            // Nothing is compressed in this stub: with compress set, an image's
                            // compressed path is just its own path, where the library writes a
                            // compressed copy.
                            result.add(new LocalMedia(path, compress && type == TYPE_IMAGE ? path : null, type));
                        }
                        if (!result.isEmpty()) callback.onSelectSuccess(result);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    public interface OnSelectResultCallback {
        void onSelectSuccess(List<LocalMedia> resultList);
    }
}
