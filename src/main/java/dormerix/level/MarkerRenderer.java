/*
 * Draws images centred on world positions by subtracting the Gameplay camera, and most of these
 * methods skip any image whose box lies wholly off screen. They differ mainly in the half extent
 * they use: the snake's half size, the pickup icon half size, the grid offset, a given width and
 * height, or a half width measured from the first image. localX and localY are shared scratch
 * fields overwritten by every draw. loadMarkerImages preloads three images into the cache.
 */
package dormerix.level;

import dormerix.core.Board;
import dormerix.graphics.Graphics;
import dormerix.graphics.Image;
import dormerix.graphics.ImageCache;

public final class MarkerRenderer {
   private static float localX = 0.0F;
   private static float localY = 0.0F;
   /**
    * Zero means not yet measured; drawHalfSizeIfVisible sets it once.
    */
   private static float markerHalfSize = 0.0F;

   public static void loadMarkerImages() {
      ImageCache.load("/gameplay/marker.png");
      ImageCache.load("/gameplay/black.png");
      ImageCache.load("/gameplay/red.png");
   }

   /**
    * Unlike the IfVisible methods, this one draws without an off-screen check.
    */
   public static void drawMarker(Image image, float worldX, float worldY) {
      localX = worldX - Gameplay.cameraX;
      localY = worldY - Gameplay.cameraY;
      Graphics.drawImage(image, localX - Snake.halfSize, localY - Snake.halfSize, 0.0F, 0.0F, localY + Snake.halfSize, 1.0F, 1.0F);
   }

   /**
    * Each inset trims that side by a fraction of the full size: an inset of 0.25 gives halfSize *
    * (1 - 0.5), half the usual extent.
    */
   public static void drawMarkerFrame(Image image, float worldX, float worldY, float insetLeft, float insetRight, float insetTop, float insetBottom, float srcX, float srcW, float srcY, float srcH) {
      localX = worldX - Gameplay.cameraX;
      localY = worldY - Gameplay.cameraY;
      Graphics.drawImage(image, localX - Snake.halfSize * (1.0F - insetLeft * 2.0F), localY - Snake.halfSize * (1.0F - insetTop * 2.0F), srcX, srcY, localY + Snake.halfSize * (1.0F - insetBottom * 2.0F), srcW, srcH);
   }

   public static void drawMarkerIfVisible(Image image, float worldX, float worldY) {
      localX = worldX - Gameplay.cameraX;
      localY = worldY - Gameplay.cameraY;
      if (isOffscreen(localX, localY, Snake.halfSize, Snake.halfSize)) {
         return;
      }

      Graphics.drawImage(image, localX - Snake.halfSize, localY - Snake.halfSize, 0.0F, 0.0F, localY + Snake.halfSize, 1.0F, 1.0F);
   }

   public static void drawIconIfVisible(Image image, float worldX, float worldY) {
      localX = worldX - Gameplay.cameraX;
      localY = worldY - Gameplay.cameraY;
      if (isOffscreen(localX, localY, Pickup.halfIconSize, Pickup.halfIconSize)) {
         return;
      }

      Graphics.drawImage(image, localX - Pickup.halfIconSize, localY - Pickup.halfIconSize, 0.0F, 0.0F, localY + Pickup.halfIconSize, 1.0F, 1.0F);
   }

   public static void drawSizedIfVisible(Image image, float worldX, float worldY, float size) {
      localX = worldX - Gameplay.cameraX;
      localY = worldY - Gameplay.cameraY;
      float offset = LevelGrid.offset;
      if (isOffscreen(localX, localY, offset, offset)) {
         return;
      }

      Graphics.drawImage(image, localX - offset, localY - offset, 0.0F, 0.0F, localY + offset, 1.0F, 1.0F);
   }

   public static void drawScaledIfVisible(Image image, float worldX, float worldY, float size) {
      localX = worldX - Gameplay.cameraX;
      localY = worldY - Gameplay.cameraY;
      if (isOffscreen(localX, localY, LevelGrid.offset, LevelGrid.offset)) {
         return;
      }

      Graphics.drawImage(image, localX - LevelGrid.offset, localY - LevelGrid.offset, 0.0F, 0.0F, localY + LevelGrid.offset, 1.0F, 1.0F);
   }

   /**
    * The box is centred, so a width of 40 puts 20 on each side of worldX.
    */
   public static void drawSizedRect(Image image, float worldX, float worldY, float width, float height) {
      localX = worldX - Gameplay.cameraX;
      localY = worldY - Gameplay.cameraY;
      if (isOffscreen(localX, localY, width / 2.0F, height / 2.0F)) {
         return;
      }

      Graphics.drawImage(image, localX - width / 2.0F, localY - height / 2.0F, 0.0F, 0.0F, localY + height / 2.0F, 1.0F, 1.0F);
   }

   public static void drawHalfSizeIfVisible(Image image, float worldX, float worldY) {
      // The half size is taken from the first image drawn and cached from then on.
      if (markerHalfSize == 0.0F) {
         // The width is halved as an int before widening, so a 33 wide image gives 16.
         markerHalfSize = image.getWidth() / 2;
      }

      localX = worldX - Gameplay.cameraX;
      localY = worldY - Gameplay.cameraY;
      if (isOffscreen(localX, localY, markerHalfSize, markerHalfSize)) {
         return;
      }

      Graphics.drawImage(image, localX - markerHalfSize, localY - markerHalfSize, 0.0F, 0.0F, localY + markerHalfSize, 1.0F, 1.0F);
   }

   /**
    * Only a box entirely past an edge counts: at x = -25 with halfWidth 20 the right side is -5
    * and the box is culled, while at x = -15 it reaches 5 and is drawn.
    */
   private static boolean isOffscreen(float x, float y, float halfWidth, float halfHeight) {
      return x + halfWidth < 0.0F || x - halfWidth > Board.screenWidth || y + halfHeight < 0.0F || y - halfHeight > Board.screenHeight;
   }
}
