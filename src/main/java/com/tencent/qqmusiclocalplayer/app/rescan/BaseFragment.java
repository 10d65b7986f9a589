package com.tencent.qqmusiclocalplayer.app.rescan;

import android.support.v4.b.ae;

public abstract class BaseFragment extends ae {
    public BaseFragment() {
    }

    public void runOnUi(Runnable runnable) {
        // If this.n() is false and p() is null, the runnable is dropped.
        if (this.n()) {
            this.j().runOnUiThread(runnable);
        } else if (this.p() != null) {
            this.p().post(runnable);
        }

    }
}
