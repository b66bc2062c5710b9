// Stand-in for PictureSelector's LocalMedia (no registry serves it): one picked image or video.
package com.yalantis.ucrop.entity;

import java.io.Serializable;

public class LocalMedia implements Serializable {
    private String path;
    private String compressPath;
    private int type;//1 image, 2 video

    public LocalMedia(String path, String compressPath, int type) {
        this.path = path;
        this.compressPath = compressPath;
        this.type = type;
    }

    public String getPath() { return path; }
    public String getCompressPath() { return compressPath; }
    public int getType() { return type; }
}
