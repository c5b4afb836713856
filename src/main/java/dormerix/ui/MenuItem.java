/*
 * A rectangular hit area at a fixed place whose size follows the image and the absolute scale, so
 * a mirrored button is hit like an unmirrored one. The owning screen calls onAction and paint for
 * each of its items.
 */
package dormerix.ui;

import dormerix.core.TouchEvent;
import dormerix.graphics.Graphics;
import dormerix.graphics.Image;

/**
 * An image button. A click sends its id to the listener's onKey, pressed then released. A
 * disabled button is neither drawn nor clicked.
 */
public final class MenuItem {

   public final int id;
   private final int x;
   private final int y;
   private final Image image;
   private final Image pressedImage;
   private ScreenManager listener;
   private float scale = 1f;
   private boolean enabled = true;
   /**
    * Chooses the pressed image and is cleared by ScreenManager.resetSelection when a screen is
    * shown.
    */
   boolean pressed = false;

   public MenuItem(int x, int y, Image image, Image pressedImage, int id) {
      this.x = x;
      this.y = y;
      this.image = image;
      this.pressedImage = pressedImage;
      this.id = id;
   }

   public void setListener(ScreenManager listener) {
      this.listener = listener;
   }

   /**
    * A negative scale draws the image mirrored.
    */
   public void setScale(float scale) {
      this.scale = scale;
   }

   public void setEnabled(boolean enabled) {
      this.enabled = enabled;
   }

   private boolean contains(float px, float py) {
      return px >= x && py >= y && px < x + image.getWidth() * Math.abs(scale) && py < y + image.getHeight() * Math.abs(scale);
   }

   boolean onAction(TouchEvent event) {
      // A listener must be set before any press can reach the item.
      if (event.type == 1 && enabled && contains(event.x, event.y)) {
         pressed = true;
         listener.onKey(id, true);
         return true;
      }
      // A release is sent wherever the pointer is, so a press that slides off the button still
      // ends with a release.
      if (event.type == 0 && pressed) {
         pressed = false;
         listener.onKey(id, false);
         return true;
      }
      return false;
   }

   void paint() {
      if (enabled) {
         Graphics.drawScaled(pressed ? pressedImage : image, x, y, scale);
      }
   }
}
