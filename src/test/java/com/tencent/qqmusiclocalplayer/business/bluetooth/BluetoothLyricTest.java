package com.tencent.qqmusiclocalplayer.business.bluetooth;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;

import com.tencent.qqmusiclocalplayer.business.LocalPlayback;
import com.tencent.qqmusiclocalplayer.ui.lyric.line.LyricLine;
import com.tencent.qqmusiclocalplayer.ui.lyric.line.LyricLine2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/**
 * While an A2DP device is connected and a song plays, the current lyric line goes out as the
 * track title of the metadata broadcast.
 */
@RunWith(RobolectricTestRunner.class)
public class BluetoothLyricTest {

    @After
    public void releasePlayer() {
        LocalPlayback.release();
    }

    @Test
    public void lyricLineIsSentAsTrackTitle() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(BluetoothAdapter.getDefaultAdapter())
                .setProfileConnectionState(BluetoothProfile.A2DP, BluetoothProfile.STATE_CONNECTED);
        LocalPlayback.playLocalSong();
        BluetoothManager.init(app);
        BluetoothManager manager = BluetoothManager.getInstance();
        manager.register();

        ArrayList<LyricLine2> lines = new ArrayList<LyricLine2>();
        for (String text : new String[]{"first line", "second line"}) {
            LyricLine2 line = new LyricLine2();
            line.text = text;
            line.startTime = lines.size() * 60000L;
            lines.add(line);
        }
        // The lyric as the current-lyric manager hands it to its listeners once loaded.
        manager.lyricListener.onLineChanged(new LyricLine(0, 0, lines), null, null, 0);

        LocalPlayback.waitUntil(() -> {
            // A copy: the player thread may send broadcasts meanwhile.
            for (Intent sent : new ArrayList<Intent>(shadowOf(app).getBroadcastIntents())) {
                if ("com.android.music.metachanged".equals(sent.getAction())
                        && "first line".equals(sent.getStringExtra("track"))) {
                    return true;
                }
            }
            return false;
        }, "the lyric line was not sent as the track");
        manager.unregister();
        // The next line's tick would otherwise reach a later test's player.
        manager.handler.removeMessages(0);
    }
}
