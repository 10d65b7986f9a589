/*
 * Saves a downloaded lyric for its LyricObject off the network thread. The main text goes to the
 * qrc or lrc path the owner reports and is kept in the owner's text fields only when writing
 * fails; non-empty translation text is handled the same way. The owner then becomes PARSED, or
 * SAVE_FAILED if an exception occurred before the main text was handled, and its listeners are
 * notified on this thread.
 */
package com.tencent.qqmusiclocalplayer.ui.lyric.lyricobj;

import android.text.TextUtils;

import com.tencent.storage.PathUtils;
import com.tencent.encoding.LogUtil;

public class LyricParseThread extends Thread {
    final LyricObject owner;
    private final boolean isQrc;
    private final String lyricText;
    private final String transText;
    private final String romaText;

    public LyricParseThread(LyricObject owner, String lyric, boolean isQrc,
                            String trans, String roma) {
        this.owner = owner;
        lyricText = lyric;
        this.isQrc = isQrc;
        transText = trans;
        romaText = roma;
    }
    @Override
    public void run() {
        boolean succ = false;
        try {
            String path = isQrc ? owner.getQrcPath() : owner.getLrcPath();
            // When the write succeeds, only a qrc marks the lyric as local; an lrc leaves
            // localLyric unchanged.
            if (PathUtils.writeFile(path, lyricText)) {
                if (isQrc) {
                    owner.localLyric = true;
                }
            } else {
                if (isQrc) {
                    owner.localLyric = true;
                    owner.lyricText=lyricText;
                } else {
                    owner.lyricText=lyricText;
                }
            }
            // Set whether or not the file was written, so only an exception thrown before this
            // point leads to SAVE_FAILED.
            succ=true;
            // 翻译
            if (!TextUtils.isEmpty(transText)) {
                String transFilePath = owner.getTransPath();
                // The flag is set before the write, so translation is reported available even when
                // writing fails and the text is kept only in memory.
                owner.translationAvailable = true;
                if (!PathUtils.writeFile(transFilePath, transText)){
                    owner.transText=transText;
                }
            }
        } catch (Exception e) {
            LogUtil.error(LyricObject.TAG, e);
        }
        // An exception while saving the translation comes after succ is set, so it still ends in
        // PARSED.
        if (succ) {
            owner.setState(LyricObject.STATE_PARSED);
        } else {
            owner.setState(LyricObject.STATE_SAVE_FAILED);
        }
    }

}
