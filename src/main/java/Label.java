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
      this.lines = text.wrap(rect.width - rect.x, wrapTile);
   }

   final void update() {
   }

   final void draw() {
      Canvas2 canvas = GameContext.canvas;
      canvas.setFont(this.tile);
      int y = this.rect.y + this.gap;
      for(int i = 0; i < this.lines.length && y + this.tile.lineHeight <= this.rect.height; ++i) {
         canvas.drawText(this.lines[i], this.rect.x + this.rect.width >> 1, y, 17);
         y += this.tile.lineHeight;
      }
      this.drawCorners(this.rect.x, this.rect.y, this.rect.width, this.rect.height);
   }
}
