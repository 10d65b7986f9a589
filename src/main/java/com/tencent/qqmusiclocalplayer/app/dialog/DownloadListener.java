/*
 * Callbacks for the download prompt; DownloadConfirmListener calls onConfirm on a positive click.
 */
package com.tencent.qqmusiclocalplayer.app.dialog;

public interface DownloadListener {
	
	void onConfirm();
	
	void onCancel();

}
