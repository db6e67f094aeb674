final class Popup {
   Popup(int slot, int x, int y, int y2) {
   }

   final boolean isVisible() {
      return true;
   }

   final void draw() {
   }
}
