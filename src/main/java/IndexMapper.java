/**
 * Maps the text numbers the screens use to positions in the texts file.
 */
final class IndexMapper {
   private static int[] positions;

   static void init() {
      // An identity map over 68 texts; a number outside 0..67 throws.
      positions = new int[68];
      for(int i = 0; i < positions.length; ++i) {
         positions[i] = i;
      }
   }

   static int map(int i) {
      return positions[i];
   }
}
