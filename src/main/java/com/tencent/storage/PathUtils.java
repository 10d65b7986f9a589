package com.tencent.storage;

import android.content.Context;

import com.tencent.encoding.LogUtil;
import com.tencent.mail.smtp.SmtpEmailSender;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Path and file helpers for the app and the player. Directory paths are handled with a trailing
 * separator.
 */
public class PathUtils {

    private static final String TAG = "PathUtils";

    private static Context context;

    public static void init(Context ctx) {
        context = ctx;
    }

    /** "a/b" and "a/b/" both give "a/b/"; null stays null. */
    public static String withTrailingSeparator(String path) {
        if (path == null || path.endsWith(File.separator)) {
            return path;
        }
        return path + File.separator;
    }

    public static String normalizePath(String path) {
        return withTrailingSeparator(path);
    }

    /** The form the mount service knows a volume by: without the trailing separator. */
    public static String normalizeMountPath(String path) {
        if (path != null && path.length() > 1 && path.endsWith(File.separator)) {
            return path.substring(0, path.length() - 1);
        }
        return path;
    }

    /** A path for display and for requests: without the trailing separator. */
    public static String formatPath(String path) {
        return normalizeMountPath(path);
    }

    /** The directory of a file path, with its separator: "/a/b.mp3" gives "/a/". */
    public static String getDirPath(String filePath) {
        if (filePath == null) {
            return null;
        }
        int index = filePath.lastIndexOf(File.separatorChar);
        return index < 0 ? "" : filePath.substring(0, index + 1);
    }

    /** The last part of a path or URL, without a URL's query, or null when there is none. */
    public static String getFileName(String path) {
        if (path == null) {
            return null;
        }
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        return name.length() == 0 ? null : name;
    }

    public static boolean isValidPath(String path) {
        return path != null && path.trim().length() > 0 && new File(path).exists();
    }

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean fileExists(String path) {
        return path != null && new File(path).isFile();
    }

    public static long getFileSize(String path) {
        return path == null ? 0 : new File(path).length();
    }

    public static boolean createDir(String path) {
        return path != null && new SafeFile(path).makeDirs();
    }

    /** Deletes a file or a whole directory tree. */
    public static boolean delete(SafeFile file) {
        if (file == null || !file.exists()) {
            return false;
        }
        if (file.isDirectory()) {
            SafeFile[] children = file.listFiles();
            if (children != null) {
                for (SafeFile child : children) {
                    delete(child);
                }
            }
        }
        return file.deleteNow();
    }

    public static boolean deleteFile(String path) {
        return path != null && delete(new SafeFile(path));
    }

    /** The file's whole content, or null when it cannot be read. */
    public static byte[] readBytes(String path) {
        if (!fileExists(path)) {
            return null;
        }
        InputStream in = null;
        try {
            File file = new File(path);
            byte[] data = new byte[(int) file.length()];
            in = new FileInputStream(file);
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return data;
        } catch (IOException e) {
            LogUtil.logException(TAG, e);
            return null;
        } finally {
            close(in);
        }
    }

    /** Replaces the file's content with the text, creating its directory when needed. */
    public static boolean writeFile(String path, String content) {
        if (path == null || content == null) {
            return false;
        }
        createDir(getDirPath(path));
        OutputStream out = null;
        try {
            out = new FileOutputStream(path);
            out.write(content.getBytes("UTF-8"));
            return true;
        } catch (IOException e) {
            LogUtil.logException(TAG, e);
            return false;
        } finally {
            close(out);
        }
    }

    public static void writeString(String path, String content) {
        writeFile(path, content);
    }

    /** Moves source to targetDir + targetName, copying when a rename is not possible. */
    public static boolean moveFile(String source, String targetDir, String targetName) throws IOException {
        createDir(targetDir);
        File from = new File(source);
        File to = new File(withTrailingSeparator(targetDir) + targetName);
        if (from.renameTo(to)) {
            return true;
        }
        InputStream in = new FileInputStream(from);
        OutputStream out = null;
        try {
            out = new FileOutputStream(to);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } finally {
            close(in);
            close(out);
        }
        return from.delete();
    }

    /** Loads lib<name>.so; false, logged, when the library is not there. */
    public static boolean loadLibrary(String name) {
        try {
            System.loadLibrary(name);
            return true;
        } catch (Throwable e) {
            LogUtil.logException(TAG, e);
            return false;
        }
    }

    /**
     * Mails the feedback text, with the given files attached, to the feedback account. The mail
     * server comes from the settings qqmusic.mail.host, .port, .ssl ("false" for plain SMTP),
     * .account and .password; the mail goes from the account to itself.
     */
    public static boolean sendFeedbackEmail(File[] files, String body, long qq) {
        String account = System.getProperty("qqmusic.mail.account", "");
        String password = System.getProperty("qqmusic.mail.password", "");
        SmtpEmailSender sender = new SmtpEmailSender();
        sender.setHost(System.getProperty("qqmusic.mail.host", ""));
        sender.setPort(Integer.parseInt(System.getProperty("qqmusic.mail.port", "465")));
        if ("false".equals(System.getProperty("qqmusic.mail.ssl"))) {
            sender.setSsl(false);
        }
        if (!password.isEmpty()) {
            sender.setUsername(account);
            sender.setPassword(password);
        }
        sender.addHeader("From", account);
        sender.addHeader("Subject", "Feedback " + qq);
        sender.addTo(account);
        sender.setBody(body);
        if (files != null) {
            for (File file : files) {
                sender.addAttachment(file.getAbsolutePath());
            }
        }
        return sender.send();
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                LogUtil.logException(TAG, e);
            }
        }
    }
}
