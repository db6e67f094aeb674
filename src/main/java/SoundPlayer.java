/*
 * Wraps one MMAPI Player for an Engine. start realizes and prefetches the player as needed,
 * rewinds it, applies the loop count and starts it, recording an estimated end time when
 * Engine.lengths is set. isPlaying then compares that end time with the clock, or otherwise asks
 * the player whether it is STARTED. Volume comes from the host Engine and goes through the
 * player's VolumeControl. Every player call is wrapped so that exceptions are swallowed, showing
 * up only as false results.
 */
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

final class SoundPlayer {
   final private Engine host;
   int soundIndex;
   int soundId;
   private int loopCount;
   /**
    * Only states 0, 1 and 2 let start realize and prefetch the player.
    */
   int state;
   /**
    * Estimated end time in ms, used only when Engine.lengths is set.
    */
   private long endTime;
   private boolean playing;
   Player player;

   /**
    * This constructor leaves player null, so stop returns false without touching a player.
    */
   SoundPlayer(Engine host, int soundId) {
      this.host = host;
      this.soundId = soundId;
   }

   SoundPlayer(Engine host, int soundIndex, int soundId, int loopCount) {
      this.host = host;
      this.soundIndex = soundIndex;
      this.soundId = soundId;
      this.loopCount = loopCount;
      // MMAPI rejects a loop count of 0, so 0 becomes -1, which loops until the player is stopped.
      if(this.loopCount == 0) {
         this.loopCount = -1;
      }

      this.player = host.players[this.soundId];
   }

   final void setVolume(int level) {
      if(this.player != null) {
         try {
            ((VolumeControl)this.player.getControl("VolumeControl")).setLevel(level);
            Thread.yield();
         } catch (Exception e) {
            ;
         }

      }
   }

   final boolean start() {
      // 0 is Player.CLOSED, so a failed getState falls to the default case and skips preparation.
      int playerState = 0;

      try {
         playerState = this.player.getState();
      } catch (Exception e) {
         ;
      }

      prepare:
      switch(this.state) {
      case 0:
      case 1:
      case 2:
         switch(playerState) {
         case Player.UNREALIZED:
            try {
               this.player.realize();

               // Busy-waits with yields until REALIZED. The volume control is only reached
               // once the player is realized.
               while(this.player.getState() != Player.REALIZED) {
                  Thread.yield();
               }
            } catch (Exception e) {
               ;
            }

            // Volume is set right after realizing, before prefetch.
            this.setVolume(this.host.volume);
            break;
         case Player.REALIZED:
            break;
         default:
            // only unrealized or realized players get prefetched
            break prepare;
         }

         try {
            this.player.prefetch();

            // Waits the same way for PREFETCHED.
            while(this.player.getState() != Player.PREFETCHED) {
               Thread.yield();
            }
         } catch (Exception e) {
            ;
         }
         break;
      default:
         break;
      }

      try {
         this.player.setLoopCount(this.loopCount);
      } catch (Exception e) {
         ;
      }

      try {
         // Rewinds so that each start plays from the beginning.
         this.player.setMediaTime(0L);
      } catch (Exception e) {
         ;
      }

      try {
         this.player.start();
         Thread.yield();
         // without known lengths the player state decides; otherwise the end is estimated
         if(Engine.lengths != null) {
            // A count of -1 never ends by time. Otherwise, sound 6 at 653 ms with a loopCount of 2
            // ends 1306 ms from now.
            if(this.loopCount <= 0) {
               this.endTime = Long.MAX_VALUE;
            } else {
               long length = Engine.lengths[this.soundId];
               this.endTime = GameContext.gameScreen.nowMillis() + length + (this.loopCount - 1) * length;
            }
         }

         // Volume is applied again once the player has started.
         this.setVolume(this.host.volume);
         return true;
      } catch (Exception e) {
         return false;
      }
   }

   final boolean stop() {
      try {
         if(this.player == null) {
            return false;
         }

         this.player.stop();
         Thread.yield();
         return true;
      } catch (Exception e) {
         return false;
      }
   }

   final boolean isPlaying() {
      // With lengths, the clock decides. Otherwise a player in STARTED counts as playing, and a
      // missing or failing player does not.
      if(Engine.lengths != null) {
         this.playing = GameContext.gameScreen.nowMillis() < this.endTime;
      } else {
         this.playing = false;
         if(this.player != null) {
            try {
               if(this.player.getState() == Player.STARTED) {
                  this.playing = true;
               }
            } catch (Exception e) {
               ;
            }
         }
      }

      return this.playing;
   }
}
