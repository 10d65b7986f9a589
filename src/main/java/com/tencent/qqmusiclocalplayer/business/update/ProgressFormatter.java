/*
 * Turns a part of a total into a truncated whole-percent string, so 2500 of 10000 gives "25%".
 */
package com.tencent.qqmusiclocalplayer.business.update;

/**
 * 进度格式化工具
 */
public class ProgressFormatter {

    /**
     * 格式化百分比进度
     */
    public static String formatPercent(int current, int total) {
        return (current * 100 / total) + "%";
    }
}
