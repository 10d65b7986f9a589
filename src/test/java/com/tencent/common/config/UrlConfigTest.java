/*
 * Checks that UrlConfig reads the base address setting on each call rather than caching it; after
 * each test the setting is cleared.
 */
package com.tencent.common.config;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

public class UrlConfigTest {

    @After
    public void clearSetting() {
        System.clearProperty(UrlConfig.BASE_PROPERTY);
    }

    @Test
    public void addressesFollowTheBaseSettingAtEachCall() {
        System.setProperty(UrlConfig.BASE_PROPERTY, "http://localhost:8123/");
        assertEquals("http://localhost:8123/fcgi-bin/search", UrlConfig.getSearchUrl());
        // The base has no trailing slash here, yet the address still has exactly one slash before
        // the path.
        System.setProperty(UrlConfig.BASE_PROPERTY, "http://localhost:9000");
        assertEquals("http://localhost:9000/fcgi-bin/lyric", UrlConfig.getLyricUrl());
    }
}
