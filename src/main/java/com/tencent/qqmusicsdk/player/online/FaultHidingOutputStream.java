/*
 * Wraps a file stream so that write, flush and close never throw. Any IOException sets hasErrors
 * on the owning Editor instead. Editor.commit then reads that flag, discards the edit and removes
 * the key rather than publishing it.
 */
package com.tencent.qqmusicsdk.player.online;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * An output stream to output the cache. 不产生任何异常情况。
 */
class FaultHidingOutputStream extends FilterOutputStream {

    // 持有该输出流的Editor
    final Editor editor;
    
    FaultHidingOutputStream(Editor editor, OutputStream out) {
        super(out);
        this.editor = editor;
    }

    @Override
    public void write(int oneByte) {
        try {
            out.write(oneByte);
        } catch (IOException e) {
            editor.hasErrors = true;
        }
    }

    @Override
    public void write(byte[] buffer, int offset, int length) {
        try {
            out.write(buffer, offset, length);
        } catch (IOException e) {
            editor.hasErrors = true;
        }
    }

    /**
     * Only closes out; unlike FilterOutputStream.close it does not flush first.
     */
    @Override
    public void close() {
        try {
            out.close();
        } catch (IOException e) {
            editor.hasErrors = true;
        }
    }

    @Override
    public void flush() {
        try {
            out.flush();
        } catch (IOException e) {
            editor.hasErrors = true;
        }
    }
}
