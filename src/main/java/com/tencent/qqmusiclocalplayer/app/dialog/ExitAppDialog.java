/*
 * Builds the exit prompt as a MaterialDialog from three string resources each time onCreateDialog
 * runs. The buttons are wired to ExitAppConfirmListener and ExitAppCancelListener, and each of
 * them holds this fragment.
 */
package com.tencent.qqmusiclocalplayer.app.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.tencent.rzdtqqmusiclocalplayer.R;

/**
 * Exit confirmation. Confirm calls MusicApplication.exitApp, and cancel forwards to dismiss(). It takes
 * no arguments.
 */
public class ExitAppDialog extends DialogFragment {

	public ExitAppDialog() {
		super();
	}

    /**
     * Sets no arguments and no retain flag, so the fragment carries no state across re-creation.
     */
    public static ExitAppDialog newInstance () {
    	ExitAppDialog dialog = new ExitAppDialog();
    	return dialog;
    }
    
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		String title = getResources().getString(R.string.dialog_exit_app_title);
		String confirm = getResources().getString(R.string.dialog_exit_app_confirm);
		String cancel = getResources().getString(R.string.dialog_exit_app_cancel);
		return new MaterialDialog.Builder(getActivity())
			.title(title)
			.positiveText(confirm)
			.onPositive(new ExitAppConfirmListener(this))
			.negativeText(cancel)
			.onNegative(new ExitAppCancelListener(this))
			.build();
	}

}
