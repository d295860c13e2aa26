package com.hs.wellatra.media;

import android.os.Environment;

import java.io.File;

/**
 * The recorded sound files in wellatra/sound on external storage.
 */
public class SoundRecorder {
	public static String getSoundPath() {
		return Environment.getExternalStorageDirectory() + "/wellatra/sound";
	}

	public boolean deleteFile(String name) {
		return new File(getSoundPath(), name).delete();
	}
}
