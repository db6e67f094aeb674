/*
 * Runs the sound engine against proxy players that keep a playback state and a volume level. The
 * engine's ten player slots are overwritten with these proxies, and the tests then check which
 * players get started, stopped or left untouched, and what `engine.sounds` holds. One test drives
 * the engine through the running phone's language and sound menus; the other calls `play` on a
 * bare engine.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

import org.junit.BeforeClass;
import org.junit.Test;

public class SoundTest {
   /**
    * MicroEmulator's players report no state and have no VolumeControl (and without an audio
    * device they cannot be made at all), so the engine is lent players that do.
    */
   static final class Fake implements InvocationHandler {
      /**
       * Starts unrealized and moves as `realize`, `prefetch`, `stop` and `start` are called on the
       * proxy.
       */
      int state = Player.UNREALIZED;
      int level;
      /**
       * One proxy implements both interfaces, so the player can hand itself out as its own
       * control.
       */
      final Player player = (Player)Proxy.newProxyInstance(SoundTest.class.getClassLoader(), new Class[]{Player.class, VolumeControl.class}, this);

      public Object invoke(Object self, Method m, Object[] args) {
         String n = m.getName();
         if(n.equals("getState")) return state;
         if(n.equals("getControl")) return self;
         if(n.equals("realize")) state = Player.REALIZED;
         // A stopped player goes back to prefetched, not unrealized, so tests can tell a cut sound
         // from one never played.
         if(n.equals("prefetch") || n.equals("stop")) state = Player.PREFETCHED;
         if(n.equals("start")) state = Player.STARTED;
         if(n.equals("setLevel")) level = (Integer)args[0];
         Class r = m.getReturnType();
         // A proxy may not return null from a method with a primitive return type, so int, long
         // and boolean calls get zero or false.
         return r == int.class ? (Object)0 : r == long.class ? (Object)0L : r == boolean.class ? (Object)false : null;
      }
   }

   /**
    * Fills all ten player slots while holding the engine's monitor, so no block synchronized on
    * the engine runs during the swap; the returned fakes share index with the slots.
    */
   static Fake[] lend(Engine engine) {
      Fake[] fakes = new Fake[10];
      synchronized(engine) {
         for(int i = 0; i < 10; ++i) {
            engine.players[i] = (fakes[i] = new Fake()).player;
         }
      }
      return fakes;
   }

   @BeforeClass
   public static void boot() {
      Phone.start();
   }

   @Test
   public void theJinglePlaysFollowsTheVolumeAndStopsWithTheSound() {
      Engine engine = GameContext.engine;
      Phone.press(Phone.FIRE); // leaving the splash makes the players
      Fake[] fakes = lend(engine);
      Phone.press(Phone.FIRE); // English
      Phone.press(Phone.DOWN);
      Phone.press(Phone.FIRE); // "sound on"
      Phone.waitForScreen(1);
      // Leaving the splash made ten players.
      assertEquals(10, engine.count);
      assertEquals(Player.STARTED, fakes[0].state);
      assertEquals(1, engine.sounds.size());
      engine.setVolume(30);
      // The volume set on the engine reaches the playing jingle's control.
      assertEquals(30, fakes[0].level);
      engine.toggleSound();
      // Turning sound off stops the jingle and empties the list of playing sounds.
      assertEquals(Player.PREFETCHED, fakes[0].state);
      assertTrue(engine.sounds.isEmpty());
      Phone.press(Phone.FIRE);
      Phone.waitForScreen(2); // leaving screen 1 asks for the music, which must not start
      assertEquals(Player.UNREALIZED, fakes[1].state);
   }

   @Test
   public void withoutMixingOnlyAnEqualOrHigherSoundCutsThePlayingOne() {
      Engine engine = new Engine();
      // A fresh engine has no player array yet, and `lend` writes into it.
      engine.players = new Player[10];
      Fake[] fakes = lend(engine);
      engine.play(5, 1); // priority 10
      engine.play(7, 1); // 50 cuts 10
      engine.play(6, 1); // 15 does not cut 50
      // The cut sound was stopped, the weaker one never realized, and only the winner is listed as
      // playing.
      assertEquals(Player.PREFETCHED, fakes[5].state);
      assertEquals(Player.STARTED, fakes[7].state);
      assertEquals(Player.UNREALIZED, fakes[6].state);
      assertEquals(1, engine.sounds.size());
   }
}
