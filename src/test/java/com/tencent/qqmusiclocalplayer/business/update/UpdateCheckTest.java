package com.tencent.qqmusiclocalplayer.business.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.tencent.common.config.UrlConfig;
import com.tencent.qqmusiclocalplayer.app.activity.SettingDetailActivity;
import com.tencent.qqmusiclocalplayer.app.dialog.ConfirmDialog;
import com.tencent.rzdtqqmusiclocalplayer.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import musicserver.MusicServer;

/**
 * The about page's update check asks the stand-in server, offers its update in the dialog, and
 * the confirm hands the server's package to the system download manager.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    @After
    public void clearServer() {
        System.clearProperty(UrlConfig.BASE_PROPERTY);
    }

    @Test
    public void aboutPageCheckOffersTheUpdateAndDownloadsThePackage() throws Exception {
        MusicServer server = new MusicServer(new File("stubs/server/catalogue.json"), 0);
        try {
            System.setProperty(UrlConfig.BASE_PROPERTY, server.getBaseUrl());
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingDetailActivity.class)
                    .putExtra("EXTRA_SETTING_ID", 4);
            SettingDetailActivity activity = Robolectric.buildActivity(SettingDetailActivity.class, intent).setup().get();

            activity.findViewById(R.id.update_item).performClick();
            String tag = activity.getString(R.string.light_update);
            long end = System.currentTimeMillis() + 10000;
            while (activity.getSupportFragmentManager().findFragmentByTag(tag) == null) {
                assertTrue("no update dialog in time", System.currentTimeMillis() < end);
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            ConfirmDialog dialog = (ConfirmDialog) activity.getSupportFragmentManager().findFragmentByTag(tag);
            MaterialDialog shown = (MaterialDialog) dialog.getDialog();
            assertEquals("Bug fixes.", shown.getContentView().getText().toString());

            shown.getActionButton(DialogAction.POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            DownloadManager downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
            Cursor queued = downloads.query(new DownloadManager.Query());
            assertTrue(queued.moveToFirst());
            assertEquals(server.getBaseUrl() + "/update/player-1.1.apk",
                    queued.getString(queued.getColumnIndex(DownloadManager.COLUMN_URI)));
            assertTrue(!queued.moveToNext());
        } finally {
            server.stop();
        }
    }
}
