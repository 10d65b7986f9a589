/*
 * Keeps a local music library's songs, artists, albums and user folders consistent in SQLite.
 * Inserting, deleting or editing songs also adjusts per-album and per-artist counts, and creates
 * or removes album and artist rows as those counts reach zero. Writes and transactions go through
 * the inherited readDatabase, while lookups go through writeDatabase. A shared map from old to new
 * song ids lets initDatabases, changeSongId and updateSongs remap folder entries and song objects
 * after ids change, resolving each miss by file path. An insertSongs call that finds
 * DatabaseMigration.needPlaylistTransfer set also remaps stored folder songs and copies old
 * playlists into folders.
 */
package com.tencent.qqmusiclocalplayer.database.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.tencent.encoding.LogUtil;
import com.tencent.qqmusiclocalplayer.business.folder.FolderManager;
import com.tencent.qqmusiclocalplayer.business.file.FileHelper;
import com.tencent.qqmusiclocalplayer.business.mediastore.query.SongPathResolver;
import com.tencent.qqmusiclocalplayer.database.entity.UserFolder;
import com.tencent.qqmusiclocalplayer.model.Album;
import com.tencent.qqmusiclocalplayer.model.Artist;
import com.tencent.qqmusiclocalplayer.model.Playlist;
import com.tencent.qqmusiclocalplayer.song.SongInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UserDBAdapter extends DatabaseAdapter {
	/**
	 * Cache of remapped song ids, filled by initDatabases and changeSongId and kept for the
	 * adapter's lifetime. Lookups treat a stored 0 like a miss, so an id that resolved to 0 is
	 * looked up by path again the next time.
	 */
	private HashMap<Long, Long> oldToNewSongIds = new HashMap<>();

    public UserDBAdapter(Context context) {
		super(context);

		// SongPathResolver and FileHelper calls below read this context field.
		this.context = context;
	}

	/**
	 * Rewrites the song ids stored in the folder-song table to the current song table ids, inside
	 * one transaction. Each stored id is first looked up in oldToNewSongIds. On a miss, its file
	 * path is resolved from the old id and the new id is found by that path. Any exception is
	 * logged and the transaction ends unmarked, which rolls back every update made so far.
	 */
	public void initDatabases() {
		LogUtil.d("UserDBAdapter", "changeAllFolderSongId");
		try {
			readDatabase.beginTransaction();

			//补充playlist歌单中songid更新的问题
			ArrayList<Long> songIds = UserFolderSongTable.queryAllSongIds(writeDatabase);

			LogUtil.d("UserDBAdapter", "need change song id size is " + songIds.size());

			if (songIds != null && songIds.size() > 0) {
				for (long oriSongId : songIds) {
					Long newSongid = oldToNewSongIds.get(oriSongId);
					if (newSongid != null && newSongid != 0) {
						UserFolderSongTable.updateSongId(readDatabase, oriSongId, newSongid);
						continue;
					}
					String songPath = SongPathResolver.getPathById(context, oriSongId);
					newSongid = SongTable.getIdByPath(writeDatabase, songPath);
					// Only a non-negative id counts as found; otherwise the folder entry keeps its
					// old id. A found id is written and cached, so repeats of the same old id and
					// the playlist transfer that follows reuse it.
					if (newSongid >= 0) {
						LogUtil.d("UserDBAdapter", "oriSongId = " + oriSongId + " and newSongid = " + newSongid);
						UserFolderSongTable.updateSongId(readDatabase, oriSongId, newSongid);
						oldToNewSongIds.put(oriSongId, newSongid);
					}
				}
			}

			readDatabase.setTransactionSuccessful();
		} catch (Exception e) {
			LogUtil.e("UserDBAdapter", e);
		} finally {
			readDatabase.endTransaction();
		}
	}

	/**
	 * Same remapping as initDatabases, but applied in place to the given SongInfo objects, with no
	 * transaction and no database write. A song whose path isn't found keeps its id. An exception
	 * is logged and ends the loop, so the rest of the list keeps its old ids.
	 */
	public void changeSongId(List<SongInfo> songs) {
		LogUtil.d("UserDBAdapter", "changeSongId");
		try {

			if (songs != null && songs.size() > 0) {
				for (SongInfo song : songs) {
					long oriSongId = song.getId();
					Long newSongid = oldToNewSongIds.get(oriSongId);
					if (newSongid != null && newSongid != 0) {
						song.setId(newSongid);
						continue;
					}
					String songPath = SongPathResolver.getPathById(context, oriSongId);
					newSongid = SongTable.getIdByPath(writeDatabase, songPath);
					if (newSongid >= 0) {
						LogUtil.d("UserDBAdapter", "oriSongId = " + oriSongId + " and newSongid = " + newSongid);
						song.setId(newSongid);
						oldToNewSongIds.put(oriSongId, newSongid);
					}
				}
			}
		} catch (Exception e) {
			LogUtil.e("UserDBAdapter", e);
		}
	}

	/**
	 * Copies every playlist read through FileHelper into a folder with uin 0 and the playlist's
	 * own id, after remapping each song's id. The per-playlist insertSongs call opens a
	 * transaction nested in this one. On Android, a nested transaction that ends unmarked fails
	 * the outer one, so one failing playlist rolls back the whole transfer.
	 */
	private void transferPlaylistData() {
		long startTime = System.currentTimeMillis();
        //从原来的播放列表的表中，读取所有的播放列表
		List<Playlist> playlists = FileHelper.getAllPlaylists(context);
		
		// insertStartTime is taken after the playlists are read, so the logged total minus the
		// bulk insert time is the time spent reading them.
		long insertStartTime = System.currentTimeMillis();

		try {
			readDatabase.beginTransaction();
			
			if (playlists != null) {
				for (Playlist playlist : playlists) {
					//得到播放列表的所有歌曲
					List<SongInfo> songs = FileHelper.getPlaylistSongs(context, playlist.getId());
					changeSongId(songs);
					insertSongs(new UserFolder(0, playlist.getId()), (ArrayList<SongInfo>) songs);
				}
			}

			readDatabase.setTransactionSuccessful();
		} catch (Exception e) {
			LogUtil.e("UserDBAdapter", e);
		} finally {
			readDatabase.endTransaction();
		}
		long endTime = System.currentTimeMillis();
		LogUtil.e("UserDBAdapter", "PlayListDataTransfer time : " +
				(endTime - startTime) + " bulk insert time : " + (endTime - insertStartTime));


	}
	
	/**
	 * Adds new songs to the library in one transaction, creating or reusing their artist and album
	 * rows. Songs whose file path is already stored are skipped; if every song is already present,
	 * the transaction commits and the method still returns false. Otherwise the result only
	 * reflects whether the last saved song got a positive id. An artist or album save below 0
	 * returns false from inside the try. The finally block then ends the transaction unmarked,
	 * rolling back every song saved in this call.
	 */
	public boolean insertSongs(ArrayList<SongInfo> songs) {
		boolean isSuccessful = false;
		
		if (songs == null || songs.size() == 0) {
			return isSuccessful;
		}
		
		// The artist and album id counters are loaded before any save and written back in finally,
		// whether or not the transaction commits.
		ArtistTable.loadIdCounter();
		AlbumTable.loadAlbumIdCounter();

		try {
			readDatabase.beginTransaction();
			
			for (SongInfo song: songs) {
				// A song the library already holds is not counted again in its singer and album.
				if (song != null && !SongTable.existsByPath(writeDatabase, song.getFilePath())) {
					long artistId = ArtistTable.saveArtist(readDatabase, song);
					if (artistId < 0) {
						LogUtil.w("UserDBAdapter", "insert artist error"); 
						return false;
					}
                    /**
                     * 每添加一首歌曲，若歌手尚无专辑或该专辑尚不存在，则增加歌手对应的专辑数
                     */
                    if (!AlbumTable.hasAlbumsByArtist(writeDatabase, song.getSingerId())
                            || !AlbumTable.matchExistingAlbum(writeDatabase, song)
                            && AlbumTable.hasAlbumsByArtist(writeDatabase, song.getSingerId())) {
						
						// Because && binds tighter than ||, the condition reduces to this: the
						// artist has no albums yet, or the song matches none of its existing
						// albums. Example: an artist with albums A and B gains a song from C, so
						// its album count goes up by one; a song from A leaves the count
						// unchanged.
						ArtistTable.changeAlbumCount(readDatabase, song.getSingerId(), true);
					}
					
					long albumId = AlbumTable.saveAlbum(readDatabase, song);
					if (albumId < 0) {
						LogUtil.w("UserDBAdapter", "insert album error");
						return false;
					}
					
					long songId = SongTable.save(readDatabase, song);
					isSuccessful = songId > 0;
				}
			}
			
			readDatabase.setTransactionSuccessful();
		} catch (Exception e) {
			isSuccessful = false;
			LogUtil.e("UserDBAdapter", e);
		} finally {
			readDatabase.endTransaction();
			ArtistTable.saveIdCounter();
			AlbumTable.saveAlbumIdCounter();
			// The migration runs only after the insert transaction has ended, and initDatabases
			// must come first because it fills oldToNewSongIds for the changeSongId calls inside
			// transferPlaylistData. It also runs after an early false return, since that return
			// passes through finally. A null or empty list returns before the try, so it triggers
			// neither the migration nor the notification.
			if (DatabaseMigration.needPlaylistTransfer) {
				initDatabases();
				//将原来的播放列表表中的规则的数据迁移到新的规则列表中
				transferPlaylistData();
                //迁移完成之后，不在需要迁移，否则在后续添加歌曲的时候，都重复地将所有列表的数据迁移一遍。
				DatabaseMigration.needPlaylistTransfer = false;
			}
            //通知界面，数据库有变化，更新数据
			FolderManager.notifyDataChanged();
		}
		
		return isSuccessful;
	}
	
	/**
	 * Removes songs in one transaction and keeps derived rows in step. Each song's album and
	 * artist song counts are decremented, and an album left with 0 songs is deleted and its
	 * artist's album count lowered. An artist left with 0 songs is deleted, and the song is
	 * removed from every folder. A failed song delete or count update returns false and rolls back
	 * all deletions in this call. deleteAlbum also writes isSuccessful, so the returned value
	 * follows the last step that set it.
	 */
	public boolean deleteSongs(ArrayList<SongInfo> songs) {
		boolean isSuccessful = false;
		
		if (songs == null || songs.size() == 0) {
			return isSuccessful;
		}
		
		try {
			isSuccessful = true;
			
			readDatabase.beginTransaction();
			
			// Folder ids are read once before the loop and reused for both the per-song removal
			// and the count refresh.
			ArrayList<Long> folders = FolderTable.queryFolderIds(writeDatabase);
			
			for (SongInfo song: songs) {
				if (song != null) {
					isSuccessful = SongTable.deleteById(readDatabase, song.getId());
					if (!isSuccessful) { 
						LogUtil.w("UserDBAdapter", "SongTable delete error"); 
						return isSuccessful;
					}
					
					long success = AlbumTable.updateSongCount(readDatabase, song.getAlbumId(), false);
					if (success < 0) {
						LogUtil.w("UserDBAdapter", "AlbumTable updateSongNum error");
						return false;
					}
					
					success = ArtistTable.changeSongCount(readDatabase, song.getSingerId(), false);
					if (success < 0) {
						LogUtil.w("UserDBAdapter", "ArtistTable updateSongNum error");
						return false;
					}
					
					if (AlbumTable.getSongCount(writeDatabase, song.getAlbumId()) == 0) {
						isSuccessful = AlbumTable.deleteAlbum(readDatabase, song.getAlbumId());
						if (isSuccessful) {
							ArtistTable.changeAlbumCount(readDatabase, song.getSingerId(), false);
						}
					}
					
					if (ArtistTable.getSongCount(writeDatabase, song.getSingerId()) == 0) {
						ArtistTable.deleteArtist(readDatabase, song.getSingerId());
					}
					
					for (long folder: folders) { //从包括播放列表在内的所有folder中删除该歌曲
						long uin = 0;
						// Folder ids -3, -6 and 201 are addressed with a uin equal to the id
						// itself; all other folders use uin 0. The refresh loop below repeats this
						// mapping and must stay identical to it. Example: folder 201 is addressed
						// as (201, 201), folder 57 as (0, 57).
						if (folder == -3) {
							uin = -3;
						} else if (folder == -6) {
							uin = -6;
						} else if (folder == 201) {
							uin = 201;
						}
						UserFolderSongTable.deleteFolderSong(readDatabase, uin, folder, song.getId(), song.getType());
					}
				}
			}
			
			// Counts are refreshed after every song is removed, so each folder's count is
			// recomputed once per call instead of once per song.
			for (long folder: folders) {
				long uin = 0;
				if (folder == -3) {
					uin = -3;
				} else if (folder == -6) {
					uin = -6;
				} else if (folder == 201) {
					uin = 201;
				}
				//更新各folder的歌曲数
				refreshFolder(new UserFolder(uin, folder));
			}
			
			readDatabase.setTransactionSuccessful();
		} catch (Exception e) {
			isSuccessful = false;
			LogUtil.e("UserDBAdapter", e);
		} finally {
			readDatabase.endTransaction(); 
		}
		
		return isSuccessful;
	}

	/**
	 * Applies edited tags to songs already in the library, moving each song between artist and
	 * album rows and adjusting counts, all in one transaction. Songs whose path is not stored are
	 * collected and, after the transaction, only get their in-memory ids remapped. The result
	 * follows the last song that reached SongTable.update, and skipped songs leave it unchanged,
	 * so a list where no path is found returns true. With changeMediaStore set, setSinger,
	 * setAlbum and setName receive the edited names before the row is saved.
	 */
	public boolean updateSongs(ArrayList<SongInfo> songs, boolean changeMediaStore) {
		boolean isSuccessful = false;
		ArrayList<SongInfo> findFailedSongs = new ArrayList<>();

		if (songs == null || songs.size() == 0) {
			return isSuccessful;
		}

		try {
			isSuccessful = true;

			readDatabase.beginTransaction();

			for (SongInfo song : songs) {
				if (!SongTable.existsByPath(writeDatabase, song.getFilePath())) {
					LogUtil.d("UserDBAdapter", song.getName() + " is not in song table");
					findFailedSongs.add(song);
					continue;
				}

				// singerId stays 0 unless the singer name changed. A positive value later forces
				// the album branch, so a song moved to another artist is re-filed under an album
				// even when its album name is unchanged.
				long singerId = 0;

				/**
				 * 若修改后的歌手与之前不同
				 */
				if (!song.getOriSingerName().equals(song.getSingerName())) {

					if (changeMediaStore) {
						song.setSinger(song.getSingerName()); //同步id3重新获取的数据，即保持原歌手名称
					}

					//更改原歌手的songNum
					ArtistTable.changeSongCount(readDatabase, song.getSingerId(), false);
					//若原歌手歌曲数为0，则删除原歌手
					if (ArtistTable.getSongCount(writeDatabase, song.getSingerId()) == 0) {
						ArtistTable.deleteArtist(readDatabase, song.getSingerId()); 
					}

					/**
					 * 判断修改后的歌手名是否已存在
					 */
					if (ArtistTable.matchExistingArtist(writeDatabase, song)) {
						//存在，则改变已存在的歌手的歌曲数
						ArtistTable.changeSongCount(readDatabase, song.getSingerId(), true);
					} else {
						//若不存在则新建歌手
						ArtistTable.loadIdCounter();
						// insertArtist is bracketed by loadIdCounter and saveIdCounter, as in
						// insertSongs, so the counter is current before the new id is taken and
						// persisted right after.
						ArtistTable.insertArtist(readDatabase, song);
						ArtistTable.saveIdCounter();
                        
						/**
						 * 若原专辑歌曲数唯一为当前歌曲，则直接更新专辑对应的歌手信息
						 * 
						 */
						if (AlbumTable.getSongCount(writeDatabase, song.getAlbumId()) == 1) {
							ContentValues updateValues = new ContentValues();
							updateValues.put("artist_id", song.getSingerId());
							updateValues.put("artist_name", song.getSingerName());
							AlbumTable.updateAlbum(readDatabase, song.getAlbumId(), updateValues);
						} else {
							/**
							 * 若原专辑歌曲数不唯一为当前歌曲，则原歌曲对应专辑songNum--
							 * 将新的歌手名与已存在的专辑号相匹配
							 * 判断歌手名与已存在的专辑号是否匹配
							 */
							AlbumTable.updateSongCount(readDatabase, song.getAlbumId(), false);
							AlbumTable.loadAlbumIdCounter();
							AlbumTable.insertAlbum(readDatabase, song);
							AlbumTable.saveAlbumIdCounter();
						}
					}

					// Only this branch records singerId. The fake-artist branch below repeats the
					// same artist and album moves but leaves singerId at 0, so there the album
					// branch runs only when the album name changed.
					singerId = song.getSingerId();
				} else {
					//处理fakeArtistName
					if (!TextUtils.isEmpty(song.getFakeArtistName())) {
						//更改原歌手的songNum
						ArtistTable.changeSongCount(readDatabase, song.getSingerId(), false);
						//若原歌手歌曲数为0，则删除原歌手
						if (ArtistTable.getSongCount(writeDatabase, song.getSingerId()) == 0) {
							ArtistTable.deleteArtist(readDatabase, song.getSingerId());
						}

						/**
						 * 判断修改后的歌手名是否已存在
						 */
						if (ArtistTable.matchExistingArtist(writeDatabase, song)) {
							//存在，则改变已存在的歌手的歌曲数
							ArtistTable.changeSongCount(readDatabase, song.getSingerId(), true);
						} else {
							//若不存在则新建歌手
							ArtistTable.loadIdCounter();
							ArtistTable.insertArtist(readDatabase, song);
							ArtistTable.saveIdCounter();

							/**
							 * 若原专辑歌曲数唯一为当前歌曲，则直接更新专辑对应的歌手信息
							 *
							 */
							if (AlbumTable.getSongCount(writeDatabase, song.getAlbumId()) == 1) {
								ContentValues updateValues = new ContentValues();
								updateValues.put("artist_id", song.getSingerId());
								updateValues.put("artist_name", song.getSingerName());
								AlbumTable.updateAlbum(readDatabase, song.getAlbumId(), updateValues);
							} else {
								/**
								 * 若原专辑歌曲数不唯一为当前歌曲，则原歌曲对应专辑songNum--
								 * 将新的歌手名与已存在的专辑号相匹配
								 * 判断歌手名与已存在的专辑号是否匹配
								 */
								AlbumTable.updateSongCount(readDatabase, song.getAlbumId(), false);
								AlbumTable.loadAlbumIdCounter();
								AlbumTable.insertAlbum(readDatabase, song);
								AlbumTable.saveAlbumIdCounter();
							}
						}
					}
				}

				String needRemoveArtistImage;
				// needRemoveArtistImage starts as the cover path from the song's ID3 data. It is
				// replaced by the old album's local cover when that album is deleted. After a
				// successful update, it is written as the local cover of the album id the song
				// holds at that point.
				needRemoveArtistImage = song.getID3().getAlbumPicPath();  //在获取id3信息过程中，保存到picPath属性中。歌手专辑的本地封面

				if (!song.getOriAlbumName().equals(song.getAlbumName()) || singerId > 0) {
					if (changeMediaStore) {
						song.setAlbum(song.getAlbumName()); //同步id3重新获取的数据，即保持原专辑名称
					}

					/**
					 * 更改原专辑songNum
					 */
					AlbumTable.updateSongCount(readDatabase, song.getAlbumId(), false);

					if (AlbumTable.getSongCount(writeDatabase, song.getAlbumId()) == 0) {
						LogUtil.d("UserDBAdapter", "When change ablum1 table delete album " + song.getAlbumId() + "  " + song.getAlbumName());
						// The old album is queried for its cover before deleteAlbum runs, so its
						// path can be kept for the album the song moves to.
						needRemoveArtistImage = AlbumTable.queryAlbum(writeDatabase, song.getAlbumId()).getLocalPicPath();
						AlbumTable.deleteAlbum(readDatabase, song.getAlbumId());
					}

					/**
					 * 判断修改后的专辑号是否已存在
					 */
					if (AlbumTable.matchExistingAlbum(writeDatabase, song)) {
						//若已存在，则更改已存在专辑的songNum
						AlbumTable.updateSongCount(readDatabase, song.getAlbumId(), true);
					} else {
						//若不存在，则将原专辑号更改为修改后的专辑号
						AlbumTable.loadAlbumIdCounter();
						AlbumTable.insertAlbum(readDatabase, song);
						AlbumTable.saveAlbumIdCounter();
					}
				} else if (song.getOriAlbumName().equals(song.getAlbumName()) && !TextUtils.isEmpty(song.getFakeAlbumName())) {
					AlbumTable.updateSongCount(readDatabase, song.getAlbumId(), false);

					if (AlbumTable.getSongCount(writeDatabase, song.getAlbumId()) == 0) {
						LogUtil.d("UserDBAdapter", "When change ablum2 table delete album " + song.getAlbumId() + "  " + song.getAlbumName());
						AlbumTable.deleteAlbum(readDatabase, song.getAlbumId());
					}

					/**
					 * 判断修改后的专辑号是否已存在
					 */
					if (AlbumTable.matchExistingAlbum(writeDatabase, song)) {
						//若已存在，则更改已存在专辑的songNum
						AlbumTable.updateSongCount(readDatabase, song.getAlbumId(), true);
					} else {
						//若不存在，则将原专辑号更改为修改后的专辑号
						AlbumTable.loadAlbumIdCounter();
						AlbumTable.insertAlbum(readDatabase, song);
						AlbumTable.saveAlbumIdCounter();
					}
				}

				if (changeMediaStore) {
					song.setName(song.getSongName());
				}

				/**
				 * 歌曲信息如歌手、专辑号已修改，更新到数据库
				 */
				long success = SongTable.update(readDatabase, song);
				isSuccessful = success > 0;

				if (isSuccessful) {
					// songCount holds the number of albums stored for the song's current artist,
					// which is written to number_of_album. isSuccessful then depends on this
					// artist update as well.
					int songCount = AlbumTable.countAlbumsByArtist(writeDatabase, song.getSingerId());

					ContentValues updateValues = new ContentValues();
					updateValues.put("number_of_album", songCount);

					success = ArtistTable.updateArtist(readDatabase, song.getSingerId(), updateValues);
					isSuccessful = success > 0;

					if (!TextUtils.isEmpty(needRemoveArtistImage)) {
						LogUtil.d("UserDBAdapter", "when update song " + song.getName() + "album id " + song.getAlbumId() + ", has pic " + needRemoveArtistImage);
						updateAlbumLocalPic(song.getAlbumId(), needRemoveArtistImage);
					}
				}
			}

			readDatabase.setTransactionSuccessful();
		} catch (Exception e) {
			isSuccessful = false;
			LogUtil.e("UserDBAdapter", e);
		} finally {
			readDatabase.endTransaction();
		}

		// Runs outside the transaction and even after an exception, remapping only the in-memory
		// ids of songs whose path was not found.
		if (findFailedSongs.size() > 0) {
			changeSongId(findFailedSongs);
		}

		return isSuccessful;
	}

    /**
     * List readers like this one return an empty list when the query throws. The single-object
     * getters below have no catch, so their exceptions reach the caller.
     */
    public ArrayList<SongInfo> getAllSongs() {
        ArrayList<SongInfo> songs = new ArrayList<>();

		try {
            songs = SongTable.queryAll(writeDatabase);
		} catch (Exception e) {
			LogUtil.e("UserDBAdapter", e);
		}

		return songs;
    }

	public SongInfo getSongByFilePath(String filePath) {
		return SongTable.getByPath(writeDatabase, filePath);
	}

	public Artist getArtist(long artistId) {
		return ArtistTable.queryArtist(writeDatabase, artistId);
	}

	public Album getAlbum(long albumId) {
		return AlbumTable.queryAlbum(writeDatabase, albumId);
	}

	public ArrayList<Album> getAlbums(ArrayList<Long> ids) {
		return AlbumTable.queryAlbumsByIds(writeDatabase, ids);
	}

	public ArrayList<Artist> getArtists(ArrayList<Long> ids) {
		return ArtistTable.queryArtistsByIds(writeDatabase, ids);
	}

    public ArrayList<SongInfo> getTopSongs(int count) {
        ArrayList<SongInfo> songs = new ArrayList<>();

		try {

            // count goes straight to SongTable.queryRecent; no bound is applied here.
            songs = SongTable.queryRecent(writeDatabase, count);
		} catch (Exception e) {
			LogUtil.e("UserDBAdapter", e);
		}

		return songs;
    }

    public ArrayList<Artist> getAllArtists() {
        ArrayList<Artist> artists = new ArrayList<>();

		try {
			artists = ArtistTable.queryAllArtists(writeDatabase);
		} catch (Exception e) {
			LogUtil.e("UserDBAdapter", e);
		}

		return artists;
    }
    
    public ArrayList<Album> getAllAlbums() {
        ArrayList<Album> albums = new ArrayList<>();

		try {
			albums = AlbumTable.queryAllAlbums(writeDatabase);
		} catch (Exception e) {
			LogUtil.e("UserDBAdapter", e);
		}

		return albums;
    }
    
    public ArrayList<SongInfo> getSongsByAlbumId(long albumId) {
        ArrayList<SongInfo> songs = new ArrayList<>();

		try {
            songs = SongTable.getByAlbumId(writeDatabase, albumId);
		} catch (Exception e) {
			LogUtil.e("UserDBAdapter", e);
		}

		return songs;
    }

    public ArrayList<SongInfo> getSongsByArtistId(long artistId) {
        ArrayList<SongInfo> songs = new ArrayList<>();

		try {
            songs = SongTable.getBySingerId(writeDatabase, artistId);
		} catch (Exception e) {
			LogUtil.e("UserDBAdapter", e);
		}

		return songs;
    }
    
    public ArrayList<Album> getAlbumsByArtistId(long artistId) {
        ArrayList<Album> albums = new ArrayList<>();

		try {
			albums = AlbumTable.queryAlbumsByArtist(writeDatabase, artistId);
		} catch (Exception e) {
			LogUtil.e("UserDBAdapter", e);
		}

		return albums;
    }
    
	/**
	 * Checks that the folder (uin, folderId) exists in the folder table; no song is involved in
	 * the check.
	 */
	public boolean containsFolderSong(long uin, long folderId) {
		return FolderTable.exists(writeDatabase, uin, folderId);
	}
	
	public long getFolderIdByName(long uin, String folderName) {
		long folderId = FolderTable.getFolderIdByName(writeDatabase, uin, folderName);
		return folderId;
	}
	
	/**
	 * Deletes the folder row, then all of its song entries, in one transaction. A negative folder
	 * delete result returns false through finally, which rolls the transaction back. Success only
	 * needs the song-entry delete to return 0 or more, so a folder with no songs still counts as
	 * deleted. An exception sets deleteRows to -1 and gives false.
	 */
	public boolean deleteFolder(long uin, long folderId, int type) {
		int deleteRows = 0;
		boolean isSuccessful = false;
		
		readDatabase.beginTransaction();
		
		try {
			deleteRows = FolderTable.deleteFolder(readDatabase, uin, folderId, type);
			if (deleteRows < 0) {
				return isSuccessful;
			}
			
			deleteRows = UserFolderSongTable.deleteByUinAndFolder(readDatabase, uin, folderId);

			readDatabase.setTransactionSuccessful();
		} catch (Exception e) {
			deleteRows = -1;
			LogUtil.e("UserDBAdapter", e);
		} finally {
			readDatabase.endTransaction();
		}
		
		if (deleteRows >= 0) {
			isSuccessful = true;
		}
		
		return isSuccessful;
	}

	/**
	 * Both the folder check and the delete use (fromUin, toUin) as uin and folder id, and songId
	 * and mediaType pick the entry, so the call removes that one entry from that folder. Nothing
	 * is inserted, and no transaction is opened.
	 */
	public boolean moveFolderSong(long fromUin, long toUin, long songId, int mediaType) {
		boolean isSuccessful = false;
		
		if (containsFolderSong(fromUin, toUin)) {
			isSuccessful = UserFolderSongTable.deleteFolderSong(readDatabase, fromUin, toUin, songId, mediaType);
		}

		return isSuccessful;
	}
	
	/**
	 * Removes songs from one folder only, leaving library rows and the folder's count column
	 * untouched; refreshFolder recomputes that count. The result reflects the last non-null song.
	 * A null list throws inside the try, which ends the transaction and returns false.
	 */
	public boolean deleteSongs(long uin, long folderId, ArrayList<SongInfo> songs) {
		boolean isSuccessful = false;
		
		try {
			readDatabase.beginTransaction();
			
			for (SongInfo song: songs) {
				if (song != null) {
					isSuccessful = UserFolderSongTable.deleteFolderSong(readDatabase, uin, folderId, song.getId(), song.getType());
				}
			}
			
			readDatabase.setTransactionSuccessful();
		} catch (Exception e) {
			LogUtil.e("UserDBAdapter", e);
			return false;
		} finally {
			readDatabase.endTransaction();
		}
		
		return isSuccessful;
	}

	public long insertSong(UserFolder folder, SongInfo song) {
		return UserFolderSongTable.saveOrUpdateFolderSong(readDatabase, folder, song);
	}

	/**
	 * Adds songs to a folder in one transaction and returns the sum of what saveOrUpdateFolderSong
	 * returns. A null folder or list returns 0 without opening a transaction. Any exception resets
	 * the sum to 0 and rolls back every row added in this call.
	 */
	public long insertSongs(UserFolder folder, ArrayList<SongInfo> songs) {
		long insertedRows = 0;

		if (folder != null && songs != null) {
			readDatabase.beginTransaction();

			try {
				for (SongInfo song : songs) {
					if (song != null) {
						insertedRows += insertSong(folder, song);
					}

					// The 1 ms sleep runs for every entry, null ones included, so 500 songs add at
					// least half a second while the transaction is open. An interrupt throws
					// InterruptedException into the catch and rolls the batch back.
					Thread.sleep(1);
				}

				readDatabase.setTransactionSuccessful();
			} catch (Exception e) {
				insertedRows = 0;
				LogUtil.e("UserDBAdapter", e);
			} finally {
				readDatabase.endTransaction();
			}
		}

		return insertedRows;
	}

	public boolean updateFolder(UserFolder folder, ContentValues values) {
		return FolderTable.updateFolder(readDatabase, folder, values);
	}

	/**
	 * Sets the folder's count column to the number of songs the folder-song query returns; for
	 * example, 12 entries give count 12. A null folder or a null query result returns false and
	 * leaves the count as it was.
	 */
	public boolean refreshFolder(UserFolder folder) {
		boolean isSuccessful = false;

		if (folder != null) {
			ArrayList<SongInfo> songs = UserFolderSongTable.queryFolderSongs(writeDatabase, folder.getUin(), folder.getFolderId());
			if (songs != null) {
				int songCount = songs.size();

				ContentValues values = new ContentValues();
				values.put("count", songCount);

				isSuccessful = FolderTable.updateFolder(readDatabase, folder, values);
			}
		}

		return isSuccessful;
	}

	public boolean saveFolder(UserFolder folder) {
		return FolderTable.insertOrUpdateFolder(readDatabase, writeDatabase, folder);
	}

	public boolean saveFolders(ArrayList<UserFolder> folders) {
		return FolderTable.insertSystemFolders(readDatabase, writeDatabase, folders);
	}

	public ArrayList<UserFolder> getPlaylists(long uin) {
		return FolderTable.queryFolders(writeDatabase, uin);
	}

	public boolean containsSong(long uin, long folderId, long songId, long type) {
		return UserFolderSongTable.existsInFolder(writeDatabase, uin, folderId, songId, type);
	}

	public UserFolder getFolder(long uin, long folderId) {
		return FolderTable.queryFolder(writeDatabase, uin, folderId);
	}

	public UserFolder getLastPlayFolder() {
		return FolderTable.queryDefaultFolder(writeDatabase);
	}

    public boolean clearLastPlayList() {
        boolean isSuccessful = false;

        try {
            // Deletes every folder-song row with uin -3, the uin that deleteSongs pairs with
            // folder -3. Returns true only if at least one row was deleted, so clearing an already
            // empty list gives false, as does an exception.
            int deleteRows = readDatabase.delete("User_Folder_Song_table", equalsClause("uin", -3), null);

            if (deleteRows > 0) {
                isSuccessful = true;
            }
        } catch (Exception e) {
            LogUtil.e("UserDBAdapter", e);
        }

        return isSuccessful;
    }

    public ArrayList<SongInfo> getFolderSongs(long uin, long folderId) {
        return UserFolderSongTable.queryFolderSongs(writeDatabase, uin, folderId);
    }

	/**
	 * Writes a local cover path for an album; updateSongs calls this to carry a cover onto the
	 * song's album after a move.
	 */
	public void updateAlbumLocalPic(long albumId, String path) {
		AlbumTable.updateAlbumLocalPicPath(readDatabase, albumId, path);
	}

	public void updateArtistLocalPic(long artistId, String path) {
		ArtistTable.updateLocalPicPath(readDatabase, artistId, path);
	}
}
