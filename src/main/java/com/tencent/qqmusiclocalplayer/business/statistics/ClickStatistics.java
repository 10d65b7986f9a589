/*
 * Builds one click record with command 62. The base constructor writes the common header, then the
 * click type goes in clicktype with clickid fixed at 0. endItem closes the item and hands it to
 * StatisticsManager. Constructing the object is enough to record it, so callers need not keep the
 * instance.
 */
package com.tencent.qqmusiclocalplayer.business.statistics;

import com.tencent.encoding.LogUtil;

/**
 * 点击统计
 */
public class ClickStatistics extends StatisticsXmlBuilder{

    private final String KEY_COUNT = "count";
    private final String KEY_APP_NAME = "appname";
    private final String KEY_CLICK_ID = "clickid";
    private final String KEY_CLICK_TYPE = "clicktype";
    private final String KEY_ID = "id";
    private final String KEY_TYPE = "type";
    private final String KEY_FROM = "from";
    private final String KEY_TJSTR = "tjstr";
    private final String KEY_POS = "pos";
    private final String KEY_TARGETTYPE = "targettype";
    private final String KEY_CT = "ct";
    private final String KEY_CV= "cv";
    private final String KEY_TARGETID = "targetid";
    private final String KEY_SONGID = "songid";
    private final String KEY_FOCUSID = "focusid";


    private final String KEY_UDID = "udid";
    private final String KEY_OPENUDID_BACK = "openudid";

    private final String KEY_PAY_CHANNEL="paychannel";
    private final String KEY_RESULT = "result";
    private final String KEY_FROM_TAG = "from";
    private final String KEY_TJ_TAG = "tj_str";

    public ClickStatistics(int type) {
        super(62);
        LogUtil.log("ClickStatistics","ClickStatistics type = "+type);
        appendParam(KEY_CLICK_ID, 0);
        appendParam(KEY_CLICK_TYPE, type);
        // Must follow the last appendParam, since it closes the tag and sends a copy of the text.
        endItem();
    }
}
