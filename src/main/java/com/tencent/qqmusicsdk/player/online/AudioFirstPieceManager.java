/*
 * Caches the opening bytes of songs so playback can start quickly, and preloads the next song's
 * opening range in the background. Pieces live in a disk LRU cache keyed by a hash of bitrate and
 * song id. Each entry holds a small length header followed by raw audio bytes. startPreload first
 * copies any cached piece into a temporary file, then downloads further bytes with a Range header.
 * loadFirstPiece later either moves that preload file into place or decodes a cache entry into the
 * destination. Cache access goes through diskLock, preload setup through preloadLock, and
 * first-piece waiters are woken through mDownloadPreloadObj.
 */
package com.tencent.qqmusicsdk.player.online;

import android.content.Context;
import android.os.DeadObjectException;
import android.os.StatFs;

import com.tencent.qqmusicsdk.log.PlayerLog;
import com.tencent.qqmusicsdk.net.ApnManager;
import com.tencent.qqmusicsdk.net.NetUtils;
import com.tencent.qqmusicsdk.network.download.DownloadListener;
import com.tencent.qqmusicsdk.network.download.DownloadManager2;
import com.tencent.qqmusicsdk.network.download.DownloadRequest;
import com.tencent.qqmusicsdk.playback.SongInfo;
import com.tencent.qqmusicsdk.service.QQMusicService;
import com.tencent.qqmusicsdk.service.QQMusicServiceBindHelper;
import com.tencent.qqmusicsdk.storage.CacheFile;
import com.tencent.qqmusicsdk.storage.StoragePaths;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.HashMap;

public class AudioFirstPieceManager
{
	/**
	 * Guards mDiskLruCache while it is opened, reset, read and written.
	 */
	private final Object diskLock = new Object();
	private final static String TAG = "AudioFirstPieceManager";
	private DiskLruCache mDiskLruCache = null;
	private static AudioFirstPieceManager instance;
	/**
	 * Floor for the disk cache budget, and also the free-space threshold at or below which the
	 * cache only covers what is already stored.
	 */
	private final long cacheSize = 100 * 1024 * 1024;// 100MB Cache
	/**
	 * Share of free space given to the cache when more than cacheSize is free.
	 */
	private final double cachePer = 0.1;
	private CacheFile mPreloadFile;
	private int mFirstPieceDownloadId = -1;
	private int mPreloadDownloadId = -1;
	/**
	 * Set by PreLoadCallback: bytes received so far, and the total length reported for the
	 * preload.
	 */
	long mPreloadProgress;
	long mPreloadSize;
	/**
	 * Song whose bytes are in mPreloadFile; cleared once loadFirstPiece hands the file over.
	 */
	private SongInfo mPreloadSong;
	private static Context appContext = null;
	private static long lastUpdateTime = 0L;
	private DownloadManager2 mDownloadManager;
	private DownloadRequest mDownloadRequest;
	CacheFile mPendingFile;
	private int mPending = 0;
	/**
	 * Holds the bitrate passed to startPreload, used for the temp key and the download range.
	 */
	private int mPieceIndex;
	/**
	 * Monitor notified when a first-piece download ends or fails to start, waking any thread
	 * waiting on it.
	 */
	final Object mDownloadPreloadObj = new Object();
	/**
	 * 预加载锁
	 */
	final Object preloadLock = new Object();

	public static void setAppContext(Context context)
	{
		// Dropping the instance makes the next getInstance build a new manager, which opens the
		// cache again.
		instance = null;
		appContext = context;
	}

	private AudioFirstPieceManager()
	{
		setAppContext(QQMusicServiceBindHelper.getContext());
		initCache();
	}

	public synchronized static AudioFirstPieceManager getInstance()
	{
		if (instance == null)
		{
			instance = new AudioFirstPieceManager();
		}
		return instance;
	}

	/**
	 * Opens the first-piece disk cache, sized from the free space of the cache folder.
	 */
	private void openDiskCache()
	{
		// An open cache is kept; after resetCache closes it, the field is null and a new one is
		// opened.
		if (null != mDiskLruCache && !mDiskLruCache.isClosed())
		{
			return;
		}
		try
		{
			CacheFile cacheFolder = new CacheFile(StoragePaths.getTypePath(27));
			if (null != cacheFolder)
			{
				if (!cacheFolder.exists())
				{
					cacheFolder.mkdirs2();
				}
				long currentSize = getAvailableBytes(cacheFolder);
				// With 100 MB or less free, the cache is capped at what the folder already holds,
				// so it cannot grow; an empty folder leaves no cache at all, and later writes are
				// skipped.
				if (currentSize <= cacheSize)
				{
					long totalCacheSize = getDirSize(cacheFolder);
					if (totalCacheSize > 0)
					{
						mDiskLruCache = DiskLruCache.open(cacheFolder, 1, 1, totalCacheSize);
					} else
					{
						mDiskLruCache = null;
					}
				} else
				{
					// Otherwise the cache gets 10% of free space but at least 100 MB: 500 MB free
					// gives 50 MB, raised to 100 MB; 2,000 MB free gives 200 MB.
					long diskCacheSize = (long) (currentSize * cachePer);
					PlayerLog.debug(TAG, "diskCacheSize = " + diskCacheSize);
					if (diskCacheSize < cacheSize)
					{
						diskCacheSize = cacheSize;
					}
					mDiskLruCache = DiskLruCache.open(cacheFolder, 1, 1, diskCacheSize);
				}
			}
		} catch (Exception e)
		{
			// Any failure leaves the manager with no cache; reads and writes then return without
			// effect.
			mDiskLruCache = null;
		}
	}

	/**
	 * Estimates the bytes covering a header share of the file plus the given seconds of audio,
	 * never less than 100 KB. For bitrate 128, 5 seconds and a 3,000,000-byte song:
	 * 3000000/1000/60 = 50, times 10 times 1024 = 512000, plus 128/8*5*1024 = 81920, giving
	 * 593920. Bitrates of 48 or below use 5 instead of 10 in the first term. Bitrates of 700 or
	 * more are raised by 200 first. Divisions are integer, so a song under 60000 bytes adds
	 * nothing in the first term.
	 */
	public long calcPieceSize(int second, int bitRate, SongInfo song)
	{
		if (bitRate >= 700)
			bitRate += 200;
		final int _bitRate = bitRate;
		// bitRate / 8 gives the bytes per second in KB
		long svrCalcPieceSize = _bitRate <= 48 ? song.getSize() / 1000 / 60 * 5 * 1024 + _bitRate / 8 * second * 1024
				: song.getSize() / 1000 / 60 * 10 * 1024 + _bitRate / 8 * second * 1024;
		long calcPieceSize = Math.max(102400l, svrCalcPieceSize);
		return calcPieceSize;
	}

	private void initCache()
	{
		synchronized (diskLock)
		{
			openDiskCache();
		}
	}

	/**
	 * 获取缓存目录剩余空间
	 */
	private long getAvailableBytes(CacheFile cacheFolder)
	{
		StatFs st = new StatFs(cacheFolder.getDisplayPath());
		long size;
		long blockSize;
		long availableBlocks;
		// Both values are widened to long before multiplying, so the free space of a large volume
		// does not overflow int.
		blockSize = st.getBlockSize();
		availableBlocks = st.getAvailableBlocks();
		size = blockSize * availableBlocks;
		return size;
	}

	/**
	 * 获取文件夹大小
	 * 
	 * @param file
	 *            File实例
	 * @return long 单位为字节
	 */
	private long getDirSize(CacheFile file)
	{
		long dirSize = 0;
		// Subfolders are summed recursively; a null listing counts as zero.
		CacheFile[] fileList = file.listSafeFiles();
		if (fileList != null)
		{
			for (int i = 0; i < fileList.length; i++)
			{
				if (fileList[i].isDirectory())
				{
					dirSize += getDirSize(fileList[i]);// recursive
				} else
				{
					dirSize += fileList[i].length();
				}
			}
		}
		return dirSize;
	}

	private void writePieceTo(CacheFile source, OutputStream out, long len, long pieceSize)
	{
		FileInputStream fis = null;
		try
		{
			if (!source.exists())
			{
				return;
			}
			fis = new FileInputStream(source.getFile());
			String str = new String();
			String initDataLen;
			// A len of 0 means the header records the source file's full length instead.
			if (len == 0)
			{
				initDataLen = Long.toString(source.length());
			} else
			{
				initDataLen = Long.toString(len);
			}
			// header: two digits giving the length of the data length, then the data length itself
			int initLen = initDataLen.length();
			// The header is a two-digit count of digits, then the length in decimal: 593920 is
			// written as "06593920". readPieceFromStream reads it back the same way.
			String lenPrefix = initLen > 9 ? Integer.toString(initLen) : "0" + Integer.toString(initLen);
			out.write(lenPrefix.getBytes(), 0, 2);
			out.write(initDataLen.getBytes(), 0, initDataLen.length());
			long written = 0;
			int initlen = 0;
			byte[] buf = new byte[1024];
			// The read happens before the size check, so copying stops once at least pieceSize
			// bytes are out. The total may exceed pieceSize by less than one 1024-byte buffer.
			while ((initlen = fis.read(buf)) != -1 && written < pieceSize)
			{
				written += initlen;
				out.write(buf, 0, initlen);
			}
		} catch (FileNotFoundException e)
		{
			e.printStackTrace();
		} catch (IOException e)
		{
			e.printStackTrace();
		} finally
		{
			if (fis != null)
			{
				try
				{
					fis.close();
				} catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Parses the header written by writePieceTo, then copies the remaining bytes into out_stm at
	 * its current position. Returns the length stored in the header, not the count copied. Returns
	 * 0 if the header cannot be read or parsed. The input stream is closed in every case.
	 */
	private long readPieceFromStream(InputStream in, RandomAccessFile out_stm)
	{
		long size = 0;
		try
		{
			byte[] len_buffer = new byte[2];
			if (in.read(len_buffer, 0, len_buffer.length) != -1)
			{
				int initLen = Integer.parseInt(new String(len_buffer));
				byte[] lenBuf = new byte[initLen];
				if (in.read(lenBuf, 0, initLen) != -1)
				{
					size = Long.parseLong(new String(lenBuf));
					int len = 0;
					byte[] buf = new byte[1024];
					while ((len = in.read(buf)) != -1)
					{
						out_stm.write(buf, 0, len);
					}
				}
			}
		} catch (FileNotFoundException e)
		{
			e.printStackTrace();
		} catch (Exception e)
		{
			e.printStackTrace();
		} finally
		{
			if (in != null)
			{
				try
				{
					in.close();
				} catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
		return size;
	}

	/**
	 * 添加头缓存
	 * 
	 * @param source
	 *            file holding the downloaded data
	 * @param songInfo
	 *            具体歌曲
	 * @param bitRate
	 *            比特率
	 * @param time
	 *            data length written into the piece header, 0 to use the source length
	 * @param pieceSize
	 *            头缓存Piece长度
	 */
	public void addFirstPieceToCache(final CacheFile source, final SongInfo songInfo, final int bitRate, final long time,
			long pieceSize)
	{
		if (null != source && source.exists())
		{
			// Only a source holding at least a full piece is cached; shorter downloads are
			// ignored.
			if (source.length() >= pieceSize)
			{
				PlayerLog.debug(
						TAG,
						"addFirstPieceToCache: filename = " + source.getName() + " and filesize = " + source.length()
								+ " and songname = " + songInfo.getTitle());
				String key = buildCacheKey(songInfo, bitRate);
				writeCacheEntry(source, key, time, pieceSize);
			}
		}

	}

	/**
	 * write file(piece) to diskcache entity
	 * 
	 * @param source
	 *            file holding the piece data
	 * @param key
	 *            cache key
	 * @param time
	 *            data length written into the piece header
	 * @param pieceSize
	 *            number of bytes to copy
	 */
	private void writeCacheEntry(CacheFile source, String key, long time, long pieceSize)
	{
		synchronized (diskLock)
		{
			if (null != mDiskLruCache)
			{
				try
				{
					// An existing entry is kept as is, so the first piece cached for a key is not
					// overwritten.
					if (mDiskLruCache.contains(key))
					{
						PlayerLog.debug(TAG, "first piece of this song has cached before" + " -- " + key);
						return;
					}
				} catch (Exception e)
				{
					PlayerLog.errorWithThrowable(TAG, e);
					return;
				}
				Snapshot snapShot = null;
				Editor edit = null;
				OutputStream outputStream = null;// cache entry output
				try
				{
					snapShot = mDiskLruCache.get(key);
					if (snapShot == null)
					{
						// Bytes go through the editor's stream and are committed before the stream
						// is closed; if edit returns null, nothing is written.
						edit = mDiskLruCache.edit(key);
						if (edit != null)
						{

							outputStream = edit.newOutputStream(0);
							writePieceTo(source, outputStream, time, pieceSize);
							edit.commit();
							outputStream.close();
						}
					} else
					{
						snapShot.getInputStream(0).close();
						snapShot.close();
					}
				} catch (IOException e)
				{
					e.printStackTrace();
				} catch (Exception e)
				{
					e.printStackTrace();
				} finally
				{
					if (outputStream != null)
					{
						try
						{
							outputStream.close();
						} catch (IOException e)
						{
						}
					}
				}
			} else
			{
				PlayerLog.error(TAG, "mDiskLruCache == null");
			}
		}
	}

	/**
	 * load first play piece from the preloaded file or from the diskLruCache
	 * 
	 * @param dest
	 *            file receiving the piece
	 * @param song
	 *            the song
	 * @param bitrate
	 *            playback bitrate
	 * @return piece size
	 */
	public long loadFirstPiece(CacheFile dest, SongInfo song, int bitrate)
	{
		long result = 0;

		// The key depends on both song and bitrate, so a piece cached at another bitrate is not
		// found.
		String key = buildCacheKey(song, bitrate);

		if (null == dest)
		{
			return result;
		}

		// Preloaded data is used when it was fetched for this song and its file name matches the
		// key. The file is moved rather than copied, and the returned size is the total length the
		// preload reported.
		if (mPreloadSong != null && mPreloadSong.equals(song) && key != null && key.equals(mPreloadFile.getName())) {
			PlayerLog.debug(TAG, "Read preload data and data size is "+mPreloadProgress);
			// A preload still in progress is cancelled before its file is moved.
			if (mPreloading){
				cancelDownload(true);

			}

			try {
				if(dest.exists())
				{
					dest.delete();
				}
			} catch (Exception e1) {
				PlayerLog.errorWithThrowable(TAG, e1);
			}

			try {
				// 把预加载文件 改名为 缓存文件
				mPreloadFile.moveTo(dest);
				if(mPreloadFile.exists())
				{
					mPreloadFile.delete();
				}
			} catch (Exception e) {
				PlayerLog.errorWithThrowable(TAG, e);

			}
			// With the song cleared, a second call for it falls through to the disk cache.
			mPreloadSong = null;
			result = mPreloadSize;
		} else
		{

			synchronized (diskLock)
			{
				if (null != mDiskLruCache)
				{
					try
					{
						// A miss or a failed lookup returns 0.
						if (!mDiskLruCache.contains(key))
						{
							PlayerLog.debug(TAG, "first piece of this song has not cached before" + " -- " + key);
							return result;
						}
					} catch (Exception e)
					{
						PlayerLog.errorWithThrowable(TAG, e);
						return result;
					}

					Snapshot snapShot = null;
					InputStream inputStream = null;
					RandomAccessFile outputContent = null;
					try
					{
						snapShot = mDiskLruCache.get(key);
						if (snapShot != null)
						{
							inputStream = snapShot.getInputStream(0);
						} else
						{
							return result;
						}

						try
						{
							if (inputStream != null)
							{
								if (outputContent == null)
								{
									outputContent = new RandomAccessFile(dest.getFile(), "rw");
								}
								if (outputContent != null)
								{
									// The result is the data length stored in the entry's header,
									// not the number of bytes copied.
									result = readPieceFromStream(inputStream, outputContent);
								}
							}
						} catch (IOException e)
						{
							e.printStackTrace();
						}
						snapShot.close();
					} catch (IOException e)
					{
						e.printStackTrace();
					} finally
					{
						try
						{
							if (outputContent != null)
							{
								outputContent.close();
							}
							if (inputStream != null)
							{
								inputStream.close();
							}
						} catch (IOException e)
						{
						}
					}
				}
			}
		}

		return result;
	}

	/**
	 * build the key used as diskLruCache key
	 * 
	 * @param song
	 *            the song
	 * @param bitRate
	 *            playback bitrate
	 * @return the cache key
	 */
	public static String buildCacheKey(SongInfo song, int bitRate)
	{
		// Bitrates of 100 or less get a leading zero: bitrate 96 and song id 123 give "096123",
		// whose hashCode followed by ".mqcc" is the key.
		String bitRateStr = bitRate > 100 ? Integer.toString(bitRate) : "0" + Integer.toString(bitRate);
		String key = bitRateStr + song.getId();
		key = Integer.toString(key.hashCode()) + ".mqcc";
		return key;
	}

	/**
	 * reset the current diskLruCache
	 */
	public void resetCache()
	{
		synchronized (diskLock)
		{
			// Only an open cache is closed and reopened, which re-reads free space; when no cache
			// exists this does nothing.
			if (null != mDiskLruCache && !mDiskLruCache.isClosed())
			{
				try
				{
					mDiskLruCache.close();
				} catch (Exception e)
				{
					e.printStackTrace();
				}
				mDiskLruCache = null;
				openDiskCache();
			}
		}
	}

	/**
	 * Cancels the preload or the first-piece download.
	 * 
	 * @param isPreload
	 *            true to cancel the preload download
	 */
	void cancelDownload(boolean isPreload)
	{
		// Uses the id stored by the last startDownload of that kind, or -1 if none was started.
		int downloadId = isPreload ? mPreloadDownloadId : mFirstPieceDownloadId;
		try
		{
			if (mDownloadManager != null)
			{
				mDownloadManager.cancelDownload(downloadId);
			}
		} catch (Exception e)
		{
			PlayerLog.errorWithThrowable(TAG, e);

			// If cancelling throws, a thread waiting for the first piece is woken so it does not
			// keep waiting.
			if (!isPreload)
			{
				synchronized (mDownloadPreloadObj)
				{
					mDownloadPreloadObj.notify();
				}
			}
		}
	}

	private String buildTempKey(SongInfo song, int bitrate)
	{
		String key = buildCacheKey(song, bitrate);
		// Preload files live in a separate folder from the cache, named like cache keys.
		return StoragePaths.getTypePath(8) + key;
	}

	/**
	 * download headPiece from scratch
	 * 
	 * @param nextSong
	 *            song to preload
	 * @param downloadManager
	 *            manager running the download
	 * @param bitrate
	 *            playback bitrate
	 */
	public void startPreload(SongInfo nextSong, DownloadManager2 downloadManager, int bitrate)
	{

		synchronized (preloadLock)
		{
			// A preload already set up for this song is left running.
			if (mPreloadSong != null && mPreloadSong.equals(nextSong))
			{
				return;
			}
			mDownloadManager = downloadManager;
			int netType = ApnManager.isWifi() ? 1 : 0;

			mPieceIndex = bitrate;

			String key = buildTempKey(nextSong, mPieceIndex);

			try
			{
				if (mPreloadFile != null)
				{
					if (mPreloadFile.exists())
					{
						mPreloadFile.delete();
						mPreloadFile = null;
					}
				}
				mPreloadFile = new CacheFile(key);
				if (mPreloadFile.exists())
				{
					mPreloadFile.delete();
				}
				mPreloadFile.createFile();
				// Copies any cached first piece into the fresh file, so the download below starts
				// after those bytes. This runs before mPreloadSong is set, so loadFirstPiece takes
				// its disk-cache path instead of moving the preload file onto itself.
				loadFirstPiece(mPreloadFile, nextSong, mPieceIndex);
			} catch (Exception e)
			{
				// On failure no preload is recorded and no download starts.
				PlayerLog.errorWithThrowable(TAG, e);
				return;
			}
			mPreloadSong = nextSong;
			mPreloading = true;
			startDownload(nextSong, netType == 1, mPieceIndex, key, true);

		}

	}

	private long calcRangeLength(SongInfo song, boolean isWifi, int bitrate)
	{
		// On Wi-Fi the range is 30 seconds of audio from the bitrate alone: bitrate 128 gives
		// 16*30*1024 = 491520. Otherwise it matches calcPieceSize over 12 seconds, without the
		// high-bitrate bump. Either way it is at least 100 KB.
		int second = isWifi ? 30 : 12;
		int _bitRate = bitrate;
		long rangeLen = isWifi ? _bitRate / 8 * 30 * 1024 : _bitRate <= 48 ? song.getSize() / 1000 / 60 * 5 * 1024
				+ _bitRate / 8 * second * 1024 : song.getSize() / 1000 / 60 * 10 * 1024 + _bitRate / 8 * second
				* 1024;
		rangeLen = Math.max(102400l, rangeLen);
		return rangeLen;
	}

	/**
	 * @param song
	 *            歌曲
	 * @param useBuffer
	 *            whether the device is on Wi-Fi (larger preload range)
	 * @param bitrate
	 *            播放比特率
	 * @param savePath
	 *            file the download is saved to
	 * @param isPreload
	 *            true for the preload download, false for the first-piece download
	 */
	private void startDownload(SongInfo song, boolean useBuffer, int bitrate, String savePath,
			boolean isPreload)
	{
		mDownloadRequest = new DownloadRequest();
		try
		{
			String url = QQMusicService.getPlayerLogger().getUrl(song);
			mDownloadRequest.url = url;
		} catch (Exception e)
		{
			e.printStackTrace();
			if (e instanceof DeadObjectException)
			{
				QQMusicService.restartService();
			}
			// Without a URL nothing is queued; a first-piece waiter is woken instead of left
			// blocked.
			if (!isPreload)
			{
				synchronized (mDownloadPreloadObj)
				{
					mDownloadPreloadObj.notify();
				}
			}
			return;
		}

		mDownloadRequest.savePath = savePath;
		long rangeLen = 0;
		// First-piece downloads cover 5 seconds of audio; preloads use calcRangeLength.
		if (!isPreload)
		{
			rangeLen = calcPieceSize(5, bitrate, mSong);
		} else
		{
			rangeLen = calcRangeLength(song, useBuffer, bitrate);
		}
		mDownloadRequest.headers = new HashMap<String, String>();
		// The range starts at the current length of mPreloadFile, so bytes already copied from the
		// cache are not fetched again, and it ends at rangeLen.
		mDownloadRequest.headers.put("Range", "bytes=" + mPreloadFile.length() + "-" + rangeLen);

		String host = NetUtils.getHost2(mDownloadRequest.url);
		if (host != null)
		{
			String referer;
			if (!host.startsWith("http://"))
			{
				referer = "http://" + host;
			} else
			{
				referer = host;
			}
			mDownloadRequest.headers.put("Referer", referer);
		}
		PlayerLog.info(TAG, "Name=" + song.getTitle() + ",id=" + song.getId() + ",URL=" + mDownloadRequest.url
				+ ",rangeLength" + rangeLen);
		int downloadId = -1;
		try
		{
			// The id is kept so cancelDownload can stop this request later. A failure to queue
			// wakes a first-piece waiter, just as a missing URL does.
			downloadId = mDownloadManager.download(mDownloadRequest, isPreload ? mPreLoadCallback : mDownloadCallback);
			if (isPreload)
			{
				mPreloadDownloadId = downloadId;
			} else
			{
				mFirstPieceDownloadId = downloadId;
			}
		} catch (Exception e)
		{
			PlayerLog.errorWithThrowable(TAG, e);
			if (!isPreload)
			{
				synchronized (mDownloadPreloadObj)
				{
					mDownloadPreloadObj.notify();
				}
			}
		}
	}

	/**
	 * Song and bitrate for the first-piece download, read by DownloadCallback and startDownload.
	 */
	SongInfo mSong;
	int mBitRate;
	/**
	 * True from startPreload until PreLoadCallback reports an unfinished download; while it is
	 * set, loadFirstPiece cancels the preload.
	 */
	boolean mPreloading;
	/**
	 * Each download kind has its own listener; startDownload picks one by isPreload.
	 */
	private DownloadListener mPreLoadCallback = new PreLoadCallback(this);
	private DownloadListener mDownloadCallback = new DownloadCallback(this);
}
