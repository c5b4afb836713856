/*
 * A confirmation dialog for wiping saved state: Confirm resets the options, career progress and
 * store data, and Back resets nothing. Either answer marks the dialog finished and returns true
 * only when it has an owner. Without an owner it returns false, though Confirm has already reset
 * everything.
 */
package dormerix.screens;

import dormerix.core.Board;
import dormerix.level.CareerData;
import dormerix.game.StoreData;
import dormerix.system.Layout;
import dormerix.system.OptionsScreen;
import dormerix.system.Resources;

public final class ResetGameScreen extends OverlayScreen
{

   public ResetGameScreen()
   {

      super(Layout.dialogX, Layout.dialogY, Board.screenWidth - 2 * Layout.dialogX, Layout.dialogHeight, false);

      this.reset();  

      showLogo = false;
      setMessage(Board.texts.get(OptionsScreen.language, "TID_SURE_RESETGAME"));

      setHeaderImages(Resources.headerImage, Resources.headerTile, Resources.yesIcon, Resources.noIcon);


   }

   public boolean onBack()
   {
      if (owner != null)
      {
         this.finished = true;
         return true;
      }

      return false;
   }


   public boolean onConfirm()
   {
      OptionsScreen.resetSettings();

      CareerData.resetProgress();
      StoreData.reset();

      if (owner != null)
      {
         this.finished = true;
         return true;
      }

      return false;
   }

}
