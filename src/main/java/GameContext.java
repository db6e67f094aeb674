/**
 * The statics that every screen, the GameEngine and the sound player share.
 */
abstract class GameContext {
   /**
    * Every Canvas reaches these through inheritance; other classes reach them as GameContext
    * fields.
    */
   static Canvas2 canvas;
   static Engine engine;
   static ResourceLoader loader;
   static GameScreen gameScreen;
   static GameEngine gameEngine;
   static boolean demoEnabled;
   static String demoUrl;
   // -1 is out of range, so a missing property falls back to the default in GameEngine.init.
   static int demoTimeLimit = -1;
   /**
    * Same fallback as demoTimeLimit.
    */
   static int demoGameLimit = -1;
   static boolean upsellEnabled;
   static String upsellUrl;
}
