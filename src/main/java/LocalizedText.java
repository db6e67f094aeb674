import java.util.Vector;

/**
 * A text of the game, or a language code.
 */
final class LocalizedText {
   // Set by GameScreen.setLanguage: languages other than the default one break lines at spaces.
   static boolean notDefaultLanguage = true;
   private final String text;

   LocalizedText(String text) {
      this.text = text;
   }

   public final String toString() {
      return this.text;
   }

   final int length() {
      return this.text.length();
   }

   final LocalizedText substring(int begin, int end) {
      return new LocalizedText(this.text.substring(begin, end));
   }

   final boolean isSameAs(LocalizedText other) {
      return this.text.equals(other.text);
   }

   /**
    * Breaks the text into lines no wider than width in the tile's font; between any two
    * characters in the default language, else at spaces (a word wider than a line stays whole).
    */
   final LocalizedText[] wrap(int width, Tile tile) {
      Vector lines = new Vector();
      int start = 0;
      int end = 0;
      while(end < this.text.length()) {
         // In the default language every character is a break point; otherwise the next break is
         // the next space after end.
         int next = notDefaultLanguage ? this.text.indexOf(' ', end + 1) : end + 1;
         if(next < 0) {
            next = this.text.length();
         }
         // end > start keeps at least one piece on every line, so a piece wider than the width
         // stays whole rather than looping.
         if(end > start && tile.font.stringWidth(this.text.substring(start, next).trim()) > width) {
            lines.addElement(new LocalizedText(this.text.substring(start, end).trim()));
            start = end;
         }
         end = next;
      }
      // The rest always becomes the last line, so an empty text gives one empty line.
      lines.addElement(new LocalizedText(this.text.substring(start).trim()));
      LocalizedText[] result = new LocalizedText[lines.size()];
      lines.copyInto(result);
      return result;
   }
}
