/*
 * Per-play statistics record holding song id and type, timings, buffer and cache counters, CDN
 * host and IP, error and retry data, decoder and file type. Setters fill it during playback,
 * setCdnFromUrl derives both CDN fields from the stream URL, and describe() renders everything as
 * one log line. It travels between processes as a Parcelable, so the Parcel constructor and
 * writeToParcel must keep the same field order.
 */
package com.tencent.qqmusicsdk.player.online;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Base64;
import com.tencent.qqmusicsdk.log.PlayerLog;
import com.tencent.qqmusicsdk.net.NetUtils;
import com.tencent.qqmusicsdk.player.engine.MediaPlayerFactory;

public class PlayInfo
  implements Parcelable
{
  /**
   * Used by Android to rebuild instances from a Parcel through PlayInfoCreator.
   */
  public static final Parcelable.Creator<PlayInfo> CREATOR = new PlayInfoCreator();
  /**
   * Host part of the stream URL as parsed by parseCdn; it is empty when it could not be derived.
   */
  protected String cdn;
  /**
   * Resolved IP of that host. It is empty on failure, or null if the lookup had not finished
   * within 100 ms.
   */
  protected String cdnIp;
  private int clippedNum;
  protected long songId;
  protected int songType;
  protected long time;
  protected long time2;
  protected int error;
  protected int retry;
  protected int urlIndex;
  protected String errorCode;
  protected int playType;
  protected int hasBuffer;
  protected int secondCacheCount;
  protected long audioTime;
  private int playerRetry;
  private int hijackFlag;
  private int softDecode;
  private int fileType;
  private String errUrl;
  private int playDevice;
  private int superSound;
  
  /**
   * All other fields start at 0 or null until their setters run.
   */
  public PlayInfo(long paramLong, int paramInt1, int paramInt2)
  {
    this.songId = paramLong;
    this.songType = paramInt1;
    this.playType = paramInt2;
  }
  
  /**
   * Reads fields in exactly the order writeToParcel writes them. Adding or moving a field means
   * changing both in step, or later values are read from the wrong offsets.
   */
  protected PlayInfo(Parcel paramParcel)
  {
    this.songId = paramParcel.readLong();
    this.songType = paramParcel.readInt();
    this.time = paramParcel.readLong();
    this.time2 = paramParcel.readLong();
    this.playType = paramParcel.readInt();
    this.hasBuffer = paramParcel.readInt();
    this.secondCacheCount = paramParcel.readInt();
    this.cdn = paramParcel.readString();
    this.cdnIp = paramParcel.readString();
    this.error = paramParcel.readInt();
    this.errorCode = paramParcel.readString();
    this.retry = paramParcel.readInt();
    this.audioTime = paramParcel.readLong();
    this.urlIndex = paramParcel.readInt();
    this.hijackFlag = paramParcel.readInt();
    this.softDecode = paramParcel.readInt();
    this.fileType = paramParcel.readInt();
    this.errUrl = paramParcel.readString();
    this.playerRetry = paramParcel.readInt();
    this.playDevice = paramParcel.readInt();
    this.clippedNum = paramParcel.readInt();
    this.superSound = paramParcel.readInt();
  }
  
  @Override
  public int describeContents()
  {
    return 0;
  }
  
  public void setTime(long paramLong)
  {
    this.time = paramLong;
  }
  
  public void setTime2(long paramLong)
  {
    this.time2 = paramLong;
  }
  
  public void setHasBuffer(int paramInt)
  {
    this.hasBuffer = paramInt;
  }
  
  public void setSecondCacheCount(int paramInt)
  {
    this.secondCacheCount = paramInt;
  }
  
  public void setAudioTime(long paramLong)
  {
    this.audioTime = paramLong;
  }
  
  public void setUrlIndex(int paramInt)
  {
    this.urlIndex = paramInt;
  }
  
  /**
   * Both CDN fields are set together: the parsed host and resolved IP for a usable URL. Both
   * become empty strings when the URL, or its host from NetUtils.getHost2, is empty, or when
   * anything throws. Blocks the caller for at least 100 ms through resolveCdnIp.
   */
  public void setCdnFromUrl(String paramString)
  {
    try
    {
      if ((!TextUtils.isEmpty(paramString)) && (!TextUtils.isEmpty(NetUtils.getHost2(paramString))))
      {
        this.cdn = parseCdn(paramString);
        this.cdnIp = resolveCdnIp(paramString);
        return;
      }
    }
    catch (Exception localException)
    {
      PlayerLog.errorWithThrowable("PlayInfoStatistic", localException);
    }
    this.cdn = "";
    this.cdnIp = "";
  }
  
  // strips the "http://" prefix and the file name; other hosts are cut down to their first path part
  private String parseCdn(String paramString)
  {
    String str = "";
    if (paramString != null) {
      try
      {
        str = paramString.substring(paramString.startsWith("https://") ? 8 : 7, paramString.lastIndexOf('/'));
        if ((str.contains("/")) && (!str.contains("audio.cdn.example"))) {
          str = str.substring(0, str.indexOf("/"));
        }
      }
      catch (Exception localException)
      {
        PlayerLog.errorWithThrowable("PlayInfoStatics", localException);
        return "";
      }
    }
    return str;
  }
  
  /**
   * Starts a HostResolver, waits a fixed 100 ms, then returns whatever address it holds. That is
   * the IP if the lookup finished, empty if it failed, or null if it is still running. The thread
   * is not joined and keeps running afterwards.
   */
  private String resolveCdnIp(String paramString)
  {
    String str;
    if (TextUtils.isEmpty(paramString))
    {
      str = "";
    }
    else
    {
      HostResolver localHostResolver = new HostResolver(this, paramString);
      localHostResolver.start();
      try
      {
        Thread.sleep(100L);
      }
      catch (Throwable localThrowable)
      {
        PlayerLog.errorWithThrowable("PlayInfoStatistic", localThrowable);
      }
      str = localHostResolver.getAddress();
    }
    return str;
  }
  
  public void setHijackFlag(int paramInt)
  {
    this.hijackFlag = paramInt;
  }
  
  public void setError(int paramInt)
  {
    this.error = paramInt;
  }
  
  public void setErrorCode(String paramString)
  {
    this.errorCode = paramString;
  }
  
  public void setRetry(int paramInt)
  {
    this.retry = paramInt;
  }
  
  public void setPlayerRetry(int paramInt)
  {
    this.playerRetry = paramInt;
  }
  
  public void setPlayDevice(int paramInt)
  {
    this.playDevice = paramInt;
  }
  
  /**
   * Stored as 1 or 0 so it can be parcelled and logged as an int.
   */
  public void setSoftDecode(boolean paramBoolean)
  {
    this.softDecode = paramBoolean ? 1 : 0;
  }
  
  /**
   * Reads the code from MediaPlayerFactory at call time rather than taking a parameter.
   */
  public void updateFileType()
  {
    this.fileType = MediaPlayerFactory.getAudioFormatCode();
  }
  
  /**
   * Stores the URL Base64-encoded, not as given; see encodeUrl for the null and failure values.
   */
  public void setErrUrl(String paramString)
  {
    this.errUrl = encodeUrl(paramString);
  }
  
  public void setClippedNum(int paramInt)
  {
    this.clippedNum = paramInt;
  }
  
  /**
   * Null input yields the marker init stream url, and an encoding failure leaves base64Exception.
   * Flag 0 is Base64.DEFAULT, which wraps long output with line breaks.
   */
  private String encodeUrl(String paramString)
  {
    String str = "init stream url";
    if (paramString != null)
    {
      str = "base64Exception";
      try
      {
        str = new String(Base64.encode(paramString.getBytes("UTF-8"), 0), "UTF-8");
      }
      catch (Exception localException) {}
    }
    return str;
  }
  
  public void setSuperSound(int paramInt)
  {
    this.superSound = paramInt;
  }
  
  /**
   * Fields appear in the same order as the Parcel layout, each as a Key_ label separated by runs
   * of spaces. cdn, cdnIp and errUrl may show null if never set.
   */
  public String describe()
  {
    return "Key_SongId = " + this.songId + "        Key_songtype = " + this.songType + "        Key_time = " + this.time + "        Key_time2 = " + this.time2 + "        Key_playtype = " + this.playType + "        Key_hasbuffer = " + this.hasBuffer + "        Key_secondCacheCount = " + this.secondCacheCount + "        Key_cdn =  " + this.cdn + "        Key_cdnip =  " + this.cdnIp + "        Key_Err = " + this.error + "        Key_ErrCode =  " + this.errorCode + "        Key_Retry = " + this.retry + "        Key_audiotime = " + this.audioTime + "        Key_url = " + this.urlIndex + "        Key_Hijackflag = " + this.hijackFlag + "        Key_SoftDecode = " + this.softDecode + "        Key_FileType = " + this.fileType + "        Key_ErrUrl =  " + this.errUrl + "        Key_Player_Retry = " + this.playerRetry + "        Key_PlayDevice = " + this.playDevice + "        Key_ClippedNum = " + this.clippedNum + "        Key_SuperSound = " + this.superSound;
  }
  
  public long getSongId()
  {
    return this.songId;
  }
  
  public int getSongType()
  {
    return this.songType;
  }
  
  public long getTime()
  {
    return this.time;
  }
  
  public long getTime2()
  {
    return this.time2;
  }
  
  public int getPlayType()
  {
    return this.playType;
  }
  
  public int getHasBuffer()
  {
    return this.hasBuffer;
  }
  
  public int getSecondCacheCount()
  {
    return this.secondCacheCount;
  }
  
  public String getCdn()
  {
    return this.cdn;
  }
  
  public String getCdnIp()
  {
    return this.cdnIp;
  }
  
  public int getError()
  {
    return this.error;
  }
  
  public String getErrorCode()
  {
    return this.errorCode;
  }
  
  public int getRetry()
  {
    return this.retry;
  }
  
  public long getAudioTime()
  {
    return this.audioTime;
  }
  
  public int getUrlIndex()
  {
    return this.urlIndex;
  }
  
  public int getHijackFlag()
  {
    return this.hijackFlag;
  }
  
  public int getSoftDecode()
  {
    return this.softDecode;
  }
  
  public int getFileType()
  {
    return this.fileType;
  }
  
  public String getErrUrl()
  {
    return this.errUrl;
  }
  
  public int getPlayerRetry()
  {
    return this.playerRetry;
  }
  
  public int getPlayDevice()
  {
    return this.playDevice;
  }
  
  public int getClippedNum()
  {
    return this.clippedNum;
  }
  
  public int getSuperSound()
  {
    return this.superSound;
  }
  
  @Override
  public void writeToParcel(Parcel paramParcel, int paramInt)
  {
    // Order must match the PlayInfo(Parcel) constructor field for field, and strings may be null.
    paramParcel.writeLong(this.songId);
    paramParcel.writeInt(this.songType);
    paramParcel.writeLong(this.time);
    paramParcel.writeLong(this.time2);
    paramParcel.writeInt(this.playType);
    paramParcel.writeInt(this.hasBuffer);
    paramParcel.writeInt(this.secondCacheCount);
    paramParcel.writeString(this.cdn);
    paramParcel.writeString(this.cdnIp);
    paramParcel.writeInt(this.error);
    paramParcel.writeString(this.errorCode);
    paramParcel.writeInt(this.retry);
    paramParcel.writeLong(this.audioTime);
    paramParcel.writeInt(this.urlIndex);
    paramParcel.writeInt(this.hijackFlag);
    paramParcel.writeInt(this.softDecode);
    paramParcel.writeInt(this.fileType);
    paramParcel.writeString(this.errUrl);
    paramParcel.writeInt(this.playerRetry);
    paramParcel.writeInt(this.playDevice);
    paramParcel.writeInt(this.clippedNum);
    paramParcel.writeInt(this.superSound);
  }
}
