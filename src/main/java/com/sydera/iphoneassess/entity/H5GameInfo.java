package com.sydera.iphoneassess.entity;

/**
 * H5 游戏（邀请好友玩游戏列表）
 */
public class H5GameInfo {

    private String appID;
    private String title;
    private String icon;

    public String getAppID() {
        return appID;
    }

    public void setAppID(String appID) {
        this.appID = appID;
    }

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
}
