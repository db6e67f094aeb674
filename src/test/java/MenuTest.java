import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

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
      for(int i = 0; i < 3; ++i) {
         Phone.press(Phone.DOWN);
      }
      Phone.press(Phone.FIRE);
      // the fourth row shows text 4, Italian
      assertEquals("it", GameScreen.getCurrentLanguage().getCode());
      assertEquals("Suono: sì", GameContext.gameScreen.getText(19).getCode());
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
      assertEquals(1, GameScreen.keyMode);
      Phone.waitForScreen(3);
      // in key mode 1 up and down are swapped
      GameContext.gameScreen.keyPressed(Phone.UP);
      assertTrue(GameContext.gameScreen.keyF);
      GameContext.gameScreen.keyReleased(Phone.UP);
   }
}
