/**
 * A picture centred on x, halfway between y and y2, that blinks.
 */
final class Popup {
   private final int slot;
   private final int x;
   private final int y;

   Popup(int slot, int x, int y, int y2) {
      this.slot = slot;
      this.x = x;
      // (y + y2) / 2, as + binds tighter than >>; y = 100 and y2 = 300 give 200.
      this.y = y + y2 >> 1;
   }

   // on for eight ticks, off for eight; the screen restores its box every frame
   final boolean isVisible() {
      // Bit 8 flips every eight ticks.
      return (Canvas.ticks & 8) == 0;
   }

   final void draw() {
      GameContext.canvas.drawImage(this.slot, this.x, this.y, 3);
   }
}
