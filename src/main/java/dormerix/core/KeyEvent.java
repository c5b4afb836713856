package dormerix.core;

/**
 * A key as the screens see it: code is one of the ScreenManager key ids, action 0 is a press
 * and 1 a release.
 */
public final class KeyEvent {

   public final int code;
   public final int action;

   public KeyEvent(int code, int action) {
      this.code = code;
      this.action = action;
   }
}
