/*
 * Keeps the level's score and hit count: reset zeroes both, addScore adds points and addHit counts
 * each call.
 */
package dormerix.level;

public final class ScoreCounter {
   public static int hits;
   public static int score;

   public static void reset() {
      score = 0;
      hits = 0;
   }

   public static void addScore(int points) {
      score += points;
   }

   public static void addHit(int amount) {
      ++hits;
   }
}
