/**
 * Something shown over a screen and kept in BaseScreen.items while alive holds.
 */
abstract class Item {
   boolean alive = true;
   private final int[] corners;
   private final int[] offsets;

   Item(int[] corners, int[] offsets) {
      this.corners = corners;
      this.offsets = offsets;
   }

   abstract void update();

   abstract void draw();

   // Every eighth frame an item draws itself again, so the window's selection arrows blink
   // (a window draws the frame behind it first, and the text box after it comes again too).
   final void tick() {
      // Frames 0, 8, 16 and so on; never on a frame while dirty is set.
      if((Canvas.ticks & 7) == 0 && !Canvas.dirty) {
         this.draw();
      }
   }

   // The four corner images (top left, top right, bottom left, bottom right) around a box,
   // each pushed out by its offset.
   final void drawCorners(int left, int top, int right, int bottom) {
      Canvas2 canvas = GameContext.canvas;
      // Anchors 40, 36, 24 and 20 are BOTTOM|RIGHT, BOTTOM|LEFT, TOP|RIGHT and TOP|LEFT, so each
      // image sits outside the box against its own corner. The offsets are left, right, top and
      // bottom, in reference pixels.
      canvas.drawImage(this.corners[0], left - canvas.scaleX(this.offsets[0]), top - canvas.scaleY(this.offsets[2]), 40);
      canvas.drawImage(this.corners[1], right + canvas.scaleX(this.offsets[1]), top - canvas.scaleY(this.offsets[2]), 36);
      canvas.drawImage(this.corners[2], left - canvas.scaleX(this.offsets[0]), bottom + canvas.scaleY(this.offsets[3]), 24);
      canvas.drawImage(this.corners[3], right + canvas.scaleX(this.offsets[1]), bottom + canvas.scaleY(this.offsets[3]), 20);
   }
}
