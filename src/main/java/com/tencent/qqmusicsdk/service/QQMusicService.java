/*
 * Android service that hosts the player. onCreate publishes the instance in static fields, sets up
 * the path, network and storage helpers, the player and its phone, audio-focus and headset
 * monitors, the optional sound effect, the progress loop and the taskbar receiver, then binds to
 * itself. Clients register a logger, URL handler and notification provider into static fields
 * through the binder, and the static getters throw until that has happened. flags holds the start
 * id from onStartCommand, with -1 meaning not started. onUnbind and onTaskRemoved stop the
 * service, and onDestroy tears everything down and ends the process.
 */
package com.tencent.qqmusicsdk.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.DeadObjectException;
import android.os.IBinder;
import android.text.TextUtils;

import com.tencent.qqmusicsdk.log.LogInterface;
import com.tencent.qqmusicsdk.log.PlayerLog;
import com.tencent.qqmusicsdk.player.listener.AudioFocusManager;
import com.tencent.qqmusicsdk.player.listener.HeadSetPlugMonitor;
import com.tencent.qqmusicsdk.player.listener.PhoneStateMonitor;
import com.tencent.qqmusicsdk.player.listener.ProgressHelper;
import com.tencent.qqmusicsdk.player.playlist.MusicListManager;
import com.tencent.qqmusicsdk.player.playlist.PlayEventListener;
import com.tencent.qqmusicsdk.player.playlist.UrlHandler;
import com.tencent.qqmusicsdk.soundeffect.api.SoundEffectProcessor;
import com.tencent.qqmusicsdk.net.ApnManager;
import com.tencent.storage.PathUtils;
import com.tencent.qqmusicsdk.storage.StoragePaths;

import java.lang.reflect.Method;

/**
 * Player service main class
 */
public class QQMusicService extends Service {

	private final static String TAG = "QQPlayerServiceNew";
	
	private static PlayerServiceInterface playerInterface;
	
	/**
	 * Set from the bind intent's RESTART_SERVICE_NAME extra and read by restartService.
	 */
	private static String restartServiceName = null;

	static LogInterface logger;
	static UrlHandler playerLogger;
	static SpecialNeedInterface notificationProvider;
    static Service serviceInstance;
	private static SoundEffectProcessor soundEffectManager;
	/**
	 * Holds the start id passed to onStartCommand, so stopSelf(flags) stops the service only for
	 * that start.
	 */
	private static int flags = -1;
	static boolean hasStopForeground = false;
	private PlayEventListener playerCallback;
	MusicListManager player;
	private PhoneStateMonitor playbackListener;
	AudioFocusManager stateListener;
	HeadSetPlugMonitor sessionHelper;
	private final QQMusicServiceStub binder;
	

	/**
	 * Both the listener and the binder stub keep a reference to this service. The binder is final
	 * because onCreate and onBind hand out this same object.
	 */
	public QQMusicService() {
		this.playerCallback = new ServicePlayerListener(this);
		this.binder = new ServiceBinderStub(this);
    }

	/**
	 * Get sound effect object
	 */
	public static SoundEffectProcessor getSoundEffectManager() {
		// On a reflection failure the cache stays null and null is returned, so every later call
		// repeats the lookup, including the two calls in onCreate and onDestroy.
		if (soundEffectManager == null) {
			try {
				Class<?> cls = Class.forName("com.tencent.qqmusicsdk.soundeffect.supersound.SuperSoundManager");
				Method method = cls.getMethod("getDefault");
				Object superSoundManager = method.invoke(null);
				soundEffectManager = (com.tencent.qqmusicsdk.soundeffect.api.SoundEffectProcessor) superSoundManager;
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
		return soundEffectManager;
	}

	/**
	 * Get logger object.
	 */
	public static LogInterface getLogger() throws Exception {
		if (QQMusicService.logger == null) {
			throw new Exception("ILogInterface not registered");
		} else {
			return QQMusicService.logger;
		}
	}

	/**
	 * Get player logger.
	 */
	public static UrlHandler getPlayerLogger() throws Exception {
		if (QQMusicService.playerLogger == null) {
			throw new Exception("ILogInterface not registered");
		}
		return QQMusicService.playerLogger;
	}

	/**
	 * Get notification provider.
	 * @return notification provider.
	 * @throws Exception if got a null provider.
	 */
	public static SpecialNeedInterface getNotificationProvider() throws Exception {
		if (QQMusicService.notificationProvider == null) {
			throw new Exception("ILogInterface not registered");
		}
		return QQMusicService.notificationProvider;
	}

	/**
	 * Player service is started or not?
	 */
	public static boolean isServiceStarted() {
		return QQMusicService.flags != -1;
	}

	/**
	 * Get service context.
	 */
	public static Context getServiceContext() {
		return QQMusicService.serviceInstance;
	}

	public void onCreate() {
		super.onCreate();
		PlayerLog.debug(TAG, "onCreate");

		// The static instance and playerInterface are set first, because the helper
		// initialisations below read serviceInstance.
		QQMusicService.serviceInstance = this;
		playerInterface = this.binder;

		// Initialize some helper class.
		PathUtils.init(QQMusicService.serviceInstance);
		ApnManager.setContext(QQMusicService.serviceInstance);
		QQMusicServiceBindHelper.setContext(serviceInstance);
		StoragePaths.init(QQMusicService.serviceInstance);
		
		// Initialize player and sub listners.
        this.player = new MusicListManager(QQMusicService.this.serviceInstance);
        // Registering the listener routes player events to ServicePlayerListener.
        this.player.registerListener(this.playerCallback);
        this.playbackListener = new PhoneStateMonitor(this);
        this.stateListener = new AudioFocusManager(this);
        this.sessionHelper = new HeadSetPlugMonitor(this);
        this.sessionHelper.registerReceiver();

        // Initialize sound effect
		if (getSoundEffectManager() != null) {
			getSoundEffectManager().init(QQMusicService.serviceInstance);
        }

		// Initialize progress helper.
		ProgressHelper.getInstance().scheduleProgressUpdate();

		TaskbarReceiverManager.getInstance().register(QQMusicService.serviceInstance);
		QQMusicServiceBindHelper.bindToServiceDelayed(QQMusicService.this.serviceInstance, new NoOpServiceConnection(this));
    }

	public int onStartCommand(final Intent intent, final int n, final int n2) {
        // The third parameter is the start id, not the flags argument.
        QQMusicService.flags = n2;
        // 1 is Service.START_STICKY, so the system recreates the service if it kills the process.
        return 1;
    }

    /**
     * The order matters here. The close-session broadcast reads the audio session id from the
     * player before reset is called, and System.exit then ends the process, which also clears
     * every static field.
     */
    public void onDestroy() {
    	PlayerLog.debug(TAG, "onDestroy");
		if (getSoundEffectManager() != null) {
			getSoundEffectManager().deinit();
        }
        sendCloseAudioEffectSession();
        this.player.reset();
        removeNotification();
        TaskbarReceiverManager.getInstance().unregister();
        super.onDestroy();
        try {
            System.exit(0);
        } catch (Exception ex) {
        	ex.printStackTrace();
        }
    }

    public void onLowMemory() {
        super.onLowMemory();
    }

    public void onTrimMemory(final int n) {
        super.onTrimMemory(n);
    }

    /**
     * Returning true makes the system call onRebind when a client binds again.
     */
    public boolean onUnbind(final Intent intent) {
        PlayerLog.debug(TAG, "onUnbind");
        stopSelf(QQMusicService.flags);
        QQMusicService.flags = -1;
        return true;
    }

    public void onRebind(final Intent intent) {
        super.onRebind(intent);
    }

    @Override
    public void onTaskRemoved(final Intent intent) {
        super.onTaskRemoved(intent);
        PlayerLog.debug(TAG, "onTaskRemoved");
        // Drops the helper's binding first, then stops the service and marks it as not started, as
        // onUnbind does.
        QQMusicServiceBindHelper.unbindFromService(QQMusicService.this.serviceInstance);
        stopSelf(QQMusicService.flags);
        QQMusicService.flags = -1;
    }

	public IBinder onBind(final Intent intent) {
		// An empty or missing extra keeps any name saved by an earlier bind.
		String restartServiceName = intent.getStringExtra("RESTART_SERVICE_NAME");
		PlayerLog.debug(TAG, "onBind: "+restartServiceName);
		if (!TextUtils.isEmpty(restartServiceName)) {
			PlayerLog.debug(TAG, "mRestartServiceName: "+restartServiceName);
			QQMusicService.restartServiceName = restartServiceName;
		}
		return this.binder;
    }
    
	/**
	 * Does nothing when no name was saved. Otherwise it calls the named class's static
	 * startService(Context) with the service instance, and only prints reflection failures.
	 */
	public static void restartService() {
		if (!TextUtils.isEmpty(QQMusicService.restartServiceName)) {
			try {
				Class.forName(QQMusicService.restartServiceName)
						.getMethod("startService", Context.class)
						.invoke(null, QQMusicService.serviceInstance);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@SuppressLint({ "NewApi" })
	final void refreshNotification() {
		PlayerLog.debug(TAG, "refreshNotification!");
		try {
			Notification notification = (QQMusicService.getNotificationProvider())
					.createNotification(this.player.getCurrentSong());
			if (notification == null)
				notification = new Notification();
			QQMusicService.serviceInstance.startForeground(1000, notification);
		} catch (Exception e) {
			e.printStackTrace();
			if (e instanceof DeadObjectException) {
				restartService();
			}
		}
	}
	
	@SuppressLint({ "NewApi" })
	public void removeNotification() {
		PlayerLog.debug(TAG, "Delete Notification!");
		if (QQMusicService.serviceInstance != null) {
			NotificationManager mNotificationManager = (NotificationManager) serviceInstance
					.getSystemService("notification");
			mNotificationManager.cancelAll();
			QQMusicService.hasStopForeground = true;
			QQMusicService.serviceInstance.stopForeground(true);
		}
	}
    
    /**
     * Broadcasts the platform action that closes an audio effect control session, naming the
     * player's current session id and this package.
     */
    private void sendCloseAudioEffectSession() {
		Intent intent = new Intent("android.media.action.CLOSE_AUDIO_EFFECT_CONTROL_SESSION");
		intent.putExtra("android.media.extra.AUDIO_SESSION", this.player.getAudioSessionId());
		intent.putExtra("android.media.extra.PACKAGE_NAME", getPackageName());
		sendBroadcast(intent);
    }
}
