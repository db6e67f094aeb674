/**
 * The game itself.
 */
final class Resources {
   static int keyX;
   static int keyY;
   static int tileWidth;
   static int tileHeight;
   static int maxScroll;
   static int[] gridX;
   static int[] gridY;
   static int[] gridRows;
   static int[] gridColumns;
   static int[] iconX;
   static int[] iconY;
   int score;
   int lives;
   int selected;
   int scrollTarget;
   int mode;

   Resources(GameEngine engine, GameplayScreen screen) {
   }

   static void setBounds(int x, int y) {
      keyX = x;
      keyY = y;
   }

   final void update() {
   }

   final void reset() {
   }

   final int getMode() {
      return 0;
   }

   final int count() {
      return 0;
   }

   final void clearPending() {
   }

   final int random() {
      return GameContext.gameScreen.nextRandom(Integer.MAX_VALUE);
   }
}
