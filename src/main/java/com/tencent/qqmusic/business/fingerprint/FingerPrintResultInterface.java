/*
 * Receives each song's lyric match result, then a signal that the queue has emptied.
 */
package com.tencent.qqmusic.business.fingerprint;

import com.tencent.qqmusiclocalplayer.song.SongInfo;

public interface FingerPrintResultInterface {
  void onAllSongMatchFinished();
  
  boolean onFingerPrintRecognizeResult(SongInfo songInfo, String lyric, boolean isQrc, long songId);
}
