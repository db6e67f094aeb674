import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PlayTest {
   static Resources game;

   // From the title through the main menu's play row into a new game.
   static void startGame() {
      Phone.toTitle();
      Phone.press(Phone.FIRE);
      Phone.waitForScreen(3);
      Phone.press(Phone.FIRE);
      Phone.waitForScreen(6);
      game = BaseScreen.resources;
   }

   // Steers the falling piece onto the foot of its own colour (right) or another one, and drops it.
   static void drop(boolean right) {
      int lane = 0;
      // Needs some lane whose foot matches the request; with none, lane runs past the end of feet.
      while((game.feet[lane] == game.piece) != right) {
         ++lane;
      }
      // Four presses at most. If the piece is still not in the lane, the assert below fails.
      for(int i = 0; i < 4 && game.lane != lane; ++i) {
         Phone.press(game.lane < lane ? Phone.RIGHT : Phone.LEFT);
      }
      assertEquals(lane, game.lane);
      Phone.press(Phone.FIRE);
   }

   @Test
   public void rightPiecesFillTheBarWrongOnesCostLivesAndAFullBarEndsTheLevel() {
      startGame();
      drop(true);
      assertEquals(100, game.score);
      assertEquals(5, game.lives);
      int step = game.barTarget;
      assertTrue(step > 0);
      // the bar grows to the new length and stays there
      Phone.frames(30);
      assertEquals(step, ((GameplayScreen)Phone.screen(6)).barWidth);
      drop(false);
      assertEquals(100, game.score);
      assertEquals(4, game.lives);
      // A wrong piece costs a life but leaves the score and the bar as they were.
      assertEquals(step, game.barTarget);

      // The next right drop adds step again, which lands exactly on barFull and ends the level.
      game.barTarget = Resources.barFull - step;
      drop(true);
      Phone.waitForScreen(7);
      assertEquals(1, game.selected);
      assertEquals(1, game.mode);
      Phone.press(Phone.FIRE);
      Phone.waitForScreen(6);
      // A new level starts with an empty bar, and lives carry over.
      assertEquals(0, game.barTarget);
      assertEquals(4, game.lives);

      // the third level done: the pieces fall faster from now on
      game.selected = 2;
      // Since step is above zero, any right drop now fills the bar.
      game.barTarget = Resources.barFull - 1;
      drop(true);
      Phone.waitForScreen(7);
      assertEquals(3, game.selected);
      assertEquals(2, game.mode);
   }
}
