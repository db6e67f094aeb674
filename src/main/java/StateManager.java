/**
 * Makes the screen changes that setNextScreen asks for, between two frames.
 */
final class StateManager {
   // a screen change is under way
   boolean busy;

   final void apply() {
      // Only marks the change; update makes it between two frames.
      this.busy = true;
   }

   final void update() {
      if(this.busy) {
         this.busy = false;
         BaseScreen.showNextScreen();
         // the new screen is drawn whole
         Canvas.dirty = true;
      }
   }

   // Enters the play screen again, which starts the next level.
   final void advance() {
      BaseScreen.setNextScreen(6);
   }
}
