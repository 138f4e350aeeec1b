package com.velvivel.android;

import android.content.Context;
import android.preference.PreferenceManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Installs voice files the way the engine reads them: NAME.voice, whose first line is its locale.
 */
class TestVoices {
	static File install(Context context, String name) throws IOException {
		File f = new File(VelviVelSpeechService.getVoicePath(context), name + ".voice");
		try (FileOutputStream os = new FileOutputStream(f)) {
			os.write("en_US\n".getBytes("UTF-8"));
		}
		return f;
	}

	static void setDefaultVoice(Context context, String name) {
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putString(VelviVelVoiceService.DEFAULT_VOICE, name).commit();
	}
}
