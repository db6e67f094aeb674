/**
 * Keeps a six-entry high-score table in three parallel static arrays (names, levels, scores),
 * ordered by score from highest to lowest. insertScore finds the new entry's slot, pushes lower
 * entries down and drops the last one. loadScores and saveScores go through loader with the same
 * field order for each entry. As a screen, it shows the table for 200 ticks, then moves to screen
 * 2, or to screen 3 as soon as fire is pressed.
 */
final class HighScoreScreen extends BaseScreen {
    private static LocalizedText[] names = new LocalizedText[]{new LocalizedText("RHO"), new LocalizedText("MAC"), new LocalizedText("NOR"), new LocalizedText("MAM"), new LocalizedText("PAP"), new LocalizedText("JUL")};
    private static int[] levels = new int[]{50, 40, 30, 20, 10, 5};
    public static int[] scores = new int[]{100000, 80000, 60000, 40000, 20000, 10000};

    public static void insertScore(LocalizedText name, int score, int level) {
        int pos;
        // Stops at the first entry whose score is not above the new one; with the default table,
        // 50000 passes 100000, 80000 and 60000 and stops at pos 3 (40000).
        for (pos = 0; pos < 6 && score < scores[pos]; pos++) {
        }
        // A score below all six entries is not recorded.
        if (pos == 6) {
            return;
        }
        // On an equal score, the new entry goes below the existing one unless its level is higher;
        // pos < 5 keeps the incremented pos inside the table.
        if (pos < 5 && score == scores[pos] && level <= levels[pos]) {
            pos++;
        }
        // Copies run from the bottom up so each entry is moved before it is overwritten; the old
        // entry at index 5 is dropped.
        for (int j = 5; j > pos; j--) {
            scores[j] = scores[j - 1];
            names[j] = names[j - 1];
            levels[j] = levels[j - 1];
        }
        scores[pos] = score;
        names[pos] = name;
        levels[pos] = level;
    }

    public static void loadScores() {
        // Reads name, level, score for each row, the same order saveScores writes them in.
        for (int i = 0; i < 6; i++) {
            names[i] = loader.readText();
            levels[i] = loader.readInt();
            scores[i] = loader.readInt();
        }
    }

    public static void saveScores() {
        for (int i = 0; i < 6; i++) {
            loader.writeText(names[i]);
            loader.writeInt(levels[i]);
            loader.writeInt(scores[i]);
        }
    }

    public final void enter() {
        super.canvas.loadImage(45, 2130706880);
        super.canvas.setBackgroundImage(45);
        // Sets the deadline update checks for the automatic move to screen 2.
        super.endTick = super.ticks + 200;
    }

    public final void update() {
        refreshIfReady();
        // Input and timeout are both ignored while the manager is busy; fire is checked first and
        // cleared so the next screen does not see it.
        if (!super.manager.busy) {
            if (super.gameScreen.keyFire) {
                super.gameScreen.keyFire = false;
                setNextScreen(3);
                return;
            }
            if (super.ticks >= super.endTick) {
                setNextScreen(2);
            }
        }
    }

    public final void exit() {
        super.canvas.releaseImage(45);
    }

    public final void hide() {
    }

    public final void show() {
    }

    public final void render() {
        if (super.visible) {
            super.canvas.setFont(super.tiles[3]);
            int titleHeight = super.canvas.font.height + super.canvas.scaleY(20);
            int rowHeight;
            // The block is six rows plus the title; shifting right by one halves the spare height,
            // which centres the block vertically.
            int total = (rowHeight = super.tiles[4].height) * 6 + titleHeight;
            int titleY = super.canvas.height - total >> 1;
            super.canvas.drawText(super.gameScreen.getText(16), super.canvas.baseX, titleY, 17);
            int y = titleY + titleHeight;
            super.canvas.setFont(super.tiles[4]);
            for (int row = 0; row < 6; row++) {
                super.canvas.drawText(names[row], super.canvas.scaleX(80), y);
                // Level and score columns are drawn with anchor 24 at fixed scaled x positions,
                // while names use the default anchor.
                super.canvas.drawText(new LocalizedText(String.valueOf(levels[row])), super.canvas.scaleX(240), y, 24);
                super.canvas.drawText(new LocalizedText(String.valueOf(scores[row])), super.canvas.scaleX(400), y, 24);
                y += rowHeight;
            }
        }
    }

    public final void destroy() {
    }
}
