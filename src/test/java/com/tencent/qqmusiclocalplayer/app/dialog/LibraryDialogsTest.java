/*
 * Each test opens a confirm dialog from a real screen and presses its positive button. The cases
 * are clearing the player screen's queue, creating a playlist after the Meizu warning with its
 * checkbox ticked, and leaving night theme from the settings screen's colour row. setUp first
 * waits for AppState.isInitializing to clear. confirm() finds a dialog fragment by the tag the
 * screen gave it. The queue test binds the player service through LocalPlayback and plays two
 * small files from a temporary folder.
 */
package com.tencent.qqmusiclocalplayer.app.dialog;

import static com.tencent.qqmusiclocalplayer.business.LocalPlayback.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.widget.CheckBox;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.tencent.music.common.AppState;
import com.tencent.qqmusiclocalplayer.app.activity.PlayerActivity;
import com.tencent.qqmusiclocalplayer.app.activity.SettingActivity;
import com.tencent.qqmusiclocalplayer.app.activity.SettingDetailActivity;
import com.tencent.qqmusiclocalplayer.app.fragment.PlaylistListFragment;
import com.tencent.qqmusiclocalplayer.business.LocalPlayback;
import com.tencent.qqmusiclocalplayer.business.player.PlayList;
import com.tencent.qqmusiclocalplayer.business.player.PlayerHelper;
import com.tencent.qqmusiclocalplayer.model.Playlist;
import com.tencent.qqmusiclocalplayer.settings.AppSettings;
import com.tencent.qqmusiclocalplayer.song.SongInfo;
import com.tencent.qqmusicsdk.service.QQMusicServiceBindHelper;
import com.tencent.rzdtqqmusiclocalplayer.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

/** The confirm dialogs of the player screen's queue and of the settings screen's colour row. */
@RunWith(RobolectricTestRunner.class)
public class LibraryDialogsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() throws InterruptedException {
        // Polls every 10 ms with no limit, so a flag that never clears keeps the test waiting.
        while (AppState.isInitializing) {
            Thread.sleep(10);
        }
    }

    private static void confirm(FragmentActivity screen, String tag) {
        // Idling commits the screen's pending show transaction; without it findFragmentByTag
        // returns null.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(tag);
        ((MaterialDialog) dialog.getDialog()).getActionButton(DialogAction.POSITIVE).performClick();
    }

    @Test
    public void clearingTheQueueOnThePlayerScreenEmptiesIt() throws Exception {
        // Each source reports 200000 ms, so neither song ends during the 500 ms this test idles.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200000, 0));
        Application app = RuntimeEnvironment.getApplication();
        LocalPlayback.bindService();
        ArrayList<SongInfo> songs = new ArrayList<SongInfo>();
        for (int i = 1; i <= 2; i++) {
            // Each song gets a real 4096-byte file in the rule's folder, and its path becomes the
            // song's file path; the rule deletes the files after the test.
            File file = folder.newFile("Song " + i + ".mp3");
            Files.write(file.toPath(), new byte[4096]);
            SongInfo song = new SongInfo(i, 0);
            song.setName("Song " + i);
            song.setFilePath(file.getPath());
            songs.add(song);
        }
        // The helper instance is created before the test waits for the service connection.
        PlayerHelper.getInstance();
        waitUntil(QQMusicServiceBindHelper::isConnected, "the player service did not connect");
        PlayList list = new PlayList(0, 0L);
        list.replaceSongs(songs);
        PlayerHelper.getInstance().switchPlayList(list, 0);
        // The player screen is built only once a song is current, so it opens on something that is
        // playing.
        waitUntil(() -> PlayerHelper.getInstance().getCurrentSong() != null, "no song played");
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class).setup().get();
        // 500 ms of main-looper time lets the new screen finish its posted work before its button
        // is pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        // The delete button shows a confirm dialog tagged "clear"; confirming it leaves the player
        // with no songs.
        player.findViewById(R.id.delete_button).performClick();
        confirm(player, "clear");
        assertTrue(PlayerHelper.getInstance().getSongsCopy().isEmpty());
    }

    @Test
    public void newPlaylistOnAMeizuIsCreatedAfterTheWarningThatCanBeTurnedOff() throws Exception {
        // With the manufacturer set to Meizu, the create action first shows a warning, which is
        // taken as the latest dialog.
        ShadowBuild.setManufacturer("Meizu");
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        final PlaylistListFragment lists = new PlaylistListFragment();
        // commitNow attaches the fragment at once, so its menu handler can be called on the next
        // line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, lists).commitNow();
        lists.onOptionsItemSelected(new RoboMenuItem(R.id.action_create_playlist));
        MaterialDialog warning = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((CheckBox) warning.getCustomView().findViewById(R.id.checkbox_dialog_custom)).setChecked(true);
        // The checkbox is ticked before the positive press, and the press stores the "no more"
        // setting that the next line reads.
        warning.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(AppSettings.getInstance().isNoMoreMeizuMediastoreProblemDialog());

        // After idling, the create-playlist dialog fragment is found under the action's label
        // string as its tag.
        shadowOf(Looper.getMainLooper()).idle();
        String tag = host.getString(R.string.action_create_playlist);
        MaterialDialog create = (MaterialDialog) ((DialogFragment) host.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
        create.getInputEditText().setText("Road");
        create.getActionButton(DialogAction.POSITIVE).performClick();
        // Waits until the adapter holds exactly one playlist before it reads the name at index 0.
        waitUntil(() -> lists.adapter.getData() != null && lists.adapter.getData().size() == 1, "the playlist did not show");
        assertEquals("Road", ((Playlist) lists.adapter.getData().get(0)).getName());
    }

    @Test
    public void colourRowInNightThemeLeavesItForTheColourSettings() {
        // Night theme is switched on first; the colour row's confirm, tagged "goto_theme", is what
        // turns it off.
        AppSettings.getInstance().setNightTheme(true);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.theme_color_item).performClick();
        confirm(settings, "goto_theme");

        assertFalse(AppSettings.getInstance().isNightTheme());
        // The default 0 in getIntExtra makes the check fail if the extra is missing; the screen
        // must pass 3.
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(SettingDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra("EXTRA_SETTING_ID", 0));
    }
}
