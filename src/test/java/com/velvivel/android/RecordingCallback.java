/*
 * Keeps counts and flags instead of audio: start stores the format, audioAvailable adds each
 * chunk's length and tracks the largest, and done or either error overload sets a flag; every int
 * result is 0. The fixed 4096-byte maximum lets tests check that the service never passes a larger
 * chunk.
 */
package com.velvivel.android;

import android.speech.tts.SynthesisCallback;

/**
 * Records what a TextToSpeechService hands to the framework's callback.
 */
class RecordingCallback implements SynthesisCallback {
	static final int MAX_BUFFER_SIZE = 4096;

	int sampleRate, audioFormat, channelCount;
	int bytes, largestChunk;
	boolean started, finished, failed;

	public int getMaxBufferSize() {
		return MAX_BUFFER_SIZE;
	}

	public int start(int sampleRateInHz, int audioFormat, int channelCount) {
		this.sampleRate = sampleRateInHz;
		this.audioFormat = audioFormat;
		this.channelCount = channelCount;
		this.started = true;
		return 0;
	}

	public int audioAvailable(byte[] buffer, int offset, int length) {
		this.bytes += length;
		this.largestChunk = Math.max(this.largestChunk, length);
		return 0;
	}

	public int done() {
		this.finished = true;
		return 0;
	}

	public void error() {
		this.failed = true;
	}

	public void error(int errorCode) {
		this.failed = true;
	}

	public boolean hasStarted() {
		return this.started;
	}

	public boolean hasFinished() {
		// A failure also counts as finished.
		return this.finished || this.failed;
	}
}
