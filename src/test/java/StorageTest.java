/*
 * Checks that settings and the high score table are written to a file-backed record store while
 * the phone runs and read back when it starts again. Values changed after `Phone.stop` must not
 * survive, because the restart reloads what the store holds.
 */
import static org.junit.Assert.assertEquals;

import java.nio.file.Files;

import org.junit.Test;

public class StorageTest {
   @Test
   public void settingsAndTheTableOutliveARestart() throws Exception {
      // a record store kept in files, in a home of this test's own
      System.setProperty("user.home", Files.createTempDirectory("phone").toString());
      Phone.start("--rms", "file");
      Phone.frames(2);
      // A fresh store gives volume 60 and "RHO" at the top of the table.
      assertEquals(60, GameContext.engine.volume);
      assertEquals("RHO", name(0));
      GameContext.engine.setVolume(30);
      GameScreen.keyMode = 1;
      HighScoreScreen.insertScore(new LocalizedText("ABC"), 50000, 7);
      Phone.stop();

      // Changes made while the phone is stopped; the restart must replace them with the stored
      // values.
      GameScreen.keyMode = 0;
      HighScoreScreen.insertScore(new LocalizedText("XYZ"), 900000, 9);
      Phone.start("--rms", "file");
      Phone.frames(2);
      assertEquals(30, GameContext.engine.volume);
      assertEquals(1, GameScreen.keyMode);
      assertEquals("ABC", name(3));
      assertEquals(50000, HighScoreScreen.scores[3]);
      assertEquals("RHO", name(0));
   }

   private static String name(int row) {
      // Reads the static `names` array of `HighScoreScreen` by reflection, hence the null
      // instance.
      return ((LocalizedText[])Phone.field(HighScoreScreen.class, null, "names"))[row].toString();
   }
}
