/**
 * Runs the first-launch flow, with the state field steering update, render and onItemSelected.
 * State -1 shows a splash image until fire is pressed or frameCount passes 100; applyState then
 * loads shared images and sounds. If no language is set, it defaults to English and shows a
 * language menu (state 0); otherwise it loads all texts and goes straight to the sound menu (state
 * 1). Picking a language leads to the sound menu, and picking a sound entry sets soundOn and calls
 * showScreen(1).
 */
final class ProfileMenu extends BaseScreen implements WindowHost {
    // -1: splash, 0: language menu, 1: sound menu
    private int state;

    public final void enter() {
        // Begins at the splash; applyState with -1 only loads the splash image.
        this.state = -1;
        applyState();
    }

    private void applyState() {
        switch (this.state) {
            case -1:
                super.canvas.loadImage(0, 2113929216);
                return;
            default:
                // Collects garbage before allocating full-screen buffer 47 and loading the menu
                // images.
                GameScreen.collectGarbage();
                super.canvas.createBuffer(47, super.canvas.width, super.canvas.height);
                super.canvas.resetImages();
                super.canvas.loadImageFrames(14, 2, 2130706560);
                super.canvas.loadImageFrames(16, 2, 2130706592);
                super.canvas.loadImageFrames(18, 2, 2130706656);
                super.canvas.loadImage(20, 2130706660);
                super.canvas.loadImage(21, 2130706664);
                // Registers one SoundPlayer for each sound index below engine.count.
                for (int i = 0; i < engine.count; i++) {
                    engine.loadSound(new SoundPlayer(engine, i));
                }
                // State stays 0 on this path (set by update), so the next selection is handled as
                // a language choice.
                if (GameScreen.getCurrentLanguage() == null) {
                    super.gameScreen.setLanguage(GameScreen.langEnglish);
                    // Row i must match entry i of the language array in onItemSelected, so these
                    // texts are added in the same order as that array.
                    super.gameScreen.loadTexts(new int[]{0, 1, 2, 4, 3, 5});
                    Window menu = createWindow(10, super.canvas.height - super.canvas.scaleY(160), this);
                    menu.add(new ArrowGroup(super.gameScreen.getText(0), arrowIds));
                    menu.add(new ArrowGroup(super.gameScreen.getText(1), arrowIds));
                    menu.add(new ArrowGroup(super.gameScreen.getText(2), arrowIds));
                    menu.add(new ArrowGroup(super.gameScreen.getText(4), arrowIds));
                    menu.add(new ArrowGroup(super.gameScreen.getText(3), arrowIds));
                    menu.add(new ArrowGroup(super.gameScreen.getText(5), arrowIds));
                    menu.select(0);
                    finishMenu(menu);
                    return;
                }
                super.gameScreen.loadAllTexts();
                buildSoundMenu();
                // Set after buildSoundMenu so the next selection goes to the sound branch.
                this.state = 1;
                return;
        }
    }

    public final void update() {
        switch (this.state) {
            case -1:
                // The splash stays while fire is unpressed and frameCount is at most 100; at frame
                // 101 it ends even without input.
                if (!super.gameScreen.keyFire && super.gameScreen.frameCount <= 100) {
                    break;
                }
                // Setting state 0 first makes applyState take its default branch, which may then
                // move the state on to 1.
                this.state = 0;
                super.canvas.releaseImage(0);
                applyState();
                // Clears fire so the press that ended the splash does not also select a menu item.
                super.gameScreen.keyFire = false;
            // Falls through so the new menu is refreshed and updated in the same tick.
            default:
                refreshIfReady();
                super.updateItems();
                break;
        }
    }

    public final void exit() {
    }

    public final void hide() {
    }

    public final void show() {
    }

    public final void render() {
        switch (this.state) {
            case -1:
                if (!super.visible) {
                    return;
                }
                super.canvas.setColor(-1);
                super.canvas.begin();
                super.canvas.resetClip();
                // Fills the whole screen before drawing splash image 0 at the base position.
                super.canvas.fillRect(0, 0, super.canvas.width, super.canvas.height);
                super.canvas.drawImage(0, super.canvas.baseX, super.canvas.baseY, 3);
                return;
            default:
                super.updateAllItems();
                return;
        }
    }

    public final boolean onItemSelected(Window menu, int i) {
        switch (this.state) {
            case 0:
                // Deactivates the language window before the sound menu replaces it.
                menu.active = false;
                super.gameScreen.setLanguage(new LocalizedText[]{GameScreen.langEnglish, GameScreen.langSpanish, GameScreen.langFrench, GameScreen.langItalian, GameScreen.langGerman, GameScreen.langPortuguese}[i]);
                super.gameScreen.loadAllTexts();
                buildSoundMenu();
                this.state = 1;
                break;
            case 1:
                // Row 1 of the sound menu (text 19) turns sound on and row 0 (text 20) turns it
                // off, matching the row order in buildSoundMenu.
                super.engine.soundOn = i == 1;
                showScreen(1);
                break;
        }
        // Returns true in every state, including states that match no case.
        return true;
    }

    public final boolean onItemChanged(Window menu, int i) {
        return false;
    }

    public final boolean onKey(int i) {
        return false;
    }

    public final boolean canClose() {
        return false;
    }

    public final void destroy() {
    }

    private static void finishMenu(Window menu) {
        drawBackdrop();
        // Lays out rows only once buffer 47 exists, which applyState creates before any menu is
        // built.
        if (canvas.hasImage(47)) {
            layoutRows(menu.height + canvas.scaleY(100));
        }
        addItem(menu);
        menu.open();
        // Marks the screen visible so the new window is drawn on the next refresh.
        visible = true;
        refreshIfReady();
    }

    private void buildSoundMenu() {
        Window menu = createWindow(0, super.canvas.scaleY(300), this);
        menu.add(new ArrowGroup(super.gameScreen.getText(20), arrowIds));
        menu.add(new ArrowGroup(super.gameScreen.getText(19), arrowIds));
        menu.select(0);
        finishMenu(menu);
    }
}
