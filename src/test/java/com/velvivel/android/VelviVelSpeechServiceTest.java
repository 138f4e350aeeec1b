/*
 * Robolectric tests that drive VelviVelSpeechService's onSynthesizeText directly with a
 * two-sentence text and a RecordingCallback. They check the audio format, chunk size and byte
 * count when a default voice is set, the effect of the speech rate, that a request without a
 * default voice fails unless its language variant names an installed voice, and that setting the
 * default voice later makes a running service load it.
 */
package com.velvivel.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.AudioFormat;
import android.os.Bundle;
import android.speech.tts.SynthesisRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class VelviVelSpeechServiceTest {
	/** Two sentences; the engine gives 800 samples, 1600 bytes, a character at rate 100. */
	private static final String TEXT = "Hello there. How are you?";

	private Context context;

	@Before
	public void installVoice() throws Exception {
		this.context = RuntimeEnvironment.getApplication();
		TestHost.installVoice(this.context, "kal");
	}

	private static RecordingCallback speak(VelviVelSpeechService service, int rate, String variant) {
		SynthesisRequest request = new SynthesisRequest(TEXT, new Bundle());
		// setSpeechRate and setLanguage are not public, so reflection sets them; the variant
		// argument carries a voice name.
		ReflectionHelpers.callInstanceMethod(request, "setSpeechRate", ClassParameter.from(int.class, rate));
		ReflectionHelpers.callInstanceMethod(request, "setLanguage", ClassParameter.from(String.class, "eng"),
				ClassParameter.from(String.class, "USA"), ClassParameter.from(String.class, variant));
		RecordingCallback callback = new RecordingCallback();
		service.onSynthesizeText(request, callback);
		return callback;
	}

	@Test
	public void speaksTextWithTheDefaultVoiceInChunksAtTheRequestedRate() {
		TestHost.setDefaultVoice(this.context, "kal");
		VelviVelSpeechService service = Robolectric.setupService(VelviVelSpeechService.class);

		RecordingCallback normal = speak(service, 100, "");
		assertFalse(normal.failed);
		assertEquals(16000, normal.sampleRate);
		assertEquals(AudioFormat.ENCODING_PCM_16BIT, normal.audioFormat);
		// The service reports 16 kHz, 16-bit, mono PCM.
		assertEquals(1, normal.channelCount);
		assertTrue(normal.largestChunk <= RecordingCallback.MAX_BUFFER_SIZE);
		// 25 characters times 800 samples times 2 bytes gives 40000 bytes.
		assertEquals(TEXT.length() * 800 * 2, normal.bytes);
		assertTrue(normal.finished);

		RecordingCallback fast = speak(service, 200, "");
		assertTrue(fast.finished);
		// Rate 200 only has to give fewer bytes; no exact ratio is required.
		assertTrue(fast.bytes > 0 && fast.bytes < normal.bytes);
	}

	@Test
	public void withoutDefaultVoiceOnlyARequestNamingAVoiceIsSpoken() {
		VelviVelSpeechService service = Robolectric.setupService(VelviVelSpeechService.class);

		RecordingCallback unnamed = speak(service, 100, "");
		assertTrue(unnamed.failed);
		assertFalse(unnamed.started);

		RecordingCallback unknown = speak(service, 100, "nobody");
		assertTrue(unknown.failed);

		RecordingCallback named = speak(service, 100, "kal");
		assertFalse(named.failed);
		assertEquals(TEXT.length() * 800 * 2, named.bytes);
	}

	@Test
	public void settingTheDefaultVoiceWhileRunningReloadsIt() throws Exception {
		VelviVelSpeechService service = Robolectric.setupService(VelviVelSpeechService.class);
		// The service starts with no default voice, so speaking fails first.
		assertTrue(speak(service, 100, "").failed);

		// The service loads the voice on a thread of its own, which waits while a synthesis holds
		// the service.
		synchronized (service) {
			TestHost.setDefaultVoice(this.context, "kal");
			Thread.sleep(300);
			// Java monitors are reentrant, so this speak runs while the lock is held, and it fails
			// because the loader thread cannot finish yet.
			assertTrue(speak(service, 100, "").failed);
		}
		// After the lock is released the reload completes, and speaking retries until the full
		// 40000 bytes come back.
		assertTrue(TestHost.idleUntil(() -> speak(service, 100, "").bytes == TEXT.length() * 800 * 2));
	}
}
