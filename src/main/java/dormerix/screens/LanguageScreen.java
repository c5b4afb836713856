/*
 * A language picker drawn on a black background, where Back does nothing. Each choice reloads the
 * text bundle for that index, except index 0, stores the index in OptionsScreen.language and calls
 * Board.applyLanguage. The constructor applies index 0 first, so the first language is active
 * before any choice. Item labels and the title are read in whatever language is current when the
 * screen is built.
 */
package dormerix.screens;

import dormerix.core.Board;
import dormerix.core.TextBundle;
import dormerix.graphics.Graphics;
import dormerix.system.OptionsScreen;
import dormerix.system.Resources;

public final class LanguageScreen extends MenuScreen
{

   public LanguageScreen()
   {

      showLogo = false;
      
      addItem(Board.texts.get(OptionsScreen.language, "TID_ENG"));
      addItem(Board.texts.get(OptionsScreen.language, "TID_GER"));
      addItem(Board.texts.get(OptionsScreen.language, "TID_SPA"));
      addItem(Board.texts.get(OptionsScreen.language, "TID_ITA"));
      addItem(Board.texts.get(OptionsScreen.language, "TID_FRA"));
      addItem(Board.texts.get(OptionsScreen.language, "TID_POR"));

      setHeaderImages(Resources.headerImage, Resources.headerTile, null, null);
      
      title = Board.texts.get(OptionsScreen.language, "ID_SELECT_LANGUAGE");

      onItemSelected(0);

   }

   public final void layout()
   {
      int menuTop = 0;

      // The height is fixed at three 60-pixel rows, and the menu sits 35 pixels above the bottom;
      // on a 320-high screen, top is 320-35-180 = 105.
      menuHeight = 60 * 3;

      menuTop = Board.screenHeight - 35 - menuHeight;

      left = 0;
      top = menuTop;
      width = Board.screenWidth;
      height = menuHeight;
   }

   public final void paintBackground()
   {
      Graphics.setColor(0);
      Graphics.fillRect(0, 0, Board.screenWidth, Board.screenHeight);
   }

   public final void onItemSelected(int language)
   {

      // language 0 uses the texts that are already loaded
      if (language != 0)
         Board.texts = TextBundle.load("/gameTexts.EEE", language);

      OptionsScreen.language = language;
      Board.applyLanguage();

   }

   public final boolean onKey(int key, boolean hold)
   {
      // Keys 1000 and above pick the language with index key-1000; other keys go to the menu's
      // navigation.
      if (key >= 1000)
      {

         onItemSelected(key - 1000);
         return true;
      }

      return super.onKey(key, hold);
   }

   public final boolean onBack()
   {
      // Back is not handled, so the player must pick a language.
      return false;
   }

   public final boolean onConfirm()
   {
      onItemSelected(selectedIndex);

      return true;
   }

}
