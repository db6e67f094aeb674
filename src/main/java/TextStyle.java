/**
 * Colours of a text: ARGB fill, ARGB outline and the outline width in pixels.
 */
final class TextStyle {
   /**
    * Not final, unlike the outline, so the fill can change after creation.
    */
   int color;
   final int outlineColor;
   final int outlineWidth;

   TextStyle(int color, int outlineColor, int outlineWidth) {
      this.color = color;
      this.outlineColor = outlineColor;
      this.outlineWidth = outlineWidth;
   }
}
