package com.tencent.qqmusiclocalplayer.app.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import java.lang.ref.WeakReference;

public class BaseDialog extends DialogFragment {

	/**
	 * Weak, so a dialog outliving its activity does not keep that activity alive.
	 */
	protected WeakReference<Activity> activityRef;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Captured here, before super. Until this runs, activityRef is null and runIfAlive and
		// showToast do nothing.
		this.activityRef = new WeakReference<Activity>(getActivity());
		super.onCreate(savedInstanceState);
	}

	/**
	 * Silently drops the work when there is no runnable, or the activity is gone or finishing.
	 */
	protected void runIfAlive(Runnable runnable) {

		if (runnable != null && activityRef != null
				&& activityRef.get() != null
				&& !activityRef.get().isFinishing()) {
			activityRef.get().runOnUiThread(runnable);
		}
	}

	protected void showToast(final int textResId) {
		if (activityRef != null && activityRef.get() != null
				&& !activityRef.get().isFinishing()) {
			activityRef.get().runOnUiThread(new ToastRunnable(this, textResId));
		}
	}

	/**
	 * A retained dialog is only hidden when its activity is re-created. Its dismiss message would
	 * arrive after the new activity shows it again and remove the fragment, so it is dropped.
	 */
	@Override
	public void onDestroyView() {
		if (getDialog() != null && getRetainInstance()) {
			getDialog().setDismissMessage(null);
		}
		super.onDestroyView();
	}

}
