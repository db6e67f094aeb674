import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The drawing surface over GameScreen's graphics. Lengths are given for a 480 x 800 reference
 * screen and scaled to the real one; images live in numbered slots, loaded from resource ids.
 * Rectangles are passed as left, top, right, bottom.
 */
final class Canvas2 {
   private static final int REF_WIDTH = 480;
   private static final int REF_HEIGHT = 800;
   int width;
   int height;
   int baseX;
   int baseY;
   Tile font;
   Graphics screen;
   int ready;
   boolean drawPending;
   int pendingFrames;
   private Graphics target;
   private final Image[] images = new Image[64];
   // one image per resource id, so an id loaded into two slots is read once
   private final Hashtable files = new Hashtable();
   // the slot fillRect restores regions from; -1: the fill colour
   private int background = -1;
   private int color;
   private LocalizedText message;
   private Tile messageTile;

   final void init() {
      this.width = GameContext.gameScreen.getWidth();
      this.height = GameContext.gameScreen.getHeight();
      // The screen centre, used as the anchor point for centred drawing.
      this.baseX = this.width >> 1;
      this.baseY = this.height >> 1;
      // 0 below 128 x 160 pixels; the frame loop's unsupported-screen message goes with this.
      this.ready = this.width >= 128 && this.height >= 160 ? 1 : 0;
      // White text with a black outline one pixel wide, as tall as 30 reference pixels.
      this.messageTile = new Tile(this.scaleY(30), new TextStyle(-1, -16777216, 1));
      this.create();
   }

   final void create() {
      this.screen = GameContext.gameScreen.getGraphics();
      this.begin();
   }

   final int scaleY(int y) {
      // Multiplies before dividing so small lengths keep precision: 400 on a 320-high screen gives
      // 400 * 320 / 800 = 160.
      return y * this.height / REF_HEIGHT;
   }

   final int scaleX(int x) {
      return x * this.width / REF_WIDTH;
   }

   // Images

   private Image file(int id) {
      // The id is the cache key, so two slots loading one id share a single Image.
      Integer key = new Integer(id);
      Image image = (Image)this.files.get(key);
      if(image == null) {
         try {
            image = scaled(Image.createImage(ResourceLoader.open("/img/" + Integer.toHexString(id) + ".png")));
            this.files.put(key, image);
         } catch (Exception e) {
            // A missing or unreadable file is not cached, so a later load tries again; the slot
            // gets null and drawImage skips it.
            return null;
         }
      }
      return image;
   }

   // Nearest-neighbour scaling from the reference layout to this screen.
   private Image scaled(Image image) {
      int w = image.getWidth();
      int h = image.getHeight();
      // At least one pixel, so a tiny image on a small screen never gets a zero size for
      // createRGBImage.
      int sw = Math.max(this.scaleX(w), 1);
      int sh = Math.max(this.scaleY(h), 1);
      int[] pixels = new int[w * h];
      image.getRGB(pixels, 0, w, 0, 0, w, h);
      int[] out = new int[sw * sh];
      for(int y = 0; y < sh; ++y) {
         for(int x = 0; x < sw; ++x) {
            // Each output pixel reads the source row y * h / sh and column x * w / sw; with w =
            // 100 and sw = 50, output column 3 reads source column 6.
            out[y * sw + x] = pixels[y * h / sh * w + x * w / sw];
         }
      }
      // true keeps the alpha channel of the source pixels.
      return Image.createRGBImage(out, sw, sh, true);
   }

   final void loadImage(int slot, int id) {
      this.images[slot] = this.file(id);
   }

   final void loadImages(int first, int count, int id) {
      for(int i = 0; i < count; ++i) {
         this.loadImage(first + i, id + i);
      }
   }

   // One image cut into count frames side by side.
   final void loadImageFrames(int first, int count, int id) {
      Image image = this.file(id);
      if(image != null) {
         // Integer division: any leftover columns at the right edge of the strip are dropped.
         int w = image.getWidth() / count;
         for(int i = 0; i < count; ++i) {
            this.images[first + i] = Image.createImage(image, i * w, 0, w, image.getHeight(), 0);
         }
      }
   }

   final void createBuffer(int slot, int w, int h) {
      // A mutable buffer; hasImage then turns drawing onto it.
      this.images[slot] = Image.createImage(w, h);
   }

   final boolean hasBuffer(int slot, int w, int h) {
      // With a zero width or height this only reports whether the slot already holds an image.
      if(w > 0 && h > 0) {
         this.createBuffer(slot, w, h);
      }
      return this.images[slot] != null;
   }

   // Slots keep their images; only the shared file table is dropped.
   final void resetImages() {
      // The next load of any id reads its file again, even if a slot still holds the old image.
      this.files.clear();
   }

   final void releaseImage(int slot) {
      this.images[slot] = null;
   }

   final void setBackgroundImage(int slot) {
      this.background = slot;
   }

   final boolean hasBackground() {
      return this.images[47] != null;
   }

   /**
    * True when the slot holds an image; a buffer then becomes the drawing target until update()
    * or begin() goes back to the screen.
    */
   final boolean hasImage(int slot) {
      Image image = this.images[slot];
      if(image == null) {
         return false;
      }
      if(image.isMutable()) {
         // The target stays on this buffer until begin() is called, so later drawing lands in the
         // buffer, not on the screen.
         this.target = image.getGraphics();
      }
      return true;
   }

   final int imageHeight(int slot) {
      return this.images[slot] == null ? 0 : this.images[slot].getHeight();
   }

   final int imageWidth(int slot) {
      return this.images[slot] == null ? 0 : this.images[slot].getWidth();
   }

   final void drawImage(int slot, int x, int y) {
      this.drawImage(slot, x, y, Graphics.TOP | Graphics.LEFT, 0);
   }

   final void drawImage(int slot, int x, int y, int anchor) {
      this.drawImage(slot, x, y, anchor, 0);
   }

   final void drawImage(int slot, int x, int y, int anchor, int transform) {
      Image image = this.images[slot];
      if(image != null) {
         // The anchor applies to the transformed region.
         this.target.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(), transform, x, y, anchor);
         this.drawPending = true;
      }
   }

   // Painting

   final void begin() {
      this.target = this.screen;
      this.resetClip();
   }

   final void update() {
      this.begin();
   }

   // Restores the whole screen from the background.
   final void end() {
      // With no background slot this fills the whole screen with the fill colour.
      this.fillRect(0, 0, this.width, this.height);
      this.resetClip();
   }

   final void clear() {
      this.background = -1;
   }

   final void clear(int w) {
      this.clear();
      this.begin();
      // The background is dropped first, so the strip w wide is filled with the colour and shown
      // at once.
      this.fillRect(0, 0, w, this.height);
      this.flush();
   }

   final void flush() {
      this.resetClip();
      // flushGraphics runs only when something was drawn since the last flush.
      if(this.drawPending) {
         this.drawPending = false;
         GameContext.gameScreen.flushGraphics();
      }
   }

   final void resetClip() {
      this.target.setClip(0, 0, this.width, this.height);
   }

   final void clipRect(int left, int top, int right, int bottom) {
      // MIDP's setClip takes a width and height, so the corners are turned into sizes here.
      this.target.setClip(left, top, right - left, bottom - top);
   }

   final void setColor(int argb) {
      this.color = argb;
   }

   // Restores the region from the background slot, or fills it with the fill colour.
   final void fillRect(int left, int top, int right, int bottom) {
      this.clipRect(left, top, right, bottom);
      if(this.background >= 0 && this.images[this.background] != null) {
         // The whole image is drawn at 0,0 and the clip limits it to the region, so the background
         // must be screen-sized and aligned with the screen.
         this.target.drawImage(this.images[this.background], 0, 0, Graphics.TOP | Graphics.LEFT);
      } else {
         // The mask drops the alpha byte and leaves 0xRRGGBB.
         this.target.setColor(this.color & 16777215);
         this.target.fillRect(left, top, right - left, bottom - top);
      }
      this.drawPending = true;
   }

   // Text

   final void setFont(Tile tile) {
      this.font = tile;
   }

   final int textWidth(LocalizedText text) {
      return this.font.font.stringWidth(text.toString());
   }

   final void drawText(LocalizedText text, int x, int y) {
      this.drawText(text, x, y, Graphics.TOP | Graphics.LEFT);
   }

   // Draws the outline first, then the text, at a MIDP anchor.
   final void drawText(LocalizedText text, int x, int y, int anchor) {
      String s = text.toString();
      TextStyle style = this.font.style;
      if((anchor & Graphics.HCENTER) != 0) {
         // The anchor is applied by hand because the outline copies are drawn at offsets with TOP
         // | LEFT.
         x -= this.textWidth(text) >> 1;
      } else if((anchor & Graphics.RIGHT) != 0) {
         x -= this.textWidth(text);
      }
      if((anchor & Graphics.VCENTER) != 0) {
         y -= this.font.height >> 1;
      } else if((anchor & Graphics.BOTTOM) != 0) {
         y -= this.font.height;
      }
      this.target.setFont(this.font.font);
      int w = style.outlineWidth;
      this.target.setColor(style.outlineColor & 16777215);
      // Nine draws at offsets -w, 0 and w on each axis; with w = 2 these are -2, 0 and 2. A width
      // of 0 skips the outline.
      for(int dx = -w; w > 0 && dx <= w; dx += w) {
         for(int dy = -w; dy <= w; dy += w) {
            this.target.drawString(s, x + dx, y + dy, Graphics.TOP | Graphics.LEFT);
         }
      }
      this.target.setColor(style.color & 16777215);
      this.target.drawString(s, x, y, Graphics.TOP | Graphics.LEFT);
      this.drawPending = true;
   }

   // Lines centred on x, the block centred on y.
   final void drawText(LocalizedText[] lines, int x, int y) {
      // This shifts up by (lines * lineHeight) / 2: 3 lines of 20 pixels start 30 above y.
      y -= lines.length * this.font.lineHeight >> 1;
      for(int i = 0; i < lines.length; ++i) {
         this.drawText(lines[i], x, y + i * this.font.lineHeight, Graphics.TOP | Graphics.HCENTER);
      }
   }

   // The frame loop's message (pause, unsupported screen), drawn over a black screen.

   final void showMessage(LocalizedText text) {
      this.message = text;
      if(text != null) {
         // The caller's font is put back after the message, so the message tile does not leak into
         // later drawing.
         Tile tile = this.font;
         this.begin();
         this.target.setColor(0);
         this.target.fillRect(0, 0, this.width, this.height);
         this.setFont(this.messageTile);
         this.drawText(text.wrap(this.scaleX(440), this.messageTile), this.baseX, this.baseY);
         this.font = tile;
      }
   }

   final LocalizedText getMessage() {
      return this.message;
   }

   final void clearMessage() {
      this.message = null;
   }
}
