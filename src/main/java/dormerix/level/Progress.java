package dormerix.level;

/**
 * Tuning values of the level code. Speeds are in the units Snake.update multiplies by
 * Gameplay.scale to get pixels per second, chances are percent, totalSeconds is seconds.
 */
public final class Progress {

   public static float initialSpeed = 400f;
   public static float maxSpeed = 480f;
   public static float acceleration = 0.1f;
   public static float teleportSpeed = 900f;
   public static float initialGrowth = 1f;

   public static int maxCollectibles = 3;
   public static int scoreCollect1 = 10;
   public static int scoreCollect2 = 20;
   public static int scoreCollect3 = 30;
   public static int scoreCollect4 = 50;
   public static float growthCollect1 = 1f;
   public static float growthCollect2 = 1f;
   public static float growthCollect3 = 2f;
   public static float growthCollect4 = 2f;
   public static float chanceCollect1 = 80f;
   public static float chanceCollect2 = 50f;
   public static float chanceCollect3 = 30f;
   public static float chanceCollect4 = 15f;

   public static float chanceMagnet = 40f;
   public static float chanceScoreMultiplier = 40f;
   public static float chanceSnail = 40f;
   public static float chanceExtraTime = 60f;
   public static float chanceRocket = 40f;
   public static float chanceShrink = 40f;
   public static float chanceGrow = 40f;
   public static float chanceImpactShield = 40f;
   public static float chanceBomb = 40f;

   public static int requiredHits;
   public static int hitsToOpenExit;
   public static int starScore1;
   public static int starScore2;
   public static int starScore3;
   public static int totalSeconds;

   /**
    * Sets the values of career level id, 1 to 45: every five levels need one hit more, and the
    * stars ask for 10, 20 and 30 points a hit.
    */
   public static void selectLevel(int id) {
      requiredHits = 3 + (id - 1) / 5;
      hitsToOpenExit = requiredHits;
      starScore1 = requiredHits * 10;
      starScore2 = requiredHits * 20;
      starScore3 = requiredHits * 30;
      totalSeconds = 60;
   }
}
