package dormerix.system;

import dormerix.core.KeyEvent;
import dormerix.core.TouchEvent;
import dormerix.graphics.Graphics;
import dormerix.level.CareerData;
import dormerix.ui.ScreenManager;

import java.awt.Graphics2D;
import java.util.HashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * The running program: input from the window waits in a queue until the frame step hands it to
 * the current screen.
 */
public class Application {

   public static Application instance;

   private static final ConcurrentLinkedQueue<Object> events = new ConcurrentLinkedQueue<Object>();

   /**
    * The screen each held key, and the pointer (-1), was pressed on.
    */
   private static final HashMap<Integer, ScreenManager> pressedOn = new HashMap<Integer, ScreenManager>();

   /**
    * The frame loop runs while this is set.
    */
   public volatile boolean running = true;

   /**
    * Takes a key from the window; action 0 is a press, 1 a release.
    */
   public static void postKey(int awtKeyCode, int action) {
      events.add(new KeyEvent(keyId(awtKeyCode), action));
   }

   public static void postTouch(int type, float x, float y) {
      events.add(new TouchEvent(type, x, y));
   }

   /**
    * Enter and space confirm, Escape and Backspace go back; other keys but the arrows have id 0.
    */
   private static int keyId(int awtKeyCode) {
      switch (awtKeyCode) {
         case java.awt.event.KeyEvent.VK_ENTER:
         case java.awt.event.KeyEvent.VK_SPACE:
            return ScreenManager.CONFIRM_BUTTON;
         case java.awt.event.KeyEvent.VK_ESCAPE:
         case java.awt.event.KeyEvent.VK_BACK_SPACE:
            return ScreenManager.BACK_BUTTON;
         case java.awt.event.KeyEvent.VK_LEFT:
            return ScreenManager.LEFT_KEY;
         case java.awt.event.KeyEvent.VK_RIGHT:
            return ScreenManager.RIGHT_KEY;
         case java.awt.event.KeyEvent.VK_UP:
            return ScreenManager.UP_KEY;
         case java.awt.event.KeyEvent.VK_DOWN:
            return ScreenManager.DOWN_KEY;
         default:
            return 0;
      }
   }

   /**
    * One frame: a finished screen gives way to the next, the waiting input goes to the current
    * screen, which is then updated with the elapsed seconds and painted onto g.
    */
   public static void step(float seconds, Graphics2D g) {
      Object event;
      while ((event = events.poll()) != null) {
         ScreenManager.advance();
         ScreenManager screen = ScreenManager.getCurrent();
         // A release, or a move of the pointer, goes only to the screen that had the press: the
         // release of the key that left a screen does not act on the next one.
         int id = event instanceof KeyEvent ? ((KeyEvent) event).code : -1;
         boolean press = event instanceof KeyEvent ? ((KeyEvent) event).action == 0 : ((TouchEvent) event).type == 1;
         if (press) {
            pressedOn.put(id, screen);
         } else if (pressedOn.get(id) != screen) {
            continue;
         } else if (!(event instanceof TouchEvent) || ((TouchEvent) event).type == 0) {
            pressedOn.remove(id);
         }
         if (screen != null && event instanceof KeyEvent) {
            screen.onKeyEvent((KeyEvent) event);
         } else if (screen != null) {
            screen.onAction((TouchEvent) event);
         }
      }
      ScreenManager.advance();
      if (ScreenManager.getCurrent() != null) {
         ScreenManager.getCurrent().update(seconds);
      }
      Graphics.begin(g);
      Graphics.clear(0);
      if (ScreenManager.getCurrent() != null) {
         ScreenManager.getCurrent().paintScreen();
      }
   }

   /**
    * Saves the career and ends the frame loop.
    */
   public void exit() {
      CareerData.saveCareer();
      running = false;
   }
}
