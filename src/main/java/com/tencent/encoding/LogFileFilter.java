package com.tencent.encoding;

import java.io.File;
import java.io.FileFilter;

/** Accepts the log files in the log directory: plain files named "<name>.log.<date>". */
class LogFileFilter implements FileFilter {
    @Override
    public boolean accept(File file) {
        return file.isFile() && file.getName().contains(".log.");
    }
}
