package com.velvivel.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/**
 * The host's part in the tests: voice files as the engine reads them (NAME.voice, whose first line
 * is its locale), preferences, service binding and waiting for background work.
 */
class TestHost {
	/**
	 * Writes NAME.voice into the engine's voice directory with en_US as its only line. An existing
	 * file is overwritten.
	 */
	static File installVoice(Context context, String name) throws IOException {
		File f = new File(VelviVelSpeechService.getVoicePath(context), name + ".voice");
		try (FileOutputStream os = new FileOutputStream(f)) {
			os.write("en_US\n".getBytes("UTF-8"));
		}
		return f;
	}

	static void setDefaultVoice(Context context, String name) {
		// commit writes synchronously, so the value is stored before the test's next step.
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putString(VelviVelVoiceService.DEFAULT_VOICE, name).commit();
	}

	/** Android's part: bindService reaches the voice service's binder. */
	static void bindVoiceService(Application app) {
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(app, VelviVelVoiceService.class),
				Robolectric.setupService(VelviVelVoiceService.class).onBind(null));
	}

	/** Runs the main looper until done holds, for five seconds at most. */
	static boolean idleUntil(BooleanSupplier done) throws InterruptedException {
		// 500 rounds with a 10 ms sleep give the five-second limit. The sleeps let background
		// threads make progress between idles.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) return true;
			Thread.sleep(10);
		}
		return false;
	}
}
