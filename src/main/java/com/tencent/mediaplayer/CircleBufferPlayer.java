/*
 * Plays an audio file through an Android AudioTrack using two threads joined by a ring buffer.
 * prepare or start launches the decode thread. That thread opens the decoder, creates the
 * AudioTrack, reports prepared and waits for play or seek. It then starts the play thread and
 * loops through decode, 24-to-16-bit packing, resampling and putFrame. The play thread loops
 * through getFrame and AudioTrack.write until decoding has finished and the buffer is drained. The
 * control methods mainly set the int state in mPlayStatus and wake or interrupt the threads. Both
 * loops call checkPlayerStatusMaySeek on every pass to act on that state.
 */
package com.tencent.mediaplayer;

import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Process;

import com.tencent.mediaplayer.ape.ApeDecoder;
import com.tencent.mediaplayer.ape.ApeInformation;
import com.tencent.mediaplayer.flac.FLACDecoder;
import com.tencent.mediaplayer.m4a.M4ADecoder;
import com.tencent.mediaplayer.mp3.MP3Decoder;
import com.tencent.mediaplayer.musicband.MusicBand;
import com.tencent.mediaplayer.ogg.VorbisDecoder;
import com.tencent.mediaplayer.wav.WavDecoder;
import com.tencent.qqmusicsdk.log.PlayerLog;

import java.util.concurrent.locks.ReentrantLock;

/**
 * States are plain ints tested by the synchronized predicates below: 0 idle, 3 preparing, 2
 * prepared, 4 playing, 50 pausing, 5 paused, 61 seeking, 60 stopping, 6 stopped, 62 released, 7
 * decode completed, 40, 501 and 502 started, pausing and paused after completion, 8 play end, and
 * 9 error.
 */
public class CircleBufferPlayer extends BPlayer implements PlayerException, PlayerState {
    public static final String TAG = "SDMediaPlayer";
    /***
     * audiotrack的buffer相对于最小缓冲区的倍数，从最大值开始尝试，失败后递减
     */
    private static final int MIN_AUDIOTRACK_BUFFER_TIMES = 2;
    /**
     * createAudioTrack's loop steps down by 2 from this value to MIN, so it makes two attempts: 4x
     * and then 2x the platform minimum buffer.
     */
    private static final int MAX_AUDIOTRACK_BUFFER_TIMES = 4;

    BaseDecoder mDecoder = null;/*真正解码逻辑*/
    AudioTrack mAudioTrack;/*真正播放对象*/
    /**
     * Held on the decode thread around decoder init, seekTo and decodeData, and around the
     * convert-and-putFrame step of each chunk.
     */
    ReentrantLock mProducerThreadLock = new ReentrantLock();/*解码线程锁*/
    private ReentrantLock mConsumerThreadLock = new ReentrantLock();
    /**
     * Counts 16-bit samples per chunk. decodeData is asked for mBuffSize * 2 bytes, and the decode
     * and play buffers get mBuffSize shorts of capacity.
     */
    int mBuffSize;/*解码buffer大小*/
    AudioInformation mInformation;/*音频基本信息*/
    PlayerStatus mPlayStatus = new PlayerStatus();/*播放状态反馈*/
    private AudioFormat.AudioType mAudioType = AudioFormat.AudioType.UNSUPPORT;/*播放类型*/
    /**
     * The decode thread blocks on this after prepared and during pause after a seek. The play
     * thread blocks on it while paused. play() and stop() notify it.
     */
    private WaitNotify mSignalControl = new WaitNotify();/*用于阻塞解码线程和播放线程*/
    AudioTrackMonitor monitor = null;
    /**
     * Static, so every instance shares one ring buffer. The decode thread clears it before
     * starting the play thread.
     */
    static CircleBuffer mCircleBuffer = new CircleBuffer(480000);/*播放buffer*/
    PlayerCallback mCallback = null;/*回调监听器*/
    /**
     * Counts shorts written to the AudioTrack. The position listener halves it before comparing it
     * with the playback head.
     */
    long mTotalPcmDataLength = 0;
    int mLagAmount = 0;
    /**
     * Restarted when the play thread starts, moved to a new time by play() and by a successful
     * seek, and read by getCurPosition.
     */
    ReferenceTimer mTimer = new ReferenceTimer();/*播放时间参考系*/
    private String mFileName;

    /**
     * Leaves mDecoder null for any type other than the six that initDecoder handles. It sets state
     * 1, which none of the predicates here tests.
     */
    public CircleBufferPlayer(String fileName, AudioFormat.AudioType audioType,
            PlayerCallback callback) {
        mFileName = fileName;
        mAudioType = audioType;
        mCallback = callback;
        showLog("audioType = " + audioType);
        initDecoder(audioType);/*生成解码器*/
        stateTransfer(1);
    }

    /**
     * Any other type leaves mDecoder null. The first decoder call in initDecoderAndAudioTrack then
     * throws, and that method's Throwable handler turns this into the error state.
     */
    private void initDecoder(AudioFormat.AudioType audioType) {
        if (audioType == AudioFormat.AudioType.MP3) {
            mDecoder = new MP3Decoder();
        } else if (audioType == AudioFormat.AudioType.OGG) {
            mDecoder = new VorbisDecoder();
        } else if (audioType == AudioFormat.AudioType.FLAC) {
            mDecoder = new FLACDecoder();
        } else if (audioType == AudioFormat.AudioType.M4A) {
            mDecoder = new M4ADecoder();
        } else if (audioType == AudioFormat.AudioType.APE) {
            mDecoder = new ApeDecoder();
        } else if (audioType == AudioFormat.AudioType.WAV) {
            mDecoder = new WavDecoder();
        }
    }

    final void showLog(String log) {
        PlayerLog.warn(TAG, log + ",thread name = "
                + Thread.currentThread().getName() + ",filepath = "
                + mFileName);
    }

    /**
     * Setting mDecodeCompleted lets a play loop that tests it treat the stream as ended.
     */
    private void handlePrepareException() {
        showLog("handlePrepareException");
        stateTransfer(9);/*设置为错误*/
        callExceptionCallback(91, 62);/*回调异常*/
        mPlayStatus.mDecodeCompleted = true;/*设置decode完成*/
    }

    /*发生异常时统一的回调方法*/
    final void callExceptionCallback(int errorType, int errorCode) {
        if (mCallback != null) {
            mCallback.playerException(errorType, errorCode);/*返回错误信息*/
        }
    }

    /***
     * 转换播放器的状态
     */
    final void stateTransfer(int state) {
        // A single volatile store, so the other threads see the new state on their next predicate
        // check.
        mPlayStatus.mState = state;
        showLog("stateTransfer newState = " + state);
    }

    /**
     * 是否准备退出
     */
    final boolean isExitimmediately() {
        return mPlayStatus.mExitImmediately;
    }

    /**
     * 用于设置当前线程的优先级
     */
    final void setThreadPriority(int pro) {
        // Process.setThreadPriority changes the priority of the calling thread only.
        Process.setThreadPriority(pro);
    }

    /*初始化解码及播放器*/
    final boolean initDecoderAndAudioTrack() {
        // Runs on the decode thread. Returns true only after the decoder opened, the AudioTrack
        // was built, playerPrepared fired and the thread either waited for play or found play or
        // seek already set. The error state is set on each failure path.
        boolean ret = false;/*返回标记*/
        try {
            mProducerThreadLock.lock();/*获取producer锁*/
            int rtn = mDecoder.init(mFileName, false); /*获取返回*/
            showLog("init decoder , return = " + rtn);
            /*如果初始化错误，并且没有被设置立即退出*/
            if (rtn != 0 && !isExitimmediately()) { /*如果初始化失败*/
                handlePrepareException();/*处理错误*/
                return ret; /*返回*/
            } /*初始化成功开始播放,创建audiotrack*/
            mInformation = mDecoder.getAudioInformation();/*获取audioinformation*/
            // The information is fetched once more if the first call returns null. A second null
            // leads to the error branch below.
            if (null == mInformation) { /*获取失败时再获取一次*/
                mInformation = mDecoder.getAudioInformation();
            } /*判断获取是否成功*/
            if (mInformation != null) { /*输出ape的压缩级别*/
                if (mInformation instanceof ApeInformation) {
                    showLog("compressionLevel = "
                            + ((ApeInformation) mInformation)
                                    .getCompressionLevel());
                } /*如果采样率有问题，则直接返回错误*/
                // A zero rate would break the AudioTrack setup and the time arithmetic, so it is
                // reported with the same codes as missing information.
                if (0 == mInformation.getSampleRate()) {
                    stateTransfer(9); /*transfter 状态*/
                    callExceptionCallback(91, 63); /*抛出错误*/
                    return ret;
                } /*如果创建audioTrack失败，则直接返回*/
                // createAudioTrack reports its own error code, so only the state changes here.
                if (!createAudioTrack()) {
                    stateTransfer(9); /*设为错误*/
                    return ret;
                }
                stateTransfer(2); /*设为准备好了*/
                /* -- 准备好了，回调产品层 -- */
                mCallback.playerPrepared();
                showLog("playerPrepared, current stat = "
                        + mPlayStatus.mState);
                /*如果当前准备好了，角色状态并非播放或者是seek状态，都阻塞*/
                if (!isPlaying() && !isSeeking()) {
                    mSignalControl.doWait();
                }
                ret = true; /*设为true，成功*/
            } else { /*如果信息出错了*/
                if (!isExitimmediately()) { /*如果没有被设置立即退出*/
                    showLog("path =" + mFileName + " exit step = 3");
                    stateTransfer(9); /*转成错误*/
                    callExceptionCallback(91, 63);
                }
            }
        } catch (Throwable e) {
            // Catches everything, including the NullPointerException from a null decoder. The
            // callback is called directly here, not through callExceptionCallback.
            PlayerLog.errorWithThrowable(TAG, e); /*捕获异常*/
            stateTransfer(9);/*出现异常，直接退出*/
            mCallback.playerException(91, 62);
            ret = false;
        } finally {
            // Runs on every exit path, including the early returns above, so the lock is always
            // released.
            mProducerThreadLock.unlock();/*释放生产者锁*/
        }
        return ret;
    }

    private boolean createAudioTrack() {
        // Only valid in the preparing state, which prepare() sets just before starting the decode
        // thread.
        if (mPlayStatus.mState != 3) {
            callExceptionCallback(91, 54);
            return false;
        }
        // Only mono and stereo map to a channel mask below.
        if (mInformation.getChannels() != 1
                && mInformation.getChannels() != 2) {
            callExceptionCallback(91, 64);
            return false;
        }
        if (mInformation.getSampleRate() <= 0) {
            callExceptionCallback(91, 64);
            return false;
        }
        showLog(mInformation.toString()); //首先保证能够获取到channels,sample
        int nChannelConfiguration = (mInformation.getChannels() == 1 ?
                android.media.AudioFormat.CHANNEL_OUT_MONO : android.media.AudioFormat.CHANNEL_OUT_STEREO);
        int nMinSize = 0;
        try {
            // Only the FLAC decoder supplies its own chunk size. For other types, or if the call
            // throws, nMinSize stays 0.
            if (mDecoder instanceof FLACDecoder) {
                nMinSize = ((FLACDecoder) mDecoder).getminBufferSize();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            PlayerLog.errorWithThrowable(TAG, e);/*捕获获取buffersize的异常*/
        }
        //处理高采样率
        mPlayStatus.mPlayChannel = mInformation.getChannels();/*赋值播放channel*/
        mPlayStatus.mPlaySample = mInformation.getSampleRate();/*赋值播放采样率*/
        // Halves until the rate is at most 48000, for example 192000 to 96000 to 48000, or 88200
        // to 44100. handleHighSample later resamples from the source rate to this one.
        while (mPlayStatus.mPlaySample > 48000L) {/*先将采样率降到最大支持度*/
            mPlayStatus.mPlaySample /= 2L;
        } /*获取位深*/
        // Bit depth 1 selects 8-bit PCM. Every other value selects 16-bit, and 24-bit (3) data is
        // packed down to 16 bits in handleHighBitdept.
        int audioTrackBitDept = mInformation.getBitDept();
        int getMinTrackBufferSize = AudioTrack
                .getMinBufferSize((int) mPlayStatus.mPlaySample,
                        nChannelConfiguration,
                        audioTrackBitDept == 1 ? android.media.AudioFormat.ENCODING_PCM_8BIT
                                : android.media.AudioFormat.ENCODING_PCM_16BIT);/*获取最小buffersize*/
        // AudioTrack.getMinBufferSize returns a negative error code when it rejects the
        // parameters.
        if (getMinTrackBufferSize < 0) { /*获取最小buffer失败*/
            callExceptionCallback(92, 66);
            return false;
        } /*如果播放器类型为flac,直接赋值就行*/
        // FLAC takes the decoder's own size, which is 0 if getminBufferSize failed.
        if (mAudioType == AudioFormat.AudioType.FLAC) {
            mBuffSize = nMinSize;
        } /*如果播放音频类型并非为flac*/
        else {/*按2048对齐*/
            // Rounds up to a multiple of 2048. For example, 3528 becomes (1 + 1) * 2048 = 4096,
            // and 4096 is left as it is.
            if (0 != getMinTrackBufferSize % 2048) {
                getMinTrackBufferSize = (getMinTrackBufferSize / 2048 + 1) * 2048;
            }
            mBuffSize = getMinTrackBufferSize;
        } /*如果解码器是m4a类型*/
        // M4A overrides the size with the aligned platform minimum, with a floor of 16384. For
        // example, 4096 becomes 16384.
        if (mDecoder instanceof M4ADecoder) {
            mBuffSize = getMinTrackBufferSize;/*如果获取值小于16384，则设定为16384*/
            if (mBuffSize < 1024 * 16) {
                mBuffSize = 1024 * 16;
            }
        } /*log输出*/
        PlayerLog.debug(TAG, "playback_bufsize = " + getMinTrackBufferSize + ",mBuffSize = " + mBuffSize);
        int bufferTimes = 0;
        // Each attempt that does not reach STATE_INITIALIZED is released before the next, smaller
        // size is tried.
        for (bufferTimes = MAX_AUDIOTRACK_BUFFER_TIMES;
                bufferTimes >= MIN_AUDIOTRACK_BUFFER_TIMES; bufferTimes -= 2) { /*尝试播放*/
            mAudioTrack = new AudioTrack(
                    AudioManager.STREAM_MUSIC, (int) mPlayStatus.mPlaySample,
                    nChannelConfiguration,
                    audioTrackBitDept == 1 ? android.media.AudioFormat.ENCODING_PCM_8BIT
                            : android.media.AudioFormat.ENCODING_PCM_16BIT,
                    getMinTrackBufferSize * bufferTimes,
                    AudioTrack.MODE_STREAM);
            mAudioTrack.getState();
            if (mAudioTrack.getState() != AudioTrack.STATE_INITIALIZED) {
                mAudioTrack.release();
                continue;
            }
            showLog("init audioTrack success,buffer size = "
                    + (getMinTrackBufferSize * bufferTimes));
            break;
        }
        // This is reached with an uninitialised track only when both buffer sizes failed.
        if (mAudioTrack == null
                || mAudioTrack.getState() != AudioTrack.STATE_INITIALIZED) {
            showLog("create audioTrack fail");
            mAudioTrack.release();
            mAudioTrack = null;
            callExceptionCallback(92, 66);
            return false;
        }
        showLog("create audioTrack success times = " + bufferTimes);
        // The period is given in frames, so at 44100 Hz the lag check below runs about every 68
        // ms.
        mAudioTrack.setPlaybackPositionUpdateListener(mAudioPositionListener);
        mAudioTrack.setPositionNotificationPeriod(3000);
        return true;
    }

    /**
     * Called on every pass by both loops. A false result ends the caller's loop. A stop request
     * moves the state to stopped, and idle or released also return false. The rest of the method
     * does per-thread work: the play thread pauses or flushes, and the decode thread releases the
     * decoder or performs a seek.
     */
    final boolean checkPlayerStatusMaySeek() {
        boolean ret = true;
        try {
            /** 检查是否停止、空闲或已释放 */
            if (isStopping() || isStopped()) {
                showLog("checkPlayerStatusMaySeek is stop ");
                stateTransfer(6);
                ret = false;
            } else if (isIdle() || isRelease()) {
                showLog("checkPlayerStatusMaySeek is idle or release ");
                ret = false;
            }

            /** 消费者线程处理暂停及seek */
            if (Thread.currentThread().getId() == mConsumerThread.getId()) {
                // Pausing sets paused (5), pauses the track and blocks here until play() notifies.
                // Afterwards ret is still true, so the loop continues.
                if (isPausing() || isPaused()) {
                    showLog("checkPlayerStatusMaySeek is pause ");
                    mCallback.playerPaused();
                    stateTransfer(5);
                    mAudioTrack.pause();
                    mSignalControl.doWait();
                } else if (isCompletePausing()) {
                    showLog("checkPlayerStatusMaySeek is complete pause");
                    mCallback.playerPaused();
                    mAudioTrack.pause();
                    stateTransfer(502);
                    mSignalControl.doWait();
                } else if (isSeeking()) {
                    showLog("checkPlayerStatusMaySeek is seeking ");
                    try {
                        if (mAudioTrack != null) {
                            /* 丢弃AudioTrack中尚未播放的数据 */
                            mAudioTrack.flush();
                        }
                    } catch (Throwable e) {
                        callExceptionCallback(95, 74);
                    }
                }
            }

            /** 生产者线程检查自己的状态, if is idle , release the decoder; if is seek , set the seek position and continue */
            if (Thread.currentThread().getId() == mProducerThread.getId()) {
                // On idle or release the decode thread frees the decoder and sets
                // mDecodeCompleted. The play thread then leaves its loop once the ring buffer is
                // empty.
                if (isIdle() || isRelease()) {
                    try {
                        if (mDecoder != null) {
                            showLog("release mDecoder mDecoder");
                            mDecoder.release();
                            mDecoder = null;
                            mPlayStatus.mDecodeCompleted = true;
                        }
                        showLog("checkPlayerStatusMaySeek is idle or release  ");
                        return false;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return false;
                    }
                }

                if (isSeeking()) {
                    mCircleBuffer.seekClearAndSaveFewFrame(0);
                    int nRet = 0;
                    try {
                        mProducerThreadLock.lock();
                        nRet = mDecoder.seekTo(mPlayStatus.mSeekPosition);
                    } catch (Exception e) {
                        PlayerLog.errorWithThrowable(TAG, e);
                        nRet = -1;
                    } finally {
                        mProducerThreadLock.unlock();
                    }
                    // The position is in ms. For APE, the decoder's reported time is used instead
                    // of the requested one.
                    long interSeekPosition = mPlayStatus.mSeekPosition;
                    /***
                     * 计算offset
                     */
                    if (mDecoder instanceof ApeDecoder) { /*ape使用解码器实际的当前时间*/
                        interSeekPosition = mDecoder.getCurrentTime();
                    }
                    // Converts ms to bytes: seconds * bytes per sample * rate * channels. For
                    // example, 30000 ms at 2 bytes, 44100 Hz and 2 channels gives 30 * 2 * 44100 *
                    // 2 = 5292000. If mPlayBitDept is still 0 because no chunk has been decoded
                    // yet, the result is 0.
                    mPlayStatus.mTotalPcmDataForCalcTime =
                            (long) ((interSeekPosition / 1000.0F) * mPlayStatus.mPlayBitDept
                                    * mPlayStatus.mPlaySample
                                    * mPlayStatus.mPlayChannel);
                    showLog("checkPlayerStatusMaySeek is seek mTotalPcmDataForCalcTime = "
                            + mPlayStatus.mTotalPcmDataForCalcTime);
                    showLog("seekRet result = " + nRet + ",seekPosition = "
                            + interSeekPosition);
                    if (nRet < 0) {
                        stateTransfer(9);
                        callExceptionCallback(95, 74);
                    } else {
                        /**成功，刷新参考时间*/
                        mTimer.refreshTimeInMs(interSeekPosition);
                        mCallback.playerSeeked();
                    }
                    /**
                     * 恢复到seek之前的状态
                     */
                    stateTransfer(mPlayStatus.mLastState);
                    // A seek made while paused leaves the decode thread blocked here until play().
                    if (isPausing() || isPaused()) {
                        stateTransfer(5);
                        mSignalControl.doWait();
                    }
                }
            }
            return ret;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Copies input to output unless the source is 24-bit (bit depth 3). Null or empty input, or a
     * null output, leaves output as it was.
     */
    final void handleHighBitdept(BufferInfo input, BufferInfo output) {
        if (input == null || input.shortBuffer == null || input.bufferSize <= 0) {
            return;
        }
        if (output == null) {
            return;
        }
        if (mInformation.getBitDept() != 3) {
            input.copy(output);
        } else {
            try {
                int nSampleNum = input.bufferSize;
                // nRI reaches about 4/3 of nSampleNum. Since nSampleNum is at most mBuffSize,
                // mBuffSize * 2 bytes is enough.
                output.setTempByteBufferCapacity(mBuffSize * 2);
                int nRI = 0;
                // Treats the shorts as a byte stream, low byte first, and drops each byte whose
                // stream index is a multiple of 3. With 3-byte little-endian samples, that is the
                // lowest byte of each. For example, bytes b0 to b5 keep b1, b2, b4 and b5, so two
                // 24-bit samples become two 16-bit ones.
                for (int i = 0; i < nSampleNum; ++i) {
                    if ((i * 2) % 3 != 0) {
                        output.tempByteBuffer[nRI++] = (byte) (input.shortBuffer[i]);
                    }
                    if ((i * 2 + 1) % 3 != 0) {
                        output.tempByteBuffer[nRI++] = (byte) (input.shortBuffer[i] >> 8);
                    }
                }
                output.fillShort(output.tempByteBuffer, nRI);
                // The kept bytes are re-read as shorts, so the sample count is half the byte
                // count.
                output.bufferSize = nRI / 2;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 转换采样率
     */
    final void handleHighSample(BufferInfo srcBuffer, BufferInfo dstBuffer) {
        // Resamples only when createAudioTrack lowered the rate, for example a 96000 Hz source
        // played at 48000. Otherwise it copies. Null or empty source, or a null destination,
        // leaves dst untouched. A failing reSample is printed, and dst keeps its previous
        // contents.
        if (srcBuffer == null || srcBuffer.shortBuffer == null
                || srcBuffer.bufferSize <= 0) {
            return;
        }
        if (dstBuffer == null) {
            return;
        }
        /* 如果需要转换采样率 */
        if (mInformation.getSampleRate() != mPlayStatus.mPlaySample) {
            try {
                ReSample.reSample(srcBuffer, dstBuffer,
                        mInformation.getSampleRate(), mPlayStatus.mPlaySample);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            srcBuffer.copy(dstBuffer);
        }
    }

    /**
     * Called by the decode thread when decodeData returns nothing. It sorts the end into one of
     * three outcomes: a requested exit before any data was decoded, an early stop, or a normal
     * finish.
     */
    final boolean decodeEndOrFaild() {
        boolean ret = true;
        if (mDecoder != null) {
            showLog("decodeEndOrFaild curr time = " + mDecoder.getCurrentTime()
                    + "，total time  = " + mInformation.getDuration());
            showLog("mPlayStatus.mExitImmediately = " + mPlayStatus.mExitImmediately
                    + ",mPlayStatus.mHasDecodeData = " + mPlayStatus.mHasDecodeData);
        }
        boolean bErrorEof = false;
        try {
            // More than 5000 ms between the decoder position and the duration counts as a failed
            // decode. For example, stopping at 120000 of 200000 ms is a failure, while stopping at
            // 198000 ms is a normal end.
            bErrorEof = (Math.abs(getCurPostionInternal() - getDuration())) > 5 * 1000 ? true : false;
        } catch (Exception e) {
            PlayerLog.errorWithThrowable(TAG, e);
            bErrorEof = false;
        }
        // An exit requested before any chunk was decoded sets the exit flag and the error state
        // and reports an error, but still returns true.
        if (mPlayStatus.mExitImmediately && !mPlayStatus.mHasDecodeData) { /*如果是设置退出,并且没有解码数据则静默退出*/
            showLog("path =" + mFileName + "exit slient 1");
            exitNotCallback();
            stateTransfer(9);
            callExceptionCallback(92, 65);
        } else if (bErrorEof) {
            PlayerLog.error(TAG, Thread.currentThread().getName()
                    + " Decode failed! Exiting.");
            callExceptionCallback(92, 67);
            ret = false;
            // The stopping state makes the play thread's next check set stopped (6) and end its
            // loop. That thread then reports playerStopped instead of playerEnded.
            stateTransfer(60);
        } else {
            PlayerLog.error(TAG, Thread.currentThread().getName()
                    + "Decode ended! Exiting.");
            // Completed (7) lets the play thread drain the ring buffer. When it is empty, the play
            // thread reports playerEnded.
            stateTransfer(7);
        }
        return ret;
    }

    /**
     * Set through setFileTotalLength. A nonzero value switches MP3 duration to a calculation from
     * the file length.
     */
    private long mFileTotalLength = 0;

    @Override
    public long getDuration() {
        // The cast relies on initDecoder having built an MP3Decoder for the MP3 type.
        if (mAudioType == AudioFormat.AudioType.MP3 && mFileTotalLength != 0
                && mDecoder != null) {
            PlayerLog.error(TAG, "mFileTotalLength = " + mFileTotalLength);
            long mp3Duration = ((MP3Decoder) mDecoder).getDuration(
                    mFileName, mFileTotalLength);
            PlayerLog.error(TAG, "duration = " + mp3Duration);
            return mp3Duration;
        } else if (mInformation != null) {
            try {
                return mInformation.getDuration();
            } catch (UnsatisfiedLinkError e) {
                e.printStackTrace();
                PlayerLog.errorWithThrowable(TAG, e);/*捕获异常*/
            }
        }
        return 0;
    }

    /**
     * Returns 0 once the decoder has been released, which makes the 5 s end check compare 0 with
     * the duration.
     */
    final long getCurPostionInternal() {
        if (mDecoder != null) {
            return mDecoder.getCurrentTime();
        }
        return 0;
    }

    @Override
    public long getCurPosition() {
        // During a seek this returns the target position. While playing or completed it refreshes
        // the cached value from the timer. In any other state, such as paused, it returns the last
        // cached value, so the position stays frozen.
        long curPosition = 0;
        if (isSeeking()) { /*是seek状态，使用内部的mSeekPosition*/
            curPosition = mPlayStatus.mSeekPosition;
        } else {
            if (isPlaying() || isCompleted()) { /*在播放或者播放完成状态,获取内部参考系*/
                mPlayStatus.mCurPosition = mTimer.getTimeInMs();
            }
            curPosition = mPlayStatus.mCurPosition;
        }
        return curPosition;
    }

    @Override
    public void prepare(String path) {
        // Sets preparing, which createAudioTrack requires. A Thread can be started only once, so a
        // second prepare throws IllegalThreadStateException, which is not caught here.
        stateTransfer(3);
        mFileName = path;/*设置播放地址*/
        showLog("mFileName = " + mFileName);
        mProducerThread.start();/*启动解码线程*/
    }

    /**
     * The loop ends on the exit flag, a false status check, an empty decode result, or a
     * native-link error. The finally block always marks decoding complete.
     */
    private Thread mProducerThread = new Thread("qqmusic_decode_thread") {
        public void run() {
            setThreadPriority(Process.THREAD_PRIORITY_AUDIO);
            try {
                mCallback.playThreadStart();
                if (!initDecoderAndAudioTrack()) {
                    return;
                }
                // The monitor is started before playback and stopped by the play thread when it
                // exits.
                monitor = new AudioTrackMonitor(mAudioTrack);
                monitor.start();

                mCircleBuffer.clear();
                mConsumerThread.start();
                long checkTotalLength = 0;/*初始化check长度*/
                // Capacity is in shorts, matching the shorts that decodeData fills.
                mDecodeBufferInfo.setShortBufferCapacity(mBuffSize);
                while (!isExitimmediately()) { /*生产者解码*/
                    /*检查状态，如果是idle则直接退出*/
                    if (!checkPlayerStatusMaySeek()) {
                        exitNotCallback();
                        break; /*如果不能seek，则停止*/
                    }
                    try {
                        mProducerThreadLock.lock();
                        // Each pair of getAndResetTime calls brackets a step, and the second
                        // result is passed to a logging method.
                        getAndResetTime();
                        // The return value is bytes, halved to shorts. For example, 8192 bytes
                        // gives bufferSize 4096. Zero or negative means end of stream or failure.
                        mDecodeBufferInfo.bufferSize = mDecoder.decodeData(
                                mBuffSize * 2, mDecodeBufferInfo.shortBuffer) / 2;
                        speedTime = getAndResetTime();
                        logDecodeTime(speedTime);
                    } catch (UnsatisfiedLinkError e) {
                        stateTransfer(9);
                        callExceptionCallback(92, 62);
                        return;
                    } finally {
                        mProducerThreadLock.unlock();
                    }
                    // A running count of decoded bytes, used only to estimate bit depth when the
                    // audio information lacks one.
                    checkTotalLength += mDecodeBufferInfo.bufferSize * 2;
                    try {
                        mProducerThreadLock.lock();
                        /*解码结束或失败*/
                        if (mDecodeBufferInfo.bufferSize <= 0) {
                            decodeEndOrFaild();
                            break;
                        }
                        // Runs once, on the first non-empty chunk. Depth 3 or more is clamped to 2
                        // because 24-bit data is packed to 16 bits, and 0 or less also becomes 2.
                        // Depth 1 stays 8-bit.
                        if (mPlayStatus.mPlayBitDept == 0) { /*设定位深*/
                            if (mInformation.getBitDept() == 0) {
                                mInformation.setBitDept(calcBitDept(checkTotalLength,
                                        getCurPostionInternal(), mInformation.getChannels(),
                                        mInformation.getSampleRate()));
                            }
                            mPlayStatus.mPlayBitDept = mInformation.getBitDept();
                            if (mPlayStatus.mPlayBitDept >= 3) {
                                mPlayStatus.mPlayBitDept = 2;
                            }
                            if (mPlayStatus.mPlayBitDept <= 0) {
                                mPlayStatus.mPlayBitDept = 2;
                            }
                        }
                        if (!mPlayStatus.mHasDecodeData) {
                            /*如果还没有解码用于播放出数据，则回调这个函数*/
                            mPlayStatus.mHasDecodeData = true; /*全程只有一次=_=*/
                            mCallback.playerStarted();
                        }
                        // The chunk moves through three buffers: decoder output, then bit-depth
                        // packing, then resampling. Only the last buffer reaches the ring buffer.
                        handleHighBitdept(mDecodeBufferInfo,
                                m24BitBufferInfo);/*如果需要转换采样率*/
                        handleHighSample(m24BitBufferInfo, mReSampleBufferInfo);
                        getAndResetTime();/*获取并且重设时间*/
                        speedTime = getAndResetTime();/*获取并且重设时间*/
                        logDTSTime(speedTime);
                        try {
                            getAndResetTime();
                            // If putFrame throws, the exception is printed, that chunk is dropped
                            // and decoding continues.
                            mCircleBuffer.putFrame(mReSampleBufferInfo.shortBuffer, 0, mReSampleBufferInfo.bufferSize);
                            speedTime = getAndResetTime();/*获取并且重设时间*/
                            logWriteCircleBufferTime(speedTime);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (UnsatisfiedLinkError e) {
                        e.printStackTrace();
                        stateTransfer(9);
                        callExceptionCallback(92, 62);
                        return;
                    } finally {
                        mProducerThreadLock.unlock();
                    }
                }
            } catch (Throwable e) {
                PlayerLog.errorWithThrowable(TAG, e);
            } finally {
                // The flag lets the play loop end once the ring buffer is drained. When nothing is
                // left to read, the play thread is also interrupted.
                mPlayStatus.mDecodeCompleted = true;
                try {
                    if (mDecoder != null) {
                        showLog("release mDecoder");
                        mDecoder.release();
                        mDecoder = null;
                    }
                    if (mCircleBuffer != null && !mCircleBuffer.canRead()) {
                        wakeConsumerThread();
                        showLog("mCircleBuffer is empty, wakeConsumerThread ");
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            showLog("decode over,exit");
        }
    };

    Thread mConsumerThread = new Thread("qqmusic_play_thread") {
        public void run() {
            /** 设置此线程为高优先级 */
            Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
            mPlayBufferInfo.setShortBufferCapacity(mBuffSize);
            mTimer.restart();/*重设reftimer*/
            try {
                while (true) { /*判断循环穿出有两种标准，一个是异常，另外一个是整个解码结束*/
                    // The loop ends only after decoding finishes and the buffer is empty, so the
                    // audio tail still plays after decoding ends.
                    if (mPlayStatus.mDecodeCompleted && !mCircleBuffer.canRead()) {
                        break;
                    }
                    if (!checkPlayerStatusMaySeek()) {
                        break;
                    }
                    /*从环形缓冲区取一帧*/
                    mPlayBufferInfo.bufferSize = mCircleBuffer.getFrame(mPlayBufferInfo.shortBuffer);
                    if (mPlayBufferInfo.bufferSize > 0) {
                        // Adds bytes (shorts * 2) to the running total, which a seek resets to the
                        // byte offset of the new position.
                        mPlayStatus.mTotalPcmDataForCalcTime +=
                                mPlayBufferInfo.bufferSize * 2;
                        mTotalPcmDataLength += mPlayBufferInfo.bufferSize;
                        getAndResetTime();/* 获取并设置时间 */
                        /*向audiotrack写入数据*/
                        mAudioTrack.write(mPlayBufferInfo.shortBuffer, 0,
                                mPlayBufferInfo.bufferSize);
                        speedTime = getAndResetTime();
                        logWriteTime(speedTime);
                    } else {
                        showLog("get frame from buffer is empty,why?");
                    }
                }
            } catch (Exception e) {
                PlayerLog.errorWithThrowable(TAG, e);
            } finally { /* 停止监控并释放audiotrack */
                // Cleanup runs however the loop ended. mAudioTrack is set to null so play,
                // setVolume and getSessionId skip it afterwards.
                if (null != monitor) {
                    monitor.stop();
                }
                if (mAudioTrack != null) {
                    mAudioTrack.flush(); /*清空未播放的数据*/
                    mAudioTrack.stop(); /*停止播放*/
                    mAudioTrack.release(); /*释放audiotrack*/
                    mAudioTrack = null;
                }

                // No callback fires after exitNotCallback. The player reports ended when it was
                // completed, complete-started, or seeking away from a completed state. Otherwise
                // it reports stopped.
                if (!mPlayStatus.mExitImmediately) {
                    if (isCompleted() || isCompleteStarted() ||
                            (mPlayStatus.mState == 61 && mPlayStatus.mLastState == 7)) {
                        stateTransfer(8);
                        mCallback.playerEnded();
                    } else {
                        mCallback.playerStopped();
                    }
                }
            }
            showLog("play over,exit ");
        }
    };

    @Override
    public void start(String path) { /*开始此源文件*/
        // Launches only when idle or stopped, and leaves the state unchanged, while
        // createAudioTrack proceeds only in preparing. The exception from a second Thread.start is
        // caught and printed.
        mFileName = path;
        if (isIdle() || isStopped()) { /*如果播放器空闲或已停止*/
            try {
                mProducerThread.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void play() {
        try {
            if (mAudioTrack != null) {
                // Any queued audio is flushed before play() restarts the track.
                mAudioTrack.flush();
                mAudioTrack.play();
            }
        } catch (Throwable e) {
            PlayerLog.errorWithThrowable(TAG, e);
            callExceptionCallback(92, 68);
            // A track failure moves the player to stopping, so the play thread ends on its next
            // check.
            stateTransfer(60);
            return;
        }
        if (isCompletePaused() || isCompletePausing()) {
            // Resuming after a pause that followed completion goes to 40. The play thread treats
            // 40 like completed when it chooses between playerEnded and playerStopped.
            stateTransfer(40);/*播放完成后暂停的，恢复为完成后开始状态*/
        } else { /*普通情况下,设置为播放*/
            if (isSeeking()) { /*如果是seek状态,则设定lastState，恢复以后使用*/
                // During a seek, play is stored as the state to restore once the decode thread
                // finishes the seek.
                mPlayStatus.mLastState = 4;
            } else {/*否则的话直接设定状态*/
                stateTransfer(4);
            }
        }
        /*用当前位置刷新参考时间*/
        mTimer.refreshTimeInMs(mPlayStatus.mCurPosition);
        /*唤醒等待中的线程*/
        if (mSignalControl.isWaiting()) {
            showLog("lock is Waiting, event: play, doNotify");
            mSignalControl.doNotify();
        }
    }

    @Override
    public void pause() {
        // Only sets a pausing state, and the threads act on it in checkPlayerStatusMaySeek. For
        // example, playing (4) becomes 50, and the play thread then pauses the track, sets 5 and
        // waits. Completed (7) becomes 501 and then 502.
        showLog("pause");
        if (isPlaying()) {
            stateTransfer(50); /*设定当前正在pause*/
        }
        if (isSeeking()) {
            mPlayStatus.mLastState = 50;
        }
        if (isCompleted() || isCompleteStarted()) { /*解码完成状态下暂停*/
            stateTransfer(501);
        }
    }

    @Override
    public void stop() {
        /*切换为正在停止*/
        stateTransfer(60);
        if (mSignalControl.isWaiting()) {
            showLog("lock is Waiting, event: stop, doNotify");
            mSignalControl.doNotify();
        }
        try {
            mProducerThread.interrupt();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void seek(int position) {
        showLog("seek position = " + position);
        mPlayStatus.mSeekPosition = position; /*设置seek位置*/
        // Only the first of several back-to-back seeks saves the state, so the state restored
        // afterwards is the one before seeking. The position is updated on every call.
        if (!isSeeking()) {
            mPlayStatus.mLastState = mPlayStatus.mState;
            stateTransfer(61);
        }
    }

    @Override
    public void reset() {
        // Idle makes the decode thread release the decoder, and both loops end on their next
        // check. The interrupts wake threads that are blocked.
        stateTransfer(0);/*设定播放状态为空闲*/
        wakeProducerThread();
        wakeConsumerThread();
    }

    private void wakeProducerThread() {
        try {
            mProducerThread.interrupt();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 用于唤醒播放线程
     */
    final void wakeConsumerThread() {
        try {
            mConsumerThread.interrupt();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void release() {
        showLog("release");
        // Both threads handle released (62) the same way they handle idle.
        stateTransfer(62);
        wakeProducerThread();
        wakeConsumerThread();
    }

    @Override
    public void exitNotCallback() {
        // Ends the decode loop and stops the play thread's final callbacks.
        mPlayStatus.mExitImmediately = true;
        showLog("exitNotCallback slient");
    }

    @Override
    public int getPlayerState() {
        return mPlayStatus.mState;
    }

    @Override
    public synchronized boolean hasDecodeData() {
        return mPlayStatus.mHasDecodeData;
    }

    synchronized public boolean isRelease() {
        return (mPlayStatus.mState == 62);
    }

    synchronized public boolean isError() {
        return (mPlayStatus.mState == 9);
    }

    synchronized public boolean isIdle() {
        return (mPlayStatus.mState == 0);
    }

    synchronized public boolean isPreparing() {
        return (mPlayStatus.mState == 3);
    }

    synchronized public boolean isPlaying() {
        return (mPlayStatus.mState == 4);
    }

    @Override
    synchronized public boolean isPausing() {
        return (mPlayStatus.mState == 50);
    }

    @Override
    synchronized public boolean isPaused() {
        return (mPlayStatus.mState == 5);
    }

    synchronized public boolean isStopping() {
        return (mPlayStatus.mState == 60);
    }

    synchronized public boolean isStopped() {
        return (mPlayStatus.mState == 6);
    }

    synchronized public boolean isCompleted() {
        return (mPlayStatus.mState == 7);
    }

    synchronized public boolean isPlayEnd() {
        return (mPlayStatus.mState == 8);
    }

    synchronized public boolean isSeeking() {
        return (mPlayStatus.mState == 61);
    }

    synchronized public boolean isCompletePausing() {
        return (mPlayStatus.mState == 501);
    }

    synchronized public boolean isCompletePaused() {
        return (mPlayStatus.mState == 502);
    }

    synchronized public boolean isCompleteStarted() {
        return (mPlayStatus.mState == 40);
    }

    /**
     * Read only by getDuration, and only for MP3.
     */
    public void setFileTotalLength(long length) {
        mFileTotalLength = length;
        showLog("setFileTotalLength " + mFileTotalLength);
    }

    @Override
    public void setVolume(float left, float right) {
        if (mAudioTrack != null) {
            mAudioTrack.setStereoVolume(left, right);
        }
    }

    private AudioTrack.OnPlaybackPositionUpdateListener mAudioPositionListener =
            new AudioTrack.OnPlaybackPositionUpdateListener() {
                @Override
                public void onMarkerReached(AudioTrack arg0) {}
                @Override
                public void onPeriodicNotification(AudioTrack arg0) {
                    try {
                        int currentFrame = arg0.getPlaybackHeadPosition();
                        // Compares the frames written (shorts halved, which equals frames for two
                        // channels) with the playback head. For example, 441000 shorts gives
                        // 220500, and with the head at 220450 the gap of 50 is under 100. The
                        // track has nearly run dry, so a lag is counted and CPU details are
                        // logged.
                        if (Math.abs((mTotalPcmDataLength / 2) - currentFrame) < 100) { // lag
                            mLagAmount++;
                            PlayerLog.error(TAG, "may lag , lag times = " + mLagAmount);
                            CpuInfoUtil.outputCpuHZToLog();
                            CpuInfoUtil.outputThreadInfoToLog();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };


    @Override
    public AudioInformation getCurrentAudioInformation() {
        return mInformation;
    }

    private MusicBand mMusicBand = null;

    @Override
    public void setMusicBand(MusicBand musicBand) {
        mMusicBand = musicBand;
    }

    @Override
    public MusicBand getMusicBand() {
        return mMusicBand;
    }

    @Override
    public int getSessionId() {
        // Returns 0 before the track is created and after the play thread releases it.
        if (mAudioTrack != null) return mAudioTrack.getAudioSessionId();
        else return 0;
    }
}
