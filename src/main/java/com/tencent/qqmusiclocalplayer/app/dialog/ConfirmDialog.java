package com.tencent.qqmusiclocalplayer.app.dialog;

import android.app.Dialog;

import com.afollestad.materialdialogs.MaterialDialog;

public class ConfirmDialog extends BaseDialog {

	/**
	 * Empty by default. Set these before the dialog is built, because onCreateDialog() reads them only once.
	 * The retained instance keeps them, and the listener, when the activity is re-created.
	 */
	String title = "";
	String content = "";
	
    public static ConfirmDialog newInstance() {
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.setRetainInstance(true);
        return dialog;
    }

	public void setTitle(String title) {
		this.title = title;
	}

	public void setContent(String content) {
		this.content = content;
	}

	@Override
	public Dialog onCreateDialog(android.os.Bundle savedInstanceState) {
		return new MaterialDialog.Builder(getActivity()).title(title)
				.content(content)
				.positiveText("下载")
				.onPositive(new ConfirmPositiveCallback(this))
				.negativeText("取消")
				.onNegative(new ConfirmNegativeCallback(this))
				.build();
	}

	/**
	 * Both button callbacks call the listener without a null check, so set it before showing the
	 * dialog.
	 */
	DownloadListener listener;

	public void setListener(DownloadListener listener) {
		this.listener = listener;
	}
	
}
