/*
 * Robolectric tests for the CheckVoiceData activity, launched with the platform's check-TTS-data
 * intent. Each test first installs voice kal with locale en_US and binds the voice service, then
 * runs the activity until it finishes and reads its result code and result intent. A successful
 * run copies the tts/tts.dat asset into the TTS path and reports PASS; a failed copy reports FAIL,
 * and both report the available voices.
 */
package com.velvivel.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class CheckVoiceDataTest {
	private Application app;

	@Before
	public void bindVoiceService() throws Exception {
		this.app = RuntimeEnvironment.getApplication();
		TestHost.installVoice(this.app, "kal");
		TestHost.bindVoiceService(this.app);
	}

	private ShadowActivity checkVoiceData() {
		Intent intent = new Intent(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
		CheckVoiceData activity = Robolectric.buildActivity(CheckVoiceData.class, intent).setup().get();
		// Work the activity posted to the main looper runs here, before the test checks that it
		// has finished.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
		return shadowOf(activity);
	}

	@Test
	public void installsTheTtsFilesAndListsTheVoices() throws Exception {
		File copied = new File(VelviVelSpeechService.getTTSPath(this.app), "tts.dat");
		copied.delete();

		ShadowActivity result = checkVoiceData();
		assertEquals(TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, result.getResultCode());
		assertEquals("[eng-USA-kal]",
				result.getResultIntent().getStringArrayListExtra("availableVoices").toString());
		try (InputStream asset = this.app.getAssets().open("tts/tts.dat")) {
			assertArrayEquals(asset.readAllBytes(), Files.readAllBytes(copied.toPath()));
		}

		// An identical file is not copied again.
		copied.setLastModified(1000000000000L);
		assertEquals(TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, checkVoiceData().getResultCode());
		assertEquals(1000000000000L, copied.lastModified());
	}

	@Test
	public void failsWhenTheTtsFilesCannotBeCopied() {
		File copied = new File(VelviVelSpeechService.getTTSPath(this.app), "tts.dat");
		copied.delete();
		// Recreating the path as a directory makes the copy of tts.dat fail.
		copied.mkdirs();

		ShadowActivity result = checkVoiceData();
		assertEquals(TextToSpeech.Engine.CHECK_VOICE_DATA_FAIL, result.getResultCode());
		assertEquals("[eng-USA-kal]",
				result.getResultIntent().getStringArrayListExtra("availableVoices").toString());
	}
}
