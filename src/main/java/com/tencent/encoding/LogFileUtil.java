/*
 * Sends feedback asynchronously by submitting a FeedbackTask to the shared TaskExecutor.
 * getLogFiles builds five fixed log file names under the storage root's log folder, each suffixed
 * with today's yyyyMMdd date, and keeps only those that exist as regular files.
 */
package com.tencent.encoding;

import android.os.Handler;

import com.tencent.common.util.task.TaskExecutor;
import com.tencent.storage.StoragePathManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class LogFileUtil {

    /*
     * 发送日志反馈邮件
     */
    public static void sendFeedback(String feedbackStr, long QQ, boolean hasLog, Handler loadFinish) {
        // Returns at once, and the result arrives later as a message on loadFinish.
        TaskExecutor.getInstance().submit(new FeedbackTask(feedbackStr, QQ, hasLog, loadFinish));
    }

    static File[] getLogFiles() {
        File logDir = new File(StoragePathManager.getRootPath() + "/qqmusiclocalplayer/log");
        // This must match the date suffix that FileLogWriter appends, or today's files will not be
        // found.
        String date = new SimpleDateFormat("yyyyMMdd").format(new Date());

        ArrayList<File> list = new ArrayList<File>();
        addIfExists(logDir.getAbsolutePath() + File.separator + "com.tencent.qqmusiclocalplayer.log." + date, list);
        addIfExists(logDir.getAbsolutePath() + File.separator + "com.tencent.qqmusiclocalplayer_QQPlayerService.log." + date, list);
        addIfExists(logDir.getAbsolutePath() + File.separator + "water.log." + date, list);
        addIfExists(logDir.getAbsolutePath() + File.separator + "error.log." + date, list);
        addIfExists(logDir.getAbsolutePath() + File.separator + "com.tencent.qqmusiclocalplayer_wns.log." + date, list); //加上wns的日志

        // Returns an empty array, not null, when no file exists.
        return list.toArray(new File[0]);
    }

    /**
     * 只返回存在的文件
     */
    private static void addIfExists(String strFilePath, ArrayList<File> list) {
        // Null arguments are ignored.
        if ((strFilePath != null) && (list != null)) {
            File logfile = new File(strFilePath);
            if (logfile.exists() && logfile.isFile()) {
                list.add(logfile);
            }
        }
    }
}
