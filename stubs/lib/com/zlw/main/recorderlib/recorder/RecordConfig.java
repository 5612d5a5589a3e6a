// Stand-in for com.zlw.main.recorderlib (audio recorder library): format and sample settings of a recording.
package com.zlw.main.recorderlib.recorder;

import android.media.AudioFormat;

public class RecordConfig {

    public enum RecordFormat {
        /**
         * Only WAV exists here, while the library's enum also offers PCM and MP3.
         */
        WAV
    }

    private RecordFormat mFormat = RecordFormat.WAV;
    private int mSampleRate = 16000;
    private int mEncodingConfig = AudioFormat.ENCODING_PCM_16BIT;
    private String mRecordDir;

    public RecordFormat getFormat() {
        return mFormat;
    }

    public RecordConfig setFormat(RecordFormat format) {
        mFormat = format;
        return this;
    }

    public int getSampleRate() {
        return mSampleRate;
    }

    public RecordConfig setSampleRate(int sampleRate) {
        mSampleRate = sampleRate;
        return this;
    }

    public int getEncodingConfig() {
        return mEncodingConfig;
    }

    public RecordConfig setEncodingConfig(int encodingConfig) {
        mEncodingConfig = encodingConfig;
        return this;
    }

    public String getRecordDir() {
        return mRecordDir;
    }

    public RecordConfig setRecordDir(String recordDir) {
        mRecordDir = recordDir;
        return this;
    }
}
