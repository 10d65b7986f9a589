/*
 * Calls DownloadHelper on an activity whose package manager may hold the companion app at a chosen
 * version, and reads the outcome from the activity the helper starts. Dialogs are picked up with
 * ShadowDialog.getLatestDialog and answered by clicking their positive button. The "don't ask
 * again" choice lives in the AppSettings singleton, so the tests whose outcome depends on it set
 * it before downloading.
 */
package com.tencent.qqmusiclocalplayer.business.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.CheckBox;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.tencent.qqmusiclocalplayer.settings.AppSettings;
import com.tencent.qqmusiclocalplayer.song.SongInfo;
import com.tencent.rzdtqqmusiclocalplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/**
 * Download with the companion app: the market when it is missing; by its version, the download
 * scheme after a confirm whose "don't ask again" skips the dialog next time, or the web page with
 * the songs' ids.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadHelperTest {

    /**
     * Null leaves the package manager empty, so the helper sees no companion; otherwise the
     * PackageInfo carries the package name, the version under test and an applicationInfo with the
     * same package name.
     */
    private static FragmentActivity activityWithCompanion(String versionName) {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        if (versionName != null) {
            PackageInfo info = new PackageInfo();
            info.packageName = "com.tencent.qqmusic";
            info.versionName = versionName;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = info.packageName;
            shadowOf(activity.getPackageManager()).installPackage(info);
        }
        return activity;
    }

    /**
     * Idling the main looper runs anything the click posted, so the started activity is in place
     * before the caller checks it.
     */
    private static void confirm(MaterialDialog dialog) {
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void missingCompanionOffersTheMarket() {
        FragmentActivity activity = activityWithCompanion(null);
        DownloadHelper.downloadSong(activity, new SongInfo(301, 2));
        // Even with no companion installed the helper asks first, and confirming leads to the
        // market page.
        confirm((MaterialDialog) ShadowDialog.getLatestDialog());
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.tencent.qqmusic", market.getDataString());
    }

    @Test
    public void installedCompanionDownloadsAndDontAskAgainSkipsTheDialog() {
        FragmentActivity activity = activityWithCompanion("7.0");
        AppSettings.getInstance().setNoMoreDownloadSongDialog(false);
        DownloadHelper.downloadSong(activity, new SongInfo(301, 2));
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((CheckBox) dialog.getCustomView().findViewById(R.id.checkbox_dialog_custom)).setChecked(true);
        // Ticking the box starts nothing: the download begins only once the dialog is confirmed.
        assertNull(shadowOf(activity).getNextStartedActivity());
        confirm(dialog);
        String uri = shadowOf(activity).getNextStartedActivity().getDataString();
        // Version 7.0 takes the download scheme, with song id 301 somewhere in its parameter.
        assertTrue(uri, uri.startsWith("qqmusic://qq.com/media/downloadSong?p=") && uri.contains("301"));

        // The confirm saved "don't ask again", so this call starts the activity at once and no new
        // dialog appears: the latest dialog is still the first one.
        DownloadHelper.downloadSong(activity, new SongInfo(302, 2));
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().contains("302"));
        assertEquals(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void oldCompanionOpensTheWebPageWithTheSongIds() {
        FragmentActivity activity = activityWithCompanion("5.9");
        // The dialog is switched off here so that version 5.9 leads straight to the web page with
        // no confirm.
        AppSettings.getInstance().setNoMoreDownloadSongDialog(true);
        DownloadHelper.downloadSongs(activity, Arrays.asList(new SongInfo(301, 2), new SongInfo(302, 2)));
        String uri = shadowOf(activity).getNextStartedActivity().getDataString();
        // The two ids are joined by a comma, which appears URL-encoded as %2C.
        assertTrue(uri, uri.contains("k2=301%2C302&download=1"));
    }
}
