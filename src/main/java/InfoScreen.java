final class InfoScreen extends BaseScreen {
   public final void enter() {
   }

   public final void update() {
   }

   public final void exit() {
   }

   public final void hide() {
   }

   public final void show() {
   }

   public final void render() {
   }

   public final void exit2() {
   }
}
