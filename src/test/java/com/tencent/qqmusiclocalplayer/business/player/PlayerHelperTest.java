package com.tencent.qqmusiclocalplayer.business.player;

import static com.tencent.qqmusiclocalplayer.business.player.PlayingThreeSongs.idleFor;
import static com.tencent.qqmusiclocalplayer.business.player.PlayingThreeSongs.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.telephony.TelephonyManager;

import com.tencent.qqmusiclocalplayer.song.SongInfo;
import com.tencent.qqmusicsdk.playback.PlayModeUtil;
import com.tencent.qqmusicsdk.service.QQMusicService;
import com.tencent.qqmusicsdk.service.QQMusicServiceBindHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/**
 * Plays local files through PlayerHelper with QQMusicService bound as the host binds it, on
 * Robolectric's ShadowMediaPlayer. Each song lasts SONG_MS.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerHelperTest {
    private static final int SONG_MS = 10000;
    private static QQMusicService service;
    private final List<ShadowMediaPlayer> engines = new ArrayList<>();
    private PlayerHelper helper;

    @Before
    public void bindService() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(SONG_MS, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> engines.add(shadow));
        // The service lives for the whole run: its onDestroy ends the process.
        if (service == null) {
            service = Robolectric.buildService(QQMusicService.class).create().get();
        }
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, QQMusicService.class), service.onBind(new Intent()));
        helper = PlayerHelper.getInstance();
        waitFor(() -> QQMusicServiceBindHelper.service != null);
        helper.clearPlayList();
        idleFor(100);
        sleepPastCommandGate();
    }

    @Test
    public void playsAListFromTheGivenIndex() {
        List<SongInfo> songs = play(3, 1, 103);
        assertPlaying(songs.get(1));
        assertEquals(103, helper.getPlayMode());
        long start = helper.getCurrentPosition();
        idleFor(1500);
        assertEquals(start + 1500, helper.getCurrentPosition(), 300);
        assertEquals(SONG_MS, helper.getProgress());

        // Play all, which has no screen to show its dialog on, with nothing in the list playable
        PlayList unplayable = new PlayList(0, 0L);
        unplayable.replaceSongs(Collections.singletonList(new SongInfo(99L, 2)));
        helper.playPlayList(unplayable);
        assertPlaying(songs.get(1));
    }

    @Test
    public void sendsAListOfMoreThan500SongsWhole() {
        List<SongInfo> songs = play(501, 500, 103);
        assertEquals(songs.get(0).getKey(), helper.getSdkSongAt(0).getId());
        assertEquals(songs.get(500).getKey(), helper.getSdkSongAt(500).getId());
    }

    @Test
    public void pausesResumesSkipsAndSeeks() {
        List<SongInfo> songs = play(3, 0, 103);
        PlayModeUtil.getPlayState(); // the play/pause toggle the screens call
        waitFor(() -> lastEngine().getState() == ShadowMediaPlayer.State.PAUSED);
        assertFalse(helper.isPlaying());
        PlayModeUtil.getPlayState();
        waitFor(() -> lastEngine().getState() == ShadowMediaPlayer.State.STARTED);

        sleepPastCommandGate();
        helper.resume(); // next, as the lock screen's Next calls it
        assertPlaying(songs.get(1));
        sleepPastCommandGate();
        helper.stop(); // previous, as the lock screen's Prev calls it
        assertPlaying(songs.get(0));

        sleepPastCommandGate();
        helper.seekToPosition(4000);
        idleFor(100);
        assertEquals(4000, helper.getCurrentPosition(), 300);
    }

    @Test
    public void pausesWhenTheHeadsetIsUnplugged() {
        play(2, 0, 103);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        waitFor(() -> lastEngine().getState() == ShadowMediaPlayer.State.PAUSED);
        assertFalse(helper.isPlaying());
    }

    @Test
    public void givesWayToCallsAndToOtherAppsAudio() {
        play(2, 0, 103);
        Context serviceContext = QQMusicService.getServiceContext();
        TelephonyManager telephony = (TelephonyManager) serviceContext.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
        waitFor(() -> lastEngine().getState() == ShadowMediaPlayer.State.PAUSED);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        waitFor(() -> lastEngine().getState() == ShadowMediaPlayer.State.STARTED);

        AudioManager audio = (AudioManager) serviceContext.getSystemService(Context.AUDIO_SERVICE);
        AudioManager.OnAudioFocusChangeListener focus = shadowOf(audio).getLastAudioFocusRequest().listener;
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        waitFor(() -> lastEngine().getState() == ShadowMediaPlayer.State.PAUSED);
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        waitFor(() -> lastEngine().getState() == ShadowMediaPlayer.State.STARTED);
    }

    @Test
    public void playModeDecidesWhatFollowsAFinishedSong() {
        List<SongInfo> songs = play(4, 3, 103);
        finishSong();
        assertPlaying(songs.get(0)); // list loop wraps to the first song

        helper.setPlayMode(101);
        idleFor(100);
        finishSong();
        assertPlaying(songs.get(0)); // repeat one

        helper.setPlayMode(105);
        idleFor(100);
        HashSet<SongInfo> played = new HashSet<>();
        played.add(helper.getCurrentSong());
        for (int i = 0; i < 3; i++) {
            finishSong();
            waitFor(() -> !played.contains(helper.getCurrentSong()));
            played.add(helper.getCurrentSong());
        }
        assertEquals(4, played.size()); // shuffle plays every song once before repeating
    }

    @Test
    public void editsThePlayQueue() {
        List<SongInfo> songs = play(3, 0, 103);
        SongInfo next = song(10);
        helper.addSong(next); // play next
        SongInfo last = song(11);
        ArrayList<SongInfo> tail = new ArrayList<>();
        tail.add(last);
        helper.addSongs(tail);
        // The player's copy of the list comes back after each change and replaces the helper's.
        waitFor(() -> helper.getSongsCopy().size() == 5);
        assertEquals(next, helper.getSongsCopy().get(1));
        assertEquals(last, helper.getSongsCopy().get(4));

        finishSong();
        assertPlaying(next);

        helper.removeSongByIndex(2); // songs[1]
        waitFor(() -> !helper.getSongsCopy().contains(songs.get(1)));
        finishSong();
        assertPlaying(songs.get(2));

        // Two songs whose files are gone leave the queue, and the player keeps the other two.
        new File(next.getFilePath()).delete();
        new File(last.getFilePath()).delete();
        helper.removeInvalidSongs();
        waitFor(() -> helper.getSdkSongAt(2) == null);
        assertEquals(songs.get(0).getKey(), helper.getSdkSongAt(0).getId());
        assertEquals(songs.get(2).getKey(), helper.getSdkSongAt(1).getId());
        assertPlaying(songs.get(2));

        helper.clearPlayList();
        waitFor(() -> helper.getSongsCopy().isEmpty());
        waitFor(() -> !helper.isPlaying());
    }

    private List<SongInfo> play(int count, int index, int mode) {
        PlayList list = new PlayList(0, 0L);
        ArrayList<SongInfo> songs = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            songs.add(song(i + 1));
        }
        list.replaceSongs(songs);
        helper.playSongs(null, list, index, 0, 0, false);
        // The player starts the chosen song at once and loads the rest of the list on its own
        // thread; that load replaces the list, so edits before it ends would be lost.
        waitFor(() -> helper.getSdkSongAt(count - 1) != null);
        assertPlaying(songs.get(index));
        helper.setPlayMode(mode);
        idleFor(600);
        return songs;
    }

    private SongInfo song(long id) {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "song" + id + ".mp3");
        try {
            new FileOutputStream(file).close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        SongInfo song = new SongInfo(id, 0);
        song.setName("song " + id);
        song.setFilePath(file.getAbsolutePath());
        song.setDuration(SONG_MS);
        return song;
    }

    /** The song is current and its engine, the last one created, is playing. */
    private void assertPlaying(SongInfo song) {
        waitFor(() -> song.equals(helper.getCurrentSong()) && !engines.isEmpty()
                && lastEngine().getState() == ShadowMediaPlayer.State.STARTED);
        assertTrue(helper.isPlaying());
    }

    private void finishSong() {
        ShadowMediaPlayer engine = lastEngine();
        idleFor(SONG_MS);
        waitFor(() -> lastEngine() != engine && lastEngine().getState() == ShadowMediaPlayer.State.STARTED);
    }

    private ShadowMediaPlayer lastEngine() {
        return engines.get(engines.size() - 1);
    }

    /** The player takes a new list, a skip or a seek at most every 500 ms of real time. */
    private static void sleepPastCommandGate() {
        try {
            Thread.sleep(600);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
