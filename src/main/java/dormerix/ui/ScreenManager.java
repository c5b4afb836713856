package dormerix.ui;

import dormerix.core.Board;
import dormerix.core.KeyEvent;
import dormerix.core.TextRenderer;
import dormerix.core.TouchEvent;
import dormerix.graphics.Graphics;
import dormerix.graphics.Image;

import java.util.Vector;

/**
 * Base of every screen, and the static switch between them. The frame step calls advance, hands
 * input to the current screen, updates it and paints it with paintScreen.
 */
public class ScreenManager {

   /**
    * Key ids. The arrow ids match those of the arrow buttons on the galaxy and level menus; ids
    * from 1000 up stand for menu items.
    */
   public static final int LEFT_KEY = 100;
   public static final int RIGHT_KEY = 101;
   public static final int UP_KEY = 102;
   public static final int DOWN_KEY = 103;
   public static final int CONFIRM_BUTTON = 104;
   public static final int BACK_BUTTON = 105;

   private static ScreenManager current;
   private static ScreenManager next;

   public boolean finished = false;
   public int left;
   public int top;
   public int width;
   public int height;
   public int screenWidth = Board.screenWidth;
   public int screenHeight = Board.screenHeight;
   public int scrollY;
   public int scrollLimit;

   /**
    * Drawn in the middle of the header.
    */
   protected String title;

   private Image header;
   private Image headerTile;
   private final Vector<MenuItem> buttons = new Vector<MenuItem>();
   private ScreenManager previous;

   public ScreenManager() {
      left = 0;
      top = 0;
      width = screenWidth;
      height = screenHeight;
   }

   /**
    * Shows the screen at once and drops a pending next screen.
    */
   public static void setScreen(ScreenManager screen) {
      next = null;
      current = screen;
      if (screen != null) {
         screen.finished = false;
         screen.onEnter();
         screen.layout();
         screen.reset();
         screen.resetSelection();
      }
   }

   /**
    * The screen the current one gives way to once it is finished.
    */
   public static void setNext(ScreenManager screen) {
      next = screen;
   }

   public static ScreenManager getNext() {
      return next;
   }

   public static ScreenManager getCurrent() {
      return current;
   }

   /**
    * A finished screen gives way to the next one; a finished dialog with no next screen returns
    * to its owner.
    */
   public static void advance() {
      if (current != null && !current.finished) {
         return;
      }
      ScreenManager screen = next;
      if (screen == null && current instanceof Dialog) {
         screen = ((Dialog) current).owner;
      }
      if (screen != null) {
         setScreen(screen);
      }
   }

   public void setPreviousScreen(ScreenManager screen) {
      previous = screen;
   }

   public ScreenManager getPreviousScreen() {
      return previous;
   }

   /**
    * Header image and its tile across the top; a confirm icon makes the confirm button at the
    * bottom left and a back icon the back button at the bottom right. Null makes none.
    */
   public void setHeaderImages(Image header, Image headerTile, Image confirmIcon, Image backIcon) {
      this.header = header;
      this.headerTile = headerTile;
      if (confirmIcon != null) {
         MenuItem button = new MenuItem(8, screenHeight - confirmIcon.getHeight() - 8, confirmIcon, confirmIcon, CONFIRM_BUTTON);
         button.setListener(this);
         addButton(button);
      }
      if (backIcon != null) {
         MenuItem button = new MenuItem(screenWidth - backIcon.getWidth() - 8, screenHeight - backIcon.getHeight() - 8, backIcon, backIcon, BACK_BUTTON);
         button.setListener(this);
         addButton(button);
      }
   }

   public void addButton(MenuItem button) {
      buttons.addElement(button);
   }

   public MenuItem getButton(int id) {
      for (MenuItem button : buttons) {
         if (button.id == id) {
            return button;
         }
      }
      return null;
   }

   public void resetSelection() {
      for (MenuItem button : buttons) {
         button.pressed = false;
      }
   }

   /**
    * A press of the confirm or back id calls onConfirm or onBack.
    */
   public boolean onKey(int code, boolean down) {
      if (!down) {
         return false;
      }
      if (code == CONFIRM_BUTTON) {
         return onConfirm();
      }
      if (code == BACK_BUTTON) {
         return onBack();
      }
      return false;
   }

   public boolean onConfirm() {
      return false;
   }

   public boolean onBack() {
      return false;
   }

   public boolean onKeyEvent(KeyEvent event) {
      return onKey(event.code, event.action == 0);
   }

   /**
    * Pointer input goes to the buttons.
    */
   public boolean onAction(TouchEvent event) {
      for (int i = buttons.size() - 1; i >= 0; i--) {
         if (buttons.elementAt(i).onAction(event)) {
            return true;
         }
      }
      return false;
   }

   /**
    * Called each time the screen is taken into view, before layout.
    */
   public void onEnter() {
   }

   public void layout() {
      left = 0;
      top = 0;
      width = screenWidth;
      height = screenHeight;
   }

   public void reset() {
      scrollY = 0;
      scrollLimit = height;
   }

   public void update(float seconds) {
   }

   public void paintBackground() {
   }

   public void paint() {
   }

   /**
    * Backdrop, header with the title, the screen's own content, then its buttons.
    */
   public final void paintScreen() {
      paintBackground();
      int headerHeight = Board.font.getHeight() + 12;
      if (header != null) {
         headerHeight = header.getHeight();
         Graphics.drawImage(header, 0, 0, 0);
         for (int x = header.getWidth(); headerTile != null && x < screenWidth; x += headerTile.getWidth()) {
            Graphics.drawImage(headerTile, x, 0, 0);
         }
      }
      if (title != null) {
         TextRenderer.drawString(title, screenWidth / 2, headerHeight / 2, 3, 0);
      }
      paint();
      for (MenuItem button : buttons) {
         button.paint();
      }
   }
}
