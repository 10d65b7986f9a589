/*
 * Records one exposure item with command 1000011, carrying the exposure type as id. The
 * constructor closes and records it, so nothing more is needed.
 */
package com.tencent.qqmusiclocalplayer.business.statistics;

import com.tencent.encoding.LogUtil;

public class ExposureStatistics extends StatisticsXmlBuilder {
    private final String KEY_ID = "id";
    private final String KEY_RES_TYPE = "restype";
    private final String KEY_RES_ID = "resid ";

    public ExposureStatistics(int type) {
        super(1000011);
        LogUtil.log("ExposureStatistics","ExposureStatistics type = "+type);
        appendParam(KEY_ID, type);//曝光ID
        endItem();
    }
}
