/*
 * Holds one MTPhrase and copies its samples into a Java array on first request; free hands the
 * phrase to libtts2 for deletion, after which getSamples returns null.
 */
package com.velvivel.libtts;

public class Phrase {
    private short[] samples = null;
    private MTPhrase phrase = null;

    public Phrase(MTPhrase phrase) {
        this.phrase = phrase;
    }

    public short[] getSamples() {
        synchronized (this) {
            if (phrase != null) {
                if (samples == null) {
                    samples = libtts2.phraseGetSamples(phrase).clone();
                }
                return samples;
            } else {
                return null;
            }
        }
    }

    public void free() {
        synchronized (this) {
            if (phrase != null) {
				libtts2.phraseMarkForDeletion(phrase, libtts2Constants.STAGE_POST);
                phrase = null;
            }
        }
    }
}
