import javax.microedition.lcdui.Font;

/**
 * A text font: the MIDP font nearest to the asked pixel size, drawn in a TextStyle.
 */
final class Tile {
   final Font font;
   final int height;
   final int lineHeight;
   final TextStyle style;

   Tile(int size, TextStyle style) {
      this.style = style;
      int[] sizes = new int[]{Font.SIZE_SMALL, Font.SIZE_MEDIUM, Font.SIZE_LARGE};
      Font nearest = null;
      for(int i = 0; i < sizes.length; ++i) {
         Font f = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, sizes[i]);
         // Strict less-than keeps the smaller font on a tie.
         if(nearest == null || Math.abs(f.getHeight() - size) < Math.abs(nearest.getHeight() - size)) {
            nearest = f;
         }
      }
      this.font = nearest;
      this.height = nearest.getHeight();
      // The outline goes on both sides: height 16 with outline 2 gives 20.
      this.lineHeight = this.height + 2 * style.outlineWidth;
   }
}
