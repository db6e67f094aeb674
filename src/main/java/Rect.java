/**
 * A screen region.
 */
final class Rect {
   /**
    * Right and bottom are edges, not sizes: the width is right minus left.
    */
   final int left;
   final int top;
   final int right;
   final int bottom;

   Rect(int left, int top, int right, int bottom) {
      this.left = left;
      this.top = top;
      this.right = right;
      this.bottom = bottom;
   }
}
