/*
 * Lays out its items as equal rows centred on the screen, highlights the selected row, and turns a
 * pointer press and release into item key codes. Each onKey call falls through to ScreenManager,
 * so the confirm and back ids still reach onConfirm and onBack. onAction lets the screen's buttons
 * handle a touch first, and only then maps it to a row.
 */
package dormerix.ui;

import dormerix.core.Board;
import dormerix.core.TextRenderer;
import dormerix.core.TouchEvent;
import dormerix.graphics.Graphics;

import java.util.Vector;

/**
 * A vertical list of text items. Up and down move the highlight, confirm calls onConfirm, and a
 * click on item i sends onKey(1000 + i) pressed, then released.
 */
public class Menu extends ScreenManager {

   protected int selectedIndex = 0;
   protected int menuHeight;
   private final Vector<String> items = new Vector<String>();
   private int pressedItem = -1;

   public void addItem(String text) {
      items.addElement(text);
   }

   protected void clearItems() {
      items.removeAllElements();
   }

   /**
    * Rows twice the font height, the list centred on the screen.
    */
   public void layout() {
      // Example: three items and a font 20 high give a 120 high list; with screenHeight 800, top
      // is (800 - 120) / 2 = 340.
      menuHeight = items.size() * 2 * Board.font.getHeight();
      left = 0;
      width = screenWidth;
      height = menuHeight;
      top = (screenHeight - menuHeight) / 2;
   }

   public void resetSelection() {
      super.resetSelection();
      pressedItem = -1;
   }

   private int rowHeight() {
      // An empty menu has row height 0, which paint and onAction treat as having no rows instead
      // of dividing by zero.
      return items.isEmpty() ? 0 : height / items.size();
   }

   public void paint() {
      int row = rowHeight();
      for (int i = 0; i < items.size(); i++) {
         int y = top + i * row;
         if (i == selectedIndex) {
            Graphics.fillRectColored(0x00E07020, left + 40, y + 2, width - 80, row - 4);
         }
         TextRenderer.drawString(items.elementAt(i), left + width / 2, y + row / 2, 3, 0);
      }
   }

   public boolean onKey(int code, boolean down) {
      int count = items.size();
      if (down && count > 0 && code == UP_KEY) {
         // Adding count before the modulo wraps up from the first item to the last: with three
         // items, (0 + 3 - 1) % 3 = 2.
         selectedIndex = (selectedIndex + count - 1) % count;
         return true;
      }
      if (down && count > 0 && code == DOWN_KEY) {
         selectedIndex = (selectedIndex + 1) % count;
         return true;
      }
      return super.onKey(code, down);
   }

   public boolean onAction(TouchEvent event) {
      if (super.onAction(event)) {
         return true;
      }
      int row = rowHeight();
      // With top 340 and rows 40 high, a touch at y 400 gives (400 - 340) / 40 = 1, the second
      // item.
      int item = (event.x < left || event.x >= left + width || event.y < top || row == 0) ? -1 : (int) (event.y - top) / row;
      if (item >= items.size()) {
         item = -1;
      }
      if (event.type == 1 && item >= 0) {
         selectedIndex = item;
         pressedItem = item;
         // Subclasses decide whether to act on the press or the release; OptionsScreen acts only
         // on the release.
         return onKey(1000 + item, true);
      }
      if (event.type == 0 && pressedItem >= 0) {
         int pressed = pressedItem;
         pressedItem = -1;
         // A release over a different row, or outside the list, clears the press without sending
         // the item's release.
         return pressed == item && onKey(1000 + item, false);
      }
      return false;
   }
}
