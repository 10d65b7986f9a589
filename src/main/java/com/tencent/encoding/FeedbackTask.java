/*
 * Background task that sends user feedback by email. It builds a text body from the feedback
 * string and the QQ value, optionally lists today's log files, and passes the files and body to
 * PathUtils.sendFeedbackEmail. The outcome is posted to the optional Handler as a Boolean in
 * Message.obj. run only delegates to execute.
 */
package com.tencent.encoding;

import android.os.Handler;
import android.os.Message;

import com.tencent.common.util.task.AsyncTask2;
import com.tencent.common.util.task.TaskContext;
import com.tencent.storage.PathUtils;

import java.io.File;

final class FeedbackTask implements AsyncTask2 {
        final String feedbackStr;
        final long QQ;
        final boolean hasLog;
        final Handler loadFinish;

        FeedbackTask(String feedbackStr, long QQ, boolean hasLog, Handler loadFinish) {
            this.feedbackStr = feedbackStr;
            this.QQ = QQ;
            this.hasLog = hasLog;
            this.loadFinish = loadFinish;
        }

        /**
         * This is the AsyncTask2 entry point, and it returns execute's result, which is always
         * null.
         */
        public Object run(TaskContext tc) {
            return execute(tc);
        }

        public Void execute(TaskContext tc) {
            try
            {
                LogUtil.logInfo("QQMusicLog", "start feedback file to email");
                boolean isOK = false;
                // 1000 is only the initial capacity, and the buffer grows as needed.
                StringBuffer bodyStr = new StringBuffer(1000);
                bodyStr.append("用户反馈：").append(feedbackStr).append("\n").
                        append("QQ：").append(QQ).append("\n");

                // This stays null when hasLog is false, so sendFeedbackEmail receives null instead
                // of an array in that case.
                File[] logs = null;
                if(hasLog) {
                    bodyStr.append("日志文件：").append("\n");

                    // getLogFiles returns only files that exist, so the result may be an empty
                    // array.
                    logs = LogFileUtil.getLogFiles();
                    if (logs != null) {
                        for (File f : logs) {
                            bodyStr.append(f.getName()).append("\n");
                        }
                    }
                    LogUtil.logInfo("QQMusicLog", bodyStr.toString());
                }

                isOK = PathUtils.sendFeedbackEmail(logs, bodyStr.toString(), QQ);

                // If anything above throws, the exception is printed and the handler receives
                // a false result.
                if(loadFinish != null) {
                    // Only obj carries the result, and what keeps its default of 0, so receivers
                    // must read obj as a Boolean.
                    Message msg = new Message();
                    msg.obj = isOK;
                    loadFinish.sendMessage(msg);
                }
            }
            catch (Throwable e) {
                e.printStackTrace();
                if(loadFinish != null) {
                    Message msg = new Message();
                    msg.obj = false;
                    loadFinish.sendMessage(msg);
                }

            }

            return null;
        }
    }
