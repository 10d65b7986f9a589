/*
 * Sets a local audio file as the default phone ringtone. setRingtoneFromSong rejects null input
 * and files whose MIME type can't be read, then setRingtoneFromPath calls applyRingtone with
 * TYPE_RINGTONE and turns any exception into false. applyRingtone finds or inserts the file's
 * MediaStore row, marks it for the requested types, and makes it the default only if the app may
 * write system settings. On API 23+ without that permission, a toast is shown, the settings page
 * opens and the result is false.
 */
package com.tencent.qqmusiclocalplayer.business.ringtone;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.Toast;

import com.tencent.encoding.LogUtil;
import com.tencent.base.util.toast.ToastUtil;
import com.tencent.qqmusiclocalplayer.song.SongInfo;

import java.io.RandomAccessFile;

public class RingtoneUtils {
	/**
	 * 设置歌曲为来电铃声
	 */
	public static boolean setRingtoneFromSong(Context context, SongInfo songInfo) {
		if (songInfo == null || context == null) {
			return false;
		}
		// The check opens the file, so a missing or unreadable path also returns false here.
		if (!isAudioFile(songInfo.getFilePath())) {
			return false;
		}
		return setRingtoneFromPath(context, songInfo.getFilePath(), songInfo.getName(), songInfo.getSinger());
	}

	/**
	 * 将本地多媒体文件设为铃声。如果多媒体数据库中无此文件信息则先插入
	 * @param srcPath 源文件路径
	 * @param title 多媒体文件的Title
	 * @param artist 多媒体作者
	 * @param ringtoneType 铃声的类型
	 * @return 是否设置成功
	 */
	private static boolean applyRingtone(Context context, String srcPath, String title, String artist, int ringtoneType) {
		Cursor cursor = null;
		boolean changeRingtoneUri = false;
		if (context != null) {
			try {
				// The table URI is chosen from the path, and the row is matched on DATA equal to
				// the exact path.
				final Uri baseUri = MediaStore.Audio.Media.getContentUriForPath(srcPath);
				final String _id = MediaStore.MediaColumns._ID;
				final String dataColumnName = MediaStore.MediaColumns.DATA;
				final String[] projection = new String[]{_id};
				final String selection = dataColumnName + "=?";
				final String[] selectionArgs = {srcPath};
				ContentResolver cr = context.getContentResolver();
				cursor = cr.query(baseUri, projection, selection, selectionArgs, null);
				// -1 means no row matched; only the first matching row's id is used.
				long id = -1;
				if (cursor != null && cursor.moveToFirst()) {
					id = cursor.getLong(cursor.getColumnIndex(projection[0]));
				}

				// Each type is tested as a bit: TYPE_RINGTONE is 1, so a ringtoneType of 1 sets
				// isRingtone, while 1 & 2 and 1 & 4 leave notification and alarm false.
				boolean isRingtone = (ringtoneType & RingtoneManager.TYPE_RINGTONE) > 0;
				boolean isNotification = (ringtoneType & RingtoneManager.TYPE_NOTIFICATION) > 0;
				boolean isAlarm = (ringtoneType & RingtoneManager.TYPE_ALARM) > 0;
				Uri resultRingtoneUri = null;
				if (id != -1) {
					resultRingtoneUri = ContentUris.withAppendedId(baseUri, id);
					try {
						// Only the requested flags are written, so an existing row keeps any other
						// flags it already had.
						ContentValues values = new ContentValues();
						if (isRingtone) {
							values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, 1);
						}
						if (isNotification) {
							values.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION, 1);
						}
						if (isAlarm) {
							values.put(MediaStore.Audio.AudioColumns.IS_ALARM, 1);
						}
						cr.update(resultRingtoneUri, values, null, null);
					} catch (UnsupportedOperationException e) {
                        // A provider that refuses the update is only logged, and the method still
                        // goes on to set the default URI.
                        LogUtil.printException("RingtoneManager", e);
					}
				} else {
					// A new row writes all three flags explicitly along with the path, title,
					// artist and IS_MUSIC, and the insert result becomes the ringtone URI.
					ContentValues values = new ContentValues();
					values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, isRingtone);
					values.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION, isNotification);
					values.put(MediaStore.Audio.AudioColumns.IS_ALARM, isAlarm);
					values.put(dataColumnName, srcPath);
					values.put(MediaStore.MediaColumns.TITLE, title);
					values.put(MediaStore.Audio.AudioColumns.ARTIST, artist);
					values.put(MediaStore.Audio.AudioColumns.IS_MUSIC, true);
					resultRingtoneUri = cr.insert(baseUri, values);
				}
				// The MediaStore change above is made even when this check fails; only the default
				// ringtone depends on it.
				if (checkWriteSettings(context)) {
					RingtoneManager.setActualDefaultRingtoneUri(context, ringtoneType, resultRingtoneUri);
					changeRingtoneUri = true;
				}
			} finally {
				// The cursor is closed even when the query or update throws; the exception then
				// propagates to setRingtoneFromPath.
				if (cursor != null) {
					cursor.close();
				}
			}
		}

		return changeRingtoneUri;
	}

	/**
	 * 设置来电铃声
	 */
	public static boolean setRingtoneFromPath(Context context, String path, String title, String artist) {
		boolean changeRingtoneUri = false;
		try {
			// Only TYPE_RINGTONE is passed, so the notification and alarm defaults are left alone.
			changeRingtoneUri = applyRingtone(context, path, title, artist, RingtoneManager.TYPE_RINGTONE);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return changeRingtoneUri;
	}

	/**
	 * 能读出媒体类型的文件视为音频文件
	 */
	@SuppressLint("NewApi")
	private static boolean isAudioFile(String path) {
		boolean isAudioFile = false;
		RandomAccessFile randomAccessFile = null;
		MediaMetadataRetriever mediaMetadataRetriever = null;
		try {
            // A missing file throws here; the exception is logged and the result stays false.
            randomAccessFile = new RandomAccessFile(path, "r");
			mediaMetadataRetriever = new MediaMetadataRetriever();
			mediaMetadataRetriever.setDataSource(randomAccessFile.getFD());
			String mimeType;
			mimeType = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
			// Any readable MIME type counts; the type itself is not checked to be audio.
			if (mimeType != null) {
				LogUtil.error("RingtoneManager", mimeType);
				isAudioFile = true;
			}
		} catch (Exception e) {
            LogUtil.printException("RingtoneManager", e);
		} finally{
			// The retriever and the file are released separately, so a failure in one still lets
			// the other close.
			if (mediaMetadataRetriever != null) {
				try {
					mediaMetadataRetriever.release();
				} catch (Exception e) {
					LogUtil.printException("RingtoneManager", e);
				}
			}
			if (randomAccessFile != null) {
				try {
					randomAccessFile.close();
				} catch (Exception e) {
                    LogUtil.printException("RingtoneManager", e);
                }
			}
		}

		return isAudioFile;
	}

	private static boolean checkWriteSettings(Context context){
		boolean b = true;
		// Below API 23 the permission is not checked and the method returns true.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			b = Settings.System.canWrite(context);
			LogUtil.debug("RingtoneManager", "Can Write Settings: " + b);
			if (!b) {
				// Returns false after opening the settings page, so the ringtone is not set now;
				// the caller must try again after the user grants access.
				ToastUtil.show(context, Toast.LENGTH_SHORT, "请在弹出的设置页面里选择允许修改系统设置，否则无法设置铃声成功");
				openWriteSettings(context);
			}
		}
		return b;
	}
	
	private static void openWriteSettings(Context context){
		Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
		// The package: URI opens the write-settings page for this app itself.
		intent.setData(Uri.parse("package:" + context.getPackageName()));
		context.startActivity(intent);
	}
}
