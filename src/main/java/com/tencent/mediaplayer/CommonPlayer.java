/*
 * Plays a local audio file on one background thread: it picks a format-specific decoder, reads the
 * stream's audio information, and opens an Android AudioTrack sized for that stream. It then
 * loops, decoding PCM, narrowing 24-bit data to 16-bit, resampling, and applying sound effects
 * before writing the result to the track. Control calls from other threads (play, pause, stop,
 * seek, reset, release) only change the integer mState and wake the thread through mSignalControl.
 * The loop reacts to each state on its next pass. mLock serialises every decoder and AudioTrack
 * step between the decode loop and the callers, and PlayerCallback reports each life-cycle event.
 */
package com.tencent.mediaplayer;

import android.content.Intent;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.audiofx.AudioEffect;

import com.tencent.mediaplayer.ape.ApeDecoder;
import com.tencent.mediaplayer.flac.FLACDecoder;
import com.tencent.mediaplayer.m4a.M4ADecoder;
import com.tencent.mediaplayer.mp3.MP3Decoder;
import com.tencent.mediaplayer.musicband.MusicBand;
import com.tencent.mediaplayer.ogg.VorbisDecoder;
import com.tencent.mediaplayer.wav.WavDecoder;
import com.tencent.qqmusicsdk.log.PlayerLog;
import com.tencent.qqmusicsdk.service.QQMusicService;

public class CommonPlayer extends BPlayer implements Runnable {
	private static final String TAG = "SDMediaPlayer";
	/**
	 * Stays null for any type other than the six handled in getDecoder, and set to null again once
	 * run releases it.
	 */
	private BaseDecoder mDecoder; // 解码器
	private AudioInformation mInformation; // 音频信息
	private String mFileName; // 文件名
	private final Object mLock = new Object(); // 保证解码和播放操作的解耦
	private AudioFormat.AudioType mAudioType = AudioFormat.AudioType.UNSUPPORT; // 音频类型
	private PlayerCallback mCallback; // 回调

	/**
	 * State codes used here: 0 idle, 1 initialized, 2 prepared, 3 preparing, 4 playing, 50
	 * pausing, 5 paused, 60 stopping, 6 stopped, 7 completed, 61 seeking, 8 released, 9 error.
	 */
	private int mState = 0;												// 播放器当前的状态
	private static final int STATE_INITIALIZED = 1;						// 已初始化（在实例化之后转入）
	private WaitNotify mSignalControl = new WaitNotify();				// 线程间通信

	private long mCurPosition = 0; // 播放到的时间
	private int mSeekPosition = 0; // 需要seek到的时间
	/**
	 * Restored once a seek finishes, so a seek made while paused leaves the player paused
	 * afterwards.
	 */
	private int mLastState = 0; // seek之前的状态

	/**
	 * Output rate, halved from the source rate until it is at most 48000 Hz; comparing it with the
	 * source rate decides whether to resample.
	 */
	private long mPlaySample; // 播放采样率
	private int mPlayChannel; // 播放声道
	/**
	 * Measured in shorts: the decoder is asked for mBuffSize * 2 bytes per pass.
	 */
	private int mBuffSize; // 缓冲数据大小

	/**
	 * Volatile because control threads set it while the decode thread polls it; when it is true,
	 * no end or stop callback fires.
	 */
	private volatile boolean mIsExit = false; // 立即退出
	private boolean mHasDecodeData = false; // 已经解码出数据并成功初始化后值为true

	private boolean isCached = false; // 判断是不是cache回调
	/**
	 * Re-based on play and after seek; getCurPosition reads it unless mUseDecoderProgress is set.
	 */
	private ReferenceTimer mTimer = new ReferenceTimer(); // 参考时钟
	private boolean mUseDecoderProgress = false;      //是否使用了decoder自己的进度.
	AudioTrackMonitor monitor = null;

	private MusicBand mMusicBand = null;

	public CommonPlayer(String fileName, AudioFormat.AudioType type, PlayerCallback callback) {
		mAudioType = type;
		mCallback = callback;
		mFileName = fileName;
		PlayerLog.debug(TAG, "audioType = " + type);
		// An unsupported type leaves mDecoder null, so run later reports exception 91/63 instead
		// of decoding.
		getDecoder(type);
		mState = STATE_INITIALIZED;
	}

	private void getDecoder(AudioFormat.AudioType type) {
		if (type == AudioFormat.AudioType.MP3) {
			mDecoder = new MP3Decoder();
		} else if (type == AudioFormat.AudioType.OGG) {
			mDecoder = new VorbisDecoder();
		} else if (type == AudioFormat.AudioType.FLAC) {
			mDecoder = new FLACDecoder();
		} else if (type == AudioFormat.AudioType.M4A) {
			mDecoder = new M4ADecoder();
		} else if (type == AudioFormat.AudioType.APE) {
			mDecoder = new ApeDecoder();
		}else if (type == AudioFormat.AudioType.WAV) {
			mDecoder = new WavDecoder();
		}
	}

	@Override
	public void exitNotCallback() {
		mIsExit = true;
		PlayerLog.debug(TAG, "不留痕迹的退出");
	}

	@Override
	public void run() {
		// Zero means not yet computed; the first decoded chunk fills it in.
		int bitDept = 0;
        CpuInfoUtil.startProcessInfoOutput();
		try {
			// Thread feature
			android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
			int nRet = 0;
			// 开始解码
			if (mDecoder != null) {
				try {
					// 初始化
					mCallback.playThreadStart();
					synchronized (mLock) {
						// Held under mLock so a control thread cannot touch the decoder while it
						// is half-open.
						nRet = mDecoder.init(mFileName, isCached);
						PlayerLog.info(TAG, "nativeOpen return=" + nRet);
						if (nRet != 0 && !mIsExit) {
							PlayerLog.debug(TAG, "path =" + mFileName + "不留痕迹的退出 时机：初始化时 step = 1");
							mState = 9;
							mCallback.playerException(91, 62);
							return;
						}
						mInformation = mDecoder.getAudioInformation();
						// Reads the information a second time when the first read is missing or
						// has a zero sample rate.
						if (mInformation == null || 0 == mInformation.getSampleRate()) {
							mInformation = mDecoder.getAudioInformation();
						}
					}
				} catch (UnsatisfiedLinkError e) {
					if (!mIsExit) {
						PlayerLog.debug(TAG, "path =" + mFileName + "不留痕迹的退出 时机：初始化时 step = 2");
						mState = 9;
						mCallback.playerException(91, 62);
					}
					PlayerLog.errorWithThrowable(TAG, e);
					e.printStackTrace();
					return;
				}
			}
			// 开始播放
			if (mInformation != null && !mIsExit) {
				synchronized (mLock) {
					try {
						// createAudioTrack only succeeds when mState is 3, so the thread must have
						// been started through prepare.
						if (0 != mInformation.getSampleRate()) {
							if (!createAudioTrack()) {
								mState = 9;
								return;
							}
						} else {
							mState = 9;
							mCallback.playerException(91, 63);
							return;
						}
					} catch (UnsatisfiedLinkError e) {
						PlayerLog.errorWithThrowable(TAG, e);
						e.printStackTrace();
					}
				}
				mState = 2;
				mCallback.playerPrepared();
				PlayerLog.info(TAG, "playerPrepared, current stat = " + mState);
			} else {
				if (!mIsExit) {
					PlayerLog.debug(TAG, "path =" + mFileName + "不留痕迹的退出 时机：获取Information时 step = 3");
					mState = 9;
					mCallback.playerException(91, 63);
				}
				return;
			}
			// Blocks after preparing until play, seek, stop, reset or release wakes the thread.
			if (!isPlaying() && !isSeeking() && !mIsExit) {
				mSignalControl.doWait();
			}

			monitor = new AudioTrackMonitor(mAudioTrack);
			monitor.start();

			mDecodeBufferInfo.setShortBufferCapacity(mBuffSize);

			long totalBytesCount = 0;
			PlayerLog.info(TAG, "Starting to decode");
			// Decode and play!
			boolean isEnd = false;

			// Each pass first handles the current state, then decodes one chunk and writes it to
			// the track if the player is playing.
			while (!isEnd && !mIsExit) {
				if (isPausing() || isPaused()) {
					mCallback.playerPaused();
					// Moves pausing (50) to paused (5) under the same monitor the state getters
					// use, so play cannot change the state halfway through this step.
					synchronized (this) {
						if (isPausing()) {
							mState = 5;
						}
					}
					if (isPaused()) {
						mSignalControl.doWait();
					}
				} else if (isStopping() || isStopped()) {
					mState = 6;
					break;
				} else if (isIdle()) {
					break;
				} else if (isSeeking()) {
					synchronized (mLock) {
						nRet = mDecoder.seekTo(mSeekPosition);
					}
					PlayerLog.info(TAG, "seekRet: " + nRet + ",mSeekPosition = " + mSeekPosition);
					if (nRet < 0) {
						mState = 9;
						mCallback.playerException(95, 74);
						return;
					} else {
						if (mAudioTrack != null) {
							// AudioTrack.flush only discards data while the track is paused or
							// stopped, so a playing track is paused, flushed and restarted to drop
							// audio buffered from before the seek.
							if (mAudioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
								mAudioTrack.pause();
								mAudioTrack.flush();
								mAudioTrack.play();
							} else {
								mAudioTrack.flush();
							}
						}
						mCurPosition = mSeekPosition;
						mTimer.refreshTimeInMs(mCurPosition);
						mCallback.playerSeeked();
						mState = mLastState;
						if (isPausing() || isPaused()) {
							if (!mIsExit) {
								mState = 5;
								mSignalControl.doWait();
							}
						} else if (mState == 2 && !mIsExit) {
							mSignalControl.doWait();
						}
					}
				}
				// Still seeking means another seek came in during the last one; it loops back to
				// run it before decoding.
				if (isSeeking()) {
					PlayerLog.debug(TAG, "seeking~~~");
					continue;
				}
				if (mDecoder != null) {
					synchronized (mLock) {
						try {
							getAndResetTime();
							// decodeData returns bytes; dividing by 2 stores the count as shorts,
							// e.g. 8192 bytes becomes bufferSize 4096.
							mDecodeBufferInfo.bufferSize = mDecoder.decodeData(
									mBuffSize * 2,
									mDecodeBufferInfo.shortBuffer) / 2;
							totalBytesCount += (mDecodeBufferInfo.bufferSize * 2);
							speedTime = getAndResetTime();
							logDecodeTime(speedTime);
							// Computed once, from the decoded byte count and decoder position when
							// the stream does not report it. Any result outside 1..2 becomes 2, so
							// MusicBand receives 8 or 16 bits.
							if (bitDept == 0) {
								if (mInformation.getBitDept() == 0) {
									mInformation.setBitDept(calcBitDept(totalBytesCount, getCurPositionByDecoder(), mInformation.getChannels(), mInformation.getSampleRate()));
								}
								bitDept = mInformation.getBitDept();
								if (bitDept >= 3 || bitDept <= 0) {
									bitDept = 2;
								}
								showLog("mPlayBitDept = " + bitDept);
							}
							if (mMusicBand != null) {
								mMusicBand.inputData(mDecodeBufferInfo.shortBuffer, 0, mDecodeBufferInfo.bufferSize / 2, mInformation.getChannels(), (int) mInformation.getSampleRate(), bitDept * 8);
							}
						} catch (UnsatisfiedLinkError e) {
							mState = 9;
							mCallback.playerException(92, 62);
							return;
						} catch (Exception e) {
							mState = 9;
							mCallback.playerException(92, 67);
							return;
						}
					}
				}
				synchronized (mLock) {
					if (mDecodeBufferInfo.bufferSize > 0) {
						// On the first non-empty chunk, it closes any audio-effect session left by
						// an earlier player, opens one for this track's session, and reports
						// playerStarted.
						if (!mHasDecodeData) {
							if (mlastSessionId != 0)
								closeAudioEffectSession();
							mlastSessionId = getSessionId();
							openAudioEffectSession();
							mCallback.playerStarted();
							mHasDecodeData = true;
						}
						// Pipeline order matters: 24-bit data is narrowed first, then resampled,
						// then passed to sound effects, each stage writing into the next buffer.
						handleHighBitdept(mDecodeBufferInfo, m24BitBufferInfo);
						handleHighSample(m24BitBufferInfo, mReSampleBufferInfo);
						getAndResetTime();
						// A new BufferInfo is made each pass, because handleSoundEffect can
						// replace its array with the one the effect processor returns.
						BufferInfo effectBuffer = new BufferInfo();
						handleSoundEffect(mReSampleBufferInfo, effectBuffer);
						speedTime = getAndResetTime();
						logDTSTime(speedTime);
						// While not playing, the chunk is decoded and processed but not written,
						// so the decoder keeps moving ahead.
						if (mAudioTrack != null && isPlaying()) {
							getAndResetTime2();
							mAudioTrack.write(effectBuffer.shortBuffer, 0, effectBuffer.bufferSize);
							speedTime = getAndResetTime2();
							logWriteTime(speedTime);
						}
					} else {
						// An empty chunk means end of stream or a decode failure; a failure
						// returns false so the loop continues and the next pass turns stopping
						// into stopped.
						isEnd = decodeEndOrFaild();
					}
				}
			}

		} catch (Exception e) {
			PlayerLog.errorWithThrowable(TAG, e);
		} finally {
			// 释放资源
			try {
				if (mMusicBand != null) {
					mMusicBand.release();
					mMusicBand = null;
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
			try {
				if (monitor != null) {
					monitor.stop();
				}
                CpuInfoUtil.stopProcessInfoOutput();
				// Released under mLock so a concurrent control call never uses a freed decoder.
				synchronized (mLock) {
					if (mDecoder != null) {
						mDecoder.release();
						mDecoder = null;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (mAudioTrack != null) {
				try {
					mAudioTrack.stop();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					try {
						mAudioTrack.release();
						showLog("finally release audioTrack");
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
				mAudioTrack = null;
			}
			// 释放资源结束
		}
		// Runs after cleanup; state 7 (completed) reports playerEnded, any other state reports
		// playerStopped, and neither fires after an exit request.
		if (!mIsExit) {
			if (mState == 7) {
				mCallback.playerEnded();
			} else {
				mCallback.playerStopped();
			}
		}
	}

	/**
	 * Static so the session opened by one player instance can be closed by the next instance that
	 * starts decoding.
	 */
	private static int mlastSessionId = 0;
	protected void openAudioEffectSession() {
		PlayerLog.debug(TAG, "openAudioEffectSession " + getSessionId());
		Intent intent = new Intent(AudioEffect.ACTION_OPEN_AUDIO_EFFECT_CONTROL_SESSION);
		intent.putExtra(AudioEffect.EXTRA_AUDIO_SESSION, getSessionId());
		intent.putExtra(AudioEffect.EXTRA_PACKAGE_NAME, QQMusicService.getServiceContext().getPackageName());
		intent.putExtra(AudioEffect.EXTRA_CONTENT_TYPE, AudioEffect.CONTENT_TYPE_MUSIC);
		QQMusicService.getServiceContext().sendBroadcast(intent);
	}
	private void closeAudioEffectSession() {
		PlayerLog.debug(TAG, "closeAudioEffectSession " + mlastSessionId);
		Intent intent = new Intent(AudioEffect.ACTION_CLOSE_AUDIO_EFFECT_CONTROL_SESSION);
		intent.putExtra(AudioEffect.EXTRA_AUDIO_SESSION, mlastSessionId);
		intent.putExtra(AudioEffect.EXTRA_PACKAGE_NAME, QQMusicService.getServiceContext().getPackageName());
		QQMusicService.getServiceContext().sendBroadcast(intent);
	}

	private void handleSoundEffect(BufferInfo in, BufferInfo out) {
		// Falls back to copying the input when the effect processor is missing, fails or returns
		// null.
		if (in != null && in.shortBuffer != null && in.bufferSize > 0 && out != null) {
			out.setShortBufferCapacity(mBuffSize);
			short[] newState = handleSoundEffectProcess(in.shortBuffer, 0, in.bufferSize);
			out.shortBuffer = newState;
			if (newState != null) {
				out.bufferSize = in.bufferSize;
			} else {
				in.copy(out);
			}
		}
	}

	private short[] handleSoundEffectProcess(short[] buffer, int start, int length) {
		short[] state = null;
		if (QQMusicService.getSoundEffectManager() != null) {
			try {
				state = QQMusicService.getSoundEffectManager().process(buffer, start, length);
			} catch (Exception exception) {
				exception.printStackTrace();
			}
		}
		return state;
	}

	private void handleHighBitdept(BufferInfo in, BufferInfo out) {
		if (in != null && in.shortBuffer != null && in.bufferSize > 0 && out != null) {
			// Each 24-bit sample takes three bytes spread across the shorts. Bytes at stream
			// positions that are multiples of 3 are dropped, keeping the other two bytes of each
			// sample. For example, shorts 0..2 hold bytes 0..5, bytes 0 and 3 are dropped, and 4
			// bytes (two 16-bit samples) remain.
			if (mInformation.getBitDept() == 3) { // 24位 24位一个点占3个char
				try {
					int size = in.bufferSize;
					int index = 0;
					out.setTempByteBufferCapacity(mBuffSize * 2);
					for (int j = 0; j < size; j++) {
						if (j * 2 % 3 != 0) {
							out.tempByteBuffer[index++] = (byte) in.shortBuffer[j];
						}
						if ((j * 2 + 1) % 3 != 0) {
							out.tempByteBuffer[index++] = (byte) (in.shortBuffer[j] >> 8);
						}
					}
					out.fillShort(out.tempByteBuffer, index);
					// index counts the bytes kept, so halving it gives the short count of the
					// narrowed buffer.
					out.bufferSize = index / 2;
				} catch (Exception exception) {
					exception.printStackTrace();
				}
			} else {
				in.copy(out);
			}
		}
	}

	private void handleHighSample(BufferInfo in, BufferInfo out) {
		if (in != null && in.shortBuffer != null && in.bufferSize > 0 && out != null) {
			if (mInformation.getSampleRate() == mPlaySample) {
				in.copy(out);
			} else {
				try {
					ReSample.reSample(in, out, mInformation.getSampleRate(), mPlaySample);
				} catch (Exception exception) {
					exception.printStackTrace();
				}
			}
		}
	}

	private boolean createAudioTrack() {
		// 创建 AudioTrack
		if (mState != 3) {
			mCallback.playerException(91, 54);
			return false;
		}
		if (mInformation.getSampleRate() <= 0) {
			mCallback.playerException(91, 64);
			return false;
		}
		int channelConfiguration = android.media.AudioFormat.CHANNEL_OUT_STEREO;
		mPlayChannel = mInformation.getChannels();
		// Channel counts other than 1, 2, 6 and 8 keep the stereo default.
		if (mPlayChannel == 1) {
			channelConfiguration = android.media.AudioFormat.CHANNEL_OUT_MONO;
		} else if (mPlayChannel == 2) {
			channelConfiguration = android.media.AudioFormat.CHANNEL_OUT_STEREO;
		} else if (mPlayChannel == 6) {
			channelConfiguration = android.media.AudioFormat.CHANNEL_OUT_5POINT1;
		} else if (mPlayChannel == 8) {
			channelConfiguration = android.media.AudioFormat.CHANNEL_OUT_7POINT1;
		}

		// 计算缓冲区的大小
		int minBufferSize = 0;
		// error reported if no AudioTrack can be created
		int failType = 92;
		int failDetail = 66;

		try {
			if (mDecoder instanceof FLACDecoder) {
				synchronized (mLock) {
					minBufferSize = ((FLACDecoder) mDecoder).getminBufferSize();
				}
			}
		} catch (UnsatisfiedLinkError e) {
			e.printStackTrace();
			PlayerLog.errorWithThrowable(TAG, e);
			failType = 91;
			failDetail = 62;
		}
		showLog(mInformation.toString());
		mPlaySample = mInformation.getSampleRate();
		// Example: 192000 Hz becomes 96000, then 48000; 88200 Hz becomes 44100; 44100 Hz is
		// unchanged.
		while (mPlaySample > 48000) {
			mPlaySample /= 2;
		}
		mInformation.setPlaySample(mPlaySample);

		int bitDept = mInformation.getBitDept();
		if (bitDept == 0) {
			bitDept = 2;
		}
		int playback_bufsize = AudioTrack.getMinBufferSize((int) mPlaySample, channelConfiguration,
				bitDept == 1 ? android.media.AudioFormat.ENCODING_PCM_8BIT : android.media.AudioFormat.ENCODING_PCM_16BIT);
		if (playback_bufsize < 0) {
			mCallback.playerException(92, 66);
			return false;
		}

		// FLAC uses the decoder's own minimum, which stays 0 if that native call failed. M4A is
		// then forced to at least 16384 shorts, so 8192 gives 16384 and 20000 stays 20000.
		if (mAudioType == AudioFormat.AudioType.FLAC) {
			mBuffSize = minBufferSize;
		} else {
			mBuffSize = playback_bufsize;
			mBuffSize /= PlayerConfigManager.getInstance().getBufRatio();
		}

		if (mDecoder instanceof M4ADecoder) {
			mBuffSize = playback_bufsize >= 16384 ? playback_bufsize : 16384;
		}

		showLog("playback_bufsize = " + playback_bufsize + ",mBuffSize = " + mBuffSize);
		showLog("mPlaySample = " + mPlaySample + ",mPlayChannel = " + mPlayChannel);
		showLog(mInformation.toString());
		int i = 1;
		// Estimates how many minimum buffers fit into one second of 16-bit output. For example,
		// 44100 Hz stereo with a 14144-byte minimum gives floor(176400 / 14144) + 1 = 13, clamped
		// to the range 1..40.
		double bufferTimes = Math.floor( 1L * mPlaySample * mPlayChannel * 2 / playback_bufsize) + 1;
		final int FULL_BUFFER_TIMES = 40;
		i = Math.min(Math.max((int)bufferTimes, 1), FULL_BUFFER_TIMES);
		// Tries smaller multiples, stepping down by 2 (13, 11, ... 1), releasing each track that
		// fails to initialise, until one reaches STATE_INITIALIZED.
		while (i >= 1) {
			try {
				mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, (int) mPlaySample, channelConfiguration,
						bitDept == 1 ? android.media.AudioFormat.ENCODING_PCM_8BIT : android.media.AudioFormat.ENCODING_PCM_16BIT, playback_bufsize * i,
						AudioTrack.MODE_STREAM);
				showLog("init audiotrack mPlaySample = " + mPlaySample + ",channelConfiguration = " + channelConfiguration + ",bitDept = " + bitDept);
				if (mAudioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
					showLog("init audioTrack success,buffer size = " + playback_bufsize * i);
					break;
				}
				mAudioTrack.release();
			} catch (Throwable e) {
				e.printStackTrace();
			}
			i -= 2;
		}
		if (mAudioTrack != null && mAudioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
			showLog("create audioTrack success times = " + i);
			return true;
		}
		showLog("create audioTrack fail");
		if (mAudioTrack != null) {
			mAudioTrack.release();
		}
		mAudioTrack = null;
		// Reports 91/62 if FLAC's native buffer query failed, otherwise 92/66.
		callExceptionCallback(failType, failDetail);
		return false;
	}

	/**
	 * Marks the decoded-data flag so decodeEndOrFaild does not treat the error as an early exit.
	 */
	private void handlePrepareException() {
		showLog("handlePrepareException");
		stateTransfer(9);
		callExceptionCallback(91, 62);
		mHasDecodeData = true;
	}

	private void callExceptionCallback(int type, int detail) {
		if (mCallback != null) {
			mCallback.playerException(type, detail);
		}
	}

	private void stateTransfer(int state) {
		mState = state;
		showLog("stateTransfer newState = " + state);
	}

	private void showLog(String msg) {
		PlayerLog.warn(TAG, msg + ",thread name = " + Thread.currentThread().getName() + ",filepath = " + mFileName);
	}

	private boolean decodeEndOrFaild() {
		boolean bReturn = true;
		try {
			if (mDecoder != null && mInformation != null) {
				PlayerLog.debug(TAG, "decodeEndOrFaild 当前时间 = " + mDecoder.getCurrentTime() + "，总时间 = " + mInformation.getDuration());
				PlayerLog.debug(TAG, "mPlayStatus.mExitImmediately = " + mIsExit + ",mPlayStatus.mHasDecodeData = " + mHasDecodeData);
			}
			// Ending before any data was decoded, or after an exit request, reports 92/67. It also
			// sets mIsExit, so run skips its final stopped or ended callback.
			if (mIsExit || !mHasDecodeData) {
				PlayerLog.debug(TAG, "path =" + mFileName + "不留痕迹的退出 时机：解码时退出  step = 4");
				exitNotCallback();
				mState = 9;
				mCallback.playerException(92, 67);
				bReturn = true;
				return bReturn;
			}
			// Ending more than 5 seconds early counts as a failure. With a duration of 200000 ms,
			// a position of 150000 fails (state 60) and 196000 ends normally (state 7).
			if (getCurPositionByDecoder() < (getDuration() - 5 * 1000)) {
				// 解码数据完毕，音乐未播放完成。
				PlayerLog.error(TAG, Thread.currentThread().getName() + " Decode failed! Exiting.");
				mCallback.playerException(92, 67);
				mState = 60;
				bReturn = false;
			} else {
				PlayerLog.error(TAG, Thread.currentThread().getName() + "Decode ended! Exiting.");
				mState = 7;
				bReturn = true;
			}
		} catch (Throwable e) {
			bReturn = true;
			PlayerLog.errorWithThrowable(TAG, e);
		}

		return bReturn;
	}

	private boolean reNativeOpen() {
		boolean isSuccess = false;
		if (mDecoder != null) {
			try {
				// Re-opens the file with the current decoder and refreshes mInformation only when
				// init returns 0.
				int nRet = mDecoder.init(mFileName, isCached);
				if (nRet != 0) {
					PlayerLog.error(TAG, "reNativeOpen Failed! " + nRet);
				} else {
					mInformation = mDecoder.getAudioInformation();
					isSuccess = true;
				}
			} catch (UnsatisfiedLinkError e) {
				e.printStackTrace();
				PlayerLog.errorWithThrowable(TAG, e);
			}

		}
		return isSuccess;
	}

	@Override
	public long getDuration() {
		if (mInformation != null) {
			try {
				return mInformation.getDuration();
			} catch (UnsatisfiedLinkError e) {
				e.printStackTrace();
				PlayerLog.errorWithThrowable(TAG, e);
			}

		}
		return 0;
	}

	public void setDuration(long time) {
	}

	/**
	 * Reads the decoder's own time, falling back to the last known position when there is no
	 * decoder and to 0 when the native call fails.
	 */
	public long getCurPositionByDecoder() {
		if (mDecoder == null)
			return mCurPosition;
		else {
			try {
				return mDecoder.getCurrentTime();
			} catch (UnsatisfiedLinkError e) {
				e.printStackTrace();
				PlayerLog.errorWithThrowable(TAG, e);
				return 0;
			}
		}
	}
	@Override
	public long getCurPosition() {
		if (mDecoder == null) {
			return mCurPosition;
		} else {
			// The position only advances while playing or completed; in other states the last
			// stored value is returned.
			if (isPlaying() || isCompleted()) {
				if (mUseDecoderProgress) {
					try {
						mCurPosition = mDecoder.getCurrentTime();
					} catch (UnsatisfiedLinkError e) {
						e.printStackTrace();
						PlayerLog.errorWithThrowable(TAG, e);
					}

				} else {
					mCurPosition = mTimer.getTimeInMs();
				}
			}
			return mCurPosition;
		}
	}

	@Override
	public void prepare(String path) {
		mState = 3;
		mFileName = path;
		PlayerLog.info(TAG, "mFileName = " + mFileName);
		// Each prepare starts a new decode thread, which runs init and creates the track because
		// mState is 3.
		new Thread(this, "解码线程=" + mFileName).start();
	}

	@Override
	public void start(String path) {
		PlayerLog.debug(TAG, "start");
		mFileName = path;
		// Starts a thread only from idle or stopped; that thread cannot pass createAudioTrack,
		// which requires the preparing state.
		if (isIdle() || isStopped()) {
			new Thread(this).start();
		}
	}

	@Override
	public void play() {
		PlayerLog.debug(TAG, "play");
		try {
			if (mAudioTrack != null) {
				mAudioTrack.play();
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		// sync the reference timer with the current position
		mTimer.refreshTimeInMs(mCurPosition);
		synchronized (this) {
			mState = 4;
		}
		if (mSignalControl.isWaiting()) {
			PlayerLog.debug(TAG, "lock is Waiting, event: play, doNotify");
			mSignalControl.doNotify();
		}
	}

	@Override
	public void pause() {
		PlayerLog.debug(TAG, "pause");
		// Only sets pausing (50); the decode thread turns it into paused (5) and then waits.
		if (isPlaying() || isSeeking()) {
			mState = 50;
			try {
				if (mAudioTrack != null) {
					PlayerLog.debug(TAG, "Do pause");
					mAudioTrack.pause();
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void stop() {
		PlayerLog.debug(TAG, "stop");
		// Only playing or paused players move to stopping; the wake-up lets a waiting loop see the
		// change and exit.
		if (mState == 4 || mState == 5) {
			mState = 60;
			if (mSignalControl.isWaiting()) {
				PlayerLog.debug(TAG, "lock is Waiting, event: stop, doNotify");
				mSignalControl.doNotify();
			}
		}
	}

	@Override
	public void seek(int seekSecond) {
		// A seek made while another is running is ignored, so mLastState keeps the state from
		// before the first seek.
		if (!isSeeking()) {
			mSeekPosition = seekSecond;
			mLastState = mState;
			mState = 61;
			if (mSignalControl.isWaiting()) {
				PlayerLog.debug(TAG, "lock is Waiting, event: seek, doNotify");
				mSignalControl.doNotify();
			}

		}
	}

	@Override
	public void reset() {
		PlayerLog.debug(TAG, "reset");
		// Sets the exit flag before waking the thread, so the woken loop ends without any
		// callback.
		exitNotCallback();
		if (mSignalControl.isWaiting()) {
			PlayerLog.debug(TAG, "lock is Waiting, event: reset, doNotify");
			mSignalControl.doNotify();
		}
		mState = 0;
	}

	@Override
	public void release() {
		showLog("release");
		exitNotCallback();
		if (mSignalControl.isWaiting()) {
			PlayerLog.debug(TAG, "lock is Waiting, event: release, doNotify");
			mSignalControl.doNotify();
		}
		mState = 8;
	}

	@Override
	public int getPlayerState() {
		return mState;
	}

	@Override
	public synchronized boolean hasDecodeData() {
		return mHasDecodeData;
	}

	public synchronized boolean isError() {
		return mState == 9;
	}

	public synchronized boolean isIdle() {
		return mState == 0;
	}

	public synchronized boolean isPreparing() {
		return mState == 3;
	}

	public synchronized boolean isPlaying() {
		return mState == 4;
	}

	@Override
	public synchronized boolean isPausing() {
		return mState == 50;
	}
	
	@Override
	public synchronized boolean isPaused() {
		return mState == 5;
	}

	public synchronized boolean isStopping() {
		return mState == 60;
	}

	public synchronized boolean isStopped() {
		return mState == 6;
	}

	public synchronized boolean isCompleted() {
		return mState == 7;
	}

	public synchronized boolean isSeeking() {
		return mState == 61;
	}


	@Override
	public void setVolume(float leftVolume, float rightVolume) {
		if (mAudioTrack != null) {
			mAudioTrack.setStereoVolume(leftVolume, rightVolume);
		}
	}

	@Override
	public AudioInformation getCurrentAudioInformation() {
		return mInformation;
	}

	@Override
	public void setMusicBand(MusicBand mMusicBand) {
		this.mMusicBand = mMusicBand;
	}

	@Override
	public MusicBand getMusicBand() {
		return mMusicBand;
	}

	@Override
	public int getSessionId() {
		// Returns 0 when no track exists, which openAudioEffectSession then broadcasts as the
		// session id.
		return mAudioTrack != null ? mAudioTrack.getAudioSessionId() : 0;
	}
}
