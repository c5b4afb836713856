/*
 * Paints the shared screen background in layers: a solid fill, then a backdrop image with a row of
 * ground tiles along the bottom, then a centred logo. Subclasses set showBackdrop and showLogo to
 * choose which layers appear. paint is empty here, for subclasses to override.
 */
package dormerix.screens;

import dormerix.core.Board;
import dormerix.graphics.Graphics;
import dormerix.system.Resources;
import dormerix.ui.ScreenManager;

public class BaseScreen extends ScreenManager {

   protected boolean showBackdrop = true;
   protected boolean needsRedraw = true;
   protected boolean showLogo = true;

   public void paintBackground() {

      needsRedraw = false;

      Graphics.fillRectColored(0x00B0D8E7, 0, 0, Board.screenWidth, Board.screenHeight);

      // Backdrop and ground are drawn only when showBackdrop is set and both images exist;
      // otherwise the plain fill stays.
      if (showBackdrop && Resources.background != null && Resources.groundTile != null) {

         Graphics.drawImage(Resources.background, 0, 0, 20);

         // Steps by the tile width until x reaches screenWidth, so the last tile can run past the
         // right edge; with width 240 and tile 64, tiles are drawn at 0, 64, 128 and 192.
         for (int i = 0; i < Board.screenWidth; i += Resources.groundTile.getWidth()) {
            Graphics.drawImage(Resources.groundTile, i, Board.screenHeight, 36);
         }

      }

      if (showLogo)
         if (Resources.logo != null) {
            Graphics.drawImage(Resources.logo, (Board.screenWidth / 2), Board.screenHeight / 20, 17);
         }

   }

   public void paint() {
   }
}
