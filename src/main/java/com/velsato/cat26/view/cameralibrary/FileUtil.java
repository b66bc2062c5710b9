package com.velsato.cat26.view.cameralibrary;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 视频文件工具
 */
public class FileUtil {

    /**
     * Saves the first frame of a local video as a JPEG in the temp folder and returns its path; the
     * video's own path when no frame can be read.
     */
    public static String getBitmapsFromVideo(String videoPath) {
        File out = new File(System.getProperty("java.io.tmpdir"), new File(videoPath).getName() + ".jpg");
        if (out.exists()) return out.getPath();
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            Bitmap frame = retriever.getFrameAtTime();
            if (frame == null) return videoPath;
            FileOutputStream stream = new FileOutputStream(out);
            frame.compress(Bitmap.CompressFormat.JPEG, 80, stream);
            stream.close();
            return out.getPath();
        } catch (Exception e) {
            return videoPath;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
