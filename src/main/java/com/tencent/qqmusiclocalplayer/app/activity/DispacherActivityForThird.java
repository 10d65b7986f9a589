/*
 * Entry point for files, content URIs and http links opened from other apps. The URI's scheme
 * decides how a SongInfo is built: from a file path or content URI through the media scan manager,
 * or from an http URL stored as the song's 128K MP3 address. If the app has already started, the
 * song goes out as a broadcast to this package; otherwise the launcher activity starts with the
 * song in a bundle marked to open the player view. Any other scheme, a missing URI, an empty path
 * or an exception while building the song opens the app without a song.
 */
package com.tencent.qqmusiclocalplayer.app.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.music.common.AppState;
import com.tencent.encoding.LogUtil;
import com.tencent.qqmusiclocalplayer.business.scan.LocalMediaScanManager;
import com.tencent.qqmusiclocalplayer.song.SongInfo;

import java.util.List;

public class DispacherActivityForThird extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		Uri uri = intent.getData();
		LogUtil.info(TAG,"onCreate： uri:" + uri);
        // Set before any branch, so it holds on every path, including the plain launch.
        AppState.foreground = true;
		if (uri != null) {
			String scheme = uri.getScheme();
			if ("file".equals(scheme)) {
				// AppState.started decides between broadcasting to the running app and launching
				// it.
				playFromFile(uri.getPath(),AppState.started);
				return;
			} else if ("content".equals(scheme)) {
				playFromUri(uri,AppState.started);
				return;
			} else if ("http".equals(scheme)) {
				playFromUrl(uri.toString(), AppState.started);
				return;
			}
		}
		openMainApp(false, new Bundle());
	}

    private static final String TAG = "DispacherActivityForThird";

	private void playFromUrl(String path,boolean appStarted) {
		LogUtil.debug(TAG, "songString------------>1 is:" + path);
		Bundle bundle = new Bundle();
		if (!TextUtils.isEmpty(path)) {
			SongInfo songInfo;
			try {
				// Builds a SongInfo from the constructor arguments 0L and 4 and stores the URL as
				// its 128K MP3 address.
				songInfo = new SongInfo(0L, 4);
				songInfo.set128KMP3Url(path);
				bundle.putParcelable("open_app_song_info", songInfo);
				if (appStarted) {
					LogUtil.info(TAG, "scheme is file--> app has started");
					Intent intent = new Intent("com.tencent.qqmusiclocalplayer.PLAY_SONG_INFO_ACTION");
					// Explicit package: implicit broadcasts no longer reach manifest receivers.
					intent.setPackage(getPackageName());
					// The running app receives the song directly as an intent extra, not inside a
					// bundle.
					intent.putExtra("open_app_song_info", songInfo);
					sendBroadcast(intent);
					finish();
					return;
				} else {
					LogUtil.info(TAG, "scheme is file--> app has not started");
					bundle.putParcelable("open_app_song_info", songInfo);
					// With the app not started, the bundle goes to openMainApp, which adds
					// goto_player_view and attaches it under "open_app_song_bundle".
					openMainApp(true, bundle);
					return;
				}
			} catch (UnsupportedOperationException e) {
				LogUtil.error(TAG, e);
			} catch (Exception e) {
				LogUtil.error(TAG, e);
			}
		}
		// Reached for an empty path or after an exception.
		openMainApp(false, new Bundle());
	}

	private void playFromFile(String path,boolean appStarted) {
		LogUtil.debug(TAG, "songString------------>1 is:" + path);

		Bundle bundle = new Bundle();
		if (!TextUtils.isEmpty(path)) {
			SongInfo songInfo;
			try {
				// Resolves the file path to a SongInfo through the media scan manager and forwards
				// the result without a null check.
				songInfo = LocalMediaScanManager.getInstance()
						.getSongInfoByPath(this, path);
				if (appStarted) {
					LogUtil.info(TAG, "scheme is file--> app has started");
					Intent intent = new Intent("com.tencent.qqmusiclocalplayer.PLAY_SONG_INFO_ACTION");
					// Explicit package: implicit broadcasts no longer reach manifest receivers.
					intent.setPackage(getPackageName());
					intent.putExtra("open_app_song_info", songInfo);
					sendBroadcast(intent);
					finish();
					finish();
					return;
				} else {
					LogUtil.info(TAG, "scheme is file--> app has not started");
					bundle.putParcelable("open_app_song_info", songInfo);
					openMainApp(true, bundle);
					return;
				}
			} catch (UnsupportedOperationException e) {
				LogUtil.error(TAG, e);
			} catch (Exception e) {
				LogUtil.error(TAG, e);
			}
		}
		openMainApp(false, new Bundle());
	}

    private void playFromUri(Uri uri,boolean appStarted) {
        LogUtil.debug(TAG,"songString------------>1 is:" + uri);

        Bundle bundle = new Bundle();
        if (uri != null) {
            SongInfo songInfo;
            try {
                // Same flow as playFromFile, but the song is resolved from the content URI.
                songInfo = LocalMediaScanManager.getInstance().getSongInfoByUri(this, uri);
                if (appStarted) {
                    LogUtil.info(TAG,"scheme is file--> app has started");
                    Intent intent = new Intent("com.tencent.qqmusiclocalplayer.PLAY_SONG_INFO_ACTION");
                    // Explicit package: implicit broadcasts no longer reach manifest receivers.
                    intent.setPackage(getPackageName());
                    intent.putExtra("open_app_song_info", songInfo);
                    sendBroadcast(intent);
					finish();
                    finish();
                    return;
                } else {
                    LogUtil.info(TAG,"scheme is file--> app has not started");
                    bundle.putParcelable("open_app_song_info", songInfo);
                    openMainApp(true, bundle);
                    return;
                }
            } catch (UnsupportedOperationException e) {
                LogUtil.error(TAG, e);
            } catch (Exception e) {
				LogUtil.error(TAG, e);
			}
        }
        openMainApp(false, new Bundle());
    }

	private boolean openMainApp(final boolean setAction, Bundle bundle) {
		try {
			LogUtil.debug("DispacherActivityForThird", "openQQMusic and action is:"
					+ setAction);

			PackageInfo pin = getPackageManager().getPackageInfo(
					DispacherActivityForThird.this.getPackageName(), 0);

			Intent intent = new Intent(Intent.ACTION_MAIN, null);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			intent.setPackage(pin.packageName);
			// Lists this package's launcher activities and starts the first one; if the list is
			// empty, next() throws and the catch leads to returning false.
			List<ResolveInfo> it = getPackageManager().queryIntentActivities(
					intent, 0);
			ResolveInfo ri = it.iterator().next();
			if (null != ri) {
				LogUtil.info("DispacherActivityForThird", "relove info is not null");
				String packageName = ri.activityInfo.packageName;
				String className = ri.activityInfo.name;
				Intent intent2 = new Intent(android.content.Intent.ACTION_MAIN);
				intent2.addCategory(Intent.CATEGORY_LAUNCHER);
				intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				if (setAction) {
					// Only the song-carrying paths pass true; otherwise the flag and bundle are
					// left off and the app opens normally.
					bundle.putBoolean("goto_player_view", true);
					intent2.putExtra("open_app_song_bundle", bundle);
				}
				ComponentName componentName = new ComponentName(packageName,
						className);
				LogUtil.debug("DispacherActivityForThird", "openQQMusic:className:"
						+ className);
				// The explicit component targets the resolved launcher activity directly.
				intent2.setComponent(componentName);
				startActivity(intent2);
				finish();
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}
}
