import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The start: puts the game screen on the display and runs its frame loop.
 */
public final class GameMIDlet extends MIDlet {
   private GameScreen screen;

   protected void startApp() {
      // startApp runs again after pauseApp; only the first call builds the screen and starts the
      // game, later calls resume it.
      if(this.screen == null) {
         this.screen = new GameScreen(this);
         Display.getDisplay(this).setCurrent(this.screen);
         this.screen.startGame();
      } else {
         this.screen.resumeGame();
      }
   }

   protected void pauseApp() {
      this.screen.pauseGame();
   }

   // The loop then saves through stopGame and calls notifyDestroyed.
   protected void destroyApp(boolean unconditional) {
      this.screen.requestStop();
   }
}
