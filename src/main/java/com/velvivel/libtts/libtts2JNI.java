/*
 * Declares the Java entry points into a native text-to-speech library. Every member is a static
 * native method with no Java body, so each call runs code in a native library that must already be
 * loaded, because this class loads nothing itself. The methods create and free native objects,
 * step through linked structures such as phones, words and syllables, set up and drive channels,
 * load voices and dictionaries, and read integer constants for stages, log states, log streams and
 * synthesis engines. Native objects are referred to by long values, and a method that acts on an
 * existing object takes both the long and its typed Java wrapper.
 */
package com.velvivel.libtts;

/**
 * Holds no fields and needs no instances. Callers reach every method through the class name, and
 * final on a static method only stops a subclass from hiding it.
 */
public class libtts2JNI {
  /**
   * Java never checks the long before passing it on, so it must be a value obtained from a
   * matching native call such as new_MTPhrase.
   */
  public final static native void delete_MTPhrase(long jarg1);
  public final static native long new_MTPhrase();
  /**
   * The first two arguments name the same phrase twice, once as a long and once as its wrapper.
   * The int goes to native code unchanged.
   */
  public final static native long phraseToInvSentence(long jarg1, MTPhrase jarg1_, int jarg2);
  public final static native long phraseFirstPhone(long jarg1, MTPhrase jarg1_);
  public final static native int phraseCountPhones(long jarg1, MTPhrase jarg1_);
  /**
   * Nothing in Java compares the index with phraseCountPhones, so the range check, if there is
   * one, happens in native code.
   */
  public final static native long phraseGetPhoneByIndex(long jarg1, MTPhrase jarg1_, int jarg2);
  public final static native int phraseGetSampleCount(long jarg1, MTPhrase jarg1_);
  /**
   * Gives back an ordinary Java short array rather than a long, so the caller gets 16-bit signed
   * samples as Java data with no native object to free. phraseGetSampleCount is a separate call.
   */
  public final static native short[] phraseGetSamples(long jarg1, MTPhrase jarg1_);
  public final static native long phraseGetWordAtSampleOffset(long jarg1, MTPhrase jarg1_, int jarg2);
  public final static native void phraseMarkForDeletion(long jarg1, MTPhrase jarg1_, int jarg2);
  /**
   * Each *_get method asks the native library for its constant on every call because Java caches
   * nothing, so code that uses a value in a loop can keep it in a local or a field.
   */
  public final static native int STAGE_PTS_get();
  public final static native int STAGE_TTP_get();
  public final static native int STAGE_ITT_get();
  public final static native int STAGE_STW_get();
  public final static native int STAGE_ALL_get();
  public final static native int STAGE_POST_get();
  public final static native long dictionaryNew(int jarg1);
  public final static native long dictionaryLoadFile(int jarg1, long jarg2, int jarg3);
  /**
   * The two loaders differ only in how they name the dump: this one takes a long, and the next
   * takes a Java String that the native side receives as a jstring.
   */
  public final static native long dictionaryLoadDump(long jarg1);
  public final static native long dictionaryLoadDumpByFilename(String jarg1);
  /**
   * Both dump methods take the dictionary as long plus wrapper and a second long for the
   * destination. Java applies no check to either.
   */
  public final static native void dictionaryDump(long jarg1, MTDict jarg1_, long jarg2);
  public final static native void dictionaryDumpText(long jarg1, MTDict jarg1_, long jarg2);
  public final static native long dictionaryEntryNew(long jarg1, int jarg2);
  public final static native void delete_MTDict(long jarg1);
  public final static native long new_MTDictEntry();
  public final static native void delete_MTDictEntry(long jarg1);
  /**
   * The log state getters are separate native calls. Their values, and whether they fall in any
   * order, are fixed only on the native side.
   */
  public final static native int LOG_STATE_PTS_LOAD_get();
  public final static native int LOG_STATE_PTS_PROSODY_get();
  public final static native int LOG_STATE_PTS_BEGIN_get();
  public final static native int LOG_STATE_PTS_FIND_PATH_get();
  public final static native int LOG_STATE_PTS_CONCATENATE_get();
  public final static native int LOG_STATE_PTS_DISTORTION_get();
  public final static native int LOG_STATE_PTS_SPEAK_get();
  public final static native int LOG_STATE_PTS_CANDIDATES_get();
  public final static native int LOG_STATE_PTS_ALGO_get();
  public final static native int LOG_STATE_PTS_END_get();
  public final static native int LOG_STATE_TTP_MORPHOLOGY_get();
  public final static native int LOG_STATE_TTP_SYNTAX_get();
  public final static native int LOG_STATE_TTP_PHONOLOGY_get();
  public final static native int LOG_STATE_TTP_TRANSCRIPTION_get();
  public final static native int LOG_STATE_TTP_SUMMARY_get();
  public final static native int LOG_STATE_TTP_BEGIN_get();
  public final static native int LOG_STATE_TTP_END_get();
  public final static native int LOG_STATE_STW_BEGIN_get();
  public final static native int LOG_STATE_STW_PLAY_get();
  public final static native int LOG_STATE_STW_END_get();
  public final static native int LOG_STATE_ITT_PASS1_get();
  public final static native int LOG_STATE_ITT_PASS2_get();
  public final static native int LOG_STATE_ITT_REGEX_get();
  public final static native int LOG_STATE_ITT_BEGIN_get();
  public final static native int LOG_STATE_ITT_END_get();
  public final static native int LOG_NUM_STATES_get();
  public final static native int LOG_STATE_LOCK_get();
  public final static native int LOG_STATE_TIMING_get();
  public final static native int LOG_STATE_CONFIG_get();
  public final static native int LOG_STATE_CHANNEL_get();
  public final static native int LOG_STATE_DISTORTION_get();
  public final static native int LOG_STATE_QUEUE_get();
  public final static native int LOG_STATE_END_get();
  public final static native long new_MTLogger();
  public final static native void delete_MTLogger(long jarg1);
  /**
   * loggerNew takes three long values and loggerNewPaths takes three Strings, so the two create a
   * logger from different kinds of input.
   */
  public final static native long loggerNew(long jarg1, long jarg2, long jarg3);
  public final static native long loggerNewSyslog(String jarg1);
  public final static native long loggerNewDefault();
  public final static native long loggerNewPaths(String jarg1, String jarg2, String jarg3);
  /**
   * The char argument is Java's unsigned 16-bit type and reaches native code as a jchar. Its
   * meaning is decided there.
   */
  public final static native void loggerDelete(long jarg1, MTLogger jarg1_, char jarg2);
  public final static native void loggerSetImportanceThreshold(long jarg1, MTLogger jarg1_, int jarg2, int jarg3);
  /**
   * Takes the logger plus four ints passed in the order given. Swapping two of them compiles
   * without error, because all four have the same type.
   */
  public final static native void loggerSetStateRange(long jarg1, MTLogger jarg1_, int jarg2, int jarg3, int jarg4, int jarg5);
  public final static native int loggerIsPrintingState(long jarg1, MTLogger jarg1_, int jarg2);
  public final static native void loggerAcquireFiles(long jarg1, MTLogger jarg1_);
  public final static native void loggerReleaseFiles(long jarg1, MTLogger jarg1_);
  /**
   * loggerGetGlobal and loggerSetGlobal work on a logger held on the native side. Java keeps no
   * copy, so each get crosses into native code again.
   */
  public final static native long loggerGetGlobal();
  public final static native void loggerSetGlobal(long jarg1, MTLogger jarg1_);
  public final static native int LOG_STREAM_ERROR_get();
  public final static native int LOG_STREAM_DEBUG_get();
  public final static native int LOG_STREAM_INFO_get();
  public final static native int LOG_STREAM_ANY_get();
  public final static native int LOG_NUM_STREAMS_get();
  public final static native long new_MTTextHandle();
  public final static native void delete_MTTextHandle(long jarg1);
  public final static native long textHandleNew();
  public final static native void textHandleDelete(long jarg1, MTTextHandle jarg1_);
  public final static native float textHandleGetProgress(long jarg1, MTTextHandle jarg1_);
  public final static native void textHandleSetSentenceName(long jarg1, MTTextHandle jarg1_, String jarg2);
  /**
   * The data is given as a long plus an int, and textHandleGetData returns a long for a long key,
   * so neither direction moves Java objects.
   */
  public final static native void textHandleSetData(long jarg1, MTTextHandle jarg1_, long jarg2, int jarg3);
  public final static native long textHandleGetData(long jarg1, MTTextHandle jarg1_, long jarg2);
  public final static native void textHandleStartComputingDistortion(long jarg1, MTTextHandle jarg1_);
  /**
   * Unlike the start call, this takes a voice as long plus wrapper, so the caller needs a voice in
   * hand before stopping.
   */
  public final static native void textHandleStopComputingDistortion(long jarg1, MTTextHandle jarg1_, long jarg2, MTVoice jarg2_);
  public final static native long new_MTSentence();
  public final static native void delete_MTSentence(long jarg1);
  public final static native long new_MTSyllable();
  public final static native void delete_MTSyllable(long jarg1);
  /**
   * Each step returns a long, which a caller wraps again to keep walking. What value ends the
   * chain is decided by native code.
   */
  public final static native long syllableNext(long jarg1, MTSyllable jarg1_);
  public final static native long syllablePrev(long jarg1, MTSyllable jarg1_);
  public final static native long new_MTSubstring();
  public final static native void delete_MTSubstring(long jarg1);
  public final static native void substringFreeText(String jarg1);
  public final static native String substringGetText(long jarg1, MTSubstring jarg1_);
  public final static native String substringGetRaw(long jarg1, MTSubstring jarg1_);
  public final static native int substringGetLength(long jarg1, MTSubstring jarg1_);
  public final static native long new_MTWord();
  public final static native void delete_MTWord(long jarg1);
  public final static native long wordNext(long jarg1, MTWord jarg1_);
  public final static native long wordPrev(long jarg1, MTWord jarg1_);
  /**
   * Returns a String, not a boolean or int, so callers test its content, or null, rather than a
   * flag.
   */
  public final static native String wordIsMark(long jarg1, MTWord jarg1_);
  public final static native long new_MTWordEntry();
  public final static native void delete_MTWordEntry(long jarg1);
  public final static native long wordEntryNew();
  public final static native long new_MTChannel();
  public final static native void delete_MTChannel(long jarg1);
  /**
   * The open variants differ only in their String arguments: none, a name, two Strings, or a name
   * for the read-only, read-write or write-only mode. Each returns a long for the new channel.
   */
  public final static native long channelOpenAnonymous();
  public final static native long channelOpenReadOnly(String jarg1);
  public final static native long channelOpenReadOnlyIn(String jarg1, String jarg2);
  public final static native long channelOpen(String jarg1);
  public final static native long channelOpenWriteOnly(String jarg1);
  public final static native void channelUseDeaccentContentWords(long jarg1, MTChannel jarg1_, char jarg2);
  public final static native void channelClose(long jarg1, MTChannel jarg1_);
  public final static native void channelCloseInputTextQueue(long jarg1, MTChannel jarg1_);
  public final static native void channelStartRecording(long jarg1, MTChannel jarg1_, String jarg2);
  public final static native void channelStopRecording(long jarg1, MTChannel jarg1_);
  public final static native long channelGetVoice(long jarg1, MTChannel jarg1_);
  public final static native void channelSetVoice(long jarg1, MTChannel jarg1_, long jarg2, MTVoice jarg2_);
  /**
   * Java passes arrays by reference, so native code can read or write the elements of the int
   * array, and the caller sees any writes after the call returns.
   */
  public final static native String[] channelListVoices(long jarg1, MTChannel jarg1_, int[] jarg2, long jarg3);
  public final static native void channelLoadVoiceDictionary(long jarg1, MTChannel jarg1_, String jarg2);
  public final static native void channelLoadDictionary(long jarg1, MTChannel jarg1_, String jarg2);
  public final static native void channelSetTextSeparatorChar(long jarg1, MTChannel jarg1_, char jarg2);
  public final static native void channelSetSpeaking(long jarg1, MTChannel jarg1_, int jarg2);
  public final static native void channelSetPlaying(long jarg1, MTChannel jarg1_, int jarg2);
  /**
   * channelSetVolume takes an int while channelGetVolume returns a float, so a value written does
   * not come back in the same Java type.
   */
  public final static native void channelSetVolume(long jarg1, MTChannel jarg1_, int jarg2);
  public final static native int channelGetPitch(long jarg1, MTChannel jarg1_);
  public final static native void channelSetPitch(long jarg1, MTChannel jarg1_, int jarg2);
  /**
   * Speaking rate has two separate getter and setter pairs, a WPM pair and a plain pair, both
   * using float.
   */
  public final static native float channelGetSpeakingRateWPM(long jarg1, MTChannel jarg1_);
  public final static native void channelSetSpeakingRateWPM(long jarg1, MTChannel jarg1_, float jarg2);
  public final static native float channelGetVolume(long jarg1, MTChannel jarg1_);
  public final static native float channelGetSpeakingRate(long jarg1, MTChannel jarg1_);
  public final static native void channelSetSpeakingRate(long jarg1, MTChannel jarg1_, float jarg2);
  /**
   * Both extra arguments are plain longs, so no Java object or callback crosses the boundary here.
   */
  public final static native void channelPushDictionaryFunction(long jarg1, MTChannel jarg1_, long jarg2, long jarg3);
  public final static native void channelSetUnpronounceableSymbol(long jarg1, MTChannel jarg1_, String jarg2);
  public final static native void channelSetXMLEscape(long jarg1, MTChannel jarg1_, char jarg2);
  public final static native void channelSetNumAudioChannels(long jarg1, MTChannel jarg1_, int jarg2);
  public final static native void channelSetAudioAPI(long jarg1, MTChannel jarg1_, int jarg2);
  public final static native void channelSetAudioUpsample(long jarg1, MTChannel jarg1_, int jarg2);
  /**
   * channelKill, channelStart, channelStop, channelWait and channelFlush take only the channel and
   * return nothing, so no result reports success. channelIsWorking returns an int that callers
   * inspect.
   */
  public final static native void channelKill(long jarg1, MTChannel jarg1_);
  public final static native void channelStart(long jarg1, MTChannel jarg1_);
  public final static native void channelStop(long jarg1, MTChannel jarg1_);
  public final static native void channelWait(long jarg1, MTChannel jarg1_);
  public final static native int channelIsWorking(long jarg1, MTChannel jarg1_);
  public final static native void channelFlush(long jarg1, MTChannel jarg1_);
  /**
   * The three input setters share a tail of a long plus an MTTextHandle wrapper, and they differ
   * in whether the source is given as a long, a file name or the text itself.
   */
  public final static native void channelSetInputStream(long jarg1, MTChannel jarg1_, long jarg2, long jarg3, MTTextHandle jarg3_);
  public final static native void channelSetInputFileName(long jarg1, MTChannel jarg1_, String jarg2, long jarg3, MTTextHandle jarg3_);
  public final static native void channelSetInputText(long jarg1, MTChannel jarg1_, String jarg2, long jarg3, MTTextHandle jarg3_);
  /**
   * Returns a long rather than a wrapper, so each result has to be wrapped before it is used with
   * other methods.
   */
  public final static native long channelPollSentenceQueueBlocking(long jarg1, MTChannel jarg1_);
  public final static native void channelProcessCommandStream(long jarg1, MTChannel jarg1_, long jarg2);
  public final static native void channelProcessBatchStream(long jarg1, MTChannel jarg1_, long jarg2);
  public final static native void channelSetSynthesisEngine(long jarg1, MTChannel jarg1_, int jarg2);
  public final static native void channelSetDurationModel(long jarg1, MTChannel jarg1_, int jarg2);
  public final static native void channelSetF0Model(long jarg1, MTChannel jarg1_, int jarg2);
  public final static native void channelSetNgramTagger(long jarg1, MTChannel jarg1_, int jarg2);
  public final static native void channelSetPOSWeights(long jarg1, MTChannel jarg1_, float jarg2, float jarg3, float jarg4);
  /**
   * Get and set both take a BackEndConfig as long plus wrapper and return nothing, so the get call
   * fills the object it is given.
   */
  public final static native void channelGetBackEndConfig(long jarg1, MTChannel jarg1_, long jarg2, BackEndConfig jarg2_);
  public final static native void channelSetBackEndConfig(long jarg1, MTChannel jarg1_, long jarg2, BackEndConfig jarg2_);
  public final static native void channelSetBackEndConfigDefaults(long jarg1, MTChannel jarg1_);
  /**
   * Reads one setting by String key as a double. The parse call below takes a key and a value as
   * Strings and returns a char.
   */
  public final static native double channelGetBackEndConfigValue(long jarg1, MTChannel jarg1_, String jarg2);
  public final static native char channelParseBackEndConfigValue(long jarg1, MTChannel jarg1_, String jarg2, String jarg3);
  public final static native String channelGetBasePath(long jarg1, MTChannel jarg1_);
  public final static native void channelSetVoicePath(long jarg1, MTChannel jarg1_, String jarg2);
  public final static native void channelWriteRegistry(long jarg1, MTChannel jarg1_, int jarg2);
  public final static native void channelLoadRegistry(long jarg1, MTChannel jarg1_);
  public final static native void channelLoadRegistryNoVoice(long jarg1, MTChannel jarg1_);
  public final static native void channelUseJackServer(long jarg1, MTChannel jarg1_, String jarg2);
  public final static native void channelUsePhraseQueue(long jarg1, MTChannel jarg1_, char jarg2);
  /**
   * The blocking and non-blocking polls are distinct native entry points with the same signature,
   * so only the name shows which one a caller gets.
   */
  public final static native long channelPollPhraseQueueBlocking(long jarg1, MTChannel jarg1_);
  public final static native long channelPollPhraseQueue(long jarg1, MTChannel jarg1_);
  public final static native String libttsGetVersion();
  public final static native String libttsGetAllVersions();
  public final static native void libttsSetEnv(String jarg1, String jarg2);
  /**
   * Takes the text, an int and a channel, and returns the result as a Java String, so no native
   * object comes back to free.
   */
  public final static native String libttsTranscribe(String jarg1, int jarg2, long jarg3, MTChannel jarg3_);
  public final static native long voiceLoad(long jarg1, MTChannel jarg1_, String jarg2);
  public final static native long voiceLoadConfig(long jarg1, MTChannel jarg1_, String jarg2);
  public final static native String voiceGetLocale(long jarg1, MTVoice jarg1_);
  public final static native String voiceGetName(long jarg1, MTVoice jarg1_);
  public final static native String voiceGetDescription(long jarg1, MTVoice jarg1_);
  public final static native void voiceDelete(long jarg1, MTVoice jarg1_);
  public final static native String[] voiceListSentences(long jarg1, MTVoice jarg1_, long jarg2);
  public final static native void voicePrintConfig(long jarg1, MTVoice jarg1_, long jarg2);
  public final static native void voiceIgnoreSentence(long jarg1, MTVoice jarg1_, String jarg2);
  public final static native void voiceUnignoreSentence(long jarg1, MTVoice jarg1_, String jarg2);
  /**
   * The argument order is String, int, channel as long plus wrapper, int, int. The three ints
   * share a type, so a wrong order would still compile.
   */
  public final static native void voiceComputeDistortion(long jarg1, MTVoice jarg1_, String jarg2, int jarg3, long jarg4, MTChannel jarg4_, int jarg5, int jarg6);
  public final static native long new_MTVoice();
  public final static native void delete_MTVoice(long jarg1);
  public final static native long new_MTDict();
  public final static native long phonePrev(long jarg1, MTPhone jarg1_);
  public final static native long phoneNext(long jarg1, MTPhone jarg1_);
  public final static native long new_MTPhone();
  public final static native void delete_MTPhone(long jarg1);
  public final static native long new_InvFile();
  public final static native void delete_InvFile(long jarg1);
  /**
   * Opening for reading and opening for writing both take a path String and return a long for the
   * file. invFileClose takes that file back as long plus wrapper.
   */
  public final static native long invFileOpenRead(String jarg1);
  public final static native long invFileOpenWrite(String jarg1);
  /**
   * Returns an int result from native code, while invFileRead returns a long for each sentence it
   * reads.
   */
  public final static native int invFileWrite(long jarg1, InvFile jarg1_, long jarg2, InvSentence jarg2_);
  public final static native long invFileRead(long jarg1, InvFile jarg1_);
  public final static native void invFileClose(long jarg1, InvFile jarg1_);
  public final static native long new_InvSentence();
  public final static native void delete_InvSentence(long jarg1);
  /**
   * There are two entry points for freeing an InvSentence: delete_InvSentence takes only the long,
   * and invSentenceDelete also takes the wrapper.
   */
  public final static native void invSentenceDelete(long jarg1, InvSentence jarg1_);
  public final static native long new_BackEndConfig();
  public final static native void delete_BackEndConfig(long jarg1);
  public final static native long backEndConfigNew();
  public final static native void backEndConfigDelete(long jarg1, BackEndConfig jarg1_);
  /**
   * A separate native getter from LOG_STATE_PTS_LOAD_get. Nothing here says whether the two return
   * the same value.
   */
  public final static native int LOG_STATE_PT_LOAD_get();
  /**
   * These getters return int values, the same Java type that channelSetSynthesisEngine accepts.
   */
  public final static native int SYNTHESIS_ENGINE_HMMSYN_get();
  public final static native int SYNTHESIS_ENGINE_HMMCAT_get();
  public final static native int SYNTHESIS_ENGINE_PCAT_get();
}
