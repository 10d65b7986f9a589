/*
 * Uses the URL from its first path slash onward as the key.
 */
package com.tencent.qqmusicsdk.network.task;

class FullPathResolver extends UrlPathResolver {

    /**
     * Extract uri's path part as key.
     */
    @Override
    public String extract(String uri) {
        String key = null;
        int from = -1;
        if (startsWithIgnoreCase(uri, "http://")) {
            from = uri.indexOf("/", "http://".length());
        } else if (startsWithIgnoreCase(uri, "https://")) {
            from = uri.indexOf("/", "https://".length());
        } else {
            from = uri.indexOf("/");
        }
        if (from != -1) {
            key = uri.substring(from);
        }
        return key;
    }
}
