/*
 * A menu of three game modes; each choice sets the static Gameplay fields before moving on. The
 * first item hands off to GalaxyMenu through setNext and finishes this screen. The other two fix
 * galaxy and level at 1 and switch straight to LoadingScreen. Back returns to MainMenuScreen.
 */
package dormerix.screens;

import dormerix.core.Board;
import dormerix.level.Gameplay;
import dormerix.system.OptionsScreen;
import dormerix.system.Resources;
import dormerix.ui.ScreenManager;

public final class GameModeScreen extends MenuScreen
{

   public GameModeScreen()
   {
      
      showLogo = false;
      needsRedraw = false;
      

      addItem(Board.texts.get(OptionsScreen.language, "TID_GAMEMODE_ADVENTURE"));
      addItem(Board.texts.get(OptionsScreen.language, "TID_GAMEMODE_SURVIVAL"));
      addItem(Board.texts.get(OptionsScreen.language, "TID_GAMEMODE_TIMEATTACK"));
      
      setHeaderImages(Resources.headerImage, Resources.headerTile, Resources.leftKeyIcon, Resources.rightKeyIcon);

   }



   /**
    * Item indices follow the addItem order in the constructor, and any other index does nothing.
    */
   public final void onItemSelected(int item){

      switch (item)
      {

         case 0:
            // Adventure picks a level in GalaxyMenu; the other modes start at galaxy 1 and
            // level 1 and load straight away.
            Gameplay.mode = 0;
            ScreenManager.setNext(new GalaxyMenu());
            finished = true;
            break;

         case 1:
            Gameplay.galaxy = 1;
            Gameplay.level = 1;
            Gameplay.mode = 1;
            ScreenManager.setScreen(new LoadingScreen());
            break;

         case 2:

            Gameplay.galaxy = 1;
            Gameplay.level = 1;
            Gameplay.mode = 4;
            ScreenManager.setScreen(new LoadingScreen());
            break;
      }

   }

   public final boolean onKey(int key, boolean hold)
   {
      // Held keys go to the menu's own handling.
      if (hold)
         return super.onKey(key, hold);
      
      // Every other key counts as a direct pick, so key 1001 selects the second item; keys below
      // 1000 give a negative index that matches no case.
      onItemSelected(key - 1000);
      return true;
   }
   
   public final boolean onConfirm()
   {
      onItemSelected(selectedIndex);

      return true;
   }

   public final boolean onBack()
   {
      ScreenManager.setScreen(new MainMenuScreen());
      return true;
   }

}
