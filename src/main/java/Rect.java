/**
 * A screen region; the fields hold left, top, right and bottom.
 */
final class Rect {
   final int x;
   final int y;
   final int width;
   final int height;

   Rect(int left, int top, int right, int bottom) {
      this.x = left;
      this.y = top;
      this.width = right;
      this.height = bottom;
   }
}
