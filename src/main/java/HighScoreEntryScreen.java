/**
 * Name entry for a score that made the table: three letters A to Z. Up and down change the
 * letter at the cursor, left and right move the cursor, fire puts the name into the table and
 * shows the table.
 */
final class HighScoreEntryScreen extends BaseScreen {
   private final char[] letters = new char[3];
   private int cursor;
   // the letter at the cursor: as big as the others, in the yellow of the table's rows
   private Tile marked;

   public final void enter() {
      canvas.loadImage(45, 0x7F0001C0);
      canvas.setBackgroundImage(45);
      this.letters[0] = 'A';
      this.letters[1] = 'A';
      this.letters[2] = 'A';
      this.cursor = 0;
      // The outline is at least one pixel, so it does not vanish on small screens.
      this.marked = new Tile(canvas.scaleY(40), new TextStyle(-12288, -16777216, Math.max(canvas.scaleY(3), 1)));
      dirty = true;
   }

   public final void update() {
      refreshIfReady();
      if(manager.busy) {
         return;
      }
      // Only new presses count, so the fire that ended the game does not also end the entry.
      if(gameScreen.keyHHistory == 1) {
         this.step(1);
      } else if(gameScreen.keyFHistory == 1) {
         this.step(25);
      } else if(gameScreen.keyTHistory == 1 && this.cursor > 0) {
         this.cursor--;
      } else if(gameScreen.keyBHistory == 1 && this.cursor < 2) {
         this.cursor++;
      } else if(gameScreen.fireHistory == 1) {
         // The table counts levels from 1.
         HighScoreScreen.insertScore(new LocalizedText(new String(this.letters)), resources.score, resources.selected + 1);
         // The table does not clear the screen itself: dirty, set below, lasts through the
         // change, as nothing renders in between, and has the table drawn on a cleared screen.
         setNextScreen(5);
      } else {
         return;
      }
      dirty = true;
   }

   // Turns the letter at the cursor by step places, Z wrapping to A; 25 is one step back.
   private void step(int step) {
      // 'Z' + 1 gives (25 + 1) % 26 = 0, which is 'A'; 'A' + 25 gives 'Z'. Stepping by 25 rather
      // than -1 keeps the modulo non-negative.
      this.letters[this.cursor] = (char)('A' + (this.letters[this.cursor] - 'A' + step) % 26);
   }

   public final void exit() {
      canvas.releaseImage(45);
      // The table leaves on fire held down, so the press that confirmed the name must not reach it.
      gameScreen.keyFire = false;
   }

   public final void hide() {
   }

   public final void show() {
   }

   public final void render() {
      if(dirty) {
         canvas.setFont(tiles[3]);
         // 17 is TOP | HCENTER: the text is centred on x and hangs down from y.
         canvas.drawText(gameScreen.getText(38), canvas.baseX, canvas.scaleY(280), 17);
         int y = canvas.scaleY(400);
         // The band runs from one line above y to two below, covering the letters drawn down from
         // y in the larger marked tile.
         int line = this.marked.lineHeight;
         // A key sets dirty after refreshIfReady has run, so the letters' band is restored from
         // the backdrop here.
         canvas.fillRect(0, y - line, canvas.width, y + line + line);
         canvas.resetClip();
         canvas.setFont(tiles[2]);
         // Letters sit on a fixed step, the widest letter's width, so they do not move as they
         // change.
         int step = canvas.textWidth(new LocalizedText("W")) + canvas.scaleX(20);
         // The three letters are centred at baseX - step, baseX and baseX + step, so the middle
         // one sits on the screen centre.
         int x = canvas.baseX - step;
         for(int i = 0; i < 3; i++) {
            canvas.setFont(i == this.cursor ? this.marked : tiles[2]);
            canvas.drawText(new LocalizedText(String.valueOf(this.letters[i])), x + i * step, y, 17);
         }
      }
   }

   public final void destroy() {
   }
}
