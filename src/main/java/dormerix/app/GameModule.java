package dormerix.app;

import dormerix.core.TouchEvent;

/**
 * What the board and the screens call on the game engine.
 */
public abstract class GameModule {

   public abstract int startEngine();

   public abstract int reset();

   /**
    * One load step per call.
    */
   public abstract int loadResource(String path);

   public abstract int startLevel();

   public abstract void advance(long millis);

   public abstract void paint();

   public abstract void handleTouch(TouchEvent event);
}
