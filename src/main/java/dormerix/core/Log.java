package dormerix.core;

/**
 * Console log; level 8 marks warnings, 16 progress messages.
 */
public final class Log {

   public static void write(int level, String message) {
      if (level <= 8) {
         System.err.println("Warning: " + message);
      } else {
         System.out.println(message);
      }
   }
}
