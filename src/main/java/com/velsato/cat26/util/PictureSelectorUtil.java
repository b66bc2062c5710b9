package com.velsato.cat26.util;

import com.luck.picture.lib.model.PictureConfig;
import com.velsato.frame.base.BaseActivity;

/**
 * 图片/视频选择
 */
public class PictureSelectorUtil {

    /**
     * mode 1 takes from the camera, 2 from the gallery; pictures come back compressed (the
     * compress path is what the post uses).
     */
    public static void showPictureSelector(BaseActivity activity, int mode, int crop, int maxCount, PictureConfig.OnSelectResultCallback callback) {
        PictureConfig.open(activity, PictureConfig.TYPE_IMAGE, mode == 1, maxCount, true, callback);
    }

    public static void showVideoSelector(BaseActivity activity, int maxCount, PictureConfig.OnSelectResultCallback callback) {
        PictureConfig.open(activity, PictureConfig.TYPE_VIDEO, false, maxCount, false, callback);
    }
}
