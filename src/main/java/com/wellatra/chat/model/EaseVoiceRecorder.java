/*
 * Records microphone audio to an AMR-NB file in the voice directory. While recording it posts a
 * message to the given Handler once a second, carrying the elapsed whole seconds in arg2.
 * startRecording creates the file and the recorder. Then either stopRecording keeps the file and
 * returns the length, or discardRecording deletes it. Both end the per-second messages by clearing
 * isRecording.
 */
package com.wellatra.chat.model;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;

import com.wellatra.common.utils.PathUtils;

import java.io.File;

/**
 * 录音：录到语音目录下的 amr 文件，每秒向 handler 报告已录秒数（arg2）
 */
public class EaseVoiceRecorder {
    private MediaRecorder recorder;
    private final Handler handler;
    /**
     * Read by the tick loop on the handler's thread; once it is false, no further tick is posted.
     */
    private boolean isRecording;
    private long startTime;
    private String voiceFilePath;
    private String voiceFileName;

    public EaseVoiceRecorder(Handler handler) {
        this.handler = handler;
    }

    public String startRecording(Context context) {
        try {
            // A recorder left over from an earlier start is released first, so the microphone is
            // free for the new one.
            if (recorder != null) {
                recorder.release();
            }
            // The name comes from the current millisecond, so each recording gets its own file.
            voiceFileName = "voice_" + System.currentTimeMillis() + ".amr";
            voiceFilePath = new File(PathUtils.getVoiceDir(context), voiceFileName).getAbsolutePath();
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(voiceFilePath);
            recorder.prepare();
            recorder.start();
            isRecording = true;
            startTime = System.currentTimeMillis();
            // Starts the loop only after startTime is set, so the first report covers about 1
            // second.
            tick();
        } catch (Exception e) {
            e.printStackTrace();
            isRecording = false;
            if (recorder != null) {
                recorder.release();
            }
        }
        return voiceFilePath;
    }

    /**
     * Each run posts the next one a second later, so ticks keep coming only while isRecording is
     * still true when the delay ends.
     */
    private void tick() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isRecording) {
                    Message msg = handler.obtainMessage();
                    // Whole seconds are truncated: 3,400 ms elapsed gives arg2 = 3.
                    msg.arg2 = (int) ((System.currentTimeMillis() - startTime) / 1000);
                    handler.sendMessage(msg);
                    tick();
                }
            }
        }, 1000);
    }

    /**
     * stop can throw when almost nothing was recorded; the error is swallowed so the recorder is
     * still released and the file deleted.
     */
    public void discardRecording() {
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            recorder.release();
            recorder = null;
        }
        if (voiceFilePath != null) {
            new File(voiceFilePath).delete();
        }
        isRecording = false;
    }

    /**
     * 返回录音秒数；无录音权限（未录出文件）时返回 401
     */
    public int stopRecording() {
        if (recorder != null) {
            // Cleared before stopping so any pending tick sees false and stops reporting.
            isRecording = false;
            try {
                recorder.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            recorder.release();
            recorder = null;
            File file = new File(voiceFilePath);
            // A missing or zero-length file is taken as lost microphone access, and 401 is
            // returned instead of a duration.
            if (!file.exists() || file.length() == 0) {
                return 401;
            }
            // The length is measured from startTime to now, truncated to seconds; a 0.8 s
            // recording gives 0.
            return (int) ((System.currentTimeMillis() - startTime) / 1000);
        }
        // Returns 0 when no recording was started or the last one was already stopped or
        // discarded.
        return 0;
    }

    public boolean isRecording() {
        return isRecording;
    }

    public String getVoiceFilePath() {
        return voiceFilePath;
    }

    public String getVoiceFileName() {
        return voiceFileName;
    }
}
