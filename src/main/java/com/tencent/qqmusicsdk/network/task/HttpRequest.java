/*
 * Describes one HTTP request: a normalized URL, a non-null array of URLs, an optional callback and
 * lazily created headers, plus public mutable fields for progress, retries, proxy and output. Two
 * requests are equal when their URLs match ignoring case and their callbacks are equal. hashCode
 * follows the same rule, so requests can serve as hash keys.
 */
package com.tencent.qqmusicsdk.network.task;

import com.tencent.qqmusicsdk.network.task.url.UrlValidator;
import com.tencent.qqmusicsdk.network.util.Assert;

import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpHost;

public class HttpRequest {
    private final String url;
    private final String[] urls;
    private Map<String, String> headers;
    private String referer;
    private final TaskCallback callback;
    private boolean aborted;
    private boolean streamable;

    public long startTime;
    public boolean completed;
    public boolean finished;
    public int retryCount;
    public long downloadedBytes;

    public HttpHost proxy;
    public long contentLength;

    public TransferMode mode;

    public int maxRetries;
    public boolean resumable;
    public OutputStream outputStream;


    public HttpRequest(String url, String[] urls, boolean streamable, TaskCallback callback) {
        aborted = false;
        this.streamable = false;
        resumable = false;
        finished = false;
        completed = false;
        retryCount = 0;
        downloadedBytes = 0;
        startTime = 0;
        maxRetries = 5;
        mode = TransferMode.FastMode;
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;
        }
        Assert.assertTrue(UrlValidator.isValid(url) && urls != null);
        this.url = url;
        this.urls = urls;
        this.callback = callback;
        this.streamable = streamable;
    }

    public void putHeader(String key, String val) {
        // Null keys or values are ignored. The map is created on the first accepted header, so
        // getHeaders returns null until then.
        if (key == null || val == null) return;
        if (headers == null) {
            headers = new HashMap<String, String>();
        }
        headers.put(key, val);
    }

    public void setReferer(String referer) {
        this.referer = referer;
    }

    public String getReferer() {
        return referer;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public boolean isStreamable() {
        return streamable;
    }

    public void abort() {
        aborted = true;
    }

    public boolean isAborted() {
        return aborted;
    }

    public String getUrl() {
        return url;
    }

    public String getFirstUrl() {
        // Returns null for an empty urls array.
        if (urls != null && urls.length > 0) {
            return urls[0];
        }
        return null;
    }

    public String[] getUrls() {
        return urls;
    }

    public TaskCallback getCallback() {
        return callback;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || (!(o instanceof HttpRequest))) {
            return false;
        }

        HttpRequest other = (HttpRequest) o;
        // Callbacks are compared with their own equals, and two null callbacks count as equal.
        return url.equalsIgnoreCase(other.url) && equalsNullable(callback, other.callback);
    }

    private static boolean equalsNullable(final Object o, final Object other) {
        return (o == null) ? other == null : o.equals(other);
    }

    @Override
    public int hashCode() {
        int hashCode = 17;
        hashCode = 31 * hashCode + hashIgnoreCase(url);
        hashCode = 31 * hashCode + hashNullable(callback);
        return hashCode;
    }

    private static int hashNullable(final Object o) {
        return o == null ? 0 : o.hashCode();
    }

    private static int hashIgnoreCase(final String s) {
        int h = 0;
        for (int i = 0; i < s.length(); i++) {
            // Folds each char through upper case and then lower case, matching the
            // equalsIgnoreCase test in equals so that equal requests hash alike.
            h = 31 * h + Character.toLowerCase(Character.toUpperCase(s.charAt(i)));
        }
        return h;
    }
}
