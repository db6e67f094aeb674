final class Metrics {
   static int spacing;

   static void init() {
   }
}
