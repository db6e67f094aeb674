import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class GameOverTest {
   // The game-over picture stays until fire; then a score below the table goes to the main
   // menu and one for the table to the name entry.
   @Test
   public void theLastLifeLostShowsThePopupThenTheMenuOrTheNameEntry() {
      PlayTest.startGame();
      Resources game = PlayTest.game;
      // One life, so a wrong drop ends the game.
      game.lives = 1;
      PlayTest.drop(false);
      // Still the play screen: the popup waits for fire.
      Phone.frames(10);
      assertEquals(0, game.lives);
      assertEquals(6, GameContext.gameEngine.screenIndex);
      Phone.press(Phone.FIRE);
      Phone.waitForScreen(2);

      GameContext.gameEngine.newGame();
      Phone.waitForScreen(6);
      assertEquals(5, game.lives);
      assertEquals(0, game.score);
      // A score equal to the table's last entry is enough for the name entry.
      game.score = HighScoreScreen.scores[5];
      game.lives = 1;
      PlayTest.drop(false);
      Phone.press(Phone.FIRE);
      Phone.waitForScreen(8);
   }
}
