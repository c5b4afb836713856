package dormerix.level;

/**
 * Both counters are zeroed by Gameplay.reset() at each level start.
 */
public final class ScoreCounter {
   public static int hits;
   public static int score;

   static {
      int[] scoreThresholds = new int[]{1000, 2000, 3000};
   }

   public static void reset() {
      score = 0;
      hits = 0;
   }

   public static void addScore(int points) {
      score += points;
      (new StringBuffer()).append("").append(score).toString();
   }

   public static void addHit(int amount) {
      ++hits;
      (new StringBuffer()).append("").append(hits).toString();
   }
}
