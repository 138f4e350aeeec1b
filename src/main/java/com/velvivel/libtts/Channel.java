/*
 * Turns text into audio phrases by driving an MTChannel through libtts2 calls. textToPhrases
 * switches the channel to a phrase queue, feeds the text, closes input and waits, then returns a
 * PhraseStream whose iterators pull phrases from that queue until a null phrase marks the end.
 * textToWavFile runs the same steps while recording to a file, draining and freeing every phrase
 * before recording stops. Iterators lock on the MTChannel while polling and cleaning up.
 */
package com.velvivel.libtts;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class Channel {
    private MTChannel channel = null;

    public Channel(MTChannel channel) {
        this.channel = channel;
    }

	public Iterable<Phrase> textToPhrases(String text) {
		libtts2.channelUsePhraseQueue(channel, 'y');
		libtts2.channelSetInputText(channel, text, null);
		libtts2.channelCloseInputTextQueue(channel);
		libtts2.channelWait(channel);
        return new PhraseStream(this);
	}

	public void textToWavFile(String text, String filename) {
		libtts2.channelWait(channel);
		libtts2.channelSetPlaying(channel, 0);
        libtts2.channelStartRecording(channel, filename);
		libtts2.channelUsePhraseQueue(channel, 'y');
		libtts2.channelSetInputText(channel, text, null);
		libtts2.channelCloseInputTextQueue(channel);
		libtts2.channelWait(channel);

        // Iterating to the end is what runs the iterator's cleanup, which turns the queue off and
        // flushes the channel.
        for (Phrase phrase : new PhraseStream(this)) {
            phrase.free();
        }

		libtts2.channelStopRecording(channel);
		libtts2.channelFlush(channel);
	}

    public class PhraseStream implements Iterable<Phrase> {
        private Channel channel = null;

        public PhraseStream(Channel channel) {
            this.channel = channel;
        }

        public Iterator<Phrase> iterator() {
            return new PhraseIterator(channel);
        }
    }

    /**
     * Caches each polled phrase, including the terminating null, so hasNext and next see the same
     * element; phraseIndex points at the next phrase to return.
     */
    public class PhraseIterator implements Iterator<Phrase> {
        private List<Phrase> phrases = new LinkedList<Phrase>();
        int phraseIndex = 0;
        private Channel channel = null;

        public PhraseIterator(Channel channel) {
            this.channel = channel;
        }

        private void getNext() {
            // The queue is polled only once every phrase taken from it has been returned.
            if (phraseIndex < phrases.size()) {
                return;
            }
            MTPhrase phrase;
            synchronized (channel.channel) {
                phrase = libtts2.channelPollPhraseQueueBlocking(channel.channel);
                if (phrase != null) {
                    phrases.add(new Phrase(phrase));
                } else {
                    phrases.add(null);
                }
            }
        }

        /**
         * Runs once: setting phrases to null marks the iterator finished after playback is
         * stopped, the queue turned off and the channel flushed.
         */
        private void cleanup() {
            synchronized (channel.channel) {
                if (phrases != null) {
                    libtts2.channelSetPlaying(channel.channel, 0);
                    libtts2.channelUsePhraseQueue(channel.channel, 'n');
                    libtts2.channelFlush(channel.channel);
                    phrases = null;
                }
            }
        }

        /**
         * Returns false after cleanup; reaching the null phrase is what triggers cleanup.
         */
        public boolean hasNext() {
            if (phrases == null) {
                return false;
            }
            getNext();
            boolean output = phrases.get(phraseIndex) != null;
            if (!output) {
                cleanup();
            }
            return output;
        }

        /**
         * At the end it returns null instead of throwing, and it advances only past real phrases.
         */
        public Phrase next() {
            getNext();
            Phrase output = phrases.get(phraseIndex);
            if (output != null) {
                phraseIndex++;
            } else {
                cleanup();
            }
            return output;
        }

        public void remove() {
            // Frees the phrase last returned by next instead of removing it from the list.
            phrases.get(phraseIndex-1).free();
        }
    }
}
