/*
 * Holds three colours as ints, each 0 until its setter runs: the main rgb, the title text colour
 * and the body text colour.
 */
package com.tencent.qqmusiclocalplayer.model;

/**
 * 从封面提取的主色和文字颜色。
 */
public class SimplePaletteColor {
    private int rgb;
    private int titleTextColor;
    private int bodyTextColor;

    public int getRgb() {
        return rgb;
    }

    public void setRgb(int rgb) {
        this.rgb = rgb;
    }

    public void setTitleTextColor(int titleTextColor) {
        this.titleTextColor = titleTextColor;
    }

    public int getBodyTextColor() {
        return bodyTextColor;
    }

    public void setBodyTextColor(int bodyTextColor) {
        this.bodyTextColor = bodyTextColor;
    }
}
