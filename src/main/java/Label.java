/**
 * A box of wrapped text inside a Rect (left, top, right, bottom), shown beside a Window.
 */
final class Label extends Item {
   private final LocalizedText[] lines;
   private final Tile tile;
   private final Rect rect;
   private final int gap;

   Label(LocalizedText text, Tile tile, Tile wrapTile, Rect rect, int[] corners, int[] offsets, int gap, WindowHost host) {
      super(corners, offsets);
      this.tile = tile;
      this.rect = rect;
      this.gap = gap;
      this.lines = text.wrap(rect.right - rect.left, wrapTile);
   }

   final void update() {
   }

   final void draw() {
      Canvas2 canvas = GameContext.canvas;
      canvas.setFont(this.tile);
      int y = this.rect.top + this.gap;
      // A line is drawn only if its whole height fits above rect.bottom; with top 100, gap 10,
      // line height 30 and bottom 200, lines go at 110, 140 and 170 and the rest are dropped.
      for(int i = 0; i < this.lines.length && y + this.tile.lineHeight <= this.rect.bottom; ++i) {
         // Addition binds before the shift, so x is the box's midpoint; 17 is top and horizontal
         // centre.
         canvas.drawText(this.lines[i], this.rect.left + this.rect.right >> 1, y, 17);
         y += this.tile.lineHeight;
      }
      this.drawCorners(this.rect.left, this.rect.top, this.rect.right, this.rect.bottom);
   }
}
