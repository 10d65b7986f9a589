/*
 * Turns a URL into a path key through a subclass's extract. Two shared instances are provided:
 * fullPath keeps the query and fragment, and withoutFragment drops the text from the first '#'.
 */
package com.tencent.qqmusicsdk.network.task;

import android.text.TextUtils;

import com.tencent.qqmusicsdk.network.util.UrlUtils;

public abstract class UrlPathResolver {

    public final String resolve(String url) {
        // Empty strings and non-URLs come back unchanged; otherwise extract may still return null.
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        if (!UrlUtils.isUrl(url)) {
            return url;
        }
        String path = extract(url);
        return path;
    }

    public abstract String extract(String url);

    static boolean startsWithIgnoreCase(String str, String prefix) {
        if (str == prefix) {
            return true;
        }
        if ((str == null) || (prefix == null)) {
            return false;
        }
        return str.regionMatches(true, 0, prefix, 0, prefix.length());
    }

    public static final UrlPathResolver fullPath = new FullPathResolver();
    public static final UrlPathResolver withoutFragment = new FragmentStrippingResolver();
}
