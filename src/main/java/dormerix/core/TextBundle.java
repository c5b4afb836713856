package dormerix.core;

import dormerix.system.ResourceOpener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

/**
 * Texts read from a UTF-8 file of lines "ID|language 0|language 1|...". A bundle keeps language 0
 * and the language it was loaded for, and answers in language 0 where a text is missing.
 */
public final class TextBundle {

   private final HashMap<String, String[]> texts = new HashMap<String, String[]>();
   private int language;

   public static TextBundle load(String path, int language) {
      TextBundle bundle = new TextBundle();
      try (InputStream stream = ResourceOpener.open(path)) {
         if (stream == null) {
            Log.write(8, "Texts " + path + " are missing");
            return bundle;
         }
         BufferedReader reader = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8));
         String line;
         while ((line = reader.readLine()) != null) {
            String[] columns = line.split("\\|");
            if (columns.length < 2) {
               continue;
            }
            String[] kept = new String[] {columns[1], language + 1 < columns.length ? columns[language + 1] : null};
            bundle.texts.put(columns[0], kept);
         }
      } catch (IOException e) {
         Log.write(8, "Texts " + path + " could not be read");
      }
      bundle.language = language;
      return bundle;
   }

   /**
    * Returns the id itself when the bundle has no text for it.
    */
   public String get(int language, String id) {
      String[] kept = texts.get(id);
      if (kept == null) {
         return id;
      }
      if (language == this.language && language != 0 && kept[1] != null) {
         return kept[1];
      }
      return kept[0];
   }
}
