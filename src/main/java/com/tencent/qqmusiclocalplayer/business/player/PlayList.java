/*
 * Holds an ordered list of local SongInfo entries with an id, creation time, title, source,
 * current index and start time, and can travel through a Parcel. PlayerHelper keeps one as the
 * active list and edits it under its own lock. It maps positions here onto positions in the SDK
 * player queue, so inserts and removals must keep order stable. getSongs hands out the live list,
 * not a copy.
 */
package com.tencent.qqmusiclocalplayer.business.player;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.encoding.LogUtil;
import com.tencent.qqmusiclocalplayer.song.SongInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PlayList implements Parcelable {
	public static final Creator<PlayList> CREATOR = new Creator<PlayList>()
	{
		public PlayList createFromParcel(Parcel in)
		{
			return new PlayList(in);
		}

		public PlayList[] newArray(int size)
		{
			return new PlayList[size];
		}
	};

	/**
	 * Live backing list; getSongs returns it directly, so a caller's change is a change to this
	 * playlist.
	 */
	private ArrayList<SongInfo> songs = new ArrayList<SongInfo>();
	private ArrayList<SongInfo> backupList;
	private String title = "";
	private String source = "";
	private int id;
	private int currentIndex = -1;
	private long createTime;
	private long startTime = 0;

	private boolean limited = false;

	private int limit = 0;

	/**
	 * Keyed by song name, so two songs with the same name share one entry; copy-on-write lets a
	 * reader iterate while another thread removes.
	 */
	private CopyOnWriteArrayList<String> playedKeys = new CopyOnWriteArrayList<String>();

	public PlayList(int id, long createTime) {
		this.id = id;
		this.createTime = createTime;
	}

	public PlayList(Parcel in)
	{
		readFromParcel(in);
	}

	public int describeContents()
	{
		return 0;
	}

	/**
	 * The write order here must match the read order in readFromParcel. The limit settings and
	 * played keys are not written. A null backup list is replaced with an empty one first, so the
	 * reader always finds a list.
	 */
	public void writeToParcel(Parcel out, int flags)
	{
		out.writeInt(id);
		out.writeLong(createTime);
		out.writeString(title);
		out.writeString(source);
		out.writeInt(currentIndex);
		out.writeLong(startTime);
		out.writeList(songs);
		if (null == backupList) {
			backupList = new ArrayList<SongInfo>();
		}
		out.writeList(backupList);
	}

	public void readFromParcel(Parcel in)
	{
		this.id = in.readInt();
		this.createTime = in.readLong();
		this.title = in.readString();
		this.source = in.readString();
		this.currentIndex = in.readInt();
		this.startTime = in.readLong();

		// The existing list is cleared and refilled rather than replaced, so a reference taken
		// earlier through getSongs still sees the parcelled songs.
		songs.clear();
		songs.addAll(in.readArrayList(SongInfo.class.getClassLoader()));
		if (null != backupList) {
			backupList.clear();
			backupList.addAll(in.readArrayList(SongInfo.class.getClassLoader()));
		} else {
			backupList = in.readArrayList(SongInfo.class.getClassLoader());
		}
	}

	/**
	 * The index is checked against getCount, so the -1 that indexOfSong gives for an absent song
	 * is a no-op returning false. The song's name leaves the played keys before the entry leaves
	 * the list.
	 */
	protected boolean removeSong(int index)
	{
		if ((index >= 0) && (index < getCount()))
		{
			LogUtil.debug("MusicPlayList", "erase ");
			removePlayedSong(getSong(index));
			songs.remove(index);
			return true;
		}
		return false;
	}

	/**
	 * Returns false only for null. Songs are copied into this list's own ArrayList, but the
	 * SongInfo objects are shared. The backup list and played keys are not copied.
	 */
	public boolean copyFrom(PlayList another)
	{
		if (null == another) {
			return false;
		}
		setId(another.getId());
		setCreateTime(another.getCreateTime());
		replaceSongs(another.getSongs());
		setTitle(another.getTitle());
		setStartTime(another.getStartTime());
		setSource(another.getSource());
		setCurrentIndex(another.getCurrentIndex());
		return true;
	}

	/**
	 * Compares songs only, position by position with SongInfo.equals, ignoring id, title and other
	 * fields. An argument with no songs is never equal, even when it is this list.
	 */
	public boolean equals(Object o)
	{
		if ((o == null) || (!(o instanceof PlayList))) {
			return false;
		}
		PlayList playList = (PlayList) o;
		if (playList.getSongs().size() == 0) {
			return false;
		}
		if (songs.size() != playList.getSongs().size()) {
			return false;
		}
		for (int i = 0; i < songs.size(); i++) {
			if (!(songs.get(i)).equals(playList.getSongs().get(i))) {
				return false;
			}
		}
		return true;
	}

	public int hashCode()
	{
		// The result is 291 plus the song list's hash.
		int heapCode = 3;
		heapCode *= 97;
		// Only the songs are hashed, since equals compares only the songs.
		heapCode += songs.hashCode();
		return heapCode;
	}

	public int getId()
	{
		return id;
	}

	protected void setId(int id) {
		this.id = id;
	}

	public long getCreateTime()
	{
		return createTime;
	}

	protected void setCreateTime(long createTime)
	{
		this.createTime = createTime;
	}

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public long getStartTime()
	{
		return startTime;
	}

	public void setStartTime(long time)
	{
		this.startTime = time;
	}

	public ArrayList<SongInfo> getSongs()
	{
		return songs;
	}

	/**
	 * Both branches clear first, so null or an empty list leaves this playlist empty.
	 */
	public void replaceSongs(List<SongInfo> songs)
	{
		if ((songs != null) && (songs.size() > 0))
		{
			this.songs.clear();
			this.songs.addAll(songs);
		}
		else
		{
			this.songs.clear();
		}
	}

	private void removePlayedSong(SongInfo s)
	{
		if (s != null)
		{
			this.playedKeys.remove(s.getName());
			LogUtil.debug("MusicPlayList", "mPlayedSongList size = " + playedKeys.size());
		}
	}

	public void clearSongs()
	{
		songs.clear();
		clearBackup();
	}

	public int getCount()
	{
		if (limited) {
			return limit;
		}
		return songs.size();
	}

	protected int indexOfSong(SongInfo s)
	{
		return songs.indexOf(s);
	}

	protected SongInfo getSong(int position)
	{
		if ((position >= 0) && (position < songs.size())) {
			return songs.get(position);
		}
		return null;
	}

	/**
	 * A negative position replaces all songs, and a position past the end is clamped to the end.
	 * Songs go in from last to first at the same position so they keep their order: [A,B,C] with
	 * [x,y] at 1 becomes [A,y,B,C], then [A,x,y,B,C]. Null or empty input changes nothing.
	 */
	protected void insertSongs(ArrayList<SongInfo> songs, int position)
	{
		if ((songs == null) || (songs.size() <= 0)) {
			return;
		}
		LogUtil.debug("MusicPlayList", "addToPlayList ");
		if (position < 0)
		{
			replaceSongs(songs);
		}
		else
		{
			if (position > getCount()) {
				position = getCount();
			}
			for (int i = songs.size() - 1; i >= 0; i--)
			{
				// At the end, the last song is appended and the count grows, so the rest go in
				// before it at the old end: [A,B] plus [x,y] at 2 gives [A,B,y], then [A,B,x,y].
				if ((i == songs.size() - 1) && (position == getCount())) {
					this.songs.add(songs.get(i));
				} else {
					this.songs.add(position, songs.get(i));
				}
			}
		}
	}

	/**
	 * There is no bounds check; a position outside 0..size makes ArrayList throw
	 * IndexOutOfBoundsException.
	 */
	protected void insertSong(int position, SongInfo s)
	{
		this.songs.add(position, s);
	}

	public void clearBackup()
	{
		if (backupList != null) {
			backupList.clear();
		}
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public int getCurrentIndex() {
		return currentIndex;
	}

	public void setCurrentIndex(int currentIndex) {
		this.currentIndex = currentIndex;
	}
}
