/*
 * Converts between beans and JSON with a new Gson instance on each call. The byte variants wrap
 * the string ones using the platform default charset. Null or empty input throws
 * InvalidParameterException, a runtime exception, before any parsing.
 */
package com.tencent.qqmusiclocalplayer.util;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.security.InvalidParameterException;

/**
 * JSON与对象互转
 */
public class JsonUtil {
    /**
     * JSON字节数组转换成数据Bean
     */
    static public <T> T fromJson2(Class<T> clazz, byte[] bytes) {
        // Checked here as well as in fromJson3, because new String on null bytes would fail before
        // that check could run.
        if (bytes == null || bytes.length == 0) {
            throw new InvalidParameterException();
        }

        return fromJson3(clazz, new String(bytes));
    }

    static public <T> T fromJson3(Class<T> clazz, String json) {
        if (TextUtils.isEmpty(json) || clazz == null) {
            throw new InvalidParameterException();
        }

        T result = null;
        long now = System.currentTimeMillis();

        try {
            Gson gson = new Gson();
            // Gson fills the fields of clazz by name. Parse errors propagate to the caller
            // unchanged.
            result = gson.fromJson(json, clazz);
        } catch (Exception e) {
            throw e;
        }

        now = System.currentTimeMillis() - now;

        return result;
    }

    /**
     * A null bean is rejected up front, so the result comes straight from Gson's output.
     */
    static public <T> String toJson2(T bean) {
        if (bean == null) {
            throw new InvalidParameterException();
        }

        String string = null;

        try {
            Gson gson = new Gson();
            string = gson.toJson(bean);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
        return string;
    }

    /**
     * 数据Bean转换成JSON字节数组
     */
    static public <T> byte[] toBytes(T bean) {
        String string = toJson2(bean);
        if (string != null) {
            // Encoded with the platform default charset, matching the decoding in fromJson2.
            return string.getBytes();
        }

        return null;
    }
}
