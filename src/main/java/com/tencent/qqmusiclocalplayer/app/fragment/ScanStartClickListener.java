/*
 * Start button handler: with at least one folder selected it records a click statistic, goes back,
 * and passes the selected paths to the host.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

import android.view.View;

import com.tencent.qqmusiclocalplayer.business.statistics.ClickStatistics;

class ScanStartClickListener implements View.OnClickListener {
    final CustomScanFragment fragment;

    ScanStartClickListener(CustomScanFragment customdirfragment) {
        fragment = customdirfragment;
    }

    @Override
    public void onClick(View v) {
        if (!fragment.selectedPaths.isEmpty()) {
            new ClickStatistics(30423);
            // The back press runs before the host is told; the host gets the fragment's own set,
            // not a copy.
            fragment.getActivity().onBackPressed();
            fragment.host.onFoldersSelected(fragment.selectedPaths);
        }
    }
}
