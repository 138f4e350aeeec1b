/*
 * Stand-in for the engine's own native libraries cu, cwav, cstat, cdsp and chmm, which are not
 * to be had here. VelviVelSpeechService.loadLibraries loads them before tts2; the stand-in tts2
 * needs nothing from them, so each is built from this empty source.
 */
