import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Reads the sounds into SoundBank before GameEngine.init.
 */
final class Preloader {
   // The ten sound ids in the order GameEngine.init gives them to the engine: position i here is
   // sound i of play.
   private static final int[] soundIds = new int[]{0x7F000000, 0x7F000005, 0x7F000010, 0x7F000020, 0x7F000030, 0x7F000040, 0x7F000050, 0x7F000070, 0x7F000075, 0x7F000090};

   /**
    * Stops at the first sound that cannot be read: GameEngine.init makes players only when all ten
    * are there, so the game then runs silent.
    */
   static void init() {
      // Cleared first, so calling init again does not append duplicates and shift the sound
      // indices.
      SoundBank.sounds.removeAllElements();
      for(int i = 0; i < soundIds.length; ++i) {
         // The file name is the id in hex, as with the images.
         byte[] data = read("/snd/" + Integer.toHexString(soundIds[i]) + ".wav");
         if(data == null) {
            return;
         }
         SoundBank.sounds.addElement(data);
      }
   }

   private static byte[] read(String path) {
      InputStream in = ResourceLoader.open(path);
      if(in == null) {
         return null;
      }
      try {
         ByteArrayOutputStream bytes = new ByteArrayOutputStream();
         byte[] buffer = new byte[1024];
         int n;
         // Reads until the end of the stream, however many 1024-byte chunks that takes.
         while((n = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
         }
         return bytes.toByteArray();
      } catch (Exception e) {
         return null;
      } finally {
         try {
            // The stream is closed on every path; a failure to close is ignored.
            in.close();
         } catch (Exception e) {
            ;
         }
      }
   }
}
