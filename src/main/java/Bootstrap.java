/**
 * Loads what every screen shares and nothing else loads: the two window frame pieces that
 * BaseScreen.drawGrid draws; from then on the screens are visible.
 */
final class Bootstrap {
   static void init() {
      // Slots 12 and 13 take the two frames cut side by side from one image.
      GameContext.canvas.loadImageFrames(12, 2, 0x7F0000C0);
      Canvas.visible = true;
   }
}
