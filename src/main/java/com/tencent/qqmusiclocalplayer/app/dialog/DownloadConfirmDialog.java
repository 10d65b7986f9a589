package com.tencent.qqmusiclocalplayer.app.dialog;

import android.app.Dialog;
import android.os.Bundle;

import com.afollestad.materialdialogs.MaterialDialog;

public class DownloadConfirmDialog extends BaseDialog {

	DownloadListener listener;
	/**
	 * Title, message and listener live in fields, not in the arguments bundle, and the retained
	 * instance keeps them when the activity is re-created. Title and message default to empty
	 * strings.
	 */
	String title = "";
	String message = "";
	public DownloadConfirmDialog() {
		super();
	}

    public static DownloadConfirmDialog newInstance () {
    	DownloadConfirmDialog dialog = new DownloadConfirmDialog();
    	dialog.setRetainInstance(true);
    	return dialog;
    }
    
    public void setTitle(String title){
    	this.title = title;
    }
    
    public void setMessage(String message){
    	this.message = message;
    }
    
    
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		setCancelable(false);
		// Only the confirm button is wired here.
		return new MaterialDialog.Builder(getActivity())
			.title(title)
			.content(message)
			.autoDismiss(false)
			.positiveText("下载")
			.onPositive(new DownloadConfirmListener(this))
			.build();
	}
	
	public void setListener(DownloadListener listener){
		this.listener = listener;
	}

}
