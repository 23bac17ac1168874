/*
 * Label text and colour string for one game tag. VqsAppInfo keeps a list of these in top_tag, and
 * color stays text until a caller parses it.
 */
package com.sydera.iphoneassess.entity;

/**
 * 游戏标签：文字与背景色（如 #ff6600）
 */
public class TopTag {

    private String name;
    private String color;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
