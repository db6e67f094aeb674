/*
 * Runs its tests in name order on one booted game, each relying on the state the earlier ones
 * left: the first picks Italian and sound on and reaches the title, the second changes sound,
 * volume and key mode in the options, and the third works through the pause menu during play,
 * including the question before quitting.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Name order is required because sound, volume, key mode and the current screen carry over between
 * tests.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest {
   @BeforeClass
   public static void boot() {
      Phone.start();
   }

   @Test
   public void a_theLanguageRowPicksItsLanguageAndTheSoundPromptSetsTheSound() {
      Phone.press(Phone.FIRE);
      Phone.waitFor("the language menu", () -> BaseScreen.items.size() == 1);
      // Three presses down move from the first row to the fourth.
      for(int i = 0; i < 3; ++i) {
         Phone.press(Phone.DOWN);
      }
      Phone.press(Phone.FIRE);
      // the fourth row shows text 4, Italian
      assertEquals("it", GameScreen.getCurrentLanguage().toString());
      assertEquals("Suono: sì", GameContext.gameScreen.getText(19).toString());
      Phone.press(Phone.DOWN);
      Phone.press(Phone.FIRE);
      Phone.waitForScreen(1);
      assertTrue(GameContext.engine.soundOn);
      Phone.press(Phone.FIRE);
      Phone.waitForScreen(2);
   }

   @Test
   public void b_theOptionsToggleSoundSetVolumeAndKeyModeThenLeave() {
      BaseScreen.setNextScreen(4);
      Phone.waitForScreen(4);
      // The first options row is a toggle: each fire flips the sound.
      Phone.press(Phone.FIRE);
      assertFalse(GameContext.engine.soundOn);
      Phone.press(Phone.FIRE);
      assertTrue(GameContext.engine.soundOn);
      Phone.press(Phone.DOWN);
      Phone.press(Phone.RIGHT);
      assertEquals(70, GameContext.engine.volume);
      for(int i = 0; i < 9; ++i) {
         Phone.press(Phone.LEFT);
      }
      // the volume stops at its first choice
      assertEquals(10, GameContext.engine.volume);
      Phone.press(Phone.DOWN);
      Phone.press(Phone.FIRE);
      // Fire on the key mode row also leaves the options for screen 3.
      assertEquals(1, GameScreen.keyMode);
      Phone.waitForScreen(3);
      // in key mode 1 up and down are swapped
      GameContext.gameScreen.keyPressed(Phone.UP);
      assertTrue(GameContext.gameScreen.keyF);
      GameContext.gameScreen.keyReleased(Phone.UP);
   }

   @Test
   public void c_thePauseMenuResumesSetsSoundAndVolumeAndAsksBeforeQuitting() {
      // Key mode goes back to 0 so up and down in the pause menu are not swapped.
      GameScreen.keyMode = 0;
      GameContext.gameEngine.newGame();
      Phone.waitForScreen(6);
      GameplayScreen play = (GameplayScreen)Phone.screen(6);
      Phone.press(Phone.SOFT_LEFT);
      assertTrue(BaseScreen.paused);
      // Fire on the first pause row resumes play.
      Phone.press(Phone.FIRE);
      assertFalse(BaseScreen.paused);

      Phone.press(Phone.SOFT_LEFT);
      Phone.press(Phone.DOWN);
      Phone.press(Phone.FIRE);
      assertFalse(GameContext.engine.soundOn);
      Phone.press(Phone.DOWN);
      // The previous test left the volume at 10, so one step right gives 20.
      Phone.press(Phone.RIGHT);
      assertEquals(20, GameContext.engine.volume);
      Phone.press(Phone.DOWN);
      // The fourth row, quit, does not leave at once but asks first: state 3.
      Phone.press(Phone.FIRE);
      assertEquals(3, play.state);
      // the right soft key goes back to the game
      Phone.press(Phone.SOFT_RIGHT);
      assertEquals(0, play.state);
      assertFalse(BaseScreen.paused);

      Phone.press(Phone.SOFT_LEFT);
      // Up from the first row wraps round to the last, quit, so the question comes back.
      Phone.press(Phone.UP);
      Phone.press(Phone.FIRE);
      assertEquals(3, play.state);
      // the left one leaves
      Phone.press(Phone.SOFT_LEFT);
      Phone.waitForScreen(2);
   }
}
