/*
 * Plain holder for one evaluation entry with a title, an icon and a view count; views is text, so
 * any counting or sorting on it needs parsing first.
 */
package com.sydera.iphoneassess.entity;

/**
 * 评测
 */
public class PingCe {

    private String title;
    private String icon;
    // 浏览人数
    private String views;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getViews() {
        return views;
    }

    public void setViews(String views) {
        this.views = views;
    }
}
