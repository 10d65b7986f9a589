package com.tencent.music.common;

import android.content.Context;

import com.tencent.common.config.UrlConfig;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPInputStream;

/**
 * The statistics server's address and the reading of its replies.
 */
public class RequestHelper {

    /**
     * The statistics upload goes to the same server base as the other requests (UrlConfig).
     */
    public static String getStatisticsUrl() {
        String base = System.getProperty(UrlConfig.BASE_PROPERTY, "");
        if (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        return base + "/fcgi-bin/statistics";
    }

    /**
     * The reply from offset on as text, unzipped first when it is gzip data. key is unused.
     */
    public static String parseResponse(Context context, String key, int offset, byte[] response) {
        if (response == null || offset >= response.length) {
            return null;
        }
        byte[] data = response;
        try {
            if (response.length - offset > 1 && (response[offset] & 0xff) == 0x1f && (response[offset + 1] & 0xff) == 0x8b) {
                GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(response, offset, response.length - offset));
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
                in.close();
                return out.toString("UTF-8");
            }
            return new String(data, offset, data.length - offset, "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }
}
