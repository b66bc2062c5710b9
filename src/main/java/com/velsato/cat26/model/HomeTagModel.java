/*
 * Holds one home tag as a plain id and name pair, with only getters and setters.
 */
package com.velsato.cat26.model;

/**
 * 首页标签（图片/视频分类）
 */
public class HomeTagModel {
    private int id;
    private String name;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
}
