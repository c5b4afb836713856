/*
 * Pauses gameplay and shows one power-up, chosen by BonusId: its icon, name and description. The
 * id indexes iconPaths and also builds text keys from id+1, so id 0 uses the first path and keys
 * ending in 1. Confirm unpauses, sets slowdownTime and speedFactor, and returns to the previous
 * screen, or to a new GameHud if there is none.
 */
package dormerix.screens;

import dormerix.core.Board;
import dormerix.core.TextRenderer;
import dormerix.level.Gameplay;
import dormerix.graphics.Graphics;
import dormerix.graphics.Image;
import dormerix.graphics.ImageCache;
import dormerix.system.OptionsScreen;
import dormerix.system.Resources;
import dormerix.ui.ScreenManager;
import dormerix.ui.TextBox;

public final class PowerUpScreen extends BaseScreen
{

   /**
    * Ordered by BonusId, with one entry each for ids 0 to 10; any other id fails in the array
    * lookup.
    */
   private String iconPaths[] =
   {
      "/menu/hud_magnet_ico.png",
      "/menu/hud_score_multi_ico.png",
      "/menu/hud_snail_ico.png",
      "/menu/hud_extra_time_ico.png",
      "/menu/hud_rocket_ico.png",
      "/menu/hud_shrink_ico.png",
      "/menu/hud_grow_ico.png",
      "/menu/hud_impact_shield_ico.png",
      "/menu/hud_trailblazer_ico.png",
      "/menu/hud_mystery_box_ico.png", "/menu/hud_bomb_ico.png"
   };
   private String title;
   private TextBox descBox;
   private Image icon;
   private float textY;

   public PowerUpScreen(int BonusId)
   {

      Gameplay.paused = true;

      setHeaderImages(Resources.headerImage, Resources.headerTile, null, null);

      showBackdrop = false;
      showLogo = false;


      this.icon = ImageCache.load(iconPaths[ BonusId]);


      this.descBox = new TextBox(false, 0, 0, Board.screenWidth, Board.screenHeight);

      this.title = Board.texts.get(OptionsScreen.language, "TID_POWERUP_NAME_" + (BonusId + 1));
      
      this.descBox.setText(Board.texts.get(OptionsScreen.language, "TID_POWERUP_SHOP_" + (BonusId + 1)));
      
      // Places the name 1.5 font lines above a description of height h centred on the screen; with
      // screen 320, box height 100 and font 16, textY is 160-(50+24) = 86.
      this.textY = (Board.screenHeight >> 1) - (this.descBox.getHeight() / 2 + Board.font.getHeight() * 1.5f);

      if (this.textY < this.icon.getHeight())
         this.textY = this.icon.getHeight();

   }

   public final void paint()
   {

      Graphics.drawImage(this.icon, Board.screenWidth >> 1, (int) this.textY, 33);

      TextRenderer.drawString(this.title, Board.screenWidth >> 1, (int) this.textY, 17, 0);

      this.descBox.paint();
   }

   public final boolean onBack()
   {
      // Back is handled but does nothing, so only Confirm leaves this screen.
      return true;
   }

   public final boolean onConfirm()
   {

      Gameplay.paused = false;
      Gameplay.slowdownTime = 1000;
      Gameplay.speedFactor = 0f;

      if (getPreviousScreen() == null)
         ScreenManager.setScreen(new GameHud());
      else
         ScreenManager.setScreen(getPreviousScreen());

      return false;
   }

}
