/*
 * Each play call replaces whatever sequence is running with the new file and opens the sequencer
 * on first use. Disable stops playback and blocks play until enable, and the static volume is
 * shared by every instance.
 */
package dormerix.system;

import dormerix.core.Log;

import java.io.BufferedInputStream;
import java.io.InputStream;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequencer;

/**
 * Plays looping MIDI music. Without a sequencer every call is silent. volume 0 means muted.
 */
public final class AudioConfig {

   public static final int defaultVolume = 80;
   public static int volume = defaultVolume;

   private final Sequencer sequencer;
   private boolean enabled = true;

   public AudioConfig(Sequencer sequencer) {
      this.sequencer = sequencer;
   }

   public void play(String path) {
      if (sequencer == null || !enabled || volume == 0) {
         return;
      }
      // Any exception from opening, reading or starting is only logged, so the game goes on
      // without music.
      try (InputStream stream = ResourceOpener.open(path)) {
         if (!sequencer.isOpen()) {
            sequencer.open();
         }
         sequencer.setSequence(MidiSystem.getSequence(new BufferedInputStream(stream)));
         sequencer.setLoopCount(Sequencer.LOOP_CONTINUOUSLY);
         sequencer.start();
      } catch (Exception e) {
         Log.write(8, "Music " + path + " could not be played");
      }
   }

   public void stop() {
      if (sequencer != null && sequencer.isOpen()) {
         sequencer.stop();
      }
   }

   public void shutdown() {
      if (sequencer != null) {
         sequencer.close();
      }
   }

   public void enable() {
      enabled = true;
   }

   public void disable() {
      enabled = false;
      // Stopping leaves the sequencer open, so a later play reuses it.
      stop();
   }
}
