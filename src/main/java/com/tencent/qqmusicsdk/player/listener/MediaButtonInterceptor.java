package com.tencent.qqmusicsdk.player.listener;

import android.content.Context;
import android.content.Intent;

/**
 * Base interface for interceptor interested media button event.
 */
public interface MediaButtonInterceptor {
    /**
     * Intercept media button event.
     * @param context context
     * @param intent  The intercepted intent.
     * @return true to prevent further processing.
     */
     boolean interceptMediaButton(Context context, Intent intent);
}
