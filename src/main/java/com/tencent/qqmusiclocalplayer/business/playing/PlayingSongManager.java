package com.tencent.qqmusiclocalplayer.business.playing;

import android.support.v4.media.MediaMetadataCompat;

import com.tencent.qqmusiclocalplayer.app.activity.PlayerActivity;
import com.tencent.qqmusiclocalplayer.business.player.PlayerHelper;
import com.tencent.qqmusiclocalplayer.song.SongInfo;

/**
 * Publishes the playing song to the player's media session, so lock screens, headsets and cars
 * show it. A non-null text (such as a lyric line) is shown in place of the song name.
 */
public class PlayingSongManager {
    private static PlayingSongManager instance;

    public static synchronized PlayingSongManager getInstance() {
        if (instance == null) {
            instance = new PlayingSongManager();
        }
        return instance;
    }

    public void update(SongInfo song, String text) {
        if (song == null) {
            return;
        }
        MediaMetadataCompat metadata = new MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, text != null ? text : song.getName())
                .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, song.getSinger())
                .putString(MediaMetadataCompat.METADATA_KEY_ALBUM, song.getAlbum())
                .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, song.getDuration())
                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_DESCRIPTION, PlayerActivity.class.getName())
                .build();
        PlayerHelper.getInstance().addMusicPlayerListener(metadata);
    }
}
