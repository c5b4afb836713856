package dormerix.system;

import java.io.InputStream;

public final class ResourceOpener {

   /**
    * Opens a classpath resource such as "/1_1.txt"; null when there is none.
    */
   public static InputStream open(String path) {
      return ResourceOpener.class.getResourceAsStream(path);
   }
}
