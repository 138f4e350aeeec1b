/*
 * Stand-in for the engine's native library tts2 (libtts2JNI), which is not to be had here.
 * It holds only the natives that the app's jobs call, and renders speech plainly:
 * - a voice is a file NAME.EXT in the channel's voice path whose first line is the voice's POSIX
 *   locale (such as en_US); files ending in .unpack are markers, not voices;
 * - closing the input queue turns the text given to the channel into phrases, one a sentence
 *   (split at . ! ? and line ends), and only when a voice is set; each character gives 1/20 s at
 *   16 kHz, a tone whose pitch follows the character for letters and digits and silence for the
 *   rest, the length divided by 2^(rate/5);
 * - phrases go to the phrase queue when it is in use, and to the WAV file while recording.
 */
#include <jni.h>

#include <ctype.h>
#include <dirent.h>
#include <math.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>

#define FN(name) JNICALL Java_com_velvivel_libtts_libtts2JNI_##name
#define CONSTANT(name, value) JNIEXPORT jint FN(name##_1get)(JNIEnv *env, jclass cls) { return value; }

#define SAMPLE_RATE 16000
#define PATH_SIZE 4096

typedef struct phrase {
	struct phrase *next;
	jsize count;
	jshort samples[];
} phrase;

typedef struct voice {
	char name[256];
	char locale[64];
} voice;

typedef struct channel {
	char voicePath[PATH_SIZE];
	voice *voice;
	float rate;
	int usePhraseQueue;
	jchar *text;
	jsize textLength;
	phrase *head, *tail;
	FILE *recording;
	uint32_t recordedBytes;
} channel;

typedef struct logger {
	int unused;
} logger;

static logger *globalLogger;

CONSTANT(LOG_1STREAM_1ANY, 0)
CONSTANT(LOG_1STREAM_1INFO, 1)
CONSTANT(LOG_1STREAM_1ERROR, 2)
CONSTANT(LOG_1STREAM_1DEBUG, 3)
CONSTANT(LOG_1NUM_1STREAMS, 4)
CONSTANT(LOG_1STATE_1QUEUE, 0)
CONSTANT(LOG_1STATE_1ITT_1BEGIN, 1)
CONSTANT(LOG_1STATE_1ITT_1PASS1, 2)
CONSTANT(LOG_1STATE_1ITT_1PASS2, 3)
CONSTANT(LOG_1STATE_1ITT_1REGEX, 4)
CONSTANT(LOG_1STATE_1ITT_1END, 5)
CONSTANT(LOG_1STATE_1TTP_1BEGIN, 6)
CONSTANT(LOG_1STATE_1TTP_1MORPHOLOGY, 7)
CONSTANT(LOG_1STATE_1TTP_1SYNTAX, 8)
CONSTANT(LOG_1STATE_1TTP_1PHONOLOGY, 9)
CONSTANT(LOG_1STATE_1TTP_1SUMMARY, 10)
CONSTANT(LOG_1STATE_1TTP_1TRANSCRIPTION, 11)
CONSTANT(LOG_1STATE_1TTP_1END, 12)
CONSTANT(LOG_1STATE_1PTS_1BEGIN, 13)
CONSTANT(LOG_1STATE_1PTS_1LOAD, 14)
CONSTANT(LOG_1STATE_1PTS_1ALGO, 15)
CONSTANT(LOG_1STATE_1PTS_1PROSODY, 16)
CONSTANT(LOG_1STATE_1PTS_1CANDIDATES, 17)
CONSTANT(LOG_1STATE_1PTS_1FIND_1PATH, 18)
CONSTANT(LOG_1STATE_1PTS_1DISTORTION, 19)
CONSTANT(LOG_1STATE_1PTS_1CONCATENATE, 20)
CONSTANT(LOG_1STATE_1PTS_1SPEAK, 21)
CONSTANT(LOG_1STATE_1PTS_1END, 22)
CONSTANT(LOG_1STATE_1STW_1BEGIN, 23)
CONSTANT(LOG_1STATE_1STW_1PLAY, 24)
CONSTANT(LOG_1STATE_1STW_1END, 25)
CONSTANT(LOG_1STATE_1PT_1LOAD, 26)
CONSTANT(LOG_1STATE_1LOCK, 27)
CONSTANT(LOG_1STATE_1TIMING, 28)
CONSTANT(LOG_1STATE_1CHANNEL, 29)
CONSTANT(LOG_1STATE_1CONFIG, 30)
CONSTANT(LOG_1STATE_1DISTORTION, 31)
CONSTANT(LOG_1STATE_1END, 32)
CONSTANT(LOG_1NUM_1STATES, 33)
CONSTANT(SYNTHESIS_1ENGINE_1PCAT, 0)
CONSTANT(SYNTHESIS_1ENGINE_1HMMCAT, 1)
CONSTANT(SYNTHESIS_1ENGINE_1HMMSYN, 2)
CONSTANT(STAGE_1ITT, 1)
CONSTANT(STAGE_1TTP, 2)
CONSTANT(STAGE_1PTS, 4)
CONSTANT(STAGE_1STW, 8)
CONSTANT(STAGE_1POST, 16)
CONSTANT(STAGE_1ALL, 31)

JNIEXPORT jlong FN(loggerGetGlobal)(JNIEnv *env, jclass cls) {
	return (jlong) (intptr_t) globalLogger;
}

JNIEXPORT jlong FN(loggerNewDefault)(JNIEnv *env, jclass cls) {
	return (jlong) (intptr_t) calloc(1, sizeof(logger));
}

JNIEXPORT void FN(loggerSetGlobal)(JNIEnv *env, jclass cls, jlong log, jobject log_) {
	globalLogger = (logger *) (intptr_t) log;
}

JNIEXPORT void FN(libttsSetEnv)(JNIEnv *env, jclass cls, jstring key, jstring value) {
	const char *k = (*env)->GetStringUTFChars(env, key, NULL);
	const char *v = (*env)->GetStringUTFChars(env, value, NULL);
	setenv(k, v, 1);
	(*env)->ReleaseStringUTFChars(env, key, k);
	(*env)->ReleaseStringUTFChars(env, value, v);
}

/* Opens a channel on the directory of the TTS files; 0 when path is not a directory. */
JNIEXPORT jlong FN(channelOpenReadOnlyIn)(JNIEnv *env, jclass cls, jstring name, jstring path) {
	const char *p = (*env)->GetStringUTFChars(env, path, NULL);
	struct stat st;
	int isDir = stat(p, &st) == 0 && S_ISDIR(st.st_mode);
	(*env)->ReleaseStringUTFChars(env, path, p);
	return isDir ? (jlong) (intptr_t) calloc(1, sizeof(channel)) : 0;
}

#define CHANNEL ((channel *) (intptr_t) ch)

JNIEXPORT void FN(channelSetVoicePath)(JNIEnv *env, jclass cls, jlong ch, jobject ch_, jstring path) {
	if (!ch) return;
	const char *p = (*env)->GetStringUTFChars(env, path, NULL);
	snprintf(CHANNEL->voicePath, PATH_SIZE, "%s", p);
	(*env)->ReleaseStringUTFChars(env, path, p);
}

/* Puts the voice name of file in name and returns 1 when file in dir is a voice. */
static int voiceFile(const char *dir, const char *file, char *name, size_t size) {
	char path[PATH_SIZE];
	struct stat st;
	const char *dot = strrchr(file, '.');
	if (!dot || dot == file || strcmp(dot, ".unpack") == 0) return 0;
	snprintf(path, sizeof path, "%s/%s", dir, file);
	if (stat(path, &st) != 0 || !S_ISREG(st.st_mode)) return 0;
	snprintf(name, size, "%.*s", (int) (dot - file), file);
	return 1;
}

static int compareNames(const void *a, const void *b) {
	return strcmp(*(char * const *) a, *(char * const *) b);
}

JNIEXPORT jobjectArray FN(channelListVoices)(JNIEnv *env, jclass cls, jlong ch, jobject ch_,
		jintArray synthEngineCapable, jlong numVoices) {
	char **names = NULL;
	jsize n = 0;
	DIR *d = ch ? opendir(CHANNEL->voicePath) : NULL;
	struct dirent *e;
	char name[256];
	while (d && (e = readdir(d))) {
		if (voiceFile(CHANNEL->voicePath, e->d_name, name, sizeof name)) {
			names = realloc(names, (n + 1) * sizeof *names);
			names[n++] = strdup(name);
		}
	}
	if (d) closedir(d);
	qsort(names, n, sizeof *names, compareNames);
	jobjectArray out = (*env)->NewObjectArray(env, n, (*env)->FindClass(env, "java/lang/String"), NULL);
	for (jsize i = 0; i < n; i++) {
		(*env)->SetObjectArrayElement(env, out, i, (*env)->NewStringUTF(env, names[i]));
		free(names[i]);
	}
	free(names);
	if (numVoices) *(int *) (intptr_t) numVoices = n;
	return out;
}

/* Loads the voice called name from the channel's voice path; 0 when there is none. */
static jlong loadVoice(JNIEnv *env, jlong ch, jstring jname) {
	if (!ch) return 0;
	voice *v = NULL;
	const char *wanted = (*env)->GetStringUTFChars(env, jname, NULL);
	DIR *d = opendir(CHANNEL->voicePath);
	struct dirent *e;
	char name[256], path[PATH_SIZE];
	while (!v && d && (e = readdir(d))) {
		if (voiceFile(CHANNEL->voicePath, e->d_name, name, sizeof name) && strcmp(name, wanted) == 0) {
			snprintf(path, sizeof path, "%s/%s", CHANNEL->voicePath, e->d_name);
			FILE *f = fopen(path, "r");
			if (!f) continue;
			v = calloc(1, sizeof(voice));
			snprintf(v->name, sizeof v->name, "%s", name);
			if (fgets(v->locale, sizeof v->locale, f)) v->locale[strcspn(v->locale, "\r\n")] = 0;
			fclose(f);
		}
	}
	if (d) closedir(d);
	(*env)->ReleaseStringUTFChars(env, jname, wanted);
	return (jlong) (intptr_t) v;
}

JNIEXPORT jlong FN(voiceLoadConfig)(JNIEnv *env, jclass cls, jlong ch, jobject ch_, jstring name) {
	return loadVoice(env, ch, name);
}

JNIEXPORT jlong FN(voiceLoad)(JNIEnv *env, jclass cls, jlong ch, jobject ch_, jstring name) {
	return loadVoice(env, ch, name);
}

JNIEXPORT jstring FN(voiceGetName)(JNIEnv *env, jclass cls, jlong v, jobject v_) {
	return (*env)->NewStringUTF(env, ((voice *) (intptr_t) v)->name);
}

JNIEXPORT jstring FN(voiceGetLocale)(JNIEnv *env, jclass cls, jlong v, jobject v_) {
	return (*env)->NewStringUTF(env, ((voice *) (intptr_t) v)->locale);
}

JNIEXPORT void FN(channelSetVoice)(JNIEnv *env, jclass cls, jlong ch, jobject ch_, jlong v, jobject v_) {
	CHANNEL->voice = (voice *) (intptr_t) v;
}

/* The stand-in has no audio device: nothing is ever played. */
JNIEXPORT void FN(channelSetPlaying)(JNIEnv *env, jclass cls, jlong ch, jobject ch_, jint playing) {
}

JNIEXPORT void FN(channelUsePhraseQueue)(JNIEnv *env, jclass cls, jlong ch, jobject ch_, jchar yes) {
	CHANNEL->usePhraseQueue = yes == 'y';
}

JNIEXPORT void FN(channelSetSpeakingRate)(JNIEnv *env, jclass cls, jlong ch, jobject ch_, jfloat rate) {
	CHANNEL->rate = rate;
}

JNIEXPORT void FN(channelSetInputText)(JNIEnv *env, jclass cls, jlong ch, jobject ch_, jstring text,
		jlong handle, jobject handle_) {
	jsize n = (*env)->GetStringLength(env, text);
	CHANNEL->text = realloc(CHANNEL->text, (CHANNEL->textLength + n) * sizeof(jchar));
	(*env)->GetStringRegion(env, text, 0, n, CHANNEL->text + CHANNEL->textLength);
	CHANNEL->textLength += n;
}

static void putLE(unsigned char *p, uint32_t value, int bytes) {
	for (int i = 0; i < bytes; i++) p[i] = (unsigned char) (value >> (8 * i));
}

/* Writes the header of a 16 kHz mono 16-bit PCM WAV file holding dataBytes of samples. */
static void writeWavHeader(FILE *f, uint32_t dataBytes) {
	unsigned char h[44];
	memcpy(h, "RIFF", 4);
	putLE(h + 4, 36 + dataBytes, 4);
	memcpy(h + 8, "WAVEfmt ", 8);
	putLE(h + 16, 16, 4);
	putLE(h + 20, 1, 2);
	putLE(h + 22, 1, 2);
	putLE(h + 24, SAMPLE_RATE, 4);
	putLE(h + 28, SAMPLE_RATE * 2, 4);
	putLE(h + 32, 2, 2);
	putLE(h + 34, 16, 2);
	memcpy(h + 36, "data", 4);
	putLE(h + 40, dataBytes, 4);
	fseek(f, 0, SEEK_SET);
	fwrite(h, 1, sizeof h, f);
}

/* Renders one sentence of n characters into a phrase, and queues or records it. */
static void renderSentence(channel *c, const jchar *s, jsize n) {
	jsize perChar = (jsize) (SAMPLE_RATE / 20 / pow(2.0, c->rate / 5.0));
	phrase *p = calloc(1, sizeof(phrase) + (size_t) n * perChar * sizeof(jshort));
	p->count = n * perChar;
	for (jsize i = 0; i < n; i++) {
		if (s[i] >= 128 || !isalnum(s[i])) continue;
		double pitch = 200.0 + 10.0 * (tolower(s[i]) - '0');
		for (jsize k = 0; k < perChar; k++)
			p->samples[i * perChar + k] = (jshort) (8000.0 * sin(2.0 * M_PI * pitch * k / SAMPLE_RATE));
	}
	if (c->recording) {
		unsigned char b[2];
		for (jsize k = 0; k < p->count; k++) {
			putLE(b, (uint16_t) p->samples[k], 2);
			fwrite(b, 1, 2, c->recording);
		}
		c->recordedBytes += 2 * p->count;
	}
	if (!c->usePhraseQueue) {
		free(p);
	} else if (c->tail) {
		c->tail = c->tail->next = p;
	} else {
		c->head = c->tail = p;
	}
}

JNIEXPORT void FN(channelCloseInputTextQueue)(JNIEnv *env, jclass cls, jlong ch, jobject ch_) {
	channel *c = CHANNEL;
	jsize start = 0;
	for (jsize i = 0; c->voice && i < c->textLength; i++) {
		jchar t = c->text[i];
		if (t == '.' || t == '!' || t == '?' || t == '\n' || t == '\r' || i == c->textLength - 1) {
			renderSentence(c, c->text + start, i + 1 - start);
			start = i + 1;
		}
	}
	c->textLength = 0;
}

/* Synthesis is done when the input queue closes, so there is nothing to wait for. */
JNIEXPORT void FN(channelWait)(JNIEnv *env, jclass cls, jlong ch, jobject ch_) {
}

JNIEXPORT jlong FN(channelPollPhraseQueueBlocking)(JNIEnv *env, jclass cls, jlong ch, jobject ch_) {
	phrase *p = CHANNEL->head;
	if (p) {
		CHANNEL->head = p->next;
		if (!p->next) CHANNEL->tail = NULL;
	}
	return (jlong) (intptr_t) p;
}

JNIEXPORT jshortArray FN(phraseGetSamples)(JNIEnv *env, jclass cls, jlong ph, jobject ph_) {
	phrase *p = (phrase *) (intptr_t) ph;
	jshortArray out = (*env)->NewShortArray(env, p->count);
	(*env)->SetShortArrayRegion(env, out, 0, p->count, p->samples);
	return out;
}

JNIEXPORT void FN(phraseMarkForDeletion)(JNIEnv *env, jclass cls, jlong ph, jobject ph_, jint stage) {
	free((phrase *) (intptr_t) ph);
}

/* Drops the text and the phrases still pending. */
JNIEXPORT void FN(channelFlush)(JNIEnv *env, jclass cls, jlong ch, jobject ch_) {
	phrase *p;
	while ((p = CHANNEL->head)) {
		CHANNEL->head = p->next;
		free(p);
	}
	CHANNEL->tail = NULL;
	CHANNEL->textLength = 0;
}

/* Frees the channel with its text and pending phrases; the voice it was given stays. */
JNIEXPORT void FN(channelClose)(JNIEnv *env, jclass cls, jlong ch, jobject ch_) {
	Java_com_velvivel_libtts_libtts2JNI_channelFlush(env, cls, ch, ch_);
	if (CHANNEL->recording) fclose(CHANNEL->recording);
	free(CHANNEL->text);
	free(CHANNEL);
}

JNIEXPORT void FN(voiceDelete)(JNIEnv *env, jclass cls, jlong v, jobject v_) {
	free((voice *) (intptr_t) v);
}

JNIEXPORT void FN(channelStartRecording)(JNIEnv *env, jclass cls, jlong ch, jobject ch_, jstring path) {
	const char *p = (*env)->GetStringUTFChars(env, path, NULL);
	CHANNEL->recording = fopen(p, "wb");
	CHANNEL->recordedBytes = 0;
	if (CHANNEL->recording) writeWavHeader(CHANNEL->recording, 0);
	(*env)->ReleaseStringUTFChars(env, path, p);
}

JNIEXPORT void FN(channelStopRecording)(JNIEnv *env, jclass cls, jlong ch, jobject ch_) {
	if (!CHANNEL->recording) return;
	writeWavHeader(CHANNEL->recording, CHANNEL->recordedBytes);
	fclose(CHANNEL->recording);
	CHANNEL->recording = NULL;
}
