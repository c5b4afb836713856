package dormerix.graphics;

import dormerix.core.Log;
import dormerix.system.ResourceOpener;

import java.io.InputStream;
import java.util.HashMap;
import javax.imageio.ImageIO;

/**
 * Loads PNG images from the classpath once and hands out the same Image until it is released.
 */
public final class ImageCache {

   private static final HashMap<String, Image> cache = new HashMap<String, Image>();

   /**
    * Returns null when the resource is missing or not an image.
    */
   public static Image load(String path) {
      Image image = cache.get(path);
      if (image != null) {
         return image;
      }

      try (InputStream stream = ResourceOpener.open(path)) {
         if (stream == null) {
            return null;
         }
         image = new Image(ImageIO.read(stream));
      } catch (Exception e) {
         Log.write(8, "Image " + path + " could not be read");
         return null;
      }

      cache.put(path, image);
      return image;
   }

   public static void releaseImage(Image image) {
      cache.values().remove(image);
   }
}
