package dormerix.game;

import dormerix.level.CareerData;

public final class StoreData {

   /**
    * Writes the just reset career over the saved one, so the reset lasts past the next start.
    */
   public static void reset() {
      CareerData.saveCareer();
   }
}
