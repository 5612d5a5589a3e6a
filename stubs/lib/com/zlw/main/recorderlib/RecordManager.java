// Stand-in for com.zlw.main.recorderlib.RecordManager (audio recorder library): no microphone here, so a recording is a silent WAV file.
package com.zlw.main.recorderlib;

import android.app.Application;
import android.media.AudioFormat;

import com.zlw.main.recorderlib.recorder.RecordConfig;
import com.zlw.main.recorderlib.recorder.RecordHelper;
import com.zlw.main.recorderlib.recorder.listener.RecordResultListener;
import com.zlw.main.recorderlib.recorder.listener.RecordStateListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

public class RecordManager {

    private static final RecordManager INSTANCE = new RecordManager();
    private static final int SILENT_MILLIS = 100;

    private RecordConfig mConfig = new RecordConfig();
    private RecordHelper.RecordState mState = RecordHelper.RecordState.IDLE;
    private RecordStateListener mStateListener;
    private RecordResultListener mResultListener;

    public static RecordManager getInstance() {
        return INSTANCE;
    }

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
        setState(RecordHelper.RecordState.RECORDING);
    }

    public void stop() {
        if (mState != RecordHelper.RecordState.RECORDING) return;
        setState(RecordHelper.RecordState.STOP);
        try {
            File file = writeSilentWav();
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

    private File writeSilentWav() throws IOException {
        File dir = new File(mConfig.getRecordDir());
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        String name = new SimpleDateFormat("'record_'yyyyMMdd_HHmmss_SSS'.wav'", Locale.US).format(new Date());
        File file = new File(dir, name);
        int sampleRate = mConfig.getSampleRate();
        int bits = mConfig.getEncodingConfig() == AudioFormat.ENCODING_PCM_8BIT ? 8 : 16;
        int blockAlign = bits / 8;
        int dataSize = sampleRate * SILENT_MILLIS / 1000 * blockAlign;
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        header.put("RIFF".getBytes()).putInt(36 + dataSize).put("WAVE".getBytes());
        header.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(sampleRate).putInt(sampleRate * blockAlign).putShort((short) blockAlign).putShort((short) bits);
        header.put("data".getBytes()).putInt(dataSize);
        byte[] samples = new byte[dataSize];
        if (bits == 8) Arrays.fill(samples, (byte) 0x80);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(header.array());
            out.write(samples);
        }
        return file;
    }
}
