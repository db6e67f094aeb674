import java.io.ByteArrayInputStream;
import java.util.Vector;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * The sound engine. Sound i is SoundBank entry i, played by players[i]. `sounds` holds the
 * SoundPlayers that play now, `queue` those that pause() stopped and resume() starts again.
 *
 * Without mixing one sound plays at a time: a new sound cuts the playing one only when its
 * priority is at least the playing one's; otherwise the new one is dropped. With mixing every
 * sound plays at once, and a sound started again begins anew.
 *
 * The methods are synchronized because pause() comes from the system's thread while the frame
 * loop plays and updates.
 */
final class Engine {
   Player[] players;
   Vector sounds = new Vector();
   Vector queue = new Vector();
   int[] soundIds;
   int count;
   boolean mixing;
   int volume;
   boolean soundOn = true;
   static int[] priorities;
   static long[] lengths;

   final synchronized void setVolume(int volume) {
      this.volume = volume;
      for(int i = 0; i < this.sounds.size(); ++i) {
         ((SoundPlayer)this.sounds.elementAt(i)).setVolume(volume);
      }
   }

   final synchronized void toggleSound() {
      this.soundOn = !this.soundOn;
      if(!this.soundOn) {
         this.stop();
      }
   }

   /**
    * Plays sound `sound` (0..9) `loops` times; 0 or less loops until stopped.
    */
   final synchronized void play(int sound, int loops) {
      if(!this.soundOn || this.players == null) {
         return;
      }

      // Walks backwards so removing an entry does not skip the next one.
      for(int i = this.sounds.size() - 1; i >= 0; --i) {
         SoundPlayer playing = (SoundPlayer)this.sounds.elementAt(i);
         if(this.mixing) {
            // When mixing, only the same sound is stopped, so it starts again from the beginning.
            if(playing.soundId != sound) {
               continue;
            }
         } else if(playing.isPlaying() && priorities[sound] < priorities[playing.soundId]) {
            return;
         }
         playing.stop();
         this.sounds.removeElementAt(i);
      }

      this.load(sound);
      SoundPlayer player = new SoundPlayer(this, sound, sound, loops);
      // Only a player that started is tracked; with no audio device it stays silent.
      if(player.start()) {
         this.sounds.addElement(player);
      }
   }

   final synchronized void loadSound(SoundPlayer player) {
      if(this.players != null) {
         this.load(player.soundId);
      }
   }

   final synchronized void stop() {
      for(int i = 0; i < this.sounds.size(); ++i) {
         ((SoundPlayer)this.sounds.elementAt(i)).stop();
      }
      this.sounds.removeAllElements();
      this.queue.removeAllElements();
   }

   final synchronized void pause() {
      for(int i = 0; i < this.sounds.size(); ++i) {
         SoundPlayer player = (SoundPlayer)this.sounds.elementAt(i);
         player.stop();
         // Stopped players are kept so resume() can start them again.
         this.queue.addElement(player);
      }
      this.sounds.removeAllElements();
   }

   /**
    * Starts the paused sounds again from their beginning.
    */
   final synchronized void resume() {
      for(int i = 0; i < this.queue.size(); ++i) {
         SoundPlayer player = (SoundPlayer)this.queue.elementAt(i);
         if(this.soundOn) {
            // the stopped player may have been closed by the host
            player.player = this.load(player.soundId);
            if(player.start()) {
               this.sounds.addElement(player);
            }
         }
      }
      this.queue.removeAllElements();
   }

   /**
    * Forgets the sounds that no longer play.
    */
   final synchronized void update() {
      // Walks backwards so removal keeps the remaining indices valid.
      for(int i = this.sounds.size() - 1; i >= 0; --i) {
         if(!((SoundPlayer)this.sounds.elementAt(i)).isPlaying()) {
            this.sounds.removeElementAt(i);
         }
      }
   }

   /**
    * Makes player i from its WAV data unless it exists and is not CLOSED (some hosts close a
    * player once it stops). Without a working audio device creating it throws; the player then
    * stays null and the sound is silent.
    */
   private Player load(int sound) {
      Player player = this.players[sound];
      try {
         if(player != null && player.getState() != Player.CLOSED) {
            return player;
         }
         if(player != null) {
            // A closed player cannot be started again, so it is released and made anew.
            player.close();
         }
      } catch (Exception e) {
         ;
      }

      // Cleared first, so a failed creation leaves null here and not a closed player.
      this.players[sound] = null;
      try {
         // An index past the loaded sounds throws here too and leaves the player null.
         this.players[sound] = Manager.createPlayer(new ByteArrayInputStream((byte[])SoundBank.sounds.elementAt(sound)), "audio/x-wav");
      } catch (Exception e) {
         ;
      }
      return this.players[sound];
   }
}
