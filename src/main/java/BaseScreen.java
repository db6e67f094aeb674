/*
 * Holds the static state and helpers that the game's screens share: changing screens, building
 * dialogs, laying out a tiled grid panel and drawing wrapped text. setNextScreen stores the target
 * and hands control to manager.apply, while showScreen resets gameEngine before setting its
 * screen. Items from addItem live in one shared Vector; updateItems removes dead ones and
 * updateAllItems draws them only while dirty. Painting through refreshIfReady runs only when dirty
 * is set and manager is not busy.
 */
import java.util.Vector;

import javax.microedition.lcdui.game.Sprite;

abstract class BaseScreen extends Canvas {

	static int offset = 0;

	static boolean initialized;
	static boolean paused;

	static int playRow;
	static int menuY;

	static int moreGamesRow;
	static int optionsRow;
	static int scoresRow;
	static int helpRow;
	static int aboutRow;

	static final int[] arrowIds = { 14, 15 };
	static final int[] iconIds = { 16, 17 };

	/**
	 * Shared by every screen; buildDialog adds one Window and one Label here for each dialog.
	 */
	static Vector items = new Vector();

	/**
	 * gridTop, gridRowHeight and gridRows record the arguments of the most recent drawGrid call.
	 */
	static int gridTop;

	static int gridRowHeight;

	static int gridRows;

	public static Tile[] tiles;
	static StateManager manager;
	public static Resources resources;

	/**
	 * Set by setText; drawContents reads lines.length, so setText must run before it.
	 */
	private LocalizedText[] lines;
	private boolean hasHeader;
	private boolean hasFooter;

	/**
	 * Sets endTick to Integer.MAX_VALUE before switching, so a timer check such as ticks >=
	 * endTick cannot fire again for the old screen.
	 */
	public static void setNextScreen(int screen)
	{
		endTick = Integer.MAX_VALUE;
		nextScreen = screen;
		manager.apply();
	}

	public static void showNextScreen()
	{
		showScreen(nextScreen);
	}

	public static void showScreen(int screen)
	{
		// The engine is reset first so the new screen does not start with the previous screen's
		// state.
		gameEngine.reset();
		gameEngine.setScreen(screen);
	}

	protected static Window createWindow(int kind, int height, WindowHost callback) {
		// Shift binds looser than minus, so this halves the difference, e.g. screen height 320 and
		// height 100 give top = 110 and a bottom of 210.
		int top = canvas.height - height >> 1;
		return createWindowAt(kind, top, canvas.height - top, callback);
	}

	protected static Window createWindowAt(int kind, int top, int bottom, WindowHost callback) {
		int cornerTiles[] = new int[] { 18, 19, 18, 19 };
		int offsets[] = new int[] { 7, 7, 5, 5 };
		return new Window(kind, canvas.baseX, top, bottom, tiles[3], cornerTiles,
				offsets, canvas.scaleY(20), callback);
	}

	protected static void buildDialog(LocalizedText text, LocalizedText buttonText,
			int areaTop, int areaBottom, WindowHost callback) {
		int centerY = areaTop + areaBottom >> 1;
		int contentHeight = areaBottom - areaTop;
		int rowHeight = canvas.imageHeight(12);
		// Rounds the height up to whole rows, e.g. contentHeight 100 with rowHeight 30 gives 99 /
		// 30 + 1 = 4 rows, 120 pixels; a height of 0 still gives one row.
		int totalHeight = rowHeight * ((contentHeight - 1) / rowHeight + 1);

		int top = centerY - (totalHeight >> 1);
		int bottom = top + totalHeight;
		int height = canvas.imageHeight(14);

		// The button window ends scaleY(50) above the panel's bottom edge and is as tall as image
		// 14.
		Window window = createWindowAt(5,
				bottom - canvas.scaleY(5 * 10) - height,
				bottom - canvas.scaleY(5 * 10),
				callback);

		window.add(new ArrowGroup(buttonText, arrowIds));

		// Index 0 is the ArrowGroup added just above, so the button starts selected.
		window.select(0);

		Rect rect = new Rect(canvas.scaleX(80),
				top + canvas.scaleY(50),
				canvas.scaleX(400),
				bottom - canvas.scaleY(4 * 20) - height);

		Label label = new Label(text, tiles[3], tiles[3],
				rect, new int[]{18, 19, 18, 19}, new int[]{2, 2, 0, 0},
				canvas.scaleY(20), callback);

		// The grid panel is drawn only when image 47 exists.
		if (canvas.hasImage(47)) {
			layoutRowsAt(top, bottom - top);
		}

		addItem(window);
		addItem(label);

		dirty = true;
		refreshIfReady();
	}

	protected static void addItem(Item item) {
		items.addElement(item);
		// Every added item also resets gameScreen's state.
		gameScreen.resetState();
	}

	protected static void layoutRows(int contentHeight) {
		int rowHeight = canvas.imageHeight(12);
		int rowCount = (contentHeight - 1) / rowHeight + 1;
		// Centres the panel vertically: rows are counted as in buildDialog, and the spare screen
		// height is halved for the top.
		drawGrid(canvas.height - rowCount * rowHeight >> 1, rowHeight, rowCount);
	}

	protected static void layoutRowsAt(int y, int totalHeight) {
		int rowHeight = canvas.imageHeight(12);
		int rows = (totalHeight - 1) / rowHeight + 1;
		drawGrid(y, rowHeight, rows);
	}

	// Draws a top cap, the middle rows and a bottom cap, each as two mirrored halves around baseX.
	static void drawGrid(int y, int rowHeight, int rows) {
		canvas.flush();
		gridTop = y;
		gridRowHeight = rowHeight;
		gridRows = rows;
		canvas.drawImage(12, canvas.baseX, y, 24);
		canvas.drawImage(12, canvas.baseX, y, 20, Sprite.TRANS_MIRROR);
		int rowY = y + rowHeight;
		// Runs rows - 2 times, so with one or two rows only the two caps are drawn.
		for (int row = 0; row < rows - 2; row++) {
			canvas.drawImage(13, canvas.baseX, rowY, 24);
			canvas.drawImage(13, canvas.baseX, rowY, 20, Sprite.TRANS_MIRROR);
			rowY += rowHeight;
		}
		canvas.drawImage(12, canvas.baseX, rowY, 24, Sprite.TRANS_MIRROR_ROT180);
		canvas.drawImage(12, canvas.baseX, rowY, 20, Sprite.TRANS_ROT180);
	}

	protected static void updateItems() {
		for (int i = 0; i < items.size(); i++) {
			Item item = (Item) items.elementAt(i);
			item.update();
			// Items whose alive flag is false after update() are the ones dropped from the list.
			if (!item.alive) {
				items.removeElement(item);
				// Steps back so the element that shifts into slot i is not skipped.
				i--;
			}
		}
	}

	public static void refreshIfReady() {
		if (!manager.busy && dirty) {
			canvas.begin();
			canvas.end();
		}
	}

	public static void drawBackdrop() {
		// Draws the backdrop into buffer 47, which fillRect then restores the screen from.
		if (canvas.hasImage(47)) {
			canvas.loadImage(10, 0x7F000020);
			canvas.flush();
			canvas.drawImage(10, 0, 0);
			canvas.releaseImage(10);
			canvas.setBackgroundImage(47);
			dirty = true;
		}
	}

	protected static void updateAllItems() {
		for (int i = 0; i < items.size(); i++) {
			Item item = (Item) items.elementAt(i);
			// Items are drawn only while dirty, but each one ticks on every call.
			if (dirty) {
				item.draw();
			}
			item.tick();
		}
	}

	public final void setText(LocalizedText localText) {
		hasHeader = true;
		hasFooter = true;
		int width = canvas.scaleX(340);
		lines = localText.wrap(width, canvas.font);
	}

	protected final void drawContents() {
		canvas.begin();
		canvas.flush();
		// Screen 6 is filled with a solid colour, and other screens use the backdrop image only
		// when one is set.
		if (gameEngine.screenIndex == 6) {
			canvas.setColor(-10616785);
			canvas.fillRect(0, 0, canvas.width, canvas.height);
		} else if (canvas.hasBackground()) {
			canvas.drawImage(47, 0, 0);
		}
		canvas.setFont(tiles[3]);
		// The panel is sized to the wrapped lines plus a scaleY(80) margin.
		layoutRows(lines.length * canvas.font.lineHeight + canvas.scaleY(80));
		canvas.drawText(lines, canvas.baseX, canvas.baseY);
		if (hasHeader) {
			canvas.drawImage(20, 0, canvas.height, 36);
		}
		if (hasFooter) {
			canvas.drawImage(21, canvas.width, canvas.height, 40);
		}
	}
}
