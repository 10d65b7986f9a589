/*
 * Carries a decoder's stream description between components and across processes through an
 * Android Parcel, field by field in a fixed order. Decoders fill it with the setters; readers such
 * as AudioRecognition.getAudioBitDept read it back.
 */
package com.tencent.mediaplayer;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a decoder reports about a file: sample rate, channels, bytes per sample, duration (ms),
 * format name and bitrate.
 */
public class AudioInformation implements Parcelable {
    private long sampleRate;
    private int channels;
    /**
     * Bytes per sample, not bits; getAudioBitDept falls back to 2 when this is 0 or less.
     */
    private int bitDept;
    private long duration;
    private long playSample;
    private String format;
    private int bitrate;

    public AudioInformation() {
    }

    /**
     * Rebuilds an instance for CREATOR; the reads must follow writeToParcel's order and types
     * exactly, or every later field comes from the wrong bytes.
     */
    protected AudioInformation(Parcel in) {
        sampleRate = in.readLong();
        channels = in.readInt();
        bitDept = in.readInt();
        duration = in.readLong();
        playSample = in.readLong();
        format = in.readString();
        bitrate = in.readInt();
    }

    /**
     * Required by Parcelable: the Android runtime uses it to rebuild single instances and arrays
     * of them from a Parcel.
     */
    public static final Creator<AudioInformation> CREATOR = new Creator<AudioInformation>() {
        @Override
        public AudioInformation createFromParcel(Parcel in) {
            return new AudioInformation(in);
        }

        @Override
        public AudioInformation[] newArray(int size) {
            return new AudioInformation[size];
        }
    };

    public long getSampleRate() {
        return sampleRate;
    }

    public void setSampleRate(long sampleRate) {
        this.sampleRate = sampleRate;
    }

    public int getChannels() {
        return channels;
    }

    public void setChannels(int channels) {
        this.channels = channels;
    }

    public int getBitDept() {
        return bitDept;
    }

    public void setBitDept(int bitDept) {
        this.bitDept = bitDept;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setPlaySample(long playSample) {
        this.playSample = playSample;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public int getBitrate() {
        return bitrate;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    @Override
    public int describeContents() {
        // 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes seven values, ints between longs and a string; adding a field means adding it at
        // the same place in the Parcel constructor.
        dest.writeLong(sampleRate);
        dest.writeInt(channels);
        dest.writeInt(bitDept);
        dest.writeLong(duration);
        dest.writeLong(playSample);
        dest.writeString(format);
        dest.writeInt(bitrate);
    }

    @Override
    public String toString() {
        return "AudioInformation[format=" + format + ", sampleRate=" + sampleRate + ", channels=" + channels
                + ", bitDept=" + bitDept + ", duration=" + duration + ", bitrate=" + bitrate + "]";
    }
}
