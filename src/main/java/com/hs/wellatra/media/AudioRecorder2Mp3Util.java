package com.hs.wellatra.media;

import android.app.Activity;
import android.media.MediaRecorder;

import java.io.File;

/**
 * Records the microphone into the sound file the chat sends. The recording goes to rawPath while
 * it runs and is moved to mp3Path when it stops.
 */
public class AudioRecorder2Mp3Util {
	private final String rawPath;
	private final String mp3Path;
	private MediaRecorder recorder;

	public AudioRecorder2Mp3Util(Activity activity, String rawPath, String mp3Path) {
		this.rawPath = rawPath;
		this.mp3Path = mp3Path;
	}

	public boolean startRecording() {
		new File(rawPath).getParentFile().mkdirs();
		recorder = new MediaRecorder();
		try {
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			recorder.setOutputFile(rawPath);
			recorder.prepare();
			recorder.start();
			return true;
		} catch (Exception e) {
			recorder.release();
			recorder = null;
			return false;
		}
	}

	public boolean stopRecordingAndConvertFile() {
		if (recorder == null) {
			return false;
		}
		try {
			recorder.stop();
		} catch (RuntimeException e) {
			// stopped before any sound was taken: the previous recording is not left to be sent
			recorder.release();
			recorder = null;
			new File(mp3Path).delete();
			return false;
		}
		recorder.release();
		recorder = null;
		File mp3 = new File(mp3Path);
		mp3.delete();
		return new File(rawPath).renameTo(mp3);
	}
}
