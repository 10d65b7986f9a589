/*
 * Plays a local song and remembers where a long audio stopped, so a later session on the same
 * source resumes there. The constructor picks the source and sends event 5. getProgress sets the
 * source on the engine and prepares it, returning 0, 3 or 4. isBuffering starts playback, then
 * reads any saved path and position, seeks if the path matches the current source, and clears the
 * record. initEngine writes the record while isEnabled() holds.
 */
package com.tencent.qqmusicsdk.player.online;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.qqmusicsdk.log.PlayerLog;
import com.tencent.qqmusicsdk.playback.SongInfo;
import com.tencent.qqmusicsdk.player.engine.AndroidMediaPlayer;
import com.tencent.qqmusicsdk.player.engine.MediaPlayer;
import com.tencent.qqmusicsdk.storage.CacheFile;

import java.io.FileInputStream;

/**
 * 本地播放器
 */
public class LocalPlayer extends AbstractTimedPlayer {
    /**
     * prefsName and the two keys are shared by initEngine, which writes the record, and
     * isBuffering, which reads and clears it.
     */
    private static final String TAG = "LocalPlayer";
    private String prefsName = "long_audio";
    private String filePathKey = "file_path";
    private String lastPlayTimeKey = "last_play_time";
    
    public LocalPlayer(Context context, SongInfo currentSongInfo, int startTime, String dataSourceAt, PlayerCallback callback) {
        super(context, currentSongInfo, startTime, dataSourceAt, callback);
        // 设置本地音乐播放源
        if (TextUtils.isEmpty(dataSourceAt)) {
            // A null or empty dataSourceAt falls back to the song's own path.
            dataSource = currentSongInfo.getPath();
        } else {
            dataSource = dataSourceAt;
        }
        notifyPlayerEvent(5, 0, 0);
    }

    
    /**
     * 准备本地数据源
     */
    @Override
    protected int getProgress() {
        try {
            // Stamped before the source is set, so getTotalTime spans source setup, prepare and
            // the later engine start.
            startTimeMs = System.currentTimeMillis();
            // 判断播放引擎，设置播放源
            if (engine instanceof AndroidMediaPlayer) {
                if (dataSource.startsWith("content://")) {
                    // 以Uri方式设置
                    engine.setDataSource(context, Uri.parse(dataSource));
                } else {
                    CacheFile file = new CacheFile(dataSource);
                    if (!file.exists()) {
                        // Status codes here: 3 means the file is missing, 4 means setting the
                        // source or preparing threw, 0 means success.
                        return 3;
                    }
                    // The stream is opened only to hand over its descriptor; finally closes it
                    // whether setDataSource succeeds or throws.
                    FileInputStream localFIS = new FileInputStream(file.getFile());
                    try {
                        // 以文件描述符的方式设置
                        engine.setDataSource(localFIS.getFD());
                    } finally {
                        localFIS.close();
                    }
                }
            } else {
                // 其他播放引擎直接以路径设置
                engine.setDataSource(dataSource);
            }
        } catch (Exception e) {
            PlayerLog.error(TAG, "setDataSource(): " + e);
            return 4;
        }
        try {
        	// Android MediaPlayer
            if (engine instanceof AndroidMediaPlayer) {
                // Only the Android engine gets the music stream type; other engines skip it.
                engine.setStreamType(AudioManager.STREAM_MUSIC);// 指定流的类型
            }
            // complete general playback setting
            prepareEngine();
            PlayerLog.error(TAG, "Local Player prepare");
        } catch (Exception e) {
            PlayerLog.error(TAG, "onPrepare(): " + e);
            return 4;
        }
        return 0;
    }

    /**
     * 判断是否有正在播放的长音频
     */
    @Override
    protected boolean isBuffering() {
    	// Playback is started first, so any saved position below is applied to an engine that is
    	// already running.
    	boolean flag = super.isBuffering();
    	
        // 判断是否有正在播放的长音频
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences(prefsName,
                    Context.MODE_PRIVATE);
            String lastSongFilePath = sp.getString(filePathKey, null);
            PlayerLog.warn(TAG, "lastSongFilePath=" + lastSongFilePath);
            // A record is cleared whether or not it matches, so a saved position is used at most
            // once. Saved "/a.mp3" at 42000 with dataSource "/a.mp3" seeks to 42000; a different
            // path seeks nothing but still clears it.
            if (lastSongFilePath != null) {
                if (lastSongFilePath.equals(dataSource)) {// 刚才有未播完的长音频任务，则接上
                    // A missing position reads as 0, which seeks to the start.
                    int seekPos = sp.getInt(lastPlayTimeKey, 0);
                    PlayerLog.warn(TAG, "seekPos=" + seekPos);
                    getBufferTimeAt(seekPos);
                }
                
                //清理已有播放任务的痕迹
                SharedPreferences.Editor editor = sp.edit();
                editor.putString(filePathKey, null);
                editor.putInt(lastPlayTimeKey, 0);
                // commit() writes synchronously, so the cleared record is stored before this
                // method returns.
                editor.commit();
            }
        }
        return flag;
    }

    @Override
    protected int getPlayMode() {
        return this.playMode;
    }

    
    @Override
    protected void pauseObserving() {
        super.pauseObserving();
    }

    @Override
    protected void setEngineParam(MediaPlayer engine, int key) {

    }

    @Override
    protected long getCacheSize() {
        return 100L;
    }

    @Override
    protected void configureEngine(MediaPlayer mp, int key, int key2) {
        
    }

    @Override
    protected int getEngineType() {
        return 3;
    }

    /**
     * 记录当前长音频的播放路径和位置，供下次接着播放
     */
    @Override
    protected void initEngine() {
        PlayerLog.warn(TAG, "getDuration=" + getDuration());
        // Nothing is written unless isEnabled() is true.
        if (isEnabled()) {
            PlayerLog.warn(TAG, "mPlayUri=" + dataSource);
            PlayerLog.warn(TAG, "getCurrTime=" + getCurrentPosition());
            SharedPreferences sp = context.getSharedPreferences(prefsName,
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(filePathKey, dataSource);
            // Cast to int because isBuffering reads it back with getInt.
            editor.putInt(lastPlayTimeKey, (int) getCurrentPosition());
            editor.commit();
        }
    }

    @Override
    protected boolean isReady() {
        return true;
    }

    @Override
    protected long getBufferTimeAt(int seekPos) {
        // Returns the requested position when an engine exists to seek, and 0 otherwise.
        long bufferTime = 0;
        if (engine != null) {
            engine.seekTo(seekPos);
            bufferTime = seekPos;
        }
        return bufferTime;
    }

    
}
