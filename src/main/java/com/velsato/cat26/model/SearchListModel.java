package com.velsato.cat26.model;

import java.util.List;

/**
 * One page of search results; when hasResult is false, albums holds the server's recommendations.
 */
public class SearchListModel {
    private List<UserAlbumModel> albums;
    private boolean hasResult;

    public List<UserAlbumModel> getAlbums() {
        return albums;
    }

    public void setAlbums(List<UserAlbumModel> albums) {
        this.albums = albums;
    }

    public boolean isHasResult() {
        return hasResult;
    }

    public void setHasResult(boolean hasResult) {
        this.hasResult = hasResult;
    }
}
