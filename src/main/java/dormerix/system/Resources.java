/*
 * Static image slots shared by the menu screens; each is null until assigned. OptionsScreen reads
 * the header and key icons in its constructor, so it must be built after they are set.
 */
package dormerix.system;

import dormerix.graphics.Image;

/**
 * Menu images, loaded by Board.loadResources.
 */
public final class Resources {
   public static Image background;
   public static Image groundTile;
   public static Image logo;
   public static Image headerImage;
   public static Image headerTile;
   /**
    * OptionsScreen passes this as the confirm icon, so it becomes the button at the bottom left.
    */
   public static Image leftKeyIcon;
   public static Image rightKeyIcon;
   public static Image yesIcon;
   public static Image noIcon;
   public static Image starOn;
   public static Image starOff;
   public static Image arrowLeft;
   public static Image arrowLeftPressed;
   public static Image arrowRight;
   public static Image arrowRightPressed;
}
