/*
 * A startup prompt that turns sound on or off and then moves to LogoScreen. Confirm enables
 * Board.sound and restores the default volume if the volume was 0. Back disables sound and zeroes
 * the volume. Both answers record the choice in OptionsScreen.soundEnabled. The screen paints over
 * everything in black, with a centred icon and the prompt text.
 */
package dormerix.screens;

import dormerix.core.Board;
import dormerix.core.TextRenderer;
import dormerix.graphics.Graphics;
import dormerix.graphics.Image;
import dormerix.graphics.ImageCache;
import dormerix.system.AudioConfig;
import dormerix.system.OptionsScreen;
import dormerix.ui.ScreenManager;

/**
 * Asks whether to turn sound on; either answer moves on to LogoScreen.
 */
public final class SoundToggleScreen extends TextScreen
{

   private Image soundIcon = null;

   public SoundToggleScreen(String title, String message, int mode, String filePattern, int flags2, long flags3)
   {
      super(title, message, mode, filePattern, 1);

      // Sound stays marked off until Confirm runs.
      OptionsScreen.soundEnabled = false;

      
      this.soundIcon = ImageCache.load("/menu/sound_ico_1.png");

   }

   
   public final boolean onConfirm()
   {
      Board.sound.enable();

      // A volume already chosen is kept; only a zero volume is replaced by the default.
      if (AudioConfig.volume == 0)
         AudioConfig.volume = AudioConfig.defaultVolume;

      OptionsScreen.soundEnabled = true;

      showLogoScreen();

      return true;
   }

   public final boolean onBack()
   {
      Board.sound.disable();

      if (AudioConfig.volume != 0)
         AudioConfig.volume = 0;

      OptionsScreen.soundEnabled = false;

      showLogoScreen();

      return true;
   }

   private static void showLogoScreen()
   {   
      ScreenManager.setScreen(new LogoScreen());
     
   }

   public final void paint()
   {
      Graphics.setColor(0);
      Graphics.fillRect(0, 0, Board.screenWidth, Board.screenHeight);

      if (this.soundIcon != null)
         Graphics.drawImage(this.soundIcon, Board.screenWidth / 2, Board.screenHeight / 2, 3);

      TextRenderer.drawString(Board.texts.get(OptionsScreen.language, "TID_ENABLESOUND"), Board.screenWidth / 2,  4 * Board.screenHeight / 5, 3,0);

   }

}
