/*
 * Checks that the folder with id 268435458 saves the playing song and list and, after
 * forgetFolders, gives back the same songs in the same order along with the list's identity. Three
 * songs are added and imported through the test base, then put into a PlayList in a changed order.
 * That list is set straight into PlayerHelper's playList field before the two save calls.
 */
package com.tencent.qqmusiclocalplayer.business.player;

import com.tencent.qqmusiclocalplayer.business.folder.FolderManager;
import com.tencent.qqmusiclocalplayer.business.folder.LastPlaySongFolderManager;
import com.tencent.qqmusiclocalplayer.database.LibraryTestBase;
import com.tencent.qqmusiclocalplayer.database.entity.SongKey;
import com.tencent.qqmusiclocalplayer.song.SongInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LastPlayListTest extends LibraryTestBase {

    @Test
    public void lastPlayListIsSavedAndRestored() throws Exception {
        addAudio("One", "Ann", "First", "/music/a/1.mp3", 100);
        addAudio("Two", "Ann", "First", "/music/a/2.mp3", 200);
        addAudio("Three", "Bob", "Second", "/music/b/3.mp3", 300);
        ArrayList<SongInfo> songs = firstRun();
        PlayList playing = new PlayList(5, 1234L);
        // The order 2, 0, 1 differs from the import order, so getting Three, One, Two back shows
        // the saved order was kept rather than re-sorted.
        playing.replaceSongs(Arrays.asList(songs.get(2), songs.get(0), songs.get(1)));
        PlayerHelper.getInstance().playList = playing;

        LastPlaySongFolderManager last = (LastPlaySongFolderManager) FolderManager.getFolder(268435458);
        last.saveLastPlayingSong(false);
        last.saveLastPlayingList(false);

        forgetFolders();
        LastPlaySongFolderManager restored = (LastPlaySongFolderManager) FolderManager.getFolder(268435458);
        assertEquals(Arrays.asList("Three", "One", "Two"), names(restored.getSongs()));
        SongKey list = restored.getFolderIdentity();
        assertEquals(1234L, list.getId());
        assertEquals(5, list.getType());
    }
}
