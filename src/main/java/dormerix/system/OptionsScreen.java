package dormerix.system;

import dormerix.core.Board;
import dormerix.screens.LanguageScreen;
import dormerix.screens.MainMenuScreen;
import dormerix.screens.MenuScreen;
import dormerix.screens.ResetGameScreen;
import dormerix.ui.ScreenManager;

/**
 * Options: sound on or off, language, reset game. Items 0, 1 and 2 in that order.
 */
public final class OptionsScreen extends MenuScreen {

   public static int language = 0;
   public static boolean soundEnabled = false;

   public OptionsScreen() {
      showLogo = false;
      setHeaderImages(Resources.headerImage, Resources.headerTile, Resources.leftKeyIcon, Resources.rightKeyIcon);
   }

   /**
    * Back to the first language; the sound stays as the player set it.
    */
   public static void resetSettings() {
      language = 0;
   }

   /**
    * The items are made anew each time, so they show the sound state and the language of now.
    */
   public void onEnter() {
      title = Board.texts.get(language, "TID_OPTIONS");
      clearItems();
      addItem(Board.texts.get(language, soundEnabled ? "TID_SOUND_ON" : "TID_SOUND_OFF"));
      addItem(Board.texts.get(language, "TID_LANGUAGE"));
      addItem(Board.texts.get(language, "TID_RESETGAME"));
   }

   public void onItemSelected(int item) {
      if (item == 0) {
         soundEnabled = !soundEnabled;
         if (soundEnabled) {
            Board.sound.enable();
            if (AudioConfig.volume == 0) {
               AudioConfig.volume = AudioConfig.defaultVolume;
            }
            Board.sound.play("/mainmenu.mid");
         } else {
            Board.sound.disable();
            AudioConfig.volume = 0;
         }
         onEnter();
      }

      if (item == 1) {
         // The language screen comes back to a new options screen once a language is chosen.
         LanguageScreen screen = new LanguageScreen();
         screen.setPreviousScreen(this);
         ScreenManager.setScreen(screen);
      }

      if (item == 2) {
         ResetGameScreen dialog = new ResetGameScreen();
         dialog.owner = this;
         ScreenManager.setScreen(dialog);
      }
   }

   public boolean onKey(int key, boolean hold) {
      if (!hold && key >= 1000) {
         onItemSelected(key - 1000);
         return true;
      }
      return super.onKey(key, hold);
   }

   public boolean onConfirm() {
      onItemSelected(selectedIndex);
      return true;
   }

   public boolean onBack() {
      ScreenManager.setScreen(new MainMenuScreen());
      return true;
   }
}
