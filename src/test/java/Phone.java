import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

import org.microemu.app.Headless;

/**
 * Runs the game in MicroEmulator without a window, as the phone runs it, and presses its keys.
 * Each test class runs in a JVM of its own, so each starts a new game with empty storage.
 */
final class Phone {
   static final int UP = -1;
   static final int DOWN = -2;
   static final int LEFT = -3;
   static final int RIGHT = -4;
   static final int FIRE = -5;
   // the soft key under the left corner of the screen, and the right one
   static final int SOFT_LEFT = -6;
   static final int SOFT_RIGHT = -7;

   static void start(String... options) {
      // Four more slots: the class loader flag and the three device size arguments.
      String[] args = new String[options.length + 4];
      args[0] = "--usesystemclassloader";
      System.arraycopy(options, 0, args, 1, options.length);
      args[options.length + 1] = "--resizableDevice";
      args[options.length + 2] = "240";
      args[options.length + 3] = "400";
      String[] all = new String[args.length + 1];
      System.arraycopy(args, 0, all, 0, args.length);
      // The MIDlet class goes last.
      all[args.length] = "GameMIDlet";
      Headless.main(all);
      waitFor("the first screen", new Condition() {
         public boolean holds() {
            return GameContext.gameEngine != null && GameContext.gameEngine.screenIndex >= 0;
         }
      });
   }

   interface Condition {
      boolean holds();
   }

   static void waitFor(String what, Condition condition) {
      // A 15-second limit, so a hung game fails the test and does not block it.
      long end = System.currentTimeMillis() + 15000;
      while(!condition.holds()) {
         if(System.currentTimeMillis() > end) {
            throw new AssertionError("timed out waiting for " + what);
         }
         sleep(5);
      }
   }

   static void waitForScreen(final int screen) {
      waitFor("screen " + screen, new Condition() {
         public boolean holds() {
            // busy false means StateManager.update has made the change.
            return GameContext.gameEngine.screenIndex == screen && !BaseScreen.manager.busy;
         }
      });
      // Two more frames, so the new screen has been drawn.
      frames(2);
   }

   static void frames(int count) {
      // Counts from the current frame.
      final int until = GameContext.gameScreen.frameCount + count;
      waitFor(count + " frames", new Condition() {
         public boolean holds() {
            return GameContext.gameScreen.frameCount >= until;
         }
      });
   }

   static void press(int key) {
      GameContext.gameScreen.keyPressed(key);
      // Held for two frames and released for two, so both the press (history 1) and the release
      // (history 2) are seen in a frame.
      hold();
      GameContext.gameScreen.keyReleased(key);
      hold();
   }

   // Two frames; while the pause message shows no frames are counted, so a while instead.
   private static void hold() {
      final int until = GameContext.gameScreen.frameCount + 2;
      final long time = System.currentTimeMillis() + 200;
      waitFor("the key to be seen", new Condition() {
         public boolean holds() {
            return GameContext.gameScreen.frameCount >= until || GameContext.canvas.getMessage() != null && System.currentTimeMillis() > time;
         }
      });
   }

   // From the splash through the language and sound prompts (English, sound off) to the title.
   static void toTitle(String... options) {
      start(options);
      // At most five presses; it stops as soon as the title shows.
      for(int i = 0; i < 5 && GameContext.gameEngine.screenIndex != 2; ++i) {
         press(FIRE);
      }
      waitForScreen(2);
   }

   // Leaves the game as its exit path does.
   static void stop() {
      GameContext.gameScreen.requestStop();
      awaitEnd();
   }

   // Presses a key that ends the game, and waits until the frame loop has ended.
   static void pressToEnd(int key) {
      GameContext.gameScreen.keyPressed(key);
      // Held for two frames, so a key that acts on release still reaches a frame.
      frames(2);
      GameContext.gameScreen.keyReleased(key);
      awaitEnd();
   }

   private static void awaitEnd() {
      Thread loop = (Thread)field(GameScreen.class, GameContext.gameScreen, "gameThread");
      try {
         if(loop != null) {
            // The wait is bounded; the thread is null when the loop never started.
            loop.join(15000);
         }
      } catch (InterruptedException e) {
         throw new AssertionError(e);
      }
   }

   // A field the game keeps to itself (owner null for a static one).
   static Object field(Class type, Object owner, String name) {
      try {
         java.lang.reflect.Field field = type.getDeclaredField(name);
         field.setAccessible(true);
         return field.get(owner);
      } catch (Exception e) {
         throw new AssertionError(e);
      }
   }

   static BaseScreen screen(int index) {
      return ((BaseScreen[])field(GameEngine.class, GameContext.gameEngine, "screens"))[index];
   }

   // The colour (0xRRGGBB) the screen shows at x, y.
   static int pixel(int x, int y) {
      int[] rgb = new int[1];
      ((Image)field(GameCanvas.class, GameContext.gameScreen, "offscreenBuffer")).getRGB(rgb, 0, 1, x, y, 1, 1);
      // The mask drops alpha: 0xFF123456 becomes 0x123456.
      return rgb[0] & 16777215;
   }

   private static void sleep(long ms) {
      try {
         Thread.sleep(ms);
      } catch (InterruptedException e) {
         throw new AssertionError(e);
      }
   }
}
