package dormerix.level;

public final class GameSetup {

   /**
    * Reads the saved career, or starts a fresh one when there is none.
    */
   public static void init() {
      CareerData.loadCareer();
   }
}
