package com.tencent.qqmusiclocalplayer.app.dialog;

import android.app.Dialog;
import android.os.Bundle;

import com.afollestad.materialdialogs.h;
import com.afollestad.materialdialogs.m;
import com.tencent.rzdtqqmusiclocalplayer.R;

/**
 * 清除缓存操作弹窗
 */
public class ClearCacheDialog extends BaseDialog {

    h progressDialog;

    public static ClearCacheDialog newInstance() {
        return new ClearCacheDialog();
    }

	@Override
	public Dialog c(Bundle savedInstanceState) {
		String title = k().getString(R.string.dialog_clear_cache_title);
		String confirm = k().getString(R.string.dialog_clear_cache_confirm);
		String cancel = k().getString(R.string.dialog_clear_cache_cancel);
		// Confirm starts the clear-cache task with a progress dialog; cancel records a click and
		// calls a().
		return new m(j()).a(title)
				.c(confirm)
				.a(new ClearCacheConfirmCallback(this))
				.d(cancel)
				.b(new ClearCacheCancelCallback(this))
				.b();
	}
}
