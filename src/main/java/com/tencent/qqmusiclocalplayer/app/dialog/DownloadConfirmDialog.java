package com.tencent.qqmusiclocalplayer.app.dialog;

import android.app.Dialog;
import android.os.Bundle;

import com.afollestad.materialdialogs.m;

public class DownloadConfirmDialog extends BaseDialogFragment {

	DownloadListener listener;
	/**
	 * Title, message and listener live in fields, not in the arguments bundle. Title and message
	 * default to empty strings.
	 */
	String title = "";
	String message = "";
	public DownloadConfirmDialog() {
		super();
	}

    public static DownloadConfirmDialog newInstance () {
    	DownloadConfirmDialog dialog = new DownloadConfirmDialog();
    	return dialog;
    }
    
    public void setTitle(String title){
    	this.title = title;
    }
    
    public void setMessage(String message){
    	this.message = message;
    }
    
    
	@Override
	public Dialog c(Bundle savedInstanceState) {
		b(false);
		// Only the confirm button is wired here.
		return new m(j())
			.a(title)
			.b(message)
			.b(false)
			.c("下载")
			.a(new DownloadConfirmListener(this))
			.b();
	}
	
	public void setListener(DownloadListener listener){
		this.listener = listener;
	}

}
