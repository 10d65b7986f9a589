/*
 * Keeps one process-wide binding to QQMusicService and its player interface, in static state
 * shared with the connection and runnable classes. isConnected checks that interface and, when it
 * is missing, queues an asynchronous bind on a dedicated handler thread. bindToService starts and
 * binds the service through a ForwardingServiceConnection kept per Context, and unbindFromService
 * releases it, stopping the service once no Context stays bound. The isBinding flag keeps at most
 * one delayed bind queued and is cleared on connect, on a bind exception, or five seconds after a
 * delayed bind starts.
 */
package com.tencent.qqmusicsdk.service;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.tencent.qqmusicsdk.log.PlayerLog;

import java.util.HashMap;
import java.util.List;

@TargetApi(3)
public class QQMusicServiceBindHelper {
	/**
	 * Null means not connected; set by the connections on connect, cleared on disconnect or when
	 * the last Context unbinds.
	 */
	public static PlayerServiceInterface service = null;

	/**
	 * One forwarding connection per Context; a second bind from the same Context replaces its
	 * entry.
	 */
	private static HashMap<Context, ForwardingServiceConnection> connections = new HashMap<Context, ForwardingServiceConnection>();

	/**
	 * True while a bind is in flight; bindToServiceDelayed queues nothing while it is set.
	 */
	static boolean isBinding = false;

	/**
	 * Turned off by unbindFromService so isConnected stops rebinding; turned back on by setContext
	 * or a delayed bind.
	 */
	private static boolean autoBindEnabled = true;

	private static ServiceConnection bindConnection = new BindHelperServiceConnection();

	/**
	 * Name of this process, looked up once and then cached.
	 */
	private static String processName = null;

	private static BindHandlerThread handlerThread = null;

	private static Context appContext;

	static Handler handler = null;

	private static String restartServiceName = null;

	static {
		handlerThread = new BindHandlerThread("asyncthread_bindservice");
		// Started first because getLooper returns null for a thread that is not alive.
		handlerThread.start();
		handler = new Handler(handlerThread.getLooper(), handlerThread);
	}

	public static void setContext(Context context) {
		appContext = context;
		autoBindEnabled = true;
	}

	public static Context getContext() {
		return appContext;
	}

	@SuppressLint("NewApi")
	private static boolean isInQQPlayerProcess() {
		// Finds this process's name by matching its pid among running processes; later calls reuse
		// the cached name.
		if (processName == null) {
			int pid = android.os.Process.myPid();
			ActivityManager am = (ActivityManager) appContext
					.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningAppProcessInfo> processList = null;

			try {
				processList = am.getRunningAppProcesses();
			} catch (NullPointerException e) {
				PlayerLog
						.error("QQMusicServiceBindHelper",
								"NullPointerException at am.getRunningAppProcesses();");
			}
			// Nothing is cached when the list can't be read, so the next call tries again.
			if (processList == null) {
				PlayerLog.error("QQMusicServiceBindHelper",
						"processList == null");
				return false;
			} else {
				for (ActivityManager.RunningAppProcessInfo info : processList) {
					if ((info != null) && (info.pid == pid)
							&& (info.processName != null)) {
						processName = info.processName;
						break;
					}
				}
			}
		}
		// True only when the name contains QQPlayerProcess; a pid with no match leaves the name
		// null and gives false.
		return processName != null ? processName.contains("QQPlayerProcess")
				: false;
	}

	public static boolean isConnected() {
		boolean bool = false;
		// Inside the player process, report not connected until the service has started, without
		// trying to bind.
		if (isInQQPlayerProcess() && !QQMusicService.isServiceStarted()) {
			return bool;
		}

		if (!autoBindEnabled) {
			return bool;
		}

		// A missing interface queues a bind and still returns false; only a later call can see the
		// result.
		if (service == null) {
			bindToServiceDelayed(appContext, bindConnection);
			return bool;
		}

		if (service.asBinder() != null)
			bool = true;

		return bool;
	}

	public static void setRestartServiceName(String paramString) {
		restartServiceName = paramString;
	}

	public static synchronized boolean bindToServiceDelayed(Context context,
			ServiceConnection cb) {
		// While a bind is in flight later calls do nothing, yet still return true.
		if (!isBinding) {
			autoBindEnabled = true;
			isBinding = true;
			// Even with zero delay the bind runs on the handler thread, not the caller's.
			handler.postDelayed(new RebindRunnable(context, cb), 0L);
		}
		return true;
	}

	public static synchronized boolean bindToService(Context context,
			ServiceConnection serviceConnection) {
		boolean bool = false;

		PlayerLog.debug("QQMusicServiceBindHelper", "bindToService");

		try {
			// Set first so delayed binds are suppressed; reset here only on an exception,
			// otherwise by the connection or the five-second reset.
			isBinding = true;
			// Starting as well as binding keeps the service running after unbinding until
			// stopService is called.
			context.startService(new Intent(context, QQMusicService.class));

			ForwardingServiceConnection fsc = new ForwardingServiceConnection(
					serviceConnection);

			connections.put(context, fsc);

			Intent intent = new Intent().setClass(context,
					QQMusicService.class);

			if (!TextUtils.isEmpty(restartServiceName))
				intent.putExtra("RESTART_SERVICE_NAME", restartServiceName);

			// 64 is Context.BIND_IMPORTANT, used from API 14; older versions bind with no flags.
			if (Build.VERSION.SDK_INT >= 14) {
				PlayerLog.debug("QQMusicServiceBindHelper", "BIND_IMPORTANT");
				bool = context.bindService(intent, fsc, 64);
			} else {
				PlayerLog.debug("QQMusicServiceBindHelper", "BIND_NORMAL");
				bool = context.bindService(intent, fsc, 0);
			}

		} catch (Exception e) {
			e.printStackTrace();
			isBinding = false;
		}
		// False when bindService refused or an exception was caught.
		return bool;
	}

	public static synchronized void unbindFromService(Context context) {
		try {
			// Disabled first so isConnected does not bind straight back.
			autoBindEnabled = false;
			ForwardingServiceConnection fsc = connections.remove(context);
			if (fsc == null) {
				PlayerLog.error("QQMusicServiceBindHelper",
						"Trying to unbind for unknown Context");
			} else {
				context.unbindService(fsc);
				// The service is stopped only when the last bound Context has unbound.
				if (connections.isEmpty()) {
					service = null;
					context.stopService(new Intent(context,
							QQMusicService.class));
				}
			}

		} catch (Exception e) {
		}
	}
}
