import java.util.Vector;

/**
 * The data of the game's sounds (one byte[] of WAV data each), in the order of their ids.
 */
final class SoundBank {
   /**
    * An element's index is the id of its sound.
    */
   static Vector sounds = new Vector();
}
