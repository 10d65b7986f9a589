/*
 * Collects statistics log lines, keeps them in a file named playLog under the app path, and
 * uploads them as gzip-compressed request XML. record either sends a line at once through sendNow
 * or appends it to an in-memory buffer, and flushBuffer appends that buffer to the file under the
 * shared lock. sendPendingLogs reads up to about 1 MB of the file through loadLogMap, groups the
 * lines by the number before their first '<', and sends one request per group. logPos holds how
 * many bytes were read and is persisted in SharedPreferences. When the last request of a pass
 * answers and none failed, resetLog cuts those bytes off the front of the file through
 * moveTmpToLog.
 */
package com.tencent.qqmusiclocalplayer.business.statistics;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.tencent.music.common.AppInfo;
import com.tencent.music.common.RequestHelper;
import com.tencent.music.common.RequestXmlBuilder;
import com.tencent.encoding.LogUtil;
import com.tencent.encoding.NetworkUtil;
import com.tencent.storage.SafeFile;
import com.tencent.storage.StoragePathManager;
import com.tencent.qqmusiclocalplayer.MusicApplication;
import com.tencent.qqmusiclocalplayer.business.playcontrol.AccountManager;
import com.tencent.qqmusiclocalplayer.business.playcontrol.ShareInfo;
import com.tencent.qqmusiclocalplayer.network.NetworkManager;
import com.tencent.qqmusiclocalplayer.network.callback.RequestCallback;
import com.tencent.qqmusiclocalplayer.network.request.HttpRequest;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

public class StatisticsManager {
    /**
     * Built lazily by getInstance; init sets it back to null so the next getInstance builds a
     * fresh manager.
     */
    private static StatisticsManager instance = null;
    /**
     * Application context used for preferences and request XML; when it is null, prefs stay null
     * and the persist methods do nothing.
     */
    private static Context context = null;
    /**
     * Log text recorded but not yet written to the file; record appends to it and flushBuffer
     * replaces it with an empty buffer after writing it out.
     */
    StringBuffer buffer = new StringBuffer();
    /**
     * Bound to the main looper in the constructor; record posts message 2 to it and the
     * constructor posts message 1.
     */
    Handler handler = null;
    private SharedPreferences prefs;
    /**
     * Holds the id returned by the most recent sendRequest, from either a batch pass or an
     * immediate send.
     */
    int requestId;

    /**
     * True from the first request of a batch pass until its last answer arrives; while true,
     * sendPendingLogs does nothing.
     */
    boolean sending;
    /**
     * Requests of the current pass not yet answered, and whether any of them failed.
     */
    private int pendingSends;
    private boolean sendFailed;

    /**
     * 600000 ms is ten minutes, the delay before the first message 1 is handled.
     */
    long sendDelayMillis = 600000l;
    /**
     * Loaded from the "sendTime" preference and defaults to the current time when none is stored;
     * resetLog refreshes it after a fully successful pass.
     */
    private long lastSendTime;
    private boolean forceSend = false;
    /**
     * -1 means nothing is pending. A positive value is the number of bytes the last
     * loadLogMap read from the log.
     */
    private long logPos = -1;
    /**
     * Static so the static saveToFile and the instance methods share one lock over the buffer, the
     * log file and the pass counters.
     */
    static final Object lock = new Object();
    /**
     * Name of the scratch file moveTmpToLog copies the unsent tail into before it replaces the
     * log.
     */
    private final String tmpFileName = "playLogTmp";

    private StatisticsManager() {
        handler = new StatisticsHandler(this, Looper.getMainLooper());
        requestId = -1;
        sending = false;
        // init also sets instance to null, but getInstance assigns the new object only after this
        // constructor returns, so the singleton is kept; the context is taken from
        // MusicApplication, replacing any context passed to an earlier init.
        init(MusicApplication.getAppContext());
        sending = false;

        // logPos and lastSendTime are restored only when a context exists, so a pass interrupted
        // by a restart resumes with the byte count saved before its requests went out.
        if (prefs == null && context != null) {
            prefs = context.getSharedPreferences("staticsPreference", Context.MODE_PRIVATE);
            logPos = prefs.getLong("logPos", -1);
            lastSendTime = prefs.getLong("sendTime", System.currentTimeMillis());
        }
        handler.sendEmptyMessageDelayed(1, sendDelayMillis);
    }

    /**
     * Synchronized on the class, so concurrent first calls build a single manager.
     */
    public synchronized static StatisticsManager getInstance() {
        if (instance == null) {

            // Looper.prepare runs only on a thread without a looper, because a second prepare on
            // the same thread throws.
            if (Looper.myLooper() == null) {
                Looper.getMainLooper();
                Looper.prepare();
            }
            instance = new StatisticsManager();
        }
        return instance;
    }

    /**
     * Drops the current manager and stores the context; the next getInstance builds a new manager,
     * whose constructor calls init again with the application context.
     */
    public synchronized static void init(Context appContext) {
        instance = null;
        context = appContext;
    }

    /**
     * The buffer is replaced even when saveToFile returns false, so text that failed to reach the
     * file is dropped.
     */
    public void flushBuffer() {
        synchronized (lock) {
            saveToFile(buffer);
            buffer = null;
            buffer = new StringBuffer();
        }
    }

    /**
     * An immediate send goes out only with a network; otherwise the line is buffered like any
     * other. Exceptions are caught and logged here, so the log line is lost, for example when
     * sendNow gets a line without '<' and its substring throws.
     */
    public void record(StringBuffer log, boolean sendImmediately) {
        try {
            synchronized (lock) {
                if (buffer != null) {
                    if (sendImmediately && NetworkUtil.isNetworkAvailable()) {
                        LogUtil.i("StatisticsManager", "push log NoW");
                        sendNow(log.toString());
                    } else {
                        buffer.append(log);
                        // At 100 or more buffered characters any queued message 2 is removed
                        // before one new one is posted, so at most one stays queued.
                        if (buffer.length() >= 100) {
                            handler.removeMessages(2);
                            handler.sendEmptyMessage(2);
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.e("StatisticsManager", e);
        }
    }

    /**
     * Returns false for a null or empty buffer or when the write fails; the buffer itself is never
     * cleared here.
     */
    public static boolean saveToFile(StringBuffer logBuffer) {
        boolean bool = false;
        if (logBuffer == null)
            return bool;
        synchronized (lock) {
            if (logBuffer.length() == 0)
                return bool;

            RandomAccessFile randomAccessFile = null;
            // This local shadows the field of the same name and holds the path of the log itself,
            // not the scratch file.
            String tmpFileName = StoragePathManager.getAppPath() + "playLog";
            try {
                // Keeps the path up to and including its last '/', which is the directory to
                // create first.
                String tmp = tmpFileName.substring(0, 1 + tmpFileName.lastIndexOf('/'));
                SafeFile fileDir = new SafeFile(tmp);

                if (!fileDir.exists()) {
                    fileDir.makeDirs();
                }

                SafeFile file = new SafeFile(tmpFileName);
                long len = 0;
                // Writes only when the file exists or delete() reports true; otherwise nothing is
                // written and false is returned.
                if (file.exists() || file.delete()) {
                    len = file.length();
                    randomAccessFile = new RandomAccessFile(file.getFile(), "rw");
                    if (randomAccessFile != null) {
                        // append to the end of the existing log
                        if (len > 0) {
                            // Seeking to the old length makes the write an append; a new file is
                            // written from offset 0.
                            randomAccessFile.seek(len);
                        }
                        // Encoded with the platform default charset, the same charset loadLogMap
                        // uses to count bytes back.
                        randomAccessFile.write(logBuffer.toString().getBytes());
                        bool = file.length() > 0;
                    }
                }
            } catch (FileNotFoundException ex) {
                LogUtil.e("StatisticsManager", ex);
            } catch (Exception e) {
                LogUtil.e("StatisticsManager", e);
            } finally {
                if (randomAccessFile != null)
                    try {
                        randomAccessFile.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
            }
            return bool;
        }
    }

    /**
     * Holds both the instance monitor and the static lock for the whole pass, so no flush or
     * callback can change the file or counters while the groups are read and sent.
     */
    synchronized void sendPendingLogs() {

        synchronized (lock) {
            if (!sending && NetworkUtil.isNetworkAvailable()) {
                Map<Integer, StringBuffer> logMap = loadLogMap();
                if (logMap != null) {
                    Iterator<Integer> iterator;
                    boolean needSend = false;
                    // logPos is positive only when loadLogMap read at least one line; with an
                    // empty file it is 0 and nothing is sent.
                    if (logPos > 0 || forceSend)
                        needSend = true;
                    LogUtil.i("StatisticsManager", "send other info needSend=" + needSend);

                    Integer key;
                    byte[] bytes = null;
                    pendingSends = 0;
                    sendFailed = false;
                    // HashMap iteration order is unspecified, so the groups go out in no fixed
                    // order.
                    for (iterator = logMap.keySet().iterator(); iterator.hasNext(); ) {
                        key = iterator.next();
                        bytes = null;
                        String logStr = logMap.get(key).toString();
                        if (logStr != null && needSend) {
                            if (logStr != null) {
                                ShareInfo shareInfo = AccountManager.getInstance();
                                String content;
                                // Group 0, which holds lines without a numeric prefix, is built
                                // with the app version code; every other group passes its own
                                // prefix number in that position.
                                if (key == 0) {
                                    content = RequestXmlBuilder.buildRequestXml(context, logStr, shareInfo.getUid(),
                                            shareInfo.getNick(), shareInfo.getDeviceId(),
                                            AppInfo.getVersionCode());
                                } else {
                                    if (context != null)
                                        content = RequestXmlBuilder.buildRequestXml(context, logStr,
                                                shareInfo.getUid(), shareInfo.getNick(), shareInfo.getDeviceId(),
                                                key);
                                    else
                                        content = null;
                                }

                                if (content != null) {
                                    bytes = content.getBytes();
                                }
                            }

                            if (bytes != null && bytes.length > 0) {
                                // logPos is persisted before the request, so after a restart the
                                // constructor reloads the byte count the pending upload covers.
                                saveLogPos();
                                byte[] compressed = compress(bytes);
                                if (compressed == null) {
                                    sendFailed = true;
                                    // Returning here leaves the remaining groups of this pass
                                    // unsent; requests already sent still finish through the
                                    // callback.
                                    return;
                                }

                                HttpRequest httpRequest = new HttpRequest();
                                httpRequest.setUrl(RequestHelper.getStatisticsUrl());
                                httpRequest.setBody(compressed);
                                httpRequest.setCacheEnabled(true);

                                try {
                                    // Set before the request so later calls skip sending; the
                                    // callback answering the last request of the pass clears it.
                                    sending = true;
                                    pendingSends++;
                                    requestId = NetworkManager.getInstance().sendRequest(httpRequest, this.sendCallback);
                                    LogUtil.i("StatisticsManager", "send other info");
                                } catch (Exception e) {
                                    pendingSends--;
                                    sendFailed = true;
                                    LogUtil.e("StatisticsManager", e);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * For example it yields "<cid>205361120</cid>\r\n<auth></auth>\r\n", since the auth value is
     * always the empty string.
     */
    private StringBuffer buildHeader() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(String.format("<cid>%d</cid>\r\n", Integer.valueOf(205361120)));//cid

        try {

            String userId = "";
            String auth = String.format("<auth>%s</auth>\r\n", userId);

            if (auth != null) {
                buffer.append(auth);
            }
        } catch (Exception e) {
            LogUtil.w("StatisticsManager", e.toString());
            logPos = 0;
        }

        return buffer;
    }

    /**
     * Parses the text before the first '<' as an int and returns 0 when there is no '<', the
     * prefix is blank or it is not a number; "3<play/>" gives 3, "abc<x>" and " 3<x>" give 0.
     */
    private int parseLogId(String log) {
        int cid = 0;
        if (log != null && log.indexOf("<") != -1) {
            String tmpString = log.substring(0, log.indexOf("<"));

            if (!tmpString.trim().equals("")) {
                try {
                    cid = Integer.parseInt(tmpString);// 取cid
                    return cid;
                } catch (NumberFormatException e) {
                    LogUtil.w("StatisticsManager", e.toString());
                }
            }
        }
        return cid;
    }

    /**
     * Unlike BufferedReader.readLine this keeps the trailing '\n' and any '\r', so the caller can
     * count every byte of the line; it returns null only at end of stream with nothing read.
     */
    private static String readRawLine(BufferedReader reader) throws IOException {
        StringBuilder sb = new StringBuilder();
        int c;
        while ((c = reader.read()) != -1) {
            sb.append((char) c);
            if (c == '\n')
                break;
        }
        return sb.length() > 0 ? sb.toString() : null;
    }

    /**
     * Returns an empty map when there is no log file and null on any read error, with logPos then
     * 0; lines containing both '<' and '>' are grouped by parseLogId, the rest are only counted.
     */
    private Map<Integer, StringBuffer> loadLogMap() {

        String fileName = StoragePathManager.getAppPath() + "playLog";
        SafeFile file = new SafeFile(fileName);
        Map<Integer, StringBuffer> logMap = new HashMap<Integer, StringBuffer>();

        if (file == null || !file.exists()) {
            return logMap;
        }

        FileInputStream fileReader = null;
        BufferedReader buffReader = null;

        int cid;

        try {
            // This stream is never read; only the BufferedReader below consumes the file, and this
            // stream is closed in the outer finally.
            fileReader = new FileInputStream(file.getFile());
            try {
                buffReader = new BufferedReader(new FileReader(file.getFile()));
                String line;
                String rawLine;

                logPos = 0;

                // read at most 1 MB of log lines, grouped by their cid prefix
                while (logPos < 1024L * 1024L && (rawLine = readRawLine(buffReader)) != null) {
                    // The line end is removed and then replaced by "\r\n", so lines ending in a
                    // bare '\n' are normalized in the request.
                    line = rawLine.replaceAll("\r?\n$", "");
                    String logStr = line + "\r\n";
                    // logPos counts the bytes of each line with its own line end, which is the
                    // byte offset that moveTmpToLog skips.
                    logPos += rawLine.getBytes().length;
                    // Lines without markup still add to logPos, so they are cut off with the sent
                    // part. Example: "3<a/>\r\nxyz\r\n" puts "<a/>\r\n" into group 3, skips "xyz",
                    // and leaves logPos at 7 + 5 = 12.
                    if (logStr.indexOf("<") != -1 && logStr.indexOf(">") != -1) {
                        cid = parseLogId(logStr);
                        // The cid prefix is dropped; only the text from the first '<' goes into
                        // the request.
                        logStr = logStr.substring(logStr.indexOf("<"), logStr.length());

                        if (logMap.containsKey(cid)) {
                            logMap.get(cid).append(logStr);
                        } else {
                            StringBuffer buffer = new StringBuffer();
                            // Each group starts with one header, so a request carries one header
                            // and then its lines in file order.
                            buffer.append(buildHeader());
                            buffer.append(logStr);
                            logMap.put(cid, buffer);
                        }
                    }
                }
            } catch (IOException e) {
                LogUtil.w("StatisticsManager", e.toString());
                logPos = 0;
                logMap = null;
            } catch (Exception e) {
                LogUtil.w("StatisticsManager", e.toString());
                logPos = 0;
                logMap = null;
            } catch (OutOfMemoryError e) {
                LogUtil.w("StatisticsManager", e.toString());
                logPos = 0;
                logMap = null;
            } finally {
                if (buffReader != null)
                    buffReader.close();
            }

        } catch (FileNotFoundException e) {
            LogUtil.e("StatisticsManager", e);
            logPos = 0;
            logMap = null;
        } catch (IOException e) {
            LogUtil.e("StatisticsManager", e);
            logPos = 0;
            logMap = null;
        } catch (Exception e) {
            LogUtil.e("StatisticsManager", e.toString());
            logPos = 0;
            logMap = null;
        } finally {
            try {
                if (fileReader != null)
                    fileReader.close();
            } catch (IOException ex) {
                LogUtil.e("StatisticsManager", ex);
                logPos = 0;
                logMap = null;
            }

            // When the lines read held no markup, there is nothing to send, so those bytes are cut
            // from the file right away.
            if (logMap != null && logMap.isEmpty() && logPos > 0) {
                moveTmpToLog();
            }

        }

        return logMap;
    }

    /**
     * Returns null for null or empty input or when compressing throws.
     */
    public byte[] compress(byte[] input) {
        byte[] gzipByteArr = null;
        if (input == null || input.length <= 0)
            return gzipByteArr;

        GZIPOutputStream gos = null;
        ByteArrayOutputStream baos = null;
        ByteArrayInputStream bi = null;
        try {
            bi = new ByteArrayInputStream(input);
            baos = new ByteArrayOutputStream();
            gos = new GZIPOutputStream(baos);

            int count;
            byte data[] = new byte[1024];
            while ((count = bi.read(data, 0, 1024)) != -1) {
                gos.write(data, 0, count);
            }
            // finish() writes the gzip trailer, which must happen before toByteArray or the output
            // would be incomplete.
            gos.finish();
            gzipByteArr = baos.toByteArray();
            baos.flush();
        } catch (Exception ex) {
            LogUtil.e("StatisticsManager", ex);
        } finally {
            if (bi != null)
                try {
                    bi.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            if (baos != null)
                try {
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            if (gos != null)
                try {
                    gos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }

        return gzipByteArr;
    }

    /**
     * Does nothing when sent is false, so logPos and the file stay as they are and the next pass
     * reads the same lines again.
     */
    void resetLog(boolean sent) {
        synchronized (lock) {
            if (sent) {
                moveTmpToLog();
                logPos = -1L;
                saveLogPos();
                lastSendTime = System.currentTimeMillis();
                saveSendTime();
            }
        }

    }

    /**
     * commit writes synchronously, so the saved value is on disk before the request that depends
     * on it is sent.
     */
    private void saveLogPos() {
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong("logPos", logPos);
            editor.commit();
        }
    }

    private void saveSendTime() {
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong("sendTime", lastSendTime);
            editor.commit();
        }
    }

    // keeps the part of the log after logPos: copies it to the tmp file and replaces the log with it
    private void moveTmpToLog() {
        // Example: with a 12-byte log and logPos 7, bytes 7 to 11 are copied to playLogTmp, which
        // then replaces playLog.
        SafeFile logFile = new SafeFile(StoragePathManager.getAppPath() + "playLog");
        SafeFile tmpFile = new SafeFile(StoragePathManager.getAppPath() + tmpFileName);
        // With nothing read or no log there is nothing to cut, so only the pending position is
        // cleared.
        if (logPos <= 0 || !logFile.exists()) {
            logPos = -1L;
            saveLogPos();
            return;
        }

        boolean succ = false;
        FileInputStream fileInputStream = null;
        FileOutputStream fileOutputStream = null;

        try {
            if (tmpFile.exists())
                tmpFile.delete();
            else
                tmpFile.delete(); // SafeFile.delete() leaves an empty file

            fileInputStream = new FileInputStream(logFile.getFile());
            fileOutputStream = new FileOutputStream(tmpFile.getFile());
            // The bytes already sent are skipped so only the unsent tail is copied.
            fileInputStream.skip(logPos);

            byte[] data = new byte[1024];
            int count;
            while ((count = fileInputStream.read(data)) != -1) {
                fileOutputStream.write(data, 0, count);
            }

            succ = true;

        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            try {

                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }

                if (fileInputStream != null) {
                    fileInputStream.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }

        }

        // Reached whether or not the copy finished; the log is deleted in both cases and is only
        // replaced when the copy succeeded.
        logPos = -1L;
        saveLogPos();
        logFile.delete();

        if (succ)
            tmpFile.moveTo(logFile);
    }

    /**
     * Shared by every request of a batch pass; pendingSends counts the unanswered ones under the
     * lock.
     */
    private RequestCallback sendCallback = new RequestCallback() {
        @Override
        public void onSuccess(byte[] response) {
            // Once every request of the pass is answered, the sent part of the log is removed if
            // none failed; otherwise logPos is left alone, so the next load rereads and resends
            // the same lines.
            synchronized (lock) {
                if (--pendingSends <= 0) {
                    sending = false;
                    resetLog(!sendFailed);
                }
            }
            LogUtil.i("StatisticsManager", "daily send other info success ");

            // The response is parsed only to be logged; it does not change what is kept or sent.
            if (response != null && response.length > 0) {
                String xml = RequestHelper.parseResponse(context, null, 0, response);
                LogUtil.i("StatisticsManager", "daily send other info resp:" + xml);
            }
        }

        @Override
        public void onFail() {
            synchronized (lock) {
                // resetLog is not called here, so a pass whose last answer is a failure leaves the
                // file and logPos unchanged.
                sendFailed = true;
                if (--pendingSends <= 0)
                    sending = false;
            }
            LogUtil.i("StatisticsManager", "daily send other info failed ");
        }
    };

    /**
     * Immediate sends ignore their results; a failed one is not written back to the buffer or the
     * file.
     */
    private RequestCallback sendNowCallback = new RequestCallback() {
        @Override
        public void onSuccess(byte[] response) {

        }

        @Override
        public void onFail() {

        }
    };

    /**
     * Called with the lock held by record; it does not touch sending or pendingSends, so immediate
     * sends run outside the batch pass accounting.
     */
    private void sendNow(String log) {
        byte[] bytes = null;
        // Without a network the line is buffered instead and goes out later with the batch.
        if (!NetworkUtil.isNetworkAvailable()) {
            buffer.append(log);
            return;
        }

        if (log != null) {
            StringBuffer content = buildHeader();
            // Everything before the first '<' is dropped, so the line must contain '<'; unlike
            // batch groups, its prefix number is not used and the version code is always sent.
            content.append(log.substring(log.indexOf("<"), log.length()));

            ShareInfo shareInfo = AccountManager.getInstance();
            LogUtil.i("StatisticsManager", "sendStaticsPlayLogInfo send_info:" + content.toString());
            String photocontent = null;
            // Without a context no XML is built and nothing is sent.
            if (context != null)
                photocontent = RequestXmlBuilder.buildRequestXml(context, content.toString(), shareInfo.getUid(),
                        shareInfo.getNick(), shareInfo.getDeviceId(), AppInfo.getVersionCode());
            LogUtil.i("StatisticsManager", "sendStaticsPlayLogInfo content:" + photocontent);

            if (photocontent != null) {
                bytes = photocontent.getBytes();
            }
        }

        if (bytes != null && bytes.length > 0) {
            byte[] compressed = compress(bytes);
            if (compressed != null) {
                HttpRequest httpRequest = new HttpRequest();
                httpRequest.setUrl(RequestHelper.getStatisticsUrl());
                httpRequest.setBody(compressed);
                httpRequest.setCacheEnabled(true);

                try {
                    requestId = NetworkManager.getInstance().sendRequest(httpRequest, this.sendNowCallback);
                } catch (Exception e) {
                    LogUtil.e("StatisticsManager", e);
                }
            }
        }

    }

}
