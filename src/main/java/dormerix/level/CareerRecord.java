package dormerix.level;

/**
 * A fresh record has no wins, bestTime 3600000 and zeroed sector times.
 */
public final class CareerRecord {
   public int wins = 0;
   public int bestTime = 3600000;
   public int[] sectorTimes = new int[3];

   public CareerRecord() {
      sectorTimes[0] = 0;
      sectorTimes[1] = 0;
      sectorTimes[2] = 0;
   }
}
