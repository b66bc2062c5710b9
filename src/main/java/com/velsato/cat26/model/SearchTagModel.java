/*
 * Carries a search keyword and its one-byte trend state; it is Serializable so it can be passed as
 * one object, and the second constructor sets only the title, which leaves state at 0.
 */
package com.velsato.cat26.model;

import java.io.Serializable;

/**
 * A search keyword with its trend: state 1 rising, -1 falling, otherwise steady.
 */
public class SearchTagModel implements Serializable {
    private String title;
    private byte state;

    public SearchTagModel() {
    }

    public SearchTagModel(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public byte getState() {
        return state;
    }

    public void setState(byte state) {
        this.state = state;
    }
}
