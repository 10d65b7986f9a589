/*
 * Buffers log text in two stages and writes it to a dated file from a background WriterThread.
 * appendToCache collects text under cacheLock and, once the cache reaches 8192 characters, moves
 * it to writeBuffer through appendToBuffer, which signals writeCondition to wake the writer
 * thread. The thread calls writeLogToFile, which drains writeBuffer, truncates the file once it
 * reaches 10485760 bytes, writes the content plus a footer describing the previous write, and
 * counts IO failures. After three consecutive failures it runs log cleanup and flushAndClose,
 * which nulls both buffers so that later appends are dropped.
 */
package com.tencent.encoding;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.common.util.task.TaskExecutor;
import com.tencent.storage.SafeFile;
import com.tencent.storage.StoragePathManager;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class FileLogWriter {

    /**
     * Holds text waiting for the writer thread and is guarded by writeLock. flushAndClose sets it
     * to null, after which appendToBuffer stores nothing.
     */
    StringBuffer writeBuffer = null;
    /**
     * First-stage buffer guarded by cacheLock. It is moved into writeBuffer at 8192 characters or
     * when the writer ends.
     */
    private StringBuffer cacheBuffer = null;

    BufferedWriter fileWriter = null;
    /**
     * This is only set when there is no file path and useMemory is true; in that case fileWriter
     * wraps it.
     */
    StringWriter stringWriter = null;

    /**
     * Both locks are fair, so they go to the longest-waiting thread. WriterThread awaits
     * writeCondition while there is nothing to write.
     */
    ReentrantLock writeLock = new ReentrantLock(true);
    Condition writeCondition = writeLock.newCondition();

    private String logFilePath = null;

    private WriterThread writerThread = null;

    /**
     * Character count of the last write, content plus footer, which the next write's footer
     * reports.
     */
    private long bytesWritten = 0;
    private ReentrantLock cacheLock = new ReentrantLock(true);
    /**
     * During writeLogToFile this holds a start timestamp, and afterwards the elapsed milliseconds,
     * which the next footer then reports.
     */
    private long lastWriteTime = 0;

    /**
     * Counts consecutive failed writes. A successful write resets it to 0, and at 3
     * handleIoException stops the writer.
     */
    private int errorCount = 0;

    /**
     * Set by stop and read by WriterThread on each loop pass without taking a lock.
     */
    boolean stopped = false;
    private Context context;

    /**
     * When true and logFilePath is null, output goes to stringWriter, and stop also unregisters
     * receiver using context.
     */
    private boolean useMemory = false;

    private BroadcastReceiver receiver = new StopOnErrorReceiver(this);

    /**
     * StopOnErrorReceiver increments this on each broadcast it receives.
     */
    int receiverCount = 0;

    /**
     * A null or empty name leaves logFilePath and both buffers null, so every append is ignored.
     * Otherwise, for example, path "/logs/" and name "a:b c" give "/logs/a_bc.<yyyyMMdd>". The
     * path is joined directly, so it must end with a separator.
     */
    public FileLogWriter(String path, String name) {

        if (name == null || "".equals(name)) {
            return;
        }

        name = name.replaceAll(":", "_").replace(" ", "");
        Log.d("FileOutputNew", "path = " + path);
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
        String date = df.format(new Date());

        name += "." + date;

        logFilePath = path + name;
        // The initial capacities are 24576 characters for writeBuffer and 8192 for cacheBuffer.
        writeBuffer = new StringBuffer(24576);
        cacheBuffer = new StringBuffer(8192);
    }

    /**
     * Ensures the directory that StoragePathManager returns for type 18 exists, then opens
     * logFilePath, appending or truncating according to append. If opening fails, the error is
     * logged and fileWriter keeps its previous value.
     */
    void initOutputStream(boolean append) {
        try {
            if (logFilePath != null) {
                LogUtil.logInfo("FileOutputNew", "initOutputStream filename:" + logFilePath + ",append:" + append);
                String dataDir = StoragePathManager.getPathByType(18);
                SafeFile dataDirFile = new SafeFile(dataDir);

                if (!dataDirFile.exists()) {
                    if (!dataDirFile.makeDirs()) {
                        LogUtil.logWarn("FileOutputNew", "initOutputStream 创建日志文件路径失败");
                    }
                }

                // With append false the file is truncated, which is how writeLogToFile shrinks an
                // oversize log.
                fileWriter = new BufferedWriter(new FileWriter(logFilePath, append));
                LogUtil.logInfo("FileOutputNew", "initOutputStream 新建mSdOutStream成功");
            } else {
                if (useMemory) {
                    stringWriter = new StringWriter();
                    fileWriter = new BufferedWriter(stringWriter);
                }
            }
        } catch (Exception e) {
            LogUtil.logError("FileOutputNew", e);
        }
    }

    /**
     * Skips null or empty content and always returns true, even when writeBuffer is null and
     * nothing was stored.
     */
    protected boolean appendToBuffer(String content) {
        try {
            if (writeBuffer != null && !TextUtils.isEmpty(content)) {
                writeLock.lock();
                try {
                    writeBuffer.append(content);
                    // Wakes WriterThread if it is waiting on an empty buffer.
                    writeCondition.signal();
                } catch (Throwable e) {
                    e.printStackTrace();
                } finally {
                    writeLock.unlock();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return true;
    }

    /**
     * Returns true when s was cached and false when cacheBuffer is null. Example: with 8000
     * characters cached, appending 300 gives 8300, which triggers the hand-off and empties the
     * cache.
     */
    public boolean appendToCache(String s) {
        boolean rv = false;
        try {
            if (cacheBuffer != null) {
                cacheLock.lock();
                try {
                    cacheBuffer.append(s);
                    rv = true;
                } catch (Exception e) {
                    LogUtil.logError("FileOutputNew", e);
                } finally {
                    cacheLock.unlock();
                }

                // The threshold is checked after the lock is released. The copy-and-clear below
                // takes the lock again, so the text handed on is one consistent snapshot.
                if (cacheBuffer.length() >= 8192) {
                    String content = null;
                    cacheLock.lock();
                    try {
                        content = cacheBuffer.toString();
                        cacheBuffer.delete(0, cacheBuffer.length());
                    } catch (Exception e) {
                        LogUtil.logError("FileOutputNew", e);
                    } finally {
                        cacheLock.unlock();
                    }

                    // appendToBuffer runs after cacheLock is released, so this method never holds
                    // both locks at once.
                    rv = appendToBuffer(content);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return rv;
    }

    /**
     * Creates the thread on the first call and starts it only if it is not alive, so repeated
     * calls while it runs do nothing.
     */
    public void startWriterThread() {
        if (writerThread == null) {
            writerThread = new WriterThread(this, "日志输出线程");
        }
        if (!writerThread.isAlive()) {
            writerThread.start();
        }
    }

    /**
     * Sets stopped, then signals and interrupts the writer thread under writeLock so it leaves its
     * await. The thread's finally block then calls flushAndClose.
     */
    public void stop() {
        stopped = true;

        if (writerThread != null) {
            try {
                writeLock.lock();
                try {
                    writeCondition.signal();
                    writerThread.interrupt();
                    writerThread = null;
                } finally {
                    writeLock.unlock();
                }
            } catch (Exception e) {
                LogUtil.logError("FileOutputNew", e);
            }
        }

        if (useMemory) {
            context.unregisterReceiver(receiver);
        }
    }


    /**
     * Moves any leftover cache text into writeBuffer under writeLock only, then writes it. This is
     * skipped after three accumulated errors or once writeBuffer is null.
     */
    public void onThreadEnd() {
        try {
            if (writeBuffer != null && errorCount < 3) {
                // 线程结束前，将残留的日志写入日志文件
                LogUtil.logInfo("FileOutputNew", "threadEnd start");
                if (cacheBuffer != null) {
                    try {
                        writeLock.lock();

                        writeBuffer.append(cacheBuffer.toString());
                        cacheBuffer.delete(0, cacheBuffer.length());
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        writeLock.unlock();
                    }
                }
                writeLogToFile();
            }
        } catch (Exception e) {
            LogUtil.logError("FileOutputNew", e);
        }
    }


    /**
     * Performs the same flush as onThreadEnd but holds both locks. Afterwards, the buffers and
     * fileWriter are cleared in finally whatever happened.
     */
    final void flushAndClose() {
        try {
            if (writeBuffer != null && errorCount < 3) {
                // 线程结束前，将残留的日志写入日志文件
                LogUtil.logInfo("FileOutputNew", "threadEnd start");
                if (cacheBuffer != null) {
                    try {
                        writeLock.lock();
                        // The lock order is writeLock, then cacheLock.
                        cacheLock.lock();

                        writeBuffer.append(cacheBuffer.toString());
                        cacheBuffer.delete(0, cacheBuffer.length());
                    } catch (Throwable e) {
                        LogUtil.logError("FileOutputNew", e);
                    } finally {
                        cacheLock.unlock();
                        writeLock.unlock();
                    }
                }
                writeLogToFile();
            }

        } catch (Exception e) {
            LogUtil.logError("FileOutputNew", e);

        } finally {
            cacheBuffer = null;
            writeBuffer = null;

            if (fileWriter != null) {
                try {
                    fileWriter.close();
                } catch (IOException e) {
                    LogUtil.logError("FileOutputNew", e);
                }
                fileWriter = null;
            }
        }
    }

    /**
     * Drains writeBuffer under writeLock and then does the slow IO without the lock, so threads
     * appending logs are not blocked by disk writes.
     */
    final void writeLogToFile() {
        if ( writeBuffer != null) {
            String content = null;
            try {
                writeLock.lock();
                content = writeBuffer.toString();
                writeBuffer.delete(0, content.length());
            } catch (Throwable e) {
                LogUtil.logError("FileOutputNew", e);
            } finally {
                writeLock.unlock();
            }
            if (content == null) {
                content = "";
            }
            // The footer describes the previous write, because bytesWritten and lastWriteTime
            // still hold the last call's values at this point.
            String footer = "\n*****上次写入文件的日志字节数:" + bytesWritten + ",上次写入文件总时间:" + lastWriteTime + "ms*****\n";


            // Counts characters, not bytes. Example: 500 characters of content and a 60-character
            // footer give 560, which the next footer reports.
            bytesWritten = content.length() + footer.length();
            lastWriteTime = System.currentTimeMillis();

            if (logFilePath != null && !logFilePath.equals("")) {
                //防止日志文件超过最大值
                SafeFile logFile = new SafeFile(logFilePath);
                if (logFile.exists()) {
                    if (logFile.isFile()) {
                        // 10485760 bytes is 10 MB. At or above it, the writer is closed and
                        // reopened with append false, which empties the file before this content
                        // is written.
                        if (logFile.length() >= 10485760L) {
                            LogUtil.logWarn("FileOutputNew", "writeLogToFile 日志文件大小:" + logFile.length()
                                    + ",大于10485760,因此调用initOutputStream()清理日志文件:");
                            if (fileWriter != null) {
                                try {
                                    fileWriter.close();
                                } catch (IOException e) {
                                    LogUtil.logError("FileOutputNew", e);
                                }
                            }
                            initOutputStream(false);
                        }
                    }
                }
                LogUtil.logInfo("FileOutputNew", "writeLogToFile 检测日志文件大小时间:" + (System.currentTimeMillis() - lastWriteTime));
            } else {
                if (useMemory) {
                    // In memory mode, a cleanup task is submitted and a new StringWriter replaces
                    // the old one once it holds more than 1048576 characters.
                    if (stringWriter.getBuffer().length() > 1048576L) {
                        submitCleanupTask();
                        initOutputStream(false);
                    }
                }
            }

            if (fileWriter != null) {
                try {
                    fileWriter.write(content);
                    fileWriter.write(footer);
                    // Any successful write resets the consecutive-failure count, while an
                    // OutOfMemoryError is logged without counting.
                    errorCount = 0;
                } catch (IOException e) {
                    errorCount++;
                    LogUtil.logWarn("FileOutputNew", "writeLogToFile 发生了一次异常，当前异常数:" + errorCount);
                } catch (OutOfMemoryError e) {
                    LogUtil.logWarn("FileOutputNew", "writeLogToFile 发生OOM，当前异常数:" + errorCount);
                }

                try {
                    fileWriter.flush();
                } catch (IOException e) {
                    LogUtil.logError("FileOutputNew", e);
                }
            }

            // handleIoException closes everything in both cases, and the count is reset only if
            // cleanup deleted a file.
            if (errorCount >= 3) {
                if (handleIoException()) {
                    errorCount = 0;
                }
            }
            // Turns the start timestamp into the elapsed milliseconds for the next footer.
            lastWriteTime = System.currentTimeMillis() - lastWriteTime;
            LogUtil.logInfo("FileOutputNew", "writeLogToFile 本次写入字节数:" + bytesWritten + ",时间:" + lastWriteTime);
        }
    }

    final void submitCleanupTask() {
        TaskExecutor.getInstance().submit(new CleanupTask(this));
    }

    /**
     * Returns true when cleanExpiredLogs deleted at least one file. In both cases it calls
     * flushAndClose, which nulls the buffers and ends writing.
     */
    private boolean handleIoException() {
        boolean flag = false;
        LogUtil.logWarn("FileOutputNew", "handleIoException 抛出了IO异常");
        if (LogCleaner.cleanExpiredLogs()) {
            LogUtil.logWarn("FileOutputNew", "handleIoException 清理了一些日志文件，现在再次检测sd卡空间是否足够");
            LogUtil.logWarn("FileOutputNew", "handleIoException sd卡空间是否足够，可以继续写日志");
            flag = true;
        }
        LogUtil.logWarn("FileOutputNew", "handleIoException 停止日出输出");
        flushAndClose();
        return flag;
    }
}
