/*
 * Asks the user whether to clear caches, with confirm and cancel buttons whose callbacks hold this
 * fragment.
 */
package com.tencent.qqmusiclocalplayer.app.dialog;

import android.app.Dialog;
import android.os.Bundle;

import com.afollestad.materialdialogs.MaterialDialog;
import com.tencent.rzdtqqmusiclocalplayer.R;

/**
 * 清除缓存操作弹窗
 */
public class ClearCacheDialog extends BaseDialog {

    /**
     * Built by ClearCacheConfirmCallback and read by the task's runnables. It is null until
     * confirm is pressed.
     */
    MaterialDialog progressDialog;

    public static ClearCacheDialog newInstance() {
        return new ClearCacheDialog();
    }

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Title and button texts are read from resources each time the dialog is built.
		String title = getResources().getString(R.string.dialog_clear_cache_title);
		String confirm = getResources().getString(R.string.dialog_clear_cache_confirm);
		String cancel = getResources().getString(R.string.dialog_clear_cache_cancel);
		// Confirm starts the clear-cache task with a progress dialog; cancel records a click and
		// calls dismiss().
		return new MaterialDialog.Builder(getActivity()).title(title)
				.positiveText(confirm)
				.onPositive(new ClearCacheConfirmCallback(this))
				.negativeText(cancel)
				.onNegative(new ClearCacheCancelCallback(this))
				.build();
	}
}
