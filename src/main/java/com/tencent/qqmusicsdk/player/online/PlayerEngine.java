/*
 * Abstract contract for the audio engine behind the online player. It covers track selection,
 * stop, pause, volume, looping, mute and stream type, plus queries for duration, position,
 * getOffsetAt, channels, bitrate, state, and buffer and cache sizes. The player states here call
 * getDuration and stop on it.
 */
package com.tencent.qqmusicsdk.player.online;

import com.tencent.qqmusicsdk.playback.SongInfo;

public abstract class PlayerEngine
{
  public abstract int selectTrack(SongInfo paramSongInfo);
  
  public abstract boolean canSelectTrack(SongInfo paramSongInfo);
  
  public abstract void stop();
  
  public abstract boolean isPlaying();
  
  public abstract void setPaused(boolean paramBoolean);
  
  public abstract void setVolume(float paramFloat);
  
  public abstract void setLooping(boolean paramBoolean);
  
  public abstract void setMuted(boolean paramBoolean);
  
  public abstract void setStreamType(int paramInt);
  
  public abstract long getDuration();
  
  public abstract long getPosition();
  
  public abstract long getOffsetAt(int paramInt);
  
  public abstract int getChannelCount();
  
  public abstract int getBitrate();
  
  public abstract int getState();
  
  public abstract long getBufferedSize();
  
  public abstract long getCacheSize();
}
