/**
 * Runs a level of play. enter loads the bar and picture images, draws the chosen level picture
 * onto background 47, and starts the level in resources along with its music; in demo mode it may
 * set a deadline or show the exit dialog at once. update steps resources each frame and turns the
 * result into a screen change or an ending popup. It also opens a pause window on the right soft
 * key, passing this as host for onItemSelected and onItemChanged. render redraws only the regions
 * flagged by pieceMoved, scoreDirty, the bar delta and the popup, unless dirty asks for a full
 * redraw. States 3 and 4 are dialog states that both update and render read.
 */
final class GameplayScreen extends BaseScreen implements WindowHost {
   /**
    * The boxes below are left, top, right and bottom in canvas pixels; GameEngine.init fills the
    * level, score, list and bar coordinates.
    */
   static int levelLeft;
   static int levelTop;
   static int levelRight;
   static int levelBottom;
   static int scoreLeft;
   static int scoreTop;
   static int scoreRight;
   static int scoreBottom;
   /**
    * Copied from the list box each time enter runs; render clears it when a piece has moved.
    */
   static int highlightLeft;
   static int highlightTop;
   private static int highlightRight;
   private static int highlightBottom;
   static int listLeft;
   static int listTop;
   static int listRight;
   static int listBottom;
   static int barLeft;
   static int barTop;
   /**
    * Set in enter from the size of bar image 28.
    */
   private static int barRight;
   private static int barBottom;
   static int barStep;
   static int scrollOffset2;
   static int scrollOffset3;
   /**
    * Candidate picture images; enter picks one of the six at random.
    */
   private static int[] pictureSlots = new int[]{39, 40, 41, 42, 43, 44};
   private Popup popup;
   /**
    * Time in ms after which a visible popup moves on to the menu or score entry; returnToMenu
    * pushes it to 5000 ms from the call.
    */
   private long popupDeadline;
   /**
    * render clears the highlight box and redraws the changes when this is set, then resets it.
    */
   boolean pieceMoved = false;
   boolean scoreDirty = false;
   /**
    * Width of the bar as currently drawn; render moves it toward resources.barTarget.
    */
   public int barWidth;
   /**
    * Taken from image 29, because drawNumber treats images 29 to 38 as the digits 0 to 9.
    */
   private int digitWidth;
   private int digitHeight;

   public final void enter() {
      this.state = 0;
      this.paused = false;
      canvas.releaseImage(10);
      canvas.releaseImage(11);
      highlightLeft = listLeft;
      highlightTop = listTop;
      highlightRight = listRight;
      highlightBottom = listBottom;
      canvas.loadImage(28, 2130706768);
      this.digitWidth = canvas.imageWidth(29);
      this.digitHeight = canvas.imageHeight(29);
      barRight = barLeft + canvas.imageWidth(28);
      barBottom = barTop + canvas.imageHeight(28);
      Metrics.init();
      canvas.setBackgroundImage(47);
      // The demo level limit has been reached, so the exit dialog replaces the level. With a game
      // limit of 5, demoGameLimit is 4, so level index 4 (shown as level 5) is blocked.
      if(demoEnabled && demoGameLimit == resources.selected) {
         this.showExitDialog();
      } else {
         // Chooses one of pictureSlots at random. 39 is the background itself: its picture box is cut
         // into buffer 48, which then becomes pictureSlot.
         int pick = resources.random() % pictureSlots.length;
         // The picture is drawn only when background 47 is present.
         if(canvas.hasImage(47)) {
            canvas.loadImage(39, 2130706784);
            canvas.resetClip();
            canvas.drawImage(39, 0, 0);
            int slot;
            if((slot = pictureSlots[pick]) == 39) {
               if(canvas.hasBuffer(48, Resources.pictureWidth, Resources.pictureHeight) && canvas.hasImage(48)) {
                  canvas.drawImage(39, -Resources.pictureX, -Resources.pictureY);
                  canvas.hasImage(47);
                  gameEngine.pictureSlot = 48;
               }
            } else {
               gameEngine.pictureSlot = slot;
            }

            // Image 39 is released after use, while slots 40 to 44 are loaded only when chosen and
            // drawn at the picture position.
            canvas.releaseImage(39);
            switch(slot) {
            case 40:
               canvas.loadImage(40, 2130706800);
               canvas.drawImage(slot, Resources.pictureX, Resources.pictureY);
               break;
            case 41:
               canvas.loadImage(41, 2130706816);
               canvas.drawImage(slot, Resources.pictureX, Resources.pictureY);
               break;
            case 42:
               canvas.loadImage(42, 2130706832);
               canvas.drawImage(slot, Resources.pictureX, Resources.pictureY);
               break;
            case 43:
               canvas.loadImage(43, 2130706848);
               canvas.drawImage(slot, Resources.pictureX, Resources.pictureY);
               break;
            case 44:
               canvas.loadImage(44, 2130706864);
               canvas.drawImage(slot, Resources.pictureX, Resources.pictureY);
               break;
            default:
               break;
            }

            // With fewer than 14 lives, overlay 27 is drawn shifted down by lives times
            // Metrics.spacing; at 14 or more it is skipped.
            if(resources.lives < 14) {
               canvas.loadImage(27, 2130706752);
               canvas.drawImage(27, Resources.pictureX, Resources.pictureY + resources.lives * Metrics.spacing);
               canvas.releaseImage(27);
            }
         }

         // Music 2 plays once for the level.
         resources.startLevel();
         engine.stop();
         engine.play(2, 1);
      }

      // A time limit of 180 gives a deadline 180000 ms from now, and a limit of 0 puts the
      // deadline at Long.MAX_VALUE so it never passes. Only level index 0 sets it here.
      if(demoEnabled && resources.selected == 0) {
         if(demoTimeLimit > 0) {
            this.deadline = gameScreen.nowMillis() + demoTimeLimit * 1000;
            return;
         }

         this.deadline = 9223372036854775807L;
      }

   }

   public final void update() {
      switch(this.state) {
      // Quit confirmation from the pause window: a soft-key history of 2 on the left resumes play,
      // and on the right goes to screen 2.
      case 3:
         if(!manager.busy) {
            if(gameScreen.keySoftLeftHistory == 2) {
               this.state = 0;
               this.returnToMenu();
               return;
            }

            if(gameScreen.keySoftRightHistory == 2) {
               setNextScreen(2);
               return;
            }
         }
         break;
      // Demo exit dialog: left goes to screen 2, and right opens demoUrl through the MIDlet and
      // asks the game to stop. If the request throws, the dialog stays.
      case 4:
         if(!manager.busy) {
            if(gameScreen.keySoftLeftHistory == 2) {
               this.state = 0;
               setNextScreen(2);
               return;
            }

            if(gameScreen.keySoftRightHistory == 2) {
               try {
                  gameScreen.midlet.platformRequest(demoUrl);
                  gameScreen.requestStop();
                  return;
               } catch (Exception e) {
                  return;
               }
            }
         }
         break;
      default:
         refreshIfReady();
         if(!manager.busy) {
            // While paused, only the window items update and resources does not step.
            if(this.paused) {
               this.updateItems();
               return;
            }

            if(this.popup != null) {
               // The popup ends at its deadline or on a fire press. A score below
               // HighScoreScreen.scores[5] goes to the menu; any other score goes to score entry.
               if(gameScreen.nowMillis() >= this.popupDeadline || gameScreen.fireHistory == 1) {
                  if(resources.score < HighScoreScreen.scores[5]) {
                     setNextScreen(2);
                  } else {
                     setNextScreen(8);
                  }
               }
            } else {
               if(demoEnabled && gameScreen.nowMillis() > this.deadline) {
                  this.showExitDialog();
                  return;
               }

               // Result 1 goes to credits when getMode is positive and otherwise lets the manager
               // advance. Result 2 opens popup 26 for 7000 ms and plays sound 4 once.
               switch(resources.step()) {
               case 1:
                  if(resources.getMode() > 0) {
                     setNextScreen(7);
                     break;
                  }

                  manager.advance();
                  break;
               case 2:
                  {
                     canvas.loadImage(26, 2130706736);
                     // The popup's x is the picture's centre plus scaleX(4).
                     int popupX = canvas.scaleX(4) + Resources.pictureX;
                     this.popup = new Popup(26, popupX + (Resources.pictureWidth >> 1), canvas.scaleY(340), canvas.scaleY(600));
                     this.popupDeadline = gameScreen.nowMillis() + 7000L;
                     engine.stop();
                     engine.play(4, 1);
                     break;
                  }
               default:
                  break;
               }
            }

            // This is checked even while a popup is showing, since it sits outside the popup
            // branch.
            if(gameScreen.keySoftRightHistory == 2) {
               this.paused = true;
               Window window = createWindow(8, canvas.scaleY(600), this);
               window.add(new ArrowGroup(gameScreen.getText(46), arrowIds));
               // Sound choice 0 means sound is on, and 1 means it is off.
               int soundChoice = 0;
               if(!engine.soundOn) {
                  ++soundChoice;
               }

               window.add(new ArrowGroup(new LocalizedText[]{gameScreen.getText(19), gameScreen.getText(20)}, iconIds, true, soundChoice));
               // A volume of 60 preselects index 5, and any volume below 20 clamps to index 0.
               window.add(new ArrowGroup(new LocalizedText[]{gameScreen.getText(21), gameScreen.getText(22), gameScreen.getText(23), gameScreen.getText(24), gameScreen.getText(25), gameScreen.getText(26), gameScreen.getText(27), gameScreen.getText(28), gameScreen.getText(29), gameScreen.getText(30)}, iconIds, false, Math.max(engine.volume / 10 - 1, 0)));
               window.add(new ArrowGroup(gameScreen.getText(47), arrowIds));
               window.select(0);
               canvas.update();
               layoutRows(window.height + canvas.scaleY(100));
               addItem(window);
               window.open();
            }
         }
         break;
      }
   }

   public final void exit() {
      canvas.releaseImage(28);
      canvas.releaseImage(26);
      canvas.releaseImage(gameEngine.pictureSlot);
      this.popup = null;
      // The music (sound 1) is only restarted when leaving for screen 2 or 8.
      if(nextScreen == 2 || nextScreen == 8) {
         engine.stop();
         engine.play(1, -1);
      }

   }

   public final void hide() {
   }

   public final void show() {
   }

   public final void render() {
      // Dialog states repaint only when dirty is set.
      if(this.state != 0) {
         if(dirty) {
            this.drawContents();
         }
      } else {
         if(this.paused) {
            if(dirty) {
               drawGrid(gridTop, gridRowHeight, gridRows);
            }

            updateAllItems();
            return;
         }

         // only the changed areas are cleared unless everything is redrawn
         if(!dirty) {
            if(this.pieceMoved) {
               canvas.fillRect(highlightLeft, highlightTop, highlightRight, highlightBottom);
            }

            if(resources.barTarget - this.barWidth != 0) {
               canvas.fillRect(barLeft, barTop, barRight, barBottom);
            }

            if(this.scoreDirty) {
               canvas.fillRect(scoreLeft, scoreTop, scoreRight, scoreBottom);
            }

            if(this.popup != null) {
               canvas.fillRect(Resources.pictureX, Resources.pictureY, Resources.pictureX + Resources.pictureWidth, Resources.pictureY + Resources.pictureHeight);
            }
         }

         if(this.pieceMoved || dirty) {
            resources.drawChanges();
            this.pieceMoved = false;
         }

         int barDelta;
         if((barDelta = resources.barTarget - this.barWidth) != 0 || dirty) {
            // The bar moves at most barStep per frame toward barTarget, clamped to
            // 0..barFull.
            if(barDelta < 0) {
               // For example, width 20 with target 50 and barStep 4 becomes 24, and width 3 with
               // target 0 becomes 0.
               this.barWidth = Math.max(this.barWidth - Math.min(barStep, -barDelta), 0);
            } else if(barDelta > 0) {
               this.barWidth = Math.min(this.barWidth + Math.min(barStep, barDelta), Resources.barFull);
            }

            // The whole bar image is drawn under a clip barWidth wide, so only the filled part
            // shows.
            canvas.clipRect(barLeft, barTop, barLeft + this.barWidth, barBottom);
            canvas.drawImage(28, barLeft, barTop);
         }

         if(this.scoreDirty || dirty) {
            canvas.resetClip();
            canvas.setFont(tiles[0]);
            // Anchor 24 takes the default case in drawNumber, so scoreRight is used directly as
            // the right edge.
            this.drawNumber(resources.score, scoreRight, scoreTop, 24);
            this.scoreDirty = false;
         }

         if(dirty) {
            canvas.resetClip();
            canvas.setFont(tiles[0]);
            // The level number is 1-based and centred between levelLeft and levelRight; the
            // addition binds before the shift.
            this.drawNumber(resources.selected + 1, levelLeft + levelRight >> 1, levelTop, 17);
         }

         // Drawn every frame while visible, clipped to the picture box that was cleared above.
         if(this.popup != null && this.popup.isVisible()) {
            canvas.clipRect(Resources.pictureX, Resources.pictureY, Resources.pictureX + Resources.pictureWidth, Resources.pictureY + Resources.pictureHeight);
            this.popup.draw();
         }
      }
   }

   /**
    * Draws value with digit images 29 to 38, starting from the last digit and moving leftward, so
    * x must first be turned into the right edge and y into the top. Values of 0 or less count as
    * one digit.
    */
   private void drawNumber(int value, int x, int y, int anchor) {
      int digits = 0;
      if(value > 0) {
         int rest = value;

         while(rest > 0) {
            rest /= 10;
            ++digits;
         }
      } else {
         ++digits;
      }

      // move x to the right edge and y to the top for the given anchor
      switch(anchor) {
      // Cases fall through on purpose. 3 adds vertical centring before 17's horizontal centring, 6
      // adds a full width before 10's vertical centring, and 40 and 33 extend 20 and 36. With 3
      // digits of width 10, anchor 17 moves x right by 15.
      case 3:
         y -= this.digitHeight >> 1;
      case 17:
         x += digits * this.digitWidth >> 1;
         break;
      case 6:
         x += digits * this.digitWidth;
      case 10:
         y -= this.digitHeight >> 1;
         break;
      case 40:
         y -= this.digitHeight;
      case 20:
         x += digits * this.digitWidth;
         break;
      case 33:
         x += digits * this.digitWidth >> 1;
      case 36:
         y -= this.digitHeight;
         break;
      default:
         break;
      }

      // For example, 305 with a right edge at 100 and width 10 draws 5 at 90, 0 at 80 and 3 at 70.
      for(int i = 0; i < digits; ++i) {
         x -= this.digitWidth;
         canvas.drawImage(29 + value % 10, x, y);
         value /= 10;
      }

   }

   /**
    * Commands 1 and 2 toggle sound. Commands 3 to 12 set volume 10 to 100 (command minus 2, times
    * 10), so command 5 sets 30. Command 13 leaves the pause window for the demo dialog or the quit
    * confirmation, and command 0 does nothing. Only 13 returns true.
    */
   public final boolean onItemSelected(Window window, int command) {
      switch(command) {
      case 0:
         break;
      case 1:
      case 2:
         engine.toggleSound();
         break;
      case 13:
         window.closing = false;
         this.paused = false;
         if(demoEnabled) {
            this.showExitDialog();
         } else {
            this.state = 3;
            this.setText(gameScreen.getText(56));
         }

         dirty = true;
         return true;
      default:
         {
            int level;
            if((level = command - 3 + 1) > 0 && level <= 10) {
               engine.setVolume(level * 10);
            }
            break;
         }
      }

      return false;
   }

   /**
    * Command 0 closes the pause window and resumes play; other commands are not handled.
    */
   public final boolean onItemChanged(Window window, int command) {
      switch(command) {
      case 0:
         window.closing = false;
         this.paused = false;
         this.returnToMenu();
         return true;
      default:
         return false;
      }
   }

   public final boolean canClose() {
      return false;
   }

   public final boolean onKey(int key) {
      return false;
   }

   private void returnToMenu() {
      // Forces a full redraw and, if a popup is showing, sets its deadline to 5000 ms from now.
      dirty = true;
      refreshIfReady();
      if(this.popup != null) {
         this.popupDeadline = gameScreen.nowMillis() + 5000L;
      }

   }

   public final void destroy() {
   }

   /**
    * Stops sound, resets the game screen's state and shows text 64 in dialog state 4, with dirty
    * set so render repaints it.
    */
   private void showExitDialog() {
      engine.stop();
      gameScreen.resetState();
      this.state = 4;
      this.setText(gameScreen.getText(64));
      dirty = true;
   }
}
