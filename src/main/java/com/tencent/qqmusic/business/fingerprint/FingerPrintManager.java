/*
 * Recognizes lyrics for local songs by audio fingerprint, one queued song at a time. A request
 * queues songs and posts a start message to a main-looper Handler, which picks the current song. A
 * background task cuts a PCM segment to a temporary wav file, fingerprints it natively, gzips and
 * Base64-encodes it, then posts a message so the network request is sent on the main thread. The
 * network callback stores mResult and posts the finish step, which notifies listeners, drops the
 * song and starts the next. mCurSongInfo, mResult, mFingerPrint, mFingerPrintCount and mVersion
 * are shared between the worker and main threads.
 */
package com.tencent.qqmusic.business.fingerprint;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import android.util.Base64;
import com.tencent.encoding.LogUtil;
import com.tencent.common.util.task.AsyncTask2;
import com.tencent.common.util.task.TaskContext;
import com.tencent.common.util.task.TaskExecutor;
import com.tencent.storage.PathUtils;
import com.tencent.storage.StoragePathManager;
import com.tencent.mediaplayer.PCMDataCut;
import com.tencent.qqmusiclocalplayer.MusicApplication;
import com.tencent.qqmusiclocalplayer.database.parcel.ParcelableStub;
import com.tencent.qqmusiclocalplayer.network.NetworkManager;
import com.tencent.qqmusiclocalplayer.network.callback.NetworkCallback;
import com.tencent.qqmusiclocalplayer.network.request.FingerprintRequest;
import com.tencent.qqmusiclocalplayer.network.response.NetworkResponse;
import com.tencent.qqmusiclocalplayer.network.response.model.FingerprintInfo;
import com.tencent.qqmusiclocalplayer.network.response.model.body.FingerprintBody;
import com.tencent.qqmusiclocalplayer.song.SongInfo;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPOutputStream;

public class FingerPrintManager {
  private static final String TAG = "FingerPrintManager";
  
  private static final String V2_SONAME = "fingerprintV2jni";
  
  /**
   * Values returned by getVersion; V1 selects the first native routine and sets mVersion to 1, V2
   * selects the second and sets it to 2.
   */
  private static final int FINGER_PRINT_V1 = 0;
  
  private static final int FINGER_PRINT_V2 = 1;
  
  /**
   * Message codes for sendHandler: fingerprint ready, start or continue the queue, and song
   * finished.
   */
  private static final int PREPARE_FP_DATA_FINISHED = 1;
  
  private static final int REQUEST_FP_DATA_START = 2;
  
  private static final int REQUEST_FP_DATA_FINISH = 4;
  
  /**
   * Volatile so the double-checked locking in getInstance never hands out a partly built instance.
   */
  private static volatile FingerPrintManager mInstance;
  
  /**
   * Pending songs; a song stays here until its finish step removes it, and the next song is always
   * taken from the end of the list.
   */
  private ArrayList<SongInfo> mSongInfoList = new ArrayList<SongInfo>();
  
  /**
   * Written by the network callback and cleared after each song; null means no usable lyric was
   * found.
   */
  FingerPrintResult mResult;
  
  /**
   * Base64 text of the gzipped native fingerprint for the current song, written on the worker
   * thread before the prepare message is posted.
   */
  String mFingerPrint = null;
  
  /**
   * Byte length of the raw native fingerprint before compression, sent as spcounts; reset to 0
   * when the native call returns null.
   */
  private long mFingerPrintCount = 0L;
  
  /**
   * While non-null, sendFingerPrintRequest starts no other song, so only one fingerprint runs at a
   * time.
   */
  private SongInfo mCurSongInfo = null;
  
  private final Object mListenerLock = new Object();
  
  private final Object mSongInfoListLock = new Object();
  
  private CopyOnWriteArrayList<FingerPrintResultInterface> mLyricListeners = new CopyOnWriteArrayList<FingerPrintResultInterface>();
  
  /**
   * Set only by the list form of request and cleared when the queue empties; the single-song form
   * neither checks nor sets it.
   */
  private boolean mIsRunning = false;
  
  private int mDefaultFingerPrintVersion = FINGER_PRINT_V2;
  
  /**
   * Sent with the request and used as the cutPCMData flag; the cut runs before the native call
   * updates it, so each cut uses the value left by the previous song, starting at 2.
   */
  private int mVersion = 2;
  
  private NetworkCallback mFPcallback = new NetworkCallback() {
      @Override
      public void onSuccess(NetworkResponse response) {
        LogUtil.info("FingerPrintManager", "onSuccess");
        ParcelableStub parcelableStub = response.getResponseBody();
        // Only a FingerprintInfo body is handled.
        if (parcelableStub != null && parcelableStub instanceof FingerprintInfo) {
          FingerprintInfo fingerprintInfo = (FingerprintInfo)parcelableStub;
          FingerprintBody fingerprintBody = fingerprintInfo.getBody();
          FingerPrintManager.this.mResult = new FingerPrintResult();
          FingerPrintManager.this.mResult.ret = fingerprintInfo.getResult();
          FingerPrintManager.this.mResult.lyric = fingerprintBody.getLyric();
          // Example: ret 0 with lyric "  " trims to length 0, so mResult becomes null and
          // listeners later receive a null lyric, false and song id 0.
          if (FingerPrintManager.this.mResult.ret != 0 || FingerPrintManager.this.mResult.lyric == null || FingerPrintManager.this.mResult.lyric.trim().length() <= 0) {
            FingerPrintManager.this.mResult = null;
            FingerPrintManager.this.sendHandler.sendEmptyMessage(REQUEST_FP_DATA_FINISH);
            return;
          } 
          FingerPrintManager.this.mResult.songId = fingerprintBody.getSongId();
          FingerPrintManager.this.mResult.match = fingerprintBody.getMatch();
          // A qrc value of 1 gives true; any other value gives false.
          FingerPrintManager.this.mResult.isQrc = (fingerprintBody.getQrc() == 1);
          FingerPrintManager.this.sendHandler.sendEmptyMessage(REQUEST_FP_DATA_FINISH);
        } 
      }
      
      @Override
      public void onError(int errorCode, String errorMessage) {
        LogUtil.info("FingerPrintManager", "onError, errorCode = " + errorCode + ", errorMessage = " + errorMessage);
        FingerPrintManager.this.mResult = new FingerPrintResult();
        // -100 marks a network failure for recognizeFingerPrintFinish
        FingerPrintManager.this.mResult.ret = -100;
        FingerPrintManager.this.sendHandler.sendEmptyMessage(REQUEST_FP_DATA_FINISH);
      }
    };
  
  static {
    // Loaded when the class is initialized, because both native fingerprint methods below depend
    // on this library.
    System.loadLibrary("fingerprintV2jni");
  }
  
  private FingerPrintManager() {}
  
  public static FingerPrintManager getInstance() {
    if (mInstance == null) {
      synchronized (FingerPrintManager.class) {
        if (mInstance == null)
          mInstance = new FingerPrintManager(); 
      } 
    } 
    return mInstance;
  }
  
  /**
   * Chooses the native routine from getVersion and records the choice in mVersion; an unsupported
   * version logs an error and returns null.
   */
  private byte[] getNativeFingerPrintFroSong(String wavFilePath) {
    byte[] fingerPrint = null;
    int version = getVersion();
    if (version == FINGER_PRINT_V1) {
      this.mVersion = 1;
      fingerPrint = getFingerPrintForSong(wavFilePath);
    } else if (version == FINGER_PRINT_V2) {
      this.mVersion = 2;
      fingerPrint = getFingerPrintForSongV2(wavFilePath);
    } else {
      LogUtil.error("FingerPrintManager", "getNativeFingerPrintFroSong failed：" + " not support session version" + version);
    } 
    if (fingerPrint != null)
      LogUtil.info("FingerPrintManager", "getNativeFingerPrintFroSong successed, use version：" + this.mVersion); 
    return fingerPrint;
  }
  
  /**
   * Null listeners and listeners already present are ignored, so a listener is notified once per
   * song however often it is registered.
   */
  private void registerRecognizeResultListener(FingerPrintResultInterface listener) {
    synchronized (this.mListenerLock) {
      if (listener != null && !this.mLyricListeners.contains(listener))
        this.mLyricListeners.add(listener); 
      return;
    } 
  }
  
  /**
   * Runs on the main thread from REQUEST_FP_DATA_FINISH, after either the network callback or a
   * failed fingerprint step.
   */
  final void recognizeFingerPrintFinish() {
    try {
      // A network failure skips notifying listeners, but the finally block still advances the
      // queue.
      if (this.mResult != null && this.mResult.ret == -100) {
        LogUtil.error("FingerPrintManager", "recognizeFingerPrintFinish return for network error");
        return;
      } 
      synchronized (this.mListenerLock) {
        if (this.mCurSongInfo != null) {
          for (int i = 0; i < this.mLyricListeners.size(); i++) {
            FingerPrintResultInterface listener = this.mLyricListeners.get(i);
            // Each listener is guarded on its own, so one that throws does not stop the rest from
            // being notified.
            try {
              if (listener != null)
                listener.onFingerPrintRecognizeResult(this.mCurSongInfo,
                    (this.mResult == null) ? null : this.mResult.lyric,
                    (this.mResult != null && this.mResult.isQrc),
                    (this.mResult == null) ? 0L : this.mResult.songId); 
            } catch (Exception exception) {
              exception.printStackTrace();
            } 
          } 
        } 
      } 
    } catch (Exception exception) {
      LogUtil.debug("FingerPrintManager", exception);
    } finally {
      // The current song is done either way; move on to the next queued one
      synchronized (this.mSongInfoListLock) {
        // Removal uses equals, so the first equal entry in the queue is the one removed.
        if (this.mCurSongInfo != null)
          this.mSongInfoList.remove(this.mCurSongInfo); 
        this.mResult = null;
        this.mCurSongInfo = null;
        // mCurSongInfo is now null, so this call starts the next queued song or, if the queue is
        // empty, reports that all songs are done.
        sendFingerPrintRequest();
      } 
    } 
  }
  
  /**
   * Returns null for a null or non-local song or an empty file name; otherwise the storage
   * directory for type 21 plus the file name and ".fp".
   */
  public static String getFingerPrintFilePath(SongInfo songInfo) {
    String str = null;
    if (songInfo != null && songInfo.isLocalMusic()) {
      String fileName = songInfo.getFileName();
      if (fileName.length() > 0)
        str = StoragePathManager.getPathByType(21) + fileName + ".fp"; 
    } 
    return str;
  }
  
  /**
   * The current time in milliseconds keeps each call's wav name distinct, for example "a.mp3"
   * gives the type-21 directory plus "a.mp3_<millis>.wav".
   */
  public static String getWavFilePath(SongInfo songInfo) {
    String str = null;
    if (songInfo != null && songInfo.isLocalMusic()) {
      String fileName = songInfo.getFileName();
      if (fileName.length() > 0)
        str = StoragePathManager.getPathByType(21) + fileName + "_" + System.currentTimeMillis() + ".wav"; 
    } 
    return str;
  }
  
  private int getVersion() {
    return this.mDefaultFingerPrintVersion;
  }
  
  public void unregisterRecognizeResultListener(FingerPrintResultInterface listener) {
    synchronized (this.mListenerLock) {
      if (listener != null)
        this.mLyricListeners.remove(listener); 
      return;
    } 
  }
  
  /**
   * Callers treat a null result as a failed fingerprint.
   */
  public native byte[] getFingerPrintForSong(String wavFilePath);
  
  public native byte[] getFingerPrintForSongV2(String wavFilePath);
  
  /**
   * Ignored while a list is running; a null or empty list returns without registering the listener
   * or queuing anything.
   */
  public synchronized void request(ArrayList<SongInfo> songInfoList, FingerPrintResultInterface listener) {
    if (this.mIsRunning) {
      LogUtil.error("FingerPrintManager", "Finger print is RUNNING!");
      return;
    } 
    if (songInfoList != null && songInfoList.size() > 0) {
      registerRecognizeResultListener(listener);
      synchronized (this.mSongInfoListLock) {
        this.mSongInfoList.addAll(songInfoList);
        this.sendHandler.sendEmptyMessage(REQUEST_FP_DATA_START);
        this.mIsRunning = true;
        return;
      } 
    } 
  }
  
  /**
   * A song already in the queue (by equals) is not queued again and posts no message, though its
   * listener is still registered.
   */
  public synchronized void request(SongInfo songInfo, FingerPrintResultInterface listener) {
    if (songInfo != null) {
      registerRecognizeResultListener(listener);
      synchronized (this.mSongInfoListLock) {
        if (!this.mSongInfoList.contains(songInfo)) {
          this.mSongInfoList.add(songInfo);
          this.sendHandler.sendEmptyMessage(REQUEST_FP_DATA_START);
          return;
        } 
      } 
    } 
  }
  
  /**
   * Bound to the main looper, so the prepare, start and finish steps all run one after another on
   * the main thread.
   */
  protected Handler sendHandler = new Handler(Looper.getMainLooper()) {
      @Override
      public void handleMessage(Message message) {
        try {
          switch (message.what) {
            case PREPARE_FP_DATA_FINISHED:
              FingerPrintManager.this.doSendFingerPrintRequest();
              return;
            case REQUEST_FP_DATA_START:
              FingerPrintManager.this.sendFingerPrintRequest();
              return;
            case REQUEST_FP_DATA_FINISH:
              FingerPrintManager.this.recognizeFingerPrintFinish();
              return;
          } 
        } catch (Exception exception) {
          exception.printStackTrace();
        } 
      }
    };
  
  final void doSendFingerPrintRequest() {
    FingerprintRequest fingerprintRequest = new FingerprintRequest();
    if (this.mCurSongInfo != null) {
      fingerprintRequest.xmlBody.duration = this.mCurSongInfo.getDuration();
      // totalPlayTime is the duration divided by 1000, for example 245000 gives 245.
      fingerprintRequest.xmlBody.totalPlayTime = this.mCurSongInfo.getDuration() / 1000L;
      fingerprintRequest.xmlBody.song = this.mCurSongInfo.getName();
      fingerprintRequest.xmlBody.singer = this.mCurSongInfo.getSinger();
      fingerprintRequest.xmlBody.album = this.mCurSongInfo.getAlbum();
      fingerprintRequest.xmlBody.file = this.mCurSongInfo.getFileName();
      fingerprintRequest.xmlBody.path = this.mCurSongInfo.getFilePath();
    } 
    // The version, count and fingerprint come from the last getFingerPrintForLocalSong run, which
    // produced them before the prepare message was posted.
    fingerprintRequest.xmlBody.version = this.mVersion;
    fingerprintRequest.xmlBody.spcounts = this.mFingerPrintCount;
    fingerprintRequest.xmlBody.fingerprint = this.mFingerPrint;
    LogUtil.debug("FingerPrintManager", "finger lyric:" + ((this.mCurSongInfo != null) ? this.mCurSongInfo.getName() : ""));
    NetworkManager.getInstance().sendRequest(fingerprintRequest, this.mFPcallback);
  }
  
  /**
   * Returns null on any failure in the cut, fingerprint, gzip or encode step; the temporary wav
   * file is deleted in every case.
   */
  final String getFingerPrintForLocalSong(SongInfo songInfo) {
    String fingerPrint = null;
    String wavFilePath = null;
    try {
      String filePath = songInfo.getFilePath();
      wavFilePath = getWavFilePath(songInfo);
      if (wavFilePath == null) {
        LogUtil.error("FingerPrintManager", "getFingerPrintForLocalSong error : wavFilePath == null");
        return null;
      } 
      LogUtil.info("FingerPrintManager", "getFingerPrintForLocalSong : " + filePath + "; song id = " + songInfo.getId());
      LogUtil.info("FingerPrintManager", "wavFilePath : " + wavFilePath);
      // Cut a PCM segment of the song into the temporary wav file
      if (!new PCMDataCut(MusicApplication.getAppContext(), filePath).cutPCMData(wavFilePath, 30, 40, 1, this.mVersion == 2)) {
        LogUtil.error("FingerPrintManager", "getFingerPrintForLocalSong cut fail");
        return null;
      } 
      byte[] nativeFingerPrint = getNativeFingerPrintFroSong(wavFilePath);
      if (nativeFingerPrint == null) {
        this.mFingerPrintCount = 0L;
        return null;
      } 
      // The length is taken before compression, so spcounts reports the size of the raw native
      // data.
      this.mFingerPrintCount = nativeFingerPrint.length;
      byte[] zipped = gZip1(nativeFingerPrint);
      if (zipped == null) {
        LogUtil.error("FingerPrintManager", "getFingerPrintForLocalSong zip error ");
        return null;
      } 
      // NO_WRAP keeps the Base64 text on a single line with no line breaks.
      byte[] encoded = Base64.encode(zipped, Base64.NO_WRAP);
      LogUtil.error("FingerPrintManager", "FingerPrint b64 length:" + encoded.length);
      fingerPrint = new String(encoded);
    } catch (Throwable throwable) {
      // Throwable is caught so an OutOfMemoryError also ends in a null result, after a garbage
      // collection request.
      if (throwable instanceof OutOfMemoryError)
        System.gc(); 
      throwable.printStackTrace();
      fingerPrint = null;
    } finally {
      // The temporary wav file is removed in every case
      if (wavFilePath != null && !PathUtils.deleteFile(wavFilePath))
        LogUtil.error("FingerPrintManager", "[getFingerPrintForLocalSong] delete fail:" + wavFilePath); 
    } 
    LogUtil.info("FingerPrintManager", "音频指纹:" + fingerPrint);
    return fingerPrint;
  }
  
  /**
   * finish writes the gzip trailer before the bytes are read; any exception makes the result null.
   */
  public static byte[] gZip1(byte[] data) {
    byte[] result = null;
    try {
      ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
      GZIPOutputStream gZIPOutputStream = new GZIPOutputStream(byteArrayOutputStream);
      gZIPOutputStream.write(data);
      gZIPOutputStream.finish();
      gZIPOutputStream.close();
      result = byteArrayOutputStream.toByteArray();
      byteArrayOutputStream.close();
    } catch (Exception exception) {
      exception.printStackTrace();
    } 
    return result;
  }
  
  /**
   * Runs off the main thread; a null fingerprint or an exception posts the finish step, so the
   * queue still advances and listeners get a null lyric.
   */
  private void generateFingerPrintData(final SongInfo songInfo) {
    TaskExecutor.getInstance().submit(new AsyncTask2<Object>() {
          @Override
          public Object run(TaskContext taskContext) {
            try {
              // Prepares a Looper for the worker thread if it has none yet.
              if (Looper.myLooper() == null) {
                Looper.getMainLooper();
                Looper.prepare();
              } 
              FingerPrintManager.this.mFingerPrint = FingerPrintManager.this.getFingerPrintForLocalSong(songInfo);
              if (FingerPrintManager.this.mFingerPrint != null) {
                FingerPrintManager.this.sendHandler.sendEmptyMessage(PREPARE_FP_DATA_FINISHED);
                return null;
              } 
              LogUtil.info("FingerPrintManager", "获取到空音频指纹");
            } catch (Exception exception) {
              LogUtil.debug("FingerPrintManager", exception);
            } 
            FingerPrintManager.this.sendHandler.sendEmptyMessage(REQUEST_FP_DATA_FINISH);
            return null;
          }
        });
  }
  
  /**
   * Runs on the main thread; with queue [A, B, C] and no current song, C is fingerprinted first.
   */
  final void sendFingerPrintRequest() {
    if (this.mSongInfoList.size() > 0 && this.mCurSongInfo == null) {
      LogUtil.info("FingerPrintManager", "sendFingerPrintRequest, queued size = " + this.mSongInfoList.size());
      this.mCurSongInfo = this.mSongInfoList.get(this.mSongInfoList.size() - 1);
      generateFingerPrintData(this.mCurSongInfo);
    } 
    synchronized (this.mListenerLock) {
      // Reached after every start or finish step; only an empty queue sends onAllSongMatchFinished
      // to each listener and clears mIsRunning.
      if (this.mSongInfoList.size() == 0) {
        Iterator<FingerPrintResultInterface> iterator = this.mLyricListeners.iterator();
        while (iterator.hasNext())
          ((FingerPrintResultInterface)iterator.next()).onAllSongMatchFinished(); 
        this.mIsRunning = false;
      } 
      return;
    } 
  }
  
  /**
   * ret of -100 is set by onError; other values come from the response result.
   */
  public class FingerPrintResult {
    public String lyric;
    
    boolean isQrc;
    
    public long songId;
    
    public int ret;
    
    public float match;
    
    public FingerPrintResult() {}
  }
}
