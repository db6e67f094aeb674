/**
 * One screen of the game: the statics the screens share and the lifecycle GameEngine drives.
 */
abstract class Canvas extends GameContext {
   /**
    * The statics are shared by every screen; state and deadline belong to each screen instance.
    */
   static boolean dirty;
   static int ticks;
   static int endTick;
   static int nextScreen;
   static boolean visible;
   int state;
   long deadline;

   public abstract void enter();

   public abstract void update();

   public abstract void exit();

   public abstract void hide();

   public abstract void show();

   public abstract void render();

   public abstract void destroy();
}
