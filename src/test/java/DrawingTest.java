/*
 * Picks the third language row, opens the high-score screen and checks its title and drawing by
 * counting horizontal bands of white and of one yellow; a pause and resume then shows the pause
 * message over a black screen, and fire removes it and brings back the same drawing.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DrawingTest {
   private static final int WHITE = 0xFFFFFF;

   // Rows of the screen holding at least one pixel of the colour, counted as separate bands.
   private static int bands(int color) {
      int bands = 0;
      boolean inside = false;
      for(int y = 0; y < GameContext.canvas.height; ++y) {
         boolean found = false;
         // A row stops being scanned at its first matching pixel.
         for(int x = 0; x < GameContext.canvas.width && !found; ++x) {
            found = Phone.pixel(x, y) == color;
         }
         // A row holding the colour after one without it starts a band: rows 3, 4 and 9 holding it
         // give 2.
         bands += found && !inside ? 1 : 0;
         inside = found;
      }
      return bands;
   }

   @Test
   public void highScoresAndThePauseMessageShowInTheChosenLanguage() {
      Phone.start();
      Phone.press(Phone.FIRE);
      Phone.waitFor("the language menu", () -> BaseScreen.items.size() == 1);
      Phone.press(Phone.DOWN);
      Phone.press(Phone.DOWN);
      Phone.press(Phone.FIRE);
      Phone.press(Phone.FIRE);
      Phone.waitForScreen(1);
      // The title screen is skipped by asking for the high-score screen directly.
      BaseScreen.setNextScreen(5);
      Phone.waitForScreen(5);
      assertEquals("Meilleurs scores", GameContext.gameScreen.getText(16).toString());
      assertEquals(0x0A281E, Phone.pixel(2, 2));
      assertEquals(1, bands(WHITE));
      assertEquals(6, bands(0xFFD000));

      GameContext.gameScreen.pauseGame();
      GameContext.gameScreen.resumeGame();
      Phone.waitFor("the pause message", () -> GameContext.canvas.getMessage() != null);
      assertTrue(GameContext.canvas.getMessage().toString().startsWith("Jeu en pause"));
      // While the message shows, the corner reads black instead of the background colour.
      assertEquals(0, Phone.pixel(2, 2));
      Phone.press(Phone.FIRE);
      Phone.frames(3);
      assertNull(GameContext.canvas.getMessage());
      assertEquals(0x0A281E, Phone.pixel(2, 2));
      assertEquals(6, bands(0xFFD000));
   }
}
