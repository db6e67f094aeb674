/**
 * Shows a timed closing screen over background image 45, playing sound 3 once on entry and moving
 * to screen 6 after 250 ticks or a fire press, but only while the manager is idle. render clears
 * the canvas and then acts on resources.mode. In mode 1 it draws two centred lines above a title
 * whose letters are each coloured and bounced on a sine wave driven by ticks. In modes above 1 it
 * draws four centred lines of static text. enter sets endTick, so it must run before update, and
 * exit frees the image that enter loaded.
 */
final class CreditsScreen extends BaseScreen {
   public final void enter() {
      canvas.loadImage(45, 2130706880);
      canvas.setBackgroundImage(45);
      // update compares ticks against this, so the screen leaves once ticks has advanced 250 past
      // entry, or earlier on fire.
      endTick = ticks + 250;
      engine.stop();
      engine.play(3, 1);
   }

   public final void update() {
      refreshIfReady();
      // No screen change is requested while the manager is busy.
      if(!manager.busy && (ticks >= endTick || gameScreen.keyFire)) {
         setNextScreen(6);
      }

   }

   public final void exit() {
      canvas.releaseImage(45);
   }

   public final void hide() {
   }

   public final void show() {
   }

   public final void render() {
      canvas.fillRect(0, 0, canvas.width, canvas.height);
      if(resources.mode == 1) {
         Tile titleTile = tiles[2];
         canvas.setFont(tiles[1]);
         int lineGap;
         // lineGap spaces the two small lines, and titleGap adds scaleY(40) more before the title
         // row.
         int titleGap = (lineGap = tiles[1].height + canvas.scaleY(8)) + canvas.scaleY(40);
         double wave = canvas.scaleY(20);
         int totalHeight = lineGap + titleGap + (int)(wave * 2.0D) + titleTile.height;
         // Centres the whole block, including twice the wave amplitude, around canvas.baseY.
         int y = canvas.baseY - (totalHeight >> 1);
         canvas.drawText(gameScreen.getText(7), canvas.baseX, y, 17);
         y += lineGap;
         canvas.drawText(gameScreen.getText(8), canvas.baseX, y, 17);
         canvas.setFont(titleTile);
         double titleY = y + titleGap;
         LocalizedText title = gameScreen.getText(9);
         int length = title.length();
         int titleWidth = 0;

         for(int i = 0; i < length; ++i) {
            // Width is summed letter by letter because the drawing loop below advances x by each
            // letter's own width, so the centring matches what is drawn.
            titleWidth += canvas.textWidth(title.substring(i, i + 1));
         }

         int x = canvas.width - titleWidth >> 1;
         double phase = ticks / 5.0D;

         // each letter gets its own colour and bounces on a sine wave
         for(int i = 0; i < length; ++i) {
            // Each channel stays within 0..254. At phase 0, red is 127, green 254 and blue
            // 127+127*sin(0.5), which truncates to 187.
            double red = 127.0D + 127.0D * Math.sin(phase);
            double green = 127.0D + 127.0D * Math.cos(phase * 0.75D);
            double blue = 127.0D + 127.0D * Math.sin(phase + 0.5D);
            // Advancing phase by 0.156 per letter offsets both colour and height along the title,
            // and ticks/5 slides the whole pattern over time.
            phase += 0.156D;
            titleTile.style.color = -16777216 + ((int)red << 16) + ((int)green << 8) + (int)blue;
            LocalizedText letter = title.substring(i, i + 1);
            canvas.drawText(letter, x, (int)(titleY + wave * Math.sin(phase * 1.5D)));
            x += canvas.textWidth(letter);
         }

         return;
      }

      if(resources.mode > 1) {
         int lineHeight = tiles[1].height;
         int headerGap = tiles[2].height + canvas.scaleY(16);
         int y = canvas.baseY - (headerGap + lineHeight * 3 >> 1);
         // tiles[2] is also the title font whose colour the wave branch rewrites per letter, so a
         // fixed colour is set before it is used here.
         tiles[2].style.color = -1;
         canvas.setFont(tiles[2]);
         canvas.drawText(gameScreen.getText(10), canvas.baseX, y, 17);
         y += headerGap;
         canvas.setFont(tiles[1]);
         canvas.drawText(gameScreen.getText(11), canvas.baseX, y, 17);
         y += lineHeight;
         canvas.drawText(gameScreen.getText(12), canvas.baseX, y, 17);
         canvas.drawText(gameScreen.getText(13), canvas.baseX, y + lineHeight, 17);
      }

   }

   public final void destroy() {
   }
}
