package dormerix.core;

public final class MathUtil {

   /**
    * Moves value toward target by at most step, without passing it.
    */
   public static float approach(float value, float target, float step) {
      if (value < target) {
         return Math.min(value + step, target);
      }
      return Math.max(value - step, target);
   }
}
