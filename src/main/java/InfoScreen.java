/**
 * The main menu. GameEngine.init numbers its rows in BaseScreen's menu slots: the buy row comes
 * first in the demo and the more-games row follows play with the upsell, so the slots are read,
 * not fixed numbers. Help and about show their text in a box whose one button leads back here.
 */
final class InfoScreen extends BaseScreen implements WindowHost {
   public final void enter() {
      // 0: the menu, 1: the help or about box
      this.state = 0;
      drawBackdrop();
      Window menu = createWindow(3, canvas.scaleY(600), this);
      if(demoEnabled) {
         // The order of these rows must match the slot numbers GameEngine.init gives: the buy row
         // first, the more-games row right after play.
         menu.add(new ArrowGroup(gameScreen.getText(6), arrowIds));
      }
      menu.add(new ArrowGroup(gameScreen.getText(14), arrowIds));
      if(upsellEnabled) {
         menu.add(new ArrowGroup(gameScreen.getText(15), arrowIds));
      }
      menu.add(new ArrowGroup(gameScreen.getText(17), arrowIds));
      menu.add(new ArrowGroup(gameScreen.getText(16), arrowIds));
      menu.add(new ArrowGroup(gameScreen.getText(31), arrowIds));
      menu.add(new ArrowGroup(gameScreen.getText(32), arrowIds));
      menu.add(new ArrowGroup(gameScreen.getText(33), arrowIds));
      menu.select(playRow);
      layoutRows(menu.height + canvas.scaleY(100));
      addItem(menu);
      menu.open();
   }

   public final void update() {
      refreshIfReady();
      if(!manager.busy) {
         updateItems();
      }
   }

   public final void exit() {
   }

   public final void hide() {
   }

   public final void show() {
   }

   public final void render() {
      updateAllItems();
   }

   /**
    * Each row holds one entry, so the flat item index is the row. The slots are not constants:
    * with the demo and upsell off, offset and moreGamesRow stay 0 like playRow, so play is tried
    * first.
    */
   public final boolean onItemSelected(Window window, int row) {
      // While the box is open, any row reported is the box's one button.
      if(this.state == 1) {
         // the box's button: the menu is built again
         setNextScreen(3);
      } else if(row == playRow) {
         gameEngine.newGame();
      } else if(demoEnabled && row == offset) {
         openUrl(demoUrl);
      } else if(upsellEnabled && row == moreGamesRow) {
         openUrl(upsellUrl);
      } else if(row == optionsRow) {
         setNextScreen(4);
      } else if(row == scoresRow) {
         setNextScreen(5);
      } else if(row == helpRow || row == aboutRow) {
         this.state = 1;
         // The backdrop is drawn again so the box's frame does not land on the menu's.
         drawBackdrop();
         buildDialog(gameScreen.getText(row == helpRow ? 34 : 36), gameScreen.getText(35), canvas.scaleY(60), canvas.scaleY(740), this);
         // The menu closes and gives way to the box.
         return true;
      } else {
         // Exit: the frame loop ends, saves through stopGame and destroys the MIDlet.
         gameScreen.requestStop();
      }
      // false keeps the menu open.
      return false;
   }

   public final boolean onItemChanged(Window window, int row) {
      return false;
   }

   public final boolean canClose() {
      return false;
   }

   public final boolean onKey(int key) {
      return false;
   }

   public final void destroy() {
   }

   // The phone opens the page and the game ends, as at the end of the demo; when the phone
   // refuses, the menu stays.
   private static void openUrl(String url) {
      try {
         gameScreen.midlet.platformRequest(url);
         // The game stops only once the phone has accepted the request; a refusal throws first.
         gameScreen.requestStop();
      } catch (Exception e) {
         ;
      }
   }
}
