package dormerix.core.math;

/**
 * Shared scratch vector: Snake writes positions and directions here for its callers to read.
 */
public final class Camera {
   public static float x;
   public static float y;
}
