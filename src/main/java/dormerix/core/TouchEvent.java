package dormerix.core;

/**
 * A pointer event in screen pixels: type 1 is down, 0 up and 2 a move while down.
 */
public final class TouchEvent {

   public final int type;
   public final float x;
   public final float y;

   public TouchEvent(int type, float x, float y) {
      this.type = type;
      this.x = x;
      this.y = y;
   }
}
