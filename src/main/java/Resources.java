/**
 * The game itself. Each of the four lanes ends in a foot of one colour, and a piece of one of
 * those colours falls down a lane. Left and right move it to the next lane, fire drops it. A
 * piece that lands on the foot of its own colour scores and fills the bar; any other costs a
 * life. A full bar wins the level, and the game is over when no life is left.
 */
final class Resources {
   // Lives at the start of a game; the marker has room for 0 to 13.
   private static final int LIVES = 5;
   // Right pieces that fill the bar.
   private static final int PIECES = 10;
   static int pictureX;
   static int pictureY;
   static int pictureWidth;
   static int pictureHeight;
   static int barFull;
   static int[] laneLeft;
   static int[] laneRight;
   static int[] landingY;
   static int[] laneBottom;
   static int[] laneX;
   static int[] footY;
   int score;
   int lives;
   int selected;
   int barTarget;
   int mode;
   private final GameEngine gameEngine;
   private final GameplayScreen screen;
   // the colour of each lane's foot, as a piece image 1..8
   final int[] feet = new int[4];
   // the falling piece (0: none, the level or the game is over), its lane and its top
   int piece;
   int lane;
   private int pieceY;
   private int next;
   // where the piece was drawn, and the lives the marker shows
   private int drawnX;
   private int drawnY;
   private int markerLives;

   Resources(GameEngine gameEngine, GameplayScreen screen) {
      this.gameEngine = gameEngine;
      this.screen = screen;
   }

   /**
    * Sets the size of the picture box, the picture that holds the lives marker and the game-over
    * popup. Read as a position, 632 of 800 would put the box below the popup (340 to 600), which
    * is drawn clipped to the box and would never show; buffer 48, the picture cut from the
    * background, is made this size too. The box is centred across the screen and stands on the
    * lanes' landing line, 685 of 800.
    */
   static void setBounds(int width, int height) {
      pictureWidth = width;
      pictureHeight = height;
      // The shift binds after the minus, so this is (canvas width - width) / 2: a 240 wide screen
      // and a 100 wide box give 70.
      pictureX = GameContext.canvas.width - width >> 1;
      // The box's bottom edge sits on the landing line.
      pictureY = GameContext.canvas.scaleY(685) - height;
   }

   // A new game.
   final void newGame() {
      this.score = 0;
      this.lives = LIVES;
      this.selected = 0;
   }

   // Starts the level: new colours for the feet, an empty bar and the first piece.
   final void startLevel() {
      Canvas2 canvas = GameContext.canvas;
      barFull = canvas.imageWidth(28);
      this.barTarget = 0;
      // four different colours out of the eight
      int[] colours = new int[]{1, 2, 3, 4, 5, 6, 7, 8};
      for(int i = 0; i < 4; ++i) {
         // Picks only from slots i..7, which are still unused; the colour at i moves into the
         // picked slot. So the four feet always differ: i = 0, pick 5 takes colour 6 and puts
         // colour 1 at slot 5.
         int pick = i + this.random() % (8 - i);
         this.feet[i] = colours[pick];
         colours[pick] = colours[i];
      }

      // the feet stay for the whole level, so they go into the background
      if(canvas.hasImage(47)) {
         for(int i = 0; i < 4; ++i) {
            canvas.drawImage(this.feet[i], laneX[i], footY[i], 33);
         }
      }

      canvas.update();
      // In step with lives, so moveMarker does not run at the level's start.
      this.markerLives = this.lives;
      // Pieces are drawn only from the feet's colours, so every piece has a lane where it scores.
      this.next = this.feet[this.random() % 4];
      this.spawn();
      Canvas.dirty = true;
   }

   /**
    * One step of play: 0 while playing, 1 when the level is won (the bar is drawn full), 2 when
    * no life is left.
    */
   final int step() {
      GameScreen keys = GameContext.gameScreen;
      if(this.piece != 0) {
         if(keys.keyTHistory == 1 && this.lane > 0) {
            --this.lane;
            GameContext.engine.play(5, 1);
         } else if(keys.keyBHistory == 1 && this.lane < 3) {
            ++this.lane;
            GameContext.engine.play(5, 1);
         }

         // The top at which the piece's bottom reaches the lane's landing line.
         int landing = landingY[this.lane] - GameContext.canvas.imageHeight(this.piece);
         if(keys.fireHistory == 1) {
            this.pieceY = landing;
            GameContext.engine.play(6, 1);
         } else {
            // every third level the pieces fall faster
            this.pieceY += Math.max(GameContext.canvas.scaleY(6 + 2 * (this.selected / 3)), 1);
         }

         if(this.pieceY >= landing) {
            this.land();
         }

         this.screen.pieceMoved = true;
      }

      if(this.lives <= 0) {
         return 2;
      }

      // Both are needed: the level ends only once the drawn bar has caught up with the target, so
      // the full bar is seen.
      if(this.barTarget >= barFull && this.screen.barWidth >= barFull) {
         // selected is raised before the test, so mode 2 follows levels 3, 6, 9 and so on.
         this.mode = ++this.selected % 3 == 0 ? 2 : 1;
         return 1;
      }

      return 0;
   }

   // Every level shows the between-levels screen: mode 2 when the pieces now fall faster.
   final int getMode() {
      return this.mode;
   }

   /**
    * Draws what changed: the piece, the next piece in the list box and the lives marker; after a
    * full redraw first the whole background.
    */
   final void drawChanges() {
      Canvas2 canvas = GameContext.canvas;
      // The old piece is erased with image 1's size, whatever the piece.
      int width = canvas.imageWidth(1);
      int height = canvas.imageHeight(1);
      if(Canvas.dirty) {
         canvas.fillRect(0, 0, canvas.width, canvas.height);
      } else {
         // fillRect takes left, top, right, bottom, and after a full redraw restores the whole
         // screen.
         canvas.fillRect(this.drawnX, this.drawnY, this.drawnX + width, this.drawnY + height);
      }

      // Tested before drawnX and drawnY move, so the old place counts as well as the new one.
      boolean overNumbers = this.overNumbers(width, height);
      if(this.markerLives != this.lives) {
         this.moveMarker();
      }

      canvas.resetClip();
      // a + b >> 1 is the midpoint of the list box.
      canvas.drawImage(this.next, GameplayScreen.listLeft + GameplayScreen.listRight >> 1, GameplayScreen.listTop + GameplayScreen.listBottom >> 1, 3);
      this.drawnX = laneX[this.lane] - (width >> 1);
      this.drawnY = this.pieceY;
      if(this.piece != 0) {
         canvas.drawImage(this.piece, this.drawnX, this.drawnY);
      }

      // a piece in the last lane passes the level and score numbers: they are drawn again on top
      if(overNumbers || this.overNumbers(width, height)) {
         Canvas.dirty = true;
      }
   }

   final int random() {
      return GameContext.gameScreen.nextRandom(Integer.MAX_VALUE);
   }

   private void spawn() {
      this.piece = this.next;
      this.next = this.feet[this.random() % 4];
      this.lane = this.random() % 4;
      this.pieceY = 0;
   }

   private void land() {
      if(this.piece == this.feet[this.lane]) {
         // 100 times the level number: 100 on the first level, 400 on the fourth.
         this.score += 100 * (this.selected + 1);
         // Rounds the step up and caps it at barFull. With barFull 95 the step is 10, so ten right
         // pieces fill the bar.
         this.barTarget = Math.min(this.barTarget + (barFull + PIECES - 1) / PIECES, barFull);
         this.screen.scoreDirty = true;
         // Sound 9 plays only for the piece that fills the bar.
         GameContext.engine.play(this.barTarget < barFull ? 7 : 9, 1);
      } else {
         --this.lives;
         GameContext.engine.play(8, 1);
      }

      // No new piece after the last life or a full bar; piece 0 stops the movement in step.
      if(this.lives > 0 && this.barTarget < barFull) {
         this.spawn();
      } else {
         this.piece = 0;
      }
   }

   private boolean overNumbers(int width, int height) {
      int right = this.drawnX + width;
      int bottom = this.drawnY + height;
      // Overlap of two boxes, whose right and bottom edges are exclusive.
      return right > GameplayScreen.levelLeft && this.drawnX < GameplayScreen.levelRight && bottom > GameplayScreen.levelTop && this.drawnY < GameplayScreen.levelBottom
            || right > GameplayScreen.scoreLeft && this.drawnX < GameplayScreen.scoreRight && bottom > GameplayScreen.scoreTop && this.drawnY < GameplayScreen.scoreBottom;
   }

   // The marker moves in the background (the picture again where it was), then both places
   // are restored on the screen.
   private void moveMarker() {
      Canvas2 canvas = GameContext.canvas;
      // The marker image is loaded only for the move and released once drawn.
      canvas.loadImage(27, 2130706752);
      int width = canvas.imageWidth(27);
      int height = canvas.imageHeight(27);
      // Each life moves the marker down by Metrics.spacing: 5 lives put its top at pictureY + 5 *
      // spacing.
      int oldTop = pictureY + this.markerLives * Metrics.spacing;
      int top = pictureY + this.lives * Metrics.spacing;
      this.gameEngine.restorePicture(new Rect(pictureX, oldTop, pictureX + width, oldTop + height));
      canvas.resetClip();
      canvas.drawImage(27, pictureX, top);
      canvas.releaseImage(27);
      // The background is committed first, so the two fillRects bring both places back from it.
      canvas.update();
      canvas.fillRect(pictureX, oldTop, pictureX + width, oldTop + height);
      canvas.fillRect(pictureX, top, pictureX + width, top + height);
      this.markerLives = this.lives;
   }
}
