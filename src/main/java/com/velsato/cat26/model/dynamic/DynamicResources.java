package com.velsato.cat26.model.dynamic;

import java.io.Serializable;

/**
 * One image or video of a post: the full url, the thumbnail shown in the grid, and whether it is
 * paid (shown blurred until the post is bought).
 */
public class DynamicResources implements Serializable {
    private String url;
    private String thumbnailUrl;
    private boolean fuzzy;

    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getThumbnailUrl() { return thumbnailUrl; }
    public void setThumbnailUrl(String thumbnailUrl) { this.thumbnailUrl = thumbnailUrl; }
    public boolean isFuzzy() { return fuzzy; }
    public void setFuzzy(boolean fuzzy) { this.fuzzy = fuzzy; }
}
