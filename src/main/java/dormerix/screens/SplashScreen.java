/*
 * A startup splash that shows an image, or a solid fill if the image is missing, a loading label,
 * and a trial notice when Board.isTrial is set. paint counts frames and loads resources on the
 * second one, after the splash has been drawn once. update waits until more than 4 time units have
 * passed and frameCount exceeds 2. It then clears the current screen, shuts sound down or starts
 * music, and calls Board.onSplashFinished.
 */
package dormerix.screens;

import dormerix.core.Board;
import dormerix.core.TextRenderer;
import dormerix.level.Gameplay;
import dormerix.graphics.Graphics;
import dormerix.graphics.Image;
import dormerix.graphics.ImageCache;
import dormerix.system.Application;
import dormerix.system.GameMidlet;
import dormerix.system.OptionsScreen;
import dormerix.ui.ScreenManager;

public final class SplashScreen extends ScreenManager
{

   private Image splashImage = null;
   private float reqTime = 0f;
   private int frameCount = 0;


   public SplashScreen()
   {
      
      this.splashImage = ImageCache.load("/menu/splash.png");
      this.reqTime = 0f;

   }

   public void paintBackground() {
   }

   public void paint()
   {

      if (this.splashImage != null)
         Graphics.drawImage(this.splashImage, Board.screenWidth / 2, Board.screenHeight / 2, 3);
      else
         Graphics.fillRectColored(0x004040FF, 0, 0, Board.screenWidth, Board.screenHeight);

      int keyHeight = Board.font.getHeight();

      TextRenderer.drawString(Board.texts.get(OptionsScreen.language, "TID_LOADING"), width >> 1, Board.screenHeight - keyHeight  * 3/2 , 17,0);
      
      if (Board.isTrial)
         TextRenderer.drawString(Board.texts.get(OptionsScreen.language, "ID_FREE_TRIAL"), width >> 1, keyHeight * 5 , 17,0);

      frameCount++;

      
      // resources are loaded once the splash has been drawn
      if (frameCount == 2)
      {
         Board.loadResources();
         Gameplay.running = false;
      }


   }

   public void update(float deltaTime)
   {

      this.reqTime += deltaTime;


      // The frame check makes sure loadResources has run before leaving, however long the time
      // check took to pass.
      if (this.reqTime > 4 && frameCount > 2)
      {
         ScreenManager.setScreen(null);


         // When the midlet has no sound, sound is shut down. Otherwise music plays only if sound
         // is enabled, and the track depends on Board.isInMainMenu.
         if (! ((GameMidlet) Application.instance).hasSound)
         {
            Board.sound.shutdown();
         }
         else if (OptionsScreen.soundEnabled)
         {
            if (Board.isInMainMenu())
               Board.sound.play("/mainmenu.mid");
            else
               Board.sound.play("/galaxy_3.mid");
         }

         
         Board.onSplashFinished();
      }

   }

}
