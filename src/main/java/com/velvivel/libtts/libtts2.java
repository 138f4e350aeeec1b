/*
 * Exposes a native text-to-speech library to Java as static methods on one class, each forwarding
 * straight to the same-named native method of libtts2JNI with no checks or logic of its own.
 * Channels, voices, phrases, loggers, text handles, dictionaries and inv files live on the native
 * side and travel through Java as wrapper objects, whose raw address is read with getCPtr before
 * each call. Methods that yield a native object turn a zero address into null, and otherwise build
 * a fresh wrapper with false as the second constructor argument. Because of that, two calls can
 * return distinct Java objects for the same native object. This class tracks no lifetimes: release
 * goes through explicit calls such as voiceDelete, backEndConfigDelete, loggerDelete,
 * textHandleDelete, invSentenceDelete and invFileClose.
 */
package com.velvivel.libtts;

/**
 * Holds no state of its own. Implementing libtts2Constants makes those constants reachable through
 * this class name as well.
 */
public class libtts2 implements libtts2Constants {
  /**
   * Opens a channel by name. A zero address from the native side comes back as null, so check the
   * result before handing it to any channel method.
   */
  public static MTChannel channelOpen(String name) {
    long cPtr = libtts2JNI.channelOpen(name);
    return (cPtr == 0) ? null : new MTChannel(cPtr, false);
  }

  public static MTChannel channelOpenReadOnly(String name) {
    long cPtr = libtts2JNI.channelOpenReadOnly(name);
    return (cPtr == 0) ? null : new MTChannel(cPtr, false);
  }

  /**
   * Same null-on-zero contract as channelOpen. The path is forwarded exactly as given, with no
   * normalising or existence check on the Java side.
   */
  public static MTChannel channelOpenReadOnlyIn(String name, String path) {
    long cPtr = libtts2JNI.channelOpenReadOnlyIn(name, path);
    return (cPtr == 0) ? null : new MTChannel(cPtr, false);
  }

  public static MTChannel channelOpenWriteOnly(String name) {
    long cPtr = libtts2JNI.channelOpenWriteOnly(name);
    return (cPtr == 0) ? null : new MTChannel(cPtr, false);
  }

  /**
   * Takes no name at all. A null result still means the native side returned a zero address.
   */
  public static MTChannel channelOpenAnonymous() {
    long cPtr = libtts2JNI.channelOpenAnonymous();
    return (cPtr == 0) ? null : new MTChannel(cPtr, false);
  }

  public static void channelLoadRegistryNoVoice(MTChannel channel) {
    // Both the raw address and the wrapper itself are passed. Every argument typed as one of the
    // MT, BackEndConfig, InvFile or InvSentence wrappers follows this pair pattern throughout the
    // class.
    libtts2JNI.channelLoadRegistryNoVoice(MTChannel.getCPtr(channel), channel);
  }

  public static void channelLoadRegistry(MTChannel channel) {
    libtts2JNI.channelLoadRegistry(MTChannel.getCPtr(channel), channel);
  }

  /**
   * The verbose flag is a plain int forwarded unchanged, so any meaning of particular values is
   * decided natively.
   */
  public static void channelWriteRegistry(MTChannel channel, int verbose) {
    libtts2JNI.channelWriteRegistry(MTChannel.getCPtr(channel), channel, verbose);
  }

  public static void channelStop(MTChannel channel) {
    libtts2JNI.channelStop(MTChannel.getCPtr(channel), channel);
  }

  public static void channelStart(MTChannel channel) {
    libtts2JNI.channelStart(MTChannel.getCPtr(channel), channel);
  }

  public static void channelClose(MTChannel channel) {
    libtts2JNI.channelClose(MTChannel.getCPtr(channel), channel);
  }

  public static void channelWait(MTChannel channel) {
    libtts2JNI.channelWait(MTChannel.getCPtr(channel), channel);
  }

  public static void channelKill(MTChannel channel) {
    libtts2JNI.channelKill(MTChannel.getCPtr(channel), channel);
  }

  public static void channelFlush(MTChannel channel) {
    libtts2JNI.channelFlush(MTChannel.getCPtr(channel), channel);
  }

  public static void channelSetVoice(MTChannel channel, MTVoice voice) {
    // Sends two wrapper pairs, the channel first and then the voice, each as address plus object.
    libtts2JNI.channelSetVoice(MTChannel.getCPtr(channel), channel, MTVoice.getCPtr(voice), voice);
  }

  public static MTVoice channelGetVoice(MTChannel channel) {
    // Wraps the returned address in a new MTVoice on every call. Two results compared with == are
    // therefore different objects even when they refer to the same native voice.
    long cPtr = libtts2JNI.channelGetVoice(MTChannel.getCPtr(channel), channel);
    return (cPtr == 0) ? null : new MTVoice(cPtr, false);
  }

  public static int channelIsWorking(MTChannel channel) {
    // Returns the native int as is rather than a boolean, so treat it as the native side defines
    // it.
    return libtts2JNI.channelIsWorking(MTChannel.getCPtr(channel), channel);
  }

  public static String channelGetBasePath(MTChannel channel) {
    return libtts2JNI.channelGetBasePath(MTChannel.getCPtr(channel), channel);
  }

  public static void channelSetVoicePath(MTChannel channel, String path) {
    libtts2JNI.channelSetVoicePath(MTChannel.getCPtr(channel), channel, path);
  }

  public static String[] channelListVoices(MTChannel channel, int[] synthEngineCapable, SWIGTYPE_p_int numVoices) {
    // The synthEngineCapable Java array is passed straight through, while numVoices travels only
    // as a raw address with no wrapper object. The voice names come back as a Java String array
    // built by the native method.
    return libtts2JNI.channelListVoices(MTChannel.getCPtr(channel), channel, synthEngineCapable, SWIGTYPE_p_int.getCPtr(numVoices));
  }

  public static MTVoice voiceLoad(MTChannel channel, String name) {
    // Loads a voice for the given channel by name, returning null when the native side yields a
    // zero address.
    long cPtr = libtts2JNI.voiceLoad(MTChannel.getCPtr(channel), channel, name);
    return (cPtr == 0) ? null : new MTVoice(cPtr, false);
  }

  public static MTVoice voiceLoadConfig(MTChannel channel, String name) {
    long cPtr = libtts2JNI.voiceLoadConfig(MTChannel.getCPtr(channel), channel, name);
    return (cPtr == 0) ? null : new MTVoice(cPtr, false);
  }

  public static void voiceDelete(MTVoice voice) {
    libtts2JNI.voiceDelete(MTVoice.getCPtr(voice), voice);
  }

  public static String voiceGetDescription(MTVoice voice) {
    return libtts2JNI.voiceGetDescription(MTVoice.getCPtr(voice), voice);
  }

  public static String voiceGetName(MTVoice voice) {
    return libtts2JNI.voiceGetName(MTVoice.getCPtr(voice), voice);
  }

  public static String voiceGetLocale(MTVoice voice) {
    return libtts2JNI.voiceGetLocale(MTVoice.getCPtr(voice), voice);
  }

  public static String[] voiceListSentences(MTVoice voice, SWIGTYPE_p_int numSentences) {
    // Mirrors channelListVoices: the count goes out as a bare address from the SWIGTYPE_p_int
    // wrapper, and the names return as a String array.
    return libtts2JNI.voiceListSentences(MTVoice.getCPtr(voice), voice, SWIGTYPE_p_int.getCPtr(numSentences));
  }

  public static void voiceIgnoreSentence(MTVoice voice, String filename) {
    libtts2JNI.voiceIgnoreSentence(MTVoice.getCPtr(voice), voice, filename);
  }

  public static void voiceUnignoreSentence(MTVoice voice, String filename) {
    libtts2JNI.voiceUnignoreSentence(MTVoice.getCPtr(voice), voice, filename);
  }

  public static void voiceComputeDistortion(MTVoice voice, String filePath, int invOrBatch, MTChannel channel, int debug, int nproc) {
    // Argument order matters here: the voice pair comes first, then the path and invOrBatch, then
    // the channel pair, then debug and nproc, all ints forwarded unchanged.
    libtts2JNI.voiceComputeDistortion(MTVoice.getCPtr(voice), voice, filePath, invOrBatch, MTChannel.getCPtr(channel), channel, debug, nproc);
  }

  public static void voicePrintConfig(MTVoice voice, SWIGTYPE_p_FILE file) {
    // SWIGTYPE_p_FILE wrappers carry a native stream address. Only that address is passed, never
    // the wrapper object, unlike the MT types.
    libtts2JNI.voicePrintConfig(MTVoice.getCPtr(voice), voice, SWIGTYPE_p_FILE.getCPtr(file));
  }

  public static void channelSetInputStream(MTChannel channel, SWIGTYPE_p_FILE stream, MTTextHandle handle) {
    // One of three ways to feed input into a channel: a native stream, a file name or a text
    // string. Each form also takes an MTTextHandle, such as one from textHandleNew, passed as
    // address plus object.
    libtts2JNI.channelSetInputStream(MTChannel.getCPtr(channel), channel, SWIGTYPE_p_FILE.getCPtr(stream), MTTextHandle.getCPtr(handle), handle);
  }

  public static void channelSetInputFileName(MTChannel channel, String fileName, MTTextHandle handle) {
    libtts2JNI.channelSetInputFileName(MTChannel.getCPtr(channel), channel, fileName, MTTextHandle.getCPtr(handle), handle);
  }

  public static void channelSetInputText(MTChannel channel, String text, MTTextHandle handle) {
    libtts2JNI.channelSetInputText(MTChannel.getCPtr(channel), channel, text, MTTextHandle.getCPtr(handle), handle);
  }

  public static void channelCloseInputTextQueue(MTChannel channel) {
    libtts2JNI.channelCloseInputTextQueue(MTChannel.getCPtr(channel), channel);
  }

  public static void channelProcessCommandStream(MTChannel channel, SWIGTYPE_p_FILE stream) {
    libtts2JNI.channelProcessCommandStream(MTChannel.getCPtr(channel), channel, SWIGTYPE_p_FILE.getCPtr(stream));
  }

  public static void channelProcessBatchStream(MTChannel channel, SWIGTYPE_p_FILE stream) {
    libtts2JNI.channelProcessBatchStream(MTChannel.getCPtr(channel), channel, SWIGTYPE_p_FILE.getCPtr(stream));
  }

  public static void channelUsePhraseQueue(MTChannel channel, char yes) {
    // The flag is a Java char, 16 bits wide, forwarded without conversion. The same char
    // convention is used by channelSetXMLEscape, channelUseDeaccentContentWords and loggerDelete.
    libtts2JNI.channelUsePhraseQueue(MTChannel.getCPtr(channel), channel, yes);
  }

  public static MTPhrase channelPollPhraseQueue(MTChannel channel) {
    // Returns null whenever the native poll yields a zero address. Callers therefore cannot tell
    // an empty queue from any other zero result by this return alone.
    long cPtr = libtts2JNI.channelPollPhraseQueue(MTChannel.getCPtr(channel), channel);
    return (cPtr == 0) ? null : new MTPhrase(cPtr, false);
  }

  public static MTPhrase channelPollPhraseQueueBlocking(MTChannel channel) {
    long cPtr = libtts2JNI.channelPollPhraseQueueBlocking(MTChannel.getCPtr(channel), channel);
    return (cPtr == 0) ? null : new MTPhrase(cPtr, false);
  }

  public static MTSentence channelPollSentenceQueueBlocking(MTChannel channel) {
    // Uses the same null-on-zero wrapping as the phrase polls, but produces an MTSentence instead
    // of an MTPhrase.
    long cPtr = libtts2JNI.channelPollSentenceQueueBlocking(MTChannel.getCPtr(channel), channel);
    return (cPtr == 0) ? null : new MTSentence(cPtr, false);
  }

  public static void channelSetSpeaking(MTChannel channel, int speaking) {
    libtts2JNI.channelSetSpeaking(MTChannel.getCPtr(channel), channel, speaking);
  }

  public static void channelSetPlaying(MTChannel channel, int playing) {
    libtts2JNI.channelSetPlaying(MTChannel.getCPtr(channel), channel, playing);
  }

  public static void channelStartRecording(MTChannel channel, String path) {
    libtts2JNI.channelStartRecording(MTChannel.getCPtr(channel), channel, path);
  }

  public static void channelStopRecording(MTChannel channel) {
    libtts2JNI.channelStopRecording(MTChannel.getCPtr(channel), channel);
  }

  public static void channelLoadDictionary(MTChannel channel, String dictionaryFile) {
    libtts2JNI.channelLoadDictionary(MTChannel.getCPtr(channel), channel, dictionaryFile);
  }

  public static void channelLoadVoiceDictionary(MTChannel channel, String path) {
    libtts2JNI.channelLoadVoiceDictionary(MTChannel.getCPtr(channel), channel, path);
  }

  public static void channelSetPOSWeights(MTChannel channel, float unigramWeight, float bigramWeight, float trigramWeight) {
    // Passes the three float weights in unigram, bigram, trigram order. They are not normalised
    // here, so their sum is whatever the caller gives.
    libtts2JNI.channelSetPOSWeights(MTChannel.getCPtr(channel), channel, unigramWeight, bigramWeight, trigramWeight);
  }

  public static void channelSetXMLEscape(MTChannel channel, char yes) {
    libtts2JNI.channelSetXMLEscape(MTChannel.getCPtr(channel), channel, yes);
  }

  public static void channelUseDeaccentContentWords(MTChannel channel, char yes) {
    libtts2JNI.channelUseDeaccentContentWords(MTChannel.getCPtr(channel), channel, yes);
  }

  public static void channelPushDictionaryFunction(MTChannel channel, SWIGTYPE_p_f_p_char_p_void__p__tmp05 fun, SWIGTYPE_p_void context) {
    // The function pointer and its context both go across as raw addresses from their SWIGTYPE
    // wrappers. No Java object is kept alongside them in the call.
    libtts2JNI.channelPushDictionaryFunction(MTChannel.getCPtr(channel), channel, SWIGTYPE_p_f_p_char_p_void__p__tmp05.getCPtr(fun), SWIGTYPE_p_void.getCPtr(context));
  }

  public static void channelSetTextSeparatorChar(MTChannel channel, char sep) {
    libtts2JNI.channelSetTextSeparatorChar(MTChannel.getCPtr(channel), channel, sep);
  }

  public static void channelSetUnpronounceableSymbol(MTChannel channel, String symbol) {
    libtts2JNI.channelSetUnpronounceableSymbol(MTChannel.getCPtr(channel), channel, symbol);
  }

  public static void channelSetNgramTagger(MTChannel channel, int n) {
    libtts2JNI.channelSetNgramTagger(MTChannel.getCPtr(channel), channel, n);
  }

  public static void channelSetSpeakingRate(MTChannel channel, float rate) {
    libtts2JNI.channelSetSpeakingRate(MTChannel.getCPtr(channel), channel, rate);
  }

  public static float channelGetSpeakingRate(MTChannel channel) {
    return libtts2JNI.channelGetSpeakingRate(MTChannel.getCPtr(channel), channel);
  }

  public static void channelSetSpeakingRateWPM(MTChannel channel, float rate) {
    libtts2JNI.channelSetSpeakingRateWPM(MTChannel.getCPtr(channel), channel, rate);
  }

  public static float channelGetSpeakingRateWPM(MTChannel channel) {
    return libtts2JNI.channelGetSpeakingRateWPM(MTChannel.getCPtr(channel), channel);
  }

  public static void channelSetVolume(MTChannel channel, int vol) {
    // The setter takes an int, while channelGetVolume below returns a float. A value read back can
    // therefore carry a fraction that cannot be passed to this setter without a cast.
    libtts2JNI.channelSetVolume(MTChannel.getCPtr(channel), channel, vol);
  }

  public static float channelGetVolume(MTChannel channel) {
    return libtts2JNI.channelGetVolume(MTChannel.getCPtr(channel), channel);
  }

  public static void channelSetPitch(MTChannel channel, int pitch) {
    libtts2JNI.channelSetPitch(MTChannel.getCPtr(channel), channel, pitch);
  }

  public static int channelGetPitch(MTChannel channel) {
    return libtts2JNI.channelGetPitch(MTChannel.getCPtr(channel), channel);
  }

  public static void channelSetSynthesisEngine(MTChannel channel, int engine) {
    libtts2JNI.channelSetSynthesisEngine(MTChannel.getCPtr(channel), channel, engine);
  }

  public static void channelSetDurationModel(MTChannel channel, int model) {
    libtts2JNI.channelSetDurationModel(MTChannel.getCPtr(channel), channel, model);
  }

  public static void channelSetF0Model(MTChannel channel, int model) {
    libtts2JNI.channelSetF0Model(MTChannel.getCPtr(channel), channel, model);
  }

  public static char channelParseBackEndConfigValue(MTChannel channel, String key, String value) {
    // Returns the native char result of parsing one key and value pair, both given as Java
    // strings.
    return libtts2JNI.channelParseBackEndConfigValue(MTChannel.getCPtr(channel), channel, key, value);
  }

  public static double channelGetBackEndConfigValue(MTChannel channel, String key) {
    // Looks a single key up and returns its value as a double.
    return libtts2JNI.channelGetBackEndConfigValue(MTChannel.getCPtr(channel), channel, key);
  }

  public static void channelSetBackEndConfig(MTChannel channel, BackEndConfig sw) {
    // Both the setter and the getter take the BackEndConfig to work on as address plus object and
    // return void. backEndConfigNew is the way this class offers to obtain one.
    libtts2JNI.channelSetBackEndConfig(MTChannel.getCPtr(channel), channel, BackEndConfig.getCPtr(sw), sw);
  }

  public static void channelGetBackEndConfig(MTChannel channel, BackEndConfig sw) {
    libtts2JNI.channelGetBackEndConfig(MTChannel.getCPtr(channel), channel, BackEndConfig.getCPtr(sw), sw);
  }

  public static void channelSetBackEndConfigDefaults(MTChannel channel) {
    libtts2JNI.channelSetBackEndConfigDefaults(MTChannel.getCPtr(channel), channel);
  }

  public static BackEndConfig backEndConfigNew() {
    // Creates a native config, returning null on a zero address. backEndConfigDelete is the
    // matching release call here.
    long cPtr = libtts2JNI.backEndConfigNew();
    return (cPtr == 0) ? null : new BackEndConfig(cPtr, false);
  }

  public static void backEndConfigDelete(BackEndConfig sw) {
    libtts2JNI.backEndConfigDelete(BackEndConfig.getCPtr(sw), sw);
  }

  public static MTLogger loggerNewDefault() {
    // Four logger constructors follow: the default one, one taking three native streams, one
    // taking three paths and one taking a syslog ident. All four map a zero address to null.
    long cPtr = libtts2JNI.loggerNewDefault();
    return (cPtr == 0) ? null : new MTLogger(cPtr, false);
  }

  public static MTLogger loggerNew(SWIGTYPE_p_FILE infoStream, SWIGTYPE_p_FILE errorStream, SWIGTYPE_p_FILE debugStream) {
    long cPtr = libtts2JNI.loggerNew(SWIGTYPE_p_FILE.getCPtr(infoStream), SWIGTYPE_p_FILE.getCPtr(errorStream), SWIGTYPE_p_FILE.getCPtr(debugStream));
    return (cPtr == 0) ? null : new MTLogger(cPtr, false);
  }

  public static MTLogger loggerNewPaths(String infoPath, String errorPath, String debugPath) {
    long cPtr = libtts2JNI.loggerNewPaths(infoPath, errorPath, debugPath);
    return (cPtr == 0) ? null : new MTLogger(cPtr, false);
  }

  public static MTLogger loggerNewSyslog(String ident) {
    long cPtr = libtts2JNI.loggerNewSyslog(ident);
    return (cPtr == 0) ? null : new MTLogger(cPtr, false);
  }

  public static MTLogger loggerGetGlobal() {
    // Builds a new MTLogger around the global logger's address on every call, so repeated calls
    // give distinct Java objects.
    long cPtr = libtts2JNI.loggerGetGlobal();
    return (cPtr == 0) ? null : new MTLogger(cPtr, false);
  }

  public static void loggerSetGlobal(MTLogger log) {
    libtts2JNI.loggerSetGlobal(MTLogger.getCPtr(log), log);
  }

  public static void loggerDelete(MTLogger logger, char closeFiles) {
    // closeFiles is a char flag deciding, on the native side, what happens to the logger's streams
    // when it is deleted.
    libtts2JNI.loggerDelete(MTLogger.getCPtr(logger), logger, closeFiles);
  }

  public static void loggerSetImportanceThreshold(MTLogger logger, int stream, int threshold) {
    libtts2JNI.loggerSetImportanceThreshold(MTLogger.getCPtr(logger), logger, stream, threshold);
  }

  public static void loggerSetStateRange(MTLogger logger, int stream, int low, int high, int state) {
    // Forwards a stream selector, an inclusive-or-exclusive low and high bound as defined
    // natively, and the state to apply, all as ints.
    libtts2JNI.loggerSetStateRange(MTLogger.getCPtr(logger), logger, stream, low, high, state);
  }

  public static void loggerReleaseFiles(MTLogger logger) {
    libtts2JNI.loggerReleaseFiles(MTLogger.getCPtr(logger), logger);
  }

  public static void loggerAcquireFiles(MTLogger logger) {
    libtts2JNI.loggerAcquireFiles(MTLogger.getCPtr(logger), logger);
  }

  public static int loggerIsPrintingState(MTLogger logger, int state) {
    return libtts2JNI.loggerIsPrintingState(MTLogger.getCPtr(logger), logger, state);
  }

  public static MTTextHandle textHandleNew() {
    // Creates a handle to pass to the channelSetInput methods, returning null on a zero address.
    // textHandleDelete is the matching release call.
    long cPtr = libtts2JNI.textHandleNew();
    return (cPtr == 0) ? null : new MTTextHandle(cPtr, false);
  }

  public static void textHandleDelete(MTTextHandle handle) {
    libtts2JNI.textHandleDelete(MTTextHandle.getCPtr(handle), handle);
  }

  public static float textHandleGetProgress(MTTextHandle handle) {
    return libtts2JNI.textHandleGetProgress(MTTextHandle.getCPtr(handle), handle);
  }

  public static void textHandleSetSentenceName(MTTextHandle handle, String name) {
    libtts2JNI.textHandleSetSentenceName(MTTextHandle.getCPtr(handle), handle, name);
  }

  public static void textHandleStartComputingDistortion(MTTextHandle handle) {
    libtts2JNI.textHandleStartComputingDistortion(MTTextHandle.getCPtr(handle), handle);
  }

  public static void textHandleStopComputingDistortion(MTTextHandle handle, MTVoice voice) {
    libtts2JNI.textHandleStopComputingDistortion(MTTextHandle.getCPtr(handle), handle, MTVoice.getCPtr(voice), voice);
  }

  public static void textHandleSetData(MTTextHandle handle, SWIGTYPE_p_void data, int dataSize) {
    // Hands the native side a raw data address and a byte count, dataSize. Neither value is
    // checked here; zero or negative sizes go through unchanged.
    libtts2JNI.textHandleSetData(MTTextHandle.getCPtr(handle), handle, SWIGTYPE_p_void.getCPtr(data), dataSize);
  }

  public static SWIGTYPE_p_void textHandleGetData(MTTextHandle handle, SWIGTYPE_p_int dataSize) {
    // Returns the stored data as a SWIGTYPE_p_void around the native address, or null when that
    // address is zero. The size comes back through the dataSize pointer, not through the return
    // value.
    long cPtr = libtts2JNI.textHandleGetData(MTTextHandle.getCPtr(handle), handle, SWIGTYPE_p_int.getCPtr(dataSize));
    return (cPtr == 0) ? null : new SWIGTYPE_p_void(cPtr, false);
  }

  public static void phraseMarkForDeletion(MTPhrase phrase, int stage) {
    libtts2JNI.phraseMarkForDeletion(MTPhrase.getCPtr(phrase), phrase, stage);
  }

  public static int phraseGetSampleCount(MTPhrase phrase) {
    // Returns the sample count as an int. phraseGetSamples returns the samples themselves as a
    // Java short array built natively.
    return libtts2JNI.phraseGetSampleCount(MTPhrase.getCPtr(phrase), phrase);
  }

  public static short[] phraseGetSamples(MTPhrase phrase) {
    return libtts2JNI.phraseGetSamples(MTPhrase.getCPtr(phrase), phrase);
  }

  public static MTPhone phraseGetPhoneByIndex(MTPhrase phrase, int index) {
    // Looks a phone up by index and returns null when the native side gives a zero address, for
    // example for an index it has no phone for.
    long cPtr = libtts2JNI.phraseGetPhoneByIndex(MTPhrase.getCPtr(phrase), phrase, index);
    return (cPtr == 0) ? null : new MTPhone(cPtr, false);
  }

  public static int phraseCountPhones(MTPhrase phrase) {
    return libtts2JNI.phraseCountPhones(MTPhrase.getCPtr(phrase), phrase);
  }

  public static MTPhone phraseFirstPhone(MTPhrase phrase) {
    long cPtr = libtts2JNI.phraseFirstPhone(MTPhrase.getCPtr(phrase), phrase);
    return (cPtr == 0) ? null : new MTPhone(cPtr, false);
  }

  public static MTWord phraseGetWordAtSampleOffset(MTPhrase phrase, int sampleOffset) {
    // Maps a sample position within the phrase to the word covering it, or null on a zero address.
    long cPtr = libtts2JNI.phraseGetWordAtSampleOffset(MTPhrase.getCPtr(phrase), phrase, sampleOffset);
    return (cPtr == 0) ? null : new MTWord(cPtr, false);
  }

  public static String substringGetText(MTSubstring substring) {
    // Returns the substring's text as a Java String converted from the native result.
    return libtts2JNI.substringGetText(MTSubstring.getCPtr(substring), substring);
  }

  public static void substringFreeText(String text) {
    libtts2JNI.substringFreeText(text);
  }

  public static String substringGetRaw(MTSubstring substring) {
    return libtts2JNI.substringGetRaw(MTSubstring.getCPtr(substring), substring);
  }

  public static int substringGetLength(MTSubstring substring) {
    return libtts2JNI.substringGetLength(MTSubstring.getCPtr(substring), substring);
  }

  public static MTPhone phoneNext(MTPhone phone) {
    // The next and prev navigators for phones, syllables and words all return null at a zero
    // address. A loop can start at phraseFirstPhone and call phoneNext until null to walk the
    // chain the native side links.
    long cPtr = libtts2JNI.phoneNext(MTPhone.getCPtr(phone), phone);
    return (cPtr == 0) ? null : new MTPhone(cPtr, false);
  }

  public static MTPhone phonePrev(MTPhone phone) {
    long cPtr = libtts2JNI.phonePrev(MTPhone.getCPtr(phone), phone);
    return (cPtr == 0) ? null : new MTPhone(cPtr, false);
  }

  public static MTSyllable syllableNext(MTSyllable s) {
    long cPtr = libtts2JNI.syllableNext(MTSyllable.getCPtr(s), s);
    return (cPtr == 0) ? null : new MTSyllable(cPtr, false);
  }

  public static MTSyllable syllablePrev(MTSyllable s) {
    long cPtr = libtts2JNI.syllablePrev(MTSyllable.getCPtr(s), s);
    return (cPtr == 0) ? null : new MTSyllable(cPtr, false);
  }

  public static MTWord wordNext(MTWord word) {
    long cPtr = libtts2JNI.wordNext(MTWord.getCPtr(word), word);
    return (cPtr == 0) ? null : new MTWord(cPtr, false);
  }

  public static MTWord wordPrev(MTWord word) {
    long cPtr = libtts2JNI.wordPrev(MTWord.getCPtr(word), word);
    return (cPtr == 0) ? null : new MTWord(cPtr, false);
  }

  public static String wordIsMark(MTWord word) {
    return libtts2JNI.wordIsMark(MTWord.getCPtr(word), word);
  }

  public static MTDictEntry dictionaryEntryNew(SWIGTYPE_p_void payload, int type) {
    // The payload travels as a raw address and the type as an int, and together they produce a new
    // dictionary entry or null.
    long cPtr = libtts2JNI.dictionaryEntryNew(SWIGTYPE_p_void.getCPtr(payload), type);
    return (cPtr == 0) ? null : new MTDictEntry(cPtr, false);
  }

  public static MTWordEntry wordEntryNew() {
    long cPtr = libtts2JNI.wordEntryNew();
    return (cPtr == 0) ? null : new MTWordEntry(cPtr, false);
  }

  public static void dictionaryDump(MTDict dict, SWIGTYPE_p_FILE file) {
    libtts2JNI.dictionaryDump(MTDict.getCPtr(dict), dict, SWIGTYPE_p_FILE.getCPtr(file));
  }

  public static void dictionaryDumpText(MTDict dict, SWIGTYPE_p_FILE file) {
    libtts2JNI.dictionaryDumpText(MTDict.getCPtr(dict), dict, SWIGTYPE_p_FILE.getCPtr(file));
  }

  public static MTDict dictionaryLoadDump(SWIGTYPE_p_FILE file) {
    // Reads a dictionary from an already open native stream. dictionaryLoadDumpByFilename below
    // does the same from a path.
    long cPtr = libtts2JNI.dictionaryLoadDump(SWIGTYPE_p_FILE.getCPtr(file));
    return (cPtr == 0) ? null : new MTDict(cPtr, false);
  }

  public static MTDict dictionaryLoadDumpByFilename(String path) {
    long cPtr = libtts2JNI.dictionaryLoadDumpByFilename(path);
    return (cPtr == 0) ? null : new MTDict(cPtr, false);
  }

  public static MTDict dictionaryNew(int size) {
    long cPtr = libtts2JNI.dictionaryNew(size);
    return (cPtr == 0) ? null : new MTDict(cPtr, false);
  }

  public static MTDict dictionaryLoadFile(int size, SWIGTYPE_p_FILE file, int type) {
    // Takes a size hint, a native stream and a type int, and returns null on a zero address.
    long cPtr = libtts2JNI.dictionaryLoadFile(size, SWIGTYPE_p_FILE.getCPtr(file), type);
    return (cPtr == 0) ? null : new MTDict(cPtr, false);
  }

  public static InvFile invFileOpenRead(String path) {
    // Opens for reading; invFileOpenWrite opens for writing. Both return null on a zero address,
    // and invFileClose is the matching close.
    long cPtr = libtts2JNI.invFileOpenRead(path);
    return (cPtr == 0) ? null : new InvFile(cPtr, false);
  }

  public static InvFile invFileOpenWrite(String path) {
    long cPtr = libtts2JNI.invFileOpenWrite(path);
    return (cPtr == 0) ? null : new InvFile(cPtr, false);
  }

  public static InvSentence invFileRead(InvFile inv) {
    // Returns one InvSentence per call, or null on a zero address. A read loop can stop at the
    // first null.
    long cPtr = libtts2JNI.invFileRead(InvFile.getCPtr(inv), inv);
    return (cPtr == 0) ? null : new InvSentence(cPtr, false);
  }

  public static int invFileWrite(InvFile inv, InvSentence s) {
    // Returns the native int status of writing one sentence unchanged.
    return libtts2JNI.invFileWrite(InvFile.getCPtr(inv), inv, InvSentence.getCPtr(s), s);
  }

  public static InvSentence phraseToInvSentence(MTPhrase phrase, int invType) {
    // Converts a phrase into an InvSentence of the given type, which invSentenceDelete later
    // releases.
    long cPtr = libtts2JNI.phraseToInvSentence(MTPhrase.getCPtr(phrase), phrase, invType);
    return (cPtr == 0) ? null : new InvSentence(cPtr, false);
  }

  public static void invFileClose(InvFile inv) {
    libtts2JNI.invFileClose(InvFile.getCPtr(inv), inv);
  }

  public static void invSentenceDelete(InvSentence s) {
    libtts2JNI.invSentenceDelete(InvSentence.getCPtr(s), s);
  }

  public static void channelSetNumAudioChannels(MTChannel channel, int numChannels) {
    // These audio setters forward their int arguments, or the server name string, with no range
    // checks on the Java side.
    libtts2JNI.channelSetNumAudioChannels(MTChannel.getCPtr(channel), channel, numChannels);
  }

  public static void channelSetAudioAPI(MTChannel channel, int audioAPI) {
    libtts2JNI.channelSetAudioAPI(MTChannel.getCPtr(channel), channel, audioAPI);
  }

  public static void channelSetAudioUpsample(MTChannel channel, int upsample) {
    libtts2JNI.channelSetAudioUpsample(MTChannel.getCPtr(channel), channel, upsample);
  }

  public static void channelUseJackServer(MTChannel channel, String serverName) {
    libtts2JNI.channelUseJackServer(MTChannel.getCPtr(channel), channel, serverName);
  }

  public static String libttsGetVersion() {
    // Takes no arguments and returns the native string unchanged.
    return libtts2JNI.libttsGetVersion();
  }

  public static String libttsGetAllVersions() {
    return libtts2JNI.libttsGetAllVersions();
  }

  public static void libttsSetEnv(String key, String value) {
    // Forwards a key and value pair of strings to the native side with no validation.
    libtts2JNI.libttsSetEnv(key, value);
  }

  public static String libttsTranscribe(String text, int type, MTChannel channel) {
    // Takes the channel pair last, after the text and the type int, and returns the native
    // transcription as a Java String.
    return libtts2JNI.libttsTranscribe(text, type, MTChannel.getCPtr(channel), channel);
  }

}
