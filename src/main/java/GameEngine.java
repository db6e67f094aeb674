/*
 * Drives the whole game. init builds the shared fonts and computes each screen's layout boxes from
 * reference coordinates scaled to the canvas. It then restores volume, high scores and key mode
 * from the record store, configures sound and the optional demo and upsell modes from application
 * properties, and enters screen 0. Each frame, update advances ticks, updates the current screen,
 * renders it unless the StateManager is busy, and then lets the manager run. stop saves the same
 * three settings in the order init reads them, and screens are switched by index through
 * setScreen.
 */
import javax.microedition.media.Player;

final class GameEngine extends GameContext {
   public static final LocalizedText[] languages = new LocalizedText[]{GameScreen.langEnglish, GameScreen.langSpanish, GameScreen.langFrench, GameScreen.langGerman, GameScreen.langItalian, GameScreen.langPortuguese};
   private static LocalizedText storeName = new LocalizedText("COLORTRIX_CFG2");
   /**
    * Positions here are the screen numbers used throughout, for example 2 MenuScreen, 6
    * GameplayScreen, 7 CreditsScreen and 8 HighScoreEntryScreen. init casts entry 6, so reordering
    * breaks it.
    */
   private BaseScreen[] screens = new BaseScreen[]{new ProfileMenu(), new GameScreen2(), new MenuScreen(), new InfoScreen(), new OptionsMenu(), new HighScoreScreen(), new GameplayScreen(), new CreditsScreen(), new HighScoreEntryScreen()};
   /**
    * Stays -1 until init calls setScreen(0).
    */
   int screenIndex = -1;
   private BaseScreen currentScreen;
   /**
    * Image slot holding the level picture; GameplayScreen.enter chooses it and restorePicture
    * redraws from it.
    */
   int pictureSlot;

   public GameEngine() {
      gameEngine = this;
   }

   public final void init() {
      canvas.clear(canvas.width);
      GameScreen.resetFrameDelay();
      // Six shared fonts read by the screens as tiles[0] to tiles[5]. Outline widths are kept at
      // least 1 on small canvases, except in the last one, which uses scaleY(2) unclamped.
      BaseScreen.tiles = new Tile[]{new Tile(canvas.scaleY(20), new TextStyle(-1, -16777216, Math.max(canvas.scaleY(2), 1))),
            new Tile(canvas.scaleY(30), new TextStyle(-1, -16777216, Math.max(canvas.scaleY(2), 1))),
            new Tile(canvas.scaleY(40), new TextStyle(-1, -16777216, Math.max(canvas.scaleY(3), 1))),
            new Tile(canvas.scaleY(30), new TextStyle(-1, -16777216, Math.max(canvas.scaleY(2), 1))),
            new Tile(canvas.scaleY(20), new TextStyle(-12288, -16777216, Math.max(canvas.scaleY(1), 1))),
            new Tile(canvas.scaleY(30), new TextStyle(-224, -893885, canvas.scaleY(2)))};
      gameScreen.setRandomSeed(GameScreen.nowMillis());
      canvas.loadImages(1, 8, 2130706432);
      canvas.loadImages(29, 10, 2130706773);
      // Half the digit height, rounded up, so each number box is centred on its reference y; a
      // 25-pixel digit gives halfDigit 13 and boxHeight 26.
      int halfDigit = canvas.imageHeight(29) + 1 >> 1;
      int boxHeight = halfDigit + halfDigit;
      // Every coordinate below is a reference value passed through scaleX or scaleY, so the layout
      // follows the canvas size.
      GameplayScreen.levelLeft = canvas.scaleX(362);
      GameplayScreen.levelTop = canvas.scaleY(243) - halfDigit;
      GameplayScreen.levelRight = GameplayScreen.levelLeft + canvas.scaleX(108);
      GameplayScreen.levelBottom = GameplayScreen.levelTop + boxHeight;
      GameplayScreen.scoreLeft = canvas.scaleX(362);
      GameplayScreen.scoreTop = canvas.scaleY(349) - halfDigit;
      GameplayScreen.scoreRight = GameplayScreen.scoreLeft + canvas.scaleX(108);
      GameplayScreen.scoreBottom = GameplayScreen.scoreTop + boxHeight;
      GameplayScreen.listLeft = canvas.scaleX(377);
      GameplayScreen.listTop = canvas.scaleY(511);
      GameplayScreen.listRight = GameplayScreen.listLeft + canvas.scaleX(66);
      GameplayScreen.listBottom = GameplayScreen.listTop + canvas.scaleY(139);
      GameplayScreen.barLeft = canvas.scaleX(170);
      GameplayScreen.barTop = canvas.scaleY(741);
      GameplayScreen.barStep = canvas.scaleX(4);
      Resources.setBounds(canvas.scaleX(172), canvas.scaleY(632));
      // Four lanes of 120 reference units each. Each left edge is one past the previous lane's
      // right edge, so before scaling lane 0 spans 1..120 and no column is shared.
      Resources.laneLeft = new int[]{canvas.scaleX(0) + 1, canvas.scaleX(120) + 1, canvas.scaleX(240) + 1, canvas.scaleX(360) + 1};
      Resources.laneRight = new int[]{canvas.scaleX(120), canvas.scaleX(240), canvas.scaleX(360), canvas.scaleX(480)};
      Resources.landingY = new int[]{canvas.scaleY(685), canvas.scaleY(685), canvas.scaleY(685), canvas.scaleY(685)};
      Resources.laneBottom = new int[]{canvas.scaleY(800), canvas.scaleY(800), canvas.scaleY(800), canvas.scaleY(800)};
      Resources.laneX = new int[]{canvas.scaleX(60), canvas.scaleX(180), canvas.scaleX(300), canvas.scaleX(420)};
      Resources.footY = new int[]{canvas.scaleY(780), canvas.scaleY(780), canvas.scaleY(780), canvas.scaleY(780)};
      // Resources is built only after the layout statics above are set, and it receives screens[6]
      // as its gameplay screen.
      BaseScreen.manager = new StateManager();
      BaseScreen.resources = new Resources(this, (GameplayScreen)this.screens[6]);
      // Read order must match the write order in stop(): volume, scores, key mode.
      if(loader.check(storeName, 0)) {
         int volume = loader.readInt();
         HighScoreScreen.loadScores();
         int mode;
         // Any stored key mode other than 0 or 1 falls back to 0.
         if((mode = loader.readInt()) != 0 && mode != 1) {
            GameScreen.keyMode = 0;
         } else {
            GameScreen.keyMode = mode;
         }

         loader.close();
         engine.setVolume(volume);
      } else {
         // Without a stored record, the volume starts at 60.
         engine.setVolume(60);
      }

      // Ten sound resources; a sound's position in this array is the soundId that players and
      // Engine.lengths are indexed by.
      int[] soundIds = new int[]{2130706432, 2130706437, 2130706448, 2130706464, 2130706480, 2130706496, 2130706512, 2130706544, 2130706549, 2130706576};
      String mixing;
      // Mixing keeps the engine's default unless the platform property exists; any value other
      // than true, ignoring case, turns it off.
      if((mixing = System.getProperty("supports.mixing")) != null) {
         engine.mixing = mixing.toLowerCase().equals("true");
      }

      engine.soundIds = soundIds;
      engine.count = SoundBank.sounds.size();
      // The lists are cleared and one player slot per sound is allocated only when SoundBank holds
      // exactly one sound per id.
      if(engine.count == engine.soundIds.length) {
         engine.sounds.removeAllElements();
         engine.queue.removeAllElements();
         engine.players = new Player[engine.count];
      }

      // without mixing support, sound ends are timed from fixed lengths
      if(!engine.mixing) {
         // Parallel arrays indexed by soundId. lengths holds play times in ms, as used by
         // SoundPlayer.start.
         Engine.priorities = new int[]{6, 6, 6, 6, 6, 10, 15, 50, 9, 20};
         Engine.lengths = new long[]{3657L, 73508L, 9247L, 9090L, 3996L, 1358L, 653L, 574L, 1227L, 679L};
      }

      int menuIndex = 0;
      String demoProperty = gameScreen.midlet.getAppProperty("Glu-Demo-Enabled");
      demoUrl = gameScreen.midlet.getAppProperty("Glu-Demo-URL");
      if(demoProperty != null && demoUrl != null) {
         String demoValue = demoProperty.toLowerCase();
         demoUrl = demoUrl.toLowerCase();
         demoEnabled = demoValue.equals("true") && (demoUrl.startsWith("http://") || demoUrl.startsWith("https://"));
      }

      if(demoEnabled) {
         String timeLimit;
         if((timeLimit = gameScreen.midlet.getAppProperty("Glu-Demo-Time-Limit")) != null) {
            try {
               // An unparsable value leaves the field unchanged, and the range check below then
               // catches it.
               demoTimeLimit = Integer.parseInt(timeLimit);
            } catch (NumberFormatException e) {
               ;
            }
         }

         String gameLimit;
         if((gameLimit = gameScreen.midlet.getAppProperty("Glu-Demo-Game-Limit")) != null) {
            try {
               // Stored one lower than the property: a limit of 5 gives 4, the level index at
               // which GameplayScreen.enter shows the exit dialog.
               demoGameLimit = Integer.parseInt(gameLimit) - 1;
            } catch (NumberFormatException e) {
               ;
            }
         }

         // In seconds; values outside 0..900 become 180, and 0 means no time limit in
         // GameplayScreen.enter.
         if(demoTimeLimit < 0 || demoTimeLimit > 900) {
            demoTimeLimit = 180;
         }

         // Values outside 0..10 become 4.
         if(demoGameLimit < 0 || demoGameLimit > 10) {
            demoGameLimit = 4;
         }

         // The demo takes the first menu slot, so every later row moves down by one.
         ++menuIndex;
         BaseScreen.offset = 0;
      }

      String upsellProperty = gameScreen.midlet.getAppProperty("Glu-Upsell-Enabled");
      upsellUrl = gameScreen.midlet.getAppProperty("Glu-Upsell-URL");
      if(upsellProperty != null && upsellUrl != null) {
         String upsellValue = upsellProperty.toLowerCase();
         upsellUrl = upsellUrl.toLowerCase();
         // Upsell follows the same rule as the demo properties.
         upsellEnabled = upsellValue.equals("true") && (upsellUrl.startsWith("http://") || upsellUrl.startsWith("https://"));
      }

      // Menu slots are numbered in sequence. Demo mode shifts them all by one, and upsell inserts
      // an extra slot. With neither, playRow is 0 and aboutRow is 4.
      BaseScreen.playRow = menuIndex++;
      if(upsellEnabled) {
         BaseScreen.moreGamesRow = menuIndex++;
      }

      BaseScreen.optionsRow = menuIndex++;
      BaseScreen.scoresRow = menuIndex++;
      BaseScreen.helpRow = menuIndex++;
      BaseScreen.aboutRow = menuIndex;
      // Play begins at ProfileMenu.
      this.setScreen(0);
   }

   public final void update() {
      // ticks advances before the screen updates, so timers such as CreditsScreen.endTick see the
      // new value in the same frame.
      BaseScreen.ticks++;
      this.currentScreen.update();
      canvas.update();
      // Rendering is skipped while the manager is busy. dirty is cleared only after a real render.
      if(!BaseScreen.manager.busy) {
         this.currentScreen.render();
         BaseScreen.dirty = false;
      }

      // The manager runs last, after this frame's update and render.
      BaseScreen.manager.update();
   }

   public final void pause() {
      if(this.currentScreen != null) {
         this.currentScreen.hide();
      }
   }

   public final void resume() {
      if(this.currentScreen != null) {
         this.currentScreen.show();
      }
   }

   public final void stop() {
      if(this.currentScreen != null) {
         this.currentScreen.destroy();
      }

      // A check with 1 precedes writes here, as a check with 0 precedes reads in init, and the
      // write order mirrors that read.
      if(loader.check(storeName, 1)) {
         loader.writeInt(engine.volume);
         HighScoreScreen.saveScores();
         loader.writeInt(GameScreen.keyMode);
         loader.close();
      }

      if(engine != null) {
         engine.stop();
      }

   }

   /**
    * Only enters the new screen; the old screen's exit is called from reset, which also clears the
    * shared items.
    */
   public final void setScreen(int index) {
      this.screenIndex = index;
      this.currentScreen = this.screens[this.screenIndex];
      this.currentScreen.enter();
   }

   public final void reset() {
      BaseScreen.items.removeAllElements();
      this.currentScreen.exit();
   }

   public final void newGame() {
      // Resets the game state before requesting GameplayScreen.
      BaseScreen.resources.newGame();
      BaseScreen.setNextScreen(6);
   }

   /**
    * Redraws the level picture inside rect, and only when background 47 is loaded; pictureX and
    * pictureY place it where GameplayScreen.enter drew it.
    */
   public final void restorePicture(Rect rect) {
      if(canvas.hasImage(47)) {
         canvas.clipRect(rect.left, rect.top, rect.right, rect.bottom);
         canvas.drawImage(this.pictureSlot, Resources.pictureX, Resources.pictureY);
      }

   }

   public static void markDirty() {
      BaseScreen.dirty = true;
   }
}
