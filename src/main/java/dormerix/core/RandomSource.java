package dormerix.core;

import java.util.Random;

/**
 * The one random generator of the game, so a seed repeats a whole run.
 */
public final class RandomSource {

   private static Random random = new Random();

   public static void init() {
      random = new Random();
   }

   public static void setSeed(int seed) {
      random.setSeed(seed);
   }

   /**
    * Returns 0 to bound - 1.
    */
   public static int nextInt(int bound) {
      return random.nextInt(bound);
   }
}
