package com.tencent.encoding;

import android.content.Context;
import android.util.Log;

import com.tencent.storage.StoragePathManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's log: each line goes to logcat and, once init has run, to this process's log file in
 * getLogDir() through FileLogWriter. The file is "com.tencent.qqmusiclocalplayer[_process].log.yyyyMMdd",
 * the names LogFileUtil collects for feedback.
 */
public class LogUtil {

    public static final int MODE_LOGCAT = 1;
    public static final int MODE_FILE = 2;
    public static final int DEFAULT_MODE = MODE_LOGCAT | MODE_FILE;

    private static final String LOG_NAME = "com.tencent.qqmusiclocalplayer";

    private static int mode = DEFAULT_MODE;
    private static FileLogWriter writer;

    private static final ThreadLocal<SimpleDateFormat> timeFormat = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US);
        }
    };

    /** Opens the log file and starts its writer thread. */
    public static synchronized void init(Context context) {
        if (writer != null) {
            return;
        }
        String process = StringUtils.getProcessName();
        String name = LOG_NAME;
        if (process != null && process.indexOf(':') >= 0) {
            name += "_" + process.substring(process.indexOf(':') + 1);
        }
        writer = new FileLogWriter(getLogDir(), name + ".log");
        writer.startWriterThread();
    }

    public static void setMode(int newMode) {
        mode = newMode;
    }

    /** Whether lines go to the log file. */
    public static boolean isEnabled() {
        return writer != null && (mode & MODE_FILE) != 0;
    }

    /** Stops the writer thread, which writes what is left and closes the file. */
    public static synchronized void close() {
        if (writer != null) {
            writer.stop();
            writer = null;
        }
    }

    /** The log directory, with its trailing separator. */
    public static String getLogDir() {
        return StoragePathManager.getPathByType(18);
    }

    private static void write(int priority, String tag, Object msg) {
        String text = msg instanceof Throwable ? Log.getStackTraceString((Throwable) msg) : String.valueOf(msg);
        if ((mode & MODE_LOGCAT) != 0) {
            Log.println(priority, tag, text);
        }
        FileLogWriter w = writer;
        if (w != null && (mode & MODE_FILE) != 0) {
            w.appendToCache(timeFormat.get().format(new Date()) + " " + "??VDIWEA".charAt(priority)
                    + "/" + tag + ": " + text + "\n");
        }
    }

    public static void v(String tag, Object msg) {
        write(Log.VERBOSE, tag, msg);
    }

    public static void verbose(String tag, Object msg) {
        write(Log.VERBOSE, tag, msg);
    }

    public static void d(String tag, Object msg) {
        write(Log.DEBUG, tag, msg);
    }

    public static void debug(String tag, Object msg) {
        write(Log.DEBUG, tag, msg);
    }

    public static void i(String tag, Object msg) {
        write(Log.INFO, tag, msg);
    }

    public static void info(String tag, Object msg) {
        write(Log.INFO, tag, msg);
    }

    public static void log(String tag, Object msg) {
        write(Log.INFO, tag, msg);
    }

    public static void logInfo(String tag, Object msg) {
        write(Log.INFO, tag, msg);
    }

    public static void w(String tag, Object msg) {
        write(Log.WARN, tag, msg);
    }

    public static void warn(String tag, Object msg) {
        write(Log.WARN, tag, msg);
    }

    public static void logWarn(String tag, Object msg) {
        write(Log.WARN, tag, msg);
    }

    public static void e(String tag, Object msg) {
        write(Log.ERROR, tag, msg);
    }

    public static void error(String tag, Object msg) {
        write(Log.ERROR, tag, msg);
    }

    public static void logError(String tag, Object msg) {
        write(Log.ERROR, tag, msg);
    }

    public static void exception(String tag, Object msg) {
        write(Log.ERROR, tag, msg);
    }

    public static void printException(String tag, Object msg) {
        write(Log.ERROR, tag, msg);
    }

    public static void logException(String tag, Object msg) {
        write(Log.ERROR, tag, msg);
    }

    public static void logException(String tag, String msg, Throwable e) {
        write(Log.ERROR, tag, msg + "\n" + Log.getStackTraceString(e));
    }
}
