/*
 * Deletes log files whose names end in a yyyyMMdd date older than keepDays, dated after today, or
 * larger than maxFileSize. Dates are compared as numbers of the form year*10000 + month*100 + day.
 * A static initializer also builds a DESede encrypt and decrypt cipher from a padded key.
 */
package com.tencent.encoding;

import com.tencent.storage.SafeFile;

import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.Date;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class LogCleaner {
     /** 保留的日志文件天数 */
    private static int keepDays = 7;

    private static long maxFileSize = 10485760L; //10M

    /**
     * Both ciphers are created once in the static initializer and remain null if that setup
     * throws.
     */
    private static Cipher encryptCipher = null;

    private static Cipher decryptCipher = null;

    static{

        try {
            // DESede needs a 24-byte key, which padKey supplies.
            SecretKeySpec key = new SecretKeySpec(LogCleaner.padKey("DESEDE_KEY_PLACEHOLDER"), "DESede");
            encryptCipher = Cipher.getInstance("DESede");
            encryptCipher.init(Cipher.ENCRYPT_MODE, key);

            decryptCipher = Cipher.getInstance("DESede");
            decryptCipher.init(Cipher.DECRYPT_MODE, key);
        } catch (Exception e) {
            handleError(e);
        }
    }

    /**
     * Copies at most 24 UTF-8 bytes into a zero-filled 24-byte array: a 10-byte key leaves bytes
     * 10 to 23 zero, and a 30-byte key is cut to its first 24 bytes.
     */
    private static byte[] padKey(String key)
            throws UnsupportedEncodingException {
        byte[] rv = new byte[24];

        byte[] kkk = key.getBytes("UTF-8");
        if (rv.length >= kkk.length) {
            System.arraycopy(kkk, 0, rv, 0, kkk.length);
        } else {
            System.arraycopy(kkk, 0, rv, 0, rv.length);
        }

        return rv;
    }

    private static void handleError(Throwable e) {
    }

    /** 清理日志文件，返回值表示是否真的删除了日志文件 */
    public static boolean cleanExpiredLogs() {
        // Stays false when the directory is missing, is empty, or has no files to remove.
        boolean deleted = false;
        //获取日志文件存放目录
        String logPath = LogUtil.getLogDir();
        SafeFile logDir = new SafeFile(logPath);
        if (logDir.exists() && logDir.isDirectory()) {
            SafeFile[] files = logDir.listFiles(new LogFileFilter());
            Date now = new Date();
            Calendar cal = Calendar.getInstance();
            cal.setTime(now);
            cal.getTime();

            //当前日期
            long nowDate = cal.get(Calendar.YEAR) * 10000 + (1 + cal.get(Calendar.MONTH)) * 100 + cal.get(Calendar.DAY_OF_MONTH);

            //往前n天
            cal.add(Calendar.DAY_OF_MONTH, - keepDays);
            // Calendar handles month and year boundaries when stepping back, so the cutoff is
            // always a valid date.
            long deleteDate = cal.get(Calendar.YEAR) * 10000 + (1 + cal.get(Calendar.MONTH)) * 100 + cal.get(Calendar.DAY_OF_MONTH);

            // 遍历整个文件目录
            if (files != null && files.length > 0) {
                for (SafeFile logFile : files){
                    String logFileName = logFile.getName();
                    // A name without dots yields a single element, the whole name, which is then
                    // tested as the date part.
                    String[] strings = logFileName.split("\\.");
                    //如果后缀为日期，则进行清零
                    if (strings != null && strings.length != 0 && StringUtils.isNumeric(strings[strings.length - 1])) {
                        long logdate = Long.parseLong(strings[strings.length - 1]);

                        // A file is kept only if it is dated from the cutoff through today and is
                        // no larger than maxFileSize, so a file dated exactly keepDays ago
                        // survives.
                        if( logdate < deleteDate|| logdate > nowDate || logFile.length() >maxFileSize  ){
                            LogUtil.logInfo("LogUtils", "cleanLogFile 删除日志文件:" + logFileName+",file size:"+logFile.length());
                            logFile.deleteNow();
                            deleted = true;
                        }
                    }
                }
            }
        }
        return deleted;
    }

}
