/*
 * A plain bean with a getter and setter per field; userId is an int here, while UserModel holds
 * ids as long.
 */
package com.velsato.frame.model;

/**
 * A user suggested for following after registration.
 */
public class FristAttenModel {
    private int userId;
    private String face;

    public int getUserId() { return userId; }
    public void setUserId(int userId) { this.userId = userId; }
    public String getFace() { return face; }
    public void setFace(String face) { this.face = face; }
}
