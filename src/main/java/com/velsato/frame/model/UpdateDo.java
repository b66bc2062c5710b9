/*
 * A plain bean with a getter and setter per field. versionCode is an int, like
 * BaseApplication.versionCode, and version is text.
 */
package com.velsato.frame.model;

/**
 * The newest version the backend offers.
 */
public class UpdateDo {
    /**
     * Display text; the numeric comparison belongs to versionCode.
     */
    private String version;
    private int versionCode;
    private String content;
    /**
     * Returned as it was set, with no parsing or checking.
     */
    private String url;

    public String getVersion() { return version; }
    public void setVersion(String version) { this.version = version; }
    public int getVersionCode() { return versionCode; }
    public void setVersionCode(int versionCode) { this.versionCode = versionCode; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
}
