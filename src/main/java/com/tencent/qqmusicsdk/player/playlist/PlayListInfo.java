/*
 * Holds a song list with a shuffle order and a record of played songs, and hands out next and
 * previous indexes in that order. shuffleList stores song indexes in play order and shuffleFocus
 * is the current position in it; navigation and setPlayFocus rebuild it around a song whenever its
 * size no longer equals the song count. Rebuilds keep a few recently played songs off the head of
 * the new order, and once all songs are played the record is cleared and a new round reshuffled.
 */
package com.tencent.qqmusicsdk.player.playlist;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusicsdk.log.PlayerLog;
import com.tencent.qqmusicsdk.net.NetUtils;
import com.tencent.qqmusicsdk.playback.SongInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PlayListInfo implements Parcelable {
    private ArrayList<SongInfo> songs;
    /**
     * Position within shuffleList of the current song.
     */
    private int shuffleFocus;
    /**
     * When set, getSongCount reports customCount instead of the real size, and wrapping, the
     * played check and rebuilds all follow it.
     */
    private boolean countOverridden;
    private int customCount;
    /**
     * Song indexes in shuffle play order; null until the first rebuild.
     */
    private ArrayList<Integer> shuffleList;
    /**
     * Titles of songs played in the current round; keyed by title, so songs sharing a title count
     * once.
     */
    private CopyOnWriteArrayList<String> playedSongIds;

    public PlayListInfo() {
        songs = new ArrayList<>();
        shuffleFocus = 0;
        countOverridden = false;
        customCount = 0;
        playedSongIds = new CopyOnWriteArrayList<>();
    }

    /**
     * Reads in the order writeToParcel wrote; shuffle list, played titles and count override are
     * not carried and start unset.
     */
    protected PlayListInfo(Parcel in) {
        songs = in.createTypedArrayList(SongInfo.CREATOR);
        shuffleFocus = in.readInt();
        countOverridden = false;
        customCount = 0;
        playedSongIds = new CopyOnWriteArrayList<>();
    }

    public static final Creator<PlayListInfo> CREATOR = new PlayListInfoCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(songs);
        dest.writeInt(shuffleFocus);
    }

    /**
     * Equal when both hold the same songs in the same order by SongInfo.equals; shuffle state and
     * focus are ignored.
     */
    public boolean equals(final Object other) {
        if (other == null || !(other instanceof PlayListInfo)) {
            return false;
        }
        PlayListInfo otherPlayList = (PlayListInfo) other;
        if (songs.size() != otherPlayList.getSongs().size()) {
            return false;
        }
        for (int i = 0; i < songs.size(); i++) {
            if (!songs.get(i).equals(otherPlayList.getSongs().get(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * The title leaves the played record before the song is removed, while it can still be found
     * by index; out-of-range indexes return false and change nothing.
     */
    protected boolean removeSong(int index) {
        if (index >= 0 && index < getSongCount()) {
            PlayerLog.debug("PlayListInfo", "erase ");
            removePlayed(getSong(index));
            songs.remove(index);
            removeFromShuffle(index);
            return true;
        }
        return false;
    }

    /**
     * Drops the entry for the deleted index, moves the focus back if the entry sat at or before
     * it, and lowers larger indexes by one. Example: [2,0,3,1] at focus 2, removing song 0 gives
     * [1,2,0] at focus 1, still the former song 3.
     */
    private void removeFromShuffle(final int index) {
        if (shuffleList != null && shuffleList.size() > index) {
            for (int i = 0; i < shuffleList.size(); i++) {
                if (shuffleList.get(i) == index) {
                    shuffleList.remove(i);
                    PlayerLog.debug("PlayListInfo", "eraseFromShuffleList pos = " + index + ",mShuffleFocus = " + shuffleFocus);
                    if (shuffleFocus >= i) setShuffleFocus(shuffleFocus - 1);
                    for (int j = 0; j < shuffleList.size(); j++) {
                        if (shuffleList.get(j) > index)
                            shuffleList.set(j, shuffleList.get(j) - 1);
                    }
                    PlayerLog.debug("PlayListInfo", "eraseFromShuffleList adjust pos = " + index + ",mShuffleFocus =" + shuffleFocus);
                    logShuffleList();
                    break;
                }
            }
        }
    }

    public ArrayList<SongInfo> getSongs() {
        return songs;
    }

    protected void addSong(SongInfo song) {
        if (song == null) return;
        ArrayList<SongInfo> songList = new ArrayList<>();
        songList.add(song);
        setSongs(songList);
    }

    /**
     * Appends without touching the shuffle list, so its size then differs from the song count and
     * the next navigation call rebuilds it.
     */
    public void addAll(final PlayListInfo playListInfo) {
        if (playListInfo == null || playListInfo.getSongCount() <= 0) return;
        songs.addAll(playListInfo.getSongs());
    }

    /**
     * Null or empty input changes nothing; otherwise played record and shuffle list are emptied so
     * navigation starts a fresh round.
     */
    public void setSongs(List<SongInfo> songsInput) {
        if (songsInput != null && songsInput.size() > 0) {
            songs.clear();
            songs.addAll(songsInput);
            clearPlayed();
            if (shuffleList != null) shuffleList.clear();
        }
    }

    /**
     * Builds a new shuffle order focused on changePosSong, which is also marked played; a null
     * song or empty list leaves the order as it was.
     */
    protected void rebuildShuffleList(SongInfo changePosSong) {
        if (songs.size() <= 0 || changePosSong == null) return;

        if (shuffleList == null) shuffleList = new ArrayList<>();

        addPlayed(changePosSong);
        PlayerLog.debug("PlayListInfo", "rebuildShufflePlayList ");
        // Two songs or fewer get the plain index order, and only the focus is set.
        if (getSongCount() <= 2) {
            shuffleList.clear();
            for (int i = 0; i < getSongCount(); i++) {
                shuffleList.add(i);
            }
            setShuffleFocus(songs.indexOf(changePosSong));
            return;
        }

        boolean isHasLastPlayList = false;
        // A previous order of matching size is both the input to shuffling and the source of
        // recently played songs to avoid.
        if (shuffleList != null && shuffleList.size() == getSongCount()) {
            isHasLastPlayList = true;
            PlayerLog.debug("PlayListInfo", "use last play list to rebuild");
        }

        int[] tmpShuffleList;
        if (isHasLastPlayList) {
            int[] list = new int[getSongCount()];
            for (int i = 0; i < getSongCount(); i++) {
                list[i] = shuffleList.get(i);
            }
            tmpShuffleList = NetUtils.shuffle(list);
        } else {
            tmpShuffleList = NetUtils.shuffledRange(getSongCount());
        }

        SongInfo lastPlaySongs[] = null;
        int checkSongNumber = -1;

        // number of recently played songs kept away from the start of the new order
        if (isHasLastPlayList) {
            // More than 6 songs keep 3 away, 5 or 6 keep 2, and 3 or 4 keep 1.
            if (getSongCount() > 6)
                checkSongNumber = 3;
            else if (getSongCount() <= 4) {
                if (getSongCount() > 2)
                    checkSongNumber = 1;
            } else
                checkSongNumber = 2;

            if (checkSongNumber > 0) {
                PlayerLog.debug("PlayListInfo", "checkSongNumber = " + checkSongNumber);
                lastPlaySongs = new SongInfo[checkSongNumber];
                // Collects the songs at the focus and the positions just before it, oldest first;
                // with 5 songs and focus 0 that is positions 4 then 0.
                for (int i = 0; i < checkSongNumber; i++) {
                    lastPlaySongs[checkSongNumber - i - 1] = getSong(shuffleList.get(wrapIndex(shuffleFocus - i)));
                }
            }
        }

        // Resets the focus to the last position; it stays there if changePosSong is not in the
        // list.
        setShuffleFocus(-1);
        PlayerLog.debug("PlayListInfo", "print last play list ");
        logShuffleList();

        shuffleList.clear();

        int shuffPos = songs.indexOf(changePosSong);

        for (int i = 0; i < tmpShuffleList.length; i++) {
            shuffleList.add(tmpShuffleList[i]);
        }

        // move recently played songs found at the head of the new order to its end
        if (checkSongNumber > 0) {
            boolean match = true;
            // Repeats passes over the first checkSongNumber positions, last first, sending any
            // recent song found there to the end, until a pass finds none.
            while (match) {
                PlayerLog.debug("PlayListInfo", "try ...");
                match = false;
                for (int i = checkSongNumber - 1; i >= 0; i--) {
                    for (int j = 0; j < checkSongNumber; j++) {
                        if (lastPlaySongs[j] != null && lastPlaySongs[j].equals(getSong(shuffleList.get(i)))) {
                            int tmp = shuffleList.remove(i);
                            shuffleList.add(tmp);
                            match = true;
                            break;
                        }
                    }
                }
            }
        }

        if (shuffPos >= 0) {
            for (int i = 0; i < shuffleList.size(); i++) {
                if (shuffleList.get(i) == shuffPos) {
                    setShuffleFocus(i);
                }
            }
        }
        PlayerLog.debug("PlayListInfo", "rebuildShufflePlayList playFocys  = " + getSong(shuffleList.get(wrapIndex(shuffleFocus))).getTitle());
        PlayerLog.debug("PlayListInfo", "print new play list ");
        logShuffleList();
    }

    /**
     * Returns the song index one step forward or back from the focus in shuffle order, wrapping at
     * both ends, and 0 for an empty list. Example: [2,0,3,1] at focus 1 forward returns 3 and,
     * when changeShuffleFocus is true, moves the focus to 2 and marks song 3 played. Without it
     * the focus stays, though a size mismatch still rebuilds.
     */
    protected int getNextSongIndex(SongInfo curSong, boolean forward, boolean changeShuffleFocus) {
        if (songs.size() <= 0) return 0;

        if (shuffleList == null || shuffleList.size() <= 0 || shuffleList.size() != getSongCount()) {
            rebuildShuffleList(curSong);
        }

        if (shuffleList == null || shuffleList.size() <= 0) return 0;

        // Once every song is played, the record is cleared and the order rebuilt around the
        // current song before stepping.
        if (isAllPlayed() && changeShuffleFocus) {
            clearPlayed();
            rebuildShuffleList(getSong(shuffleList.get(wrapIndex(shuffleFocus))));
        }

        int shufPos = 0;
        if (forward) {
            shufPos = shuffleFocus + 1;
            if (changeShuffleFocus) setShuffleFocus(shuffleFocus + 1);
        } else {
            shufPos = shuffleFocus - 1;
            if (changeShuffleFocus) setShuffleFocus(shuffleFocus - 1);
        }

        if (changeShuffleFocus) {
            PlayerLog.debug("PlayListInfo", "getNextShufflePlayPos changeShuffleFocus = " + changeShuffleFocus
                + ",mShuffleFocus = " + getSong(shuffleList.get(wrapIndex(shufPos))).getTitle()
                + ",mShuffleFocus = " + wrapIndex(shufPos));
            addPlayed(getSong(shuffleList.get(wrapIndex(shufPos))));
        }

        return shuffleList.get(wrapIndex(shufPos));
    }

    protected int getNextSongIndex(SongInfo curSong, boolean forward) {
        return getNextSongIndex(curSong, forward, true);
    }

    protected boolean isAllPlayed() {
        return playedSongIds.size() >= getSongCount();
    }

    private void clearPlayed() {
        playedSongIds.clear();
    }

    private void addPlayed(final SongInfo song) {
        if (song != null) {
            if (!playedSongIds.contains(song.getTitle())) {
                playedSongIds.add(song.getTitle());
                PlayerLog.debug("PlayListInfo", "mPlayedSongList size = " + playedSongIds.size());
                PlayerLog.debug("PlayListInfo", "add2PlayedSongList " + playedSongIds);
            }
        }
    }

    private void removePlayed(final SongInfo song) {
        if (song != null) {
            playedSongIds.remove(song.getTitle());
            PlayerLog.debug("PlayListInfo", "mPlayedSongList size = " + playedSongIds.size());
        }
    }

    /**
     * Peeks at the neighbouring song without moving the focus; null for an empty list or an index
     * outside the songs.
     */
    protected SongInfo getNextSong(SongInfo curSong, boolean forward) {
        if (songs.size() <= 0) return null;
        int curPos = getNextSongIndex(curSong, forward, false);
        if (curPos >= 0 && curPos < songs.size()) {
            return songs.get(curPos);
        }
        return null;
    }

    public void clear() {
        songs.clear();
    }

    protected boolean containsSong(final SongInfo song) {
        return songs.contains(song);
    }

    public int getSongCount() {
        return countOverridden ? customCount : songs.size();
    }

    protected int indexOfSong(final SongInfo song) {
        return songs.indexOf(song);
    }

    protected SongInfo getSong(int index) {
        if (index >= 0 && index < songs.size()) {
            return songs.get(index);
        }
        return null;
    }

    // wraps a position that may be negative or past the end into the list range
    private int wrapIndex(int i) {
        // Valid for positions from -count upward: with 5 songs, -1 gives 4 and 5 gives 0. A zero
        // count returns the input unchanged.
        int mod = getSongCount();
        if (mod == 0) return i;
        return (i + mod) % mod;
    }

    /**
     * Marks the song played and makes it the next entry after the current focus, keeping the rest
     * of the shuffle order.
     */
    public void setPlayFocus(int playFocus) {
        if (songs.size() <= 0) return;
        addPlayed(getSong(playFocus));
        if (getSongCount() <= 2 && shuffleList != null) {
            for (int i = 0; i < shuffleList.size(); i++) {
                if (shuffleList.get(i) == playFocus) {
                    setShuffleFocus(i);
                    return;
                }
            }
            return;
        }

        int count = shuffleList != null ? shuffleList.size() : 0;
        if (count <= 0 || count != getSongCount()) {
            rebuildShuffleList(getSong(playFocus));
        }

        PlayerLog.debug("PlayListInfo", "setPlayFocus playFocus = " + playFocus + ",mShuffleFocus = " + shuffleFocus);

        // Pulls the focus back if the removed entry sat before it, so it keeps pointing at the
        // same song, then reinserts after it. Example: [2,0,3,1] at focus 0, playing song 1 gives
        // [2,1,0,3] at focus 1.
        for (int i = 0; i < count; i++) {
            if (shuffleList.get(i) == playFocus) {
                shuffleList.remove(i);
                if (shuffleFocus > i) {
                    setShuffleFocus(shuffleFocus - 1);
                }
                shuffleList.add(wrapIndex(shuffleFocus + 1), playFocus);
                setShuffleFocus(shuffleFocus + 1);
                break;
            }
        }

        dumpShuffleList(true);
    }

    private void logShuffleList() {
        dumpShuffleList(true);
    }

    /**
     * Logs only when the shuffle list matches the song count and is non-empty.
     */
    private void dumpShuffleList(boolean printTitle) {
        if (shuffleList != null && shuffleList.size() == getSongCount() && getSongCount() != 0) {
            StringBuilder sb = new StringBuilder(1000);
            sb.append("[");
            for (int i = 0; i < shuffleList.size(); i++) {
                sb.append(" ").append(shuffleList.get(i));
                if (printTitle) {
                    sb.append("-").append(getSong(shuffleList.get(i)).getTitle());
                }
            }
            sb.append(" ]").append(",mShuffleFocus = " + shuffleFocus).append("-").append(shuffleList.get(wrapIndex(shuffleFocus)));
            if (printTitle) {
                sb.append("-").append(getSong(shuffleList.get(wrapIndex(shuffleFocus))).getTitle());
            }
            PlayerLog.debug("PlayListInfo", "printShufflePlayList" + sb.toString());
        }
    }

    /**
     * Wraps the value into the list range, so callers can pass focus plus or minus one freely.
     */
    public void setShuffleFocus(int shuffleFocus) {
        this.shuffleFocus = wrapIndex(shuffleFocus);
    }

    /**
     * Negative pos replaces the list; otherwise songs go in at pos, clamped to the end. The
     * focused song is captured first so the rebuild keeps it focused; with no shuffle list it
     * stays null and no rebuild happens.
     */
    protected void addToPlayList(ArrayList<SongInfo> songList, int pos, boolean isShuffle) {
        if (songList == null || songList.size() <= 0) return;
        PlayerLog.debug("PlayListInfo", "addToPlayList ");

        SongInfo perSong = null;
        if (isShuffle && shuffleList != null && !shuffleList.isEmpty()) {
            perSong = getSong(shuffleList.get(wrapIndex(shuffleFocus)));
        }

        if (pos < 0) {
            setSongs(songList);
            if (isShuffle) rebuildShuffleList(perSong);
        } else {
            if (pos > getSongCount()) pos = getSongCount();
            // Inserting from the last song back at one pos keeps the given order: [A,B], pos 1,
            // adding [X,Y] gives [A,Y,B] then [A,X,Y,B].
            for (int i = songList.size() - 1; i >= 0; i--) {
                if (i == songList.size() - 1 && pos == getSongCount()) {
                    songs.add(songList.get(i));
                } else {
                    songs.add(pos, songList.get(i));
                }
            }
            if (isShuffle) rebuildShuffleList(perSong);
        }
    }

    /**
     * Stores a fresh copy of the first song at posB and the second song object at posA; positions
     * outside the list throw from ArrayList.get.
     */
    protected void swapSongs(int posA, int posB) {
        SongInfo itemA = songs.get(posA);
        SongInfo itemB = songs.get(posB);
        SongInfo tmp = new SongInfo(itemA.getId());
        tmp.copyFrom(itemA);
        songs.set(posA, itemB);
        songs.set(posB, tmp);
    }

    public void setCountOverridden(final boolean tag) {
        countOverridden = tag;
    }

    public void setCustomCount(final int count) {
        customCount = count;
    }

    /**
     * Replaces rather than appends, through setSongs, so an empty source changes nothing; false
     * only for null.
     */
    public boolean appendPlayList(PlayListInfo playListInfo) {
        if (playListInfo == null) return false;
        setSongs(playListInfo.getSongs());
        return true;
    }
}
