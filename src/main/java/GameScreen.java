/*
 * Runs a J2ME game as a full-screen GameCanvas. The constructor publishes the shared canvas,
 * loader and engine objects in GameContext, and startGame launches run on its own thread. run
 * builds per-language status messages and initialises the subsystems. It then loops: update both
 * engines, wait out the rest of frameDelay, flush the canvas and age the key histories. Key
 * callbacks set boolean flags that shiftInputHistory turns into two-bit histories, hideNotify and
 * showNotify drive a pause state the loop honours, and localized strings are read from a
 * per-language binary resource into textTable.
 */
import java.io.DataInputStream;
import java.util.Hashtable;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.midlet.MIDlet;

/**
 * Implements Runnable so one thread runs the loop, while key callbacks and pause or resume calls
 * arrive on other threads. They meet the loop through fields and this object's monitor.
 */
public final class GameScreen extends GameCanvas implements Runnable {

    /**
     * Maps a language code string to its five status messages; filled at the start of run.
     */
    private Hashtable langTexts;
    /**
     * Messages for the current language: 0 pause prompt, 1 unsupported screen size, 2 unsupported
     * orientation, 3 rotate hint, 4 loading.
     */
    private LocalizedText[] currentTexts;
    /**
     * Target milliseconds per frame; 33 ms gives roughly 30 frames per second.
     */
    private static int frameDelay = 33;
    MIDlet midlet;
    private GameEngine gameEngine;
    public int frameCount;
    private Canvas2 canvas;
    private Engine engine;
    private long lastFrameTime;
    /**
     * 1 means running, pauseGame sets 2 and stopGame sets 0; the frame throttle in run keeps
     * waiting while it is not 1.
     */
    private int state;
    private Thread gameThread;
    /**
     * Set by pauseInternal and cleared only in run after fire is pressed and released, so
     * showNotify alone does not resume the engines.
     */
    private boolean paused;
    /**
     * Set by requestStop; run checks it once per loop pass and then shuts down.
     */
    private boolean stopRequested;
    public static final LocalizedText langEnglish = new LocalizedText("en");
    public static final LocalizedText langSpanish = new LocalizedText("es");
    public static final LocalizedText langFrench = new LocalizedText("fr");
    public static final LocalizedText langGerman = new LocalizedText("de");
    public static final LocalizedText langItalian = new LocalizedText("it");
    public static final LocalizedText langPortuguese = new LocalizedText("pt");

    static {
        new LocalizedText("pt-br");
    }

    /**
     * Compared with the prefix of the chosen language in setLanguage to set
     * LocalizedText.notDefaultLanguage.
     */
    private static LocalizedText defaultLanguage = new LocalizedText("zh");
    protected static LocalizedText currentLanguage = null;
    /**
     * Filled by loadTexts or loadAllTexts and read through getText; slots that were not loaded
     * stay null.
     */
    private LocalizedText[] textTable;
    /**
     * Zero or nonzero selects one of two direction-to-flag layouts in keyPressed and keyReleased;
     * static, so it is shared by every instance.
     */
    public static int keyMode = 0;
    private boolean keyJ;
    private boolean keyU;
    public boolean keyFire;
    public boolean keyF;
    public boolean keyH;
    private boolean keyT;
    public boolean keyB;
    private boolean keySoftRight;
    private boolean keySoftLeft;
    /**
     * Each History field holds 0 to 3 after shiftInputHistory: bit 0 is this pass and bit 1 the
     * previous one.
     */
    private int keyJHistory;
    private int keyUHistory;
    public int fireHistory;
    public int keyFHistory;
    public int keyHHistory;
    public int keyTHistory;
    public int keyBHistory;
    public int keySoftRightHistory;
    public int keySoftLeftHistory;
    private boolean keyM;
    private boolean keyR;
    private boolean keyY;
    private boolean keyV;
    private boolean keyN;
    private int keyMHistory;
    private int keyRHistory;
    private int keyYHistory;
    private int keyVHistory;
    private int keyNHistory;
    /**
     * Aged each pass like the key histories and cleared by resetState.
     */
    private int tickA;
    private int tickB;
    private int tickC;
    private int tickD;
    /**
     * maskCounts gets one counter per entry here, and resetState zeroes them.
     */
    private static final int[] bitMasks = new int[]{4, 32, 2, 64, 256};
    private int[] maskCounts;
    private Random random;

    public static void resetFrameDelay() {
        GameScreen.frameDelay = 33;
    }
    public GameScreen(MIDlet mid) {
        // Passing false keeps key events flowing to keyPressed and keyReleased instead of
        // suppressing them.
        super(false);
        this.langTexts = new Hashtable();
        this.frameCount = 0;
        this.state = 0;
        this.gameThread = null;
        this.stopRequested = false;
        this.textTable = new LocalizedText[68];
        this.maskCounts = new int[bitMasks.length];
        this.random = new Random();
        this.setFullScreenMode(true);
        this.midlet = mid;
        // Published in GameContext before the other objects are built, so their constructors can
        // already reach this screen.
        GameContext.gameScreen = this;
        this.canvas = new Canvas2();
        GameContext.canvas = this.canvas;
        GameContext.loader = new ResourceLoader();
        this.engine = new Engine();
        GameContext.engine = this.engine;
        this.gameEngine = new GameEngine();
    }

    public final void startGame() {
        // The state must be 1 before the thread starts, or the first pass of the frame throttle
        // would keep waiting.
        this.state = 1;
        this.gameThread = new Thread(this);
        this.gameThread.start();
    }

    /**
     * Called by the platform when the canvas leaves the screen; pauses both engines through
     * pauseGame.
     */
    protected final synchronized void hideNotify() {
        this.pauseGame();
    }

    /**
     * Called when the canvas returns. It only restores the running state and wakes the loop; the
     * engines stay paused until fire is pressed.
     */
    protected final synchronized void showNotify() {
        this.resumeGame();
    }

    public final synchronized void pauseGame() {
        // The guard makes repeated calls harmless, so the engines are paused once per pause.
        if (this.state != 2) {
            this.state = 2;
            this.pauseInternal();
        }
    }

    public final synchronized void resumeGame() {
        // Skipped when already running, but notifyAll still runs so a waiting loop wakes either
        // way.
        if (this.state != 1) {
            this.resumeInternal();
            this.state = 1;

        }

        // Allowed because the method is synchronized. It wakes the wait in run's throttle so the
        // resume takes effect before the full delay passes.
        notifyAll();
    }

    private synchronized void pauseInternal() {
        if (this.engine != null) {
            this.engine.pause();
        }

        if (this.gameEngine != null) {
            this.gameEngine.pause();
        }

        this.paused = true;
    }

    private synchronized void resumeInternal() {
        // Clears key flags and histories so keys held while hidden do not act on return.
        this.resetState();
        if (this.canvas != null) {
            // Re-shows the canvas's stored message and then clears it. pendingFrames 2 makes the
            // next two running frames clear the message and mark the engine dirty.
            this.canvas.showMessage(this.canvas.getMessage());
            this.canvas.clearMessage();
            this.canvas.pendingFrames = 2;
        }
    }

    protected final Graphics getGraphics() {
        return super.getGraphics();
    }

    public final synchronized void stopGame() {
        // Also drops the thread reference; run itself leaves its loop only once requestStop has
        // been called.
        this.state = 0;
        this.gameThread = null;
        if (this.gameEngine != null) {
            this.gameEngine.stop();
        }
    }

    public final void run() {
        // Each language gets five messages, in the order that currentTexts is indexed.
        LocalizedText[] enMessages = new LocalizedText[]{new LocalizedText("Game Paused" + ", press fire to continue."), new LocalizedText("Screen size not supported."), new LocalizedText("Screen mode not supported. Please change the screen orientation."), new LocalizedText("Turn 90 degrees the device to play properly."), new LocalizedText("Loading...")};
        LocalizedText[] frMessages = new LocalizedText[]{new LocalizedText("Jeu en pause" + ", appuyez sur fire pour continuer."), new LocalizedText("Taille de l\'écran n\'est pas pris en charge."), new LocalizedText("Mode d\'écran n\'est pas pris en charge. S\'il vous plaît changer l\'orientation de l\'écran."), new LocalizedText("Tournez le téléphone de 90 degrés à jouer correctement."), new LocalizedText("Chargement...")};
        LocalizedText[] esMessages = new LocalizedText[]{new LocalizedText("Juego en pausa" + ", pulsa fuego para continuar."), new LocalizedText("Tamaño de pantalla no soportado."), new LocalizedText("Modo de pantalla no soportado. Cambia la orientacion."), new LocalizedText("Gira el terminal para jugar correctamente."), new LocalizedText("Cargando...")};
        LocalizedText[] deMessages = new LocalizedText[]{new LocalizedText("Spiel angehalten" + ", drücke den Feuerknopf, um fortzufahren."), new LocalizedText("Bildschirmgröße nicht unterstützt."), new LocalizedText("Bildschirmmodus nicht unterstützt. Bitte ändere die Ausrichtung des Bildschirms."), new LocalizedText("Drehe das Gerät um 90 Grad, um richtig zu spielen."), new LocalizedText("Lade...")};
        LocalizedText[] itMessages = new LocalizedText[]{new LocalizedText("Gioco in pausa" + ", premi fuoco per continuare."), new LocalizedText("Dimensioni schermo non supportate."), new LocalizedText("Modalità schermo non supportata. Cambia l\'orientamento dello schermo."), new LocalizedText("Ruota il dispositivo di 90° per giocare correttamente."), new LocalizedText("Loading...")};
        LocalizedText[] ptMessages = new LocalizedText[]{new LocalizedText("Jogo em pausa" + ", dispara para continuar."), new LocalizedText("Tamanho do ecrã não suportado."), new LocalizedText("Modo de ecrã não suportado. Muda a orientação do ecrã."), new LocalizedText("Roda o dispositivo em 90\u00a0\u00ba para jogares correctamente."), new LocalizedText("Loading...")};
        String langCode;
        // Builds one message table per language code found in GameEngine.languages; any code without
        // its own table maps to the English one, so updateTexts finds a table for every listed
        // code.
        for(int i = 0; i < GameEngine.languages.length; ++i) {
            langCode = GameEngine.languages[i].toString();
            if (langCode.equals(langEnglish.toString())) {
                this.langTexts.put(langEnglish.toString(), enMessages);
            } else if (langCode.equals(langSpanish.toString())) {
                this.langTexts.put(langSpanish.toString(), esMessages);
            } else if (langCode.equals(langFrench.toString())) {
                this.langTexts.put(langFrench.toString(), frMessages);
            } else if (langCode.equals(langGerman.toString())) {
                this.langTexts.put(langGerman.toString(), deMessages);
            } else if (langCode.equals(langItalian.toString())) {
                this.langTexts.put(langItalian.toString(), itMessages);
            } else if (langCode.equals(langPortuguese.toString())) {
                this.langTexts.put(langPortuguese.toString(), ptMessages);
            } else {
                this.langTexts.put(langCode, enMessages);
            }
        }
        // The tables must exist before updateTexts, which looks up the current language in
        // langTexts.
        IndexMapper.init();
        this.updateTexts();

        // Seeds the throttle's timestamp so the first frame waits at most frameDelay.
        this.lastFrameTime = System.currentTimeMillis();
        this.canvas.init();
        Bootstrap.init();
        Preloader.init();
        this.gameEngine.init();

        while(!this.stopRequested) {
            // Recreates the canvas screen whenever it is missing; checked at the top of every
            // pass.
            if (this.canvas.screen == null) {
                this.canvas.create();
            }

            if (this.paused) {
                this.canvas.showMessage(this.currentTexts[0]);
                // Resuming needs a full press and release. The inner loop polls every 50 ms and
                // ages histories until fire is up, so the same press does not also act in the
                // game.
                if (this.keyFire) {
                    // wait until fire is released before resuming
                    while(this.keyFire) {
                        try {
                            sleepShort();
                        } catch (Exception ignored) {
                        }

                        this.shiftInputHistory();
                    }

                    // Inputs are cleared before the engines resume, so nothing from the resume
                    // press reaches them.
                    this.resetState();
                    if (this.engine != null) {
                        this.engine.resume();
                    }

                    if (this.gameEngine != null) {
                        this.gameEngine.resume();
                    }

                    this.paused = false;
                    this.canvas.pendingFrames = 2;

                }
            } else {
                // When ready is 0, message 1 is shown and no update runs this pass.
                if (this.canvas.ready == 0) {
                    this.canvas.showMessage(this.currentTexts[1]);
                } else {
                    this.canvas.drawPending = false;
                    if (this.canvas.pendingFrames > 0) {

                        this.canvas.clearMessage();
                        GameEngine.markDirty();
                        --this.canvas.pendingFrames;
                    }

                    // gameEngine updates before engine each frame; frameCount counts only frames
                    // in which updates ran.
                    this.gameEngine.update();
                    this.engine.update();
                    ++this.frameCount;
                }
            }

                // throttle to the frame delay and block while not running
                do {
                    try {
                        long waitTime;
                        // The wait is what remains of the frame. With lastFrameTime 1000, now 1010
                        // and frameDelay 33, it waits 23 ms; if the frame already overran, it only
                        // yields.
                        if ((waitTime = this.lastFrameTime - System.currentTimeMillis() + frameDelay) > 0L) {
                            synchronized(this) {
                                this.wait(waitTime);
                            }
                        } else {
                            Thread.yield();
                        }
                    } catch (Exception ignored) {
                    }

                    // The timestamp is taken after the wait, so the next frame's budget starts
                    // here.
                    this.lastFrameTime = System.currentTimeMillis();
                } while (this.state != 1);

                    // Flushed once per pass after the throttle, so frames appear at the frameDelay
                    // pace.
                    this.canvas.flush();


            // Aged once per pass, paused or not, so bit 1 always reflects the previous pass.
            this.shiftInputHistory();
        }

        // Reached only after requestStop; stops the engine and tells the platform the MIDlet is
        // finished.
        this.stopGame();
        this.midlet.notifyDestroyed();
    }

    public final void requestStop() {
        this.stopRequested = true;
    }

    public static void collectGarbage() {
        System.gc();
    }

    // flushGraphics shows the buffer through paint
    public final synchronized void paint(Graphics graphics) {
        // Synchronized on the same monitor as pause and resume, so painting does not interleave
        // with them.
        super.paint(graphics);
    }

    public static LocalizedText getCurrentLanguage() {
        return currentLanguage;
    }

    /**
     * Tries the full code first, then its first two characters; for example "pt-br" falls back to
     * "pt". Returns false and keeps the current language if neither is listed in
     * GameEngine.languages.
     */
    public final boolean setLanguage(LocalizedText language) {
        LocalizedText found;
        if ((found = findLanguage(language)) == null) {
            found = findLanguage(language.substring(0, 2));
        }

        if (found != null) {
            currentLanguage = found;
            // True unless the chosen language's two-character prefix matches defaultLanguage.
            LocalizedText.notDefaultLanguage = !found.substring(0, 2).isSameAs(defaultLanguage);
            this.updateTexts();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Falls back to English when no language is chosen or the chosen one has no table. Called
     * before run fills langTexts, it leaves currentTexts null.
     */
    private void updateTexts() {
        if (currentLanguage == null) {
            this.currentTexts = (LocalizedText[])this.langTexts.get(langEnglish.toString());
        } else {
            this.currentTexts = (LocalizedText[])this.langTexts.get(currentLanguage.toString());
            if (this.currentTexts == null) {
                this.currentTexts = (LocalizedText[])this.langTexts.get(langEnglish.toString());
            }
        }

    }

    /**
     * Returns the argument itself when its string equals a listed language, otherwise null.
     */
    private static LocalizedText findLanguage(LocalizedText language) {
        for(int i = 0; i < GameEngine.languages.length; ++i) {
            if (language.toString().equals(GameEngine.languages[i].toString())) {
                return language;
            }
        }
        return null;
    }

    private static DataInputStream openTextStream() {
        // The resource path is /<code>/_texts.bin, so currentLanguage must be set first.
        return new DataInputStream(ResourceLoader.open("/" + currentLanguage.toString() + "/_texts.bin"));
    }

    /**
     * The file holds an int count followed by length-prefixed UTF strings. Every string is read in
     * order to reach the next one, but only the positions listed in indices are stored. Returns
     * false on any failure: a missing file, an index at or past count, or more than 68 entries.
     * Entries stored before the failure remain.
     */
    public final boolean loadTexts(int[] indices) {
        DataInputStream stream = null;
        try {
            stream = openTextStream();
            int count = stream.readInt();
            boolean[] wanted = new boolean[count];
            int length = indices.length;

            int i;
            for(i = 0; i < length; ++i) {
                wanted[indices[i]] = true;
            }

            for(i = 0; i < count; ++i) {
                String text = stream.readUTF();
                if (wanted[i]) {
                    this.textTable[i] = new LocalizedText(text);
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            // Close failures are ignored, including when the stream was never opened and is still
            // null.
            try {
                stream.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Same format as loadTexts, but every entry is stored; it fails in the same ways, returning
     * false.
     */
    public final boolean loadAllTexts() {
        DataInputStream stream = null;
        try {
            stream = openTextStream();
            int count = stream.readInt();

            for(int i = 0; i < count; ++i) {
                String text = stream.readUTF();
                this.textTable[i] = new LocalizedText(text);
            }

            return true;
        } catch (Exception e) {
            return false;
        } finally {
            try {
                stream.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * The local index passes through IndexMapper.map to a textTable slot, and an unloaded slot
     * gives null.
     */
    public final LocalizedText getText(int localTextIndex) {
        return this.textTable[IndexMapper.map(localTextIndex)];
    }

    /**
     * Used on resume and after the fire release, so no stale press or history survives a pause.
     */
    public final void resetState() {
        int length = this.maskCounts.length;
        for(int i = 0; i < length; ++i) {
            this.maskCounts[i] = 0;
        }

        this.keyN = false;
        this.keyV = false;
        this.keyY = false;
        this.keyR = false;
        this.keyM = false;
        this.keySoftLeft = false;
        this.keySoftRight = false;
        this.keyB = false;
        this.keyT = false;
        this.keyH = false;
        this.keyF = false;
        this.keyFire = false;
        this.keyU = false;
        this.keyJ = false;
        this.tickD = 0;
        this.tickC = 0;
        this.tickB = 0;
        this.tickA = 0;
        this.keyNHistory = 0;
        this.keyVHistory = 0;
        this.keyYHistory = 0;
        this.keyRHistory = 0;
        this.keyMHistory = 0;
        this.keySoftLeftHistory = 0;
        this.keySoftRightHistory = 0;
        this.keyBHistory = 0;
        this.keyTHistory = 0;
        this.keyHHistory = 0;
        this.keyFHistory = 0;
        this.fireHistory = 0;
        this.keyUHistory = 0;
        this.keyJHistory = 0;
    }

    /**
     * Listed codes match their own cases even though default is written first. Any other code goes
     * through getGameAction and then falls into the 100/107 case, which ends the switch.
     */
    protected final void keyPressed(int keyCode) {
        switch(keyCode) {
            // Soft keys; each flag is reached by two codes.
            case -7:
            case 112:
                this.keySoftLeft = true;
                break;
            case -6:
            case 113:
                this.keySoftRight = true;
                break;
            default:
                // keyMode swaps the direction mapping
                switch(this.getGameAction(keyCode)) {
                    // With keyMode 0, UP sets keyH, DOWN keyF, LEFT keyT and RIGHT keyB; any other
                    // value swaps each pair.
                    case UP:
                        if (keyMode != 0) {
                            this.keyF = true;
                        } else {
                            this.keyH = true;
                        }
                        break;
                    case LEFT:
                        if (keyMode == 0) {
                            this.keyT = true;
                        } else {
                            this.keyB = true;
                        }
                        break;
                    case RIGHT:
                        if (keyMode == 0) {
                            this.keyB = true;
                        } else {
                            this.keyT = true;
                        }
                        break;
                    case DOWN:
                        if (keyMode == 0) {
                            this.keyF = true;
                        } else {
                            this.keyH = true;
                        }break;
                    case FIRE:
                        this.keyFire = true;
                }
            // Codes 100 and 107 change no flag.
            case 100:
            case 107:
                break;
            case 98:
                this.keyB = true;
                break;
            case 102:
                this.keyF = true;
                break;
            case 104:
                this.keyH = true;
                break;
            case 106:
                this.keyJ = true;
                break;
            case 109:
                this.keyM = true;
                break;
            case 110:
                this.keyN = true;
                break;
            case 114:
                this.keyR = true;
                break;
            case 116:
                this.keyT = true;
                break;
            case 117:
                this.keyU = true;
                break;
            case 118:
                this.keyV = true;
                break;
            case 121:
                this.keyY = true;
        }

    }

    /**
     * Mirrors keyPressed with the same mapping, but clears the flags. keyMode should stay the same
     * between press and release, so the release clears the flag that was set.
     */
    protected final void keyReleased(int keyCode) {
        switch(keyCode) {
            case -7:
            case 112:
                this.keySoftLeft = false;
                break;
            case -6:
            case 113:
                this.keySoftRight = false;
                break;
            default:
                switch(this.getGameAction(keyCode)) {
                    case UP:
                        if (keyMode != 0) {
                            this.keyF = false;
                        } else {
                            this.keyH = false;
                        }
                        break;
                    case LEFT:
                        if (keyMode == 0) {
                            this.keyT = false;
                        } else {
                            this.keyB = false;
                        }
                        break;
                    case RIGHT:
                        if (keyMode == 0) {
                            this.keyB = false;
                        } else {
                            this.keyT = false;
                        }
                        break;
                    case DOWN:
                        if (keyMode == 0) {
                            this.keyF = false;
                        } else {
                            this.keyH = false;
                        }break;
                    case FIRE:
                        this.keyFire = false;
                }
            case 100:
            case 107:
                break;
            case 98:
                this.keyB = false;
                break;
            case 102:
                this.keyF = false;
                break;
            case 104:
                this.keyH = false;
                break;
            case 106:
                this.keyJ = false;
                break;
            case 109:
                this.keyM = false;
                break;
            case 110:
                this.keyN = false;
                break;
            case 114:
                this.keyR = false;
                break;
            case 116:
                this.keyT = false;
                break;
            case 117:
                this.keyU = false;
                break;
            case 118:
                this.keyV = false;
                break;
            case 121:
                this.keyY = false;
        }

    }

    // Each history keeps two bits: bit 0 is the current frame, bit 1 the previous one.
    private void shiftInputHistory() {
        // The history values read as: 1 means newly pressed, 3 held, 2 just released and 0 up. The
        // & 3 masks below drop older passes.
        this.keyJHistory <<= 1;
        this.keyUHistory <<= 1;
        this.fireHistory <<= 1;
        this.keyFHistory <<= 1;
        this.keyHHistory <<= 1;
        this.keyTHistory <<= 1;
        this.keyBHistory <<= 1;
        this.keySoftRightHistory <<= 1;
        this.keySoftLeftHistory <<= 1;
        if (this.keyJ) {
            this.keyJHistory |= 1;
        }

        if (this.keyU) {
            this.keyUHistory |= 1;
        }

        if (this.keyFire) {
            this.fireHistory |= 1;
        }

        if (this.keyF) {
            this.keyFHistory |= 1;
        }

        if (this.keyH) {
            this.keyHHistory |= 1;
        }

        if (this.keyT) {
            this.keyTHistory |= 1;
        }

        if (this.keyB) {
            this.keyBHistory |= 1;
        }

        if (this.keySoftRight) {
            this.keySoftRightHistory |= 1;
        }

        if (this.keySoftLeft) {
            this.keySoftLeftHistory |= 1;
        }

        this.keyJHistory &= 3;
        this.keyUHistory &= 3;
        this.fireHistory &= 3;
        this.keyFHistory &= 3;
        this.keyHHistory &= 3;
        this.keyTHistory &= 3;
        this.keyBHistory &= 3;
        this.keySoftRightHistory &= 3;
        this.keySoftLeftHistory &= 3;
        // The M, R, Y, V and N histories age in the same way in a second group.
        this.keyMHistory <<= 1;
        this.keyRHistory <<= 1;
        this.keyYHistory <<= 1;
        this.keyVHistory <<= 1;
        this.keyNHistory <<= 1;
        if (this.keyM) {
            this.keyMHistory |= 1;
        }

        if (this.keyR) {
            this.keyRHistory |= 1;
        }

        if (this.keyY) {
            this.keyYHistory |= 1;
        }

        if (this.keyV) {
            this.keyVHistory |= 1;
        }

        if (this.keyN) {
            this.keyNHistory |= 1;
        }

        this.keyMHistory &= 3;
        this.keyRHistory &= 3;
        this.keyYHistory &= 3;
        this.keyVHistory &= 3;
        this.keyNHistory &= 3;
        // The tick fields are shifted and masked like the histories, but no new bit is added here.
        this.tickA <<= 1;
        this.tickB <<= 1;
        this.tickC <<= 1;
        this.tickD <<= 1;
        this.tickA &= 3;
        this.tickB &= 3;
        this.tickC &= 3;
        this.tickD &= 3;
    }

    public static long nowMillis() {
        return System.currentTimeMillis();
    }

    public static void copyArray(Object src, Object dest) {
        // Copies exactly the first seven elements from index 0; both arrays need at least seven,
        // or System.arraycopy throws.
        System.arraycopy(src, 0, dest, 0, 7);
    }

    private static boolean sleepShort() {
        try {
            // Sets the poll interval of run's wait for the fire key to be released.
            Thread.sleep(50L);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public final void setRandomSeed(long seed) {
        // The same seed gives the same sequence from nextRandom.
        this.random.setSeed(seed);
    }

    public final int nextRandom(int bound) {
        // Random.nextInt rejects bounds that are not positive, so those return 0; otherwise the
        // result lies in 0 to bound minus 1.
        return bound > 0 ? this.random.nextInt(bound) : 0;
    }
}
