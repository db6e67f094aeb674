import java.util.Vector;

/**
 * A menu of ArrowGroup rows centred between top and bottom: up and down move the selection,
 * left and right move a row's choice, fire reports the flat item index to the host.
 */
final class Window extends Item {
   private final int centreX;
   private final int top;
   private final int bottom;
   private final Tile tile;
   private final int gap;
   private final WindowHost host;
   private final Vector rows = new Vector();
   private int row;
   int height;
   // takes keys and is drawn; a new window is active, as buildDialog's button row needs
   boolean active = true;
   // the screen is redrawn when the window closes; a host that redraws itself clears it
   boolean closing = true;

   Window(int kind, int centreX, int top, int bottom, Tile tile, int[] corners, int[] offsets, int gap, WindowHost host) {
      super(corners, offsets);
      this.centreX = centreX;
      this.top = top;
      this.bottom = bottom;
      this.tile = tile;
      this.gap = gap;
      this.host = host;
   }

   final void add(ArrowGroup group) {
      this.rows.addElement(group);
      // Each row adds a gap, so height includes one gap after the last row.
      this.height += this.tile.lineHeight + this.gap;
   }

   final void select(int row) {
      this.row = row;
   }

   final void open() {
      Canvas.dirty = true;
   }

   private ArrowGroup group(int row) {
      return (ArrowGroup)this.rows.elementAt(row);
   }

   private int item() {
      int item = this.group(this.row).selected;
      for(int i = 0; i < this.row; ++i) {
         // Flat index: with rows of 2 and 3 choices, row 1 choice 1 is item 3.
         item += this.group(i).choices.length;
      }
      return item;
   }

   private boolean pressed(int history, int key) {
      // Only a new press (history 1) reaches the host; true from onKey swallows it.
      return history == 1 && !this.host.onKey(key);
   }

   final void update() {
      if(!this.active) {
         return;
      }
      GameScreen keys = GameContext.gameScreen;
      ArrowGroup group = this.group(this.row);
      boolean close = false;
      if(this.pressed(keys.keyHHistory, 1)) {
         // Adding the size keeps the result non-negative, so up from row 0 of 3 goes to row 2.
         this.row = (this.row + this.rows.size() - 1) % this.rows.size();
      } else if(this.pressed(keys.keyFHistory, 6)) {
         this.row = (this.row + 1) % this.rows.size();
      } else if(this.pressed(keys.keyTHistory, 2) && group.move(-1) || this.pressed(keys.keyBHistory, 5) && group.move(1)) {
         close = this.host.onItemSelected(this, this.item());
      } else if(keys.fireHistory == 2 && !this.host.onKey(8)) {
         // chosen when fire is let go, so its release does not reach the next screen
         if(group.toggle) {
            group.move(1);
         }
         int item = this.item();
         // onItemChanged is asked only when onItemSelected returns false.
         close = this.host.onItemSelected(this, item) || this.host.onItemChanged(this, item);
      } else if(keys.keySoftLeftHistory == 2) {
         close = this.host.canClose();
      } else {
         // No key was taken, so nothing is redrawn.
         return;
      }
      Canvas.dirty = true;
      if(close) {
         this.active = false;
         this.alive = false;
         // |= keeps a redraw that is already asked for.
         Canvas.dirty |= this.closing;
      }
   }

   final void draw() {
      if(!this.active) {
         return;
      }
      // The frame last laid out under the rows is drawn again, so arrows of a row no longer
      // selected, or blinked off, do not stay on the screen.
      BaseScreen.drawGrid(BaseScreen.gridTop, BaseScreen.gridRowHeight, BaseScreen.gridRows);
      Canvas2 canvas = GameContext.canvas;
      canvas.setFont(this.tile);
      int step = this.tile.lineHeight + this.gap;
      // Centres the block and adds back half the trailing gap: top 100, bottom 300, height 60, gap
      // 4 give 172.
      int y = (this.top + this.bottom - this.height + this.gap >> 1);
      int widest = 0;
      for(int i = 0; i < this.rows.size(); ++i) {
         ArrowGroup group = this.group(i);
         LocalizedText text = group.choices[group.selected];
         int half = canvas.textWidth(text) >> 1;
         widest = Math.max(widest, half);
         canvas.drawText(text, this.centreX, y, 17);
         // The arrows blink, off for 8 ticks out of every 16.
         if(i == this.row && (Canvas.ticks & 8) == 0) {
            int middle = y + (this.tile.height >> 1);
            canvas.drawImage(group.images[0], this.centreX - half - this.gap, middle, 10);
            canvas.drawImage(group.images[1], this.centreX + half + this.gap, middle, 6);
         }
         y += step;
      }
      int blockTop = this.top + this.bottom - this.height >> 1;
      // The frame reaches two gaps beyond the widest row on each side.
      this.drawCorners(this.centreX - widest - 2 * this.gap, blockTop, this.centreX + widest + 2 * this.gap, blockTop + this.height);
   }
}
