// Stand-in for com.zlw.main.recorderlib.RecordManager (audio recorder library): records the microphone through Android's AudioRecord into a WAV file.
package com.zlw.main.recorderlib;

import android.app.Application;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.SystemClock;

import com.zlw.main.recorderlib.recorder.RecordConfig;
import com.zlw.main.recorderlib.recorder.RecordHelper;
import com.zlw.main.recorderlib.recorder.listener.RecordResultListener;
import com.zlw.main.recorderlib.recorder.listener.RecordStateListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class RecordManager {

    private static final RecordManager INSTANCE = new RecordManager();

    private RecordConfig mConfig = new RecordConfig();
    private volatile RecordHelper.RecordState mState = RecordHelper.RecordState.IDLE;
    private RecordStateListener mStateListener;
    private RecordResultListener mResultListener;
    private AudioRecord mAudioRecord;
    private Thread mThread;
    private final ByteArrayOutputStream mPcm = new ByteArrayOutputStream();

    public static RecordManager getInstance() {
        return INSTANCE;
    }

    /**
     * showLog is ignored here, whereas the library turns on its logging with it.
     */
    public void init(Application application, boolean showLog) {
        if (mConfig.getRecordDir() == null) {
            mConfig.setRecordDir(new File(application.getFilesDir(), "Record").getAbsolutePath());
        }
    }

    public void changeFormat(RecordConfig.RecordFormat format) {
        mConfig.setFormat(format);
    }

    public RecordConfig getRecordConfig() {
        return mConfig;
    }

    public void changeRecordConfig(RecordConfig config) {
        mConfig = config;
    }

    public void changeRecordDir(String recordDir) {
        mConfig.setRecordDir(recordDir);
    }

    public void setRecordStateListener(RecordStateListener listener) {
        mStateListener = listener;
    }

    public void setRecordResultListener(RecordResultListener listener) {
        mResultListener = listener;
    }

    public void start() {
        if (mState == RecordHelper.RecordState.RECORDING) return;
        int rate = mConfig.getSampleRate(), encoding = mConfig.getEncodingConfig();
        int size = Math.max(AudioRecord.getMinBufferSize(rate, AudioFormat.CHANNEL_IN_MONO, encoding), 1024);
        try {
            mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, rate, AudioFormat.CHANNEL_IN_MONO, encoding, size);
            mAudioRecord.startRecording();
        } catch (RuntimeException e) {
            if (mStateListener != null) mStateListener.onError(String.valueOf(e.getMessage()));
            return;
        }
        mPcm.reset();
        setState(RecordHelper.RecordState.RECORDING);
        AudioRecord record = mAudioRecord;
        int bytesPerSecond = rate * (encoding == AudioFormat.ENCODING_PCM_8BIT ? 1 : 2);
        mThread = new Thread(() -> {
            byte[] buf = new byte[size];
            long begin = SystemClock.elapsedRealtimeNanos(), got = 0;
            while (mState == RecordHelper.RecordState.RECORDING) {
                long due = (SystemClock.elapsedRealtimeNanos() - begin) * bytesPerSecond / 1_000_000_000L;
                int n = got > due ? 0 : record.read(buf, 0, size);
                if (n > 0) {
                    synchronized (mPcm) {
                        mPcm.write(buf, 0, n);
                    }
                    got += n;
                } else {
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }, "record");
        mThread.start();
    }

    public void stop() {
        if (mState != RecordHelper.RecordState.RECORDING) return;
        setState(RecordHelper.RecordState.STOP);
        try {
            mThread.join();
        } catch (InterruptedException ignored) {
        }
        mAudioRecord.stop();
        mAudioRecord.release();
        try {
            File file = writeWav();
            if (mResultListener != null) mResultListener.onResult(file);
            setState(RecordHelper.RecordState.FINISH);
        } catch (IOException e) {
            if (mStateListener != null) mStateListener.onError(e.getMessage());
        }
        setState(RecordHelper.RecordState.IDLE);
    }

    private void setState(RecordHelper.RecordState state) {
        mState = state;
        if (mStateListener != null) mStateListener.onStateChange(state);
    }

    private File writeWav() throws IOException {
        File dir = new File(mConfig.getRecordDir());
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File file = new File(dir, new SimpleDateFormat("'record_'yyyyMMdd_HHmmss_SSS'.wav'", Locale.US).format(new Date()));
        byte[] data;
        synchronized (mPcm) {
            data = mPcm.toByteArray();
        }
        int rate = mConfig.getSampleRate();
        int bits = mConfig.getEncodingConfig() == AudioFormat.ENCODING_PCM_8BIT ? 8 : 16;
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        header.put("RIFF".getBytes()).putInt(36 + data.length).put("WAVE".getBytes());
        header.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(rate * bits / 8).putShort((short) (bits / 8)).putShort((short) bits);
        header.put("data".getBytes()).putInt(data.length);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(header.array());
            out.write(data);
        }
        return file;
    }
}
