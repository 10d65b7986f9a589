/*
 * Shows a DownloadConfirmDialog in a plain FragmentActivity and presses its positive button. It
 * then checks that the listener's onConfirm ran once, that the dialog is still showing and that it
 * cannot be cancelled.
 */
package com.tencent.qqmusiclocalplayer.app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v4.app.FragmentActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadConfirmDialogTest {

    @Test
    public void forcedUpdatePromptConfirmsAndStaysOpen() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        // A one-element array lets the anonymous listener change the count, since a captured local
        // must be effectively final.
        final int[] confirmed = {0};
        DownloadConfirmDialog dialog = DownloadConfirmDialog.newInstance();
        dialog.setTitle("Update");
        dialog.setMessage("A new version is required");
        dialog.setListener(new DownloadListener() {
            @Override
            public void onConfirm() {
                confirmed[0]++;
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.show(activity.getSupportFragmentManager(), "update");
        // Idling commits the show transaction, so getDialog returns the created MaterialDialog.
        ShadowLooper.idleMainLooper();

        MaterialDialog shown = (MaterialDialog) dialog.getDialog();
        shown.getActionButton(DialogAction.POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(1, confirmed[0]);
        // The positive button reports the confirm but leaves the dialog on screen.
        assertTrue(shown.isShowing());
        assertTrue(!dialog.isCancelable());
    }
}
