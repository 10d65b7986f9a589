/*
 * Caches one image URL with three timestamps. setUrl stamps the add time, getUrl stamps the last
 * use time, and shouldReload compares the add and match times with the current clock to decide
 * whether the URL is stale.
 */
package com.tencent.qqmusiclocalplayer.model;

import android.text.TextUtils;

/**
 * 图片URL信息
 */
public class ImageUrlInfo {
    private String url = "";
    private long addTime;
    private long matchTime;
    private long lastUseTime;

    /**
     * Reading the URL has a side effect: it records the read as the last use time.
     */
    public String getUrl() {
        lastUseTime = System.currentTimeMillis();
        return url;
    }

    /**
     * Calling setAddTime after this overrides the time stamped here.
     */
    public void setUrl(String mUrl) {
        addTime = System.currentTimeMillis();
        this.url = mUrl;
    }

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public long getLastUseTime() {
        return lastUseTime;
    }

    public void setLastUseTime(long lastUseTime) {
        this.lastUseTime = lastUseTime;
    }

    public void setMatchTime(long matchTime) {
        this.matchTime = matchTime;
    }

    /**
     * TextUtils.isEmpty also treats a null URL as empty. An empty URL is reloaded when it was
     * added more than 43,200,000 ms (12 hours) ago, or when a match was set less than 13,000 ms
     * ago. A matchTime left at 0 never meets the second test. A non-empty URL is reloaded after
     * 2,592,000,000 ms (30 days), computed as a long because of the trailing 1000L.
     */
    public boolean shouldReload() {
        if (TextUtils.isEmpty(url)) {
            return System.currentTimeMillis() - addTime > 12 * 60 * 60 * 1000L ||
                    System.currentTimeMillis() - matchTime < 13000L;
        } else {
            return System.currentTimeMillis() - addTime > 30 * 24 * 60 * 60 * 1000L;
        }
    }
}
