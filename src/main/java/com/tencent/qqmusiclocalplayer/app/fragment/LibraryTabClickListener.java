/*
 * Click handler for AboutFragment that asks UpdateManager to check for an update, then shows the
 * fragment's updateChecker.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

import android.view.View;

import com.tencent.qqmusiclocalplayer.business.update.UpdateManager;

class LibraryTabClickListener implements View.OnClickListener{

		final AboutFragment fragment;

		LibraryTabClickListener(AboutFragment fragment) {
			this.fragment = fragment;
		}

		public void onClick(View v) {

			UpdateManager.getInstance().checkForUpdate();
			fragment.updateChecker.show();

		}
	}
