/*
 * Built fresh in onCreateDialog from three string resources, with ThemeSwitchConfirmListener on
 * the positive button and ThemeSwitchCancelListener on the negative one. Both listeners keep this
 * fragment so they can reach its activity or dismiss it.
 */
package com.tencent.qqmusiclocalplayer.app.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.tencent.rzdtqqmusiclocalplayer.R;

/**
 * Offers to leave night theme and open the color settings. Cancel forwards to dismiss().
 */
public class ThemeSwitchDialog extends DialogFragment {
	
	public ThemeSwitchDialog() {
		super();
	}

    /**
     * No arguments are set, so the dialog's text depends only on resources.
     */
    public static ThemeSwitchDialog newInstance () {
    	ThemeSwitchDialog dialog = new ThemeSwitchDialog();
    	return dialog;
    }
    
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		String title = getResources().getString(R.string.dialog_goto_theme_title);
		String confirm = getResources().getString(R.string.dialog_goto_theme_confirm);
		String cancel = getResources().getString(R.string.dialog_goto_theme_cancel);
		return new MaterialDialog.Builder(getActivity())
			.title(title)
			.positiveText(confirm)
			.onPositive(new ThemeSwitchConfirmListener(this))
			.negativeText(cancel)
			.onNegative(new ThemeSwitchCancelListener(this))
			.build();
	}

}
