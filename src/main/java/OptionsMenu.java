/**
 * Builds a menu window with four ArrowGroup rows: sound on/off, ten volume steps, two key modes
 * and a final item that leaves to screen 3. Item indices reaching onItemSelected run across the
 * groups in order, so 0–1 are sound, 2–11 volume, 12–13 key mode and 14 the last row. Each row is
 * preselected from the current engine and GameScreen settings, and update passes input to the
 * items only while the manager is not busy.
 */
final class OptionsMenu extends BaseScreen implements WindowHost {
    public final void enter() {
        drawBackdrop();
        Window menu = createWindow(3, canvas.scaleY(500), this);
        // Preselects the first sound entry when sound is on, the second when it is off.
        int selected = 0;
        if (!engine.soundOn) {
            selected++;
        }
        menu.add(new ArrowGroup(new LocalizedText[]{OptionsMenu.gameScreen.getText(19), OptionsMenu.gameScreen.getText(20)}, OptionsMenu.iconIds, true, selected));
        // Maps the current volume to a step; 50 gives 50/10-1 = 4, and any volume below 20 clamps
        // to step 0.
        menu.add(new ArrowGroup(new LocalizedText[]{OptionsMenu.gameScreen.getText(21), OptionsMenu.gameScreen.getText(22), OptionsMenu.gameScreen.getText(23), OptionsMenu.gameScreen.getText(24), OptionsMenu.gameScreen.getText(25), OptionsMenu.gameScreen.getText(26), OptionsMenu.gameScreen.getText(27), OptionsMenu.gameScreen.getText(28), OptionsMenu.gameScreen.getText(29), OptionsMenu.gameScreen.getText(30)}, OptionsMenu.iconIds, false, Math.max(engine.volume / 10 - 1, 0)));
        LocalizedText[] labels = new LocalizedText[]{OptionsMenu.gameScreen.getText(66), OptionsMenu.gameScreen.getText(67)};
        int[] icons = OptionsMenu.iconIds;
        menu.add(new ArrowGroup(labels, icons, true, GameScreen.keyMode));
        menu.add(new ArrowGroup(OptionsMenu.gameScreen.getText(35), OptionsMenu.arrowIds));
        menu.select(0);
        // Lays the rows out for the window height plus a scaled margin of 100.
        layoutRows(menu.height + canvas.scaleY(100));
        addItem(menu);
        menu.open();
    }

    public final void update() {
        refreshIfReady();
        if (!super.manager.busy) {
            super.updateItems();
        }
    }

    public final void exit() {
    }

    public final void hide() {
    }

    public final void show() {
    }

    public final void render() {
        super.updateAllItems();
    }

    public final boolean onItemSelected(Window menu, int i) {
        switch (i) {
            case 0:
            case 1:
                // Either sound entry calls toggleSound rather than setting a fixed state.
                engine.toggleSound();
                break;
            case 12:
                GameScreen.keyMode = 0;
                setNextScreen(3);
                break;
            case 13:
                // Falls through into case 14, so choosing key mode 1 also moves to screen 3.
                GameScreen.keyMode = 1;
            case 14:
                setNextScreen(3);
                break;
            default:
                // items 2..11 select volume 10..100
                int index;
                // i - 3 + 2 is i - 1, so i = 2 gives volume 10 and i = 11 gives volume 100;
                // indices outside 1..10 after the shift change nothing.
                if ((index = i - 3 + 2) > 0 && index <= 10) {
                    engine.setVolume(index * 10);
                    break;
                }
                break;
        }
        return false;
    }

    public final boolean onItemChanged(Window menu, int i) {
        return false;
    }

    public final boolean canClose() {
        return false;
    }

    public final boolean onKey(int i) {
        return false;
    }

    public final void destroy() {
    }
}
