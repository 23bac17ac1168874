/*
 * Immutable tab description that pairs a tag string with a Fragment that already exists. clss
 * holds that instance, not a Class, and all three values are fixed at construction.
 */
package com.sydera.iphoneassess.entity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * 一个 tab：标签（页序号文本）、对应的页面 Fragment 与参数
 */
public class TabInfo {

    private final String tag;
    private final Fragment clss;
    private final Bundle args;

    public TabInfo(String tag, Fragment clss, Bundle args) {
        this.tag = tag;
        this.clss = clss;
        this.args = args;
    }

    public String getTag() {
        return tag;
    }

    public Fragment getClss() {
        return clss;
    }
}
