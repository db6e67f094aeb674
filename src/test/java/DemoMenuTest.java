/*
 * Writes a temporary descriptor with the demo enabled and a one-second limit, boots with it while
 * recording each emulator message, plays until the demo's dialog, declines it, then chooses the
 * buy row and waits for a message naming the buy page.
 */
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.util.Vector;

import org.junit.Test;
import org.microemu.app.ui.Message;

public class DemoMenuTest {
   @Test
   public void theDemoEndsPlayAfterItsTimeAndTheMenuOffersToBuyTheGame() throws Exception {
      File jad = File.createTempFile("demo", ".jad");
      jad.deleteOnExit();
      FileWriter writer = new FileWriter(jad);
      writer.write("Glu-Demo-Enabled: true\nGlu-Demo-URL: https://example.com/buy\nGlu-Demo-Time-Limit: 1\n");
      writer.close();
      final Vector messages = new Vector();
      // Opening the page is seen only through this text, so the listener must be added before the
      // game starts.
      Message.addListener((level, title, text, error) -> messages.addElement(text));
      Phone.toTitle("--propertiesjad", jad.getPath());
      Phone.press(Phone.FIRE);
      Phone.waitForScreen(3);
      Phone.press(Phone.FIRE);
      Phone.waitForScreen(6);
      // after a second of play the demo's dialog asks to buy; the right soft key declines
      Phone.waitFor("the demo's end", () -> Phone.screen(6).state == 4);
      Phone.press(Phone.SOFT_RIGHT);
      Phone.waitForScreen(2);
      // Fire on the title screen leads to the menu, screen 3, where the buy row has appeared.
      Phone.press(Phone.FIRE);
      Phone.waitForScreen(3);
      Phone.press(Phone.UP); // the buy row is above play
      Phone.pressToEnd(Phone.FIRE);
      Phone.waitFor("the page to be opened", () -> messages.toString().indexOf("https://example.com/buy") >= 0);
   }
}
