/*
 * A Dialog subclass that paints the full-screen background behind dialogs: a solid fill, the
 * backdrop and ground when both images exist, and the logo when showLogo is set. The first
 * constructor passes position and size to Dialog. The second also passes the paint flag, style,
 * modality and owner.
 */
package dormerix.screens;

import dormerix.core.Board;
import dormerix.graphics.Graphics;
import dormerix.system.Resources;
import dormerix.ui.Dialog;
import dormerix.ui.ScreenManager;

public class OverlayScreen extends Dialog {

   private boolean needsRedraw = true;
   protected boolean showLogo = true;

   /**
    * Dialog receives false as its last argument whatever transparent holds.
    */
   public OverlayScreen(int x, int y, int width, int height, boolean transparent) {
      super(x, y, width, height, false);
   }
    

   public OverlayScreen(int x, int y, int width, int height, boolean paintBackground, int style, boolean isModal, ScreenManager owner) {
      super(x, y, width, height, paintBackground, style, isModal, owner);
   }


   public void paintBackground() {

      needsRedraw = false;

      Graphics.fillRectColored(0x00B0D8E7, 0, 0, Board.screenWidth, Board.screenHeight);

      if (Resources.background != null && Resources.groundTile != null) {

         Graphics.drawImage(Resources.background, 0, 0, 20);

         for (int i = 0; i < Board.screenWidth; i += Resources.groundTile.getWidth()) {
            Graphics.drawImage(Resources.groundTile, i, Board.screenHeight, 36);
         }

      }

      if (showLogo)
         if (Resources.logo != null) {
            Graphics.drawImage(Resources.logo, (Board.screenWidth / 2), Board.screenHeight / 20, 17);
         }

   }
}
