/**
 * Shows image 9 centred on a white fill and calls engine.play(0, 1); after 100 ticks, or once
 * gameScreen.fireHistory is 2, it moves to screen 2, and exit releases the image and clears
 * keyFire.
 */
final class GameScreen2 extends BaseScreen {

	public final void enter() {
		canvas.loadImage(9, 0x7F000010);
		engine.play(0, 1);
		endTick = ticks + 100;
		dirty = true;
	}
	public final void update() {
		// Neither exit check runs while manager is busy.
		if (!manager.busy) {
			if (gameScreen.fireHistory == 2) {
				setNextScreen(2);
				return;
			}
			if (ticks >= endTick){
				setNextScreen(2);
			}
		}
	}
	public final void exit()
	{
		canvas.releaseImage(9);
		engine.play(1, -1);
		gameScreen.keyFire = false;
	}
	public final void hide() {}
	public final void show() {}
	public final void render()
	{
		if (dirty)
		{
			canvas.setColor(0xffffffff);
			canvas.clear();
			canvas.flush();
			canvas.fillRect(0, 0, canvas.width, canvas.height);
			canvas.drawImage(9, canvas.baseX, canvas.baseY, 0x03);
		}
	}
	public final void destroy() {}
}
