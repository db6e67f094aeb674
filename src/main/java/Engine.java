import java.util.Vector;

import javax.microedition.media.Player;

/**
 * The sound engine.
 */
final class Engine {
   Player[] players;
   Vector sounds = new Vector();
   Vector queue = new Vector();
   int[] colors;
   int count;
   boolean mixing;
   int volume;
   boolean soundOn = true;
   static int[] maskCounts;
   static long[] maskLengths;

   final void setVolume(int volume) {
      this.volume = volume;
   }

   final void toggleSound() {
      this.soundOn = !this.soundOn;
   }

   final void setSlot(int sound, int loops) {
   }

   final void addSound(SoundPlayer player) {
   }

   final void stop() {
   }

   final void pause() {
   }

   final void resume() {
   }

   final void update() {
   }
}
