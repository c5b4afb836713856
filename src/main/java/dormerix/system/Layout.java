package dormerix.system;

/**
 * Where dialogs sit on the 480 x 800 screen.
 */
public final class Layout {
   public static int dialogX = 30;
   public static int dialogY = 250;
   public static int dialogHeight = 260;
}
