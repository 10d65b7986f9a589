/*
 * Page switch callback; MediaScannerFragment's buttons request page 0 or 1.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

public interface PageSwitcher {
	void switchPage(int pageIndex);
}
