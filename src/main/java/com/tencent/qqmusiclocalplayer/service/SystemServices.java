/*
 * Static holders for common Android system services, filled by
 * SystemServiceInjector.inject(SystemServices.class, context). Each annotated field is null until
 * that call, and afterwards holds what getSystemService returned for its name.
 */
package com.tencent.qqmusiclocalplayer.service;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.DropBoxManager;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

/**
 * 系统服务的类
 */

final public class SystemServices {

    /**
     * Each annotation names the service that the injector fetches for the field below it.
     */
    @SystemServiceName(value = Context.LAYOUT_INFLATER_SERVICE)
    public static LayoutInflater layoutInflater = null;
    @SystemServiceName(value = Context.NOTIFICATION_SERVICE)
    public static NotificationManager notificationManager = null;
    @SystemServiceName(value = Context.INPUT_METHOD_SERVICE)
    public static InputMethodManager inputMethodManager = null;
    @SystemServiceName(value = Context.POWER_SERVICE)
    public static PowerManager powerManager = null;
    @SystemServiceName(value = Context.TELEPHONY_SERVICE)
    public static TelephonyManager telephonyManager = null;
    @SystemServiceName(value = Context.ACTIVITY_SERVICE)
    public static ActivityManager activityManager = null;
    @SystemServiceName(value = Context.ALARM_SERVICE)
    public static AlarmManager alarmManager = null;
    @SystemServiceName(value = Context.LOCATION_SERVICE)
    public static LocationManager locationManager = null;
    @SystemServiceName(value = Context.SENSOR_SERVICE)
    public static SensorManager sensorManager = null;
    @SystemServiceName(value = Context.WINDOW_SERVICE)
    public static WindowManager windowManager = null;
    @SystemServiceName(value = Context.WIFI_SERVICE)
    public static WifiManager wifiManager = null;
    @SystemServiceName(value = Context.AUDIO_SERVICE)
    public static AudioManager audioManager = null;
    @SystemServiceName(value = Context.CONNECTIVITY_SERVICE)
    public static ConnectivityManager connectivityManager = null;
    @SystemServiceName(value = Context.DROPBOX_SERVICE)
    public static DropBoxManager dropBoxManager = null;
    /**
     * getSystemService returns the content package's ClipboardManager, which is a subclass of this
     * text one, so the assignment fits.
     */
    @SystemServiceName(value = Context.CLIPBOARD_SERVICE)
    public static ClipboardManager clipboardManager = null;
    /**
     * Has no annotation, so the injector skips it. A package manager comes from
     * Context.getPackageManager, not from a service name.
     */
    public static PackageManager packageManager = null;
}
