/**
 * One row of a Window: a single entry, or a row of choices moved through with left and right.
 * The two images are drawn beside the row while it is selected.
 */
final class ArrowGroup {
   final LocalizedText[] choices;
   final int[] images;
   // fire steps to the next choice, and left and right wrap around
   final boolean toggle;
   int selected;

   ArrowGroup(LocalizedText text, int[] arrows) {
      this(new LocalizedText[]{text}, arrows, false, 0);
   }

   ArrowGroup(LocalizedText[] choices, int[] icons, boolean toggle, int selected) {
      this.choices = choices;
      this.images = icons;
      this.toggle = toggle;
      this.selected = selected;
   }

   // Moves the choice by step; false when it cannot move.
   final boolean move(int step) {
      int next = this.selected + step;
      if(this.toggle) {
         // Adding the length once wraps a single step: with 3 choices, selected 0 and step -1, (-1
         // + 3) % 3 = 2.
         next = (next + this.choices.length) % this.choices.length;
      }
      // Without toggle, a step past either end is refused. A one-choice row also lands on its own
      // index, so it never reports a move.
      if(next < 0 || next >= this.choices.length || next == this.selected) {
         return false;
      }
      this.selected = next;
      return true;
   }
}
