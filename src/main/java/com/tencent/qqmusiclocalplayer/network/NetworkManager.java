/*
 * Runs requests on a pool and posts their results to the main thread. send and its two aliases
 * take an id from a counter, POST on the pool, parse the reply through the request's toResponse,
 * and report onSuccess or onError. The RequestCallback overload skips parsing and hands over the
 * raw bytes. cancel only records an id, which deliver checks on the main thread just before the
 * callback, so the network work still runs. sendNow does the same POST and parse on the caller's
 * thread.
 */
package com.tencent.qqmusiclocalplayer.network;

import android.os.Handler;
import android.os.Looper;

import com.tencent.encoding.LogUtil;
import com.tencent.qqmusiclocalplayer.network.callback.NetworkCallback;
import com.tencent.qqmusiclocalplayer.network.callback.RequestCallback;
import com.tencent.qqmusiclocalplayer.network.request.HttpRequest;
import com.tencent.qqmusiclocalplayer.network.request.Request2;
import com.tencent.qqmusiclocalplayer.network.response.NetworkResponse;
import com.tencent.qqmusiclocalplayer.network.response.RawResponse;
import com.tencent.qqmusiclocalplayer.network.scheduler.RequestExecutor;
import com.tencent.qqmusiclocalplayer.network.task.RequestTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Sends requests in this process. Each request builds its body (performRequest, unless it came
 * with one), which is POSTed to its base address, or to its url when it has none; the request
 * parses the reply itself (toResponse). Callbacks run on the main thread; a cancelled request
 * gets none.
 */
public class NetworkManager {
    private static final String TAG = "NetworkManager";
    private static NetworkManager instance;
    /**
     * Static, so it is shared by every submission; submit reads it at that moment and falls back
     * to RequestExecutor's pool while it is null.
     */
    private static Executor executor;

    /**
     * incrementAndGet runs before each use, so the first id is 1. Both send overloads draw from
     * this one counter, so their ids do not collide.
     */
    private final AtomicInteger lastId = new AtomicInteger();
    /**
     * Synchronized because cancel may be called from any thread while deliver reads and removes on
     * the main thread.
     */
    private final Set<Integer> cancelled = Collections.synchronizedSet(new HashSet<Integer>());
    /**
     * Bound to the main looper, so every callback runs on the main thread whichever pool thread
     * finished the work.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized NetworkManager getInstance() {
        if (instance == null) {
            instance = new NetworkManager();
        }
        return instance;
    }

    /**
     * Only forces the singleton, and with it the main-thread Handler, to exist.
     */
    public static void init() {
        getInstance();
    }

    /**
     * The pool requests run on; until one is set they run on RequestExecutor's.
     */
    public static void setExecutor(Executor value) {
        executor = value;
    }

    public int execute(Request2 request, NetworkCallback callback) {
        return send(request, callback);
    }

    public int sendRequest(Request2 request, NetworkCallback callback) {
        return send(request, callback);
    }

    /**
     * Returns the request id; the reply or the error goes to the callback.
     */
    public int send(final Request2 request, final NetworkCallback callback) {
        // The id is taken before submission, so the caller can cancel the request before any work
        // starts.
        final int id = lastId.incrementAndGet();
        submit(request, new Runnable() {
            @Override
            public void run() {
                NetworkResponse response = null;
                int code;
                String message;
                try {
                    response = request.toResponse(new RawResponse(post(request)));
                    // A null parse counts as success: code 0 sends null to onSuccess. Otherwise
                    // getResultCode decides, and any nonzero code goes to onError with the status
                    // and error code in the message.
                    code = response == null ? 0 : response.getResultCode();
                    message = response == null ? "" : "status " + code + ", error " + response.getErrorCode();
                } catch (HttpError e) {
                    code = e.code;
                    message = e.getMessage();
                } catch (Exception e) {
                    code = -1;
                    message = String.valueOf(e);
                }
                // response is set only when toResponse returned normally, so failed requests carry
                // no id.
                if (response != null) {
                    response.setRequestId(id);
                }
                // Copied into finals so the anonymous Runnable posted to the main thread can
                // capture them.
                final NetworkResponse result = response;
                final int errorCode = code;
                final String errorMessage = message;
                deliver(id, new Runnable() {
                    @Override
                    public void run() {
                        // With no callback the request still runs and its result is dropped.
                        if (callback == null) {
                            return;
                        }
                        if (errorCode == 0) {
                            callback.onSuccess(result);
                        } else {
                            LogUtil.w(TAG, "request " + id + " failed: " + errorCode + " " + errorMessage);
                            callback.onError(errorCode, errorMessage);
                        }
                    }
                });
            }
        });
        return id;
    }

    /**
     * Sends a request whose raw reply is wanted, as the statistics upload and NetworkService do.
     */
    public int sendRequest(final Request2 request, final RequestCallback callback) {
        final int id = lastId.incrementAndGet();
        submit(request, new Runnable() {
            @Override
            public void run() {
                byte[] reply = null;
                // Any failure, including a non-200 status, leaves reply null. The callback then
                // gets onFail, and the reason is only logged.
                try {
                    reply = post(request);
                } catch (Exception e) {
                    LogUtil.w(TAG, "request " + id + " failed: " + e);
                }
                final byte[] data = reply;
                deliver(id, new Runnable() {
                    @Override
                    public void run() {
                        if (callback == null) {
                            return;
                        }
                        if (data != null) {
                            callback.onSuccess(data);
                        } else {
                            callback.onFail();
                        }
                    }
                });
            }
        });
        return id;
    }

    /**
     * Sends the request on the calling thread and gives the reply as the request parsed it, for a
     * caller that can't go on without it.
     */
    public NetworkResponse sendNow(Request2 request) throws IOException {
        // Blocks for up to the connect and read timeouts, so it belongs on a worker thread;
        // Android rejects network I/O on the main thread. It has no id, so cancel can't reach it,
        // and exceptions propagate to the caller.
        return request.toResponse(new RawResponse(post(request)));
    }

    public void cancel(int requestId) {
        // Only marks the id. The request still runs, and the mark suppresses its delivery if that
        // has not happened yet.
        cancelled.add(requestId);
    }

    private void submit(Request2 request, Runnable work) {
        RequestTask task = new RequestTask(work);
        // executor is read at submit time, so setExecutor affects only later requests.
        if (executor != null) {
            task.execute(executor, request);
        } else {
            RequestExecutor.getInstance().submitRequest(task, request);
        }
    }

    private void deliver(final int id, final Runnable callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // remove both tests and clears the mark, so each cancel suppresses one delivery.
                if (!cancelled.remove(id)) {
                    callback.run();
                }
            }
        });
    }

    private static byte[] post(Request2 request) throws IOException {
        // Every request must be an HttpRequest, or this cast throws.
        HttpRequest http = (HttpRequest) request;
        // An empty body means performRequest has not built it yet. A request that already carries
        // a body is posted as it stands.
        if (http.getBody().length == 0) {
            http.performRequest();
        }
        // The base address is preferred; the url is used only when the base is null or empty.
        String address = http.getBaseUrl();
        if (address == null || address.length() == 0) {
            address = http.getUrl();
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        try {
            // The connection times out after 15 s, and a stalled read after 30 s; either surfaces
            // as an IOException.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            for (Map.Entry<String, String> header : http.getHeaders().entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            OutputStream out = connection.getOutputStream();
            out.write(http.getBody());
            out.close();
            int status = connection.getResponseCode();
            // Only 200 is accepted, so other success codes such as 204 also raise HttpError.
            if (status != HttpURLConnection.HTTP_OK) {
                throw new HttpError(status, "HTTP " + status + " from " + address);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            // The whole reply is read into memory until end of stream before it is returned.
            while ((count = in.read(buffer)) != -1) {
                reply.write(buffer, 0, count);
            }
            in.close();
            return reply.toByteArray();
        } finally {
            // Disconnects in finally, so the connection is released on both success and error.
            connection.disconnect();
        }
    }

    /**
     * Extends IOException so post's throws clause covers it, and send catches it before the
     * general branch to keep the HTTP status as the error code.
     */
    private static class HttpError extends IOException {
        final int code;

        HttpError(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
