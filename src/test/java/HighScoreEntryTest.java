import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class HighScoreEntryTest {
   @Test
   public void aTableScoreIsNamedAndShownAtItsPlaceThenExitEndsTheGame() {
      Phone.toTitle();
      // 70000 lands at place 2 and pushes 60000 down to place 3.
      BaseScreen.resources.score = 70000;
      BaseScreen.setNextScreen(8);
      Phone.waitForScreen(8);
      // B, then Z by going back from A, then C; the cursor stops at the last letter
      int[] keys = {Phone.UP, Phone.RIGHT, Phone.DOWN, Phone.RIGHT, Phone.RIGHT, Phone.UP, Phone.UP, Phone.FIRE};
      for(int i = 0; i < keys.length; i++) {
         Phone.press(keys[i]);
      }
      Phone.waitForScreen(5);
      Phone.frames(5);
      assertEquals(5, GameContext.gameEngine.screenIndex);
      assertEquals("BZC", ((LocalizedText[])Phone.field(HighScoreScreen.class, null, "names"))[2].toString());
      assertEquals(1, ((int[])Phone.field(HighScoreScreen.class, null, "levels"))[2]);
      assertEquals(70000, HighScoreScreen.scores[2]);
      assertEquals(60000, HighScoreScreen.scores[3]);
      // a score below the whole table leaves it as it is
      HighScoreScreen.insertScore(new LocalizedText("LOW"), 5, 1);
      assertEquals(20000, HighScoreScreen.scores[5]);
      Phone.press(Phone.FIRE);
      Phone.waitForScreen(3);
      Phone.press(Phone.UP); // from play up to the last row, exit
      Phone.pressToEnd(Phone.FIRE);
   }
}
