/*
 * Wraps a MediaPlayer engine built by MediaPlayerFactory and holds the state, callbacks and device
 * resources that the concrete players extending it share. The constructor creates the engine,
 * attaches one PlayerEventListener for every engine event and chooses Bluetooth SCO or normal
 * audio routing. Subclasses supply the engine type and the abstract queries. State and
 * buffer-state changes go to the sink and to ProgressHelper only when the value differs. The wake
 * and Wi-Fi locks are static and stay null until initLocks runs, and a ProgressHandler on the main
 * looper drives progress observation.
 */
package com.tencent.qqmusicsdk.player.online;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;

import com.tencent.mediaplayer.PlayerException;
import com.tencent.qqmusicsdk.log.PlayerLog;
import com.tencent.qqmusicsdk.playback.SongInfo;
import com.tencent.qqmusicsdk.player.engine.MediaPlayer;
import com.tencent.qqmusicsdk.player.engine.MediaPlayerFactory;
import com.tencent.qqmusicsdk.player.engine.PlayerListener;
import com.tencent.qqmusicsdk.player.engine.SoftMediaPlayer;
import com.tencent.qqmusicsdk.player.listener.BluetoothStateMonitor;
import com.tencent.qqmusicsdk.player.listener.ProgressHelper;

import java.io.IOException;

public abstract class BasePlayer implements PlayerException,com.tencent.qqmusicsdk.player.engine.PlayerCallback{
	
	/**
	 * This static flag is shared by all instances and is read and written only through isEnabled
	 * and setEnabled.
	 */
	protected static boolean sEnabled = false;
	
	private int state = 0;
	/**
	 * Static, so one lock serves every player; it is null until initLocks runs, and until then
	 * acquire and release do nothing.
	 */
	private static PowerManager.WakeLock wakeLock;
	private static WifiManager.WifiLock wifiLock;
	protected final PlayerCallback sink;
	private int bufferState = 0;
	protected final MediaPlayer engine;
	/**
	 * Field initializers run before the constructor body, so this listener already exists when it
	 * is passed to the factory and registered below.
	 */
	protected PlayerListener engineListener=new PlayerEventListener(this);
	protected int playMode;
	boolean hasPending = false;
	/**
	 * Bound to the main looper, so progress messages are handled on the main thread whichever
	 * thread starts observing.
	 */
	Handler observerHandler = new ProgressHandler(this, Looper.getMainLooper());
	protected String dataSource;
	protected int sourceType=0;
	protected String sourceUrl=null;
	BasePlayer selfRef=this;
	protected Context context;

	protected SongInfo songInfo;
	public BasePlayer(Context context,SongInfo info,int playMode,String dataSource,PlayerCallback sink){
		this.context=context;
		this.songInfo = info;
		this.sink =sink;
		this.playMode=playMode;
		// A null source is stored as an empty string, so later users need no null check.
		this.dataSource=dataSource!=null?dataSource:"";

		// getEngineType is abstract and runs here before the subclass constructor body, so it must
		// not depend on fields that body sets.
		int engineType = getEngineType();
		engine =MediaPlayerFactory.createPlayer(this.songInfo, engineType,engineListener,this.playMode,this,this.songInfo,this.context);

		engine.setErrorListener(engineListener);
		engine.setCompletionListener(engineListener);
		engine.setStartedListener(engineListener);
		engine.setPreparedListener(engineListener);
		engine.setBufferingListener(engineListener);
		engine.setSeekCompleteListener(engineListener);

        boolean isOpenBluetooth = BluetoothStateMonitor.getInstance().isHeadsetConnected();
        boolean isA2dpConnected = BluetoothStateMonitor.getInstance().isA2dpConnected();
        AudioManager manager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // SCO routing is chosen only when a headset is connected and no A2DP link exists; in every
        // other case SCO is turned off and the mode returns to normal.
        if(!isA2dpConnected && isOpenBluetooth){
            PlayerLog.warn("APlayer", "Use SCO");
            manager.setMode(AudioManager.MODE_IN_CALL);
            manager.startBluetoothSco();
            manager.setBluetoothScoOn(true);
        }else{
            PlayerLog.warn("APlayer", "Use Normal");
            manager.setMode(AudioManager.MODE_NORMAL);
            manager.stopBluetoothSco();
            manager.setBluetoothScoOn(false);
        }

	}
	
	protected abstract boolean isReady();
	
	protected abstract int getEngineType();
	protected abstract void initEngine();
	
	protected abstract long getTotalTime();
	
	protected abstract long getPlayedTime();
	
	protected abstract int getBitrate();
	
	protected abstract int getChannelCount();

	protected abstract int getSessionId();
	
	protected abstract void attachEngine(MediaPlayer mediaPlayer);
	protected abstract void setEngineParam(MediaPlayer mediaPlayer,int channel);
	protected abstract void configureEngine(MediaPlayer mediaPlayer, int startMs, int seekMs);
	protected abstract void setLooping(boolean looping);
	protected abstract long getBufferTimeAt(int ms);
	
	protected abstract int getProgress();
	
	protected abstract boolean isBuffering();
	
	protected abstract long getNetworkSpeed();
	
	
	protected abstract long getCacheSize();
	
	protected abstract long getSeekPosition();

	/** Retries of the current source; only OnlinePlayer retries. */
	int getRetryCount(){
		return 0;
	}
	
	@Override
	public void reset(){
		// Without song info, no reset event reaches the sink.
		if(songInfo!=null)
			notifyPlayerEvent(2, 6, 0);
	}


	/**
	 * Must run before acquireWakeLocks can have any effect; a second call replaces both static
	 * locks.
	 */
	public static void initLocks(Context context){
		PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

		wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "APlayer");
		wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, "APlayer");

	}
	@Override
	public synchronized void setState(int state) {
		if (this.state != state) {
			int oldState = this.state;
			this.state = state;
			if(sink!=null){
				sink.onPercentChanged(this.state);
			}
			ProgressHelper.getInstance().onPlayerStateChanged(oldState,state);
		}
	}
	protected void onError() {
		setState(501);
	}
	protected void onCompletion() {
		setState(601);
	}
	protected void onStopped(){
		setState(4);
	}
	protected void notifyPlayerEvent(int category,int type,int nativeCode){
		if(sink!=null){
			sink.onPlayerEvent(category, type, nativeCode);
		}
	}
	
	/**
	 * The same level goes to the left and right channels, and any engine exception is ignored.
	 */
	public void setVolume(float vol){
		try{
			PlayerLog.debug("APlayer", "setVolume " + vol);
			engine.setVolume(vol, vol);
		}catch(Exception e){
		}
	}
	protected void setBufferState(int newState){
		// Like setState, this notifies only on a change, but it is not synchronized.
		if(bufferState!=newState){
			int oldState = bufferState;
			bufferState = newState;
			if(sink!=null){
				sink.onDownloadState(bufferState);
			}
			ProgressHelper.getInstance().onPlayerPlayingChanged(oldState,bufferState);
		}
	}
	
	protected int getState(){
		return state;
	}
	protected int getPlayMode(){
		return playMode;
	}
	protected boolean isPlaying(){
		return engine.isPlaying();
	}
	protected long getCurrentPosition(){
		long pos = 0;
		try{
			// In state 0 the engine is not queried and 0 is returned, as it is when the engine
			// throws.
			if(state!=0){
				pos =engine.getCurrentPosition();	
			}
		}catch(IllegalStateException e){
			return pos;
		}catch(Exception e){
			return pos;
		}
		return pos;
	}

	protected SongInfo getSongInfo(){
		return songInfo;
	}
	
	protected  void setDataSource2(String path){
		dataSource=path;
	}
	
	protected boolean isExtendedEngine(){
		return (engine instanceof SoftMediaPlayer);
	}
	public static boolean isEnabled() {
		return sEnabled;
	}

	public static void setEnabled(boolean mEnabled) {
		BasePlayer.sEnabled = mEnabled;
	}

	// Packs start and end into a length-prefixed digit string of at most 19 characters
	protected String buildSeekParam(int realStart,int realEnd){
		String seekParam="";
		// For the extended engine the result is start*1000+end in int arithmetic, so 3 and 500
		// give "3500"; large values wrap.
		if(this.isExtendedEngine()){
			 seekParam = Integer.toString((realStart*1000+realEnd));
		}else{
			// Each value becomes a sign digit (1 for negative, 0 otherwise) followed by its
			// absolute value, so 1500 gives "01500" and -20 gives "120".
			String strStart = 
					(realStart<0?"1":"0" +
							"")+
							(realStart<0?(0-realStart):realStart);
			
			String strEnd = 
					(realEnd<0?"1":"0"+
							"")+
							(realEnd<0?(0-realEnd):realEnd);
			
			String startLen = strStart.length()+"";
			String endLen = strEnd.length()+"";
			// The layout is 1, the two-digit length of start, 1, the two-digit length of end, then
			// both values: 1500 and -20 give "105"+"103"+"01500"+"120" = "10510301500120", 14
			// characters.
			StringBuffer sb = new StringBuffer("");			
			sb.append("1");
			if(startLen.length()==1){
				sb.append("0").append(startLen);
			}else if(startLen.length()==2){
				sb.append(startLen);
			}else{
				sb.append("00");
			}
			
			sb.append("1");
			if(endLen.length()==1){
				sb.append("0").append(endLen);
			}else if(endLen.length()==2){
				sb.append(endLen);
			}else{
				sb.append("00");
			}
			sb.append(strStart).append(strEnd);
			seekParam = sb.toString();
			try{
				// Long start and end values can go past 19 characters; only the first 19 are kept,
				// which cuts off the tail of the end value.
				if(seekParam.length()>19)
					seekParam=seekParam.substring(0,19);
			}catch(Exception e){
				
			}
		}
		return seekParam;
	}
	
	protected long getDuration(){
		return engine.getDuration();
	}
	@SuppressLint("NewApi")
	protected void acquireWakeLocks() {
		try{
			// The isHeld checks mean repeated calls do not acquire twice, and any error is printed
			// rather than thrown.
			if (wakeLock != null && !wakeLock.isHeld()) {
				PlayerLog.warn("APlayer", "acquireWakeLock");
				wakeLock.acquire();
			}
			if (wifiLock != null && !wifiLock.isHeld()) {
				PlayerLog.warn("APlayer", "acquireWifiLock");
				wifiLock.acquire();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	protected void releaseWakeLocks() {
		try{
			// Only a held lock is released, so calling this without a prior acquire has no effect.
			if (wakeLock != null && wakeLock.isHeld()) {
				PlayerLog.warn("APlayer", "WakeLock released");
				wakeLock.release();
			}
			if (wifiLock != null && wifiLock.isHeld()) {
				PlayerLog.warn("APlayer", "mWifiLock released");
				wifiLock.release();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	private void triggerObserver() {
		PlayerLog.warn("APlayer", "triggerObsevor");
		try{
			// Message 1 starts the ProgressHandler cycle; stopObserver removes both 0 and 1, so no
			// queued tick outlives a stop.
			observerHandler.sendEmptyMessage(1);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	private void stopObserver() {
		PlayerLog.warn("APlayer", "stopObsevor");
		observerHandler.removeMessages(0);
		observerHandler.removeMessages(1);
	}

	protected void startEngine(){
		engine.start();
	}
	protected void startObserving(){
		triggerObserver();
	}
	protected void stopObserving(){
		stopObserver();
	}

	protected void resumeObserving(){
		triggerObserver();
	}
	protected void pauseObserving(){		
		stopObserver();
	}
	/**
	 * This prepare is synchronous, and unlike in resumeEngine its IOException reaches the caller.
	 */
	protected void prepareEngine() throws IOException{
		engine.prepare();
	} 
	protected void resumeEngine(){
		try{
			// This prepare is asynchronous: the result arrives through the prepared listener
			// registered in the constructor, and failures here are only printed.
			engine.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only records the source type and URL; nothing is passed to the engine here.
	 */
	protected void setSource(int type,String url){
		this.sourceType=type;
		this.sourceUrl=url;
	}

	/**
	 * 获取缓冲百分比
	 */
	public int getBufferPercent(){
		return engine!=null?engine.getSessionId():0;
	}
}
