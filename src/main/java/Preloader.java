/**
 * Reads the sounds into SoundBank before GameEngine.init.
 */
final class Preloader {
   static void init() {
   }
}
