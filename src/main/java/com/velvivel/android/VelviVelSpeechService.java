package com.velvivel.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.preference.PreferenceManager;
import android.speech.tts.SynthesisCallback;
import android.speech.tts.SynthesisRequest;
import android.speech.tts.TextToSpeech;
import android.speech.tts.TextToSpeechService;
import android.util.Log;

import com.velvivel.libtts.Channel;
import com.velvivel.libtts.MTChannel;
import com.velvivel.libtts.MTLogger;
import com.velvivel.libtts.MTVoice;
import com.velvivel.libtts.Phrase;
import com.velvivel.libtts.libtts2;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * TextToSpeech Engine / Android Speech Service.
 */
public class VelviVelSpeechService extends TextToSpeechService implements
		OnSharedPreferenceChangeListener {

	/**
	 * Tag for logs and stuff.
	 */
	private static final String TAG = "VelviVelSpeechService";

	/**
	 * This is a single opened channel. It is opened once and kept open until the service is
	 * destroyed; synthesized phrases are freed after use.
	 */
	private MTChannel channel;

	/**
	 * Loads the libraries.
	 */
	static {
		// The native libraries must be loaded before any libtts2 call, so loading is done at class
		// initialisation.
		loadLibraries();
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// Registers for default-voice changes; it is unregistered in onDestroy.
		PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
				.registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Remove oneself as preference change listener.
		PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
				.unregisterOnSharedPreferenceChangeListener(this);

		// Close the channel and free the voice that synthesis opened.
		synchronized (this) {
			if (this.channel != null) {
				libtts2.channelClose(this.channel);
				this.channel = null;
			}
			if (this.voice != null) {
				libtts2.voiceDelete(this.voice);
				this.voice = null;
			}
		}
	}

	/**
	 * Reloads the voice on a background thread when the default voice changes.
	 */
	@Override
	public void onSharedPreferenceChanged(
			final SharedPreferences sharedPreferences, final String key) {
		Log.i(TAG, "onSharedPreferenceChanged: key=" + key);

		// A change in default voice requires loading the voice.
		if (VelviVelVoiceService.DEFAULT_VOICE.equals(key)) {
			Log.i(TAG, "starting voice load thread");
			new Thread(new Runnable() {
				@Override
				public void run() {
					Log.i(TAG, "voiceLoad presync");
					// This locks the service, so the reload waits for channelOpen and synthesis.
					synchronized (VelviVelSpeechService.this) {
						Log.i(TAG, "running voiceLoad");
						voiceLoad();
					}
				}
			}).start();
		}
	}

	/**
	 * Loads all the VelviVel native libraries.
	 */
	public static void loadLibraries() {
		// Kept in dependency order: each library is loaded after those it links against, ending
		// with tts2.
		System.loadLibrary("pcre");
		System.loadLibrary("xml2");
		System.loadLibrary("cu");
		System.loadLibrary("cwav");
		System.loadLibrary("cstat");
		System.loadLibrary("cdsp");
		System.loadLibrary("chmm");
		System.loadLibrary("tts2");
	}

	/**
	 * Returns the absolute path to the TTS engine files.
	 * 
	 * @return the absolute path to the TTS engine files.
	 */
	protected static File getTTSPath(Context context) {
		// Returns null when external storage is unavailable; callers check for null before using
		// it.
		return context.getExternalFilesDir("tts");
	}

	/**
	 * Returns the absolute path to the voice files.
	 * 
	 * @return the absolute path to the voice files.
	 */
	protected static File getVoicePath(Context context) {
		return context.getExternalFilesDir("voices");
	}

	/**
	 * Creates a default global MTLogger if none exists yet.
	 * 
	 * @param context
	 *            the context.
	 */
	protected static void createLogger(Context context) {
		// Only one global logger is created per process, however many services call this.
		if (libtts2.loggerGetGlobal() == null) {
			MTLogger l = libtts2.loggerNewDefault();
			libtts2.loggerSetGlobal(l);
		}
	}

	/**
	 * Open channel. If channel is already open this is a no-op.
	 */
	private void channelOpen() {
		Log.i(TAG, "channelOpen");
		synchronized (this) {
			Log.i(TAG, "got lock");

			// TTS and Voice files.
			VelviVelSpeechService.createLogger(this);
			File path = getTTSPath(this);
			// Nothing is opened until the TTS files have been copied to external storage.
			if (path != null && path.exists()) {

				// Set environment
				libtts2.libttsSetEnv("HOME", getExternalFilesDir("")
						.getAbsolutePath());

				// Open the channel.
				if (this.channel == null) {
					// Opened once; later calls skip this, so a failed open is retried on the next
					// call.
					this.channel = libtts2.channelOpenReadOnlyIn(null,
							path.getAbsolutePath());
					if (this.channel != null) {

						// Set the voice path.
						Log.i(TAG, "channel opened");
						libtts2.channelSetVoicePath(this.channel,
								getVoicePath(this).getAbsolutePath());

						// Load the voice.
						voiceLoad();

					} else {
						Log.e(TAG, "failed opening channel");
					}
				}

			}
		}
	}

	/**
	 * Load a voice in the current channel for the default voice.
	 */
	private void voiceLoad() {
		voiceLoad(null);
	}

	/**
	 * MTVoice object representing the voice to perform synthesis.
	 */
	private MTVoice voice;

	/**
	 * Load a voice in the current channel from name. There is only one voice
	 * loaded per channel.
	 * 
	 * @param v
	 *            the voice name to load or null to load the default voice
	 */
	private void voiceLoad(String v) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);

		// Load default voice if not specified.
		if (v == null) {
			v = prefs.getString(VelviVelVoiceService.DEFAULT_VOICE, null);
		}

		Log.i(TAG, "voiceLoad v=" + v);

		// Only load when a voice name is known.
		if (v != null) {

			// Load the voice.
			Log.i(TAG, "voiceLoad starting w/ channel=" + this.channel);
			try {
				// A native failure is logged and the previous voice, if any, is kept in
				// this.voice.
				this.voice = libtts2.voiceLoad(this.channel, v);
			} catch (Throwable t) {
				Log.e(TAG, "", t);
			}
			Log.i(TAG, "voiceLoad complete");

			// Voice loaded OK.
			if (this.voice != null) {
				Log.i(TAG, "voice loaded: " + v);
				libtts2.channelSetVoice(this.channel, this.voice);
				libtts2.channelSetPlaying(this.channel, 0);
				// After a voice is set the channel is reset to not playing and switched to the
				// phrase queue used by textToPhrases.
				libtts2.channelUsePhraseQueue(this.channel, 'y');
			} else {
				Log.e(TAG, "failed loading voice " + v);
			}
		}

		Log.i(TAG, "voiceLoad exit");
	}

	/**
	 * Converts SynthesisRequest speechRate (where 100 is default rate) to
	 * libtts speakingRate (where 0 is default rate).
	 * @param request the synthesis request.
	 * @return the channel speaking rate.
	 */
	private float synthesisRequestSpeechRateToChannelSpeakingRate(SynthesisRequest request) {
		Log.i(TAG, "synthesisRequestSpeechRateToChannelSpeakingRate");
		// Every 20 units of Android rate is one libtts unit, e.g. 100 gives 0, 200 gives 5, 60
		// gives -2.
		return (request.getSpeechRate() - 100) / 20.0f; 
	}

	/**
	 * Main synthesis method.
	 */
	@Override
	protected synchronized void onSynthesizeText(SynthesisRequest request,
			SynthesisCallback callback) {
		Log.i(TAG, "onSynthesizeText@" + request.getSpeechRate() +  ": " + request.getText());

		channelOpen();

		// If the request names a different voice than the current one, load it.
		if (request.getVariant() != null && !request.getVariant().equals("")) {
			if (this.voice == null
					|| !request.getVariant().equals(
							libtts2.voiceGetName(this.voice))) {
				voiceLoad(request.getVariant());
			}
		}

		// No voice loaded: report an error.
		if (this.voice == null) {
			callback.error();
		} else {

			libtts2.channelSetSpeakingRate(this.channel, synthesisRequestSpeechRateToChannelSpeakingRate(request));
			
			// 16 kHz, 16-bit PCM, one channel.
			callback.start(16 * 1000, 2, 1);

			Channel channel = new Channel(this.channel);

			Log.i(TAG, "iterating phrases");
			for (Phrase p : channel.textToPhrases(request.getText())) {
				short[] sa = p.getSamples();
				byte[] ba = new byte[sa.length * 2];
				ByteBuffer bb = ByteBuffer.wrap(ba);
				// Android expects 16-bit PCM little-endian, whatever the platform byte order.
				bb.order(ByteOrder.LITTLE_ENDIAN);
				for (short s : sa)
					bb.putShort(s);

				// Hand the audio over in chunks no larger than the callback's
				// maximum buffer size.
				int maxbuf = callback.getMaxBufferSize();
				// E.g. 10000 bytes with maxbuf 4096 are sent as 4096, 4096 and 1808.
				for (int i = 0; i < ba.length; i += maxbuf) {
					// Don't write past ba end.
					int len = Math.min(maxbuf, ba.length - i);
					callback.audioAvailable(ba, i, len);
				}

				// Frees each phrase's native samples once they have been handed to the callback.
				p.free();
			}

			libtts2.channelFlush(this.channel);
			callback.done();
		}
	}

	/**
	 * Returns the language this service provides: English, with no country
	 * or variant.
	 * 
	 * @return an array of the ISO 639-2/T language code, country code and
	 *         variant.
	 */
	@Override
	protected String[] onGetLanguage() {
		Log.i(TAG, "onGetLanguage");
		// Reports only English with no country or variant, whatever voice is loaded.
		return new String[] { "eng", "", "" };
	}

	/**
	 * Reports every language as available.
	 * 
	 * @param arg0
	 *            the 3-letter ISO 639-2/T code.
	 * @param arg1
	 *            the 3-letter ISO 3166 code for the country/region.
	 * @param arg2
	 *            freeform string representing the locale variant.
	 * @return always TextToSpeech.LANG_COUNTRY_AVAILABLE.
	 */
	@Override
	protected int onIsLanguageAvailable(String arg0, String arg1, String arg2) {
		Log.i(TAG, "onIsLanguageAvailable");
		return TextToSpeech.LANG_COUNTRY_AVAILABLE;
	}

	/**
	 * Load a language or language + variant together.
	 * 
	 * @param lang
	 *            the 3-letter ISO 639-2/T code.
	 * @param country
	 *            the 3-letter ISO 3166 code for the country/region.
	 * @param variant
	 *            freeform string representing the locale variant.
	 * @return always TextToSpeech.LANG_COUNTRY_AVAILABLE.
	 */
	@Override
	protected int onLoadLanguage(String lang, String country, String variant) {
		Log.i(TAG, "onLoadLanguage");
		return TextToSpeech.LANG_COUNTRY_AVAILABLE;
	}

	/**
	 * Called when synthesis is to be stopped; only logs the call.
	 */
	@Override
	protected void onStop() {
		Log.i(TAG, "onStop");
	}
}
