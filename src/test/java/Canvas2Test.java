/*
 * Starts the game once and pauses it so the frame loop leaves the screen alone, then drives a
 * fresh Canvas2 directly: after setBackgroundImage a fillRect copies the background instead of the
 * set colour, clear brings the plain colour back, and LocalizedText.wrap breaks at spaces, or
 * inside words once notDefaultLanguage is false.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

public class Canvas2Test {
   @BeforeClass
   public static void startAndPause() {
      Phone.start();
      Phone.frames(2);
      // the frame loop waits while paused, so the screen is the test's own
      GameContext.gameScreen.pauseGame();
      Phone.frames(0);
   }

   @Test
   public void regionsAreRestoredFromTheBackgroundAndImagesScaledToTheScreen() {
      Canvas2 canvas = new Canvas2();
      canvas.init();
      canvas.loadImage(45, 0x7F0001C0);
      assertEquals(240, canvas.imageWidth(45));
      assertEquals(400, canvas.imageHeight(45));
      canvas.setColor(0xFF123456);
      canvas.fillRect(0, 0, 240, 400);
      canvas.setBackgroundImage(45);
      // The rectangle's right and bottom edges are exclusive: pixel 10,10 takes the background
      // while 20,20 keeps the earlier fill.
      canvas.fillRect(10, 10, 20, 20);
      canvas.flush();
      assertEquals(0x123456, Phone.pixel(9, 9));
      assertEquals(0x0A281E, Phone.pixel(10, 10));
      assertEquals(0x123456, Phone.pixel(20, 20));
      // With the background cleared, the same rectangle is painted in the set colour again.
      canvas.clear();
      canvas.fillRect(10, 10, 20, 20);
      canvas.flush();
      assertEquals(0x123456, Phone.pixel(10, 10));
   }

   @Test
   public void textIsWrappedAtSpacesOrBetweenAnyTwoCharactersInTheDefaultLanguage() {
      Tile tile = BaseScreen.tiles[3];
      LocalizedText text = new LocalizedText("one two three");
      int width = tile.font.stringWidth("one two");
      assertArrayEquals(new String[]{"one two", "three"}, strings(text.wrap(width, tile)));
      // Breaking between any two characters lets "one t" fill the narrower width, and every line
      // must stay within it.
      LocalizedText.notDefaultLanguage = false;
      LocalizedText[] lines = text.wrap(width = tile.font.stringWidth("one t"), tile);
      assertEquals("one t", lines[0].toString());
      for(int i = 0; i < lines.length; ++i) {
         assertTrue(tile.font.stringWidth(lines[i].toString()) <= width);
      }
   }

   private static String[] strings(LocalizedText[] lines) {
      String[] strings = new String[lines.length];
      for(int i = 0; i < lines.length; ++i) {
         strings[i] = lines[i].toString();
      }
      return strings;
   }
}
