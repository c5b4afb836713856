package dormerix.level;

/**
 * A fresh record has no wins, bestScore 0 and no stars.
 */
public final class CareerRecord {
   public int wins = 0;
   public int bestScore = 0;
   public int[] stars = new int[3];

   public CareerRecord() {
      stars[0] = 0;
      stars[1] = 0;
      stars[2] = 0;
   }
}
