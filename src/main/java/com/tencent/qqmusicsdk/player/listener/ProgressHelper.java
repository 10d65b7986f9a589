/*
 * Keeps a lock-guarded list of remote progress listeners and pings each through play(), either on
 * demand or from a timed tick loop that ProgressHandler runs. scheduleProgressUpdate bumps the
 * tick number and posts it, so only the newest loop stays alive. The two state callbacks start a
 * new loop on entering podcast mode or starting to play, and refresh at once for online or radio
 * modes. The instance is cached statically, and setContext drops that cache.
 */
package com.tencent.qqmusicsdk.player.listener;

import android.content.Context;
import android.os.DeadObjectException;
import android.os.Handler;

import com.tencent.qqmusicsdk.log.PlayerLog;
import com.tencent.qqmusicsdk.playback.PlayModeUtil;
import com.tencent.qqmusicsdk.service.QQMusicServiceBindHelper;

import java.util.ArrayList;
import java.util.Iterator;

public class ProgressHelper {
	private static Context context;
	private static ProgressHelper instance;
	final Object lock = new Object();
	Handler handler;
	private ArrayList<PlayerRemoteControl> listeners = new ArrayList<PlayerRemoteControl>();
	int tick = 0;

	public ProgressHelper() {
		this.handler = new ProgressHandler(this);
		setContext(QQMusicServiceBindHelper.getContext());
	}
	
	public static void setContext(Context cont) {
		context = cont;
		// Clearing the cache makes the next getInstance build a new helper with an empty listener
		// list and its own handler. The constructor calls this too, before getInstance stores the
		// new object.
		ProgressHelper.instance = null;
	}

	public static synchronized ProgressHelper getInstance() {
		if (ProgressHelper.instance == null) {
			ProgressHelper.instance = new ProgressHelper();
		}
		return ProgressHelper.instance;
	}

	public void addProgressInterface(PlayerRemoteControl control) {
		synchronized (this.lock) {
			// Null controls and controls without a binder are only logged. A control already in
			// the list, by equals, is not added twice.
			if (control == null || control.asBinder() == null || this.listeners == null) {
				PlayerLog.error("ProgressHelper", "[setProgressInterface] progressInterface==null?" + (control == null));
			} else if (!this.listeners.contains(control)) {
				this.listeners.add(control);
			}
		}
	}

	public void removeProgressInterface(PlayerRemoteControl control) {
		synchronized (this.lock) {
			if (control != null && this.listeners != null && this.listeners.contains(control)) {
				this.listeners.remove(control);
			}
		}
	}

	public void refreshProgress() {
		synchronized (this.lock) {
			reflushProgress();
		}
	}

	/**
	 * Callers hold lock, as refreshProgress and ProgressHandler do. The nested
	 * removeProgressInterface re-enters the same monitor, which Java allows.
	 */
	final void reflushProgress() {
		// The last listener whose remote process died is dropped afterwards.
		PlayerRemoteControl playerRemoteControl = null;
		if (this.listeners != null) {
			Iterator<PlayerRemoteControl> iterator = this.listeners.iterator();
			while (iterator.hasNext()) {
				PlayerRemoteControl next = iterator.next();
				if (next.asBinder() != null) {
					try {
						next.play();
					} catch (Exception exception) {
						exception.printStackTrace();
						PlayerLog.error("ProgressHelper", "[reflushProgress] " + exception.toString());
						if (exception instanceof DeadObjectException) {
							playerRemoteControl = next;
						}
					}
				}
			}
			// When no listener died the argument is null, and removeProgressInterface does
			// nothing.
			removeProgressInterface(playerRemoteControl);
		}
	}

	public void scheduleProgressUpdate() {
		synchronized (this.lock) {
			// Removing the pending current tick and posting tick+1 leaves one live loop. For
			// example, with tick 3 queued this cancels 3 and posts 4 after 500 ms, and a 3 already
			// being handled fails the handler's tick check.
			this.handler.removeMessages(this.tick);
			this.tick++;
			this.handler.sendEmptyMessageDelayed(this.tick, 500);
		}
	}

	public void onPlayerStateChanged(int oldMode, int newMode) {
		boolean isOldPodcast = PlayModeUtil.isPodcastMode(oldMode);
		boolean isNewPodcast = PlayModeUtil.isPodcastMode(newMode);
		if (!isOldPodcast && isNewPodcast) {
			scheduleProgressUpdate();
		}
		if (PlayModeUtil.isOnlineMode(newMode) || PlayModeUtil.isRadioMode(newMode)) {
			refreshProgress();
		}
	}

	public void onPlayerPlayingChanged(int oldState, int newState) {
		// A state value of 1 counts as playing, so only a change from another value to 1 starts a
		// fresh loop.
		boolean  oldPlaying = oldState == 1;
		boolean newPlaying = newState == 1;
		if (!oldPlaying && newPlaying) {
			scheduleProgressUpdate();
		}
	}
}
