package com.cyvano.aries.utils.audio;

import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.lantalio.common.util.utils.GlobalContext;

import java.io.File;
import java.util.LinkedList;

/**
 * The voice-note recorder: one AAC file per init(name), recorded with pause/resume. Listeners
 * get the recorded seconds every second while recording, and once more when it stops.
 */
public class AudioRecordManagerPro {
    private static AudioRecordManagerPro sInstance;

    public interface OnAudioRecordingListener {
        void onTimeChangeRecord(long seconds, AudioRecordManagerPro manager);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnAudioRecordingListener listener;
    private MediaRecorder recorder;
    private String fileName;
    private String outputPath;
    /** Finished recordings not yet taken, newest first; a taker pops them. */
    private final LinkedList<AudioInfo> generateVoicePath = new LinkedList<>();
    private boolean recording;
    private boolean paused;
    private long recordedMillis;
    private long startedAt;

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            notifyTime();
            if (recording) handler.postDelayed(this, 1000);
        }
    };

    public static synchronized AudioRecordManagerPro getInstance() {
        if (sInstance == null) sInstance = new AudioRecordManagerPro();
        return sInstance;
    }

    public void registerOnAudioRecordListener(OnAudioRecordingListener listener) {
        this.listener = listener;
    }

    /** Prepares a new recording named fileName (the file gets an .aac suffix). */
    public void init(String fileName) {
        resetRecording();
        this.fileName = fileName;
    }

    public boolean isRecording() {
        return recording;
    }

    /** The finished recordings (length in seconds and file path) not yet taken, newest first. */
    public LinkedList<AudioInfo> getGenerateVoicePath() {
        return generateVoicePath;
    }

    /** Starts, or resumes after pauseRecording. */
    public void startRecording() {
        if (recording) return;
        try {
            if (paused && recorder != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                recorder.resume();
            } else {
                File dir = new File(GlobalContext.getAppContext().getCacheDir(), "voice");
                dir.mkdirs();
                recorder = new MediaRecorder();
                recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                outputPath = new File(dir, (fileName == null ? "voice_" + System.currentTimeMillis() : fileName) + ".aac").getAbsolutePath();
                recorder.setOutputFile(outputPath);
                recorder.prepare();
                recorder.start();
                recordedMillis = 0;
            }
            paused = false;
            recording = true;
            startedAt = System.currentTimeMillis();
            handler.post(ticker);
        } catch (Exception e) {
            releaseRecorder();
            recording = false;
            notifyTime();
        }
    }

    public void pauseRecording() {
        if (!recording || recorder == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.N) return;
        recorder.pause();
        recordedMillis += System.currentTimeMillis() - startedAt;
        recording = false;
        paused = true;
        handler.removeCallbacks(ticker);
        notifyTime();
    }

    /** Finishes the file; it is then pushed on getGenerateVoicePath. */
    public void stopRecording() {
        if (recorder == null) return;
        if (recording) recordedMillis += System.currentTimeMillis() - startedAt;
        handler.removeCallbacks(ticker);
        String path = null;
        try {
            recorder.stop();
            path = outputPath;
        } catch (Exception ignored) {
        }
        releaseRecorder();
        recording = false;
        paused = false;
        if (path != null) generateVoicePath.push(new AudioInfo((int) (recordedMillis / 1000), path));
        notifyTime();
    }

    /** Drops the current recording and the recordings not yet taken, with their files. */
    public void resetRecording() {
        handler.removeCallbacks(ticker);
        releaseRecorder();
        for (AudioInfo info : generateVoicePath) new File(info.getUri()).delete();
        generateVoicePath.clear();
        recording = false;
        paused = false;
        recordedMillis = 0;
        notifyTime();
    }

    /** Frees the recorder and forgets the listener. */
    public void releaseRecording() {
        handler.removeCallbacks(ticker);
        releaseRecorder();
        recording = false;
        paused = false;
        listener = null;
    }

    private void releaseRecorder() {
        if (recorder != null) {
            try {
                recorder.release();
            } catch (Exception ignored) {
            }
            recorder = null;
        }
    }

    private void notifyTime() {
        long millis = recordedMillis + (recording ? System.currentTimeMillis() - startedAt : 0);
        if (listener != null) listener.onTimeChangeRecord(millis / 1000, this);
    }
}
