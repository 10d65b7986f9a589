/*
 * Wraps a java.io.File so that creating a directory or file can fall back to another storage
 * volume. ensureDirectory and createFile each try locally twice. If that fails and the path is not
 * blank, they ask StoragePaths.remapPath to rewrite the absolute path and retry once with
 * relocation off, putting the old File back if the retry fails. Both methods share relocated and
 * relocateCount, so a successful remap on one instance stops all later relocation through either
 * method.
 */
package com.tencent.qqmusicsdk.storage;

import com.tencent.qqmusicsdk.log.PlayerLog;
import com.tencent.storage.PathUtils;
import com.tencent.qqmusicsdk.net.NetUtils;

import java.io.File;
import java.io.IOException;

public class CacheFile {
    private File file;
    /**
     * Set once relocate() has returned true, even if the retry after it failed; from then on no
     * method relocates this instance again.
     */
    private boolean relocated = false;
    /**
     * Counts relocation attempts, whether remapping succeeded or not; relocation is refused once
     * it reaches 3.
     */
    private int relocateCount = 0;
    /**
     * True only when the path is blank; such instances never try to relocate.
     */
    private boolean internal = false;

    public CacheFile(File f) {
        file = f;
        internal = NetUtils.isBlank(file.getPath());
    }

    public CacheFile(String f) {
        file = new File(f);
        internal = NetUtils.isBlank(f);
    }

    /**
     * Here internal depends on the parent string alone, so a blank parent with a non-blank child
     * name still counts as internal.
     */
    public CacheFile(String key, String val) {
        file = new File(key, val);
        internal = NetUtils.isBlank(key);
    }

    public CacheFile(CacheFile file2, String str) {
        file = new File(file2.getFile(), str);
        internal = NetUtils.isBlank(file.getPath());
    }

    public File getFile() {
        return file;
    }

    public boolean mkdirs2() {
        return ensureDirectory(true);
    }

    /**
     * Returns true when the directory exists after at most two mkdirs attempts; an exception in an
     * attempt is logged and that attempt counts as failed. With flag true, one relocation is
     * allowed. The retry passes false, so recursion goes only one level deep, and if it fails file
     * is restored to the original path.
     */
    public boolean ensureDirectory(boolean flag) {
        boolean ret = true;
        for (int i = 0; i < 2; i++) {
            try {
                if (file.exists())
                    return ret;
                file.mkdirs();
                if (file.exists())
                    return ret;
            } catch (Exception exception) {
                PlayerLog.errorWithThrowable("QFile", exception);
            }
        }
        if (!internal && flag && !relocated && relocateCount < 3) {
            relocateCount++;
            File file1 = file;
            if (relocate()) {
                relocated = true;
                if (!ensureDirectory(false)) {
                    file = file1;
                    ret = false;
                }
            } else {
                ret = false;
            }
        } else {
            ret = false;
        }
        return ret;
    }

    public boolean createFile() {
        return createFile(true);
    }

    /**
     * A path that is already a directory is handed to ensureDirectory. Otherwise each of two
     * attempts either deletes the existing file, so an existing file is replaced by an empty one,
     * or creates the missing parent directories. It then calls createNewFile, and the first
     * success returns true. When both attempts fail, relocation works as in ensureDirectory.
     */
    public boolean createFile(boolean flag) {
        boolean flag1 = true;
        if (!file.isDirectory()) {
            int i = 0;
            while (i < 2) {
                if (file.exists()) {
                    try {
                        flag1 = file.delete();
                    } catch (Exception exception2) {
                        PlayerLog.errorWithThrowable("QFile", exception2);
                        flag1 = false;
                    }
                } else {
                    try {
                        // A failure here is only logged; createNewFile below decides the outcome.
                        file.getParentFile().mkdirs();
                    } catch (Exception exception1) {
                        PlayerLog.errorWithThrowable("QFile", exception1);
                    }
                    flag1 = true;
                }
                if (flag1) {
                    try {
                        flag1 = file.createNewFile();
                    } catch (IOException ioexception) {
                        PlayerLog.errorWithThrowable("QFile", ioexception);
                        flag1 = false;
                    }
                } else {
                    flag1 = false;
                }
                if (flag1) {
                    return true;
                }
                i++;
            }
            if (!internal && flag && !relocated && relocateCount < 3) {
                relocateCount++;
                File file1 = file;
                if (relocate()) {
                    relocated = true;
                    flag1 = createFile(false);
                    if (!flag1)
                        file = file1;
                } else {
                    flag1 = false;
                }
            } else {
                flag1 = false;
            }
        } else {
            flag1 = ensureDirectory(flag);
        }
        return flag1;
    }

    // Points the file at the alternate storage volume, if there is one.
    private boolean relocate() {
        // Passing true makes the manager also switch its current storage path to the remapped
        // volume; a null result leaves file unchanged.
        String s = StoragePaths.remapPath(file.getAbsolutePath(), true);
        if (s != null) {
            file = new File(s);
            return true;
        }
        return false;
    }

    public boolean exists() {
        return file.exists();
    }

    public boolean delete() {
        return file.delete();
    }

    public String getName() {
        return file.getName();
    }

    public CacheFile[] listSafeFiles() {
        File afile[] = file.listFiles();
        return toSafeFiles(afile);
    }

    public boolean isDirectory() {
        return file.isDirectory();
    }

    public long length() {
        return file.length();
    }

    /**
     * Only directories go through PathUtils.normalizePath; a plain file returns its raw path.
     */
    public String getDisplayPath() {
        if (file.isDirectory())
            return PathUtils.normalizePath(file.getPath());
        else
            return file.getPath();
    }

    /**
     * Creates the target's parent directory with relocation off, then relies on File.renameTo
     * alone; a null target gives false.
     */
    public boolean moveTo(CacheFile targetFile) {
        boolean ret = false;
        if (targetFile != null) {
            if (targetFile.getFile().getParentFile() != null)
                targetFile.getParent().ensureDirectory(false);
            ret = file.renameTo(targetFile.getFile());
        }
        return ret;
    }

    public boolean isFile() {
        return file.isFile();
    }

    public CacheFile getParent() {
        return new CacheFile(file.getParentFile());
    }

    @Override
    public String toString() {
        return file.toString();
    }

    /**
     * Returns null, not an empty array, when listFiles returned null, which it does for a
     * non-directory or an I/O error.
     */
    private CacheFile[] toSafeFiles(File afile[]) {
        CacheFile afile1[] = (CacheFile[]) null;
        if (afile != null) {
            afile1 = new CacheFile[afile.length];
            for (int i = 0; i < afile.length; i++)
                afile1[i] = new CacheFile(afile[i]);

        }
        return afile1;
    }
}
