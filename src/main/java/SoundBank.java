import java.util.Vector;

/**
 * The data of the game's sounds, in the order of their ids.
 */
final class SoundBank {
   static Vector sounds = new Vector();
}
