/**
 * The title: the game's picture over the backdrop and a prompt. Fire goes on to the main menu.
 */
final class MenuScreen extends BaseScreen {
   public final void enter() {
      canvas.loadImage(45, 0x7F0001C0);
      canvas.setBackgroundImage(45);
      // Slot 9 holds the title picture and is released in exit().
      canvas.loadImage(9, 0x7F000010);
      dirty = true;
   }

   public final void update() {
      refreshIfReady();
      // Only a new press counts, so a fire still held from the screen before does not skip the
      // title.
      if(!manager.busy && gameScreen.fireHistory == 1) {
         setNextScreen(3);
      }
   }

   public final void exit() {
      canvas.releaseImage(9);
      // The next screen loads slot 45 again in its own enter().
      canvas.releaseImage(45);
   }

   public final void hide() {
   }

   public final void show() {
   }

   public final void render() {
      // refreshIfReady has restored the backdrop when dirty is set, so everything is drawn again.
      if(dirty) {
         // Anchor 3 is HCENTER | VCENTER: the picture is centred on the point.
         canvas.drawImage(9, canvas.baseX, canvas.scaleY(320), 3);
         canvas.setFont(tiles[3]);
         canvas.drawText(gameScreen.getText(37), canvas.baseX, canvas.scaleY(620), 17);
      }
   }

   public final void destroy() {
   }
}
