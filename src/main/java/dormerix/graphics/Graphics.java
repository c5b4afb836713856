package dormerix.graphics;

import java.awt.Color;
import java.awt.Graphics2D;

/**
 * Static drawing onto the frame being painted. Colours are 0xRRGGBB (the top byte is ignored);
 * anchors combine HCENTER 1, VCENTER 2, LEFT 4, RIGHT 8, TOP 16 and BOTTOM 32, and 0 means top
 * left.
 */
public final class Graphics {

   public static final int HCENTER = 1;
   public static final int VCENTER = 2;
   public static final int RIGHT = 8;
   public static final int BOTTOM = 32;

   private static Graphics2D target;

   /**
    * Called by the frame step before a screen paints.
    */
   public static void begin(Graphics2D g) {
      target = g;
   }

   public static Graphics2D get() {
      return target;
   }

   public static void setColor(int rgb) {
      target.setColor(new Color(rgb & 0xFFFFFF));
   }

   public static void fillRect(int x, int y, int width, int height) {
      target.fillRect(x, y, width, height);
   }

   public static void fillRectColored(int rgb, int x, int y, int width, int height) {
      setColor(rgb);
      fillRect(x, y, width, height);
   }

   /**
    * Fills the whole clip area.
    */
   public static void clear(int rgb) {
      setColor(rgb);
      java.awt.Rectangle area = target.getClipBounds();
      if (area == null) {
         area = target.getDeviceConfiguration().getBounds();
      }
      target.fillRect(area.x, area.y, area.width, area.height);
   }

   /**
    * Moves (x, y) from the anchor point to the top left corner of a box of the given size.
    */
   public static int anchorX(int x, int width, int anchor) {
      if ((anchor & HCENTER) != 0) {
         return x - width / 2;
      }
      return (anchor & RIGHT) != 0 ? x - width : x;
   }

   public static int anchorY(int y, int height, int anchor) {
      if ((anchor & VCENTER) != 0) {
         return y - height / 2;
      }
      return (anchor & BOTTOM) != 0 ? y - height : y;
   }

   public static void drawImage(Image image, int x, int y, int anchor) {
      if (image == null) {
         return;
      }
      target.drawImage(image.bitmap, anchorX(x, image.getWidth(), anchor), anchorY(y, image.getHeight(), anchor), null);
   }

   /**
    * Draws the part of the image between the fractions (u0, v0) and (u1, v1), top left at (x, y)
    * and bottom edge at bottom; the width follows at the same scale.
    */
   public static void drawImage(Image image, float x, float y, float u0, float v0, float bottom, float u1, float v1) {
      if (image == null) {
         return;
      }
      int w = image.getWidth();
      int h = image.getHeight();
      int sx0 = Math.round(u0 * w);
      int sy0 = Math.round(v0 * h);
      int sx1 = Math.round(u1 * w);
      int sy1 = Math.round(v1 * h);
      if (sx1 <= sx0 || sy1 <= sy0 || bottom <= y) {
         return;
      }
      float scale = (bottom - y) / (sy1 - sy0);
      int dx0 = Math.round(x);
      int dy0 = Math.round(y);
      int dx1 = Math.round(x + (sx1 - sx0) * scale);
      int dy1 = Math.round(bottom);
      target.drawImage(image.bitmap, dx0, dy0, dx1, dy1, sx0, sy0, sx1, sy1, null);
   }

   /**
    * Draws the image flipped left to right when scale is negative.
    */
   public static void drawScaled(Image image, int x, int y, float scale) {
      int w = Math.round(image.getWidth() * Math.abs(scale));
      int h = Math.round(image.getHeight() * Math.abs(scale));
      if (scale < 0) {
         target.drawImage(image.bitmap, x + w, y, x, y + h, 0, 0, image.getWidth(), image.getHeight(), null);
      } else {
         target.drawImage(image.bitmap, x, y, w, h, null);
      }
   }
}
