/**
 * The screen a Window or Label reports to. Items are numbered flat across the rows.
 */
interface WindowHost {
   // Fire let go on an item; true closes the window.
   boolean onItemSelected(Window window, int item);

   // Fire on an item that onItemSelected did not take; true closes the window.
   boolean onItemChanged(Window window, int item);

   // Asked when the left soft key is released; true closes the window.
   boolean canClose();

   // Each newly pressed direction (1 up, 2 left, 5 right, 6 down) and fire (8); true keeps it
   // from the window.
   boolean onKey(int key);
}
