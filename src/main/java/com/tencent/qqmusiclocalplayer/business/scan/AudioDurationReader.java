/*
 * Works out a track's length for the scanners, first from the platform MediaMetadataRetriever and,
 * when that gives nothing positive, from the player's AudioInformation. One shared instance owns
 * the retriever. prepare must run before getDuration for the platform path to be tried, because
 * while the retriever is null that path returns -1 at once. release frees the retriever.
 */
package com.tencent.qqmusiclocalplayer.business.scan;

import android.annotation.TargetApi;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.tencent.encoding.LogUtil;
import com.tencent.encoding.util.SdkUtil;
import com.tencent.mediaplayer.AudioInformation;
import com.tencent.qqmusic.business.local.filescanner.ScannerUtils;
import com.tencent.qqmusiclocalplayer.business.player.PlayerHelper;

import java.io.IOException;

public class AudioDurationReader {
    /**
     * Created lazily on the first getInstance call and reused after that.
     */
    private static AudioDurationReader instance = null;
    private MediaMetadataRetriever retriever;

    public static AudioDurationReader getInstance(){
        if (instance == null){
            instance = new AudioDurationReader();
        }
        return instance;
    }
    
    private AudioDurationReader(){}

    @TargetApi(10)
    public void prepare() throws IOException {
        // Frees any retriever from an earlier prepare before a new one replaces it.
        release();
        // When this version check fails, no new retriever is made.
        if (SdkUtil.checkVersion(10, 0)) {
            retriever = new MediaMetadataRetriever();
        }
    }

    @TargetApi(10)
    public void release() throws IOException {
        if (retriever != null && SdkUtil.checkVersion(10, 0)) {
            retriever.release();
        }
    }

    /**
     * Returns -1 for a null or empty path. If the platform value is 0 or -1 and AudioInformation
     * is null, that value is returned unchanged. For example, 0 from the retriever with no player
     * info gives 0.
     */
    public long getDuration(final String path){
        long duration = -1;
        if (!TextUtils.isEmpty(path)) {
            duration = getDurationBySystemApi(path);
            if (duration <= 0) {
                AudioInformation audioInfo = getAudioInformation(path);
                if (audioInfo != null) {
                    duration = audioInfo.getDuration();
                }
            }
        }
        return duration;
    }

    @TargetApi(10)
    private long getDurationBySystemApi(String path) {
        long audioDuration = -1L;
        try {
            // Types the platform scanner does not support skip the retriever and keep -1, so
            // getDuration falls back to the player.
            if (ScannerUtils.isScanSysSupportType(path)) {
                if ((retriever != null) && SdkUtil.checkVersion(10, 0)) {
                    retriever.setDataSource(path);
                    String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    // An empty metadata value keeps -1. A value that fails to parse throws, is
                    // logged below, and also yields -1.
                    if (!TextUtils.isEmpty(duration)) {
                        audioDuration = Long.parseLong(duration);
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.d("MediaMetadataManager", "Exception on getAudioDurationBySystemAPI: " + e.getMessage());
        }
        return audioDuration;
    }

    /**
     * Returns null when PlayerHelper throws; the exception is only printed.
     */
    private static AudioInformation getAudioInformation(String path){
        AudioInformation audioInfo = null;
        try {
            audioInfo = PlayerHelper.getInstance().getAudioInformation(path);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return audioInfo;
    }

}
