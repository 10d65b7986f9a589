package com.tencent.base.util.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Shows a toast from any thread; off the main thread it is posted to the main looper.
 * duration is Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG.
 */
public class ToastUtil {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void show(Context context, int duration, int resId) {
        if (context != null) {
            show(context, duration, context.getString(resId));
        }
    }

    public static void show(final Context context, final int duration, final String msg) {
        if (context == null || msg == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, msg, duration).show();
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, msg, duration).show();
                }
            });
        }
    }

    public static void showToast(Context context, int duration, int resId) {
        show(context, duration, resId);
    }
}
