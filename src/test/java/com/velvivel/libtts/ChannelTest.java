/*
 * Exercises the Channel wrapper over a native channel opened read-only on an empty tts folder,
 * with voice kal loaded from a temporary voice folder. One test writes a WAV file and checks its
 * header and data size; the other checks that the phrase iterator gives one phrase per sentence
 * and that repeated hasNext calls neither skip nor add phrases.
 */
package com.velvivel.libtts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.velvivel.android.VelviVelSpeechService;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Iterator;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// Robolectric's class loader is the one that the app's services bind the native libraries to.
@RunWith(RobolectricTestRunner.class)
public class ChannelTest {
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  private MTChannel openChannelWithVoice() throws Exception {
    // The native libraries must be loaded before the first libtts2 call.
    VelviVelSpeechService.loadLibraries();
    File voices = folder.newFolder("voices");
    try (FileOutputStream os = new FileOutputStream(new File(voices, "kal.voice"))) {
      os.write("en_US\n".getBytes("UTF-8"));
    }
    MTChannel channel = libtts2.channelOpenReadOnlyIn(null, folder.newFolder("tts").getPath());
    // The voice path is set before kal is loaded by name and made the channel's voice.
    libtts2.channelSetVoicePath(channel, voices.getPath());
    libtts2.channelSetVoice(channel, libtts2.voiceLoad(channel, "kal"));
    return channel;
  }

  @Test
  public void textToWavFileRecordsTheSpokenText() throws Exception {
    MTChannel channel = openChannelWithVoice();
    File wav = new File(folder.getRoot(), "out.wav");

    new Channel(channel).textToWavFile("Hi. Bye!", wav.getPath());

    ByteBuffer b = ByteBuffer.wrap(Files.readAllBytes(wav.toPath())).order(ByteOrder.LITTLE_ENDIAN);
    assertEquals("RIFF", new String(b.array(), 0, 4, "US-ASCII"));
    // Little-endian WAV header: offset 24 is the sample rate, 34 bits per sample, 40 the data
    // size, 4 the RIFF size.
    assertEquals(16000, b.getInt(24));
    assertEquals(16, b.getShort(34));
    // 8 characters give 8 * 800 * 2 = 12800 bytes; RIFF size 12836 and file size 12844 follow from
    // the 44-byte header.
    int dataBytes = "Hi. Bye!".length() * 800 * 2;
    assertEquals(dataBytes, b.getInt(40));
    assertEquals(36 + dataBytes, b.getInt(4));
    assertEquals(44 + dataBytes, b.capacity());
  }

  @Test
  public void textToPhrasesGivesEachSentenceOnceHoweverOftenHasNextIsAsked() throws Exception {
    Iterator<Phrase> phrases = new Channel(openChannelWithVoice()).textToPhrases("Hi. Bye!").iterator();

    assertTrue(phrases.hasNext());
    assertTrue(phrases.hasNext());
    assertEquals("Hi.".length() * 800, phrases.next().getSamples().length);
    // Hi. gives 3 * 800 = 2400 samples; the second phrase keeps its leading space, so 5 characters
    // give 4000.
    assertEquals(" Bye!".length() * 800, phrases.next().getSamples().length);
    assertFalse(phrases.hasNext());
    assertFalse(phrases.hasNext());
  }
}
