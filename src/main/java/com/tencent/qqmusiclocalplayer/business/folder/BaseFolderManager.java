/*
 * Caches one folder's songs, albums, artists and playlists, loading each lazily on first read and
 * sorting with the comparators according to the sort orders held in AppSettings. Subclasses supply
 * the songs and the special folder through loadSongs, newSpecialFolder and querySpecialFolder. By
 * default, albums and artists are derived from the loaded songs: their distinct album or singer
 * ids are collected and those records are fetched through UserDBAdapter. The list getters and
 * clear methods lock on the instance, and clearing makes the next getter reload, while
 * notifyListeners tells registered FolderListener objects that the data changed.
 */
package com.tencent.qqmusiclocalplayer.business.folder;

import android.content.Context;

import com.tencent.encoding.LogUtil;
import com.tencent.qqmusiclocalplayer.database.adapter.UserDBAdapter;
import com.tencent.qqmusiclocalplayer.database.entity.UserFolder;
import com.tencent.qqmusiclocalplayer.settings.AppSettings;
import com.tencent.qqmusiclocalplayer.model.Album;
import com.tencent.qqmusiclocalplayer.model.Artist;
import com.tencent.qqmusiclocalplayer.model.Playlist;
import com.tencent.qqmusiclocalplayer.song.SongInfo;

import net.sourceforge.pinyin4j.PinyinHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;

public abstract class BaseFolderManager
{
  protected ArrayList<Album> albums = null;
  /**
   * Field initializers run before the constructor body, so the comparators hold this manager and
   * read its sort-key fields at compare time.
   */
  private Comparator<Album> albumComparator = new AlbumComparator(this);
  /**
   * Package-private so that AlbumComparator can read it. It is captured from settings at
   * construction and refreshed by getAlbums just before it re-sorts.
   */
  String albumSortKey = AppSettings.getInstance().getAlbumSortOrder();
  /**
   * Maps album id to album and is built by buildAlbumMap from a copy of albums. It stays null
   * until built, and clearAlbums resets it to null.
   */
  protected HashMap<Long, Album> albumMap = null;
  protected ArrayList<Artist> artists = null;
  private Comparator<Artist> artistComparator = new ArtistComparator(this);
  String artistSortKey = AppSettings.getInstance().getArtistSortOrder();
  protected HashMap<Long, Artist> artistMap = null;
  protected Context context = null;
  private UserDBAdapter dataManager = null;
  protected int folderType;
  protected ArrayList<FolderListener> listeners = new ArrayList();
  private ArrayList<Playlist> playlists = null;
  private UserFolder specialFolder = null;
  private ArrayList<SongInfo> songs = null;
  private Comparator<SongInfo> songComparator = new SongComparator(this);
  protected boolean sortEnabled = true;
  /**
   * Song sort key read by SongComparator; getSongs refreshes it before each re-sort.
   */
  String titleSortKey = AppSettings.getInstance().getSongSortOrder();

  public BaseFolderManager(Context paramContext, int paramInt)
  {
    this.context = paramContext;
    this.folderType = paramInt;
    this.dataManager = new UserDBAdapter(this.context);
  }

  /**
   * Removes the song from the cached song list only. It returns false when the list is null, empty
   * or lacks the song, and otherwise returns the result of ArrayList.remove, which matches by
   * equals.
   */
  private boolean removeSong(SongInfo paramSongInfo)
  {
    synchronized (this)
    {
      boolean bool;
      if ((this.songs == null) || (this.songs.size() <= 0) || (!this.songs.contains(paramSongInfo)))
        bool = false;
      else
        bool = this.songs.remove(paramSongInfo);
      return bool;
    }
  }

  /**
   * Returns the first Hanyu pinyin reading that pinyin4j gives for the character, or null when it
   * gives none, so a character with several readings is ordered by the first one listed.
   */
  private String getPinyin(char paramChar)
  {
    String[] arrayOfString = PinyinHelper.toHanyuPinyinStringArray(paramChar);
    return arrayOfString == null ? null : arrayOfString[0];
  }

  /**
   * A listener already present by equals is ignored, so registering it twice still yields one
   * onChanged call per notification.
   */
  public void addListener(FolderListener paramFolderListener)
  {
    if (!this.listeners.contains(paramFolderListener))
      this.listeners.add(paramFolderListener);
  }

  /**
   * Rebuilds the map from a clone of the current list and skips null albums; when an album id
   * appears twice, the later entry wins. While albums is null it does nothing and leaves any old
   * map in place.
   */
  public void buildAlbumMap()
  {
    if (this.albums != null)
    {
      ArrayList localArrayList = (ArrayList)this.albums.clone();
      this.albumMap = new HashMap();
      if (localArrayList != null)
      {
        Iterator localIterator = localArrayList.iterator();
        while (localIterator.hasNext())
        {
          Album localAlbum = (Album)localIterator.next();
          if (localAlbum != null)
            this.albumMap.put(localAlbum.getId(), localAlbum);
        }
      }
    }
  }

  /**
   * Same process as buildAlbumMap, keyed by artist id.
   */
  public void buildArtistMap()
  {
    if (this.artists != null)
    {
      ArrayList localArrayList = (ArrayList)this.artists.clone();
      this.artistMap = new HashMap();
      if (localArrayList != null)
      {
        Iterator localIterator = localArrayList.iterator();
        while (localIterator.hasNext())
        {
          Artist localArtist = (Artist)localIterator.next();
          if (localArtist != null)
            this.artistMap.put(localArtist.getId(), localArtist);
        }
      }
    }
  }

  public void clearAlbums()
  {
    synchronized (this)
    {
      LogUtil.v("BaseFolderManager", "clearFolderAlbumList");
      // The list is emptied in place rather than dropped, so callers still holding it see it
      // empty. The map is discarded so that getAlbum rebuilds it.
      if (this.albums != null)
        this.albums.clear();
      if (this.albumMap != null)
      {
        this.albumMap.clear();
        this.albumMap = null;
      }
    }
  }

  /**
   * Clears songs first, then artists, albums and playlists; the next getter call for each of them
   * reloads from its source.
   */
  public void clearAll()
  {
    clearSongs();
    clearArtists();
    clearAlbums();
    clearPlaylists();
  }

  public void clearArtists()
  {
    synchronized (this)
    {
      LogUtil.v("BaseFolderManager", "clearFolderArtistList");
      if (this.artists != null)
        this.artists.clear();
      if (this.artistMap != null)
      {
        this.artistMap.clear();
        this.artistMap = null;
      }
    }
  }

  public void clearPlaylists()
  {
    synchronized (this)
    {
      LogUtil.v("BaseFolderManager", "clearPlayLists");
      if (this.playlists != null)
        this.playlists.clear();
    }
  }

  public void clearSongs()
  {
    synchronized (this)
    {
      LogUtil.v("BaseFolderManager", "clearFolderSongList");
      if (this.songs != null)
        this.songs.clear();
    }
  }

  // Case-insensitive comparison; differing characters are ordered by the first letter of their pinyin where one exists.
  int compareTitles(String paramString1, String paramString2)
  {
    // A null sorts before any non-null string; two nulls compare equal.
    if ((paramString1 == null) || (paramString2 == null))
    {
      LogUtil.w("BaseFolderManager", "compareString key1 =  " + paramString1 + "  rhs = " + paramString2);
      if (paramString1 == paramString2)
        return 0;
      return paramString1 == null ? -1 : 1;
    }
    // Lowercasing first makes "Abc" and "abc" compare equal.
    String str1 = paramString1.toLowerCase();
    String str2 = paramString2.toLowerCase();
    int m = 0;
    char c1;
    char c2;
    while ((m < str1.length()) && (m < str2.length()))
    {
      c1 = str1.charAt(m);
      c2 = str2.charAt(m);
      if ((Character.isSupplementaryCodePoint(c1)) || (Character.isSupplementaryCodePoint(c2)))
        m++;
      // At the first differing character, each character is replaced by the first letter of its
      // pinyin when getPinyin finds one, so a Chinese character and a Latin letter are compared by
      // that letter.
      if (c1 != c2)
      {
        if ((Character.isSupplementaryCodePoint(c1)) || (Character.isSupplementaryCodePoint(c2)))
          return c1 - c2;
        String str3 = getPinyin((char)c1);
        String str4 = getPinyin((char)c2);
        int n;
        if (str3 != null)
          n = str3.charAt(0);
        else
          n = c1;
        int i1;
        if (str4 != null)
          i1 = str4.charAt(0);
        else
          i1 = c2;
        int i2 = n - i1;
        // On a tie in the letter, the character without pinyin sorts first, so a plain 'b'
        // precedes a Chinese character whose pinyin starts with b. When both characters have
        // pinyin with the same initial, 0 is returned and the rest of the strings is not examined.
        if (i2 == 0)
        {
          if ((str3 == null) && (str4 != null))
            return -1;
          if ((str3 != null) && (str4 == null))
            return 1;
        }
        return i2;
      }
      m++;
    }
    // When all shared positions are equal, the shorter string sorts first: "ab" versus "abc"
    // returns 2 - 3 = -1.
    return str1.length() - str2.length();
  }

  /**
   * Recreates the adapter if it has been set to null; the constructor already creates one.
   */
  public UserDBAdapter getDataManager()
  {
    if (this.dataManager == null)
      this.dataManager = new UserDBAdapter(this.context);
    return this.dataManager;
  }

  public ArrayList<Album> getAlbums()
  {
    synchronized (this)
    {
      boolean bool = false;
      // An empty list counts as not loaded, so an empty result is loaded again on every call.
      if ((this.albums == null) || (this.albums.size() == 0))
      {
        this.albums = loadAlbums();
        bool = true;
        buildAlbumMap();
      }
      // Sorts after a fresh load, or when the settings return a sort-order String that is not the
      // same object as the stored key. The stored key is updated before sorting so that the
      // comparator uses the new order. A sorting exception is logged and the list is returned as
      // is.
      if (((this.sortEnabled) && (this.albums != null) && (this.albums.size() > 0) && ((bool) || (this.albumSortKey != AppSettings.getInstance().getAlbumSortOrder()))))
      {
        this.albumSortKey = AppSettings.getInstance().getAlbumSortOrder();
        try
        {
          Collections.sort(this.albums, this.albumComparator);
        }
        catch (Exception localException)
        {
          LogUtil.log("BaseFolderManager", localException);
        }
      }
      return this.albums;
    }
  }

  /**
   * Loads and maps the albums on first use. It returns a new empty Album when there is still no
   * map, and null for an id that is not in the map.
   */
  public Album getAlbum(long paramLong)
  {
    if (this.albumMap == null)
    {
      getAlbums();
      synchronized (this)
      {
        buildAlbumMap();
      }
    }
    synchronized (this)
    {
      if (this.albumMap == null)
      {
        return new Album();
      }
      else
      {
        return (Album)this.albumMap.get(Long.valueOf(paramLong));
      }
    }
  }

  public ArrayList<Artist> getArtists()
  {
    synchronized (this)
    {
      boolean bool = false;
      if ((this.artists == null) || (this.artists.size() == 0))
      {
        this.artists = loadArtists();
        bool = true;
        buildArtistMap();
      }
      if (((this.sortEnabled) && (this.artists != null) && (this.artists.size() > 0) && ((bool) || (this.artistSortKey != AppSettings.getInstance().getArtistSortOrder()))))
      {
        this.artistSortKey = AppSettings.getInstance().getArtistSortOrder();
        try
        {
          Collections.sort(this.artists, this.artistComparator);
        }
        catch (Exception localException)
        {
          LogUtil.log("BaseFolderManager", localException);
        }
      }
      return this.artists;
    }
  }

  public Artist getArtist(long paramLong)
  {
    if (this.artistMap == null)
    {
      getArtists();
      synchronized (this)
      {
        buildArtistMap();
      }
    }
    // Same path as getAlbum, except that this null check and the lookup run without taking the
    // lock.
    if (this.artistMap == null)
      return new Artist();
    return (Artist)this.artistMap.get(Long.valueOf(paramLong));
  }

  public ArrayList<Playlist> getPlaylists()
  {
    synchronized (this)
    {
      // Reloaded whenever it is null or empty; loadPlaylists never returns null.
      if ((this.playlists == null) || (this.playlists.size() == 0))
        this.playlists = loadPlaylists();
      return this.playlists;
    }
  }

  /**
   * Looks the folder up once and caches it. When the query finds none, a new folder from
   * newSpecialFolder is saved through the data manager before being cached.
   */
  public UserFolder getSpecialFolder()
  {
    if (this.specialFolder == null)
    {
      this.specialFolder = querySpecialFolder();
      if (this.specialFolder == null)
      {
        this.specialFolder = newSpecialFolder();
        getDataManager().saveFolder(this.specialFolder);
      }
    }
    return this.specialFolder;
  }

  public ArrayList<SongInfo> getSongs()
  {
    synchronized (this)
    {
      int i = 0;
      // Works like getAlbums, but it sorts a loaded list even when that list is empty, and it
      // builds no map.
      if ((this.songs == null) || (this.songs.size() == 0))
      {
        this.songs = loadSongs();
        i = 1;
      }
      if (((this.sortEnabled) && (this.songs != null) && ((i != 0) || (this.titleSortKey != AppSettings.getInstance().getSongSortOrder()))))
      {
        this.titleSortKey = AppSettings.getInstance().getSongSortOrder();
        try
        {
          Collections.sort(this.songs, this.songComparator);
        }
        catch (Exception localException)
        {
          LogUtil.log("BaseFolderManager", localException);
        }
      }
      return this.songs;
    }
  }

  public ArrayList<Album> loadAlbums()
  {
    // Calls getSongs so that the song cache is filled and sorted before it is scanned.
    getSongs();
    ArrayList<Album> localArrayList1;
    if ((this.songs != null) && (this.songs.size() != 0))
    {
      ArrayList<Long> localArrayList2 = new ArrayList<Long>();
      HashMap<Long, SongInfo> localHashMap = new HashMap<Long, SongInfo>();
      Iterator<SongInfo> localIterator = this.songs.iterator();
      while (localIterator.hasNext())
      {
        SongInfo localSongInfo = localIterator.next();
        if (localSongInfo != null)
        {
          long l = localSongInfo.getAlbumId();
          // The first song seen for each album id is kept. Songs on albums 5, 5 and 9 give ids [5,
          // 9], and the mid for album 5 comes from the first of its songs.
          if (!localArrayList2.contains(Long.valueOf(l)))
          {
            localArrayList2.add(Long.valueOf(l));
            localHashMap.put(Long.valueOf(l), localSongInfo);
          }
        }
      }
      localArrayList1 = this.dataManager.getAlbums(localArrayList2);
      // Each album returned by the database receives the album mid of that song; an album whose id
      // matches no song keeps its own mid.
      if ((localArrayList1 != null) && (localArrayList1.size() > 0) && (!localHashMap.isEmpty()))
      {
        Iterator<Album> localAlbumIterator = localArrayList1.iterator();
        while (localAlbumIterator.hasNext())
        {
          Album localAlbum = localAlbumIterator.next();
          SongInfo localSongInfo = localHashMap.get(localAlbum.getId());
          if (localSongInfo != null)
            localAlbum.setMid(localSongInfo.getAlbumMid());
        }
      }
    }
    else
    {
      // No songs means no albums, so null is returned rather than an empty list.
      localArrayList1 = null;
    }
    return localArrayList1;
  }

  /**
   * Same derivation as loadAlbums, grouping songs by singer id and copying the singer mid onto
   * each artist.
   */
  public ArrayList<Artist> loadArtists()
  {
    getSongs();
    ArrayList<Artist> localArrayList1;
    if ((this.songs != null) && (this.songs.size() != 0))
    {
      ArrayList<Long> localArrayList2 = new ArrayList<Long>();
      HashMap<Long, SongInfo> localHashMap = new HashMap<Long, SongInfo>();
      Iterator<SongInfo> localIterator = this.songs.iterator();
      while (localIterator.hasNext())
      {
        SongInfo localSongInfo = localIterator.next();
        if (localSongInfo != null)
        {
          long l = localSongInfo.getSingerId();
          if (!localArrayList2.contains(Long.valueOf(l)))
          {
            localArrayList2.add(Long.valueOf(l));
            localHashMap.put(Long.valueOf(l), localSongInfo);
          }
        }
      }
      localArrayList1 = this.dataManager.getArtists(localArrayList2);
      if ((localArrayList1 != null) && (localArrayList1.size() > 0) && (!localHashMap.isEmpty()))
      {
        Iterator<Artist> localArtistIterator = localArrayList1.iterator();
        while (localArtistIterator.hasNext())
        {
          Artist localArtist = localArtistIterator.next();
          SongInfo localSongInfo = localHashMap.get(localArtist.getId());
          if (localSongInfo != null)
            localArtist.setMid(localSongInfo.getSingerMid());
        }
      }
    }
    else
    {
      localArrayList1 = null;
    }
    return localArrayList1;
  }

  /**
   * Converts every non-null UserFolder returned by getPlaylists(0L) into a Playlist and narrows
   * its count to int. The result is empty, never null, when nothing is found.
   */
  public ArrayList<Playlist> loadPlaylists()
  {
    ArrayList localArrayList1 = getDataManager().getPlaylists(0L);
    ArrayList localArrayList2 = new ArrayList();
    if ((localArrayList1 != null) && (localArrayList1.size() > 0))
    {
      Iterator localIterator = localArrayList1.iterator();
      while (localIterator.hasNext())
      {
        UserFolder localUserFolder = (UserFolder)localIterator.next();
        if (localUserFolder != null)
          localArrayList2.add(new Playlist(localUserFolder.getFolderId(), localUserFolder.getTitle(), (int) localUserFolder.getCount(), localUserFolder.getLastPlayed()));
      }
    }
    return localArrayList2;
  }

  protected abstract ArrayList<SongInfo> loadSongs();

  protected abstract UserFolder newSpecialFolder();

  /**
   * Indexes the list directly and skips null entries; this method takes no lock of its own.
   */
  protected void notifyListeners()
  {
    if ((this.listeners == null) || (this.listeners.size() <= 0))
      return;
    for (int i = 0; i < this.listeners.size(); i++)
      if (this.listeners.get(i) != null)
        ((FolderListener)this.listeners.get(i)).onChanged();
  }

  protected abstract UserFolder querySpecialFolder();

  /**
   * Returns false for null arguments or a failed database move. The song is moved in the database first and then
   * dropped from the cached list.
   */
  public boolean removeSongFromFolder(UserFolder paramUserFolder, SongInfo paramSongInfo)
  {
    if ((paramUserFolder == null) || (paramSongInfo == null))
      return false;
    LogUtil.v("BaseFolderManager", "deleteSongFromSpecialFolder:" + paramUserFolder.getDataId() + paramUserFolder.getTitle() + " " + paramSongInfo.getId() + paramSongInfo.getName());
    try
    {
      // If the database move throws, the exception is logged, the cached list is left untouched
      // and false is returned.
      getDataManager().moveFolderSong(paramUserFolder.getUin(), paramUserFolder.getFolderId(), paramSongInfo.getId(), paramSongInfo.getType());
      new ArrayList().add(paramSongInfo);
      removeSong(paramSongInfo);
      return true;
    }
    catch (Exception localException)
    {
      LogUtil.log("BaseFolderManager", localException);
    }
    return false;
  }

  public void removeListener(FolderListener paramFolderListener)
  {
    if (this.listeners.contains(paramFolderListener))
      this.listeners.remove(paramFolderListener);
  }

  /**
   * Fills the song cache if needed and writes those songs into the folder from querySpecialFolder
   * when both exist. It then clears every cache and notifies listeners, so the next read reloads.
   */
  public void saveToPlaylist()
  {
    if ((this.songs == null) || (this.songs.size() == 0))
      this.songs = getSongs();
    UserFolder localUserFolder = querySpecialFolder();
    ArrayList localArrayList;
    if ((localUserFolder != null) && (this.songs != null))
    {
      localArrayList = this.songs;
      getDataManager().insertSongs(localUserFolder, localArrayList);
    }
    clearAll();
    notifyListeners();
    notifyListeners();
  }

  /**
   * Clears all caches only when the type actually changes, so the next getter loads data for the
   * new type; setting the same type keeps the cache.
   */
  public void setFolderType(int paramInt)
  {
    if (this.folderType != paramInt)
    {
      this.folderType = paramInt;
      clearAll();
    }
  }
}
