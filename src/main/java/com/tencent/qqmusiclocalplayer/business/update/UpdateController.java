/*
 * Drives the update UI for one Context. It registers itself with UpdateManager for check results
 * and registers a receiver for system download-complete broadcasts. It shows an indeterminate
 * progress dialog while a check runs and turns each result code into a toast or an upgrade dialog.
 * The dialogs' confirm buttons, through DownloadStartListener or DownloadActionListener, read and
 * change this controller's state, so only the first confirm tries to start a download. unregister
 * removes both registrations.
 */
package com.tencent.qqmusiclocalplayer.business.update;

import android.app.DownloadManager;
import android.content.Context;
import android.content.IntentFilter;
import android.widget.Toast;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.tencent.encoding.LogUtil;
import com.tencent.base.util.toast.ToastUtil;
import com.tencent.qqmusiclocalplayer.app.activity.MainActivity;
import com.tencent.qqmusiclocalplayer.app.activity.detail.BaseThemedActivity;
import com.tencent.qqmusiclocalplayer.app.dialog.BaseDialog;
import com.tencent.qqmusiclocalplayer.app.dialog.ConfirmDialog;
import com.tencent.qqmusiclocalplayer.app.dialog.DownloadListener;
import com.tencent.qqmusiclocalplayer.app.dialog.DownloadConfirmDialog;
import com.tencent.rzdtqqmusiclocalplayer.R;

public class UpdateController implements UpdateResultListener {
    Context context;
    private int resultCode;
    /**
     * Holds the last dialog shown, so DownloadActionListener can dismiss it on cancel.
     */
    BaseDialog downloadTask;
    private MaterialDialog progressDialog;
    private DownloadCompleteReceiver downloadReceiver;
    private final String logTag = "UpdateController";

    private boolean registered = false;

    private DownloadListener primaryListener;

    private DownloadListener secondaryListener;

    /**
     * state starts at STATE_READY and the confirm listeners move it to STATE_IDLE; while it stays
     * there, confirms only toast.
     */
    static int STATE_IDLE = 0;
    static int STATE_READY = 1; // 准备下载
    int state = STATE_READY;

    public UpdateController(Context context) {
        primaryListener = new DownloadStartListener(this);
        secondaryListener = new DownloadActionListener(this);

        this.context = context;
        progressDialog = new MaterialDialog.Builder(context)
                .content(context.getResources().getString(R.string.progress_update_content))
                .contentGravity(GravityEnum.CENTER).progress(true, 0).build();
        downloadReceiver = new DownloadCompleteReceiver(this);
    }

    public void register() {
        UpdateManager.getInstance().addListener(this);
        IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        context.registerReceiver(downloadReceiver, intentFilter);
        registered = true;
    }

    public void unregister() {
        UpdateManager.getInstance().removeListener(this);
        // The flag keeps unregister from calling unregisterReceiver when register never ran or
        // unregister already did, a call that would throw IllegalArgumentException.
        if (registered) {
            context.unregisterReceiver(downloadReceiver);
            registered = false;
        }
    }


    @Override
    public void onUpdateResult(int resultcode) {
        LogUtil.debug("devuser", "mContext instanceof MainActivity:" + ((context instanceof MainActivity)));
        // From MainActivity, results 0, 3 and -1001 are dropped without dismissing the progress
        // dialog, so only 1, 2 and unknown codes show there; any other context sees every result.
        // For example, code 0 does nothing in MainActivity, while elsewhere it shows the
        // latest-version toast.
        if (!(context instanceof MainActivity) || (!(resultcode == 3  || resultcode == 0 || resultcode == -1001))) {
            showUpdateResult(resultcode);
            progressDialog.dismiss();
        }
    }

    protected void showUpdateResult(int resultCode) {
        this.resultCode = resultCode;
        // Codes 1, 2 and 3 open an upgrade dialog; 0, -1001 and any other value only toast.
        switch (resultCode) {
            case 1:
                showUpdateDialog(resultCode);
                break;
            case 0:
                ToastUtil.show(context, Toast.LENGTH_LONG, context.getResources().getString(R.string.light_update_latest));
                break;
            case 2:
                showUpdateDialog(resultCode);
                break;
            case 3:
                showUpdateDialog(resultCode);
                break;
            case -1001:
                ToastUtil.show(context, Toast.LENGTH_LONG, context.getResources().getString(R.string.light_update_net_error));
                break;
            default:
                ToastUtil.show(context, Toast.LENGTH_LONG, context.getResources().getString(R.string.light_update_error));
        }
    }


    private void showUpdateDialog(int resultCode) {
        // Code 2 gets a DownloadConfirmDialog whose cancel does nothing; 1 and 3 get a
        // ConfirmDialog whose cancel dismisses it. The context must be a BaseThemedActivity, or
        // the cast throws ClassCastException.
        switch (resultCode) {
            case 2:
                downloadTask = DownloadConfirmDialog.newInstance();
                ((DownloadConfirmDialog) downloadTask).setListener(primaryListener);
                ((DownloadConfirmDialog) downloadTask).setTitle("升级");
                ((DownloadConfirmDialog) downloadTask).setMessage(UpdateManager.getInstance().getDescription());
                downloadTask.show(((BaseThemedActivity) context).getSupportFragmentManager(), context.getResources().getString(R.string.light_update));
                break;
            default:
                downloadTask = ConfirmDialog.newInstance();
                ((ConfirmDialog) downloadTask).setListener(secondaryListener);
                ((ConfirmDialog) downloadTask).setTitle("升级");
                ((ConfirmDialog) downloadTask).setContent(UpdateManager.getInstance().getDescription());
                downloadTask.show(((BaseThemedActivity) context).getSupportFragmentManager(), context.getResources().getString(R.string.light_update));
        }
    }

    public void show() {
        progressDialog.show();
    }
}
