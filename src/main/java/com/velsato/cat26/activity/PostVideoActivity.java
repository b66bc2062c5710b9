/*
 * Has no layout of its own: it opens the system video recorder with a 60-second limit, finds the
 * file path of the clip, hands it to EditDynamicActivity with type 2, and then finishes whether or
 * not a clip was made.
 */
package com.velsato.cat26.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.velsato.frame.base.BaseActivity;

/**
 * 拍摄视频（60秒以内），拍好后进入动态编辑
 */
public class PostVideoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE).putExtra(MediaStore.EXTRA_DURATION_LIMIT, 60);
        // Starting an intent that no app can handle would throw, so without a recorder the screen
        // closes with a toast.
        if (intent.resolveActivity(getPackageManager()) == null) {
            showShortToast("没有可用的相机");
            finish();
            return;
        }
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri uri = data == null ? null : data.getData();
        if (resultCode == RESULT_OK && uri != null) {
            String path = uri.getPath();
            // A file URI already holds the path; any other URI is queried for the DATA column, and
            // if that gives no row the URI's own path is kept.
            Cursor cursor = "file".equals(uri.getScheme()) ? null : getContentResolver().query(uri, new String[]{MediaStore.Video.Media.DATA}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) path = cursor.getString(0);
                cursor.close();
            }
            EditDynamicActivity.startActivity(this, path, 2);
        }
        // Reached on cancel and on success alike, so this screen never stays behind the editor.
        finish();
    }
}
