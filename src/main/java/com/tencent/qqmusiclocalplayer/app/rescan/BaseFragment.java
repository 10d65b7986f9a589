package com.tencent.qqmusiclocalplayer.app.rescan;

import android.support.v4.app.Fragment;

public abstract class BaseFragment extends Fragment {
    public BaseFragment() {
    }

    public void runOnUi(Runnable runnable) {
        // If this.isAdded() is false and getView() is null, the runnable is dropped.
        if (this.isAdded()) {
            this.getActivity().runOnUiThread(runnable);
        } else if (this.getView() != null) {
            this.getView().post(runnable);
        }

    }
}
