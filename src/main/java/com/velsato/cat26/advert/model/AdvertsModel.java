/*
 * Holds one advert as a plain serializable bean: links for the image, icon and target, the app and
 * package names, a description and a download count, plus a tag that picks web or download
 * behaviour. Every field but the tag is a string, so the download count is shown as given, not
 * parsed.
 */
package com.velsato.cat26.advert.model;

import java.io.Serializable;

/**
 * One advert of the advert service's config.
 */
public class AdvertsModel implements Serializable {
    /**
     * Used in the fallback download file name when packName is null.
     */
    private String id;
    private String imageUrl;
    private String linkUrl;
    /**
     * When set, it becomes the downloaded file's name with .apk appended.
     */
    private String packName;
    private String iconUrl;
    private String appName;
    private String desc;
    /**
     * The text shown inside the list row's blue count span.
     */
    private String downloads;
    /** 2: a web advert (its link opens in the app); otherwise an app to download. */
    private int tag;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public String getLinkUrl() { return linkUrl; }
    public void setLinkUrl(String linkUrl) { this.linkUrl = linkUrl; }
    public String getPackName() { return packName; }
    public void setPackName(String packName) { this.packName = packName; }
    public String getIconUrl() { return iconUrl; }
    public void setIconUrl(String iconUrl) { this.iconUrl = iconUrl; }
    public String getAppName() { return appName; }
    public void setAppName(String appName) { this.appName = appName; }
    public String getDesc() { return desc; }
    public void setDesc(String desc) { this.desc = desc; }
    public String getDownloads() { return downloads; }
    public void setDownloads(String downloads) { this.downloads = downloads; }
    public int getTag() { return tag; }
    public void setTag(int tag) { this.tag = tag; }
}
