/*
 * Holds the state shared by the control methods, the decode thread and the play thread: volatile
 * state flags, seek and position values, and the output format chosen for the AudioTrack.
 */
package com.tencent.mediaplayer;

/**
 * 播放器的状态，供解码线程和播放线程共享
 */
class PlayerStatus {
    volatile int mState = 0; // ui线程与生产者及消费者线程交互的状态
    volatile int mLastState = 0;
    volatile boolean mExitImmediately = false;// 是否被该命令退出
    volatile boolean mHasDecodeData = false;// 是否fill了至少一次的buffer
    volatile boolean mDecodeCompleted = false;//用于生产者标记消费者，是否可以结束。

    int mSeekPosition = 0; // 用于seek
    private boolean mDtsEnable = false;
    long mCurPosition = 0;
    long mTotalPcmDataForCalcTime = 0;//总共播放的数据量

    /* 音频相关参数 */
    int mPlayBitDept = 0;/*设定播放位深，这个说的是解码之后的，并且和audioinfo里面的不是一个概念*/
    long mPlaySample = 0;/*播放采样率*/
    int mPlayChannel = 0;/*播放的声道数目*/
}
