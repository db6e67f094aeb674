/*
 * Boots the phone and checks that it opens on screen 0, that the canvas is shown at 240 by 400,
 * and that one fire brings up a single language item reading "English".
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {
   @Test
   public void startsWithTheSplashThenOffersTheLanguages() {
      Phone.start();
      assertEquals(0, GameContext.gameEngine.screenIndex);
      assertTrue(Canvas.visible);
      assertEquals(240, GameContext.canvas.width);
      assertEquals(400, GameContext.canvas.height);
      Phone.press(Phone.FIRE);
      // Three frames give the next screen time to build its items.
      Phone.frames(3);
      assertEquals(1, BaseScreen.items.size());
      assertEquals("English", GameContext.gameScreen.getText(0).toString());
   }
}
