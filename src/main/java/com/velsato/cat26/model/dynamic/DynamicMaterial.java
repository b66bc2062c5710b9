package com.velsato.cat26.model.dynamic;

import java.io.Serializable;

/**
 * A local image or video chosen for a new post. State 1 is free, 2 is paid (blurred for others).
 */
public class DynamicMaterial implements Serializable {
    private String locaUrl;
    private byte state = 1;

    public String getLocaUrl() { return locaUrl; }
    public void setLocaUrl(String locaUrl) { this.locaUrl = locaUrl; }
    public byte getState() { return state; }
    public void setState(byte state) { this.state = state; }
}
