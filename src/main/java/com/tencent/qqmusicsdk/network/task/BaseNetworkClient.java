/*
 * Holds the shared setup for a network client: context, proxy, cache and policy objects, an
 * optional URL path resolver and an executor. Subclasses supply enqueue, execute and cancel. The
 * constructor fetches a cache manager for the given context. Cache keys come from passing a URL
 * through the path resolver, if one is set, and then hashing the resulting path, so the resolver
 * decides which URLs share a key.
 */
package com.tencent.qqmusicsdk.network.task;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.qqmusicsdk.network.storage.cache.CacheManagerFactory;
import com.tencent.qqmusicsdk.network.storage.cache.manager.CacheManager;
import com.tencent.qqmusicsdk.network.task.cache.CacheCallback;
import com.tencent.qqmusicsdk.network.task.cache.CacheHandler;
import com.tencent.qqmusicsdk.network.task.cache.CacheStore;
import com.tencent.qqmusicsdk.network.task.policy.ConnectionPool;
import com.tencent.qqmusicsdk.network.task.policy.DataReader;
import com.tencent.qqmusicsdk.network.task.policy.FileStore;
import com.tencent.qqmusicsdk.network.task.policy.RateLimiter;
import com.tencent.qqmusicsdk.network.task.policy.RetryPolicy;
import com.tencent.qqmusicsdk.network.util.concurrent.TaskExecutor;

import java.util.UUID;
import java.util.concurrent.Executor;

import org.apache.http.HttpHost;

public abstract class BaseNetworkClient {

    protected Context context = null;
    protected HttpHost proxyHost;
    protected String label;

    protected CacheStore cacheStore;

    protected ProgressListener progressListener;

    public DataReader dataReader;

    protected RateLimiter rateLimiter;
    protected RetryPolicy retryPolicy;
    protected ConnectionPool connectionPool;

    protected CacheCallback secondaryCallback;
    protected CacheCallback primaryCallback;

    protected CacheManager cacheManager;
    protected CacheHandler requestHandler;
    protected FileStore fileStore;
    protected TransferMode transferMode = TransferMode.FastMode;
    protected ConnectionPool cookieStore;

    protected TaskExecutor executor;

    public BaseNetworkClient(Context ctx, String followLocation) {
        context = ctx;
        label = followLocation;

        cacheManager = CacheManagerFactory.get(ctx);
    }

    public HttpHost getProxyHost() {
        return proxyHost;
    }

    /**
     * Falls back to the original url when no resolver is set and when the resolver returns null or
     * an empty string, so the result is empty only when url itself is.
     */
    public String resolveUrl(String url) {
        String path = null;
        if (pathResolver == null) {
            path = url;
        } else {
            path = pathResolver.resolve(url);
        }
        if (!TextUtils.isEmpty(path)) {
            return path;
        }
        return url;
    }

    protected String makeCacheKey(String url) {
        String path = resolveUrl(url);
        return TextUtils.isEmpty(path) ? UUID.randomUUID().toString() : String.valueOf(path.hashCode());
    }

    public void setFileStore(FileStore fileStore) {
        this.fileStore = fileStore;
    }

    protected UrlPathResolver pathResolver;

    /**
     * A null executor clears the field; any other executor is wrapped in a new TaskExecutor on
     * each call.
     */
    public void setExecutor(Executor executor) {
        if (executor == null) {
            this.executor = null;
        } else {
            this.executor = new TaskExecutor(executor);
        }
    }

    public abstract void enqueue(String url, TaskCallback callback);

    public abstract boolean execute(HttpRequest task, boolean bool);

    public abstract void cancel(String url);

}
