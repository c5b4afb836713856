/*
 * The base for menu screens: it paints the layered background for Menu subclasses and routes
 * header images through Board.hideHeaders. Unlike BaseScreen, it always draws the backdrop and
 * ground when both images exist, and only the logo can be switched off. Subclasses override
 * onItemSelected, which does nothing here.
 */
package dormerix.screens;

import dormerix.core.Board;
import dormerix.graphics.Graphics;
import dormerix.graphics.Image;
import dormerix.system.Resources;
import dormerix.ui.Menu;

public class MenuScreen extends Menu {

   protected boolean needsRedraw = true;
   protected boolean showLogo = true;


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

   public final void setHeaderImages(Image headerImage, Image headerTile, Image confirmIcon, Image backIcon) {
      // When Board.hideHeaders is set, the header image and tile become null, while the two icons
      // pass through unchanged.
      super.setHeaderImages(Board.hideHeaders ? null : headerImage, Board.hideHeaders ? null : headerTile, confirmIcon, backIcon);
   }

   public void onItemSelected(int item) {
   }
}
