/*
 * Walks the title and main menu with key presses and checks which screen index each row leads to
 * and what it shows. Each choice counts its downs from wherever the menu's cursor already is, so
 * the order of the steps matters.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ScreensTest {
   /**
    * Presses down the given number of times from the current row, fires, then blocks until the
    * given screen index is active.
    */
   static void choose(int downs, int screen) {
      for(int i = 0; i < downs; i++) {
         Phone.press(Phone.DOWN);
      }
      Phone.press(Phone.FIRE);
      Phone.waitForScreen(screen);
   }

   @Test
   public void titleLeadsToTheMenuWhoseRowsDoWhatTheySay() {
      Phone.toTitle();
      Phone.press(Phone.FIRE);
      Phone.waitForScreen(3);
      choose(1, 4);
      choose(3, 3); // the options' last row goes back
      choose(2, 5);
      // Gives a lingering fire press five frames in which it could still act.
      Phone.frames(5);
      assertEquals("the fire that chose the table must not leave it", 5, GameContext.gameEngine.screenIndex);
      Phone.press(Phone.FIRE);
      Phone.waitForScreen(3);
      choose(3, 3);
      assertTrue("help shows its text", BaseScreen.items.lastElement() instanceof Label);
      Phone.press(Phone.FIRE);
      Phone.waitForScreen(3);
      assertEquals(1, BaseScreen.items.size());
      assertTrue(BaseScreen.items.firstElement() instanceof Window);
      // The menu's cursor must be back on its top row, since a plain fire starts screen 6.
      Phone.press(Phone.FIRE);
      Phone.waitForScreen(6);
   }
}
