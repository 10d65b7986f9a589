package com.tencent.qqmusiclocalplayer.business.player;

import static org.junit.Assert.assertEquals;

import android.support.v4.media.MediaMetadataCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

/** The player's media session takes a song's details from several threads at once. */
@RunWith(RobolectricTestRunner.class)
public class MediaSessionThreadsTest extends PlayingThreeSongs {

    /** As the cover loader's thread and the main thread both publish the song that plays. */
    @Test
    public void songDetailsPublishedFromTwoThreadsAtOnceAllGoThrough() throws Exception {
        MediaMetadataCompat song = new MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, "Song 1").build();
        AtomicInteger failures = new AtomicInteger();
        Runnable publish = () -> {
            for (int i = 0; i < 20000; i++) {
                try {
                    helper.addMusicPlayerListener(song);
                } catch (RuntimeException e) {
                    failures.incrementAndGet();
                }
            }
        };
        Thread first = new Thread(publish);
        Thread second = new Thread(publish);
        first.start();
        second.start();
        first.join();
        second.join();
        assertEquals(0, failures.get());
    }
}
