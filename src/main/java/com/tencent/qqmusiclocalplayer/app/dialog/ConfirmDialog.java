package com.tencent.qqmusiclocalplayer.app.dialog;

import android.app.Dialog;

import com.afollestad.materialdialogs.m;

public class ConfirmDialog extends BaseDialog {

	/**
	 * Empty by default. Set these before the dialog is built, because c() reads them only once.
	 */
	String title = "";
	String content = "";
	
    public static ConfirmDialog newInstance() {
        ConfirmDialog dialog = new ConfirmDialog();
        return dialog;
    }

	public void setTitle(String title) {
		this.title = title;
	}

	public void setContent(String content) {
		this.content = content;
	}

	@Override
	public Dialog c(android.os.Bundle savedInstanceState) {
		return new m(j()).a(title)
				.b(content)
				.c("下载")
				.a(new ConfirmPositiveCallback(this))
				.d("取消")
				.b(new ConfirmNegativeCallback(this))
				.b();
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
