/**
 * Steps of the play screen that follow from the picture box.
 */
final class Metrics {
   // how far the lives marker moves down for each life
   static int spacing;

   // Fourteen steps fill the picture box, so the marker (no taller than a step) stays inside it for
   // 0 to 13 lives.
   static void init() {
      // Integer division: a picture height of 280 gives a spacing of 20.
      spacing = Resources.pictureHeight / 14;
   }
}
