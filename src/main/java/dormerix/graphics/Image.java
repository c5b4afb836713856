package dormerix.graphics;

import java.awt.image.BufferedImage;

/**
 * A loaded picture; the pixels stay reachable through bitmap.
 */
public final class Image {

   public final BufferedImage bitmap;

   public Image(BufferedImage bitmap) {
      this.bitmap = bitmap;
   }

   public int getWidth() {
      return bitmap.getWidth();
   }

   public int getHeight() {
      return bitmap.getHeight();
   }
}
