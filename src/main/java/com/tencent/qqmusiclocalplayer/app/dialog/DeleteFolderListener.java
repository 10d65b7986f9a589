/*
 * Confirm handler for DeleteFolderDialogFragment. It deletes the given songs through FileHelper.
 * On success it removes them from the player, reports to the fragment's target, shows a toast and
 * calls deleteCallback. On failure it shows the failure toast and calls deleteCallback.onFailure.
 */
package com.tencent.qqmusiclocalplayer.app.dialog;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.tencent.base.util.toast.ToastUtil;
import com.tencent.qqmusiclocalplayer.business.file.FileHelper;
import com.tencent.qqmusiclocalplayer.business.player.PlayerHelper;
import com.tencent.rzdtqqmusiclocalplayer.R;

import java.util.ArrayList;

class DeleteFolderListener implements MaterialDialog.SingleButtonCallback {

	final DeleteFolderDialogFragment fragment;
	final ArrayList folders;
	
	DeleteFolderListener(DeleteFolderDialogFragment fragment, ArrayList folders) {
		this.fragment = fragment;
		this.folders = folders;
	}
	
	@Override
	public void onClick(MaterialDialog dialog, DialogAction which) {
		if (FileHelper.deleteSongs(fragment.getContext(), folders)) {
			
			// A player error is printed and swallowed, so the target, the toast and deleteCallback
			// still run once the files are gone.
			try {
				PlayerHelper.getInstance().removeSongs(folders);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			if (fragment.target != null) {
				fragment.target.onSuccess(folders, fragment.flag);
			}
			ToastUtil.show(fragment.getContext(), 0, R.string.toast_success_delete_folder);
			if (fragment.deleteCallback != null) {
				// The second argument is the literal true here, while target receives the
				// fragment's own flag.
				fragment.deleteCallback.onSuccess(folders, true);
			}
		} else {
			ToastUtil.show(fragment.getContext(), 0, R.string.toast_fail_delete_folder);
			if (fragment.deleteCallback != null) {
				fragment.deleteCallback.onFailure();
			}
		}
	}

}
