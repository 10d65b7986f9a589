/*
 * Holds what the scanner records about one path: the path, size, last-modified time, a type code
 * and a count. Fields are filled through plain setters and read back through getters, and
 * FileScannerJni's native methods return it singly or in lists.
 */
package com.tencent.qqmusic.business.local.filescanner;

public class FileInfo {
    public static final int HAS_File_TYPE = 1;
    public static final int NO_File_TYPE = 0;
    private int mCount;
    private String mFilePath;
    private long mFileSize;
    private long mLastModifyTime;
    private int mType;

    /**
     * Compares paths only, and returns false whenever this path is null, even if the other path is
     * also null. It overloads rather than overrides Object.equals, so collections that compare
     * through Object do not call it.
     */
    public boolean equals(FileInfo fileinfo) {
        return fileinfo != null && this.mFilePath != null && this.mFilePath.equals(fileinfo.mFilePath);
    }

    public void setFilePath(String filePath) {
        this.mFilePath = filePath;
    }

    public void setFileSize(long fileSize) {
        this.mFileSize = fileSize;
    }

    public void setModTime(long modifyTime) {
        this.mLastModifyTime = modifyTime;
    }

    public String getFilePath() {
        return this.mFilePath;
    }

    public void setType(int type) {
        this.mType = type;
    }

    public void setFileCount(int count) {
        this.mCount = count;
    }

    public int getType() {
        return this.mType;
    }

    public long getFileSize() {
        return this.mFileSize;
    }

    public long getLastModTime() {
        return this.mLastModifyTime;
    }

    public int getFileCount() {
        return this.mCount;
    }

    public String toString() {
        return "FileInfo{mFilePath='" + this.mFilePath + '\'' + ", mFileSize=" + this.mFileSize + ", mLastModifyTime=" + this.mLastModifyTime + ", mType=" + this.mType + ", mCount=" + this.mCount + '}';
    }
}
